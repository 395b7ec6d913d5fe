// Stand-in for the platform's web module: serves a page as text/html.
package luwa.marlin.web.beispielseite;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

import luwa.marlin.web.OutputView;

public class EinstiegsseiteHandler implements HttpHandler {
    private final OutputView view;

    public EinstiegsseiteHandler(OutputView view) {
        this.view = view;
    }

    @Override
    public void handleRequest(HttpServerExchange exchange) {
        exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "text/html; charset=utf-8");
        exchange.getResponseSender().send(view.html());
    }
}
