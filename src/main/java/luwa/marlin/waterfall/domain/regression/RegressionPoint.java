/*
 * Pairs one W value with a double value for parameter A or v and optionally tags it with a
 * regression id. All fields are final and set by the constructor. toString renders them through
 * toDebugString, which converts W to centimetres for display.
 */
package luwa.marlin.waterfall.domain.regression;

import java.util.Optional;

import javax.measure.MetricPrefix;
import javax.measure.Quantity;
import javax.measure.quantity.Length;

import tech.units.indriya.unit.Units;

/**
 * Punkt einer Regression: Wasserstand W und der zugehörige Wert eines Parameters (A oder v).
 */
public class RegressionPoint {

    /**
     * When empty, the debug text shows "(no ID)" in place of a number.
     */
    private final Optional<Long> regressionId;
    private final Quantity<Length> W;
    private final RegressionParameter parameter;
    private final double value;

    public RegressionPoint(final Optional<Long> regressionId,
                           final Quantity<Length> W,
                           final RegressionParameter parameter,
                           final double value) {
        this.regressionId = regressionId;
        this.W = W;
        this.parameter = parameter;
        this.value = value;
    }

    public Optional<Long> regressionId() {
        return regressionId;
    }

    public Quantity<Length> W() {
        return W;
    }

    public RegressionParameter parameter() {
        return parameter;
    }

    public double value() {
        return value;
    }

    @Override
    public String toString() {
        return toDebugString();
    }

    public String toDebugString() {
        // W is converted to CENTI(METRE) before printing, and %g prints six significant digits, so
        // 1.5 m appears as "150.000 cm". The unit after the value comes from the parameter, for
        // example m/s for v.
        return String.format("Point for regression (ID): %s - W: %g cm, %s: %g %s",
                regressionId().map(String::valueOf).orElse("(no ID)"),
                W().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue(),
                parameter().symbol(), value(), parameter().unit());
    }
}
