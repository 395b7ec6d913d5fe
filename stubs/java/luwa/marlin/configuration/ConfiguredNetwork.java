// Stand-in for the platform's network configuration: host and port of a component from the
// environment (<COMPONENT>_HOST, <COMPONENT>_PORT), defaulting to localhost:8080.
package luwa.marlin.configuration;

import luwa.marlin.component.Component;

public record ConfiguredNetwork(String host, int port) {

    public static ConfiguredNetwork forService(Component component) {
        String prefix = component.name().toUpperCase();
        return new ConfiguredNetwork(
                System.getenv().getOrDefault(prefix + "_HOST", "localhost"),
                Integer.parseInt(System.getenv().getOrDefault(prefix + "_PORT", "8080")));
    }
}
