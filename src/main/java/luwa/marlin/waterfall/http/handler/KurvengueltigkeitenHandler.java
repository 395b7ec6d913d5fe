/*
 * Returns, for one station, all of its discharge curves together with all of its curve validities
 * in one JSON object. It has two arrays: "curves", written by AbflusskurveSerializer, and
 * "validities". The work runs on a worker thread. Both lists are loaded from the repositories
 * before the response starts, and the connection is closed once the JSON has been flushed.
 */
package luwa.marlin.waterfall.http.handler;

import com.fasterxml.jackson.core.JsonFactory;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

import java.util.List;

import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.domain.Abflusskurve;
import luwa.marlin.waterfall.domain.Kurvengueltigkeit;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.json.abflusskurve.AbflusskurveSerializer;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.KurvengueltigkeitenRepository;
import luwa.marlin.waterfall.repository.RepositoryProvider;

public class KurvengueltigkeitenHandler implements HttpHandler {
    private final RepositoryProvider repositoryProvider;

    public KurvengueltigkeitenHandler(RepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }


    @Override
    public void handleRequest(HttpServerExchange exchange) throws Exception {
        // Undertow invokes handlers on the IO thread; dispatch repeats the call on a worker
        // thread, where the blocking code below is allowed.
        if (exchange.isInIoThread()) {
            exchange.dispatch(this);
            return;
        }
        var params = exchange.getQueryParameters();
        Logger.log().info("Kurvengültigkeiten angefordert. URL-Query-Parameter: " + params);
        // A request without "station" gets no body.
        if (!params.containsKey("station")) {
            return;
        }
        // The station number is read as an int here, before any connection is opened.
        int messstellenNummer = HttpHelpers.intParam(params, "station");
        try (var repositories = repositoryProvider.connect()) {
            AbflusskurvenRepository abflusskurvenRepository = repositories.abflusskurvenRepository();
            List<Abflusskurve> abflusskurven = abflusskurvenRepository.abflusskurven(messstellenNummer);
            KurvengueltigkeitenRepository kurvengültigkeitenRepository = repositories.kurvengültigkeitenRepository();
            // Curves and validities are both fetched before the content type is set, so a failing
            // query leaves the response without headers or JSON.
            List<Kurvengueltigkeit> kurvengültigkeiten = kurvengültigkeitenRepository.kurvengültigkeiten(messstellenNummer);
            exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
            exchange.startBlocking();
            try (var json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
                json.writeStartObject();
                json.writeArrayFieldStart("curves");
                    // Each curve object is written entirely by AbflusskurveSerializer.writeCurve,
                    // which must emit one complete array element per call.
                    for (var curve: abflusskurven) {
                        AbflusskurveSerializer.writeCurve(json, curve);
                    }
                json.writeEndArray();
                json.writeArrayFieldStart("validities");
                    // Validities carry their own id and the station, plus nullable curve and
                    // toCurve ids, formatted from and to dates, and the comment.
                    for (var v: kurvengültigkeiten) {
                        json.writeStartObject();
                            json.writeNumberField("id", v.id());
                            json.writeNumberField("station", v.messstellenNummer());
                            JsonHelpers.writeNullableNumberField(json, "curve", v.curveID());
                            JsonHelpers.writeNullableNumberField(json, "toCurve", v.toCurveID());
                            json.writeStringField("fromDate", JsonHelpers.formatDate(v.fromDate()));
                            json.writeStringField("toDate", JsonHelpers.formatDate(v.toDate()));
                            json.writeStringField("comment", v.comment());
                        json.writeEndObject();
                    }
                json.writeEndArray();
                json.writeEndObject();
                // Flushes buffered output before the try blocks close the generator and then the
                // repository connection.
                json.flush();
            }
        }
    }
}
