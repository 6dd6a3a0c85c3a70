/*
 * A RADIUS failure carrying a message key for the localized text and a failure cause that defaults
 * to UNKNOWN; the cause can be chosen only through the second constructor.
 */
package com.rsa.authmgr.radius.exception;

import com.rsa.common.LocalizableSystemException;

/**
 * An unchecked failure of a RADIUS operation, with its message key and cause.
 */
public class RadiusSystemException extends LocalizableSystemException {
    private static final long serialVersionUID = 1L;

    private final RadiusFailureCauses failureCause;

    public RadiusSystemException(String message, String messageKey) {
        this(RadiusFailureCauses.UNKNOWN, message, messageKey);
    }

    public RadiusSystemException(RadiusFailureCauses failureCause, String message, String messageKey) {
        // No message parameters are passed here, so the localized text gets none.
        super(message, messageKey, null);
        this.failureCause = failureCause;
    }

    public RadiusSystemException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, messageKey, parameters);
        this.failureCause = RadiusFailureCauses.UNKNOWN;
        // The cause is attached after the superclass call, which takes none; this constructor
        // always reports the failure cause as UNKNOWN.
        initCause(cause);
    }

    public RadiusFailureCauses getFailureCause() {
        return failureCause;
    }
}
