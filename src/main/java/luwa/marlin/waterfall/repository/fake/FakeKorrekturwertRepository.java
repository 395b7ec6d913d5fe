/*
 * Returns an immutable empty list for every Messstelle, so consumers of this fake receive no
 * WKorrektur entries.
 */
package luwa.marlin.waterfall.repository.fake;

import java.util.Collections;
import java.util.List;

import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.WKorrektur;
import luwa.marlin.waterfall.repository.KorrekturwertRepository;

public class FakeKorrekturwertRepository implements KorrekturwertRepository {

    @Override
    public List<WKorrektur> W_korrekturen(Messstelle messstelle) {
        return Collections.emptyList();
    }
}
