// Stand-in for the measurement tool's domain: a measuring cross-section of a station.
package luwa.marlin.qmeasurement.domain.protokoll;

import java.util.Optional;

public record Messquerschnitt(Optional<Long> id, String name) {
}
