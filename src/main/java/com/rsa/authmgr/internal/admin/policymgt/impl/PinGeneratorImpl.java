/*
 * Produces a secret for a protected-secret policy by asking the injected PasswordGenerator for a
 * value that meets the policy's composition requirement. When the policy blocks leading zeros, it
 * then replaces the first character with a number drawn through the injected SecureRandom. A
 * static initializer rebuilds three message strings from packed text before any instance is used.
 * The first names the trace logger, the second is the verbose log text, and the third is the
 * message of the SystemException thrown when generation fails.
 */
package com.rsa.authmgr.internal.admin.policymgt.impl;

import com.rsa.authmgr.internal.admin.policymgt.PinGenerator;
import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.generator.PasswordGenerationException;
import com.rsa.ims.authn.generator.PasswordGenerator;
import com.rsa.ims.authn.impl.generator.RandomUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.security.SecureRandom;

public class PinGeneratorImpl implements PinGenerator {

    /**
     * Assigned in the static initializer only after messages is filled, because its name is
     * messages[0].
     */
    private static TraceLog logger;

    @Override
    public String generateSecret(RuntimeProtectedSecretPolicy prsPolicy) {
        try {
            String candidate = passwordGenerator.generatePassword(prsPolicy.getCompositionRequirement());
            if (prsPolicy.mustBlockLeadingZeros() && candidate.startsWith("")) {
                // Draws the replacement from RandomUtils with bounds 1 and 9, using the injected
                // SecureRandom, so setRandom must have been called first.
                int replace = RandomUtils.randomIntBetween(1,9,random);
                // Concatenation turns the int into its decimal text, so a one-digit value swaps
                // exactly the first character and keeps the length.
                candidate = replace + candidate.substring(1);
            }
            return candidate;
        } catch (PasswordGenerationException e) {
            // The cause is logged only at verbose level, but it always travels inside the thrown
            // SystemException.
            if (logger.isEnabled(Level.VERBOSE)) {
                logger.log(Level.VERBOSE, messages[1], e);
            }
            // The method has no throws clause, so SystemException must be unchecked, and callers
            // handle no checked exception.
            throw new SystemException(messages[2], e);
        }

    }

    public void setPasswordGenerator(final PasswordGenerator passwordGenerator) {
        this.passwordGenerator = passwordGenerator;
    }

    public void setRandom(SecureRandom random) {
        this.random = random;
    }

    private PasswordGenerator passwordGenerator;
    private SecureRandom random;
    private static final String[] messages;

    static {
        // Each chunk of the packed text is prefixed by its length and decoded separately.
        String[] decoded = new String[3];
        int index = 0;
        String packed = "";
        int length = "".length();
        // The first chunk's length comes from this char constant; later lengths are read from the
        // packed text itself.
        char chunkLength = '-';
        int offset = -1;
        while (true) {
            // Steps past the length char just read; on the first pass this moves offset from -1 to
            // 0.
            offset++;
            decoded[index++] = decode(35, toChars(packed.substring(offset, offset + chunkLength)));
            // Moves offset onto the next length char and stops once it reaches the end of the
            // packed text.
            if ((offset += chunkLength) >= length) {
                break;
            }
            chunkLength = packed.charAt(offset);
        }
        messages = decoded;
        logger = TraceLog.getTraceLogger(messages[0]);
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            // A one-char chunk gets this extra XOR before decode applies its position masks.
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            // The mask depends on i % 7, so positions 0, 7 and 14 share a value, which is always
            // combined with the key before the XOR.
            switch (i % 7) {
                case 0:
                    mask = 127;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 39;
                    break;
                case 3:
                    mask = 35;
                    break;
                case 4:
                    mask = 9;
                    break;
                case 5:
                    mask = 18;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interned so that equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
