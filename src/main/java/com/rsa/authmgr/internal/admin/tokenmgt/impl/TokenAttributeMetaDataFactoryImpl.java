package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TokenAttributeMetaDataFactoryImpl implements TokenAttributeMetaDataFactory {

    private Map<String, TokenAttributeMetaData> metaDataByName = new HashMap<String, TokenAttributeMetaData>();
    private Map<String, Set<String>> subTypesByType = new HashMap<String, Set<String>>();
    private Set<String> tokenTypeSet = new HashSet<String>();
    private Map<String, Set<String>> tokenTypeUIDsByType = new HashMap<String, Set<String>>();

    private static final String[] decodedStrings;

    // Decodes the encoded string table in two passes, each with its own key
    static {
        String[] strings = new String[14];
        int stringsIdx = 0;
        String s = "";
        int length = "".length();
        char interval = '\u0006';
        int cIdx = -1;
        outer: while (true) {
            int key = 47;
            cIdx++;
            String part = s.substring(cIdx, cIdx + interval);
            int stage = -1;
            while (true) {
                String xorString = decodeString(key, toXorChars(part));
                switch (stage) {
                    case 0:
                        strings[stringsIdx++] = xorString;
                        if ((cIdx += interval) < length) {
                            interval = s.charAt(cIdx);
                            break;
                        }
                        decodedStrings = strings;
                        break outer;
                    default:
                        strings[stringsIdx++] = xorString;
                        if ((cIdx += interval) < length) {
                            interval = s.charAt(cIdx);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        interval = '\u0007';
                        cIdx = -1;
                        break;
                }
                key = 94;
                cIdx++;
                part = s.substring(cIdx, cIdx + interval);
                stage = 0;
            }
        }
    }


    @Override
    public void addTokenTypeUID(int tokenType, String uid) {
        String strToken = convertTokenTypeToString(tokenType);
        if (!tokenTypeUIDsByType.get(strToken).contains(uid)) {
            tokenTypeUIDsByType.get(strToken).add(uid);
        }
    }

    @Override
    public void addTokenType(String tokenType) {
        tokenTypeSet.add(tokenType);
    }

    @Override
    public TokenAttributeMetaData getMetaData(String name) {
        return metaDataByName.get(name);
    }

    @Override
    public void setMetaData(String name, TokenAttributeMetaData metadata) {
        metaDataByName.put(name, metadata);
    }

    @Override
    public Set<String> getTokenTypes() {
        return tokenTypeSet;
    }

    @Override
    public void setTokenTypes(Set<String> tTypeSet) {
        tokenTypeSet = tTypeSet;
    }

    @Override
    public Set<String> getTokenTypeUIDs(int tokenType) {
        return tokenTypeUIDsByType.get(convertTokenTypeToString(tokenType));
    }

    @Override
    public void setTokenTypeUIDs(int tokenType, Set<String> tokenUIDs) {
        tokenTypeUIDsByType.put(convertTokenTypeToString(tokenType), tokenUIDs);
    }

    @Override
    public Set<String> getTokenSubTypes(int tokenType) {
        return subTypesByType.get(convertTokenTypeToString(tokenType));
    }

    @Override
    public void setTokenSubTypes(int tokenType, Set<String> tokenSubTypes) {
        subTypesByType.put(convertTokenTypeToString(tokenType), tokenSubTypes);
    }

    @Override
    public String convertTokenTypeToString(int tokenType) {
        String strTokenType;
        switch (tokenType) {
            case 0:
                strTokenType = new String(decodedStrings[6]);
                break;
            case 1:
                strTokenType = new String(decodedStrings[0]);
                break;
            case 2:
                strTokenType = new String(decodedStrings[13]);
                break;
            case 3:
                strTokenType = new String(decodedStrings[11]);
                break;

            case 4:
                strTokenType = new String(decodedStrings[9]);
                break;

            case 5:
                strTokenType = new String(decodedStrings[5]);
                break;

            case 9:
                strTokenType = new String(decodedStrings[4]);
                break;	

            default:
                strTokenType = new String(decodedStrings[9]);
        }
        return strTokenType;
    }

     @Override
     public int convertTokenTypeToInt(String tokenType) {
        int intTokenType;
        if (tokenType.equalsIgnoreCase(decodedStrings[10])) {
            intTokenType = 4;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[8])) {
            intTokenType = 0;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[7])) {
            intTokenType = 1;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[3])) {
            intTokenType = 2;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[12])) {
            intTokenType = 3;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[1])) {
            intTokenType = 3;
            
        } else if (tokenType.equalsIgnoreCase(decodedStrings[2])) {
            intTokenType = 9;

        } else if (tokenType.equalsIgnoreCase(decodedStrings[4])) {
            intTokenType = 9;
        } else {
            intTokenType = 4;
        }

        return intTokenType;
    }

    private static char[] toXorChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x4e;
        }
        return cs;
    }

    private static String decodeString(int key1, char[] carray) {
        int i = carray.length; // array len
        int i1 = key1; //key
        int i2 = 0; //index
        while (i > i2) {
            int mask;
            switch (i2 % 7) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 23;
                    break;
                case 2:
                    mask = 104;
                    break;
                case 3:
                    mask = 84;
                    break;
                case 4:
                    mask = 79;
                    break;
                case 5:
                    mask = 10;
                    break;
                default:
                    mask = 78;
                    break;
            }
            carray[i2] = (char) (carray[i2] ^ (i1 ^ mask));
            i2++;
        }
        return new String(carray).intern();
    }
}
