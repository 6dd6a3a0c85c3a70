/*
 * Stand-in for the proprietary crypto toolkit's exception of the same name, thrown by the
 * stand-in JSAFE classes over the JDK's JCE.
 */
package com.rsa.jsafe;

public class JSAFE_PaddingException extends Exception {

    private static final long serialVersionUID = 1L;

    public JSAFE_PaddingException(String message) {
        super(message);
    }

    public JSAFE_PaddingException(String message, Throwable cause) {
        super(message, cause);
    }
}
