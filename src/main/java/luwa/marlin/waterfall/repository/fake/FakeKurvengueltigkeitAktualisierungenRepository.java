/*
 * Implements the repository without any data source: both methods ignore the station number and
 * return Collections.emptyList(). That list is immutable, so a caller that adds to a result gets
 * UnsupportedOperationException.
 */
package luwa.marlin.waterfall.repository.fake;

import java.util.Collections;
import java.util.List;

import luwa.marlin.waterfall.domain.KurvengueltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengueltigkeitBasis;
import luwa.marlin.waterfall.repository.KurvengueltigkeitAktualisierungenRepository;

public class FakeKurvengueltigkeitAktualisierungenRepository implements KurvengueltigkeitAktualisierungenRepository {

    @Override
    public List<KurvengueltigkeitAktualisierung> kurvengültigkeitAktualisierungen(long messstellenNummer) {
        return Collections.emptyList();
    }

    @Override
    public List<KurvengueltigkeitBasis> kurvengültigkeitBasis(long messstellenNummer) {
        return Collections.emptyList();
    }
}
