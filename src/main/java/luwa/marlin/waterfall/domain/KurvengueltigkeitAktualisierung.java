/*
 * Describes one edit to a curve validity at a station: who made it, the kind of edit, when it was
 * created, the old start date and the new values for start, end, curve, target curve and remark.
 * Apart from the creation time, station and strings, every value is Optional, so any of them can
 * be left empty. The class stores these values and returns them unchanged.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class KurvengueltigkeitAktualisierung {

    private final Optional<Long> id;
    private final long messtellenNr;
    private final String bearbeitetDurch;
    private final String bearbeitungsart;
    private final ZonedDateTime angelegtAm;
    /**
     * gültigVonAlt is the only old value held; every other validity field appears only in its new
     * form with the Neu suffix.
     */
    private final Optional<ZonedDateTime> gültigVonAlt;
    private final Optional<ZonedDateTime> gültigVonNeu;
    private final Optional<ZonedDateTime> gültigBisNeu;
    private final Optional<Long> kurveNeuId;
    private final Optional<Long> zuKurveNeuId;
    private final String bemerkungNeu;

    public KurvengueltigkeitAktualisierung(Optional<Long> id, long messtellenNr, String bearbeitetDurch, String bearbeitungsart, ZonedDateTime angelegtAm, Optional<ZonedDateTime> gültigVonAlt, Optional<ZonedDateTime> gültigVonNeu, Optional<ZonedDateTime> gültigBisNeu, Optional<Long> kurveNeuId, Optional<Long> zuKurveNeuId, String bemerkungNeu) {
        this.id = id;
        this.messtellenNr = messtellenNr;
        this.bearbeitetDurch = bearbeitetDurch;
        this.bearbeitungsart = bearbeitungsart;
        this.angelegtAm = angelegtAm;
        this.gültigVonAlt = gültigVonAlt;
        this.gültigVonNeu = gültigVonNeu;
        this.gültigBisNeu = gültigBisNeu;
        this.kurveNeuId = kurveNeuId;
        this.zuKurveNeuId = zuKurveNeuId;
        this.bemerkungNeu = bemerkungNeu;
    }

    public Optional<Long> id() {
        return id;
    }

    /**
     * The accessor is named messstellenNummer while the field is messtellenNr, which matches the
     * naming in KurvengueltigkeitBasis.
     */
    public long messstellenNummer() {
        return messtellenNr;
    }

    public String bearbeitetDurch() {
        return bearbeitetDurch;
    }

    /**
     * bearbeitungsart and bearbeitetDurch are free strings; the class does not restrict their
     * values.
     */
    public String bearbeitungsart() {
        return bearbeitungsart;
    }

    public ZonedDateTime angelegtAm() {
        return angelegtAm;
    }

    public Optional<ZonedDateTime> gültigVonAlt() {
        return gültigVonAlt;
    }

    public Optional<ZonedDateTime> gültigVonNeu() {
        return gültigVonNeu;
    }

    public Optional<ZonedDateTime> gültigBisNeu() {
        return gültigBisNeu;
    }

    public Optional<Long> kurveNeuId() {
        return kurveNeuId;
    }

    public Optional<Long> zuKurveNeuId() {
        return zuKurveNeuId;
    }

    public String bemerkungNeu() {
        return bemerkungNeu;
    }


}
