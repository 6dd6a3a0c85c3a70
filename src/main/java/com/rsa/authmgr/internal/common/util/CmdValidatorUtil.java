package com.rsa.authmgr.internal.common.util;

import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

/** Checks the arguments of commands. */
public final class CmdValidatorUtil {

    private CmdValidatorUtil() {
    }

    /**
     * @return the GUID of the string
     * @throws InvalidArgumentException with the message key, when the string is no GUID
     */
    public static GUID guidParse(String guid, String messageKey) throws InvalidArgumentException {
        try {
            return GUID.parse(guid);
        } catch (GUID.UnknownGUIDTypeException e) {
            // The rejected string goes along as the message argument, so the localized message can
            // show it. Only UnknownGUIDTypeException is converted.
            throw new InvalidArgumentException(e.getMessage(), messageKey, new Object[] { guid });
        }
    }
}
