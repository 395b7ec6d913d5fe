/*
 * A measuring station identified by its number, with location and water body as strings. Other
 * classes store a station number as a plain long and hold no reference to this class.
 */
package luwa.marlin.waterfall.domain;

public class Messstelle {
    private final long messstellenNummer;
    private final String standort;
    private final String gewässer;

    public Messstelle(long messstellenNummer, String standort, String gewässer) {
        this.messstellenNummer = messstellenNummer;
        this.standort = standort;
        this.gewässer = gewässer;
    }

    public long messstellenNummer() {
        return messstellenNummer;
    }

    public String standort() {
        return standort;
    }

    public String gewässer() {
        return gewässer;
    }
}
