/*
 * Serves fixed test data for curve lookups. Nine curve ids with names sit in a static map, points
 * are read from tab-separated classpath files, and one hard-coded project holds two groups of four
 * support points. Curve objects are built from the map on each call, so abflusskurve and
 * abflusskurven report the same names. The point files are found through the same ids. Lookups
 * without fixed data return empty lists, and station numbers are copied into results but never
 * used to filter them.
 */
package luwa.marlin.waterfall.repository.fake;

import static javax.measure.MetricPrefix.CENTI;
import static luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.METRE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.Scanner;

import javax.measure.quantity.Length;

import luwa.marlin.qmeasurement.domain.units.Abfluss;
import luwa.marlin.waterfall.domain.Abflusskurve;
import luwa.marlin.waterfall.domain.Datenpunkt;
import luwa.marlin.waterfall.domain.Gruppe;
import luwa.marlin.waterfall.domain.Kurvenpruefung;
import luwa.marlin.waterfall.domain.Kurvenqualitaet;
import luwa.marlin.waterfall.domain.Projekt;
import luwa.marlin.waterfall.domain.Stuetzstelle;
import luwa.marlin.waterfall.domain.regression.Regression;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;

public class FakeAbflusskurvenRepository implements AbflusskurvenRepository {

    /**
     * Built once at class load and shared by all instances; ids 2693 to 2701 map to names.
     */
    private final static Map<Long, String> curveMap = createCurveMap();
    
    private static Map<Long, String> createCurveMap() {
        Map<Long, String> names = new HashMap<>();
        names.put(2693L, "GWD 1");
        names.put(2694L, "HVZ");
        names.put(2695L, "HVZ ENTWURF");
        names.put(2696L, "IV");
        names.put(2697L, "RPF 1");
        names.put(2698L, "RPF 2");
        names.put(2699L, "RPF 2.0");
        names.put(2700L, "RPF 2.1.HWGK");
        names.put(2701L, "V");
        return names;
    }
    
    @Override
    public Optional<Abflusskurve> abflusskurve(long abflusskurvenId) {
        // Always present, even for an id missing from curveMap, in which case the name is null.
        // The station number here is fixed at 1, unlike in abflusskurven.
        return Optional.of(
                new Abflusskurve(Optional.of(abflusskurvenId), 1, curveMap.get(abflusskurvenId), "", Optional.empty(), Optional.empty(), false));
    }

    @Override
    public List<Datenpunkt> abflusskurvenPunkte(long abflusskurvenId) {
        List<Datenpunkt> points = new ArrayList<>();
        // The resource name comes from the id, e.g. id 2697 reads curve-2697.txt. For a missing
        // resource getResourceAsStream returns null and the Scanner constructor throws. Closing
        // the Scanner also closes the stream.
        try (Scanner scan = new Scanner(FakeRepositoryHelpers.resourceStream("curve-" + abflusskurvenId + ".txt"));) {
            while (scan.hasNextLine()) {
                String line = scan.nextLine();
                // Each line holds W and then Q, separated by a tab, and extra columns are ignored.
                // For example "120.5\t3.2" gives 120.5 cm and 3.2 m³/s. A line with fewer than two
                // fields, or with a non-numeric value, throws.
                String[] fields = line.split("\t");
                ComparableQuantity<Length> W = Quantities.getQuantity(Double.valueOf(fields[0]), CENTI(METRE));
                ComparableQuantity<Abfluss> Q = Quantities.getQuantity(Double.valueOf(fields[1]), CUBIC_METRE_PER_SECOND);
                points.add(new Datenpunkt(W, Q));
            }
        }
        return points;
    }

    @Override
    public List<Datenpunkt> abflusskurvenZwangspunkte(long abflusskurvenId) {
        // Returns no forced points, so the inherited kurvendaten always carries an empty list for
        // them here.
        return new ArrayList<>();
    }

    @Override
    public List<Abflusskurve> abflusskurven(long messstellenNummer) {
        List<Abflusskurve> result = new ArrayList<>();
        // HashMap iteration order is unspecified, so the returned list is not sorted by id.
        for (Entry<Long, String> entry : curveMap.entrySet()) {
            result.add(new Abflusskurve(Optional.of(entry.getKey()), messstellenNummer, entry.getValue(), "", Optional.empty(), Optional.empty(), false));
        }
        return result;
    }

    @Override
    public List<Projekt> projekteWQPunkte(long messstellenNummer) {

        // W is in centimetres and Q in cubic metres per second. Both groups share the same four W
        // levels and differ only in Q, e.g. HQ100 at 252.68 cm gives 85.37 in group 1 and 65.82 in
        // group 2.
        Gruppe groupR = new Gruppe(1, "Regionalisierung", Arrays.asList(
                point(messstellenNummer, "HQ10", 211.60697933801487, 48.79),
                point(messstellenNummer, "HQ50", 243.13516601565368, 73.86),
                point(messstellenNummer, "HQ100", 252.6804195833421, 85.37),
                point(messstellenNummer, "HQext", 324.17789701766253, 130.00)),
                "");
        Gruppe groupHY = new Gruppe(2, "Hydraulik", Arrays.asList(
                point(messstellenNummer, "HQ10", 211.60697933801487, 50.43),
                point(messstellenNummer, "HQ50", 243.13516601565368, 61.9),
                point(messstellenNummer, "HQ100", 252.6804195833421, 65.82),
                point(messstellenNummer, "HQext", 324.17789701766253, 129.79)),
                "");
        // The groups are attached after construction. The returned singleton list cannot be
        // resized.
        Projekt project = new Projekt(1, "HWGK 2016");
        project.addGruppe(groupR);
        project.addGruppe(groupHY);
        return Collections.singletonList(project);
    }
    
    /**
     * Wraps raw numbers into a Stuetzstelle whose name is always present, with units fixed to
     * centimetres and cubic metres per second.
     */
    private static Stuetzstelle point(long messstellenNummer, String name, double W, double Q) {
        return new Stuetzstelle(messstellenNummer, Optional.of(name), Quantities.getQuantity(W, CENTI(METRE)),
                Quantities.getQuantity(Q, CUBIC_METRE_PER_SECOND));
    }

    @Override
    public List<Regression> regressionen(long messstellenNummer) {
        // This lookup and the next two have no fake data and return immutable empty lists.
        return Collections.emptyList();
    }

    @Override
    public List<Kurvenqualitaet> kurvenqualitäten(long abflusskurvenId) {
        return Collections.emptyList();
    }

    @Override
    public List<Kurvenpruefung> kurvenprüfungen(long abflusskurvenId) {
        return Collections.emptyList();
    }
}
