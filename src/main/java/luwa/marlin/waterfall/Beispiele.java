/*
 * Builds a static entry page titled for curves and validities, with two links to the curves
 * endpoint; the second link repeats the first query and adds the nhn=true parameter.
 */
package luwa.marlin.waterfall;

import static luwa.marlin.web.beispielseite.Einstiegsseite.BeispielLink.link;

import java.util.List;

import luwa.marlin.web.OutputView;
import luwa.marlin.web.beispielseite.Einstiegsseite;

public class Beispiele {
    public static final OutputView Seite = new Einstiegsseite("Server-Komponente für Abflusskurven und Gültigkeiten", List.of(
            link("Abflusskurve", "/curves?station=3301&curves=45058"),
            link("Abflusskurve", "/curves?station=3301&curves=45058&nhn=true")
    ));
}
