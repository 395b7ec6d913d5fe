// Stand-in for the measurement tool's domain: the capture protocol of a discharge measurement.
package luwa.marlin.qmeasurement.domain.protokoll;

import java.time.ZonedDateTime;
import java.util.Optional;

import luwa.marlin.qmeasurement.domain.NamedEnumValue;

public record Erfassungsprotokoll(Optional<Long> abflussmessungsId, Kopfinformationen kopfinformationen, Messart messart,
                                  Messstelle messstelle) {

    public record Kopfinformationen(ZonedDateTime zeitpunktMessbeginn, ZonedDateTime zeitpunktMessende) {
    }

    public record Messart(int id, String name) implements NamedEnumValue {
        public NamedEnumValue toNamedEnumValue() {
            return this;
        }
    }

    public record Messstelle(Optional<Messquerschnitt> messquerschnitt, String beschreibungAndereStelle) {
    }
}
