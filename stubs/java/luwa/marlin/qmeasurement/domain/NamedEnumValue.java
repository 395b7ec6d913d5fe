// Stand-in for the measurement tool's domain: a value of a lookup table, with id and name.
package luwa.marlin.qmeasurement.domain;

public interface NamedEnumValue {
    int id();

    String name();

    default String nameOrEmpty() {
        return name() == null ? "" : name();
    }
}
