// Stand-in for the measurement tool's domain: a discharge measurement; its results are empty until
// it has been evaluated.
package luwa.marlin.qmeasurement.domain.abflussmessung;

import java.time.ZonedDateTime;
import java.util.Optional;

import javax.measure.Quantity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Length;
import javax.measure.quantity.Speed;

import luwa.marlin.qmeasurement.domain.NamedEnumValue;
import luwa.marlin.qmeasurement.domain.messstelle.MessstellenVerweis;
import luwa.marlin.qmeasurement.domain.units.Abfluss;

public record Abflussmessung(Optional<Long> id, MessstellenVerweis messstellenVerweis, ZonedDateTime messzeitpunkt,
                             Optional<Ergebnisse> ergebnisse, Prüfstatus prüfstatus, Qualität qualität, String bemerkung) {

    public record Ergebnisse(Quantity<Abfluss> abfluss, Quantity<Length> mittlererWasserstand, Quantity<Area> durchflussquerschnitt,
                             Quantity<Speed> mittlereFließgeschwindigkeit, Quantity<Length> wasserspiegelbreite) {
    }

    public record Prüfstatus(int id, String name, boolean istGeprüft) implements NamedEnumValue {
    }

    public record Qualität(int id, String name) implements NamedEnumValue {
    }
}
