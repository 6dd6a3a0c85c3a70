package com.rsa.ims.common.timer;

/**
 * Called when a timer it was added with fires.
 */
public interface TimerEventListener {

    /**
     * Runs on the service's single timer thread, so a slow call delays every other timer.
     */
    void onTimer(TimerInfo timer);
}
