package luwa.marlin.waterfall.repository.fake;

import java.io.InputStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public final class FakeRepositoryHelpers {

    /**
     * Parses values such as "2014-09-30 01:00:00.0". The result depends on the JVM default zone.
     */
    public static ZonedDateTime dateTime(String s) {
        // the pattern carries no zone, so one must be supplied to build a ZonedDateTime
        return ZonedDateTime.from(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.S")
                .withZone(ZoneId.systemDefault()).parse(s));
    }

    public static InputStream resourceStream(String name) {
        // Loads from the classpath. The result is null if no resource of that name exists.
        return FakeRepositoryHelpers.class.getClassLoader().getResourceAsStream(name);
    }
}
