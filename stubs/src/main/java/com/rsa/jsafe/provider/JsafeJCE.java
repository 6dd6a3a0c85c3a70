/*
 * Stand-in for the proprietary crypto toolkit's JCE provider: a provider named "JsafeJCE" whose
 * one service, SecureRandom HMACDRBG256, is the JDK's DRBG.
 */
package com.rsa.jsafe.provider;

import com.rsa.jsafe.crypto.FIPS140Context;

import java.security.Provider;

public final class JsafeJCE extends Provider {

    private static final long serialVersionUID = 1L;

    public JsafeJCE() {
        super("JsafeJCE", "1.0", "JCE stand-in");
        put("SecureRandom.HMACDRBG256", SecureRandomEx.Spi.class.getName());
    }

    /**
     * @param context the FIPS-140 mode, not supported by this stand-in
     */
    public JsafeJCE(FIPS140Context context) {
        this();
    }
}
