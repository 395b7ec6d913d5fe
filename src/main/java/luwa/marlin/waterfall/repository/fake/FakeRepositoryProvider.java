/*
 * Supplies repositories by returning a new FakeRepositories on each connect call, opening no
 * database connection.
 */
package luwa.marlin.waterfall.repository.fake;

import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;

public class FakeRepositoryProvider implements RepositoryProvider {
    @Override
    public Repositories connect() {
        return new FakeRepositories();
    }
}
