/*
 * Integration tests for the /curves route, run against the shared TestServer and its database.
 * insertRows first deletes every row this class can create, chosen by the id range 33100–33119 and
 * the stations 3310–3313, 9800001 and 9800002. It then inserts the base data for station 3310, so
 * each run starts from the same state. The other two tests add their own rows; those rows stay
 * until the deletes of the next run. Each response is read as a JSON tree and checked field by
 * field.
 */
package luwa.marlin.waterfall.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AbflusskurvenTest {

    @BeforeAll
    static void insertRows() throws Exception {
        // The whole script runs in one execute call. The deletes come first so that the inserts
        // never meet rows left by an earlier run. Values are positional, so each insert must
        // follow its table's column order.
        TestServer.sql("""
                delete from v_stammdaten_pegel where messtellen_nr in (3310, 3311);
                delete from v_stammdaten_pegelnullpunkt where messtellen_nr = 3311;
                delete from ak where id between 33100 and 33119;
                delete from ak_wert where kurve between 33100 and 33119;
                delete from ak_zwangspunkt where kurve between 33100 and 33119;
                delete from ak_pruefung where kurve between 33100 and 33119;
                delete from ak_gueltigkeit where messtellen_nr in (3310, 3311);
                delete from qm_abflussmessung where messtellen_nr in (3310, 3311);
                delete from qm_erfassungsprotokoll where abflussmessung between 33100 and 33119;
                delete from qm_pruefstatus where id = 3310;
                delete from qm_qualitaet where id = 3310;
                delete from qm_messart where id = 3310;
                delete from qm_messquerschnitt where id = 3310;
                delete from qm_filtergruppe where id = 3310;
                delete from v_pegeldaten_messungen_biber where messtellen_nr in (3310, 3311);
                delete from stuetzpunkte where messtellen_nr in (3310, 3311);
                delete from stuetzpunkte_gruppe where id = 3310;
                delete from stuetzpunkte_projekt where id = 3310;
                delete from v_pegeldaten_users where id = 3310;
                delete from hq_nq_regionalisierung where messtellen_nr in (3312, 9800001, 9800002);
                delete from v_pegeldaten_feinvalid_stats where messtellen_nr in (3312, 9800001, 9800002);
                delete from v_pegeldaten_regionalisierung where messtellen_nr in (3312, 3313, 9800001, 9800002);

                insert into v_stammdaten_pegel values (3310, 'Talheim', 'Neckar');
                insert into v_pegeldaten_users values (3310, 'Referat 53');
                insert into ak values (33101, 3310, 'RPF 1', 'erste', '2020-03-01 12:00', null),
                    (33102, 3310, 'RPF 2', 'zweite', null, null);
                insert into ak_wert values (33101, 100.4, 5.5), (33101, 50, 1.25), (33102, 80, 2);
                insert into ak_zwangspunkt values (33101, 75.5, 3);
                insert into ak_pruefung values (33101, 33101, '2019-01-01', 3310, '2019-06-30', 0, 'alt'),
                    (33102, 33101, '2021-01-01', 3310, '2021-06-30', 1, 'neu');
                insert into ak_gueltigkeit values (33101, 3310, 33101, null, '2001-01-01', null, '');
                insert into qm_pruefstatus values (3310, 'geprüft', 1);
                insert into qm_qualitaet values (3310, 'gut');
                insert into qm_messart values (3310, 'ADCP');
                insert into qm_messquerschnitt values (3310, 'Brücke');
                insert into qm_abflussmessung values
                    (33101, 3310, '2018-05-01 10:00', 12.5, 140, 20.5, 0.61, 18, 3310, 3310, 'Hochwasser'),
                    (33102, 3310, '2018-06-01 10:00', null, null, null, null, null, 3310, 3310, 'nicht ausgewertet');
                insert into qm_erfassungsprotokoll values (33101, '2018-05-01 09:30', '2018-05-01 10:30', 3310, 3310, 'oberhalb');
                insert into qm_filtergruppe values (3310, 'Geprüfte', '#00ff00', '{3310}', 'oder', '{1,2}', 'nur geprüfte');
                insert into v_pegeldaten_messungen_biber values
                    (3310, '1995-04-02 08:00', 120, 9.5, 15, 0.63, 14, 'bestätigt', null, 'alt'),
                    (3310, '1996-04-02 08:00', 130, 9.9, 15, 0.66, 14, 'verworfen', 'Q-Win', '');
                insert into stuetzpunkte_projekt values (3310, 'HWGK 2016');
                insert into stuetzpunkte_gruppe values (3310, 3310, 'Hydraulik', 'berechnet', 0);
                insert into stuetzpunkte values (3310, 3310, 'HQ100', 250.5, 85.3), (3310, 3310, 'HQ10', 210, 48.8);
                """);
    }

    @Test
    void curvesGatherAllDataOfTheStation() throws Exception {
        // Curve 99999 has no ak row, so the response should skip it and keep the two known curves
        // in the requested order.
        HttpResponse<String> response = TestServer.get("/curves?station=3310&curves=33101,99999,33102");
        // The route must allow any origin through the CORS header.
        assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        JsonNode json = new ObjectMapper().readTree(response.body());

        assertEquals("Talheim", json.at("/station/location").asText());
        assertEquals("Neckar", json.at("/station/bodyOfWater").asText());
        // nhn is false when the query has no nhn parameter.
        assertFalse(json.get("nhn").asBoolean());

        JsonNode curves = json.get("curves");
        assertEquals(2, curves.size());
        JsonNode first = curves.get(0);
        assertEquals(33101, first.get("id").asLong());
        assertEquals("RPF 1", first.get("name").asText());
        // The last check is the later of curve 33101's two ak_pruefung rows. The value is that
        // row's end date at midnight UTC, in epoch milliseconds. The organisation is the
        // v_pegeldaten_users name for id 3310.
        assertEquals(1625011200000L, first.at("/last_check/checked_until").asLong());
        assertEquals("Referat 53", first.at("/last_check/checked_by_organization").asText());
        // locked_at is the ak row's lock time read as UTC, in epoch milliseconds; the stored 12:00
        // shows up as a noon value.
        assertEquals(1583064000000L, first.get("locked_at").asLong());
        // was_valid is true for 33101, which has an ak_gueltigkeit row, and false for 33102, which
        // has none. 33102 also has no ak_pruefung row and so gets no last_check key.
        assertTrue(first.get("was_valid").asBoolean());
        // ak_wert's second column becomes y and its third becomes x. Points come out in ascending
        // x, and the stored 100.4 is written as the whole number 100.
        assertEquals("[{\"x\":1.25,\"y\":50},{\"x\":5.5,\"y\":100}]", first.get("values").toString());
        // Forced points keep fractions on both axes: y stays 75.5, and x 3 is written as 3.0.
        assertEquals("[{\"x\":3.0,\"y\":75.5}]", first.get("forced_points").toString());
        assertEquals(33102, curves.get(1).get("id").asLong());
        assertFalse(curves.get(1).get("was_valid").asBoolean());
        assertFalse(curves.get(1).has("last_check"));

        JsonNode am = json.get("am");
        // Only one of the two qm_abflussmessung rows appears; the one left out has all its
        // measured values null.
        assertEquals(1, am.size());
        assertEquals(12.5, am.at("/0/x").asDouble());
        assertEquals(140, am.at("/0/y").asDouble());
        assertTrue(am.at("/0/checkStatus/isChecked").asBoolean());
        // Quality, measurement type and place of measurement are names looked up through the 3310
        // ids stored in the measurement and in its qm_erfassungsprotokoll row.
        assertEquals("gut", am.at("/0/quality/name").asText());
        assertEquals("ADCP", am.at("/0/protocol/measurementType/name").asText());
        assertEquals("Brücke", am.at("/0/protocol/placeOfMeasurement/name").asText());
        assertEquals("oberhalb", am.at("/0/protocol/placeOfMeasurementDescription").asText());

        JsonNode amOld = json.get("am_old");
        // Of the two biber rows, only the first is returned. Its date is a plain day, and its y
        // equals the stored 120.
        assertEquals(1, amOld.size());
        assertEquals("1995-04-02", amOld.at("/0/date").asText());
        assertEquals(120, amOld.at("/0/y").asDouble());
        // The row's null app column is expected as an empty string.
        assertEquals("", amOld.at("/0/app").asText());

        // The list may hold groups other than 3310, so the test searches for that group by id. If
        // it were missing, the next line would throw NullPointerException.
        JsonNode filtergruppe = null;
        for (JsonNode gruppe : json.get("filtergruppen")) {
            if (gruppe.get("id").asInt() == 3310) {
                filtergruppe = gruppe;
            }
        }
        // The array columns '{3310}' and '{1,2}' become JSON number arrays, with the text 'oder'
        // between them as verknuepfung.
        assertEquals("{\"pruefstatusIds\":[3310],\"verknuepfung\":\"oder\",\"qualitaetIds\":[1,2]}",
                filtergruppe.get("bedingungen").toString());

        // Station 3310 is in no statistics table, so mq is present as JSON null rather than
        // absent.
        assertTrue(json.at("/statistics/mq").isNull());

        assertEquals("HWGK 2016", json.at("/supporting_points/0/project_name").asText());
        assertEquals("Hydraulik", json.at("/supporting_points/0/groups/0/group_name").asText());
        // Points come out as HQ10 then HQ100, the reverse of the insert order, with w and q as
        // decimals.
        assertEquals("[{\"name\":\"HQ10\",\"w\":210.0,\"q\":48.8},{\"name\":\"HQ100\",\"w\":250.5,\"q\":85.3}]",
                json.at("/supporting_points/0/groups/0/points").toString());
    }

    @Test
    void nhnModeConvertsWithTheGaugeZeroValidAtEachTime() throws Exception {
        // Station 3311 gets two gauge-zero rows. The first is in m and carries a further value of
        // 100.0; the second is 20150 cm, that is 201.5 m. Curve 33111 has a closed validity, 33112
        // an open one starting where the first ends, and 33113 none. The supporting point reuses
        // group 3310 from insertRows.
        TestServer.sql("""
                insert into v_stammdaten_pegelnullpunkt values
                    (3311, '2000-01-01', 99.5, 'DHHN12', 'm', 100.0),
                    (3311, '2015-01-01', 20150, 'DHHN12', 'cm', null);
                insert into ak values (33111, 3311, 'alt', '', null, null), (33112, 3311, 'aktuell', '', null, null),
                    (33113, 3311, 'nie gültig', '', null, null);
                insert into ak_wert values (33111, 50, 1), (33112, 50, 1), (33113, 50, 1);
                insert into ak_gueltigkeit values (33111, 3311, 33111, null, '2001-01-01', '2010-06-30', ''),
                    (33112, 3311, 33112, null, '2010-06-30', null, '');
                insert into qm_abflussmessung values (33111, 3311, '2012-05-01 10:00', 2, 30, 4, 0.5, 8, null, null, '');
                insert into v_pegeldaten_messungen_biber values (3311, '2016-04-02 08:00', 40, 3, 5, 0.6, 9, 'unbestätigt', '', '');
                insert into stuetzpunkte values (3311, 3310, 'HQ5', 100, 10);
                """);
        // With nhn=true every expected W equals the gauge zero of its time in metres plus W/100.
        JsonNode json = TestServer.json("/curves?station=3311&curves=33111,33112,33113&nhn=true");

        assertTrue(json.get("nhn").asBoolean());
        JsonNode alt = json.at("/curves/0");
        // Both dates are dd.MM.yyyy text here, not epoch milliseconds.
        assertEquals("30.06.2010", alt.get("lastValidDate").asText());
        assertEquals("01.01.2000", alt.get("pnpDateByLastValidDate").asText());
        // 100.5 = 100.0 + 50/100. The first gauge-zero row's last value 100.0 fits this result;
        // its 99.5 does not.
        assertEquals(100.5, alt.at("/values/0/y").asDouble(), 1e-9);
        assertEquals("01.01.2015", json.at("/curves/1/pnpDateByLastValidDate").asText());
        // The open validity takes the later zero: 201.5 + 50/100 = 202.0.
        assertEquals(202.0, json.at("/curves/1/values/0/y").asDouble(), 1e-9);
        // 33113 has no validity, so it gets no lastValidDate and its value has no y.
        assertFalse(json.at("/curves/2").has("lastValidDate"));
        assertFalse(json.at("/curves/2/values/0").has("y"));

        // The measurement predates the second zero: 100.0 + 30/100 = 100.3.
        assertEquals(100.3, json.at("/am/0/y").asDouble(), 1e-9);
        // The biber row falls after the second zero: 201.5 + 40/100 = 201.9.
        assertEquals(201.9, json.at("/am_old/0/y").asDouble(), 1e-9);
        // The supporting point uses the later zero: 201.5 + 100/100 = 202.5.
        assertEquals(202.5, json.at("/supporting_points/0/groups/0/points/0/y").asDouble(), 1e-9);
    }

    @Test
    void statisticsComeFromTheFirstSourceThatHasTheStation() throws Exception {
        TestServer.sql("""
                insert into hq_nq_regionalisierung values (9800001, 1, 10, 100), (3312, 2, 20, 200);
                insert into v_pegeldaten_feinvalid_stats values (9800001, 3, 30, 300), (3312, 4, 40, 400), (9800002, 5, 50, 500);
                insert into v_pegeldaten_regionalisierung values (9800001, 6, 60, 600), (3312, 7, 70, 700),
                    (9800002, 8, 80, 800), (3313, 9, 90, 900);
                """);
        // 9800001 is in all three tables, and the expected values are those of
        // hq_nq_regionalisierung.
        assertEquals("{\"mnq\":1.0,\"mq\":10.0,\"hq5\":100.0}", TestServer.json("/curves?station=9800001&curves=1").get("statistics").toString());
        // 3312 is also in hq_nq_regionalisierung, yet the expected 40 comes from
        // v_pegeldaten_feinvalid_stats, so that first table is not used for this station.
        assertEquals(40.0, TestServer.json("/curves?station=3312&curves=1").at("/statistics/mq").asDouble());
        // 9800002 is absent from the first table and gets 50 from the second.
        assertEquals(50.0, TestServer.json("/curves?station=9800002&curves=1").at("/statistics/mq").asDouble());
        // 3313 is only in v_pegeldaten_regionalisierung, which gives 90.
        assertEquals(90.0, TestServer.json("/curves?station=3313&curves=1").at("/statistics/mq").asDouble());
    }
}
