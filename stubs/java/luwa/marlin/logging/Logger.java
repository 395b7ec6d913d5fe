// Stand-in for the platform's logging: one line per message with time and level on standard output.
package luwa.marlin.logging;

import java.time.Instant;

public final class Logger {
    private static final Logger logger = new Logger();

    public static Logger log() {
        return logger;
    }

    public void info(String message) {
        write("INFO", message);
    }

    public void error(String message) {
        write("ERROR", message);
    }

    private static void write(String level, String message) {
        System.out.println(Instant.now() + " " + level + " " + message);
    }
}
