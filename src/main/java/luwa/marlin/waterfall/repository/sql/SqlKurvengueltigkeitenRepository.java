/*
 * Reads curve validities for gauging stations from ak_gueltigkeit. One method returns the full
 * validity history of a single station in chronological order and logs how long loading took. The
 * other takes many station numbers and returns, for each, only the validity with the latest start,
 * joined with the names of its curve and target curve from ak. An empty list of station numbers
 * returns early without touching the database.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import luwa.marlin.logging.Logger;
import luwa.marlin.qmeasurement.plugin.repository.sql.SQLHelpers;
import luwa.marlin.waterfall.domain.AktuelleKurvengueltigkeit;
import luwa.marlin.waterfall.domain.Kurvengueltigkeit;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.util.Format;

public class SqlKurvengueltigkeitenRepository implements KurvengueltigkeitenRepository {
    private final Connection connection;

    public SqlKurvengueltigkeitenRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<Kurvengueltigkeit> kurvengültigkeiten(long messstellenNummer) throws SQLException {
        long startTime = System.nanoTime();

        // Rows come oldest first, so each entry's start is no later than that of the next one.
        try (PreparedStatement stmt = connection.prepareStatement("select id, kurve, zu_kurve, von, bis, bemerkung " +
                "from ak_gueltigkeit " +
                "where messtellen_nr=? " +
                "order by von asc")) {
            stmt.setLong(1, messstellenNummer);

            try (ResultSet rs = stmt.executeQuery()) {
                List<Kurvengueltigkeit> result = new ArrayList<>();
                while (rs.next()) {
                    // The validity id is read as an int, while curve ids are read as longs.
                    int validityID = rs.getInt("id");

                    Optional<Long> curveID = SQLHelpers.getOptionalLong(rs, "kurve");
                    Optional<Long> toCurveID = SQLHelpers.getOptionalLong(rs, "zu_kurve");

                    ZonedDateTime from = SqlRepositoryHelpers.getUTCTimestamp(rs, "von");
                    ZonedDateTime to = SqlRepositoryHelpers.getUTCTimestamp(rs, "bis");
                    String comment = rs.getString("bemerkung");

                    result.add(new Kurvengueltigkeit(validityID, messstellenNummer, curveID, toCurveID, from, to, comment));
                }

                // The timing is taken inside the result-set block, so it covers both the query and
                // the mapping; a failure skips the log line.
                long endTime = System.nanoTime();
                Logger.log().info("[Profile] Laden der Kurvengültigkeiten aus Datenbank dauerte " + (endTime - startTime) / 1e6 + " ms");

                return result;
            }
        }
    }

    @Override
    public List<AktuelleKurvengueltigkeit> aktuelleKurvengültigkeiten(List<Long> messstellenNummern) throws SQLException {
        // Without this check the IN list built below would contain no values.
        if (messstellenNummern.isEmpty()) {
            return Collections.emptyList();
        }

        // The subquery finds the latest von for each station in the whole table, and joining back
        // on station and that date selects the current row. If two rows share the same latest
        // start, both are returned. The two left joins to ak resolve the curve and target curve
        // names and leave them null when an id has no match.
        try (PreparedStatement stmt = connection.prepareStatement("select g.messtellen_nr, g.kurve, ak.kurve as kurve_name, g.zu_kurve, ak2.kurve as zu_kurve_name, m.max_von as von, g.bemerkung " +
                "from (" +
                "select messtellen_nr, max(von) max_von from ak_gueltigkeit group by messtellen_nr" +
                ") m " +
                "inner join ak_gueltigkeit g on (g.messtellen_nr=m.messtellen_nr and m.max_von=g.von) " +
                "left outer join ak on ak.id=g.kurve " +
                "left outer join ak ak2 on ak2.id=g.zu_kurve " +
                "where g.messtellen_nr in (" + Format.join(messstellenNummern, ", ")+ ")")) {


            try (ResultSet rs = stmt.executeQuery()) {
                List<AktuelleKurvengueltigkeit> result = new ArrayList<>();
                while (rs.next()) {
                    // The station number is read as an int here, while the single-station method
                    // uses long.
                    int stationID = rs.getInt("messtellen_nr");

                    Optional<Long> curveID = SQLHelpers.getOptionalLong(rs, "kurve");
                    String curveName = rs.getString("kurve_name");

                    Optional<Long> toCurveID = SQLHelpers.getOptionalLong(rs, "zu_kurve");
                    String toCurveName = rs.getString("zu_kurve_name");

                    ZonedDateTime from = SqlRepositoryHelpers.getUTCTimestamp(rs, "von");
                    String comment = rs.getString("bemerkung");

                    // The end of validity is passed as null because this query selects no bis
                    // column.
                    result.add(new AktuelleKurvengueltigkeit(stationID, curveID, curveName, toCurveID, toCurveName, from, null, comment));
                }

                return result;
            }
        }
    }
}
