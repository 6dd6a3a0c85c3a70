/*
 * Supplies the message keys for PIN policy errors to TokenPolicyErrorConverterBase. extractKey
 * takes the PIN key from a MessageKeys bundle, and getGenericKey returns one key that is computed
 * at class load by toXorChars and then decodeString.
 */
package com.rsa.authmgr.internal.admin.policymgt.util.impl;

public class PinPolicyErrorConverter extends TokenPolicyErrorConverterBase
{
    public static final String BEAN_NAME = "PinPolicyErrorConverter";

    /**
     * Computed once during class initialization with key 103, so every call returns the same
     * interned string.
     */
    private static final String genericKey = decodeString(103, toXorChars(""));

    @Override
    protected String extractKey(MessageKeys keys)
    {
        return keys.getPinKey();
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
            chars[0]^=67;
        return chars;
    }

    // Decodes in place: each char is xored with the key and a constant chosen by its position.
    private static String decodeString(int key, char[] chars) {
        for (int index=0;index<chars.length;index++) {
            char c=chars[index];
            char decoded;
            // The position modulo 7 picks the constant, so index 9 uses the same constant as index
            // 2.
            switch (index%7) {
                case 0 : decoded=(char)(c^key^120);break;
                case 1 : decoded=(char)(c^key^115);break;
                case 2 : decoded=(char)(c^key^107);break;
                case 3 : decoded=(char)(c^key^95);break;
                case 4 : decoded=(char)(c^key^112);break;
                case 5 : decoded=(char)(c^key^44);break;
                default : decoded=(char)(c^key^67);
            }
            chars[index]=decoded;
        }
        return new String(chars).intern();
    }

}
