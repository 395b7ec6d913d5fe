/*
 * Serves the discharge-curve data for one measuring station as JSON. The request is moved off the
 * IO thread and given CORS headers. When a "station" parameter is present, a repository connection
 * is opened and the station's curves, measurements, validities and height-reference settings are
 * gathered into one Abflusskurvendaten. That object is streamed through
 * AbflusskurvendatenSerializer. Everything is loaded before any response header is set, and the
 * connection stays open until the JSON has been written and flushed.
 */
package luwa.marlin.waterfall.http.handler;

import com.fasterxml.jackson.core.JsonFactory;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;
import io.undertow.util.HttpString;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import luwa.marlin.logging.Logger;
import luwa.marlin.wasserstand.NHNTransformation;
import luwa.marlin.wasserstand.WasserstandBezugshoehe;
import luwa.marlin.waterfall.domain.Kurvendaten;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.Projekt;
import luwa.marlin.waterfall.domain.Statistik;
import luwa.marlin.waterfall.json.abflusskurve.AbflusskurvendatenSerializer;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.AbflussmessungenRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.repository.MessstellenRepository;
import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;
import luwa.marlin.web.Parameters;

public class AbflusskurvenHandler implements HttpHandler {
    private final RepositoryProvider repositoryProvider;

    public AbflusskurvenHandler(RepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public void handleRequest(HttpServerExchange exchange) throws Exception {
        // Undertow calls handlers on an IO thread, where blocking database access and
        // startBlocking are not allowed. dispatch re-runs this same handler on a worker thread and
        // returns. On that second call isInIoThread is false, so the code goes on below.
        if (exchange.isInIoThread()) {
            exchange.dispatch(this);
            return;
        }
        // These CORS headers are set before the station check, so the early return below still
        // carries them.
        exchange.getResponseHeaders().put(new HttpString("Access-Control-Allow-Origin"), "*");
        exchange.getResponseHeaders().put(new HttpString("Access-Control-Allow-Methods"), "GET, POST, PUT, DELETE, OPTIONS");
        var params = new Parameters(exchange);
        Logger.log().info("Abflusskurve(n) angefordert. URL-Query-Parameter: " + params);
        // Without a "station" parameter the handler returns without a content type or body.
        if (!params.exists("station")) {
            return;
        }
        // try-with-resources closes the connection after the whole response has been written, and
        // also when loading or serialization throws.
        try (var repositories = repositoryProvider.connect()) {
            // The data is loaded completely before the content type is set, so a failure while
            // loading leaves no half-written JSON.
            var abflusskurvendaten = abflusskurvendaten(params, repositories);
            exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
            // Blocking mode must be switched on before getOutputStream can be written to
            // synchronously from this worker thread.
            exchange.startBlocking();
            try (var json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
                new AbflusskurvendatenSerializer()
                        .write(json, abflusskurvendaten);
                // The explicit flush pushes buffered generator output to the exchange before the
                // generator and then the connection are closed.
                json.flush();
            }
        }
    }

    /**
     * Both "station" and "curves" are read through the mandatory accessors, so they are required.
     * A curve id for which the repository returns no data is skipped without error. For example,
     * curves=3,7 with no data for 7 gives a kurvendaten list holding only curve 3.
     */
    private Abflusskurvendaten abflusskurvendaten(Parameters params, Repositories repositories) throws Exception {
        long messstellenNummer = params.mandatoryLong("station");
        List<Long> abflusskurvenIds = params.mandatoryLongList("curves");
        MessstellenRepository messstellenRepository = repositories.messstellenRepository();
        Optional<Messstelle> messstelle = messstellenRepository.messstelle(messstellenNummer);
        Optional<Statistik> statistik = messstellenRepository.statistik(messstellenNummer);
        // The optional "nhn" flag picks the height reference that Abflusskurvendaten.Wvon later
        // uses when converting water levels.
        WasserstandBezugshoehe wasserstandBezugshöhe = WasserstandBezugshoehe.NHNIfTrue(params.optionalBoolean("nhn"));
        AbflusskurvenRepository abflusskurvenRepository = repositories.abflusskurvenRepository();
        var kurvendaten = new ArrayList<Kurvendaten>();
        // Curve data keeps the order of the ids in the query, minus the ids that were skipped.
        for (var abflusskurvenId : abflusskurvenIds) {
            abflusskurvenRepository.kurvendaten(abflusskurvenId).ifPresent(kurvendaten::add);
        }
        List<Projekt> projekteWQPunkte = abflusskurvenRepository.projekteWQPunkte(messstellenNummer);
        AbflussmessungenRepository abflussmessungenRepository = repositories.abflussmessungenRepository();
        KurvengueltigkeitenRepository gültigkeitenRepository = repositories.kurvengültigkeitenRepository();
        // Every part except filtergruppen is loaded by station number; the filter groups are
        // fetched without a station.
        return new Abflusskurvendaten(
                messstellenNummer,
                messstelle,
                statistik,
                kurvendaten,
                projekteWQPunkte,
                abflussmessungenRepository.abflussmessungenMitErfassungsprotokollen(messstellenNummer),
                abflussmessungenRepository.alteAbflussmessungenAusBIBER(messstellenNummer),
                repositories.filterRepository().filtergruppen(),
                wasserstandBezugshöhe,
                NHNTransformation.buildNHNTransform(messstellenNummer, messstellenRepository),
                gültigkeitenRepository.kurvengültigkeiten(messstellenNummer)
        );
    }
}
