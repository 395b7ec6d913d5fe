/*
 * Static helpers used while streaming JSON with a Jackson generator. They write numeric and
 * enum-like fields that may be absent, so that an absent value becomes an explicit JSON null
 * instead of a missing key. They also format timestamps as UTC strings accurate to the minute. The
 * class cannot be instantiated.
 */
package luwa.marlin.waterfall.json;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import javax.measure.Quantity;
import javax.measure.Unit;

import luwa.marlin.qmeasurement.domain.NamedEnumValue;

public final class JsonHelpers {
	private JsonHelpers() {
	}

	/**
	 * Takes a boxed Double so that null can stand for absence; a present value is unboxed and
	 * written as a number.
	 */
	public static void writeNullableNumberField(final JsonGenerator json, final String fieldName, final Double value) throws IOException {
		if (null == value) {
			json.writeNullField(fieldName);
		} else {
			json.writeNumberField(fieldName, value);
		}
	}

	public static void writeNullableNumberField(final JsonGenerator json, final String fieldName, final Optional<Long> value) throws IOException {
		if (value.isEmpty()) {
			json.writeNullField(fieldName);
		} else {
			json.writeNumberField(fieldName, value.get());
		}
	}

	/**
	 * Carries its own name because an overload taking Optional<Integer> would erase to the same
	 * signature as the Optional<Long> method above.
	 */
	public static void writeNullableNumberFieldInt(final JsonGenerator json, final String fieldName, final Optional<Integer> value) throws IOException {
		if (value.isEmpty()) {
			json.writeNullField(fieldName);
		} else {
			json.writeNumberField(fieldName, value.get());
		}
	}

	/**
	 * Converts a present quantity into the given unit before writing only its numeric value; for
	 * example, 2 m requested in centimetres is written as 200.0.
	 */
	public static <Q extends Quantity<Q>> void writeNullableNumberField(final JsonGenerator json,
																		final String fieldName,
																		final Optional<Quantity<Q>> value,
																		final Unit<Q> unit) throws IOException {

		if (value.isEmpty()) {
			json.writeNullField(fieldName);
		} else {
			json.writeNumberField(fieldName, value.get().to(unit).getValue().doubleValue());
		}
	}

	public static void writeNullableNamedEnumField(final JsonGenerator json,
												   final String fieldName,
												   final Optional<? extends NamedEnumValue> value) throws IOException {

		// An object with id and name is always written, even when the value is empty, so readers
		// see the same shape with both members null.
		json.writeObjectFieldStart(fieldName);

		if (value.isEmpty()) {
			json.writeNullField("id");
			json.writeNullField("name");
		} else {
			json.writeNumberField("id", value.get().id());
			json.writeStringField("name", value.get().nameOrEmpty());
		}

		json.writeEndObject();
	}

	public static void writeNamedEnumField(final JsonGenerator json,
										   final String fieldName,
										   final NamedEnumValue namedEnumValue) throws IOException {
		// Optional.of throws NullPointerException for a null argument, so this method requires a
		// value.
		writeNullableNamedEnumField(json, fieldName, Optional.of(namedEnumValue));
	}

	public static final DateTimeFormatter dateFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	public static final DateTimeFormatter dateFormatGerman = DateTimeFormatter.ofPattern("dd.MM.yyyy");
	public static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm");

	public static String formatDate(final ZonedDateTime timestamp) {
		return formatDate(Optional.ofNullable(timestamp));
	}

	/**
	 * Converts to UTC first, so the clock time can differ from the input; for example, 01:30 at
	 * offset +02:00 becomes 23:30 of the previous day. An empty input returns null.
	 */
	public static String formatDate(final Optional<ZonedDateTime> timestamp) {
		if (timestamp.isEmpty()) {
			return null;
		}

		final ZonedDateTime utcTimestamp = timestamp.get().withZoneSameInstant(ZoneId.of("UTC"));

		// Joins the date and time parts into an ISO-like string that ends in Z and has no seconds,
		// so the seconds and smaller units are dropped.
		return dateFormat.format(utcTimestamp) + "T" + timeFormat.format(utcTimestamp) + "Z";
	}
}
