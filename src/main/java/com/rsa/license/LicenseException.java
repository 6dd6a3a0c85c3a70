package com.rsa.license;

import com.rsa.common.LocalizableException;

/**
 * A licence cannot be used, e.g. installed, for a reason a message key names.
 */
public class LicenseException extends LocalizableException {

    private static final long serialVersionUID = 1L;

    /**
     * This takes a plain message and also a key that names its localized text.
     */
    public LicenseException(String message, String messageKey) {
        super(message, messageKey);
    }
}
