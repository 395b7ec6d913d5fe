/*
 * Writes one old measurement from BIBER in the same JSON shape as AbflussmessungSerializer, so
 * both kinds can sit side by side in a client's list. The water level becomes y through the
 * injected WasserstandsUmrechnung at the measurement's own time. isOldBIBERMeasurement set to true
 * tells the kinds apart. Fields the source does not carry, such as id, the status id and the
 * quality, get fixed placeholders.
 */
package luwa.marlin.waterfall.json.abflussmessung;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.waterfall.domain.AbflussmessungBIBER;
import luwa.marlin.waterfall.domain.WasserstandsUmrechnung;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.json.JsonSerializer;

import static tech.units.indriya.unit.Units.METRE;
import static tech.units.indriya.unit.Units.METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.SQUARE_METRE;

public class AbflussmessungBIBERSerializer implements JsonSerializer<AbflussmessungBIBER> {

    /**
     * Formats the measurement time as the day only, without time of day or zone.
     */
    private static final DateTimeFormatter datumNurTagISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private final WasserstandsUmrechnung wasserstandsUmrechnung;

    public AbflussmessungBIBERSerializer(WasserstandsUmrechnung wasserstandsUmrechnung) {
        this.wasserstandsUmrechnung = wasserstandsUmrechnung;
    }

    @Override
    public void write(JsonGenerator json, AbflussmessungBIBER abflussmessung) throws IOException {
        json.writeStartObject();

        // The source has no id, so an empty Optional is written in its place.
        JsonHelpers.writeNullableNumberField(json, "id", Optional.empty());

        json.writeNumberField("stationId", abflussmessung.messstellenNummer());
        json.writeNumberField("x", abflussmessung.Q().to(Units.CUBIC_METRE_PER_SECOND).getValue().doubleValue());
        json.writeNumberField("y",
                wasserstandsUmrechnung.Wvon(abflussmessung.W(), abflussmessung.zeit()));
        // Area, velocity and width are passed with their target units of square metres, metres per
        // second and metres.
        JsonHelpers.writeNullableNumberField(json, "a", abflussmessung.A(), SQUARE_METRE);
        JsonHelpers.writeNullableNumberField(json, "v", abflussmessung.v_m(), METRE_PER_SECOND);
        JsonHelpers.writeNullableNumberField(json, "width", abflussmessung.breite(), METRE);
        json.writeStringField("date", datumNurTagISO.format(abflussmessung.zeit()));
        json.writeNumberField("timestamp", abflussmessung.zeit().toInstant().toEpochMilli());

        json.writeObjectFieldStart("checkStatus");
        json.writeStringField("name", abflussmessung.prüfstatus());
        json.writeNullField("id");
        // The status is a free string; only an exact match with the literal marks it checked, and
        // a null status gives false because equals is called on the literal.
        json.writeBooleanField("isChecked", "bestätigt".equals(abflussmessung.prüfstatus()));
        json.writeEndObject();

        json.writeObjectFieldStart("quality");
        json.writeStringField("name", "n/a");
        json.writeNullField("id");
        json.writeEndObject();

        json.writeStringField("app", abflussmessung.auswerteProgramm());
        json.writeStringField("comment", abflussmessung.bemerkung());

        // Discriminator
        json.writeBooleanField("isOldBIBERMeasurement", true);

        json.writeEndObject();
    }
}
