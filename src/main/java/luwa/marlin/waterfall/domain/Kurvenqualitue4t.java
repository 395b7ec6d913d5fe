package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

/**
 * Quality assessment of a curve with five range ratings Q1 to Q5. The overall rating is optional
 * and stored separately, not derived from the five.
 */
public class Kurvenqualitue4t {
    private final long qualityID;
    private final long curveID;
    private final ZonedDateTime createdAt;
    private final PrufcferOrganisationseinheiten createdBy;
    private final KurvenbereichsQualitue4t Q1;
    private final KurvenbereichsQualitue4t Q2;
    private final KurvenbereichsQualitue4t Q3;
    private final KurvenbereichsQualitue4t Q4;
    private final KurvenbereichsQualitue4t Q5;
    private final Optional<Integer> bewertung;
    private final String comment;

    public Kurvenqualitue4t(long qualityID, long curveID, ZonedDateTime createdAt, PrufcferOrganisationseinheiten createdBy, KurvenbereichsQualitue4t Q1, KurvenbereichsQualitue4t Q2, KurvenbereichsQualitue4t Q3, KurvenbereichsQualitue4t Q4, KurvenbereichsQualitue4t Q5, Optional<Integer> bewertung, String comment) {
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

    public PrufcferOrganisationseinheiten createdBy() {
        return createdBy;
    }

    public KurvenbereichsQualitue4t Q1() {
        return Q1;
    }

    public KurvenbereichsQualitue4t Q2() {
        return Q2;
    }

    public KurvenbereichsQualitue4t Q3() {
        return Q3;
    }

    public KurvenbereichsQualitue4t Q4() {
        return Q4;
    }

    public KurvenbereichsQualitue4t Q5() {
        return Q5;
    }

    public Optional<Integer> bewertung() {
        return bewertung;
    }

    public String comment() {
        return comment;
    }
}
