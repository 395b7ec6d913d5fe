// Stand-in for the platform's web module: typed access to the query parameters of a request. A
// missing or malformed mandatory value throws.
package luwa.marlin.web;

import io.undertow.server.HttpServerExchange;

import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Parameters {
    private final Map<String, Deque<String>> parameters;

    public Parameters(HttpServerExchange exchange) {
        this.parameters = exchange.getQueryParameters();
    }

    public boolean exists(String name) {
        return parameters.containsKey(name);
    }

    public long mandatoryLong(String name) {
        return Long.parseLong(mandatory(name).trim());
    }

    public List<Long> mandatoryLongList(String name) {
        return Arrays.stream(mandatory(name).split(",")).map(String::trim).map(Long::valueOf).collect(Collectors.toList());
    }

    /**
     * True only for a present parameter with the value "true".
     */
    public boolean optionalBoolean(String name) {
        return exists(name) && Boolean.parseBoolean(parameters.get(name).getFirst());
    }

    private String mandatory(String name) {
        if (!exists(name)) {
            throw new IllegalArgumentException("Parameter " + name + " fehlt");
        }
        return parameters.get(name).getFirst();
    }

    @Override
    public String toString() {
        return parameters.toString();
    }
}
