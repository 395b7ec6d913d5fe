/*
 * Declares three measurement lookups for one station number: plain Abflussmessung entries, entries
 * carrying their Erfassungsprotokoll, and older entries of type AbflussmessungBIBER. Each lookup
 * may throw any Exception.
 */
package luwa.marlin.waterfall.repository;

import java.util.List;

import luwa.marlin.qmeasurement.domain.abflussmessung.Abflussmessung;
import luwa.marlin.waterfall.domain.AbflussmessungBIBER;
import luwa.marlin.waterfall.domain.AbflussmessungMitErfassungsprotokoll;

public interface AbflussmessungenRepository {
    
    List<Abflussmessung> abflussmessungen(long messstellenNummer) throws Exception;
    
    List<AbflussmessungMitErfassungsprotokoll> abflussmessungenMitErfassungsprotokollen(long messstellenNummer) throws Exception;
    
    List<AbflussmessungBIBER> alteAbflussmessungenAusBIBER(long messstellenNummer) throws Exception;
}
