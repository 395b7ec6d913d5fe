/*
 * Supplies test measurements. The two current lookups return immutable empty lists. Older entries
 * are parsed line by line from a tab-separated classpath file named after the station number, and
 * each line becomes one AbflussmessungBIBER with fixed status, method and remark strings.
 */
package luwa.marlin.waterfall.repository.fake;

import static javax.measure.MetricPrefix.CENTI;
import static luwa.marlin.qmeasurement.domain.units.Units.CUBIC_METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.METRE;
import static tech.units.indriya.unit.Units.METRE_PER_SECOND;
import static tech.units.indriya.unit.Units.SQUARE_METRE;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Scanner;

import javax.measure.Quantity;
import javax.measure.quantity.Area;
import javax.measure.quantity.Length;
import javax.measure.quantity.Speed;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.qmeasurement.domain.units.Abfluss;
import luwa.marlin.waterfall.domain.AbflussmessungBIBER;
import luwa.marlin.waterfall.domain.AbflussmessungMitErfassungsprotokoll;
import luwa.marlin.waterfall.repository.AbflussmessungenRepository;

import tech.units.indriya.ComparableQuantity;
import tech.units.indriya.quantity.Quantities;

public class FakeAbflussmessungenRepository implements AbflussmessungenRepository {

    @Override
    public List<Abflussmessung> abflussmessungen(long messstellenNummer) {
        // Both current lookups ignore the station number, so callers see no measurements from
        // them.
        return Collections.emptyList();
    }

    @Override
    public List<AbflussmessungMitErfassungsprotokoll> abflussmessungenMitErfassungsprotokollen(long messstellenNummer) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER(long messstellenNummer) {
        List<AbflussmessungBIBER> result = new ArrayList<>();
        // For station 123 the file is measurements-123.txt. A missing resource yields a null
        // stream and the Scanner constructor throws. Closing the Scanner also closes that stream.
        try (Scanner scan = new Scanner(FakeRepositoryHelpers.resourceStream("measurements-" + messstellenNummer + ".txt"));) {
            while (scan.hasNextLine()) {
                String line = scan.nextLine();
                // Columns by index: 0 is skipped, 1 is the date in the pattern
                // FakeRepositoryHelpers.dateTime parses, 2 is W in centimetres, 3 is Q in cubic
                // metres per second, 4 is area in square metres, 5 is width in metres and 6 is
                // speed in metres per second. A short line or an unparseable value throws.
                String[] fields = line.split("\t");
                ZonedDateTime date = FakeRepositoryHelpers.dateTime(fields[1]);
                ComparableQuantity<Length> W = Quantities.getQuantity(Double.valueOf(fields[2]), CENTI(METRE));
                ComparableQuantity<Abfluss> Q = Quantities.getQuantity(Double.valueOf(fields[3]), CUBIC_METRE_PER_SECOND);
                Optional<Quantity<Area>> area = Optional.of(Quantities.getQuantity(Double.valueOf(fields[4]), SQUARE_METRE));
                Optional<Quantity<Length>> width = Optional.of(Quantities.getQuantity(Double.valueOf(fields[5]), METRE));
                Optional<Quantity<Speed>> v = Optional.of(Quantities.getQuantity(Double.valueOf(fields[6]), METRE_PER_SECOND));
                // The constructor takes speed before width, unlike the parsing order above. Area,
                // speed and width are always present for these entries.
                result.add(new AbflussmessungBIBER(messstellenNummer, date, W, Q, area, v, width, "bestätigt", "ADCP", ""));
            }
        }
        return result;
    }

}
