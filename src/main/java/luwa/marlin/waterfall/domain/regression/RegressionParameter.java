package luwa.marlin.waterfall.domain.regression;

/**
 * Gibt an, um welchen Parameter einer Regression es geht - W_A oder W_v.
 * Diese Information enthalten RegressionWRange, um zu spezifizieren, ob der W-Bereich sich auf A oder auf v bezieht,
 * und RegressionPoint, um anzugeben, zu welchem Parameter der Wert des Punktes gehört.
 */
public enum RegressionParameter {
    /**
     * Each constant supplies its symbol and unit, which RegressionPoint and RegressionWRange print
     * in their debug text.
     */
    A {
        @Override
        public String symbol() { return "A"; }
        @Override
        public String unit() { return "m²"; }
    },
    v {
        @Override
        public String symbol() { return "v"; }
        @Override
        public String unit() { return "m/s"; }
    };

    public abstract String symbol();
    public abstract String unit();
}
