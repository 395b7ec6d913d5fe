// Stand-in for the platform's water-level module: converts water levels in cm above the gauge zero
// into metres above NHN, with the gauge zero valid at the time in question.
package luwa.marlin.wasserstand;

import java.time.ZonedDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javax.measure.quantity.Length;

import tech.units.indriya.format.SimpleUnitFormat;
import tech.units.indriya.quantity.Quantities;
import tech.units.indriya.unit.Units;

public class NHNTransformation {
    private final List<Pegelnullpunkt> pegelnullpunkte;

    private NHNTransformation(List<Pegelnullpunkt> pegelnullpunkte) {
        this.pegelnullpunkte = pegelnullpunkte;
    }

    public static NHNTransformation buildNHNTransform(long messstellenNummer, PegelnullpunkRepository repository) throws Exception {
        return new NHNTransformation(repository.pegelnullpunkte(messstellenNummer));
    }

    /**
     * The gauge zero with the latest start of validity not after the given time.
     */
    public Optional<Pegelnullpunkt> PNP(Optional<ZonedDateTime> zeitpunkt) {
        return zeitpunkt.flatMap(zeit -> pegelnullpunkte.stream()
                .filter(pnp -> !pnp.gültigVon().isAfter(zeit))
                .max(Comparator.comparing(Pegelnullpunkt::gültigVon)));
    }

    /**
     * Metres above NHN; throws when no gauge zero is valid at that time.
     */
    public double forValue(double wasserstandInCentimeter, ZonedDateTime zeitpunkt) {
        Pegelnullpunkt pnp = PNP(Optional.ofNullable(zeitpunkt)).orElseThrow();
        double höhe = pnp.überNHNinHS170() != null ? pnp.überNHNinHS170() : pnp.überNN();
        double höheInMeter = Quantities.getQuantity(höhe, SimpleUnitFormat.getInstance().parse(pnp.einheit()).asType(Length.class))
                .to(Units.METRE).getValue().doubleValue();
        return höheInMeter + wasserstandInCentimeter / 100;
    }
}
