package luwa.marlin.waterfall.repository.fake;

import java.util.Collections;
import java.util.List;

import luwa.marlin.waterfall.domain.KurvengufcltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengufcltigkeitBasis;
import luwa.marlin.waterfall.repository.KurvengufcltigkeitAktualisierungenRepository;

/**
 * Returns no validity updates and no base entries, so callers see empty results for every station.
 */
public class FakeKurvengufcltigkeitAktualisierungenRepository implements KurvengufcltigkeitAktualisierungenRepository {

    @Override
    public List<KurvengufcltigkeitAktualisierung> kurvengültigkeitAktualisierungen(long messstellenNummer) {
        return Collections.emptyList();
    }

    @Override
    public List<KurvengufcltigkeitBasis> kurvengültigkeitBasis(long messstellenNummer) {
        return Collections.emptyList();
    }
}
