// Stand-in for the platform's water-level module: the reference height of water levels.
package luwa.marlin.wasserstand;

public enum WasserstandBezugshoehe {
    CentimeterÜberAktuellemPegelnullpunkt,
    MeterÜberNHNnachHS170;

    public static WasserstandBezugshoehe NHNIfTrue(boolean nhn) {
        return nhn ? MeterÜberNHNnachHS170 : CentimeterÜberAktuellemPegelnullpunkt;
    }
}
