// Stand-in for the platform's SQL helpers: column getters, timestamps read as UTC.
package luwa.marlin.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Optional;

public final class SqlHelpers {
    private SqlHelpers() {}

    /**
     * Oracle needs " from dual" after a select without table; other databases need nothing.
     */
    public static String eventuellFromDual(Connection connection) throws SQLException {
        return connection.getMetaData().getDatabaseProductName().equalsIgnoreCase("Oracle") ? " from dual" : "";
    }

    public static Optional<String> getOptionalString(ResultSet rs, String column) throws SQLException {
        return Optional.ofNullable(rs.getString(column));
    }

    public static ZonedDateTime getDateTime(ResultSet rs, String column) throws SQLException {
        return getNullableDateTime(rs, column).orElseThrow(() -> new SQLException("Spalte " + column + " ist leer"));
    }

    public static Optional<ZonedDateTime> getNullableDateTime(ResultSet rs, String column) throws SQLException {
        return Optional.ofNullable(rs.getObject(column, LocalDateTime.class)).map(zeit -> zeit.atZone(ZoneOffset.UTC));
    }
}
