// Stand-in for the measurement tool's domain: the conditions of a filter group, check states and
// qualities joined by "und" or "oder".
package luwa.marlin.qmeasurement.domain.filter;

import java.util.List;

public record Bedingungen(List<Integer> prüfstatusIds, Verknüpfung verknüpfung, List<Integer> qualitätIds) {

    public enum Verknüpfung {
        UND, ODER;

        public String key() {
            return name().toLowerCase();
        }
    }
}
