// Stand-in for the measurement tool's SQL helpers: nullable column getters.
package luwa.marlin.qmeasurement.plugin.repository.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.Optional;

import javax.measure.Quantity;
import javax.measure.Unit;

import luwa.marlin.sql.SqlHelpers;

import tech.units.indriya.quantity.Quantities;

public final class SQLHelpers {
    private SQLHelpers() {}

    public static <Q extends Quantity<Q>> Optional<Quantity<Q>> getNullableAmount(ResultSet rs, String column, Unit<Q> unit) throws SQLException {
        double value = rs.getDouble(column);
        return rs.wasNull() ? Optional.empty() : Optional.of(Quantities.getQuantity(value, unit));
    }

    public static Optional<Long> getNullableLong(ResultSet rs, String column) throws SQLException {
        long value = rs.getLong(column);
        return rs.wasNull() ? Optional.empty() : Optional.of(value);
    }

    public static Optional<Long> getOptionalLong(ResultSet rs, String column) throws SQLException {
        return getNullableLong(rs, column);
    }

    /**
     * An empty string for SQL NULL.
     */
    public static String getNullSafeString(ResultSet rs, String column) throws SQLException {
        return SqlHelpers.getOptionalString(rs, column).orElse("");
    }

    public static ZonedDateTime getDateTime(ResultSet rs, String column) throws SQLException {
        return SqlHelpers.getDateTime(rs, column);
    }

    public static Optional<ZonedDateTime> getNullableDateTime(ResultSet rs, String column) throws SQLException {
        return SqlHelpers.getNullableDateTime(rs, column);
    }
}
