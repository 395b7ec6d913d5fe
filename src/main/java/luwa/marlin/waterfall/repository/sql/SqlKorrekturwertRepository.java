/*
 * Reads all water-level corrections for one gauging station from w_korrektur, ordered by start of
 * validity. Each row becomes a WKorrektur that carries the given station, a delta in centimetres,
 * a required start date and an optional end date.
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

import javax.measure.MetricPrefix;
import javax.measure.quantity.Length;

import luwa.marlin.sql.SqlHelpers;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.WKorrektur;
import luwa.marlin.waterfall.repository.KorrekturwertRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;
import tech.units.indriya.unit.Units;

public class SqlKorrekturwertRepository implements KorrekturwertRepository {
    private final Connection connection;

    public SqlKorrekturwertRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<WKorrektur> W_korrekturen(Messstelle messstelle) throws SQLException {
        // Ascending von means the list runs from the oldest validity start to the newest; an
        // unknown station gives an empty list.
        try (PreparedStatement query = connection.prepareStatement(
                "select id, delta_w, von, bis from w_korrektur where messtellen_nr=? order by von asc")) {
            query.setLong(1, messstelle.messstellenNummer());

            try (ResultSet rs = query.executeQuery()) {
                List<WKorrektur> korrekturen = new ArrayList<>();
                while (rs.next()) {
                    // The id is never empty here, because getLong yields 0 for a SQL NULL.
                    Optional<Long> id = Optional.of(rs.getLong("id"));
                    // delta_w is taken as centimetres, e.g. 2.5 becomes 2.5 cm.
                    ComparableQuantity<Length> deltaW = Quantities.getQuantity(rs.getDouble("delta_w"), MetricPrefix.CENTI(Units.METRE));
                    ZonedDateTime gültigVon = SqlHelpers.getDateTime(rs, "von");
                    Optional<ZonedDateTime> gültigBis = SqlHelpers.getNullableDateTime(rs, "bis");
                    // Every correction refers to the Messstelle object passed in, not to one read
                    // from the row.
                    korrekturen.add(new WKorrektur(id, messstelle, deltaW, gültigVon, gültigBis));
                }
                return korrekturen;
            }
        }
    }
}
