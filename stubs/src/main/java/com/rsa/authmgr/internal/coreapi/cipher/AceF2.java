/*
 * Stand-in for the maker's seeded hash of its cipher library, which cannot be had: fills the output
 * with HMAC-SHA256 blocks of a counter and the input, keyed by the seed, over the JDK's JCE.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AceF2 {

    private AceF2() {
    }

    /** Fills out with the hash of in under the seed. */
    public static void hash(byte[] out, byte[] in, int seed) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(ByteBuffer.allocate(4).putInt(seed).array(), "HmacSHA256"));
        for (int done = 0, counter = 0; done < out.length; counter++) {
            mac.update(ByteBuffer.allocate(4).putInt(counter).array());
            byte[] block = mac.doFinal(in);
            int n = Math.min(block.length, out.length - done);
            System.arraycopy(block, 0, out, done, n);
            done += n;
        }
    }
}
