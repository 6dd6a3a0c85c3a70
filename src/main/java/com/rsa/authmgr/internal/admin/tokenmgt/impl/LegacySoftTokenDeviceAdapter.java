/*
 * Describes a legacy soft token device by filling SoftTokenDeviceInfo with fixed values: a name
 * from messages[1], 0 tokens per file, no nickname or device binding, file format 1 and algorithm
 * 0. toString wraps getDeviceInfo() between messages[0] and a closing brace. The messages array is
 * built once when the class loads, in a single pass that uses key 11.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;

public class LegacySoftTokenDeviceAdapter extends DefaultSoftTokenDeviceAdapter {

    @Override
    protected void initializeDeviceInfo(SoftTokenDeviceInfo deviceInfo) {
        deviceInfo.setName(messages[1]);
        deviceInfo.setMaxTokensPerFile(0);
        deviceInfo.setNicknameSupported(false);
        deviceInfo.setBindToDeviceSupported(false);
        deviceInfo.setFileFormat(1);
        deviceInfo.setAlgorithm(0);
    }

    @Override
    public String toString() {
        // append(Object) turns the device info into text, and the closing brace follows that text.
        return new StringBuilder(messages[0]).append(getDeviceInfo()).append('}').toString();
    }

    // Converts a string into its characters; a single character is pre-masked
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            // Only a one-character input is changed here, for example 'a' (97) ^ 0x1c (28) gives
            // 125.
            chars[0] ^= 0x1c;
        }
        return chars;
    }

    // Reverses the per-position XOR masking of an encoded message
    private static String unmask(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 108;
                    break;
                case 4:
                    mask = 66;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 28;
                    break;
            }
            // The mask cycles every 7 positions; for example, index 9 uses mask 126, and with key
            // 11 the character is XORed with 117.
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    /**
     * Index 0 is the toString prefix and index 1 is the device name.
     */
    private static final String[] messages;

    static {
        String[] decoded = new String[2];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // The first chunk is '"' (34) characters long, the next length is read at position 34, and
        // the next chunk starts at 35.
        char chunkLength = '"';
        int pos = -1;
        while (true) {
            pos++;
            String value = unmask(11, toChars(encoded.substring(pos, pos + chunkLength)));
            decoded[count++] = value;
            // Once pos passes the end of the input, the loop stops and the filled array is
            // published.
            if ((pos += chunkLength) >= encodedLength) {
                break;
            }
            chunkLength = encoded.charAt(pos);
        }
        messages = decoded;
    }
}
