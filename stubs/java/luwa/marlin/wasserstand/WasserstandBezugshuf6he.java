// Stand-in for the platform's water-level module: the reference height of water levels.
package luwa.marlin.wasserstand;

public enum WasserstandBezugshuf6he {
    CentimeterÜberAktuellemPegelnullpunkt,
    MeterÜberNHNnachHS170;

    public static WasserstandBezugshuf6he NHNIfTrue(boolean nhn) {
        return nhn ? MeterÜberNHNnachHS170 : CentimeterÜberAktuellemPegelnullpunkt;
    }
}
