/*
 * Returns, for a station number given as a query parameter, a JSON object listing that station's
 * regressions, each with its W ranges. The handler leaves the I/O thread, reads the list through a
 * repository session opened for this request, and streams it with a Jackson generator. W bounds
 * are converted to centimetres before they are written, so clients receive plain numbers.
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
import luwa.marlin.waterfall.domain.regression.Regression;
import luwa.marlin.waterfall.domain.regression.RegressionWRange;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;

import tech.units.indriya.unit.Units;

public class RegressionenHandler implements HttpHandler {
	private final RepositoryProvider repositoryProvider;

	public RegressionenHandler(RepositoryProvider repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public void handleRequest(final HttpServerExchange exchange) throws Exception {
		// Re-runs the handler on a worker thread, because the repository query and the blocking
		// stream cannot run on the I/O thread.
		if (exchange.isInIoThread()) {
			exchange.dispatch(this);
			return;
		}

		final Map<String, Deque<String>> params = exchange.getQueryParameters();
		Logger.log().info("Regressionen angefordert. URL-Query-Parameter: " + params);

		// A request without a station parameter ends here with no body and no repository access.
		if (!params.containsKey("station")) {
			return;
		}

		// The station number is read before the session opens, so any exception from parsing it is
		// thrown without a connection being made.
		final int stationID = HttpHelpers.intParam(params, "station");

		try (Repositories repositories = this.repositoryProvider.connect()) {
			final AbflusskurvenRepository curveRepository = repositories.abflusskurvenRepository();
			final List<Regression> regressions = curveRepository.regressionen(stationID);

			exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
			// Blocking mode is switched on before the output stream is taken, as the generator
			// writes synchronously.
			exchange.startBlocking();

			try (JsonGenerator json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
				json.writeStartObject();
				json.writeArrayFieldStart("regressions");

				for (Regression regression : regressions) {
					json.writeStartObject();
					json.writeNumberField("id", regression.regressionID());
					json.writeNumberField("station", regression.messstellenNummer());
					json.writeStringField("name", regression.name());
					// The inner array reuses the key regressions, but it holds this regression's W
					// ranges, not further regressions.
					json.writeArrayFieldStart("regressions");

					for (RegressionWRange wRange : regression.wRanges()) {
						json.writeStartObject();
						json.writeStringField("parameter", wRange.parameter().name());
						// Each bound is converted to centimetres and written as a bare double; for
						// example, a start of 1.25 m becomes 125.0. The unit itself does not
						// appear in the JSON.
						json.writeNumberField("w_start",
								wRange.wStart().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue());
						json.writeNumberField("w_end",
								wRange.wEnd().to(MetricPrefix.CENTI(Units.METRE)).getValue().doubleValue());
						json.writeEndObject();
					}

					json.writeEndArray();
					json.writeEndObject();
				}

				json.writeEndArray();
				json.writeEndObject();
				// Flushes before the generator and the session are closed by their try blocks.
				json.flush();
			}
		}
	}
}
