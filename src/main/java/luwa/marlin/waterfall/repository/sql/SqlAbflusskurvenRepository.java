/*
 * Reads discharge-curve data from a relational database through one JDBC Connection given at
 * construction, and turns rows into domain objects. Each public method prepares one parameterized
 * query, binds a curve id or station number, and maps every row. W values become lengths in
 * centimetres and Q values become cubic metres per second. Several methods call private helpers
 * for each row, so one call can issue many further queries: curve loading counts validity
 * references, regressions load ranges, measurements and points, and curve checks load their
 * reasons. Statements and result sets close through try-with-resources, while the connection is
 * never closed here and stays with the caller.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.measure.MetricPrefix;
import javax.measure.quantity.Length;

import luwa.marlin.logging.Logger;
import luwa.marlin.qmeasurement.domain.units.Abfluss;
import luwa.marlin.sql.SqlHelpers;
import luwa.marlin.waterfall.domain.Abflusskurve;
import luwa.marlin.waterfall.domain.Datenpunkt;
import luwa.marlin.waterfall.domain.Gruppe;
import luwa.marlin.waterfall.domain.KurvenbereichsQualitaet;
import luwa.marlin.waterfall.domain.Kurvenpruefung;
import luwa.marlin.waterfall.domain.KurvenpruefungErgebnis;
import luwa.marlin.waterfall.domain.KurvenpruefungsGrund;
import luwa.marlin.waterfall.domain.Kurvenqualitaet;
import luwa.marlin.waterfall.domain.Projekt;
import luwa.marlin.waterfall.domain.PrueferOrganisationseinheiten;
import luwa.marlin.waterfall.domain.Stuetzstelle;
import luwa.marlin.waterfall.domain.regression.Regression;
import luwa.marlin.waterfall.domain.regression.RegressionMeasurement;
import luwa.marlin.waterfall.domain.regression.RegressionParameter;
import luwa.marlin.waterfall.domain.regression.RegressionPoint;
import luwa.marlin.waterfall.domain.regression.RegressionWRange;
import luwa.marlin.waterfall.repository.AbflusskurvenRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;
import tech.units.indriya.unit.Units;

public class SqlAbflusskurvenRepository implements AbflusskurvenRepository {
    /**
     * Shared by every query in this class; it is not opened, committed or closed here, so its
     * lifetime and transaction state belong to whoever passed it in.
     */
    private final Connection connection;

    public SqlAbflusskurvenRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public Optional<Abflusskurve> abflusskurve(long abflusskurvenId) throws SQLException {
        // The left joins keep a curve that has no check rows, and the null test lets it through;
        // the subquery keeps only the check with the latest geprueft_bis for that curve. Unlike
        // abflusskurven, this lookup does not filter out curves with geloescht_von set.
        try (PreparedStatement curveData = connection.prepareStatement("" +
                "select " +
                "k.messtellen_nr, k.kurve, k.bemerkung, " +
                "p.geprueft_bis as checked_until, " +
                "p.geprueft_am as checked_at, " +
                "u.organisationseinheiten as checked_org, " +
                "k.gesperrt_am " +
                "from ak k " +
                "left outer join ak_pruefung p on k.id=p.kurve " +
                "left outer join v_pegeldaten_users u on p.geprueft_von=u.id " +
                "where k.id=? and " +
                "(geprueft_bis is null or geprueft_bis=(select max(geprueft_bis) from ak_pruefung where kurve=p.kurve))")) {
            curveData.setLong(1, abflusskurvenId);

            try (ResultSet rs = curveData.executeQuery()) {
                // Only the first row is read; any further rows are ignored.
                boolean firstAndOnly = rs.next();

                if (firstAndOnly) {
                    int stationID = rs.getInt("messtellen_nr");
                    String name = rs.getString("kurve");
                    String comment = rs.getString("bemerkung");
                    // A null geprueft_bis means no check exists, so the Optional stays empty and
                    // no KurvenpruefungErgebnis is built.
                    Optional<ZonedDateTime> checkedUntil = Optional.ofNullable(SqlRepositoryHelpers.getUTCTimestamp(rs, "checked_until"));
                    // Read even when the curve has no check; these two values are used only if
                    // checkedUntil is present.
                    ZonedDateTime checkedAt = SqlRepositoryHelpers.getUTCTimestamp(rs, "checked_at");
                    String checkedBy = rs.getString("checked_org");
                    Optional<ZonedDateTime> lockDate = Optional.ofNullable(SqlRepositoryHelpers.getUTCTimestamp(rs, "gesperrt_am"));
                    // Issues a second query for this curve to see whether any validity table
                    // refers to it.
                    boolean warMalGültig = warKurveJemalsGültigGeschrieben(abflusskurvenId);
                    return Optional.of(new Abflusskurve(Optional.of(abflusskurvenId), stationID, name, comment,
                            checkedUntil.map(dateTime -> new KurvenpruefungErgebnis(dateTime, checkedAt, checkedBy)), lockDate, warMalGültig));
                } else {
                    // A missing id is logged and reported as an empty Optional rather than an
                    // exception.
                    Logger.log().error("Keine Abflusskurve mit ID " + abflusskurvenId + " in DB gefunden");
                    return Optional.empty();
                }
            }
        }
    }

    @Override
    public List<Datenpunkt> abflusskurvenPunkte(long abflusskurvenId) throws SQLException {
        // Timing starts before the statement is prepared, so the logged time covers preparation,
        // execution and row mapping.
        long startTime = System.nanoTime();

        try (PreparedStatement curveData = connection.prepareStatement("" +
                "select w, q " +
                "from ak_wert " +
                "where kurve=? " +
                "order by w asc")) {
            curveData.setLong(1, abflusskurvenId);

            try (ResultSet rs = curveData.executeQuery()) {
                // Stays empty, and is returned as such, when the curve has no points.
                List<Datenpunkt> points = new ArrayList<>();
                while (rs.next()) {
                    // Columns hold plain numbers; e.g. a row with w=125 and q=3.4 becomes a
                    // Datenpunkt of 125 cm and 3.4 m³/s.
                    ComparableQuantity<Length> W = Quantities.getQuantity(rs.getDouble("w"), MetricPrefix.CENTI(Units.METRE));
                    ComparableQuantity<Abfluss> Q = Quantities.getQuantity(rs.getDouble("q"), luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND);
                    points.add(new Datenpunkt(W, Q));
                }

                long endTime = System.nanoTime();
                // Nanoseconds divided by 1,000,000.0 give milliseconds, e.g. 2,500,000 ns is
                // logged as 2.5 ms.
                Logger.log().info("[Profile] Laden der Abflusskurven-Punkte aus Datenbank dauerte " + (endTime - startTime) / 1_000_000.0 + " ms");

                return points;
            }
        }
    }

    @Override
    public List<Datenpunkt> abflusskurvenZwangspunkte(long abflusskurvenId) throws Exception {
        // Same mapping and timing as abflusskurvenPunkte, but reads the forced points of the curve
        // from ak_zwangspunkt, in ascending W order.
        long startTime = System.nanoTime();

        try (PreparedStatement curveForcedPoints = connection.prepareStatement("" +
                "select w, q " +
                "from ak_zwangspunkt " +
                "where kurve=? " +
                "order by w asc")) {
            curveForcedPoints.setLong(1, abflusskurvenId);

            try (ResultSet rs = curveForcedPoints.executeQuery()) {
                List<Datenpunkt> forcedPoints = new ArrayList<>();
                while (rs.next()) {
                    ComparableQuantity<Length> W = Quantities.getQuantity(rs.getDouble("w"), MetricPrefix.CENTI(Units.METRE));
                    ComparableQuantity<Abfluss> Q = Quantities.getQuantity(rs.getDouble("q"), luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND);
                    forcedPoints.add(new Datenpunkt(W, Q));
                }

                long endTime = System.nanoTime();
                Logger.log().info("[Profile] Laden der Abflusskurven-Zwangspunkte aus Datenbank dauerte " + (endTime - startTime) / 1_000_000.0 + " ms");

                return forcedPoints;
            }
        }
    }

    @Override
    public List<Abflusskurve> abflusskurven(long messstellenNummer) throws SQLException {
        // Lists the curves of one station, skipping those with geloescht_von set; each curve comes
        // with its latest check, or none if it was never checked.
        try (PreparedStatement select = connection.prepareStatement("" +
                "select " +
                "k.id, k.kurve, k.bemerkung, " +
                "p.geprueft_bis as checked_until, " +
                "p.geprueft_am as checked_at, " +
                "u.organisationseinheiten as checked_org, " +
                "k.gesperrt_am " +
                "from ak k " +
                "left outer join ak_pruefung p on k.id=p.kurve " +
                "left outer join v_pegeldaten_users u on p.geprueft_von=u.id " +
                "where k.messtellen_nr=? and k.geloescht_von is null " +
                "AND (geprueft_bis is null or geprueft_bis=(select max(geprueft_bis) from ak_pruefung where kurve=p.kurve))")) {
            select.setLong(1, messstellenNummer);

            try (ResultSet rs = select.executeQuery()) {
                List<Abflusskurve> result = new ArrayList<>();
                // Every row triggers warKurveJemalsGültigGeschrieben, so a station with N curves
                // costs N+1 queries on the same connection.
                while (rs.next()) {
                    long abflusskurvenId = rs.getLong("id");
                    String name = rs.getString("kurve");
                    String comment = rs.getString("bemerkung");
                    Optional<ZonedDateTime> checkedUntil = Optional.ofNullable(SqlRepositoryHelpers.getUTCTimestamp(rs, "checked_until"));
                    ZonedDateTime checkedAt = SqlRepositoryHelpers.getUTCTimestamp(rs, "checked_at");
                    String checkedBy = rs.getString("checked_org");
                    Optional<ZonedDateTime> lockDate = Optional.ofNullable(SqlRepositoryHelpers.getUTCTimestamp(rs, "gesperrt_am"));
                    boolean warMalGültig = warKurveJemalsGültigGeschrieben(abflusskurvenId);

                    // The station number comes from the parameter, not from the row.
                    result.add(new Abflusskurve(Optional.of(abflusskurvenId), messstellenNummer, name, comment,
                            checkedUntil.map(dateTime -> new KurvenpruefungErgebnis(dateTime, checkedAt, checkedBy)), lockDate, warMalGültig));
                }

                return result;
            }
        }
    }

    // Counts references to the curve in all validity tables
    private boolean warKurveJemalsGültigGeschrieben(long abflusskurvenId) throws SQLException {
        // The same id fills all six placeholders, so a curve counts whether it appears as curve or
        // as zu_kurve in each table; the three counts are summed into one total column.
        String sql = "" +
                "SELECT " +
                "   (SELECT COUNT(*) FROM ak_gueltigkeit_basis WHERE kurve=? OR zu_kurve=?) " +
                " + (SELECT COUNT(*) FROM ak_gueltigkeit_aktualisierung WHERE kurve_neu=? OR zu_kurve_neu=?) " +
                " + (SELECT COUNT(*) FROM ak_gueltigkeit WHERE kurve=? OR zu_kurve=?) " +
                " AS total" +
                SqlHelpers.eventuellFromDual(connection);

        try (PreparedStatement query = connection.prepareStatement(sql)) {
            query.setLong(1, abflusskurvenId);
            query.setLong(2, abflusskurvenId);
            query.setLong(3, abflusskurvenId);
            query.setLong(4, abflusskurvenId);
            query.setLong(5, abflusskurvenId);
            query.setLong(6, abflusskurvenId);

            try (ResultSet anzahl = query.executeQuery()) {
                // True when the sum exceeds zero, e.g. counts 0, 1 and 0 give 1 and so true; no
                // row at all gives false.
                if (anzahl.next()) {
                    return anzahl.getInt("total") > 0;
                } else {
                    return false;
                }
            }
        }
    }

    @Override
    public List<Projekt> projekteWQPunkte(long messstellenNummer) throws Exception {
        // Keyed by project id; since it is a HashMap, the returned list has no defined project
        // order.
        Map<Integer, Projekt> projekte = new HashMap<>();

        // Filtering on g.geloescht=0 also drops points whose group join found no row, because a
        // null geloescht fails the comparison.
        String sql = "" +
                "SELECT s.name, g.projekt, p.name AS projekt_name, s.gruppe, g.name AS gruppe_name, g.bemerkung AS gruppe_bemerkung, s.w, s.q   " +
                "FROM stuetzpunkte s   " +
                "LEFT OUTER JOIN stuetzpunkte_gruppe g ON g.id=gruppe   " +
                "LEFT OUTER JOIN stuetzpunkte_projekt p ON p.id=g.projekt   " +
                "WHERE s.messtellen_nr=? AND g.geloescht=0   " +
                "ORDER BY w ASC";
        try (PreparedStatement query = connection.prepareStatement(sql)) {
            // Asks the driver to fetch up to 2000 rows per round trip, since one station can have
            // many points.
            query.setFetchSize(2000);
            query.setLong(1, messstellenNummer);

            try (ResultSet rs = query.executeQuery()) {
                while (rs.next()) {
                    Optional<String> name = SqlHelpers.getOptionalString(rs, "name");
                    // getInt returns 0 for a SQL null, so points whose group has no project
                    // collect under project id 0.
                    int projektID = rs.getInt("projekt");
                    String projektName = rs.getString("projekt_name");
                    int gruppeID = rs.getInt("gruppe");
                    String gruppeName = rs.getString("gruppe_name");
                    String gruppeBemerkung = rs.getString("gruppe_bemerkung");
                    ComparableQuantity<Length> W = Quantities.getQuantity(rs.getDouble("w"), MetricPrefix.CENTI(Units.METRE));
                    ComparableQuantity<Abfluss> Q = Quantities.getQuantity(rs.getDouble("q"), luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND);

                    // The first row of a project creates it; later rows reuse the same object from
                    // the map.
                    if (!projekte.containsKey(projektID)) {
                        projekte.put(projektID, new Projekt(projektID, projektName));
                    }
                    Projekt projekt = projekte.get(projektID);
                    // Groups are looked up within their project, so one group id seen under two
                    // project ids becomes two separate Gruppe objects.
                    Gruppe gruppe = projekt.gruppe(gruppeID);
                    if (null == gruppe) {
                        gruppe = new Gruppe(gruppeID, gruppeName, gruppeBemerkung);
                        projekt.addGruppe(gruppe);
                    }
                    // Points reach each group in ascending W order because the query sorts by w.
                    gruppe.addStützstelle(new Stuetzstelle(messstellenNummer, name, W, Q));
                }
            }
        }

        return new ArrayList<>(projekte.values());
    }

    @Override
    public List<Regression> regressionen(long messstellenNummer) throws SQLException {
        // Regressions come sorted by name, and each one runs three further queries for its ranges,
        // measurements and points.
        try (PreparedStatement stmt = connection.prepareStatement("select id, regression_name from ak_regression where messtellen_nr=? order by regression_name asc")) {
            stmt.setLong(1, messstellenNummer);

            try (ResultSet rs = stmt.executeQuery()) {
                List<Regression> result = new ArrayList<>();

                while (rs.next()) {
                    // The int id widens to long when passed to the helper methods.
                    int regressionID = rs.getInt("id");
                    String name = rs.getString("regression_name");
                    List<RegressionWRange> wRanges = regressionWRanges(regressionID);
                    List<RegressionMeasurement> measurements = regressionMeasurements(regressionID);
                    List<RegressionPoint> points = regressionPoints(regressionID);
                    result.add(new Regression(regressionID, messstellenNummer, name, wRanges, measurements, points));
                }

                return result;
            }
        }
    }

    private List<RegressionWRange> regressionWRanges(long regressionId) throws SQLException {
        // Ranges come sorted by their start W.
        try (PreparedStatement stmt = connection.prepareStatement("select parameter, w_von, w_bis from ak_regression_abschnitt where regression_id=? order by w_von asc")) {
            stmt.setLong(1, regressionId);

            try (ResultSet rs = stmt.executeQuery()) {
                List<RegressionWRange> result = new ArrayList<>();

                while (rs.next()) {
                    // valueOf throws for a parameter text that names no RegressionParameter
                    // constant, or for null, which aborts the whole regression load.
                    RegressionParameter parameter = RegressionParameter.valueOf(rs.getString("parameter"));
                    ComparableQuantity<Length> W_start = Quantities.getQuantity(rs.getDouble("w_von"), MetricPrefix.CENTI(Units.METRE));
                    ComparableQuantity<Length> W_end = Quantities.getQuantity(rs.getDouble("w_bis"), MetricPrefix.CENTI(Units.METRE));
                    result.add(new RegressionWRange(Optional.of(regressionId), parameter, W_start, W_end));
                }

                return result;
            }
        }
    }

    private List<RegressionMeasurement> regressionMeasurements(long regressionID) throws SQLException {
        // Measurements come sorted by time.
        try (PreparedStatement stmt = connection.prepareStatement("select messtellen_nr, zeit from ak_regression_am where regression_id=? order by zeit asc")) {
            stmt.setLong(1, regressionID);

            try (ResultSet rs = stmt.executeQuery()) {
                List<RegressionMeasurement> result = new ArrayList<>();

                while (rs.next()) {
                    // The station is read from each row, so it is not tied to the regression's own
                    // station number.
                    int stationID = rs.getInt("messtellen_nr");
                    ZonedDateTime timestamp = SqlRepositoryHelpers.getUTCTimestamp(rs, "zeit");

                    result.add(new RegressionMeasurement(regressionID, stationID, timestamp));
                }

                return result;
            }
        }
    }

    private List<RegressionPoint> regressionPoints(long regressionId) throws SQLException {
        // Points come sorted by W, each pairing a parameter with its raw double value.
        try (PreparedStatement stmt = connection.prepareStatement("select w, parameter, wert from ak_regression_punkt where regression_id=? order by w asc")) {
            stmt.setLong(1, regressionId);

            try (ResultSet rs = stmt.executeQuery()) {
                List<RegressionPoint> result = new ArrayList<>();

                while (rs.next()) {
                    ComparableQuantity<Length> W = Quantities.getQuantity(rs.getDouble("w"), MetricPrefix.CENTI(Units.METRE));
                    RegressionParameter parameter = RegressionParameter.valueOf(rs.getString("parameter"));
                    double value = rs.getDouble("wert");
                    result.add(new RegressionPoint(Optional.of(regressionId), W, parameter, value));
                }

                return result;
            }
        }
    }

    @Override
    public List<Kurvenqualitaet> kurvenqualitäten(long abflusskurvenId) throws Exception {
        // Quality ratings come newest first; the left join keeps a rating whose editor has no
        // matching user row.
        try (PreparedStatement stmt = connection.prepareStatement("" +
                "select " +
                "q.id, " +
                "q.geaendert_am, u.organisationseinheiten as geaendert_von, " +
                "q.q1, q.q2, q.q3, q.q4, q.q5, q.einschaetzung, q.bemerkung " +
                "from ak_qualitaet q " +
                "left outer join v_pegeldaten_users u on u.id=q.geaendert_von " +
                "where q.kurve=? " +
                "order by q.geaendert_am desc")) {
            stmt.setLong(1, abflusskurvenId);

            try (ResultSet rs = stmt.executeQuery()) {
                List<Kurvenqualitaet> result = new ArrayList<>();

                while (rs.next()) {
                    int qualityID = rs.getInt("id");
                    ZonedDateTime createdAt = SqlRepositoryHelpers.getUTCTimestamp(rs, "geaendert_am");
                    String createdByOrganisationseinheiten = rs.getString("geaendert_von");
                    // The lambda captures the joined organisation units string; when the join
                    // found no user, it yields null.
                    PrueferOrganisationseinheiten createdBy = () -> createdByOrganisationseinheiten;
                    // getInt turns a null score into 0, whereas einschaetzung below keeps null as
                    // an empty Optional.
                    KurvenbereichsQualitaet q1 = new KurvenbereichsQualitaet("Q1", rs.getInt("q1"));
                    KurvenbereichsQualitaet q2 = new KurvenbereichsQualitaet("Q2", rs.getInt("q2"));
                    KurvenbereichsQualitaet q3 = new KurvenbereichsQualitaet("Q3", rs.getInt("q3"));
                    KurvenbereichsQualitaet q4 = new KurvenbereichsQualitaet("Q4", rs.getInt("q4"));
                    KurvenbereichsQualitaet q5 = new KurvenbereichsQualitaet("Q5", rs.getInt("q5"));
                    Optional<Integer> rating = SqlRepositoryHelpers.getNullableInt(rs, "einschaetzung");
                    String comment = rs.getString("bemerkung");

                    result.add(new Kurvenqualitaet(qualityID, abflusskurvenId, createdAt, createdBy, q1, q2, q3, q4, q5, rating, comment));
                }

                return result;
            }
        }
    }

    @Override
    public List<Kurvenpruefung> kurvenprüfungen(long abflusskurvenId) throws Exception {
        // Checks come newest first by geprueft_am; every check then runs one more query for its
        // reasons.
        try (PreparedStatement stmt = connection.prepareStatement("" +
                "select p.id, p.geprueft_am, u.organisationseinheiten as geprueft_von, p.geprueft_bis, p.bestehen_lassen, p.bemerkung " +
                "from ak_pruefung p " +
                "left outer join v_pegeldaten_users u on u.id=p.geprueft_von " +
                "where p.kurve=? " +
                "order by p.geprueft_am desc")) {
            stmt.setLong(1, abflusskurvenId);

            try (ResultSet rs = stmt.executeQuery()) {
                List<Kurvenpruefung> result = new ArrayList<>();

                while (rs.next()) {
                    int curveCheckID = rs.getInt("id");
                    ZonedDateTime checkedAt = SqlRepositoryHelpers.getUTCTimestamp(rs, "geprueft_am");
                    ZonedDateTime checkedUntil = SqlRepositoryHelpers.getUTCTimestamp(rs, "geprueft_bis");
                    // getBoolean returns false for a SQL null.
                    boolean leaveCurrentCurve = rs.getBoolean("bestehen_lassen");
                    String comment = rs.getString("bemerkung");
                    String checkedByOrganisationseinheiten = rs.getString("geprueft_von");
                    PrueferOrganisationseinheiten checkedBy = () -> checkedByOrganisationseinheiten;
                    List<KurvenpruefungsGrund> reasons = checkReasons(curveCheckID);

                    result.add(new Kurvenpruefung(curveCheckID, abflusskurvenId, checkedAt, checkedUntil, checkedBy, reasons, comment, leaveCurrentCurve));
                }

                return result;
            }
        }
    }

    private List<KurvenpruefungsGrund> checkReasons(int curveCheckID) throws Exception {
        // Reasons come ordered by their reason id; the left joins keep a reason whose lookup or
        // status row is missing, and then id reads as 0 and the names as null.
        try (PreparedStatement stmt = connection.prepareStatement("" +
                "select slg.id, slg.name as grund_name, g.datum, g.freitext, g.quelle, s.name as status_name " +
                "from ak_pruefung_grund g " +
                "left outer join sl_ak_pruefung_grund slg on slg.id=g.grund " +
                "left outer join sl_hwgk_status s on g.status=s.status " +
                "where g.pruefung=? " +
                "order by g.grund asc")) {
            stmt.setInt(1, curveCheckID);

            try (ResultSet rs = stmt.executeQuery()) {
                List<KurvenpruefungsGrund> result = new ArrayList<>();

                while (rs.next()) {
                    int reasonID = rs.getInt("id");
                    String reasonName = rs.getString("grund_name");
                    ZonedDateTime date = SqlRepositoryHelpers.getUTCTimestamp(rs, "datum");
                    String freeText = rs.getString("freitext");
                    String source = rs.getString("quelle");
                    String status = rs.getString("status_name");

                    result.add(new KurvenpruefungsGrund(reasonID, reasonName, date, freeText, source, status));
                }

                return result;
            }
        }
    }
}
