/*
 * Answers a request naming a curve ID with one JSON object holding two arrays: the curve's checks,
 * each with its nested reasons, and the curve's quality ratings. The handler first moves itself
 * off the I/O thread. It then opens a repository session for this request and reads both lists
 * before any header or byte of the response is written. Finally it streams the lists through a
 * Jackson generator straight into the response body.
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

import luwa.marlin.logging.Logger;
import luwa.marlin.waterfall.domain.Kurvenpruefung;
import luwa.marlin.waterfall.domain.KurvenpruefungsGrund;
import luwa.marlin.waterfall.domain.Kurvenqualitaet;
import luwa.marlin.waterfall.http.HttpHelpers;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;
import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.RepositoryProvider;

public class KurvenpruefungenUndQualitaetHandler implements HttpHandler {
	/**
	 * Supplies a new Repositories session on each request; the handler keeps no other state, so
	 * one instance can serve requests that run at the same time.
	 */
	private final RepositoryProvider repositoryProvider;

	public KurvenpruefungenUndQualitaetHandler(RepositoryProvider repositoryProvider) {
		this.repositoryProvider = repositoryProvider;
	}

	@Override
	public void handleRequest(final HttpServerExchange exchange) throws Exception {
		// Undertow calls handlers on a non-blocking I/O thread. Dispatching re-runs this same
		// method on a worker thread, where the blocking repository queries and the blocking output
		// below are allowed.
		if (exchange.isInIoThread()) {
			exchange.dispatch(this);
			return;
		}

		final Map<String, Deque<String>> params = exchange.getQueryParameters();
		Logger.log().info("Kurvenprüfungen und -qualitäten angefordert. URL-Query-Parameter: " + params);

		// Without a curve parameter the method returns before any repository connection is opened,
		// and it writes no body.
		if (!params.containsKey("curve")) {
			return;
		}

		// try-with-resources closes the session once the response is written, and also when a
		// query or a write throws.
		try (Repositories repositories = this.repositoryProvider.connect()) {
			final AbflusskurvenRepository curveRepository = repositories.abflusskurvenRepository();

			final int curveID = HttpHelpers.intParam(params, "curve");

			final List<Kurvenpruefung> checks = curveRepository.kurvenprüfungen(curveID);
			final List<Kurvenqualitaet> qualities = curveRepository.kurvenqualitäten(curveID);

			exchange.getResponseHeaders().put(Headers.CONTENT_TYPE, "application/json");
			// startBlocking must come before getOutputStream so that the generator can write with
			// ordinary blocking calls.
			exchange.startBlocking();

			try (JsonGenerator json = new JsonFactory().createGenerator(exchange.getOutputStream())) {
				json.writeStartObject();
				json.writeArrayFieldStart("checks");

				for (Kurvenpruefung check : checks) {
					json.writeStartObject();
					json.writeNumberField("id", check.id());
					json.writeNumberField("curve_id", check.curveID());
					// formatDate renders the instant in UTC to the minute. An absent date comes
					// back null and is written as JSON null.
					json.writeStringField("checked_at", JsonHelpers.formatDate(check.checkedAt()));
					json.writeStringField("checked_until", JsonHelpers.formatDate(check.checkedUntil()));
					json.writeStringField("checked_by_role", check.checkedBy().darstellung());
					json.writeStringField("comment", check.comment());
					json.writeBooleanField("leave_current_curve", check.leaveCurrentCurve());
					json.writeArrayFieldStart("reasons");
					// Reasons are written as an array nested inside their own check object, so
					// each reason stays tied to the check that lists it.
					for (KurvenpruefungsGrund reason : check.reasons()) {
						json.writeStartObject();
						json.writeNumberField("id", reason.reasonID());
						json.writeStringField("name", reason.reasonName());
						json.writeStringField("date", JsonHelpers.formatDate(reason.date()));
						json.writeStringField("free_text", reason.freeText());
						json.writeStringField("source", reason.source());
						json.writeStringField("status", reason.status());
						json.writeEndObject();
					}
					json.writeEndArray();
					json.writeEndObject();
				}

				json.writeEndArray();
				json.writeArrayFieldStart("qualities");

				for (Kurvenqualitaet quality : qualities) {
					json.writeStartObject();
					json.writeNumberField("id", quality.qualityID());
					json.writeNumberField("curve_id", quality.curveID());
					json.writeStringField("created_at", JsonHelpers.formatDate(quality.createdAt()));
					json.writeStringField("created_by_role", quality.createdBy().darstellung());
					// Each of the five criteria is written as its numeric bewertung score. The
					// overall rating on the next line is optional and becomes JSON null when
					// empty.
					json.writeNumberField("q1", quality.Q1().bewertung());
					json.writeNumberField("q2", quality.Q2().bewertung());
					json.writeNumberField("q3", quality.Q3().bewertung());
					json.writeNumberField("q4", quality.Q4().bewertung());
					json.writeNumberField("q5", quality.Q5().bewertung());
					JsonHelpers.writeNullableNumberFieldInt(json, "rating", quality.bewertung());
					json.writeStringField("comment", quality.comment());
					json.writeEndObject();
				}

				json.writeEndArray();
				json.writeEndObject();
				// Pushes any buffered bytes into the response before the try block closes the
				// generator.
				json.flush();
			}
		}
	}
}
