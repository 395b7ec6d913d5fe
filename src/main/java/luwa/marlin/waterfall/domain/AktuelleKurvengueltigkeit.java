/*
 * Describes a validity interval at a station, running from a curve, given by optional id and name,
 * to an optional follow-up curve, between gültigVon and gültigBis, with a remark. Ids are Optional
 * while names are plain strings, so a record can carry a name without an id.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class AktuelleKurvengueltigkeit {


    private final long messstellenNummer;

    private final Optional<Long> kurveId;
    private final String kurveName;

    private final Optional<Long> zuKurveId;
    private final String zuKurveName;

    private final ZonedDateTime gültigVon;
    private final ZonedDateTime gültigBis;

    private final String bemerkung;

    /**
     * The last date parameter is named toDate but is stored as gültigBis. Nothing checks that
     * gültigVon comes before it, and nothing rejects null for either date.
     */
    public AktuelleKurvengueltigkeit(long messstellenNummer, Optional<Long> kurveId, String kurveName, Optional<Long> zuKurveId, String zuKurveName, ZonedDateTime gültigVon, ZonedDateTime toDate, String bemerkung) {
        this.messstellenNummer = messstellenNummer;
        this.kurveId = kurveId;
        this.kurveName = kurveName;
        this.zuKurveId = zuKurveId;
        this.zuKurveName = zuKurveName;
        this.gültigVon = gültigVon;
        this.gültigBis = toDate;
        this.bemerkung = bemerkung;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public Optional<Long> kurveId() {
        return kurveId;
    }

    public String kurveName() {
        return kurveName;
    }

    public Optional<Long> zuKurveId() {
        return zuKurveId;
    }

    public String zuKurveName() {
        return zuKurveName;
    }

    public ZonedDateTime gültigVon() {
        return gültigVon;
    }

    public ZonedDateTime gültigBis() {
        return gültigBis;
    }

    public String bemerkung() {
        return bemerkung;
    }


}
