package luwa.marlin.waterfall.http.handler;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

/**
 * Answers 200 with a short text while the server runs; it reads no data.
 */
public class HealthHandler implements HttpHandler {

    /**
     * Stays on the IO thread because it touches no database and the response sender does not
     * block.
     */
    @Override
    public void handleRequest(HttpServerExchange exchange) {
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "text/plain");
        exchange.getResponseSender().send("OK");
    }
}
