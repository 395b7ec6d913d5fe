/*
 * Pairs a length W with a Quantity<Abfluss> Q and tags them with a long messstellenNummer and an
 * optional name. All four values are stored in final fields exactly as the constructor receives
 * them and are returned by same-named accessors.
 */
package luwa.marlin.waterfall.domain;

import java.util.Optional;

import javax.measure.Quantity;
import javax.measure.quantity.Length;

import luwa.marlin.qmeasurement.domain.units.Abfluss;

public class Stuetzstelle {
    private final long messstellenNummer;
    /**
     * An empty Optional means no name; the constructor does not turn a null argument into
     * Optional.empty().
     */
    private final Optional<String> name;
    private final Quantity<Length> W;
    private final Quantity<Abfluss> Q;


    public Stuetzstelle(long messstellenNummer, Optional<String> name, Quantity<Length> W,
                         Quantity<Abfluss> Q) {
        this.messstellenNummer = messstellenNummer;
        this.name = name;
        this.W = W;
        this.Q = Q;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public Optional<String> name() {
        return name;
    }

    public Quantity<Length> W() {
        return W;
    }

    public Quantity<Abfluss> Q() {
        return Q;
    }
}
