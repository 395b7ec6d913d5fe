// Stand-in for the platform's water-level module: a gauge zero of a station, valid from a date, as
// height above NN and optionally above NHN (HS170), in the unit named by einheit.
package luwa.marlin.wasserstand;

import java.time.ZonedDateTime;

public record Pegelnullpunkt(ZonedDateTime gültigVon, Double überNN, String einheit, String höhensystem, Double überNHNinHS170) {

    public Pegelnullpunkt(ZonedDateTime gültigVon, Double überNN, String einheit, String höhensystem) {
        this(gültigVon, überNN, einheit, höhensystem, null);
    }
}
