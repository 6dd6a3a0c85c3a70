package com.rsa.ims.common.timer;

/**
 * A timer could not be added or removed.
 */
public class TimerServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Carries no cause. addTimer puts the failure's message into the text instead.
     */
    public TimerServiceException(String message) {
        super(message);
    }
}
