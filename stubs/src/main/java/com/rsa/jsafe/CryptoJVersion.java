/*
 * Stand-in for the proprietary crypto toolkit's version class.
 */
package com.rsa.jsafe;

public final class CryptoJVersion {

    private CryptoJVersion() {
    }

    public static String getProductID() {
        return "JCE stand-in on Java " + System.getProperty("java.version");
    }
}
