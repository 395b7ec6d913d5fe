/*
 * Writes one curve as one JSON object through a streaming Jackson generator. Two public entry
 * points feed one private method. The bare-curve variant passes three empty Optionals, so only the
 * curve's own metadata is written. The Kurvendaten variant also supplies curve points and forced
 * points. When curve data are given and flagged nhn, point levels come from the
 * Abflusskurvendaten's Wvon at the curve's last validity time; otherwise they are written in
 * centimetres. The generator must be where a value is allowed, such as inside an array or after a
 * field name.
 */
package luwa.marlin.waterfall.json.abflusskurve;

import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;
import java.util.Optional;

import javax.measure.MetricPrefix;

import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.waterfall.domain.Abflusskurve;
import luwa.marlin.waterfall.domain.Datenpunkt;
import luwa.marlin.waterfall.domain.Kurvendaten;
import luwa.marlin.waterfall.http.handler.Abflusskurvendaten;
import luwa.marlin.waterfall.json.JsonHelpers;

import static tech.units.indriya.unit.Units.METRE;

public class AbflusskurveSerializer {

    /**
     * Writes only the curve's own fields: with no points, no forced points and no curve data, the
     * values, forced_points, lastValidDate and pnpDateByLastValidDate fields never appear.
     */
    public static void writeCurve(JsonGenerator json, Abflusskurve abflusskurve) throws IOException {
        writeCurve(json, abflusskurve, Optional.empty(), Optional.empty(), Optional.empty());
    }

    /**
     * Points and forced points are always wrapped in Optional.of, so both arrays are written,
     * empty when the curve has none; abflusskurvendaten alone decides the nhn handling.
     */
    public static void writeCurve(JsonGenerator json, Kurvendaten kurvendaten,
                                  Optional<Abflusskurvendaten> abflusskurvendaten) throws IOException {
        writeCurve(json, kurvendaten.abflusskurve(), Optional.of(kurvendaten.punkte()),
                Optional.of(kurvendaten.zwangspunkte()), abflusskurvendaten);
    }

    /**
     * @param json                 JsonWriter
     * @param abflusskurve         Abflusskurve
     * @param kurvenpunkte         Can be absent, when only the curve information should be written
     * @param zwangspunkte         Can be absent, when only the curve information should be written
     * @param abflusskurvendaten   We use this, for knowing, if the curve is over NHN.
     *                             If so, we calculate the water level based on
     *                             that.
     * @throws IOException On json problems
     */
    private static void writeCurve(JsonGenerator json, Abflusskurve abflusskurve,
                                   Optional<Iterable<Datenpunkt>> kurvenpunkte,
                                   Optional<Iterable<Datenpunkt>> zwangspunkte,
                                   Optional<Abflusskurvendaten> abflusskurvendaten) throws IOException {
        json.writeStartObject();
        JsonHelpers.writeNullableNumberField(json, "id", abflusskurve.id());
        json.writeNumberField("station", abflusskurve.messtellenNummer());
        json.writeStringField("name", abflusskurve.name());

        // Both lookups flatMap over the curve data and then over the curve id, so each is empty
        // unless both are present and the lookup finds a value for that id.
        var letzteGültigkeit = abflusskurvendaten.flatMap(daten -> abflusskurve.id()
                .flatMap(daten::letzterGültigkeitszeitpunkt));
        var pnpZeitpunkt = abflusskurvendaten.flatMap(daten -> abflusskurve.id()
                .flatMap(daten::pnpDatum));

        // In case we have a curve over NHN we want to add two additional
        // fields to our api response:
        // * Date of validity of the curve
        // * Date of pnp, based on the date of validity
        if (abflusskurvendaten.isPresent() && abflusskurvendaten.get().nhn()) {
            // Each date field is written on its own; a missing date omits its field instead of
            // writing null.
            if (letzteGültigkeit.isPresent()) {
                json.writeStringField("lastValidDate", JsonHelpers.dateFormatGerman.format(letzteGültigkeit.get()));
            }

            if (pnpZeitpunkt.isPresent()) {
                json.writeStringField("pnpDateByLastValidDate", JsonHelpers.dateFormatGerman.format(pnpZeitpunkt.get()));
            }
        }

        json.writeStringField("comment", abflusskurve.bemerkung());

        // last_check is a nested object of epoch milliseconds plus the organisation, and is left
        // out entirely when the curve has no check.
        var lastCheck = abflusskurve.letztePrüfung();
        if (lastCheck.isPresent()) {
            json.writeObjectFieldStart("last_check");
            json.writeNumberField("checked_until", lastCheck.get().geprüftBis().toInstant().toEpochMilli());
            json.writeNumberField("checked_at", lastCheck.get().geprüftWann().toInstant().toEpochMilli());
            json.writeStringField("checked_by_organization", lastCheck.get().geprüftVonOrganisationseinheiten());
            json.writeEndObject();
        }

        // locked_at appears only for curves with a lock date, as epoch milliseconds.
        var sperrDatum = abflusskurve.sperrDatum();
        if (sperrDatum.isPresent()) {
            json.writeNumberField("locked_at", sperrDatum.get().toInstant().toEpochMilli());
        }
        json.writeBooleanField("was_valid", abflusskurve.warMalGültig());

        // x is the discharge in cubic metres per second, converted from whatever unit Q carries.
        if (kurvenpunkte.isPresent()) {
            json.writeArrayFieldStart("values");
            for (var punkt : kurvenpunkte.get()) {
                json.writeStartObject();
                json.writeNumberField("x", punkt.Q().to(Units.CUBIC_METRE_PER_SECOND).getValue().doubleValue());

                // For nhn curves y comes from Wvon at the last validity time, and a point gets no
                // y when that time is absent; otherwise y is the level in whole centimetres, e.g.
                // 1.234 m gives 123.4 cm, which Math.round turns into 123.
                if (abflusskurvendaten.isPresent() && abflusskurvendaten.get().nhn()) {
                    if (letzteGültigkeit.isPresent()) {
                        json.writeNumberField("y", abflusskurvendaten.get().Wvon(punkt.W(), letzteGültigkeit.get()));
                    }
                } else {
                    json.writeNumberField("y", Math.round(punkt.W()
                            .to(MetricPrefix.CENTI(METRE))
                            .getValue()
                            .doubleValue()));
                }

                json.writeEndObject();
            }
            json.writeEndArray();
        }

        // Forced points ignore the nhn flag: y is the level converted to centimetres and written
        // as the double from the conversion, without Math.round.
        if (zwangspunkte.isPresent()) {
            json.writeArrayFieldStart("forced_points");
            for (var punkt : zwangspunkte.get()) {
                json.writeStartObject();
                json.writeNumberField("x", punkt.Q().to(Units.CUBIC_METRE_PER_SECOND).getValue().doubleValue());
                json.writeNumberField("y", punkt.W().to(MetricPrefix.CENTI(METRE)).getValue().doubleValue());
                json.writeEndObject();
            }
            json.writeEndArray();
        }
        json.writeEndObject();
    }

}
