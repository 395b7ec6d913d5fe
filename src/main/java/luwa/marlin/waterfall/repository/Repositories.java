/*
 * Bundles accessors for seven repositories into one AutoCloseable. Callers can open it in
 * try-with-resources and release whatever it holds with close.
 */
package luwa.marlin.waterfall.repository;

import luwa.marlin.qmeasurement.domain.repository.FilterRepository;

public interface Repositories extends AutoCloseable {
    
    AbflusskurvenRepository abflusskurvenRepository();

    KurvengueltigkeitenRepository kurvengültigkeitenRepository();
    
    MessstellenRepository messstellenRepository();
    
    AbflussmessungenRepository abflussmessungenRepository();
    
    KurvengueltigkeitAktualisierungenRepository kurvengültigkeitAktualisierungenRepository();
    
    FilterRepository filterRepository();
    
    KorrekturwertRepository korrekturwertRepository();
}
