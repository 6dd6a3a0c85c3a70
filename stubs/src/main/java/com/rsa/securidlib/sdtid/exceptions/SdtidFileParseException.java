/*
 * Stand-in for the proprietary token library's exception for an unreadable token file.
 */
package com.rsa.securidlib.sdtid.exceptions;

import com.rsa.securidlib.exceptions.SecurIDLibException;

public class SdtidFileParseException extends SecurIDLibException {

    private static final long serialVersionUID = 1L;

    public SdtidFileParseException(String message) {
        super(message);
    }
}
