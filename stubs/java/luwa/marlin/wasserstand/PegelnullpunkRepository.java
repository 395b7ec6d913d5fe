// Stand-in for the platform's water-level module: the source of a station's gauge zeros.
package luwa.marlin.wasserstand;

import java.util.List;

public interface PegelnullpunkRepository {
    List<Pegelnullpunkt> pegelnullpunkte(long messstellenNummer) throws Exception;
}
