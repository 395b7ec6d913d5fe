package luwa.marlin.waterfall.repository.sql;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.Optional;

import luwa.marlin.sql.SqlHelpers;

public final class SqlRepositoryHelpers {

    private SqlRepositoryHelpers() {
    }

    /**
     * Reads a timestamp stored in UTC; SQL NULL gives null, which callers read as an open end.
     */
    public static ZonedDateTime getUTCTimestamp(ResultSet rs, String column) throws SQLException {
        return SqlHelpers.getNullableDateTime(rs, column).orElse(null);
    }

    /**
     * wasNull is needed because getInt returns 0 for SQL NULL. It must follow this getInt
     * directly.
     */
    public static Optional<Integer> getNullableInt(ResultSet rs, String column) throws SQLException {
        int value = rs.getInt(column);
        return rs.wasNull() ? Optional.empty() : Optional.of(value);
    }
}
