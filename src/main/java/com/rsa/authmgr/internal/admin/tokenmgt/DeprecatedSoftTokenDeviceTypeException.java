package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.LocalizableException;

/** A soft token device definition lacks what current device types must define. */
public class DeprecatedSoftTokenDeviceTypeException extends LocalizableException {

    /**
     * Fixed serial version of the serialised form.
     */
    private static final long serialVersionUID = 1L;

    /**
     * details travels with the message key for building the localized message.
     */
    public DeprecatedSoftTokenDeviceTypeException(String message, String messageKey, Object details) {
        super(message, messageKey, details);
    }
}
