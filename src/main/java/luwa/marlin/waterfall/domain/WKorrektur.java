/*
 * Describes a length offset deltaW for a Messstelle, valid from gültigVon and open-ended when
 * gültigBis is empty. The constructor stores its arguments unchanged. The static factory keine
 * builds an instance with no id and an offset of zero centimetres.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

import javax.measure.MetricPrefix;
import javax.measure.Quantity;
import javax.measure.quantity.Length;

import tech.units.indriya.quantity.Quantities;
import tech.units.indriya.unit.Units;

public class WKorrektur {

    /**
     * Empty for instances built by keine; otherwise whatever the caller passes in.
     */
    private final Optional<Long> id;
    private final Messstelle messstelle;
    private final Quantity<Length> deltaW;
    private final ZonedDateTime gültigVon;
    private final Optional<ZonedDateTime> gültigBis;

    public WKorrektur(Optional<Long> id, Messstelle messstelle, Quantity<Length> deltaW, ZonedDateTime gültigVon, Optional<ZonedDateTime> gültigBis) {
        this.id = id;
        this.messstelle = messstelle;
        this.deltaW = deltaW;
        this.gültigVon = gültigVon;
        this.gültigBis = gültigBis;
    }

    public Optional<Long> id() {
        return id;
    }

    public Messstelle messstelle() {
        return messstelle;
    }

    public Quantity<Length> deltaW() {
        return deltaW;
    }

    public ZonedDateTime gültigVon() {
        return gültigVon;
    }

    public Optional<ZonedDateTime> gültigBis() {
        return gültigBis;
    }

    public static WKorrektur keine(Messstelle messstelle,
                                   ZonedDateTime gültigVon,
                                   Optional<ZonedDateTime> gültigBis) {
        // The zero offset carries the unit CENTI(METRE), so converting it with Quantity.to into
        // any other length unit still yields 0.
        return new WKorrektur(
                Optional.empty(),
                messstelle,
                Quantities.getQuantity(0, MetricPrefix.CENTI(Units.METRE)),
                gültigVon,
                gültigBis);
    }
}
