/*
 * A project that keeps its groups in a HashMap keyed by group id; equality and hash use only the
 * int id.
 */
package luwa.marlin.waterfall.domain;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class Projekt {
    private final int id;
    private final String name;
    private final Map<Long, Gruppe> gruppen;

    /**
     * Delegates with an empty set, so a new project starts without groups.
     */
    public Projekt(int id, String name) {
        this(id, name, new HashSet<>());
    }

    /**
     * Each group goes through addGruppe, so of two groups with the same id only the later one
     * stays; for example, group 7 "A" followed by group 7 "B" keeps "B".
     */
    public Projekt(int id, String name, Iterable<Gruppe> gruppen) {
        this.id = id;
        this.name = name;
        this.gruppen = new HashMap<>();

        for (Gruppe gruppe : gruppen) {
            addGruppe(gruppe);
        }
    }

    public int id() {
        return id;
    }

    public String name() {
        return name;
    }

    public void addGruppe(Gruppe gruppe) {
        gruppen.put(gruppe.id(), gruppe);
    }

    /**
     * Returns null for an unknown id rather than throwing or returning an Optional.
     */
    public Gruppe gruppe(long groupID) {
        return gruppen.get(groupID);
    }

    /**
     * values() is a live view: it reflects later addGruppe calls, and removing from it removes the
     * group from the project.
     */
    public Collection<Gruppe> gruppen() {
        return gruppen.values();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Projekt project = (Projekt) o;
        return id == project.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
