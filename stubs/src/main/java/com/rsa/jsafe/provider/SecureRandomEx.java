/*
 * Stand-in for the proprietary crypto toolkit's extended SecureRandom: the JDK's DRBG, its
 * personalization string from the instantiation parameters, reseeded by the operational ones.
 */
package com.rsa.jsafe.provider;

import java.security.DrbgParameters;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;

public final class SecureRandomEx extends SecureRandom {

    private static final long serialVersionUID = 1L;

    private final SecureRandom drbg;

    private SecureRandomEx(SecureRandom drbg) {
        super(new Spi(drbg), drbg.getProvider());
        this.drbg = drbg;
    }

    /**
     * @param algorithm the toolkit's name, e.g. "HMACDRBG256"
     */
    public static SecureRandomEx getInstance(String algorithm, DRBGInstantiationParameterSpec spec)
            throws NoSuchAlgorithmException {
        return new SecureRandomEx(SecureRandom.getInstance("DRBG",
                DrbgParameters.instantiation(256, DrbgParameters.Capability.RESEED_ONLY, spec.personalizationString)));
    }

    public void setOperationalParameters(DRBGOperationalParameterSpec spec) {
        drbg.reseed(DrbgParameters.reseed(false, spec.seed));
    }

    /** The provider's HMACDRBG256 service: the JDK's DRBG. */
    public static final class Spi extends SecureRandomSpi {

        private static final long serialVersionUID = 1L;

        private final SecureRandom random;

        public Spi() throws NoSuchAlgorithmException {
            this(SecureRandom.getInstance("DRBG"));
        }

        Spi(SecureRandom random) {
            this.random = random;
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            random.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            random.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return random.generateSeed(numBytes);
        }
    }
}
