/*
 * Holds one curve record whose fields are all final: an optional id, the station number, a name, a
 * remark, the latest check result if any, an optional lock date and a flag. Lock state is derived
 * from the lock date rather than stored on its own, and toString joins station number and name.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

public class Abflusskurve {

    private final Optional<Long> id;
    private final long messtellenNummer;
    private final String name;
    private final String bemerkung;
    private final Optional<KurvenpruefungErgebnis> letztePrüfung;
    private final Optional<ZonedDateTime> sperrDatum;
    private final boolean warMalGültig;

    public Abflusskurve(Optional<Long> id, long messtellenNummer, String name, String bemerkung, Optional<KurvenpruefungErgebnis> letztePrüfung, Optional<ZonedDateTime> sperrDatum, boolean warMalGültig) {
        this.id = id;
        this.messtellenNummer = messtellenNummer;
        this.name = name;
        this.bemerkung = bemerkung;
        this.letztePrüfung = letztePrüfung;
        this.sperrDatum = sperrDatum;
        this.warMalGültig = warMalGültig;
    }

    public Optional<Long> id() {
        return id;
    }

    public long messtellenNummer() {
        return messtellenNummer;
    }

    public String name() {
        return name;
    }

    public String bemerkung() {
        return bemerkung;
    }

    public Optional<KurvenpruefungErgebnis> letztePrüfung() {
        return letztePrüfung;
    }

    public Optional<ZonedDateTime> sperrDatum() {
        return sperrDatum;
    }

    /**
     * A curve counts as locked exactly when a lock date is present; there is no separate flag, so
     * a curve built with Optional.empty() for sperrDatum is unlocked.
     */
    public boolean istGesperrt() {
        return sperrDatum.isPresent();
    }

    public boolean warMalGültig() {
        return warMalGültig;
    }

    @Override
    public String toString() {
        // For station number 12 and name "X" this yields "12 - X"; a null name prints as "null".
        return this.messtellenNummer() + " - " + this.name();
    }
}
