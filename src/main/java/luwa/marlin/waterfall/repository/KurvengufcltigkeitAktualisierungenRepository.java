package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.waterfall.domain.KurvengufcltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengufcltigkeitBasis;

public interface KurvengufcltigkeitAktualisierungenRepository {
    
    /**
     * These two methods declare no checked exception, unlike the sibling repositories.
     */
    List<KurvengufcltigkeitAktualisierung> kurvengültigkeitAktualisierungen(long messstellenNummer);
    
    List<KurvengufcltigkeitBasis> kurvengültigkeitBasis(long messstellenNummer);
}
