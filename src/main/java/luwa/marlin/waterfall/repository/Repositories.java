package luwa.marlin.waterfall.repository;

import luwa.marlin.qmeasurement.domain.repository.FilterRepository;

/**
 * Groups all repositories behind one connection. Callers should close it, for example in
 * try-with-resources.
 */
public interface Repositories extends AutoCloseable {
    
    AbflusskurvenRepository abflusskurvenRepository();

    KurvengufcltigkeitenRepository kurvengültigkeitenRepository();
    
    MessstellenRepository messstellenRepository();
    
    AbflussmessungenRepository abflussmessungenRepository();
    
    KurvengufcltigkeitAktualisierungenRepository kurvengültigkeitAktualisierungenRepository();
    
    FilterRepository filterRepository();
    
    KorrekturwertRepository korrekturwertRepository();
}
