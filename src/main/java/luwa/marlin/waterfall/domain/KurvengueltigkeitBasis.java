/*
 * Holds the data of a curve validity with an optional id: station, creation time, optional start
 * and end, optional curve and target curve, and a remark. Unlike Kurvengueltigkeit, an open end is
 * an empty Optional instead of null, and the creation time is recorded.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class KurvengueltigkeitBasis {
    private final Optional<Long> id;
    private final long messtellenNr;
    private final ZonedDateTime angelegtAm;
    private final Optional<ZonedDateTime> gültigVon;
    private final Optional<ZonedDateTime> gültigBis;
    private final Optional<Long> kurveId;
    private final Optional<Long> zuKurveId;
    private final String bemerkung;

    /**
     * Values are stored as passed. Start and end are not compared, so an end before the start is
     * accepted.
     */
    public KurvengueltigkeitBasis(Optional<Long> id, long messtellenNr, ZonedDateTime angelegtAm, Optional<ZonedDateTime> gültigVon, Optional<ZonedDateTime> gültigBis, Optional<Long> kurveId, Optional<Long> zuKurveId, String bemerkung) {
        this.id = id;
        this.messtellenNr = messtellenNr;
        this.angelegtAm = angelegtAm;
        this.gültigVon = gültigVon;
        this.gültigBis = gültigBis;
        this.kurveId = kurveId;
        this.zuKurveId = zuKurveId;
        this.bemerkung = bemerkung;
    }

    public Optional<Long> id() {
        return id;
    }

    /**
     * Returns the field messtellenNr under the accessor name messstellenNummer.
     */
    public long messstellenNummer() {
        return messtellenNr;
    }

    public ZonedDateTime angelegtAm() {
        return angelegtAm;
    }

    public Optional<ZonedDateTime> gültigVon() {
        return gültigVon;
    }

    public Optional<ZonedDateTime> gültigBis() {
        return gültigBis;
    }

    public Optional<Long> kurveId() {
        return kurveId;
    }

    public Optional<Long> zuKurveId() {
        return zuKurveId;
    }

    public String bemerkung() {
        return bemerkung;
    }


}
