/*
 * Returns fixed validity periods and one current validity for test use. All timestamps are parsed
 * by FakeRepositoryHelpers.dateTime in the system default zone.
 */
package luwa.marlin.waterfall.repository.fake;

import static luwa.marlin.waterfall.repository.fake.FakeRepositoryHelpers.dateTime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import luwa.marlin.waterfall.domain.AktuelleKurvengueltigkeit;
import luwa.marlin.waterfall.domain.Kurvengueltigkeit;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;

public class FakeKurvengueltigkeitenRepository implements KurvengueltigkeitenRepository {

    @Override
    public List<Kurvengueltigkeit> kurvengültigkeiten(long messstellenNummer) {
        // Returns five consecutive periods for any station, where each end equals the next start.
        // Ids 1 to 3 point to curve 2697 and ids 4 and 5 to curve 2700, both ids found in
        // FakeAbflusskurvenRepository. The last period passes null as its end rather than an empty
        // Optional.
        return Arrays.asList(
                        new Kurvengueltigkeit(1, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("1969-11-01 00:00:00.0"), dateTime("2013-12-31 00:00:00.0"), "Dies ist eine Bemerkung."),
                        new Kurvengueltigkeit(2, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("2013-12-31 00:00:00.0"), dateTime("2014-09-30 01:00:00.0"), "Noch eine Bemerkung."),
                        new Kurvengueltigkeit(3, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("2014-09-30 01:00:00.0"), dateTime("2014-10-01 01:00:00.0"), ""),
                        new Kurvengueltigkeit(4, messstellenNummer, Optional.of(2700L), Optional.empty(),
                                             dateTime("2014-10-01 01:00:00.0"), dateTime("2016-01-12 00:00:00.0"), "Beispiel-Bemerkung"),
                        new Kurvengueltigkeit(5, messstellenNummer, Optional.of(2700L), Optional.empty(),
                                             dateTime("2016-01-12 00:00:00.0"), null, "")
                        );
    }

    @Override
    public List<AktuelleKurvengueltigkeit> aktuelleKurvengültigkeiten(List<Long> messstellenNummern) {
        // An empty input gives an empty result instead of failing on get(0).
        if (messstellenNummern.isEmpty()) {
            return Collections.emptyList();
        }
        // Only the first station number is answered, whatever the list size. The curve id 2700 and
        // its name match that entry in FakeAbflusskurvenRepository.
        return Collections.singletonList(new AktuelleKurvengueltigkeit(messstellenNummern.get(0), Optional.of(2700L), "RPF 2.1.HWGK",
                Optional.empty(), "", dateTime("2016-01-12 00:00:00.0"), dateTime("2017-01-11 00:00:00.0"), "Dies ist eine Bemerkung."));
    }
}
