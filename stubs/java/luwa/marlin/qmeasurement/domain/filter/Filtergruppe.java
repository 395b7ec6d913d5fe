// Stand-in for the measurement tool's domain: a named, coloured group of measurements chosen by
// conditions.
package luwa.marlin.qmeasurement.domain.filter;

public record Filtergruppe(int id, String name, String farbe, Bedingungen bedingungen, String beschreibung) {
}
