/*
 * Reads gauge master data for a station number: the history of gauge zero points, the station's
 * location and water body, and discharge statistics. View names for zero points and station data
 * come from a Stammdaten configuration resolved once per class, so every instance queries the same
 * views. The statistics lookup tries up to three sources in a fixed order and returns the first
 * row found, or empty if none has one. All methods use the caller's connection and close only
 * their own statements and result sets.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import luwa.marlin.configuration.stammdaten.Stammdaten;
import luwa.marlin.configuration.stammdaten.StammdatenKonfiguration;
import luwa.marlin.qmeasurement.domain.units.Abfluss;
import luwa.marlin.qmeasurement.domain.units.Units;
import luwa.marlin.sql.SqlHelpers;
import luwa.marlin.wasserstand.Pegelnullpunkt;
import luwa.marlin.waterfall.domain.Messstelle;
import luwa.marlin.waterfall.domain.Statistik;
import luwa.marlin.waterfall.repository.MessstellenRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;

public class SqlMessstellenRepository implements MessstellenRepository {
    private final Connection connection;
    /**
     * Resolved once during class initialisation and shared by all instances.
     */
    private static final Stammdaten stammdaten = StammdatenKonfiguration.stammdaten();

    public SqlMessstellenRepository(Connection connection) {
        this.connection = connection;
    }

    @Override
    public List<Pegelnullpunkt> pegelnullpunkte(long messstellenNummer) throws Exception {
        List<Pegelnullpunkt> points = new ArrayList<>();

        // The view name is concatenated from configuration while the station number is bound as a
        // parameter; rows run from the oldest validity onward.
        String query = "select gueltig_von_datum, messtellen_nullpunkt, vermessungssystem, dimension, nullpunkt_nhn_hs170 from " +
                stammdaten.pegelnullpunktView() +
                " where messtellen_nr=? order by gueltig_von_datum asc";

        try (PreparedStatement stmt = connection.prepareStatement(query)) {
            stmt.setLong(1, messstellenNummer);

            try (ResultSet rs = stmt.executeQuery()) {
                while (rs.next()) {
                    ZonedDateTime validFrom = SqlHelpers.getDateTime(rs, "gueltig_von_datum");
                    // getDouble returns 0 for a SQL NULL, so a missing zero point becomes 0.0
                    // rather than null despite the boxed Double.
                    Double überNN = rs.getDouble("messtellen_nullpunkt");
                    String einheit = rs.getString("dimension");
                    String höhensystem = rs.getString("vermessungssystem");

                    // Optionales Feld nullpunkt_nhn_hs170
                    double überNHNinHS170 = rs.getDouble("nullpunkt_nhn_hs170");
                    // wasNull refers to the column read last, so it must directly follow the
                    // nullpunkt_nhn_hs170 read; another getter in between would test the wrong
                    // column. When that column is null, the constructor without the HS170 height
                    // is used.
                    if(rs.wasNull()) {
                        points.add(new Pegelnullpunkt(validFrom, überNN, einheit, höhensystem));
                    } else {
                        points.add(new Pegelnullpunkt(validFrom, überNN, einheit, höhensystem, überNHNinHS170));
                    }
                }
            }
        }

        return points;
    }

    @Override
    public Optional<Messstelle> messstelle(long messstellenNummer) throws SQLException {
        // Only the first row is used; if the view holds several rows for the number, the rest are
        // ignored.
        try (PreparedStatement query = connection.prepareStatement(
                "select messtellen_nr, standort, gewaesser from " + stammdaten.pegeldatenView() + " where messtellen_nr=?")) {
            query.setLong(1, messstellenNummer);

            try (ResultSet rs = query.executeQuery()) {
                if (rs.next()) {
                    return Optional.of(new Messstelle(
                            rs.getLong("messtellen_nr"),
                            rs.getString("standort"),
                            rs.getString("gewaesser")
                    ));
                }
            }
        }

        return Optional.empty();
    }

    @Override
    public Optional<Statistik> statistik(long messstellenNummer) throws Exception {
        // Check #1:
        // Messstellen im Nummernbereich 9800000 bis 9899999: MNQ, MQ und HQ5 aus hq_nq_regionalisierung.
        if (messstellenNummer >= 9800000 && messstellenNummer <= 9899999) {
            // Inside that range, a missing row in hq_nq_regionalisierung does not return empty but
            // falls through to the next checks; e.g. station 9812345 with no row here is looked up
            // next in v_pegeldaten_feinvalid_stats.
            try (PreparedStatement stmt = connection.prepareStatement("select mnq, mq, hq5 from hq_nq_regionalisierung where messtellen_nr=?")) {
                stmt.setLong(1, messstellenNummer);

                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) {
                        // All three values are taken as cubic metres per second, and a NULL column
                        // becomes 0 m³/s.
                        ComparableQuantity<Abfluss> MNQ = Quantities.getQuantity(rs.getDouble("mnq"), Units.CUBIC_METRE_PER_SECOND);
                        ComparableQuantity<Abfluss> MQ = Quantities.getQuantity(rs.getDouble("mq"), Units.CUBIC_METRE_PER_SECOND);
                        ComparableQuantity<Abfluss> HQ5 = Quantities.getQuantity(rs.getDouble("hq5"), Units.CUBIC_METRE_PER_SECOND);

                        return Optional.of(new Statistik(MNQ, MQ, HQ5));
                    }
                }
            }
        }

        // Check #2:
        // MNQ, MQ und HQ5 aus der Sicht v_pegeldaten_feinvalid_stats.
        try (PreparedStatement stmt = connection.prepareStatement("select mnq, mq, hq5 from v_pegeldaten_feinvalid_stats where messtellen_nr=?")) {
            // Stations outside the regional range start here; e.g. 1234567 skips the first query
            // entirely.
            stmt.setLong(1, messstellenNummer);

            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    ComparableQuantity<Abfluss> MNQ = Quantities.getQuantity(rs.getDouble("mnq"), Units.CUBIC_METRE_PER_SECOND);
                    ComparableQuantity<Abfluss> MQ = Quantities.getQuantity(rs.getDouble("mq"), Units.CUBIC_METRE_PER_SECOND);
                    ComparableQuantity<Abfluss> HQ5 = Quantities.getQuantity(rs.getDouble("hq5"), Units.CUBIC_METRE_PER_SECOND);

                    return Optional.of(new Statistik(MNQ, MQ, HQ5));
                }
            }
        }

        // Check #3 (Fallback):
        // Allgemeine Regionalisierung dieser Messstelle aus v_pegeldaten_regionalisierung.
        try (PreparedStatement stmt = connection.prepareStatement("select mnq, mq, hq5 from v_pegeldaten_regionalisierung where messtellen_nr=?")) {
            // Reached only when neither earlier source had a row for the station.
            stmt.setLong(1, messstellenNummer);

            try (ResultSet rs = stmt.executeQuery()) {
                if (rs.next()) {
                    ComparableQuantity<Abfluss> MNQ = Quantities.getQuantity(rs.getDouble("mnq"), Units.CUBIC_METRE_PER_SECOND);
                    ComparableQuantity<Abfluss> MQ = Quantities.getQuantity(rs.getDouble("mq"), Units.CUBIC_METRE_PER_SECOND);
                    ComparableQuantity<Abfluss> HQ5 = Quantities.getQuantity(rs.getDouble("hq5"), Units.CUBIC_METRE_PER_SECOND);

                    return Optional.of(new Statistik(MNQ, MQ, HQ5));
                }
            }
        }

        // Empty only when none of the queried sources holds a row for the number.
        return Optional.empty();
    }
}
