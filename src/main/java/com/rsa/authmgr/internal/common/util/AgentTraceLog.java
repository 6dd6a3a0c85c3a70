package com.rsa.authmgr.internal.common.util;

import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * The trace log that the agent-side helpers write to: the trace log of the server class using them.
 */
public class AgentTraceLog {

    private final TraceLog traceLog;

    public AgentTraceLog(TraceLog traceLog) {
        this.traceLog = traceLog;
    }

    public void log(Level level, String message, Throwable t) {
        // Tests the level first, so a disabled level costs no further call into the log.
        if (traceLog.isEnabled(level)) {
            traceLog.log(level, message, t);
        }
    }
}
