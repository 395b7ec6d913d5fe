package luwa.marlin.waterfall.domain.regression;

import java.util.List;

/**
 * Stammdatenobjekt für eine Regression.
 * Zu einer Regression gibt es...
 * ・eine ID (regressionID)
 * ・eine Menge von Stammdaten-Objekten, die den W-Bereich (Ober- und Untergrenze) definieren (wRanges) --> RegressionWRange
 * ・eine Menge von Stammdaten-Objekten, die die Messwerte beschreiben (measurements) --> RegressionMeasurement
 * ・eine Menge von Paaren W-A bzw. W-v (points) --> RegressionPoint
 */
public class Regression {

    /**
     * Not final because setRegressionID can replace it after construction, once an id is known.
     */
    private Integer regressionID;
    private final long messstellenNummer;
    private final String name;
    private final List<RegressionWRange> wRanges;
    private final List<RegressionMeasurement> measurements;
    private final List<RegressionPoint> points;

    /**
     * The lists are stored as passed, so changes made by the caller show up here and in toString.
     */
    public Regression(final Integer regressionID,
                      final long messstellenNummer,
                      final String name,
                      final List<RegressionWRange> wRanges,
                      final List<RegressionMeasurement> measurements,
                      final List<RegressionPoint> points) {
        this.regressionID = regressionID;
        this.messstellenNummer = messstellenNummer;
        this.name = name;
        this.wRanges = wRanges;
        this.measurements = measurements;
        this.points = points;
    }

    /**
     * The only mutator of this class.
     */
    public void setRegressionID(final Integer id) {
        this.regressionID = id;
    }

    public Integer regressionID() {
        return regressionID;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public String name() {
        return name;
    }

    public List<RegressionWRange> wRanges() {
        return wRanges;
    }

    public List<RegressionMeasurement> measurements() {
        return measurements;
    }

    public List<RegressionPoint> points() {
        return points;
    }

    @Override
    public String toString() {
        return toDebugString();
    }

    /**
     * Multi-line dump: header, id, station number, name, then one line per W range, measurement
     * and point in list order; a null list throws here.
     */
    private String toDebugString() {
        StringBuilder sb = new StringBuilder();

        final String newline = "\n";

        sb.append("--- regression ---").append(newline);

        sb.append("regressionID: ").append(regressionID()).append(newline);
        // Labelled stationID in the output although the field is messstellenNummer.
        sb.append("stationID: ").append(messstellenNummer()).append(newline);
        sb.append("name: ").append(name()).append(newline);

        for (RegressionWRange wRange : wRanges())
            sb.append("wRange: ").append(wRange).append(newline);

        for (RegressionMeasurement measurement : measurements())
            sb.append("measurement: ").append(measurement).append(newline);

        for (RegressionPoint point : points())
            sb.append("point: ").append(point).append(newline);

        return sb.toString();
    }
}
