/*
 * Returns the W correction values recorded for one station as a JSON object with a single array.
 * The handler leaves the I/O thread, queries the correction repository with a station object built
 * from the requested number, and streams each record with a Jackson generator. Each record carries
 * its validity period and its delta W, converted to centimetres.
 */
package luwa.marlin.waterfall.http.handler;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.util.Headers;

import java.util.Deque;
import java.util.List;
import java.util.Map;

import javax.measure.MetricPrefix;

import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.WKorrektur;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.repository.KorrekturwertRepository;
import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;

import tech.units.indriya.unit.Units;

public class WKorrekturwerteHandler implements HttpHandler {
	private final RepositoryProvider repositoryProvider;

	public WKorrekturwerteHandler(RepositoryProvider repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public void handleRequest(final HttpServerExchange exchange) throws Exception {
		// The lookup and the blocking writes need a worker thread, so the handler re-dispatches
		// itself when it is called on the I/O thread.
		if (exchange.isInIoThread()) {
			exchange.dispatch(this);
			return;
		}

		final Map<String, Deque<String>> params = exchange.getQueryParameters();
		Logger.log().info("W-Korrekturwerte angefordert. URL-Query-Parameter: " + params);

		// Without a station parameter nothing is queried and no body is written.
		if (!params.containsKey("station")) {
			return;
		}

		final int messstellenNummer = HttpHelpers.intParam(params, "station");
		// Only the number is used to identify the station for this query; the two text arguments
		// are left empty.
		final Messstelle messstelle = new Messstelle(messstellenNummer, "", "");

		try (Repositories repositories = this.repositoryProvider.connect()) {
			final KorrekturwertRepository korrekturwerteRepository = repositories.korrekturwertRepository();
			final List<WKorrektur> korrekturwerte = korrekturwerteRepository
					.W_korrekturen(messstelle);

			exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
			// Must run before getOutputStream so that the generator can write with blocking calls.
			exchange.startBlocking();

			try (JsonGenerator json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
				json.writeStartObject();
				json.writeArrayFieldStart("w_korrekturwerte");

				for (WKorrektur korrekturwert : korrekturwerte) {
					json.writeStartObject();
					json.writeNumberField("id", korrekturwert.id().get());
					// The station number is taken from each record as returned by the repository,
					// not from the request parameter.
					json.writeNumberField("station", korrekturwert.messstelle().messstellenNummer());
					// A missing validity bound makes formatDate return null, which is written as
					// JSON null.
					json.writeStringField("fromDate", JsonHelpers.formatDate(korrekturwert.gültigVon()));
					json.writeStringField("toDate", JsonHelpers.formatDate(korrekturwert.gültigBis()));
					// The offset is converted to centimetres as a double; for example, a
					// correction of 0.03 m becomes 3.0.
					json.writeNumberField(
							"deltaW",
							korrekturwert.deltaW().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue());
					json.writeEndObject();
				}

				json.writeEndArray();
				json.writeEndObject();
				json.flush();
			}
		}
	}
}
