/*
 * Shared fixture for the HTTP tests. The first use of the class runs its static block once per
 * JVM, which starts the WebServer on the host and port that ConfiguredNetwork gives the waterfall
 * component. get sends a plain GET and returns the raw response, and json parses that body. sql
 * opens a fresh connection for setup scripts.
 */
package luwa.marlin.waterfall.http;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import luwa.marlin.component.Component;
import luwa.marlin.configuration.ConfiguredNetwork;
import luwa.marlin.database.PegeldatenDatenbank;

/**
 * Starts the server once for all tests, as Main does, and gives them its routes and its database.
 */
final class TestServer {
    private static final ConfiguredNetwork network = ConfiguredNetwork.forService(Component.waterfall);

    static {
        try {
            new WebServer().startFor(network);
        } catch (SQLException e) {
            // If the start fails, class loading fails, and any later use of the class in the same
            // JVM gets NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

    private TestServer() {}

    static HttpResponse<String> get(String pathAndQuery) throws Exception {
        URI uri = URI.create("http://" + network.host() + ":" + network.port() + pathAndQuery);
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }

    static JsonNode json(String pathAndQuery) throws Exception {
        return new ObjectMapper().readTree(get(pathAndQuery).body());
    }

    /**
     * Runs the statements, separated by semicolons, on the Pegeldaten database.
     */
    static void sql(String statements) throws SQLException {
        try (Connection connection = PegeldatenDatenbank.fromSystemEnvironment().createAsDataSource().getConnection();
             Statement statement = connection.createStatement()) {
            // The whole script goes through one execute call, so the JDBC driver must accept
            // several statements in one string. The statement and the connection are closed
            // afterwards.
            statement.execute(statements);
        }
    }
}
