/*
 * Stand-in for the proprietary certificate toolkit's PKCS#12 exception; a wrong password shows in
 * its message as "MAC Verification failed".
 */
package com.rsa.certj.pkcs12;

public class PKCS12Exception extends Exception {

    private static final long serialVersionUID = 1L;

    public PKCS12Exception(String message, Throwable cause) {
        super(message, cause);
    }
}
