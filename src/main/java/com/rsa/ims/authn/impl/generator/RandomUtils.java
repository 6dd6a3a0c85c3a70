package com.rsa.ims.authn.impl.generator;

import java.security.SecureRandom;

/**
 * Random numbers for secret generation.
 */
public final class RandomUtils {

    private RandomUtils() {
    }

    /** @return a number from min to max, both included */
    public static int randomIntBetween(int min, int max, SecureRandom random) {
        // Needs max >= min, because nextInt throws for a bound of zero or below. Example: 8 and 12
        // give 8 + nextInt(5), so 8 to 12.
        return min + random.nextInt(max - min + 1);
    }
}
