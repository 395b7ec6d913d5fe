/*
 * Opens a Repositories bundle through connect, which may throw. The caller closes the bundle when
 * done.
 */
package luwa.marlin.waterfall.repository;

public interface RepositoryProvider {
    
    public Repositories connect() throws Exception;
    
}
