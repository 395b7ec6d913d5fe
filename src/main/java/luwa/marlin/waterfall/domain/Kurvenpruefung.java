/*
 * Records one check of a curve, referenced by curveID: when it was checked, the time up to which
 * it holds, the checking organisational units, a list of reasons, a comment and a flag to keep the
 * current curve. All values come from the constructor and are only read back.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.List;

public class Kurvenpruefung {
    private final long id;
    private final long curveID;
    private final ZonedDateTime checkedAt;
    private final ZonedDateTime checkedUntil;
    private final PrueferOrganisationseinheiten checkedBy;
    private final List<KurvenpruefungsGrund> reasons;
    private final String comment;
    private final boolean leaveCurrentCurve;

    /**
     * checkedAt and checkedUntil are not compared, and nothing rejects null for them.
     */
    public Kurvenpruefung(long id, long curveID, ZonedDateTime checkedAt, ZonedDateTime checkedUntil, PrueferOrganisationseinheiten checkedBy, List<KurvenpruefungsGrund> reasons, String comment, boolean leaveCurrentCurve) {
        this.id = id;
        this.curveID = curveID;
        this.checkedAt = checkedAt;
        this.checkedUntil = checkedUntil;
        this.checkedBy = checkedBy;
        // The reasons list is kept as passed, not copied, so changes to the caller's list also
        // show up in reasons().
        this.reasons = reasons;
        this.comment = comment;
        this.leaveCurrentCurve = leaveCurrentCurve;
    }

    public long id() {
        return id;
    }

    public long curveID() {
        return curveID;
    }

    public ZonedDateTime checkedAt() {
        return checkedAt;
    }

    public ZonedDateTime checkedUntil() {
        return checkedUntil;
    }

    public PrueferOrganisationseinheiten checkedBy() {
        return checkedBy;
    }

    public String comment() {
        return comment;
    }

    public boolean leaveCurrentCurve() {
        return leaveCurrentCurve;
    }

    public List<KurvenpruefungsGrund> reasons() {
        return reasons;
    }
}
