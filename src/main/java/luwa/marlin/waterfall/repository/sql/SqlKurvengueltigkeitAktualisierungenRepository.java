/*
 * Reads the history of curve-validity changes for one gauging station from two tables: single
 * updates from ak_gueltigkeit_aktualisierung and base records from ak_gueltigkeit_basis. Each
 * public method runs one parameterised query and maps each row through a static helper. Any
 * failure, including SQL errors, is wrapped in a RuntimeException with a German message, so
 * callers receive no checked exceptions. The connection is shared and stays open.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import luwa.marlin.qmeasurement.plugin.repository.sql.SQLHelpers;
import luwa.marlin.waterfall.domain.KurvengueltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengueltigkeitBasis;
import luwa.marlin.waterfall.repository.KurvengueltigkeitAktualisierungenRepository;

public class SqlKurvengueltigkeitAktualisierungenRepository implements KurvengueltigkeitAktualisierungenRepository {
    private final Connection connection;

    public SqlKurvengueltigkeitAktualisierungenRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<KurvengueltigkeitAktualisierung> kurvengültigkeitAktualisierungen(long messstellenNummer) {
        // The left outer join keeps updates whose author has no matching user row; for those the
        // organisational unit column is null. Newest updates come first.
        try (PreparedStatement query = connection.prepareStatement(
                "select akt.*, u.organisationseinheiten as autor_organisationseinheiten " +
                        "from ak_gueltigkeit_aktualisierung akt " +
                        "left outer join v_pegeldaten_users u on u.id=akt.autor " +
                        "where messtellen_nr=? " +
                        "order by angelegt_am desc")) {
            query.setLong(1, messstellenNummer);
            try (ResultSet rs = query.executeQuery()) {
                List<KurvengueltigkeitAktualisierung> result = new ArrayList<>();
                while (rs.next()) {
                    result.add(kurvengültigkeitAktualisierungeAus(rs));
                }
                return result;
            }
        } catch (Exception e) {
            throw new RuntimeException("Konnte Historie der Kurvengültigkeiten nicht aus SQL-Datenbank laden", e);
        }
    }

    /**
     * Maps the row at the cursor's current position, so the caller must already have moved the
     * cursor with next(). Only the creation time is read as mandatory; old and new validity bounds
     * and both curve ids are optional.
     */
    private static KurvengueltigkeitAktualisierung kurvengültigkeitAktualisierungeAus(ResultSet rs) throws SQLException {
        Optional<Long> id = SQLHelpers.getNullableLong(rs, "id");
        long messstellenNummer = rs.getLong("messtellen_nr");
        // The author's units come from the joined alias, not from a column of the update table
        // itself.
        String bearbeitetDurch = SQLHelpers.getNullSafeString(rs, "autor_organisationseinheiten");
        String bearbeitungsart = SQLHelpers.getNullSafeString(rs, "typ");
        ZonedDateTime angelegtAm = SQLHelpers.getDateTime(rs, "angelegt_am");
        Optional<ZonedDateTime> gültigVonAlt = SQLHelpers.getNullableDateTime(rs, "von_alt");
        Optional<ZonedDateTime> gültigVonNeu = SQLHelpers.getNullableDateTime(rs, "von_neu");
        Optional<ZonedDateTime> gültigBisNeu = SQLHelpers.getNullableDateTime(rs, "bis_neu");
        Optional<Long> kurveNeuId = SQLHelpers.getNullableLong(rs, "kurve_neu");
        Optional<Long> zuKurveNeuId = SQLHelpers.getNullableLong(rs, "zu_kurve_neu");
        String bemerkungNeu = SQLHelpers.getNullSafeString(rs, "bemerkung_neu");

        return new KurvengueltigkeitAktualisierung(
                id,
                messstellenNummer,
                bearbeitetDurch,
                bearbeitungsart,
                angelegtAm,
                gültigVonAlt,
                gültigVonNeu,
                gültigBisNeu,
                kurveNeuId,
                zuKurveNeuId,
                bemerkungNeu
        );
    }

    @Override
    public List<KurvengueltigkeitBasis> kurvengültigkeitBasis(long messstellenNummer) {
        try {
            String sql = "SELECT * FROM ak_gueltigkeit_basis WHERE messtellen_nr=? ORDER BY von DESC";
            try (PreparedStatement query = connection.prepareStatement(sql)) {
                query.setLong(1, messstellenNummer);
                try (ResultSet rs = query.executeQuery()) {
                    List<KurvengueltigkeitBasis> result = new ArrayList<>();
                    while (rs.next()) {
                        result.add(kurvengültigkeitBasisAus(rs));
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Konnte Basis für Historie der Kurvengültigkeiten nicht aus SQL-Datenbank laden", e);
        }
    }

    /**
     * Counterpart of the update mapper for the base table; its creation time comes from
     * erstellt_am rather than angelegt_am, and both validity bounds are optional.
     */
    private static KurvengueltigkeitBasis kurvengültigkeitBasisAus(ResultSet rs) throws SQLException {
        Optional<Long> id = SQLHelpers.getNullableLong(rs, "id");
        long messstellenNummer = rs.getLong("messtellen_nr");
        ZonedDateTime angelegtAm = SQLHelpers.getDateTime(rs, "erstellt_am");
        Optional<ZonedDateTime> gültigVon = SQLHelpers.getNullableDateTime(rs, "von");
        Optional<ZonedDateTime> gültigBis = SQLHelpers.getNullableDateTime(rs, "bis");
        Optional<Long> kurveId = SQLHelpers.getNullableLong(rs, "kurve");
        Optional<Long> zuKurveId = SQLHelpers.getNullableLong(rs, "zu_kurve");
        String bemerkung = SQLHelpers.getNullSafeString(rs, "bemerkung");

        return new KurvengueltigkeitBasis(
                id,
                messstellenNummer,
                angelegtAm,
                gültigVon,
                gültigBis,
                kurveId,
                zuKurveId,
                bemerkung
        );
    }
}
