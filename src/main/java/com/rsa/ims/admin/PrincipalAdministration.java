/*
 * Reads, searches, registers and changes principals. Each trusted method that has a plain
 * counterpart differs from it by leaving InsufficientPrivilegeException out of its throws clause;
 * trustedLookup(GUID) and lookup(GUID) are one such pair.
 */
package com.rsa.ims.admin;

import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/**
 * Administration of principals. The trusted forms skip the caller's authorization.
 */
public interface PrincipalAdministration {

    /**
     * InsufficientPrivilegeException and InvalidArgumentException extend RuntimeException, so the
     * compiler does not require the throws clauses here.
     */
    Principal lookup(GUID guid) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * @param autoRegister whether a principal not yet registered is registered on the way
     */
    Principal lookup(GUID guid, boolean autoRegister) throws DataNotFoundException, InsufficientPrivilegeException;

    Principal trustedLookup(GUID guid) throws DataNotFoundException, InvalidArgumentException;

    Principal trustedLookup(GUID identitySource, GUID guid, boolean autoRegister, boolean withAttributes)
            throws DataNotFoundException;

    Principal[] search(GUID identitySource, Filter filter, int limit, String[] attributes)
            throws InsufficientPrivilegeException, InvalidArgumentException;

    /**
     * This overload takes no identity source, while the next one takes the identity source to
     * search.
     */
    Principal[] trustedSearchByUID(String userId, boolean exact) throws DataNotFoundException, InvalidArgumentException;

    /**
     * Declares no exceptions at all, unlike the overload above.
     */
    Principal[] trustedSearchByUID(String userId, GUID identitySource, boolean exact);

    /**
     * register and trustedRegister take the same three GUIDs and return a GUID; they differ only
     * in the privilege failure declared.
     */
    GUID register(GUID securityDomain, GUID identitySource, GUID guid)
            throws DataNotFoundException, InsufficientPrivilegeException, DuplicateDataException;

    GUID trustedRegister(GUID securityDomain, GUID identitySource, GUID guid)
            throws DataNotFoundException, DuplicateDataException;

    /**
     * The change comes as Modification objects rather than a whole Principal: each pairs an
     * operation code (ADD, REPLACE or REMOVE) with an attribute name and its values, and
     * rowVersion is the value read from Principal.getRowVersion.
     */
    void update(GUID identitySource, int rowVersion, GUID guid, Modification[] modifications, boolean audit)
            throws DataNotFoundException, ConcurrentUpdateException, InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException;

    void trustedUpdateCloudOnlyAuthenticatorFlag(GUID guid, boolean cloudOnly) throws DataNotFoundException;
}
