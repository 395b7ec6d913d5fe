/*
 * Writes a Filtergruppe as a JSON object with id, name, farbe, the nested conditions and
 * beschreibung. The nested object is handed to a new BedingungenSerializer on the same generator.
 */
package luwa.marlin.waterfall.json.filter;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

import luwa.marlin.qmeasurement.domain.filter.Filtergruppe;
import luwa.marlin.waterfall.json.JsonSerializer;

public class FiltergruppeSerializer implements JsonSerializer<Filtergruppe> {

    @Override
    public void write(JsonGenerator json, Filtergruppe filtergruppe) throws IOException {
        json.writeStartObject();
        json.writeNumberField("id", filtergruppe.id());
        json.writeStringField("name", filtergruppe.name());
        json.writeStringField("farbe", filtergruppe.farbe());
        // The key must be written before the nested serializer opens its object, because Jackson
        // rejects an object start inside an object that has no field name.
        json.writeFieldName("bedingungen");
        new BedingungenSerializer().write(json, filtergruppe.bedingungen());
        json.writeStringField("beschreibung", filtergruppe.beschreibung());
        json.writeEndObject();
    }
}
