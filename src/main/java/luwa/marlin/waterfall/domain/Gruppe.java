/*
 * A named group with a remark that collects Stuetzstelle entries in a list. Equality is by id
 * alone, so equals and hashCode ignore name, remark and contents.
 */
package luwa.marlin.waterfall.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Gruppe {

    private final long id;
    private final String name;
    private final String bemerkung;
    private final List<Stuetzstelle> stützstellen;

    /**
     * Starts with a fresh ArrayList, so addStützstelle works on groups built this way.
     */
    public Gruppe(long id, String name, String bemerkung) {
        this(id, name, new ArrayList<>(), bemerkung);
    }

    /**
     * The given list is kept, not copied: later adds change the caller's list too, and an
     * unmodifiable list makes addStützstelle throw UnsupportedOperationException.
     */
    public Gruppe(long id, String name, List<Stuetzstelle> stützstellen, String bemerkung) {
        this.id = id;
        this.name = name;
        this.stützstellen = stützstellen;
        this.bemerkung = bemerkung;
    }

    public long id() {
        return id;
    }

    public String name() {
        return name;
    }

    public String bemerkung() {
        return bemerkung;
    }

    /**
     * Returns the internal list itself, so callers can change the group's entries directly.
     */
    public List<Stuetzstelle> stützstellen() {
        return stützstellen;
    }

    public void addStützstelle(Stuetzstelle stützstelle) {
        stützstellen.add(stützstelle);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Gruppe group = (Gruppe) o;
        return id == group.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
