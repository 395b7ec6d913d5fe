/*
 * Declares optional lookups of a Messstelle and its Statistik by station number. The
 * Pegelnullpunkt lookup is inherited from PegelnullpunkRepository.
 */
package luwa.marlin.waterfall.repository;

import java.util.Optional;

import luwa.marlin.wasserstand.PegelnullpunkRepository;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.Statistik;

public interface MessstellenRepository extends PegelnullpunkRepository {
    Optional<Messstelle> messstelle(long messstellenNummer) throws Exception;
    Optional<Statistik> statistik(long messstellenNummer) throws Exception;
    
}
