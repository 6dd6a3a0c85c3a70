package com.rsa.ims.messaging;

/**
 * An event is not of the form its consumer reads.
 */
public class FormatException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * DomainObjectEvent.validateEventAndOperationTypes throws this, with the event in the message.
     */
    public FormatException(String message) {
        super(message);
    }
}
