// Stand-in for the platform's database module: the Pegeldaten database from PEGELDATEN_DB_URL,
// PEGELDATEN_DB_USER and PEGELDATEN_DB_PASSWORD, served by the PostgreSQL driver's DataSource.
package luwa.marlin.database;

import java.sql.SQLException;

import javax.sql.DataSource;

import org.postgresql.ds.PGSimpleDataSource;

public record PegeldatenDatenbank(String url, String user, String password) {

    public static PegeldatenDatenbank fromSystemEnvironment() {
        return new PegeldatenDatenbank(
                System.getenv().getOrDefault("PEGELDATEN_DB_URL", "jdbc:postgresql://localhost:5432/pegeldaten"),
                System.getenv().getOrDefault("PEGELDATEN_DB_USER", "waterfall"),
                System.getenv().getOrDefault("PEGELDATEN_DB_PASSWORD", "waterfall"));
    }

    /**
     * Connects once, so an unreachable database throws here.
     */
    public DataSource createAsDataSource() throws SQLException {
        PGSimpleDataSource dataSource = new PGSimpleDataSource();
        dataSource.setURL(url);
        dataSource.setUser(user);
        dataSource.setPassword(password);
        dataSource.getConnection().close();
        return dataSource;
    }
}
