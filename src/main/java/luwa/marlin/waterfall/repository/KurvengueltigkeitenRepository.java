/*
 * Declares two station lookups: one for a single long station number, one for a list of them. Both
 * may throw any Exception.
 */
package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.waterfall.domain.AktuelleKurvengueltigkeit;
import luwa.marlin.waterfall.domain.Kurvengueltigkeit;

public interface KurvengueltigkeitenRepository {
    List<Kurvengueltigkeit> kurvengültigkeiten(long messstellenNummer) throws Exception;
    List<AktuelleKurvengueltigkeit> aktuelleKurvengültigkeiten(List<Long> messstellenNummern) throws Exception;
}
