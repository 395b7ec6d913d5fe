// Stand-in for the measurement tool's repositories: discharge measurements and their protocols.
package luwa.marlin.qmeasurement.domain.repository;

import java.util.List;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.messstelle.MessstellenVerweis;
import luwa.marlin.qmeasurement.domain.protokoll.Erfassungsprotokoll;

public interface AbflussmessungsRepository {
    List<Abflussmessung> abflussmessungenFürMessstelle(MessstellenVerweis messstelle) throws Exception;

    List<Erfassungsprotokoll> erfassungsprotokolleFürAbflussmessungen(List<Long> abflussmessungsIds) throws Exception;
}
