package com.rsa.ims.common;

import com.rsa.ims.components.spring.IMSApplicationListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs refresh periodically, from the first event the subclass registered for, while shouldRun
 * holds.
 */
public abstract class AbstractPeriodicRefresher implements IMSApplicationListener {

    protected final TraceLog traceLog = TraceLog.getTraceLogger(getClass());

    protected IMSEventRegister eventRegister;

    /**
     * One hour, in milliseconds.
     */
    private long refreshInterval = 3600000L;

    private Timer timer;

    public abstract void refresh();

    /** @return whether the first refresh runs at once rather than after one interval */
    protected boolean refreshImmediately() {
        return true;
    }

    /** @return whether this instance refreshes at all */
    protected boolean shouldRun() {
        return true;
    }

    @Override
    public synchronized void onApplicationEvent(IMSEvent event) {
        // Only the first event starts the timer; later ones are ignored. If shouldRun is false,
        // nothing is scheduled, and the next event asks again.
        if (timer != null || !shouldRun()) {
            return;
        }
        // Daemon thread, so it does not keep the JVM alive.
        timer = new Timer(getClass().getSimpleName(), true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    refresh();
                } catch (RuntimeException e) {
                    traceLog.log(Level.WARN, "Periodic refresh failed", e);
                }
            }
        }, refreshImmediately() ? 0 : refreshInterval, refreshInterval);
    }

    /** Keeps the register; the subclass registers for the events that start the refreshes. */
    @Override
    public void setEventRegister(IMSEventRegister register) {
        this.eventRegister = register;
    }
}
