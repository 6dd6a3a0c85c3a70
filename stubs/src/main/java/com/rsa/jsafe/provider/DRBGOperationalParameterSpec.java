/*
 * Stand-in for the proprietary crypto toolkit's DRBG operational parameters: strength,
 * prediction resistance mode and additional seed.
 */
package com.rsa.jsafe.provider;

public final class DRBGOperationalParameterSpec {

    final int strength;

    final int predictionResistance;

    final byte[] seed;

    public DRBGOperationalParameterSpec(int strength, int predictionResistance, byte[] seed) {
        this.strength = strength;
        this.predictionResistance = predictionResistance;
        this.seed = seed;
    }
}
