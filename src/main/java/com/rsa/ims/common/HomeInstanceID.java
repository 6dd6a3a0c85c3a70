package com.rsa.ims.common;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.keymanager.sys.ValueNotFoundException;

import com.rsa.common.GUID;
import com.rsa.common.SystemException;

/**
 * The GUID of the instance this program runs as: the server access setting com.rsa.instanceGuid.
 */
public final class HomeInstanceID {

    /** The server access setting that holds the GUID. */
    public static final String INSTANCE_GUID = "com.rsa.instanceGuid";

    private static volatile GUID id;

    private HomeInstanceID() {
    }

    public static GUID get() {
        // Racing threads may each read the setting; each builds the GUID from it and the last
        // write wins. No lock is taken.
        if (id == null) {
            try {
                id = new IMSGUID(new ServerAccessInfo().getStringValue(INSTANCE_GUID));
            } catch (ValueNotFoundException e) {
                // id stays null, so the next call reads the setting again.
                throw new SystemException("The instance GUID is not set", e);
            }
        }
        return id;
    }
}
