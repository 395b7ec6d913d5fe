/*
 * One curve point pairing a length W with an Abfluss quantity Q; both are javax.measure quantities
 * with their own units and are stored unchecked.
 */
package luwa.marlin.waterfall.domain;

import javax.measure.Quantity;
import javax.measure.quantity.Length;

import luwa.marlin.qmeasurement.domain.units.Abfluss;

public class Datenpunkt {

    private final Quantity<Length> W;
    private final Quantity<Abfluss> Q;

    public Datenpunkt(Quantity<Length> W, Quantity<Abfluss> Q) {
        this.W = W;
        this.Q = Q;
    }

    public Quantity<Length> W() {
        return W;
    }

    public Quantity<Abfluss> Q() {
        return Q;
    }
}
