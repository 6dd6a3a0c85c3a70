package com.rsa.common;

import java.io.Serializable;
import java.util.regex.Pattern;

/**
 * Globally unique identifier of a domain object. Its one string form (getId, getTypedGuid and
 * toString alike) is the type "ims", a dot and 32 hexadecimal digits, e.g.
 * "ims.0123456789abcdef0123456789abcdef".
 */
public class GUID implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The one GUID type this program issues. */
    public static final String TYPE = "ims";

    /**
     * Exactly 32 hexadecimal digits in either case; matches() requires the whole string to fit.
     */
    private static final Pattern ID = Pattern.compile("[0-9a-fA-F]{32}");

    private final String id;

    /**
     * @param id a string already checked to be a GUID's form
     */
    protected GUID(String id) {
        this.id = id;
    }

    private static String check(String s) throws UnknownGUIDTypeException {
        if (s == null) {
            throw new UnknownGUIDTypeException("Null GUID");
        }
        // The type is the text before the first dot. It must be "ims" exactly, in lower case, and
        // a string with no dot fails.
        int dot = s.indexOf('.');
        if (dot < 0 || !TYPE.equals(s.substring(0, dot))) {
            throw new UnknownGUIDTypeException("Unknown GUID type: " + s);
        }
        if (!ID.matcher(s.substring(dot + 1)).matches()) {
            throw new UnknownGUIDTypeException("Malformed GUID: " + s);
        }
        // Lowercased so that equals and hashCode ignore the digits' case: "ims.ABC…" and
        // "ims.abc…" give equal GUIDs.
        return s.toLowerCase();
    }

    /**
     * Parses the typed form.
     */
    public static GUID parse(String typedGuid) throws UnknownGUIDTypeException {
        return new GUID(check(typedGuid));
    }

    /**
     * Parses the typed form, or a bare 32-digit id that is then taken as of type "ims".
     */
    public static GUID parse2(String guid) throws UnknownGUIDTypeException {
        // A bare 32-digit id gets the "ims." prefix. Anything else, null included, goes to check
        // unchanged.
        if (guid != null && ID.matcher(guid).matches()) {
            guid = TYPE + '.' + guid;
        }
        return new GUID(check(guid));
    }

    /**
     * @return the GUIDs of the given strings, null where one is null or empty; null for a null
     *         array
     * @throws UnknownGUIDTypeException when a string is not a GUID
     */
    public static GUID[] toGuidArray(String[] guids) throws UnknownGUIDTypeException {
        if (guids == null) {
            return null;
        }
        GUID[] result = new GUID[guids.length];
        for (int i = 0; i < guids.length; i++) {
            // Null or empty entries give null rather than an exception, so the result keeps the
            // input's length and positions.
            result[i] = guids[i] == null || guids[i].isEmpty() ? null : parse2(guids[i]);
        }
        return result;
    }

    /**
     * Returns the same typed string as getTypedGuid and toString, prefix included.
     */
    public String getId() {
        return id;
    }

    public String getTypedGuid() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GUID && ((GUID) o).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }

    /**
     * A string that is not a GUID of a known type.
     */
    public static class UnknownGUIDTypeException extends Exception {

        private static final long serialVersionUID = 1L;

        public UnknownGUIDTypeException(String message) {
            super(message);
        }
    }
}
