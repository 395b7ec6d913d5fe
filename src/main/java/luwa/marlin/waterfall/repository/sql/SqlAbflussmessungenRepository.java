/*
 * Loads discharge measurements for a gauging station number. Current measurements come through a
 * delegated SQLAbflussmessungsRepository built on the same connection. One method pairs each
 * current measurement with its capture protocol: it collects the ids that are present, fetches the
 * protocols for those ids in one call, and matches them back by id. Legacy measurements are read
 * directly from the view v_pegeldaten_messungen_biber with plain JDBC, converted into quantities
 * that carry units, and the load time is logged. The connection is shared by both paths and never
 * closed here, so its lifetime belongs to the caller.
 */
package luwa.marlin.waterfall.repository.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.measure.MetricPrefix;
import javax.measure.Quantity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Length;
import javax.measure.quantity.Speed;

import luwa.marlin.logging.Logger;
import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.messstelle.MessstellenVerweis;
import luwa.marlin.qmeasurement.domain.protokoll.Erfassungsprotokoll;
import luwa.marlin.qmeasurement.domain.repository.AbflussmessungsRepository;
import luwa.marlin.qmeasurement.domain.units.Abfluss;
import luwa.marlin.qmeasurement.plugin.repository.sql.SQLAbflussmessungsRepository;
import luwa.marlin.qmeasurement.plugin.repository.sql.SQLHelpers;
import luwa.marlin.waterfall.domain.AbflussmessungBIBER;
import luwa.marlin.waterfall.domain.AbflussmessungMitErfassungsprotokoll;
import luwa.marlin.waterfall.repository.AbflussmessungenRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;
import tech.units.indriya.unit.Units;

public class SqlAbflussmessungenRepository implements AbflussmessungenRepository {

    /**
     * Used directly only by the BIBER query; the delegate built in the constructor receives the
     * same instance.
     */
    private final Connection connection;
    private final AbflussmessungsRepository abflussmessungenRepository;


    /**
     * The caller keeps ownership of the connection, and both this class and the delegate run their
     * queries on it.
     */
    public SqlAbflussmessungenRepository(Connection connection) {
        this.connection = connection;
        this.abflussmessungenRepository = new SQLAbflussmessungsRepository(connection);
    }

    @Override
    public List<Abflussmessung> abflussmessungen(long messstellenNummer) throws Exception {
        // Wraps the plain number as a reference into the main database before handing it to the
        // delegate.
        return abflussmessungenRepository.abflussmessungenFürMessstelle(MessstellenVerweis.inHauptDatenbank(messstellenNummer));
    }

    @Override
    public List<AbflussmessungMitErfassungsprotokoll> abflussmessungenMitErfassungsprotokollen(long messstellenNummer) throws Exception {
        List<Abflussmessung> abflussmessungen = abflussmessungen(messstellenNummer);
        // Measurements without an id are dropped from this list, so no protocol is requested for
        // them.
        List<Long> abflussmessungsIds = abflussmessungen
                .stream()
                .map(Abflussmessung::id)
                .filter(Optional::isPresent)
                .map(Optional::get)
                .collect(Collectors.toList());
        List<Erfassungsprotokoll> erfassungsprotokolle = abflussmessungenRepository.erfassungsprotokolleFürAbflussmessungen(abflussmessungsIds);
        // Keys are Optional<Long>, so a lookup with Abflussmessung.id(), itself an Optional,
        // matches by Optional equality. If two protocols report the same measurement id,
        // Collectors.toMap throws IllegalStateException.
        Map<Optional<Long>, Erfassungsprotokoll> erfassungsprotokollFürAbflussmessungsId = erfassungsprotokolle
                .stream()
                .collect(Collectors.toMap(
                        Erfassungsprotokoll::abflussmessungsId,
                        Function.identity()
                ));

        // Keeps the order and count of the loaded measurements; a measurement with no matching
        // protocol gets Optional.empty() because Map.get returns null for it.
        return abflussmessungen
                .stream()
                .map(abflussmessung -> new AbflussmessungMitErfassungsprotokoll(
                        abflussmessung,
                        Optional.ofNullable(erfassungsprotokollFürAbflussmessungsId.get(abflussmessung.id())
                        )))
                .collect(Collectors.toList());
    }

    @Override
    public List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER(long messstellenNummer) throws SQLException {
        // Start of the profile timing; the nanosecond difference divided by 1e6 gives
        // milliseconds, e.g. 2500000 ns is logged as 2.5 ms.
        long startTime = System.nanoTime();

        List<AbflussmessungBIBER> abflussmessungen = new ArrayList<>();
        String tabelle = "v_pegeldaten_messungen_biber";
        // Only rows with status 'bestätigt' or 'unbestätigt' are read, sorted by ascending water
        // level rather than by time. Columns are aliased so the reads below use the short names.
        try (PreparedStatement query = connection.prepareStatement(
                "select datzeit as zeit, wst as w, q, flaeche as a, v, breite, status, auswertungsprogramm, bemerkung from " +
                tabelle + " where messtellen_nr=? and status in ('bestätigt', 'unbestätigt') order by w asc")) {
            // A hint to the driver to pull rows in batches of 2000.
            query.setFetchSize(2000);
            query.setLong(1, messstellenNummer);

            try (ResultSet rs = query.executeQuery()) {
                while (rs.next()) {
                    ZonedDateTime zeit = SqlRepositoryHelpers.getUTCTimestamp(rs, "zeit");

                    // The water level is taken as centimetres, e.g. 153.0 becomes 153 cm; JDBC
                    // getDouble turns a SQL NULL into 0.
                    ComparableQuantity<Length> W = Quantities.getQuantity(rs.getDouble("w"), MetricPrefix.CENTI(Units.METRE));
                    // Fully qualified because the imported Units name already refers to the
                    // Indriya class; this one is the project's own unit set.
                    ComparableQuantity<Abfluss> Q = Quantities.getQuantity(rs.getDouble("q"), luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND);

                    // Area, speed and width are read as Optionals, unlike W and Q, which always
                    // get a value.
                    Optional<Quantity<Area>> a = SQLHelpers.getNullableAmount(rs, "a", Units.SQUARE_METRE);
                    Optional<Quantity<Speed>> v = SQLHelpers.getNullableAmount(rs, "v", Units.METRE_PER_SECOND);

                    Optional<Quantity<Length>> breite = SQLHelpers.getNullableAmount(rs, "breite", Units.METRE);

                    String app = rs.getString("auswertungsprogramm");
                    String bemerkung = rs.getString("bemerkung");
                    String status = rs.getString("status");

                    // A missing evaluation program becomes an empty string, while a missing remark
                    // is passed on as null.
                    abflussmessungen.add(new AbflussmessungBIBER(
                            messstellenNummer,
                            zeit,
                            W,
                            Q,
                            a,
                            v,
                            breite,
                            status,
                            app == null ? "" : app,
                            bemerkung
                    ));
                }
            }
        }

        // Reached only when the query succeeds; an SQLException leaves the method before the log
        // line.
        long endTime = System.nanoTime();
        Logger.log().info("[Profile] Laden der Abflussmessungen aus Datenbank dauerte " + (endTime - startTime) / 1e6 + " ms");

        return abflussmessungen;
    }

}
