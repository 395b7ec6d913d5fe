package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.waterfall.domain.AktuelleKurvengufcltigkeit;
import luwa.marlin.waterfall.domain.Kurvengufcltigkeit;

public interface KurvengufcltigkeitenRepository {
    /**
     * The batch variant takes several station numbers in one call.
     */
    List<Kurvengufcltigkeit> kurvengültigkeiten(long messstellenNummer) throws Exception;
    List<AktuelleKurvengufcltigkeit> aktuelleKurvengültigkeiten(List<Long> messstellenNummern) throws Exception;
}
