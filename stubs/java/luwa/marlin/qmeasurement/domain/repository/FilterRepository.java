// Stand-in for the measurement tool's repositories: the filter groups of the measurement view.
package luwa.marlin.qmeasurement.domain.repository;

import java.util.List;

import luwa.marlin.qmeasurement.domain.filter.Filtergruppe;

public interface FilterRepository {
    List<Filtergruppe> filtergruppen() throws Exception;
}
