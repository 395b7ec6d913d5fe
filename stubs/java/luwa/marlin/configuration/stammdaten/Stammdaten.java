// Stand-in for the platform's master-data configuration: the names of the two Stammdaten views.
package luwa.marlin.configuration.stammdaten;

public record Stammdaten(String pegelnullpunktView, String pegeldatenView) {
}
