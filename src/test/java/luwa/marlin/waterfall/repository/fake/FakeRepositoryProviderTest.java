/*
 * Runs AbflusskurvenHandler on its own Undertow server backed by FakeRepositoryProvider, so the
 * /curves route is exercised without any database. The test then checks the example data that this
 * provider serves.
 */
package luwa.marlin.waterfall.repository.fake;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.undertow.Undertow;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import luwa.marlin.waterfall.http.handler.AbflusskurvenHandler;

import org.junit.jupiter.api.Test;

class FakeRepositoryProviderTest {

    @Test
    void curvesServeTheExampleDataWithoutDatabase() throws Exception {
        Undertow server = Undertow.builder()
                .addHttpListener(0, "localhost")
                .setHandler(new AbflusskurvenHandler(new FakeRepositoryProvider()))
                .build();
        server.start();
        try {
            // The chosen port is known only after start(); it is read back from the first
            // listener's address.
            int port = ((InetSocketAddress) server.getListenerInfo().get(0).getAddress()).getPort();
            URI uri = URI.create("http://localhost:" + port + "/curves?station=3301&curves=2697,2700");
            String body = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString()).body();
            JsonNode json = new ObjectMapper().readTree(body);

            assertEquals("RPF 1", json.at("/curves/0/name").asText());
            assertEquals(7, json.at("/curves/0/values").size());
            // The expected JSON writes x as a decimal and y as an integer.
            assertEquals("{\"x\":0.033,\"y\":20}", json.at("/curves/0/values/0").toString());
            assertEquals("RPF 2.1.HWGK", json.at("/curves/1/name").asText());
            assertEquals("{\"x\":41.432,\"y\":300}", json.at("/curves/1/values/6").toString());
            assertEquals(4, json.get("am_old").size());
            assertEquals(48.0, json.at("/am_old/0/y").asDouble());
            assertEquals(9.6, json.at("/am_old/0/width").asDouble());
            assertEquals(0.31, json.at("/am_old/0/v").asDouble());
            assertEquals(2, json.at("/supporting_points/0/groups").size());
            assertEquals(4, json.at("/supporting_points/0/groups/0/points").size());
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
