/*
 * Hands out SQL-backed repositories that all run over the one JDBC connection passed to the
 * constructor. Each accessor builds a new repository object on every call and caches nothing, so
 * two calls give two instances over the same connection. This object owns the connection's
 * lifetime: once close() has run, repositories obtained earlier fail on use, because JDBC throws
 * SQLException on a closed connection.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.SQLException;

import luwa.marlin.qmeasurement.domain.repository.FilterRepository;
import luwa.marlin.qmeasurement.plugin.repository.sql.SQLFilterRepository;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.AbflussmessungenRepository;
import luwa.marlin.waterfall.repository.KorrekturwertRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitAktualisierungenRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.repository.MessstellenRepository;
import luwa.marlin.waterfall.repository.Repositories;

/**
 * All repositories share the one connection, which close() closes.
 */
public class SqlRepositories implements Repositories {
    /**
     * A null connection is not rejected here; close() would then throw NullPointerException.
     */
    private final Connection connection;

    public SqlRepositories(Connection connection) {
        this.connection = connection;
    }

    @Override
    public AbflusskurvenRepository abflusskurvenRepository() {
        return new SqlAbflusskurvenRepository(connection);
    }

    @Override
    public KurvengueltigkeitenRepository kurvengültigkeitenRepository() {
        return new SqlKurvengueltigkeitenRepository(connection);
    }

    @Override
    public MessstellenRepository messstellenRepository() {
        return new SqlMessstellenRepository(connection);
    }

    @Override
    public AbflussmessungenRepository abflussmessungenRepository() {
        return new SqlAbflussmessungenRepository(connection);
    }

    @Override
    public KurvengueltigkeitAktualisierungenRepository kurvengültigkeitAktualisierungenRepository() {
        return new SqlKurvengueltigkeitAktualisierungenRepository(connection);
    }

    @Override
    public FilterRepository filterRepository() {
        // The filter repository comes from the qmeasurement plugin package but is wired the same
        // way, onto the shared connection.
        return new SQLFilterRepository(connection);
    }

    @Override
    public KorrekturwertRepository korrekturwertRepository() {
        return new SqlKorrekturwertRepository(connection);
    }

    @Override
    public void close() throws SQLException {
        connection.close();
    }
}
