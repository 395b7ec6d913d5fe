/*
 * Defines how values of T are written as JSON. An implementer supplies only the single-item write
 * on a JsonGenerator. The default methods build on it to write arrays, and to write directly to an
 * OutputStream with pretty printing.
 */
package luwa.marlin.waterfall.json;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;
import java.io.OutputStream;

public interface JsonSerializer<T> {
	default void write(final OutputStream out, final Iterable<? extends T> items) throws IOException {
		// Closing the generator flushes it, and under Jackson's default settings it also closes
		// out.
		try (final var json = new JsonFactory().createGenerator(out)) {
			json.setPrettyPrinter(new DefaultPrettyPrinter());
			write(json, items);
		}
	}

	default void write(final OutputStream out, final T item) throws IOException {
		try (final var json = new JsonFactory().createGenerator(out)) {
			json.setPrettyPrinter(new DefaultPrettyPrinter());
			write(json, item);
		}
	}

	/**
	 * Items are written in iteration order inside one JSON array; an empty iterable gives [].
	 */
	default void write(final JsonGenerator json, final Iterable<? extends T> items) throws IOException {
		json.writeStartArray();

		for (final var item : items) {
			write(json, item);
		}

		json.writeEndArray();
	}

	void write(JsonGenerator json, final T item) throws IOException;
}
