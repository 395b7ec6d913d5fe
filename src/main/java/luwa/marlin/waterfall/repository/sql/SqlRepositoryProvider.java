package luwa.marlin.waterfall.repository.sql;

import javax.sql.DataSource;

import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;

/**
 * Each connect call takes one new connection from the data source; closing the returned
 * repositories closes it.
 */
public class SqlRepositoryProvider implements RepositoryProvider {
    private final DataSource dataSource;

    public SqlRepositoryProvider(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Repositories connect() throws Exception {
        // If getConnection throws, nothing is created and the exception reaches the caller, who
        // then owns closing the result.
        return new SqlRepositories(dataSource.getConnection());
    }
}
