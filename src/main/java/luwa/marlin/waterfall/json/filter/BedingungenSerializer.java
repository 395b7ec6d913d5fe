/*
 * Writes a Bedingungen value as one JSON object through a Jackson JsonGenerator, in a fixed field
 * order: the pruefstatusIds array, the verknuepfung key as a string, then the qualitaetIds array.
 * writeIdsField writes each id collection as a named array of numbers.
 */
package luwa.marlin.waterfall.json.filter;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import luwa.marlin.qmeasurement.domain.filter.Bedingungen;
import luwa.marlin.waterfall.json.JsonSerializer;

public class BedingungenSerializer implements JsonSerializer<Bedingungen> {

    @Override
    public void write(JsonGenerator json, Bedingungen bedingungen) throws IOException {
        json.writeStartObject();
        writeIdsField(json, "pruefstatusIds", bedingungen.prüfstatusIds());
        json.writeStringField("verknuepfung", bedingungen.verknüpfung().key());
        writeIdsField(json, "qualitaetIds", bedingungen.qualitätIds());
        json.writeEndObject();
    }

    private void writeIdsField(JsonGenerator json, String fieldName, Iterable<Integer> ids) throws IOException {
        json.writeArrayFieldStart(fieldName);
        // An empty collection still produces the field, as an empty array.
        for (Integer id : ids) {
            json.writeNumber(id);
        }
        json.writeEndArray();
    }
}
