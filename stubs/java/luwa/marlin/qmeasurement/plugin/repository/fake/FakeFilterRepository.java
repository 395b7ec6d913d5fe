// Stand-in for the measurement tool's fake repositories: no filter groups.
package luwa.marlin.qmeasurement.plugin.repository.fake;

import java.util.List;

import luwa.marlin.qmeasurement.domain.filter.Filtergruppe;
import luwa.marlin.qmeasurement.domain.repository.FilterRepository;

public class FakeFilterRepository implements FilterRepository {

    @Override
    public List<Filtergruppe> filtergruppen() {
        return List.of();
    }
}
