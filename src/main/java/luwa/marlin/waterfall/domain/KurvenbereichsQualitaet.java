/*
 * Holds one named rating with an integer score; Kurvenqualitaet uses five of these, and no range
 * is enforced on the score.
 */
package luwa.marlin.waterfall.domain;

public class KurvenbereichsQualitaet {
    private final String name;
    private final int bewertung;

    public KurvenbereichsQualitaet(String name, int bewertung) {
        this.name = name;
        this.bewertung = bewertung;
    }

    public String name() {
        return name;
    }

    public int bewertung() {
        return bewertung;
    }
}
