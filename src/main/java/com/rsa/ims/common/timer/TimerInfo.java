package com.rsa.ims.common.timer;

import java.io.Serializable;
import java.util.TimerTask;

/**
 * A timer of the timer service: what it hands its listener, and how it is removed.
 */
public class TimerInfo {

    private final Serializable info;

    /**
     * Package-private so TimerService can cancel the task through it.
     */
    final TimerTask task;

    TimerInfo(Serializable info, TimerTask task) {
        this.info = info;
        this.task = task;
    }
}
