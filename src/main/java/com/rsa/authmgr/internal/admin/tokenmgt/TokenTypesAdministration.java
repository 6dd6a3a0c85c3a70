/*
 * Adds, updates, deletes and looks up soft token profiles and device types by GUID. It also looks
 * device types up by label or family key with a version, and token types by GUID, label key or
 * type number. Importing a device definition string yields the GUID of the device type it defines.
 * Every lookup declares only DataNotFoundException and InsufficientPrivilegeException.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/** Administers the token types, the soft token device types and the soft token profiles. */
public interface TokenTypesAdministration {

    /** @return the GUID of the added soft token profile */
    GUID add(SoftTokenProfile profile) throws InsufficientPrivilegeException, DuplicateDataException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException;

    /**
     * Beyond the checks that add declares, update also declares ObjectInUseException.
     */
    void update(SoftTokenProfile profile) throws InsufficientPrivilegeException, ConcurrentUpdateException,
            DataNotFoundException, ObjectInUseException, DuplicateDataException, InvalidArgumentException;

    /**
     * Both deletes take a GUID rather than the object, and declare ObjectInUseException alongside
     * ConcurrentUpdateException.
     */
    void deleteSoftTokenProfile(GUID profileId) throws InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, ObjectInUseException, InvalidArgumentException, DuplicateDataException;

    void deleteSoftTokenDeviceType(GUID deviceTypeId) throws InsufficientPrivilegeException, DataNotFoundException,
            ConcurrentUpdateException, ObjectInUseException, InvalidArgumentException, DuplicateDataException;

    /** @return the GUID of the device type that the device definition (XML) defines, added or replaced */
    GUID importSoftTokenDeviceDefinition(String definition) throws InsufficientPrivilegeException,
            InvalidArgumentException, ObjectInUseException, DuplicateDataException, DeprecatedSoftTokenDeviceTypeException;

    SoftTokenProfile lookupSoftTokenProfile(GUID profileId) throws DataNotFoundException, InsufficientPrivilegeException;

    SoftTokenDeviceType lookupSoftTokenDeviceType(GUID deviceTypeId) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * A label key or family key alone does not pick a device type; each of these lookups also
     * takes the version string.
     */
    SoftTokenDeviceType lookupDeviceTypeByLabelKeyAndVersion(String labelKey, String version)
            throws DataNotFoundException, InsufficientPrivilegeException;

    SoftTokenDeviceType lookupDeviceTypeByFamilyKeyAndVersion(String familyKey, String version)
            throws DataNotFoundException, InsufficientPrivilegeException;

    TokenType lookupTokenType(GUID tokenTypeId) throws DataNotFoundException, InsufficientPrivilegeException;

    TokenType lookupTokenTypeByLabelKey(String labelKey) throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Token types can be found by GUID, by label key, or by the integer type number.
     */
    TokenType lookupTokenTypeByTypeNumber(int typeNumber) throws DataNotFoundException, InsufficientPrivilegeException;
}
