/*
 * Writes the whole response for one station's curve data as a single JSON object: station details,
 * the nhn flag, every curve, current and old measurements, filter groups, flow statistics and the
 * supporting points of each project group. The same Abflusskurvendaten instance goes to the curve
 * serializer and to both measurement serializers, which take it as their water-level conversion.
 * As a result, the y values of curves and measurements come from the same source. Everything goes
 * through one generator in a fixed order, so each start call must be matched by its end call
 * before the next field.
 */
package luwa.marlin.waterfall.json.abflusskurve;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Optional;

import javax.measure.MetricPrefix;

import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.waterfall.domain.AbflussmessungMitErfassungsprotokoll;
import luwa.marlin.waterfall.domain.Kurvendaten;
import luwa.marlin.waterfall.http.handler.Abflusskurvendaten;
import luwa.marlin.waterfall.json.JsonSerializer;
import luwa.marlin.waterfall.json.abflussmessung.AbflussmessungBIBERSerializer;
import luwa.marlin.waterfall.json.abflussmessung.AbflussmessungSerializer;
import luwa.marlin.waterfall.json.filter.FiltergruppeSerializer;

import static tech.units.indriya.unit.Units.METRE;

public class AbflusskurvendatenSerializer implements JsonSerializer<Abflusskurvendaten> {

    @Override
    public void write(JsonGenerator json, Abflusskurvendaten abflusskurvendaten) throws IOException {
        json.writeStartObject();

        json.writeObjectFieldStart("station");
        json.writeNumberField("id", abflusskurvendaten.messstellenNummer());
        // location and bodyOfWater fall back to the literal "Unbekannt" when no station record is
        // present, so both fields are written either way.
        json.writeStringField("location", abflusskurvendaten.messstelle()
                .isPresent() ? abflusskurvendaten.messstelle().get().standort() : "Unbekannt");
        json.writeStringField("bodyOfWater", abflusskurvendaten.messstelle()
                .isPresent() ? abflusskurvendaten.messstelle().get().gewässer() : "Unbekannt");
        json.writeEndObject();

        json.writeBooleanField("nhn", abflusskurvendaten.nhn());

        json.writeArrayFieldStart("curves");
        // Each curve is written with its points and forced points and with the whole curve data.
        // This gives the curve serializer the nhn flag and the validity and pnp lookups.
        for (Kurvendaten kurvendaten : abflusskurvendaten.kurvendaten()) {
            AbflusskurveSerializer.writeCurve(json, kurvendaten, Optional.of(abflusskurvendaten));
        }
        json.writeEndArray();

        // The array is opened and closed here, while the helper writes only its elements, skipping
        // measurements without results.
        json.writeArrayFieldStart("am");
        schreibeAbflussmessungen(json, abflusskurvendaten);
        json.writeEndArray();

        // The BIBER serializer writes the value of am_old after this field name; it receives the
        // curve data as its water-level conversion.
        json.writeFieldName("am_old");
        new AbflussmessungBIBERSerializer(abflusskurvendaten).write(json, abflusskurvendaten.alteAbflussmessungenAusBIBER());

        json.writeFieldName("filtergruppen");
        new FiltergruppeSerializer().write(json, abflusskurvendaten.filtergruppen());

        // statistics always holds the keys mnq, mq and hq5. They are in cubic metres per second
        // when statistics exist, and explicit nulls otherwise.
        json.writeObjectFieldStart("statistics");
        if (abflusskurvendaten.statistik().isPresent()) {
            json.writeNumberField("mnq", abflusskurvendaten.statistik().get().MNQ().to(Units.CUBIC_METRE_PER_SECOND)
                    .getValue().doubleValue());
            json.writeNumberField("mq", abflusskurvendaten.statistik().get().MQ().to(Units.CUBIC_METRE_PER_SECOND)
                    .getValue().doubleValue());
            json.writeNumberField("hq5", abflusskurvendaten.statistik().get().HQ5().to(Units.CUBIC_METRE_PER_SECOND)
                    .getValue().doubleValue());
        } else {
            json.writeNullField("mnq");
            json.writeNullField("mq");
            json.writeNullField("hq5");
        }
        json.writeEndObject();

        // Nests projects, their groups and each group's points; a point without a name gets an
        // empty string.
        json.writeArrayFieldStart("supporting_points");
        for (var projekt : abflusskurvendaten.projekteWQPunkte()) {
            json.writeStartObject();
            json.writeNumberField("project_id", projekt.id());
            json.writeStringField("project_name", projekt.name());
            json.writeArrayFieldStart("groups");
            for (var gruppe : projekt.gruppen()) {
                json.writeStartObject();
                json.writeNumberField("group_id", gruppe.id());
                json.writeStringField("group_name", gruppe.name());
                json.writeStringField("group_comment", gruppe.bemerkung());

                json.writeArrayFieldStart("points");
                for (var stützstelle : gruppe.stützstellen()) {
                    json.writeStartObject();
                    json.writeStringField("name", stützstelle.name().orElse(""));
                    // With nhn the level goes into y, computed by Wvon against the current time
                    // for each point; otherwise it goes into w in centimetres. The key name
                    // therefore depends on the flag, while q is always in cubic metres per second.
                    if(abflusskurvendaten.nhn()) {
                        ZonedDateTime bezugszeitpunkt = ZonedDateTime.now();
                        json.writeNumberField("y", abflusskurvendaten.Wvon(stützstelle.W(), bezugszeitpunkt));
                    } else {
                        json.writeNumberField("w", stützstelle.W().to(MetricPrefix.CENTI(METRE)).getValue().doubleValue());
                    }
                    json.writeNumberField("q", stützstelle.Q().to(Units.CUBIC_METRE_PER_SECOND).getValue().doubleValue());
                    json.writeEndObject();
                }
                json.writeEndArray();
                json.writeEndObject();
            }
            json.writeEndArray();
            json.writeEndObject();
        }
        json.writeEndArray();

        json.writeEndObject();
    }

    /**
     * Writes array elements only; the caller opens and closes the am array around this call.
     */
    private static void schreibeAbflussmessungen(JsonGenerator json,
                                                 Abflusskurvendaten abflusskurvendaten) throws IOException {
        List<AbflussmessungMitErfassungsprotokoll> abflussmessungenMitErfassungsprotokollen = abflusskurvendaten.abflussmessungen();

        // Write all Abflussmessungen
        for (var abflussmessungMitErfassungsprotokoll : abflussmessungenMitErfassungsprotokollen) {
            var abflussmessung = abflussmessungMitErfassungsprotokoll.abflussmessung();

            // Skip measurements without result
            if (abflussmessung.ergebnisse().isEmpty()) {
                continue;
            }

            // The filter above is needed because AbflussmessungSerializer calls get() on the
            // results; the capture protocol, possibly empty, is passed through unchanged.
            var erfassungsprotokoll = abflussmessungMitErfassungsprotokoll.erfassungsprotokoll();
            new AbflussmessungSerializer(erfassungsprotokoll, abflusskurvendaten).write(json, abflussmessung);
        }
    }
}
