/*
 * Supplies the message keys for fixed passcode policy errors to TokenPolicyErrorConverterBase
 * through two hooks. extractKey takes the passcode key from a MessageKeys bundle, and
 * getGenericKey returns a single key that is built once, when the class loads, by toXorChars
 * followed by decodeString.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

public class FixedPasscodePolicyErrorConverter extends TokenPolicyErrorConverterBase
{
    public static final String BEAN_NAME = "FixedPasscodePolicyErrorConverter";

    /**
     * Built once during class initialization: toXorChars runs first, then decodeString with key
     * 60, so each getGenericKey call returns the same interned instance.
     */
    private static final String genericKey = decodeString(60, toXorChars(""));

    @Override
    protected String extractKey(MessageKeys keys)
    {
        return keys.getPasscodeKey();
    }

    @Override
    protected String getGenericKey()
    {
        return genericKey;
    }

    // A single-character value is pre-masked before the positional decoding.
    private static char[] toXorChars(String encoded) {
        char[] chars=encoded.toCharArray();
        if ( chars.length<2 )
            chars[0]^=97;
        return chars;
    }

    // Decodes in place: each char is xored with the key and a constant chosen by its position.
    private static String decodeString(int key, char[] chars) {
        for (int index=0;index<chars.length;index++) {
            char c=chars[index];
            char decoded;
            // The position modulo 7 picks the constant, so index 7 reuses the index-0 constant and
            // index 8 reuses the index-1 constant.
            switch (index%7) {
                case 0 : decoded=(char)(c^key^25);break;
                case 1 : decoded=(char)(c^key^110);break;
                case 2 : decoded=(char)(c^key^12);break;
                case 3 : decoded=(char)(c^key^26);break;
                case 4 : decoded=(char)(c^key^122);break;
                case 5 : decoded=(char)(c^key^89);break;
                default : decoded=(char)(c^key^97);
            }
            chars[index]=decoded;
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }

}
