/*
 * A validity record with its own id: a station, an optional curve and optional target curve, a
 * start date, an end date and a comment. An end date of null marks the record as currently valid.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class Kurvengueltigkeit {
    private final long id;
    private final long messstellenNummer;
    private final Optional<Long> curveID;
    private final Optional<Long> toCurveID;
    private final ZonedDateTime fromDate;
    private final ZonedDateTime toDate;
    private final String comment;

    public Kurvengueltigkeit(long id, long messstellenNummer, Optional<Long> curveID, Optional<Long> toCurveID, ZonedDateTime fromDate, ZonedDateTime toDate, String comment) {
        this.id = id;
        this.messstellenNummer = messstellenNummer;
        this.curveID = curveID;
        this.toCurveID = toCurveID;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.comment = comment;
    }

    public long id() {
        return id;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public Optional<Long> curveID() {
        return curveID;
    }

    public Optional<Long> toCurveID() {
        return toCurveID;
    }

    public ZonedDateTime fromDate() {
        return fromDate;
    }

    public ZonedDateTime toDate() {
        return toDate;
    }

    /**
     * Uses null rather than Optional for the open end. A record whose toDate was passed as null
     * counts as currently valid; any set end date, even one in the future, does not.
     */
    public boolean aktuellGültig() {
        return null == toDate;
    }

    public String comment() {
        return comment;
    }
}
