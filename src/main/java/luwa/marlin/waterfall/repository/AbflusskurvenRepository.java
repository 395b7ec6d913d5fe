/*
 * Declares read lookups for Abflusskurve data. Curves, points, forced points, quality and check
 * entries are keyed by curve id, while curve lists, projects and regressions are keyed by station
 * number. Every method may throw any Exception. The default kurvendaten joins three of these
 * lookups into one Kurvendaten.
 */
package luwa.marlin.waterfall.repository;

import java.util.List;
import java.util.Optional;

import luwa.marlin.waterfall.domain.Abflusskurve;
import luwa.marlin.waterfall.domain.Datenpunkt;
import luwa.marlin.waterfall.domain.Kurvendaten;
import luwa.marlin.waterfall.domain.Kurvenpruefung;
import luwa.marlin.waterfall.domain.Kurvenqualitaet;
import luwa.marlin.waterfall.domain.Projekt;
import luwa.marlin.waterfall.domain.regression.Regression;

public interface AbflusskurvenRepository {
    
    List<Abflusskurve> abflusskurven(long messstellenNummer) throws Exception;
    
    Optional<Abflusskurve> abflusskurve(long abflusskurvenId) throws Exception;
    
    List<Datenpunkt> abflusskurvenPunkte(long abflusskurvenId) throws Exception;
    
    List<Datenpunkt> abflusskurvenZwangspunkte(long abflusskurvenId) throws Exception;
    
    List<Kurvenqualitaet> kurvenqualitäten(long abflusskurvenId) throws Exception;
    
    List<Kurvenpruefung> kurvenprüfungen(long abflusskurvenId) throws Exception;
        
    List<Projekt> projekteWQPunkte(long messstellenNummer) throws Exception;
    
    List<Regression> regressionen(long messstellenNummer) throws Exception;
    
    /**
     * Returns empty without loading any points when the curve is absent. Otherwise it calls
     * abflusskurvenPunkte and then abflusskurvenZwangspunkte with the same id, so an
     * implementation pays for three lookups.
     */
    default Optional<Kurvendaten> kurvendaten(long abflusskurvenId) throws Exception {
        Optional<Abflusskurve> kurve = abflusskurve(abflusskurvenId);
        if (kurve.isEmpty()) {
            return Optional.empty();
        }
        return Optional.of(new Kurvendaten(kurve.get(), abflusskurvenPunkte(abflusskurvenId),
                abflusskurvenZwangspunkte(abflusskurvenId)));
    }
}
