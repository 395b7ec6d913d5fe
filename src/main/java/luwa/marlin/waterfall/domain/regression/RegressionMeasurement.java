/*
 * Holds a regressionID, an int stationID and a timestamp in final fields, for one entry of a
 * Regression's measurement list. toString delegates to a one-line formatted debug text.
 */
package luwa.marlin.waterfall.domain.regression;

import java.time.ZonedDateTime;

/**
 * Gibt Auskunft über einen Messwert (Messstelle und Zeitpunkt), der zu einer Regression gehört.
 */
public class RegressionMeasurement {

    private final Long regressionID;
    private final int stationID;
    private final ZonedDateTime timestamp;

    public RegressionMeasurement(final Long regressionID,
                                 final int stationID,
                                 final ZonedDateTime timestamp) {
        this.regressionID = regressionID;
        this.stationID = stationID;
        this.timestamp = timestamp;
    }

    public Long regressionID() { return regressionID; }

    public int stationID() { return stationID; }

    public ZonedDateTime timestamp() { return timestamp; }

    @Override
    public String toString() {
        return toDebugString();
    }

    private String toDebugString() {
        // %d accepts the boxed Long, and a null regressionID prints as "null" instead of failing;
        // the timestamp is rendered by ZonedDateTime.toString.
        return String.format("Measurement for regression (ID): %d, station: %d, timestamp: %s",
                regressionID(), stationID(), timestamp());
    }
}
