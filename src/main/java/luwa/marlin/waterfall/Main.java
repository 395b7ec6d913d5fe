/*
 * Starts the service: creates a web server, looks up the network configuration for the waterfall
 * component and starts the server with it.
 */
package luwa.marlin.waterfall;

import java.sql.SQLException;

import luwa.marlin.component.Component;
import luwa.marlin.configuration.ConfiguredNetwork;
import luwa.marlin.waterfall.http.WebServer;

public final class Main {
    private Main() {}

    /**
     * Any SQLException from the startup calls leaves main uncaught and ends the program.
     */
    public static void main(String[] arguments) throws SQLException {
        WebServer webServer = new WebServer();
        ConfiguredNetwork network = ConfiguredNetwork.forService(Component.waterfall);
        webServer.startFor(network);
    }
}
