/*
 * Expands the key once in the constructor into the subkey table s, which decrypt then uses for
 * every block. The class offers decryption only and adds or strips no padding.
 */
package com.rsa.authmgr.internal.coreapi.cipher;

/**
 * RC5 with 32-bit words and 12 rounds, block by block (ECB), as the legacy server encrypted its
 * licence and security blocks. Words are little-endian.
 */
public class AceRC5Cipher {

    private static final int ROUNDS = 12;

    private static final int P32 = 0xB7E15163;

    private static final int Q32 = 0x9E3779B9;

    /**
     * Holds 26 subkeys: two for each of the 12 rounds, plus s[0] and s[1], which decrypt subtracts
     * last.
     */
    private final int[] s = new int[2 * ROUNDS + 2];

    public AceRC5Cipher(byte[] key) throws AceRC5CipherException {
        if (key == null || key.length == 0 || key.length > 255) {
            throw new AceRC5CipherException("RC5 key must have 1 to 255 bytes");
        }
        int[] l = new int[(key.length + 3) / 4];
        // Packs the key into little-endian words by walking backwards, so each earlier byte ends
        // lower; a 5-byte key gives two words, with only key[4] in l[1].
        for (int i = key.length - 1; i >= 0; i--) {
            l[i / 4] = (l[i / 4] << 8) + (key[i] & 0xFF);
        }
        s[0] = P32;
        for (int i = 1; i < s.length; i++) {
            s[i] = s[i - 1] + Q32;
        }
        int a = 0;
        int b = 0;
        int i = 0;
        int j = 0;
        // Mixes key words and subkeys in 3 × max(26, words) steps, so a 255-byte key (64 words)
        // takes 192 steps. Rotating by a + b uses only its low five bits, as Java's int rotation
        // does.
        for (int k = 0; k < 3 * Math.max(s.length, l.length); k++) {
            a = s[i] = Integer.rotateLeft(s[i] + a + b, 3);
            b = l[j] = Integer.rotateLeft(l[j] + a + b, a + b);
            i = (i + 1) % s.length;
            j = (j + 1) % l.length;
        }
    }

    /** @return the plain data; its length is the encrypted data's, a multiple of 8 */
    public byte[] decrypt(byte[] data) throws AceRC5CipherException {
        if (data == null || data.length % 8 != 0) {
            throw new AceRC5CipherException("RC5 data must be whole 8-byte blocks");
        }
        byte[] out = new byte[data.length];
        for (int off = 0; off < data.length; off += 8) {
            int a = word(data, off);
            int b = word(data, off + 4);
            // Runs the rounds from 12 down to 1, taking the subkeys in reverse order.
            for (int r = ROUNDS; r >= 1; r--) {
                b = Integer.rotateRight(b - s[2 * r + 1], a) ^ a;
                a = Integer.rotateRight(a - s[2 * r], b) ^ b;
            }
            putWord(out, off, a - s[0]);
            putWord(out, off + 4, b - s[1]);
        }
        return out;
    }

    private static int word(byte[] data, int off) {
        return (data[off] & 0xFF) | (data[off + 1] & 0xFF) << 8 | (data[off + 2] & 0xFF) << 16
                | (data[off + 3] & 0xFF) << 24;
    }

    private static void putWord(byte[] out, int off, int w) {
        out[off] = (byte) w;
        out[off + 1] = (byte) (w >>> 8);
        out[off + 2] = (byte) (w >>> 16);
        out[off + 3] = (byte) (w >>> 24);
    }
}
