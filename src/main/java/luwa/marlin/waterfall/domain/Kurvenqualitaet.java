/*
 * A quality assessment of one curve, referenced by curveID, with its own qualityID, creation time
 * and author units. It holds five range ratings, Q1 to Q5, each a name with an integer score, plus
 * an optional overall bewertung and a comment. The overall value is passed in and is not computed
 * from the five ratings.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class Kurvenqualitaet {
    private final long qualityID;
    private final long curveID;
    private final ZonedDateTime createdAt;
    private final PrueferOrganisationseinheiten createdBy;
    private final KurvenbereichsQualitaet Q1;
    private final KurvenbereichsQualitaet Q2;
    private final KurvenbereichsQualitaet Q3;
    private final KurvenbereichsQualitaet Q4;
    private final KurvenbereichsQualitaet Q5;
    /**
     * Only the overall score is Optional; Q1 to Q5 are plain references, so nothing in the type or
     * the constructor enforces that they are present.
     */
    private final Optional<Integer> bewertung;
    private final String comment;

    /**
     * Q1 to Q5 are five positional parameters of the same type, so swapping two of them still
     * compiles; pass them in order.
     */
    public Kurvenqualitaet(long qualityID, long curveID, ZonedDateTime createdAt, PrueferOrganisationseinheiten createdBy, KurvenbereichsQualitaet Q1, KurvenbereichsQualitaet Q2, KurvenbereichsQualitaet Q3, KurvenbereichsQualitaet Q4, KurvenbereichsQualitaet Q5, Optional<Integer> bewertung, String comment) {
        this.qualityID = qualityID;
        this.curveID = curveID;
        this.createdAt = createdAt;
        this.createdBy = createdBy;
        this.Q1 = Q1;
        this.Q2 = Q2;
        this.Q3 = Q3;
        this.Q4 = Q4;
        this.Q5 = Q5;
        this.bewertung = bewertung;
        this.comment = comment;
    }

    public long qualityID() {
        return qualityID;
    }

    public long curveID() {
        return curveID;
    }

    public ZonedDateTime createdAt() {
        return createdAt;
    }

    public PrueferOrganisationseinheiten createdBy() {
        return createdBy;
    }

    public KurvenbereichsQualitaet Q1() {
        return Q1;
    }

    public KurvenbereichsQualitaet Q2() {
        return Q2;
    }

    public KurvenbereichsQualitaet Q3() {
        return Q3;
    }

    public KurvenbereichsQualitaet Q4() {
        return Q4;
    }

    public KurvenbereichsQualitaet Q5() {
        return Q5;
    }

    public Optional<Integer> bewertung() {
        return bewertung;
    }

    public String comment() {
        return comment;
    }
}
