package luwa.marlin.waterfall.repository.fake;

import static luwa.marlin.waterfall.repository.fake.FakeRepositoryHelpers.dateTime;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import luwa.marlin.waterfall.domain.AktuelleKurvengufcltigkeit;
import luwa.marlin.waterfall.domain.Kurvengufcltigkeit;
import luwa.marlin.waterfall.repository.KurvengufcltigkeitenRepository;

public class FakeKurvengufcltigkeitenRepository implements KurvengufcltigkeitenRepository {

    @Override
    public List<Kurvengufcltigkeit> kurvengültigkeiten(long messstellenNummer) {
        return Arrays.asList(
                        new Kurvengufcltigkeit(1, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("1969-11-01 00:00:00.0"), dateTime("2013-12-31 00:00:00.0"), "Dies ist eine Bemerkung."),
                        new Kurvengufcltigkeit(2, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("2013-12-31 00:00:00.0"), dateTime("2014-09-30 01:00:00.0"), "Noch eine Bemerkung."),
                        new Kurvengufcltigkeit(3, messstellenNummer, Optional.of(2697L), Optional.empty(),
                                             dateTime("2014-09-30 01:00:00.0"), dateTime("2014-10-01 01:00:00.0"), ""),
                        new Kurvengufcltigkeit(4, messstellenNummer, Optional.of(2700L), Optional.empty(),
                                             dateTime("2014-10-01 01:00:00.0"), dateTime("2016-01-12 00:00:00.0"), "Beispiel-Bemerkung"),
                        new Kurvengufcltigkeit(5, messstellenNummer, Optional.of(2700L), Optional.empty(),
                                             dateTime("2016-01-12 00:00:00.0"), null, "")
                        );
    }

    @Override
    public List<AktuelleKurvengufcltigkeit> aktuelleKurvengültigkeiten(List<Long> messstellenNummern) {
        if (messstellenNummern.isEmpty()) {
            return Collections.emptyList();
        }
        // The id 2700 and the name "RPF 2.1.HWGK" match the same pair in the curve map of
        // FakeAbflusskurvenRepository.
        return Collections.singletonList(new AktuelleKurvengufcltigkeit(messstellenNummern.get(0), Optional.of(2700L), "RPF 2.1.HWGK",
                Optional.empty(), "", dateTime("2016-01-12 00:00:00.0"), dateTime("2017-01-11 00:00:00.0"), "Dies ist eine Bemerkung."));
    }
}
