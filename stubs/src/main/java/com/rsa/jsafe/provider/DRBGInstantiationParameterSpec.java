/*
 * Stand-in for the proprietary crypto toolkit's DRBG instantiation parameters.
 */
package com.rsa.jsafe.provider;

public final class DRBGInstantiationParameterSpec {

    final byte[] personalizationString;

    final String digest;

    public DRBGInstantiationParameterSpec(byte[] personalizationString, String digest) {
        this.personalizationString = personalizationString;
        this.digest = digest;
    }
}
