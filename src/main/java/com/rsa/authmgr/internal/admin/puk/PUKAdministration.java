package com.rsa.authmgr.internal.admin.puk;

import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/** Administration of the smart card tokens' PIN unlocking keys. */
public interface PUKAdministration {

    /** Adds the key; a key already stored for the token is replaced, or kept when not replacing. */
    GUID add(PUK puk, boolean replaceExisting) throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, DuplicateDataException, ObjectInUseException;

    /**
     * Looks the key up by the token's serial number, not by GUID; no match raises
     * DataNotFoundException.
     */
    PUK lookup(String tokenSerialNumber) throws DataNotFoundException, InsufficientPrivilegeException;
}
