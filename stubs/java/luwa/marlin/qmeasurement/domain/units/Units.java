// Stand-in for the measurement tool's units: the unit of discharge.
package luwa.marlin.qmeasurement.domain.units;

import javax.measure.Unit;

public final class Units {
    private Units() {}

    public static final Unit<Abfluss> CUBIC_METRE_PER_SECOND =
            tech.units.indriya.unit.Units.CUBIC_METRE.divide(tech.units.indriya.unit.Units.SECOND).asType(Abfluss.class);
}
