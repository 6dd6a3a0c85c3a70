/*
 * Stand-in for the proprietary crypto toolkit's FIPS-140 context: the mode a provider runs in.
 */
package com.rsa.jsafe.crypto;

public final class FIPS140Context {

    private final int mode;

    public FIPS140Context(int mode) {
        this.mode = mode;
    }
}
