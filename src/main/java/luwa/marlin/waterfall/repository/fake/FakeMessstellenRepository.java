/*
 * Answers every station number with a present Messstelle and Statistik built from fixed values,
 * and with no Pegelnullpunkt entries.
 */
package luwa.marlin.waterfall.repository.fake;

import java.util.List;
import java.util.Optional;

import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.wasserstand.Pegelnullpunkt;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.Statistik;
import luwa.marlin.waterfall.repository.MessstellenRepository;

import tech.units.indriya.quantity.Quantities;

public class FakeMessstellenRepository implements MessstellenRepository {

    @Override
    public Optional<Messstelle> messstelle(long messstellenNummer) {
        // Only the number comes from the argument; the place and water names are constant.
        return Optional.of(new Messstelle(messstellenNummer, "Testort", "Testbach"));
    }

    @Override
    public Optional<Statistik> statistik(long messstellenNummer) {
        // Three discharge values in cubic metres per second, passed in ascending order: 0.38,
        // 1.372, 38.4.
        return Optional.of(new Statistik(
                Quantities.getQuantity(0.38, Units.CUBIC_METRE_PER_SECOND),
                Quantities.getQuantity(1.372, Units.CUBIC_METRE_PER_SECOND),
                Quantities.getQuantity(38.4, Units.CUBIC_METRE_PER_SECOND)
        ));
    }

    @Override
    public List<Pegelnullpunkt> pegelnullpunkte(long messstellenNummer) throws Exception {
        // List.of() is immutable, so callers cannot add to it.
        return List.of();
    }

}
