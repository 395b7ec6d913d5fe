/*
 * Static helpers that take the first value of a named entry in a parameter-name-to-deque map and
 * parse it as an int or as a comma-separated list of longs.
 */
package luwa.marlin.waterfall.http;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;

public final class HttpHelpers {

    private HttpHelpers() {
    }

    public static int intParam(Map<String, Deque<String>> params, String name) {
        return Integer.valueOf(params.get(name).getFirst());
    }

    public static List<Long> longListParam(Map<String, Deque<String>> params, String name) {
        List<Long> values = new ArrayList<>();
        String valuesString = params.get(name).getFirst();
        for (String valueString : valuesString.split(",")) {
            // Skips empty pieces, so "1,,2," yields [1, 2].
            if (valueString.length() > 0)
                values.add(Long.valueOf(valueString.trim()));
        }
        return values;
    }
}
