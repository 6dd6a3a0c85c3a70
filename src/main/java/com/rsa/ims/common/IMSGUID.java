package com.rsa.ims.common;

import com.rsa.common.GUID;

import java.util.UUID;

/**
 * A GUID issued by this program: new IMSGUID() makes a fresh random one.
 */
public class IMSGUID extends GUID {

    private static final long serialVersionUID = 1L;

    /** Scope of the settings that hold for the whole deployment. */
    public static final IMSGUID DEPLOYMENT_ID = constant("00000000000000000000000000000001");

    /** Stands for every identity source at once. */
    public static final IMSGUID ALL_IDENTITY_SOURCES_ID = constant("00000000000000000000000000000002");

    public IMSGUID() {
        // 32 hex digits of a random UUID without dashes, after the type and a dot.
        this(TYPE + '.' + UUID.randomUUID().toString().replace("-", ""));
    }

    public IMSGUID(String typedGuid) {
        // An unknown type becomes an unchecked IllegalArgumentException, since the constructor
        // cannot declare one.
        super(parseOrFail(typedGuid));
    }

    private IMSGUID(GUID guid) {
        super(guid.getId());
    }

    private static String parseOrFail(String typedGuid) {
        try {
            return GUID.parse2(typedGuid).getId();
        } catch (UnknownGUIDTypeException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private static IMSGUID constant(String id) {
        return new IMSGUID(TYPE + '.' + id);
    }

    /**
     * The same parse, with the unknown type as a checked exception.
     */
    public static IMSGUID parse(String typedGuid) throws UnknownGUIDTypeException {
        return new IMSGUID(GUID.parse(typedGuid));
    }
}
