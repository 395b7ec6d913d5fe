/*
 * Declares two read operations on one station, given as a long number; each returns a list, and
 * nothing here fixes its order or rules out an empty result.
 */
package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.waterfall.domain.KurvengueltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengueltigkeitBasis;

public interface KurvengueltigkeitAktualisierungenRepository {
    
    List<KurvengueltigkeitAktualisierung> kurvengültigkeitAktualisierungen(long messstellenNummer);
    
    List<KurvengueltigkeitBasis> kurvengültigkeitBasis(long messstellenNummer);
}
