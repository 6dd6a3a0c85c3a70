/*
 * Stand-in for the proprietary certificate toolkit's FIPS-140 modes.
 */
package com.rsa.certj;

public final class FIPS140Mode {

    public static final int NON_FIPS140_MODE = 0;

    private FIPS140Mode() {
    }
}
