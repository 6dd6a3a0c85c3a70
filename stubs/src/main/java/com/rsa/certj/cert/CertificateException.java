/*
 * Stand-in for the proprietary certificate toolkit's certificate exception.
 */
package com.rsa.certj.cert;

public class CertificateException extends Exception {

    private static final long serialVersionUID = 1L;

    public CertificateException(String message, Throwable cause) {
        super(message, cause);
    }
}
