/*
 * Describes the W interval from wStart to wEnd that one parameter (A or v) of a regression applies
 * to, with an optional regression id. The bounds are stored as given, without any ordering check
 * between them. toString produces a single line through toDebugString.
 */
package luwa.marlin.waterfall.domain.regression;

import java.util.Optional;

import javax.measure.MetricPrefix;
import javax.measure.Quantity;
import javax.measure.quantity.Length;

import tech.units.indriya.unit.Units;

/**
 * W-Bereich (untere und obere Grenze), auf den sich ein Parameter (A oder v) einer Regression bezieht.
 */
public class RegressionWRange {

    /**
     * When empty, the debug text shows "(no ID)" in place of a number.
     */
    private final Optional<Long> regressionId;
    private final RegressionParameter parameter;
    private final Quantity<Length> wStart;
    private final Quantity<Length> wEnd;

    public RegressionWRange(final Optional<Long> regressionId,
                            final RegressionParameter parameter,
                            final Quantity<Length> wStart,
                            final Quantity<Length> wEnd) {
        this.regressionId = regressionId;
        this.parameter = parameter;
        this.wStart = wStart;
        this.wEnd = wEnd;
    }

    public Optional<Long> regressionId() { return regressionId; }

    public RegressionParameter parameter() { return parameter; }

    public Quantity<Length> wStart() { return wStart; }

    public Quantity<Length> wEnd() { return wEnd; }

    @Override
    public String toString() {
        return toDebugString();
    }

    private String toDebugString() {
        // Both bounds are converted to centimetres and printed with %g, so a range from 0.8 m to
        // 2.5 m reads "80.0000 cm - 250.000 cm".
        return String.format("W range for regression (ID): %s, parameter %s: %g cm - %g cm",
                regressionId().map(String::valueOf).orElse("(no ID)"),
                parameter().symbol(),
                wStart().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue(),
                wEnd().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue());
    }
}
