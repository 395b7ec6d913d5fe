/*
 * One reason attached to a curve check, with a numeric reasonID, a name, a date, free text, a
 * source and a status. Source and status are plain strings, so their allowed values are not
 * enforced here; Kurvenpruefung holds a list of these.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;

public class KurvenpruefungsGrund {
    private final int reasonID;
    private final String reasonName;
    private final ZonedDateTime date;
    private final String freeText;
    private final String source;
    private final String status;

    public KurvenpruefungsGrund(int reasonID, String reasonName, ZonedDateTime date, String freeText, String source, String status) {
        this.reasonID = reasonID;
        this.reasonName = reasonName;
        this.date = date;
        this.freeText = freeText;
        this.source = source;
        this.status = status;
    }

    public int reasonID() {
        return reasonID;
    }

    public String reasonName() {
        return reasonName;
    }

    public ZonedDateTime date() {
        return date;
    }

    public String freeText() {
        return freeText;
    }

    public String source() {
        return source;
    }

    public String status() {
        return status;
    }
}
