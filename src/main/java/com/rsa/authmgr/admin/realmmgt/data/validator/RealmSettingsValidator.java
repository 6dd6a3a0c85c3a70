/*
 * Validates realm setting DTOs: when a setting's value is not user-given, it must equal one of the
 * values the DTO lists as possible, otherwise an InvalidArgumentException is built from a
 * six-entry message table. The list method walks the list and hands each element to the
 * single-element method. A shared static state array switches behaviour: while it is null the
 * checks run, and once it is non-null the list method flips the Token toggle and the single check
 * is skipped. The static initializer fills the message table before any call can run.
 */
package com.rsa.authmgr.admin.realmmgt.data.validator;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsValue;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class RealmSettingsValidator {
    private RealmSettingsValidator(){}
    /**
     * Indices 0 to 5 are read when building exception texts; filled only by the static
     * initializer.
     */
    private static final String[] messages;
    /**
     * Shared across all callers; null means full checking, and Token.shouldResetState() can
     * replace it with a four-element array.
     */
    private static int[] state;

    public static boolean validatRealmSettings(List<RealmSettingsListDTO> realmUserSettings) throws InvalidArgumentException {
        int[] currentState = getState();
        // The empty-list rejection applies only while state is null.
        if(currentState == null && (realmUserSettings == null || realmUserSettings.isEmpty())) {
            throw new InvalidArgumentException(messages[1],messages[3]);
        } else {
            boolean userGivenValid;
            Iterator it = realmUserSettings.iterator();
            if (currentState != null) {
                // flip the shared token flag and start with the first element
                Token.setToggle(!Token.isToggleSet());
                userGivenValid = false;
            } else {
                userGivenValid = true;
            }

            // The flag alternates: true means test hasNext, false means take and validate the next
            // element, so with state null an empty list ends at once, while a non-null state
            // starts by fetching an element.
            while (true) {
                if (userGivenValid) {
                    if (!it.hasNext()) {
                        break;
                    }

                    userGivenValid = false;
                } else {
                    RealmSettingsListDTO userSettings = (RealmSettingsListDTO)it.next();
                    validatRealmSettings(userSettings);
                    userGivenValid = true;
                }
            }

            // Returns true whenever no element threw.
            return true;
        }
    }

    public static boolean validatRealmSettings(RealmSettingsListDTO userSettings) throws InvalidArgumentException {
        int[] currentState = getState();
        boolean rsValuePreent = false;
        // Taken from the converter, but when state is null it is overwritten below by whether a
        // match was found.
        boolean userGivenValue = RealmSettingsConvereter.isUserGivenValue(userSettings);
        if (currentState == null) {
            if (!userGivenValue) {
                String[] rsPossibleValues = userSettings.getAllPossibleValues();
                // Each possible value name is turned into a RealmSettingsValue and compared by
                // identity; for example, possible values A and B with current value B match on the
                // second entry and stop the loop.
                for (String realmSettingValue : rsPossibleValues) {
                    RealmSettingsValue rsValue = RealmSettingsValue.valueOf(realmSettingValue);
                    if (userSettings.getRealmSettingValue() == rsValue) {
                        rsValuePreent = true;
                        break;
                    }
                }

                if (!rsValuePreent) {
                    throw new InvalidArgumentException(messages[5] + userSettings.getRealmSettingName().toString() + messages[2] + userSettings.getRealmSettingValue().toString() + messages[0] + Arrays.asList(userSettings.getAllPossibleValues()).toString(), messages[4]);
                }
            }

            // A user-given value skips the search, so the method then returns false; a
            // non-user-given value that matched returns true.
            userGivenValue = rsValuePreent;
        }

        // Installing a non-null array here makes later calls skip the checks.
        if (Token.shouldResetState()) {
            setState(new int[4]);
        }

        return userGivenValue;
    }

    public static void setState(int[] state) {
        RealmSettingsValidator.state = state;
    }

    public static int[] getState() {
        return state;
    }

    // Decodes the message table in two passes with different keys.
    static {
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // Starts with null state so validation is active.
        setState((int[])null);
        char chunkLength = 16;
        int pos = -1;

        outer:
        while(true) {
            // The first source is decoded with key 29 and the second with key 64, all appended to
            // one array through the shared count.
            int key = 29;
            String chunk = encoded.substring(++pos, pos + chunkLength);
            int pass = -1;

            while(true) {
                String value = decodeChunk(key, prepareChunk(chunk));
                switch(pass) {
                    case 0:
                        decoded[count++] = value;
                        pos += chunkLength;
                        if (pos < length) {
                            // The character after each chunk gives the next chunk's length.
                            chunkLength = encoded.charAt(pos);
                            break;
                        }

                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        pos += chunkLength;
                        if (pos < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }

                        // After the first source is used up, reading restarts at position 0 of the
                        // second source with length 16.
                        encoded = "";
                        length = encoded.length();
                        chunkLength = 16;
                        pos = -1;
                        break;
                }

                key = 64;
                chunk = encoded.substring(++pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    /**
     * Returns the given exception unchanged.
     */
    private static InvalidArgumentException passThrough(InvalidArgumentException e) {
        return e;
    }

    private static char[] prepareChunk(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            // A one-character chunk additionally has bit 32 flipped.
            chars[0] = (char)(chars[0] ^ 32);
        }

        return chars;
    }

    private static String decodeChunk(int key, char[] passedInput) {
        int len = passedInput.length;
        char[] chars = passedInput;

        for(int i = 0; i < len; ++i) {
            char current = chars[i];
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 21;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 107;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 112;
                    break;
                default:
                    mask = 32;
            }

            // Each character is XORed with the key and a mask that cycles every seven positions;
            // the passed array is changed in place.
            chars[i] = (char)(current ^ key ^ mask);
        }

        return (new String(chars)).intern();
    }
}
