/*
 * Stand-in for the proprietary crypto toolkit's private key: a JDK private key.
 */
package com.rsa.jsafe;

import java.security.PrivateKey;

public final class JSAFE_PrivateKey {

    private final PrivateKey key;

    public JSAFE_PrivateKey(PrivateKey key) {
        this.key = key;
    }
}
