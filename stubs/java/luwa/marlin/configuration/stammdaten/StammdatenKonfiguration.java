// Stand-in for the platform's master-data configuration: the views of src/main/sql/pegeldaten.sql.
package luwa.marlin.configuration.stammdaten;

public final class StammdatenKonfiguration {
    private StammdatenKonfiguration() {}

    public static Stammdaten stammdaten() {
        return new Stammdaten("v_stammdaten_pegelnullpunkt", "v_stammdaten_pegel");
    }
}
