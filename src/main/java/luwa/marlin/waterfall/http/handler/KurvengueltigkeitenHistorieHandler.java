/*
 * Returns the edit history of one station's curve validities together with the base state those
 * edits apply to. Both lists come from KurvengueltigkeitAktualisierungenRepository through one
 * connection and are loaded before the response starts. They are written as a JSON object with the
 * arrays "aktualisierungen" and "basis", in the order the repository returns them. Like the other
 * validity handlers, it moves to a worker thread, returns no body without a "station" parameter,
 * and flushes the generator before the connection closes.
 */
package luwa.marlin.waterfall.http.handler;

import com.fasterxml.jackson.core.JsonFactory;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

import java.util.List;

import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.domain.KurvengueltigkeitAktualisierung;
import luwa.marlin.waterfall.domain.KurvengueltigkeitBasis;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.repository.KurvengueltigkeitAktualisierungenRepository;
import luwa.marlin.waterfall.repository.RepositoryProvider;

public class KurvengueltigkeitenHistorieHandler implements HttpHandler {
    private final RepositoryProvider repositoryProvider;

    public KurvengueltigkeitenHistorieHandler(RepositoryProvider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }


    @Override
    public void handleRequest(HttpServerExchange exchange) throws Exception {
        // Dispatch re-invokes this handler off the IO thread so that the database calls and
        // blocking output are permitted.
        if (exchange.isInIoThread()) {
            exchange.dispatch(this);
            return;
        }
        var params = exchange.getQueryParameters();
        Logger.log().info("Historie der Kurvengültigkeiten angefordert. URL-Query-Parameter: " + params);
        if (!params.containsKey("station")) {
            return;
        }
        // The station is read as an int before connecting; both repository queries below use this
        // same number.
        int messstellenNummer = HttpHelpers.intParam(params, "station");
        try (var repositories = repositoryProvider.connect()) {
            KurvengueltigkeitAktualisierungenRepository kurvengültigkeitAktualisierungenRepository = repositories.kurvengültigkeitAktualisierungenRepository();
            // Both the updates and the base records are fully loaded before the content type is
            // set, so a failure in either query writes no JSON.
            List<KurvengueltigkeitAktualisierung> kurvengültigkeitAktualisierungen =
                    kurvengültigkeitAktualisierungenRepository.kurvengültigkeitAktualisierungen(messstellenNummer);
            List<KurvengueltigkeitBasis> kurvengültigkeitBasis =
                    kurvengültigkeitAktualisierungenRepository.kurvengültigkeitBasis(messstellenNummer);
            exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
            exchange.startBlocking();
            try (var json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
                json.writeStartObject();
                    json.writeArrayFieldStart("aktualisierungen");
                    // Each update records its edit type, creation date, editor, the old from date,
                    // the new from and to dates, the new curve ids and the new comment. Of the old
                    // values, only the from date is written.
                    for (var aktualisierung: kurvengültigkeitAktualisierungen) {
                        json.writeStartObject();
                            // Unlike the plain validity list, the id is written through the
                            // nullable helper here, so an entry may lack an id.
                            JsonHelpers.writeNullableNumberField(json, "id", aktualisierung.id());
                            json.writeNumberField("stationId", aktualisierung.messstellenNummer());
                            json.writeStringField("type", aktualisierung.bearbeitungsart());
                            // Every date field goes through JsonHelpers.formatDate, the same
                            // string format as the other validity endpoints.
                            json.writeStringField("date", JsonHelpers.formatDate(aktualisierung.angelegtAm()));
                            json.writeStringField("editedBy", aktualisierung.bearbeitetDurch());
                            json.writeStringField("oldFromDate", JsonHelpers.formatDate(aktualisierung.gültigVonAlt()));
                            json.writeStringField("newFromDate", JsonHelpers.formatDate(aktualisierung.gültigVonNeu()));
                            json.writeStringField("newToDate", JsonHelpers.formatDate(aktualisierung.gültigBisNeu()));
                            JsonHelpers.writeNullableNumberField(json, "newCurveId", aktualisierung.kurveNeuId());
                            JsonHelpers.writeNullableNumberField(json, "newToCurveId", aktualisierung.zuKurveNeuId());
                            json.writeStringField("newComment", aktualisierung.bemerkungNeu());
                        json.writeEndObject();
                    }
                    json.writeEndArray();
                    // Base records have the same content as a validity, but use the keys
                    // "stationId", "curveId" and "toCurveId" instead of "station", "curve" and
                    // "toCurve".
                    json.writeArrayFieldStart("basis");
                    for (var basis: kurvengültigkeitBasis) {
                        json.writeStartObject();
                            JsonHelpers.writeNullableNumberField(json, "id", basis.id());
                            json.writeNumberField("stationId", basis.messstellenNummer());
                            json.writeStringField("fromDate", JsonHelpers.formatDate(basis.gültigVon()));
                            json.writeStringField("toDate", JsonHelpers.formatDate(basis.gültigBis()));
                            // The curve ids of a base record may be absent and are therefore
                            // written with the nullable helper.
                            JsonHelpers.writeNullableNumberField(json, "curveId", basis.kurveId());
                            JsonHelpers.writeNullableNumberField(json, "toCurveId", basis.zuKurveId());
                            json.writeStringField("comment", basis.bemerkung());
                        json.writeEndObject();
                    }
                    json.writeEndArray();
                json.writeEndObject();
                // The flush is needed so that the closing braces written above actually reach the
                // exchange before the streams close.
                json.flush();
            }
        }
    }
}
