// Stand-in for the measurement tool's SQL repository: measurements and capture protocols from the
// tables of stubs/qmeasurement.sql.
package luwa.marlin.qmeasurement.plugin.repository.sql;

import static javax.measure.MetricPrefix.CENTI;
import static luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.METRE;
import static tech.units.indriya.unit.Units.METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.SQUARE_METRE;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.messstelle.MessstellenVerweis;
import luwa.marlin.qmeasurement.domain.protokoll.Erfassungsprotokoll;
import luwa.marlin.qmeasurement.domain.protokoll.Messquerschnitt;
import luwa.marlin.qmeasurement.domain.repository.AbflussmessungsRepository;

import tech.units.indriya.quantity.Quantities;

public class SQLAbflussmessungsRepository implements AbflussmessungsRepository {
    private final Connection connection;

    public SQLAbflussmessungsRepository(Connection connection) {
        this.connection = connection;
    }

    /**
     * A measurement without discharge has no results yet.
     */
    @Override
    public List<Abflussmessung> abflussmessungenFürMessstelle(MessstellenVerweis messstelle) throws SQLException {
        try (PreparedStatement query = connection.prepareStatement("" +
                "select m.*, s.name as pruefstatus_name, s.geprueft, q.name as qualitaet_name " +
                "from qm_abflussmessung m " +
                "left outer join qm_pruefstatus s on s.id=m.pruefstatus " +
                "left outer join qm_qualitaet q on q.id=m.qualitaet " +
                "where m.messtellen_nr=? order by m.messzeitpunkt asc")) {
            query.setLong(1, messstelle.messstellenNummer());
            try (ResultSet rs = query.executeQuery()) {
                List<Abflussmessung> result = new ArrayList<>();
                while (rs.next()) {
                    Optional<Abflussmessung.Ergebnisse> ergebnisse = rs.getObject("abfluss") == null ? Optional.empty() : Optional.of(
                            new Abflussmessung.Ergebnisse(
                                    Quantities.getQuantity(rs.getDouble("abfluss"), CUBIC_METRE_PER_SECOND),
                                    Quantities.getQuantity(rs.getDouble("mittlerer_wasserstand"), CENTI(METRE)),
                                    Quantities.getQuantity(rs.getDouble("durchflussquerschnitt"), SQUARE_METRE),
                                    Quantities.getQuantity(rs.getDouble("mittlere_fliessgeschwindigkeit"), METRE_PER_SECOND),
                                    Quantities.getQuantity(rs.getDouble("wasserspiegelbreite"), METRE)));
                    result.add(new Abflussmessung(
                            Optional.of(rs.getLong("id")),
                            messstelle,
                            SQLHelpers.getDateTime(rs, "messzeitpunkt"),
                            ergebnisse,
                            new Abflussmessung.Prüfstatus(rs.getInt("pruefstatus"), rs.getString("pruefstatus_name"), rs.getInt("geprueft") == 1),
                            new Abflussmessung.Qualität(rs.getInt("qualitaet"), rs.getString("qualitaet_name")),
                            rs.getString("bemerkung")));
                }
                return result;
            }
        }
    }

    @Override
    public List<Erfassungsprotokoll> erfassungsprotokolleFürAbflussmessungen(List<Long> abflussmessungsIds) throws SQLException {
        try (PreparedStatement query = connection.prepareStatement("" +
                "select p.*, a.name as messart_name, mq.name as messquerschnitt_name " +
                "from qm_erfassungsprotokoll p " +
                "left outer join qm_messart a on a.id=p.messart " +
                "left outer join qm_messquerschnitt mq on mq.id=p.messquerschnitt " +
                "where p.abflussmessung = any(?)")) {
            query.setArray(1, connection.createArrayOf("bigint", abflussmessungsIds.toArray()));
            try (ResultSet rs = query.executeQuery()) {
                List<Erfassungsprotokoll> result = new ArrayList<>();
                while (rs.next()) {
                    Optional<Long> messquerschnittId = SQLHelpers.getNullableLong(rs, "messquerschnitt");
                    Optional<Messquerschnitt> messquerschnitt = messquerschnittId.isEmpty() ? Optional.empty()
                            : Optional.of(new Messquerschnitt(messquerschnittId, rs.getString("messquerschnitt_name")));
                    result.add(new Erfassungsprotokoll(
                            Optional.of(rs.getLong("abflussmessung")),
                            new Erfassungsprotokoll.Kopfinformationen(SQLHelpers.getDateTime(rs, "messbeginn"), SQLHelpers.getDateTime(rs, "messende")),
                            new Erfassungsprotokoll.Messart(rs.getInt("messart"), rs.getString("messart_name")),
                            new Erfassungsprotokoll.Messstelle(messquerschnitt, rs.getString("beschreibung_andere_stelle"))));
                }
                return result;
            }
        }
    }
}
