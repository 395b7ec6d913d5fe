/*
 * Declares a single lookup of WKorrektur values for a given Messstelle, which may throw any
 * Exception.
 */
package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.WKorrektur;

public interface KorrekturwertRepository {
    
    List<WKorrektur> W_korrekturen(Messstelle messstelle) throws Exception;

}
