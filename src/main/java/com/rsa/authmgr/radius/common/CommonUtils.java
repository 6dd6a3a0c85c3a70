package com.rsa.authmgr.radius.common;

import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;

/**
 * Helpers shared by the RADIUS commands and services: GUID conversions and the answer of the
 * deprecated commands.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * @return the typed GUID string, or null for a null GUID
     */
    public static String convertGuidToString(GUID guid) {
        // A null GUID gives null. The typed string is the form that convertStringToGuid reads
        // back.
        return guid == null ? null : guid.getTypedGuid();
    }

    /**
     * @return the GUID of a typed or untyped GUID string, or null for a null string
     */
    public static GUID convertStringToGuid(String guid) throws GUID.UnknownGUIDTypeException {
        // A null string gives null. Text that parses to no known GUID type throws
        // UnknownGUIDTypeException.
        return guid == null ? null : GUID.parse2(guid);
    }

    /**
     * The answer of a deprecated command: it always fails.
     */
    public static void throwInvalidArgExp() throws InvalidArgumentException {
        // Declared void but never returns normally. It throws the command layer's
        // InvalidArgumentException, not com.rsa.common's.
        throw new InvalidArgumentException("This command is deprecated and is no longer supported",
                "RADIUS_COMMAND_DEPRECATED");
    }

    /**
     * The answer of a command that this server does not support: it always fails.
     */
    public static void throwInvalidArgExpCommandNotSupported() throws InvalidArgumentException {
        throw new InvalidArgumentException("This command is not supported", "RADIUS_COMMAND_NOT_SUPPORTED");
    }
}
