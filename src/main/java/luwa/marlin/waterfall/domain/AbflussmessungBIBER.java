/*
 * Carries one measurement at a station: a time, the length W and the Abfluss quantity Q as plain
 * values, three optional quantities (area A, speed v_m, width breite), and free strings for check
 * status, evaluation program and remark. The quantities use the javax.measure API, so each value
 * carries its own unit. The class does no conversion or validation; it only stores and returns
 * what it is given.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;
import java.util.Optional;

import javax.measure.Quantity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Length;
import javax.measure.quantity.Speed;

import luwa.marlin.qmeasurement.domain.units.Abfluss;

public class AbflussmessungBIBER {
    private final long messstellenNummer;
    private final Quantity<Length> W;
    private final Quantity<Abfluss> Q;
    /**
     * Only A, v_m and breite are wrapped in Optional; W, Q and zeit are stored as passed, with no
     * null check.
     */
    private final Optional<Quantity<Area>> A;
    private final Optional<Quantity<Speed>> v_m;
    private final Optional<Quantity<Length>> breite;
    private final String prüfstatus;
    private final String auswerteProgramm;
    private final String bemerkung;
    private final ZonedDateTime zeit;

    /**
     * The parameter order differs from the field order: zeit comes second, right after the station
     * number, so positional calls must follow this list.
     */
    public AbflussmessungBIBER(long messstellenNummer, ZonedDateTime zeit, Quantity<Length> W, Quantity<Abfluss> Q, Optional<Quantity<Area>> A, Optional<Quantity<Speed>> v_m, Optional<Quantity<Length>> breite, String prüfstatus, String auswerteProgramm, String bemerkung) {
        this.messstellenNummer = messstellenNummer;
        this.W = W;
        this.Q = Q;
        this.zeit = zeit;
        this.A = A;
        this.v_m = v_m;
        this.breite = breite;
        this.prüfstatus = prüfstatus;
        this.auswerteProgramm = auswerteProgramm;
        this.bemerkung = bemerkung;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public Quantity<Length> W() {
        return W;
    }

    public Quantity<Abfluss> Q() {
        return Q;
    }

    public Optional<Quantity<Speed>> v_m() {
        return v_m;
    }

    public Optional<Quantity<Length>> breite() {
        return breite;
    }

    public Optional<Quantity<Area>> A() {
        return A;
    }

    public ZonedDateTime zeit() {
        return zeit;
    }

    public String prüfstatus() {
        return prüfstatus;
    }

    public String auswerteProgramm() {
        return auswerteProgramm;
    }

    public String bemerkung() {
        return bemerkung;
    }
}
