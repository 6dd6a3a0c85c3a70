package branobex.connector.pelreto;

import java.time.Duration;
import java.time.Instant;

/** Timing of the OData connector's requests, for its log. */
public final class PelreToStatisticMeter {

    /**
     * Static helpers only, so it is never instantiated.
     */
    private PelreToStatisticMeter() {
    }

    /** The milliseconds from start until now. */
    public static long getTimeDiff(Instant start) {
        // Whole milliseconds: a start 1.5 s ago gives 1500.
        return Duration.between(start, Instant.now()).toMillis();
    }
}
