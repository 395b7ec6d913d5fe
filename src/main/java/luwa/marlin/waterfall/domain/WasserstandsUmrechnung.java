/*
 * Maps a length w and a ZonedDateTime to a double through Wvon.
 */
package luwa.marlin.waterfall.domain;

import java.time.ZonedDateTime;

import javax.measure.Quantity;
import javax.measure.quantity.Length;

public interface WasserstandsUmrechnung {

    double Wvon(Quantity<Length> w, ZonedDateTime zeitpunkt);

}
