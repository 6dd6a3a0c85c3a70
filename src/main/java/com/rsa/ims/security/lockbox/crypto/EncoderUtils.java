package com.rsa.ims.security.lockbox.crypto;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Encoding helpers for secrets.
 */
public final class EncoderUtils {

    private EncoderUtils() {
    }

    /** @return the UTF-8 bytes of the characters, without going through a String */
    public static byte[] charsToBytes(char[] chars) {
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(chars));
        // The encoder's buffer can be larger than its content; only position to limit holds the
        // bytes.
        byte[] bytes = Arrays.copyOfRange(buffer.array(), buffer.position(), buffer.limit());
        // Wiped only after copying, so the secret remains solely in the returned array.
        Arrays.fill(buffer.array(), (byte) 0);
        return bytes;
    }
}
