/*
 * Builds candidate secrets by drawing a length and then characters, uniformly, from the
 * requirement's allowed characters. It returns the first candidate the requirement itself accepts
 * and gives up after a fixed number of tries.
 */
package com.rsa.ims.authn.generator;

import com.rsa.ims.authn.impl.generator.RandomUtils;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;

import java.security.SecureRandom;

/**
 * Makes random secrets that meet a composition requirement.
 */
public class PasswordGenerator {

    private static final int TRIES = 1000;

    private SecureRandom random = new SecureRandom();

    public void setRandom(SecureRandom random) {
        this.random = random;
    }

    public String generatePassword(PasswordPolicyCompositionRequirement requirement)
            throws PasswordGenerationException {
        String alphabet = requirement.getAllowedCharacters();
        if (alphabet.isEmpty()) {
            throw new PasswordGenerationException("The requirement allows no character");
        }
        // A minimum below 1 becomes 1, and a maximum of 0 or less means exactly the minimum, so
        // bounds of 0 and 0 give length 1. The max call below keeps a maximum under the minimum
        // from making a negative range.
        int min = Math.max(requirement.getMinLength(), 1);
        int max = requirement.getMaxLength() > 0 ? requirement.getMaxLength() : min;
        for (int t = 0; t < TRIES; t++) {
            int length = RandomUtils.randomIntBetween(min, Math.max(min, max), random);
            StringBuilder sb = new StringBuilder(length);
            for (int i = 0; i < length; i++) {
                sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
            }
            if (requirement.enforce(sb.toString(), null).isPolicySatisfied()) {
                return sb.toString();
            }
        }
        throw new PasswordGenerationException("No secret meeting the requirement was found");
    }
}
