/*
 * Interface whose implementations supply a display string through darstellung().
 */
package luwa.marlin.waterfall.domain;

public interface PrueferOrganisationseinheiten {
    String darstellung();
}
