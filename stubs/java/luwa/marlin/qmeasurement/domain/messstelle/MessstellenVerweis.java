// Stand-in for the measurement tool's domain: a reference to a station by its number.
package luwa.marlin.qmeasurement.domain.messstelle;

public record MessstellenVerweis(long messstellenNummer) {

    public static MessstellenVerweis inHauptDatenbank(long messstellenNummer) {
        return new MessstellenVerweis(messstellenNummer);
    }
}
