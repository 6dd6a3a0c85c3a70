package com.rsa.ucm.common;

import com.rsa.common.LocalizableException;

/**
 * A request of the user and credential management could not be processed.
 */
public class ProcessingFailedException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * details may be any object and is carried along with the localized message.
     */
    public ProcessingFailedException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
