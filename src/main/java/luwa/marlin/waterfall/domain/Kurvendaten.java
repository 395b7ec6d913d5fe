/*
 * Bundles a curve with two point lists, its regular points and its zwangspunkte, so callers get a
 * curve and its data in one object. Both lists are stored and returned as passed, without copying.
 */
package luwa.marlin.waterfall.domain;

import java.util.List;

public class Kurvendaten {

    private final Abflusskurve abflusskurve;
    private final List<Datenpunkt> punkte;
    private final List<Datenpunkt> zwangspunkte;

    public Kurvendaten(Abflusskurve abflusskurve, List<Datenpunkt> punkte, List<Datenpunkt> zwangspunkte) {
        this.abflusskurve = abflusskurve;
        this.punkte = punkte;
        this.zwangspunkte = zwangspunkte;
    }

    public Abflusskurve abflusskurve() {
        return abflusskurve;
    }

    public List<Datenpunkt> punkte() {
        return punkte;
    }

    public List<Datenpunkt> zwangspunkte() {
        return zwangspunkte;
    }


}
