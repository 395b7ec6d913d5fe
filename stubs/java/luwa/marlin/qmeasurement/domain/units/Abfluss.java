// Stand-in for the measurement tool's units: the quantity discharge (volume per time).
package luwa.marlin.qmeasurement.domain.units;

import javax.measure.Quantity;

public interface Abfluss extends Quantity<Abfluss> {
}
