/*
 * Pairs a measurement from the qmeasurement domain with its capture protocol, which may be absent.
 * Both are stored as given and returned through accessors, so the class only bundles the two for
 * passing together.
 */
package luwa.marlin.waterfall.domain;

import java.util.Optional;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.protokoll.Erfassungsprotokoll;

public class AbflussmessungMitErfassungsprotokoll {
    private final Abflussmessung abflussmessung;
    private final Optional<Erfassungsprotokoll> erfassungsprotokoll;

    public AbflussmessungMitErfassungsprotokoll(Abflussmessung abflussmessung, Optional<Erfassungsprotokoll> erfassungsprotokoll) {
        this.abflussmessung = abflussmessung;
        this.erfassungsprotokoll = erfassungsprotokoll;
    }

    public Abflussmessung abflussmessung() {
        return abflussmessung;
    }

    public Optional<Erfassungsprotokoll> erfassungsprotokoll() {
        return erfassungsprotokoll;
    }
}
