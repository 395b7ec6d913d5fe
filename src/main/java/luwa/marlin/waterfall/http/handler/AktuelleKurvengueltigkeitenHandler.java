/*
 * Answers a query for several stations at once with the curve validities currently in force for
 * each. It reads the raw Undertow query map instead of the Parameters wrapper and sets no CORS
 * headers. The result is a single JSON object whose "validities" array has one object per
 * repository entry.
 */
package luwa.marlin.waterfall.http.handler;

import com.fasterxml.jackson.core.JsonFactory;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

import java.util.List;

import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.domain.AktuelleKurvengueltigkeit;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.repository.RepositoryProvider;

public class AktuelleKurvengueltigkeitenHandler implements HttpHandler {
    private final RepositoryProvider repositoryProvider;

    public AktuelleKurvengueltigkeitenHandler(RepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }


    @Override
    public void handleRequest(HttpServerExchange exchange) throws Exception {
        // Moves the blocking work to a worker thread. The re-dispatched call skips this branch.
        if (exchange.isInIoThread()) {
            exchange.dispatch(this);
            return;
        }
        var params = exchange.getQueryParameters();
        Logger.log().info("Aktuelle Kurvengültigkeiten angefordert. URL-Query-Parameter: " + params);
        // Without a "stations" parameter nothing is written.
        if (!params.containsKey("stations")) {
            return;
        }
        try (var repositories = repositoryProvider.connect()) {
            KurvengueltigkeitenRepository kurvengültigkeitenRepository = repositories.kurvengültigkeitenRepository();
            // The id list is parsed inside the try block, so the connection is already open when
            // parsing runs and is closed again if it fails.
            List<Long> messstellenNummern = HttpHelpers.longListParam(params, "stations");
            List<AktuelleKurvengueltigkeit> aktuelleKurvengültigkeiten = kurvengültigkeitenRepository.aktuelleKurvengültigkeiten(messstellenNummern);
            // The repository query runs before the content type is set, so a database failure
            // produces no partial JSON.
            exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
            exchange.startBlocking();
            try (var json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
                json.writeStartObject();
                json.writeArrayFieldStart("validities");
                    // Each entry becomes {station, curve, curveName, toCurve, toCurveName,
                    // fromDate, toDate, comment}. The two curve ids go through the nullable helper
                    // because they may be absent.
                    for (var gültigkeit: aktuelleKurvengültigkeiten) {
                        json.writeStartObject();
                            json.writeNumberField("station", gültigkeit.messstellenNummer());
                            JsonHelpers.writeNullableNumberField(json, "curve", gültigkeit.kurveId());
                            json.writeStringField("curveName", gültigkeit.kurveName());
                            JsonHelpers.writeNullableNumberField(json, "toCurve", gültigkeit.zuKurveId());
                            json.writeStringField("toCurveName", gültigkeit.zuKurveName());
                            // Dates are turned into strings by JsonHelpers.formatDate rather than
                            // written as JSON numbers.
                            json.writeStringField("fromDate", JsonHelpers.formatDate(gültigkeit.gültigVon()));
                            json.writeStringField("toDate", JsonHelpers.formatDate(gültigkeit.gültigBis()));
                            json.writeStringField("comment", gültigkeit.bemerkung());
                        json.writeEndObject();
                    }
                json.writeEndArray();
                json.writeEndObject();
                // Flushes the generator so all bytes reach the exchange before the generator and
                // the connection are closed.
                json.flush();
            }
        }
    }
}
