/*
 * Holds three Quantity<Abfluss> values, MNQ, MQ and HQ5, in final fields set once by the
 * constructor and returned unchanged by same-named accessors, with no null or ordering checks.
 */
package luwa.marlin.waterfall.domain;

import javax.measure.Quantity;

import luwa.marlin.qmeasurement.domain.units.Abfluss;

public class Statistik {
    private final Quantity<Abfluss> MNQ;
    private final Quantity<Abfluss> MQ;
    private final Quantity<Abfluss> HQ5;

    public Statistik(Quantity<Abfluss> MNQ, Quantity<Abfluss> MQ, Quantity<Abfluss> HQ5) {
        this.MNQ = MNQ;
        this.MQ = MQ;
        this.HQ5 = HQ5;
    }

    public Quantity<Abfluss> MNQ() {
        return MNQ;
    }

    public Quantity<Abfluss> MQ() {
        return MQ;
    }

    public Quantity<Abfluss> HQ5() {
        return HQ5;
    }
}
