/*
 * Writes one measurement with computed results as a JSON object for the HTTP API. The unit-bearing
 * results are converted to fixed units. The mean water level goes through the injected
 * WasserstandsUmrechnung at the measurement time to give y. An optional capture protocol adds a
 * nested protocol object with start, end, measurement type and place of measurement.
 * isOldBIBERMeasurement is false here, which tells these entries apart from those of
 * AbflussmessungBIBERSerializer.
 */
package luwa.marlin.waterfall.json.abflussmessung;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.time.format.DateTimeFormatter;
import java.util.Optional;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.protokoll.Erfassungsprotokoll;
import luwa.marlin.qmeasurement.domain.protokoll.Messquerschnitt;
import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.waterfall.domain.WasserstandsUmrechnung;
import luwa.marlin.waterfall.json.JsonHelpers;
import luwa.marlin.waterfall.json.JsonSerializer;

import static tech.units.indriya.unit.Units.METRE;
import static tech.units.indriya.unit.Units.METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.SQUARE_METRE;

public class AbflussmessungSerializer implements JsonSerializer<Abflussmessung> {

    private static final DateTimeFormatter datumNurTagISO = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    /**
     * When empty, the whole protocol object is left out.
     */
    private final Optional<Erfassungsprotokoll> erfassungsprotokoll;
    private final WasserstandsUmrechnung wasserstandsUmrechnung;

    public AbflussmessungSerializer(Optional<Erfassungsprotokoll> erfassungsprotokoll,
                                    WasserstandsUmrechnung wasserstandsUmrechnung) {
        this.erfassungsprotokoll = erfassungsprotokoll;
        this.wasserstandsUmrechnung = wasserstandsUmrechnung;
    }

    /**
     * Precondition: the measurement must have results, because ergebnisse() is read with get()
     * before anything is written; schreibeAbflussmessungen skips measurements without them.
     */
    @Override
    public void write(JsonGenerator json, Abflussmessung abflussmessung) throws IOException {
        // We can only handle abflussmessungen with results
        var ergebnisse = abflussmessung.ergebnisse().get();

        json.writeStartObject();

        JsonHelpers.writeNullableNumberField(json, "id", abflussmessung.id());

        // The station number is read through the measurement's station reference.
        json.writeNumberField("stationId", abflussmessung.messstellenVerweis().messstellenNummer());


        // The results are quantities, but the HTTP API expects plain doubles,
        // so they are converted to fixed units here.
        json.writeNumberField("x", ergebnisse.abfluss().to(Units.CUBIC_METRE_PER_SECOND).getValue().doubleValue());
        // y is whatever the conversion returns for the mean level at the measurement time, the
        // same call the BIBER serializer makes for old measurements.
        json.writeNumberField("y",
                wasserstandsUmrechnung.Wvon(ergebnisse.mittlererWasserstand(), abflussmessung.messzeitpunkt()));
        // Area, velocity and width are converted to plain doubles in square metres, metres per
        // second and metres before being handed to the helper.
        JsonHelpers.writeNullableNumberField(json, "a", ergebnisse.durchflussquerschnitt()
                .to(SQUARE_METRE).getValue().doubleValue());
        JsonHelpers.writeNullableNumberField(json, "v", ergebnisse.mittlereFließgeschwindigkeit()
                .to(METRE_PER_SECOND).getValue().doubleValue());
        JsonHelpers.writeNullableNumberField(json, "width",
                ergebnisse.wasserspiegelbreite().to(METRE).getValue().doubleValue());

        json.writeStringField("date", datumNurTagISO.format(abflussmessung.messzeitpunkt()));
        json.writeNumberField("timestamp", abflussmessung.messzeitpunkt().toInstant().toEpochMilli());

        // Status and quality both come with a name and a numeric id; only the status adds the
        // checked flag from its own istGeprüft.
        json.writeObjectFieldStart("checkStatus");
        json.writeStringField("name", abflussmessung.prüfstatus().nameOrEmpty());
        json.writeNumberField("id", abflussmessung.prüfstatus().id());
        json.writeBooleanField("isChecked", abflussmessung.prüfstatus().istGeprüft());
        json.writeEndObject();

        json.writeObjectFieldStart("quality");
        json.writeStringField("name", abflussmessung.qualität().nameOrEmpty());
        json.writeNumberField("id", abflussmessung.qualität().id());
        json.writeEndObject();

        // The app name is fixed here, while old measurements carry their own evaluation program.
        json.writeStringField("app", "QMess-Tool");

        // The comment is taken from the measurement itself, not from the protocol
        json.writeStringField("comment", abflussmessung.bemerkung());

        // Discriminator
        json.writeBooleanField("isOldBIBERMeasurement", false);

        // protocol appears only when a capture protocol exists; start and end are epoch
        // milliseconds from its header.
        if (erfassungsprotokoll.isPresent()) {
            var protokoll = erfassungsprotokoll.get();
            json.writeObjectFieldStart("protocol");
            json.writeNumberField("measurementStart", protokoll.kopfinformationen().zeitpunktMessbeginn().toInstant().toEpochMilli());
            json.writeNumberField("measurementEnd", protokoll.kopfinformationen().zeitpunktMessende().toInstant().toEpochMilli());
            // The measurement type is written as a named enum value through the helper.
            JsonHelpers.writeNamedEnumField(json, "measurementType", protokoll.messart().toNamedEnumValue());

            // placeOfMeasurement is written only when the protocol's station has a cross-section,
            // while the description field after it is written either way.
            Optional<Messquerschnitt> messquerschnittOptional = protokoll.messstelle().messquerschnitt();
            if (messquerschnittOptional.isPresent()) {
                var messquerschnitt = messquerschnittOptional.get();
                json.writeObjectFieldStart("placeOfMeasurement");
                JsonHelpers.writeNullableNumberField(json, "id", messquerschnitt.id());
                json.writeStringField("name", messquerschnitt.name());
                json.writeEndObject();
            }

            json.writeStringField("placeOfMeasurementDescription", protokoll.messstelle().beschreibungAndereStelle());

            json.writeEndObject();
        }

        json.writeEndObject();
    }

}
