package com.rsa.ims.common.timer;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs listeners at a time and then periodically, on one daemon thread.
 */
public class TimerService {

    /**
     * A daemon thread, so the timer does not keep the JVM running.
     */
    private final Timer timer = new Timer("IMS timer service", true);

    /**
     * @param info handed to the listener with each call
     * @param period milliseconds between two calls
     */
    public TimerInfo addTimer(final TimerEventListener listener, Serializable info, Date firstTime, long period)
            throws TimerServiceException {
        // The one-element array lets the task reach the TimerInfo, which can only be made after
        // the task exists.
        final TimerInfo[] self = new TimerInfo[1];
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // An exception thrown here ends the timer thread, and with it every timer of this
                // service.
                listener.onTimer(self[0]);
            }
        };
        // Set before scheduling, so a run that starts at once already finds it.
        self[0] = new TimerInfo(info, task);
        try {
            // Fixed-delay scheduling: a late run pushes the later runs back. A firstTime in the
            // past runs at once. A period of zero or less is rejected.
            timer.schedule(task, firstTime, period);
        } catch (IllegalArgumentException | IllegalStateException e) {
            throw new TimerServiceException("Cannot add the timer: " + e.getMessage());
        }
        return self[0];
    }

    public void removeTimer(TimerInfo info) throws TimerServiceException {
        // cancel returns false for a task already cancelled, so removing the same timer twice
        // throws.
        if (info == null || !info.task.cancel()) {
            throw new TimerServiceException("The timer is not active");
        }
        // Drops the cancelled task from the timer's queue now, instead of when its time comes.
        timer.purge();
    }
}
