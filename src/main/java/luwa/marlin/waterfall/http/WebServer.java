/*
 * Starts an embedded Undertow HTTP server with GET endpoints backed by a SQL data source. startFor
 * builds the DataSource from the system environment and wraps it in one SqlRepositoryProvider for
 * all data handlers. Each data handler is wrapped in gzip encoding. The handlers are registered on
 * a routing table together with an entry page and a health check, and the server then listens on
 * the host and port from the ConfiguredNetwork. The entry page and health handlers are registered
 * without the gzip wrapper.
 */
package luwa.marlin.waterfall.http;

import io.undertow.Handlers;
import io.undertow.Undertow;
import io.undertow.predicate.Predicates;
import io.undertow.server.HttpHandler;
import io.undertow.server.RoutingHandler;
import io.undertow.server.handlers.encoding.ContentEncodingRepository;
import io.undertow.server.handlers.encoding.EncodingHandler;
import io.undertow.server.handlers.encoding.GzipEncodingProvider;
import io.undertow.util.Methods;

import java.sql.SQLException;

import javax.sql.DataSource;

import luwa.marlin.configuration.ConfiguredNetwork;
import luwa.marlin.database.PegeldatenDatenbank;
import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.Beispiele;
import luwa.marlin.waterfall.http.handler.AbflusskurvenHandler;
import luwa.marlin.waterfall.http.handler.AktuelleKurvengueltigkeitenHandler;
import luwa.marlin.waterfall.http.handler.HealthHandler;
import luwa.marlin.waterfall.http.handler.KurvengueltigkeitenHandler;
import luwa.marlin.waterfall.http.handler.KurvengueltigkeitenHistorieHandler;
import luwa.marlin.waterfall.http.handler.KurvenpruefungenUndQualitaetHandler;
import luwa.marlin.waterfall.http.handler.RegressionenHandler;
import luwa.marlin.waterfall.http.handler.WKorrekturwerteHandler;
import luwa.marlin.waterfall.repository.RepositoryProvider;
import luwa.marlin.waterfall.repository.sql.SqlRepositoryProvider;
import luwa.marlin.web.beispielseite.EinstiegsseiteHandler;

public class WebServer {

    public void startFor(ConfiguredNetwork network) throws SQLException {
        DataSource pegeldatenDb = pegeldatenDataSource();
        // Every data handler below receives this same provider, so they all share one DataSource.
        RepositoryProvider repositoryProvider = new SqlRepositoryProvider(pegeldatenDb);

        HttpHandler curvesHandler = zippingHandler(new AbflusskurvenHandler(repositoryProvider));
        HttpHandler validitiesHandler = zippingHandler(new KurvengueltigkeitenHandler(repositoryProvider));
        HttpHandler validitiesHistoryHandler = zippingHandler(new KurvengueltigkeitenHistorieHandler(repositoryProvider));
        HttpHandler latestValiditiesHandler = zippingHandler(new AktuelleKurvengueltigkeitenHandler(repositoryProvider));
        HttpHandler curveChecksAndQualitiesHandler = zippingHandler(new KurvenpruefungenUndQualitaetHandler(repositoryProvider));
        HttpHandler korrekturwerteHandler = zippingHandler(new WKorrekturwerteHandler(repositoryProvider));
        HttpHandler regressionsHandler = zippingHandler(new RegressionenHandler(repositoryProvider));

        // Routes match on GET and the exact path; any other request is handled by RoutingHandler's
        // fallback.
        RoutingHandler routes = Handlers.routing()
                .add(Methods.GET, "/", new EinstiegsseiteHandler(Beispiele.Seite))
                .add(Methods.GET, "/curves", curvesHandler)
                .add(Methods.GET, "/validities", validitiesHandler)
                .add(Methods.GET, "/validities_history", validitiesHistoryHandler)
                .add(Methods.GET, "/latest_validities", latestValiditiesHandler)
                .add(Methods.GET, "/checks_and_qualities", curveChecksAndQualitiesHandler)
                .add(Methods.GET, "/korrekturwerte", korrekturwerteHandler)
                .add(Methods.GET, "/regressions", regressionsHandler)
                .add(Methods.GET, "/health", new HealthHandler());

        // start() binds the listener and returns while Undertow's own threads serve requests, so
        // startFor continues to the log line below.
        Undertow.builder()
                .addHttpListener(network.port(), network.host())
                .setHandler(routes)
                .build()
                .start();

        Logger.log().info(String.format("Server started and listening on http://%s:%d.\n", network.host(), network.port()));
    }

    /**
     * Connection settings come from PegeldatenDatenbank.fromSystemEnvironment; a failure here
     * propagates as SQLException out of startFor before any server is built.
     */
    private static DataSource pegeldatenDataSource() throws SQLException {
        return PegeldatenDatenbank.fromSystemEnvironment().createAsDataSource();
    }

    private static HttpHandler zippingHandler(HttpHandler handler) {
        // Each call builds its own ContentEncodingRepository. Gzip is applied only when the client
        // accepts it and Undertow's max-content-size(5) predicate holds, which means the
        // response's content length exceeds 5 bytes. The priority 50 matters only among several
        // encodings, and gzip is the only one registered here.
        return new EncodingHandler(new ContentEncodingRepository()
                .addEncodingHandler("gzip", new GzipEncodingProvider(), 50,
                        Predicates.parse("max-content-size(5)")))
                .setNext(handler);
    }
}
