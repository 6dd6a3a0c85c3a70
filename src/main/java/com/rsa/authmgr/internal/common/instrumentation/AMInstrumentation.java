package com.rsa.authmgr.internal.common.instrumentation;

import java.util.concurrent.atomic.AtomicLong;

/** The counters that the agent configuration service keeps of the requests it answers. */
public final class AMInstrumentation {

    public static final Counter CFG_AGENT_NOT_FOUND = new Counter();

    public static final Counter CFG_AGENT_FOUND_DISABLED = new Counter();

    public static final Counter CFG_BOOTSTRAP_CONFIGS_SENT = new Counter();

    public static final Counter CFG_UPDATE_CONFIGS_SENT = new Counter();

    public static final Counter CFG_MALFORMED_REQUESTS = new Counter();

    /** Fed with the time of each request. */
    public static final Counter CFG_CONFIG_RESPONSE_TIME_AVERAGE = new Counter();

    private AMInstrumentation() {
    }

    /** A count of events, with the sum of the values recorded with them. */
    public static final class Counter {

        private final AtomicLong count = new AtomicLong();

        private final AtomicLong total = new AtomicLong();

        /**
         * Counts an event without adding to the total.
         */
        public void put() {
            count.incrementAndGet();
        }

        public void put(long value) {
            // The two atomics are updated separately, so a reader can see the new count before the
            // new total.
            count.incrementAndGet();
            total.addAndGet(value);
        }
    }
}
