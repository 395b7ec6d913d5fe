/*
 * Holds everything loaded for one station's discharge-curve request, as a read-only value that the
 * JSON serializer queries. Beyond plain getters, it converts water levels to the requested height
 * reference through the WasserstandsUmrechnung interface, delegating to the NHN transformation
 * unless centimetres over the current gauge zero are wanted. It also finds the latest validity
 * time of a curve and uses it to look up the gauge zero that applies then. The constructor stores
 * each reference exactly as passed, with no copying or null checks.
 */
package luwa.marlin.waterfall.http.handler;

import java.time.ZonedDateTime;
import java.time.chrono.ChronoZonedDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.measure.MetricPrefix;
import javax.measure.Quantity;
import javax.measure.quantity.Length;

import luwa.marlin.qmeasurement.domain.filter.Filtergruppe;
import luwa.marlin.wasserstand.NHNTransformation;
import luwa.marlin.wasserstand.Pegelnullpunkt;
import luwa.marlin.wasserstand.WasserstandBezugshoehe;
import luwa.marlin.waterfall.domain.AbflussmessungBIBER;
import luwa.marlin.waterfall.domain.AbflussmessungMitErfassungsprotokoll;
import luwa.marlin.waterfall.domain.Kurvendaten;
import luwa.marlin.waterfall.domain.Kurvengueltigkeit;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.Projekt;
import luwa.marlin.waterfall.domain.Statistik;
import luwa.marlin.waterfall.domain.WasserstandsUmrechnung;

import tech.units.indriya.unit.Units;

public class Abflusskurvendaten implements WasserstandsUmrechnung {
    private final long messstellenNummer;
    private final Optional<Messstelle> messstelle;
    private final Optional<Statistik> statistik;
    private final List<Kurvendaten> kurvendaten;
    private final Collection<Projekt> projekteWQPunkte;
    private final List<AbflussmessungMitErfassungsprotokoll> abflussmessungen;
    private final List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER;
    private final List<Filtergruppe> filtergruppen;

    /**
     * Decides which branch Wvon takes and what nhn() reports.
     */
    private final WasserstandBezugshoehe wasserstandBezugshöhe;
    /**
     * Used only for the non-centimetre reference in Wvon and for pnpDatum.
     */
    private final NHNTransformation nhnTransformation;
    /**
     * All validities of the station; searched by curve id in letzterGültigkeitszeitpunkt.
     */
    private final List<Kurvengueltigkeit> gültigkeiten;

    public Abflusskurvendaten(
            long messstellenNummer,
            Optional<Messstelle> messstelle,
            Optional<Statistik> statistik,
            List<Kurvendaten> kurvendaten,
            Collection<Projekt> projekteWQPunkte,
            List<AbflussmessungMitErfassungsprotokoll> abflussmessungen,
            List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER,
            List<Filtergruppe> filtergruppen,
            WasserstandBezugshoehe wasserstandBezugshöhe,
            NHNTransformation nhnTransformation,
            List<Kurvengueltigkeit> gültigkeiten
    ) {
        this.messstellenNummer = messstellenNummer;
        this.messstelle = messstelle;
        this.statistik = statistik;
        this.kurvendaten = kurvendaten;
        this.projekteWQPunkte = projekteWQPunkte;
        this.abflussmessungen = abflussmessungen;
        this.alteAbflussmessungenAusBIBER = alteAbflussmessungenAusBIBER;
        this.filtergruppen = filtergruppen;
        this.wasserstandBezugshöhe = wasserstandBezugshöhe;
        this.nhnTransformation = nhnTransformation;
        this.gültigkeiten = gültigkeiten;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public Optional<Messstelle> messstelle() {
        return messstelle;
    }

    public Optional<Statistik> statistik() {
        return statistik;
    }

    public List<Kurvendaten> kurvendaten() {
        return kurvendaten;
    }

    public Collection<Projekt> projekteWQPunkte() {
        return projekteWQPunkte;
    }

    public List<AbflussmessungMitErfassungsprotokoll> abflussmessungen() {
        return abflussmessungen;
    }

    /**
     * Keeps only validities whose optional curve id is present and equal to the given id. Each is
     * mapped to its end time, with a currently valid entry counting as the present moment. The
     * list is sorted ascending and the last element, the latest time, is returned. Example: one
     * validity ending at t1 and one still valid gives now(), so the result can differ between
     * calls.
     */
    public Optional<ZonedDateTime> letzterGültigkeitszeitpunkt(long abflusskurvenId) {
        var letzteZeitpunkte = gültigkeiten
                .stream()
                .filter(g -> g.curveID().map(id -> id == abflusskurvenId).orElse(false))
                .map(g -> g.aktuellGültig() ? ZonedDateTime.now() : g.toDate())
                .sorted(ChronoZonedDateTime::compareTo)
                .collect(Collectors.toList());
        // No validity refers to this curve, so there is no time to return.
        if (letzteZeitpunkte.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(letzteZeitpunkte.get(letzteZeitpunkte.size() - 1));
    }

    public List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER() {
        return alteAbflussmessungenAusBIBER;
    }

    /**
     * True only for the MeterÜberNHNnachHS170 reference; every other reference value yields false.
     */
    public boolean nhn() {
        return wasserstandBezugshöhe == WasserstandBezugshoehe.MeterÜberNHNnachHS170;
    }

    public List<Filtergruppe> filtergruppen() {
        return filtergruppen;
    }


    /**
     * The level is first converted to centimetres, so any length unit is accepted; 1.5 m becomes
     * 150.0. For CentimeterÜberAktuellemPegelnullpunkt that number is returned unchanged. Any
     * other reference sends it, together with the timestamp, through the NHN transformation.
     */
    @Override
    public double Wvon(Quantity<Length> wasserstand, ZonedDateTime zeitpunkt) {
        double wasserstandInCentimeter = wasserstand.to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue();
        if (wasserstandBezugshöhe == WasserstandBezugshoehe.CentimeterÜberAktuellemPegelnullpunkt) {
            return wasserstandInCentimeter;
        }
        return nhnTransformation.forValue(wasserstandInCentimeter, zeitpunkt);
    }

    /**
     * Chains the two lookups: the curve's latest validity time (possibly empty) goes to the
     * transformation's PNP lookup. The valid-from date of the gauge zero found is returned, or
     * empty if PNP yields nothing.
     */
    public Optional<ZonedDateTime> pnpDatum(long abflusskurvenId) {
        return nhnTransformation.PNP(letzterGültigkeitszeitpunkt(abflusskurvenId)).map(Pegelnullpunkt::gültigVon);
    }
}
