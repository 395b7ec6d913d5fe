/*
 * Integration tests against the shared TestServer for the data routes other than /curves. They
 * cover validities, their history, the latest validity of each station, a curve's checks and
 * qualities, correction values and regressions. insertRows clears and then fills stations 3320 and
 * 3321 and the ids 33200–33219, so the class can run again on the same database. The last test
 * skips HTTP and reads regression points straight from the SQL repositories.
 */
package luwa.marlin.waterfall.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import luwa.marlin.database.PegeldatenDatenbank;
import luwa.marlin.waterfall.domain.regression.Regression;
import luwa.marlin.waterfall.repository.Repositories;
import luwa.marlin.waterfall.repository.sql.SqlRepositoryProvider;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RoutesTest {

    @BeforeAll
    static void insertRows() throws Exception {
        // The regression child rows are found through subqueries on ak_regression, so they are
        // deleted before ak_regression itself; once its rows are gone, the subqueries would find
        // nothing.
        TestServer.sql("""
                delete from ak where id between 33200 and 33219;
                delete from ak_gueltigkeit where messtellen_nr in (3320, 3321);
                delete from ak_gueltigkeit_aktualisierung where messtellen_nr = 3320;
                delete from ak_gueltigkeit_basis where messtellen_nr = 3320;
                delete from ak_pruefung where kurve = 33201;
                delete from ak_pruefung_grund where pruefung between 33200 and 33219;
                delete from sl_ak_pruefung_grund where id = 3320;
                delete from sl_hwgk_status where status = 3320;
                delete from ak_qualitaet where kurve = 33201;
                delete from w_korrektur where messtellen_nr = 3320;
                delete from ak_regression_abschnitt where regression_id in (select id from ak_regression where messtellen_nr = 3320);
                delete from ak_regression_am where messtellen_nr = 3320;
                delete from ak_regression_punkt where regression_id in (select id from ak_regression where messtellen_nr = 3320);
                delete from ak_regression where messtellen_nr = 3320;
                delete from v_pegeldaten_users where id = 3320;

                insert into v_pegeldaten_users values (3320, 'Referat 41');
                insert into ak values (33201, 3320, 'RPF 1', '', null, null), (33202, 3320, 'RPF 2', '', null, null),
                    (33203, 3320, 'gelöscht', '', null, 3320), (33211, 3321, 'IV', '', null, null);
                insert into ak_gueltigkeit values
                    (33202, 3320, 33202, null, '2015-01-01', null, 'offen'),
                    (33201, 3320, 33201, 33202, '2010-01-01', '2015-01-01', 'Übergang'),
                    (33211, 3321, 33211, null, '2012-03-04 05:06', null, '');
                insert into ak_gueltigkeit_aktualisierung values
                    (33201, 3320, 3320, 'neu', '2016-01-01', null, '2010-01-01', null, 33201, null, 'a'),
                    (33202, 3320, 99, 'geändert', '2017-01-01', '2010-01-01', '2011-01-01', '2015-01-01', 33201, 33202, 'b');
                insert into ak_gueltigkeit_basis values
                    (33201, 3320, '2009-01-01', '2001-01-01', '2005-01-01', 33201, null, 'erste'),
                    (33202, 3320, '2009-01-01', '2005-01-01', null, 33202, null, 'zweite');
                insert into ak_pruefung values (33201, 33201, '2019-01-01', 3320, '2019-06-30', 0, 'alt'),
                    (33202, 33201, '2021-01-01', 3320, '2021-06-30', 1, 'neu');
                insert into sl_ak_pruefung_grund values (3320, 'Hochwasser');
                insert into sl_hwgk_status values (3320, 'offen');
                insert into ak_pruefung_grund values (33202, 3320, '2020-12-24', 'HW Dez', 'Pegel', 3320);
                insert into ak_qualitaet values (33201, 33201, '2020-01-01', 3320, 1, 2, 3, 4, 5, 2, 'gut'),
                    (33202, 33201, '2021-01-01', null, 5, 4, 3, 2, 1, null, 'offen');
                insert into w_korrektur values (33201, 3320, -3, '2010-01-01', '2012-01-01'), (33202, 3320, 2.5, '2012-01-01', null);
                insert into ak_regression values (33201, 3320, 'R Mitte'), (33202, 3320, 'R Anfang');
                insert into ak_regression_abschnitt values (33201, 'v', 120, 300), (33201, 'A', 80, 120), (33202, 'A', 0, 80);
                insert into ak_regression_am values (33201, 3320, '2018-01-01');
                insert into ak_regression_punkt values (33201, 100, 'A', 12.5);
                """);
    }

    @Test
    void validitiesListCurvesAndPeriods() throws Exception {
        JsonNode json = TestServer.json("/validities?station=3320");
        // Three ak rows belong to 3320, but only two curves are expected. The left-out row,
        // 'gelöscht', is the one with a non-null last column.
        assertEquals(2, json.get("curves").size());
        JsonNode validities = json.get("validities");
        assertEquals(2, validities.size());
        // Validities come ordered by start, although they were inserted the other way round.
        // Timestamps are ISO text in UTC.
        assertEquals("2010-01-01T00:00Z", validities.at("/0/fromDate").asText());
        // A closed validity names its successor curve and its end; for the open one both are JSON
        // null.
        assertEquals(33202, validities.at("/0/toCurve").asLong());
        assertEquals("2015-01-01T00:00Z", validities.at("/0/toDate").asText());
        assertTrue(validities.at("/1/toDate").isNull());
        assertTrue(validities.at("/1/toCurve").isNull());
    }

    @Test
    void validityHistoryIsNewestFirst() throws Exception {
        JsonNode json = TestServer.json("/validities_history?station=3320");
        JsonNode aktualisierungen = json.get("aktualisierungen");
        assertEquals(2, aktualisierungen.size());
        // The 'geändert' entry, the newer of the two, comes first.
        assertEquals("geändert", aktualisierungen.at("/0/type").asText());
        // Its editor id 99 has no v_pegeldaten_users row and comes out as an empty string, while
        // id 3320 resolves to the organisation name.
        assertEquals("", aktualisierungen.at("/0/editedBy").asText());
        assertEquals("2010-01-01T00:00Z", aktualisierungen.at("/0/oldFromDate").asText());
        assertEquals("Referat 41", aktualisierungen.at("/1/editedBy").asText());
        // A 'neu' entry has no old period, so oldFromDate is null.
        assertTrue(aktualisierungen.at("/1/oldFromDate").isNull());
        JsonNode basis = json.get("basis");
        assertEquals(2, basis.size());
        // Both basis rows share their first date; 'zweite', whose period starts later, comes
        // first.
        assertEquals("zweite", basis.at("/0/comment").asText());
        assertTrue(basis.at("/0/toDate").isNull());
        assertEquals("2005-01-01T00:00Z", basis.at("/1/toDate").asText());
    }

    @Test
    void latestValiditiesGiveEachStationItsLatestPeriod() throws Exception {
        // Stations are passed as a comma list and each gets one entry. No order is asserted, so
        // the loop checks each entry by its station.
        JsonNode validities = TestServer.json("/latest_validities?stations=3320,3321").get("validities");
        assertEquals(2, validities.size());
        for (JsonNode validity : validities) {
            if (validity.get("station").asLong() == 3320) {
                assertEquals("RPF 2", validity.get("curveName").asText());
                // The latest period of 3320 is the open one of curve 33202, not the earlier closed
                // one.
                assertEquals("2015-01-01T00:00Z", validity.get("fromDate").asText());
            } else {
                assertEquals("IV", validity.get("curveName").asText());
                // The hours and minutes of the stored start are kept.
                assertEquals("2012-03-04T05:06Z", validity.get("fromDate").asText());
            }
            assertTrue(validity.get("toDate").isNull());
        }
    }

    @Test
    void checksAndQualitiesAreNewestFirst() throws Exception {
        JsonNode json = TestServer.json("/checks_and_qualities?curve=33201");
        JsonNode checks = json.get("checks");
        assertEquals(2, checks.size());
        // Checks come newest first.
        assertEquals("2021-06-30T00:00Z", checks.at("/0/checked_until").asText());
        // leave_current_curve is true for the row stored with 1.
        assertTrue(checks.at("/0/leave_current_curve").asBoolean());
        // checked_by_role is the v_pegeldaten_users name for the check's id 3320.
        assertEquals("Referat 41", checks.at("/0/checked_by_role").asText());
        // A reason joins its ak_pruefung_grund row with its name from sl_ak_pruefung_grund and its
        // status text from sl_hwgk_status.
        assertEquals("{\"id\":3320,\"name\":\"Hochwasser\",\"date\":\"2020-12-24T00:00Z\",\"free_text\":\"HW Dez\",\"source\":\"Pegel\",\"status\":\"offen\"}",
                checks.at("/0/reasons/0").toString());
        // A check without reasons still carries an empty reasons array.
        assertEquals(0, checks.at("/1/reasons").size());
        JsonNode qualities = json.get("qualities");
        assertEquals(2, qualities.size());
        // Qualities are newest first as well, and the newer row's null rating stays JSON null.
        assertEquals(5, qualities.at("/0/q1").asInt());
        assertTrue(qualities.at("/0/rating").isNull());
        assertEquals(2, qualities.at("/1/rating").asInt());
    }

    @Test
    void korrekturwerteGiveDeltaWInCentimetres() throws Exception {
        JsonNode korrekturwerte = TestServer.json("/korrekturwerte?station=3320").get("w_korrekturwerte");
        assertEquals(2, korrekturwerte.size());
        // Correction values keep their sign and fraction and come ordered by start; the open one
        // has a null toDate.
        assertEquals(-3.0, korrekturwerte.at("/0/deltaW").asDouble());
        assertEquals("2012-01-01T00:00Z", korrekturwerte.at("/0/toDate").asText());
        assertEquals(2.5, korrekturwerte.at("/1/deltaW").asDouble());
        assertTrue(korrekturwerte.at("/1/toDate").isNull());
    }

    @Test
    void regressionsComeWithTheirWRanges() throws Exception {
        JsonNode regressions = TestServer.json("/regressions?station=3320").get("regressions");
        assertEquals(2, regressions.size());
        // 'R Anfang' comes first, although it was inserted second.
        assertEquals("R Anfang", regressions.at("/0/name").asText());
        // Within a regression, sections come in ascending w_start rather than insert order, with w
        // values as decimals.
        assertEquals("[{\"parameter\":\"A\",\"w_start\":80.0,\"w_end\":120.0},{\"parameter\":\"v\",\"w_start\":120.0,\"w_end\":300.0}]",
                regressions.at("/1/regressions").toString());
    }

    @Test
    void regressionPointsKeepTheirFraction() throws Exception {
        // The data source comes from the same environment-configured database. try-with-resources
        // closes the Repositories, and that closes its connection.
        try (Repositories repositories = new SqlRepositoryProvider(PegeldatenDatenbank.fromSystemEnvironment().createAsDataSource()).connect()) {
            List<Regression> regressions = repositories.abflusskurvenRepository().regressionen(3320);
            // Index 1 is 'R Mitte', matching the HTTP order; its point value 12.5 must keep its
            // fraction.
            assertEquals(12.5, regressions.get(1).points().get(0).value());
        }
    }
}
