package com.rsa.ims.messaging.consumer;

/**
 * A consumer could not handle an event.
 */
public class EventConsumerException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The cause is kept, so the original error stays in the trace.
     */
    public EventConsumerException(String message, Throwable cause) {
        super(message, cause);
    }
}
