/*
 * Text helpers for output. join passes each element through String.valueOf, so a null element
 * shows as "null" and an empty list gives "".
 */
package luwa.marlin.waterfall.util;

import java.util.List;
import java.util.stream.Collectors;

public final class Format {

    private Format() {
    }

    /**
     * Joins the values' texts, e.g. [1, 2] with ", " gives "1, 2".
     */
    public static String join(List<?> values, String separator) {
        return values.stream().map(String::valueOf).collect(Collectors.joining(separator));
    }
}
