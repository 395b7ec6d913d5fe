/*
 * Summarises a curve check by the time it holds until, the time it was done and the checking units
 * as one string; Abflusskurve carries one of these optionally as its latest check. In the
 * constructor, geprüftBis comes before geprüftWann.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;

public class KurvenpruefungErgebnis {
    private final ZonedDateTime geprüftBis;
    private final ZonedDateTime geprüftWann;
    private final String geprüftVonOrganisationseinheiten;

    public KurvenpruefungErgebnis(ZonedDateTime geprüftBis, ZonedDateTime geprüftWann, String geprüftVonOrganisationseinheiten) {
        this.geprüftBis = geprüftBis;
        this.geprüftWann = geprüftWann;
        this.geprüftVonOrganisationseinheiten = geprüftVonOrganisationseinheiten;
    }

    public ZonedDateTime geprüftBis() {
        return geprüftBis;
    }

    public ZonedDateTime geprüftWann() {
        return geprüftWann;
    }

    public String geprüftVonOrganisationseinheiten() {
        return geprüftVonOrganisationseinheiten;
    }
}
