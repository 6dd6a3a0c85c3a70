/*
 * Declares the service contract for CTKIP activation-code records: adding, importing, updating,
 * deleting, looking up and searching CTKIPAuthcode objects. It also declares checks on whether a
 * code string is valid or duplicated and whether a record has expired. It exposes the underlying
 * CTKIPAdminAccess through getAccess. Separate lookups return the service URLs and two integer
 * lifetimes, each of which can fail with DataNotFoundException.
 */
package com.rsa.authmgr.internal.admin.ctkip;

import com.rsa.authmgr.admin.ctkip.data.CTKIPConnectionInfo;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAdminAccess;
import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

public interface CTKIPAdministration {
    /**
     * Bean-name constant for locating the implementation by name.
     */
    public static final String BEAN_NAME = "CTKIPAdministration";

    /**
     * Returns the GUID of the stored record; unlike trustedImportCTKIPAuthcode, this path can
     * reject the caller with InsufficientPrivilegeException.
     */
    public GUID add(CTKIPAuthcode ctkipAuthcode)
            throws InsufficientPrivilegeException,
            DuplicateDataException,
            InvalidArgumentException,
            DataNotFoundException;

    /**
     * Also returns a GUID for the stored record, but its signature declares no privilege failure,
     * only duplicate, invalid-argument and not-found errors.
     */
    public GUID trustedImportCTKIPAuthcode(CTKIPAuthcode ctkipAuthcode)
            throws DuplicateDataException,
            InvalidArgumentException,
            DataNotFoundException;

    public void update(CTKIPAuthcode ctkipAuthcode)
            throws InsufficientPrivilegeException,
            DataNotFoundException,
            DuplicateDataException,
            ConcurrentUpdateException,
            InvalidArgumentException;

    public void delete(GUID id)
            throws InsufficientPrivilegeException,
            DataNotFoundException,
            ObjectInUseException,
            InvalidArgumentException;

    /**
     * Counterpart of delete whose signature omits InsufficientPrivilegeException; like delete, it
     * can still throw ObjectInUseException.
     */
    public void trustDelete(GUID id)
            throws DataNotFoundException,
            ObjectInUseException,
            InvalidArgumentException;

    public CTKIPAuthcode lookup(GUID id)
            throws InsufficientPrivilegeException,
            DataNotFoundException;

    public CTKIPAuthcode lookupByTokenSerialNumber(String tokenSerialNumber)
            throws InsufficientPrivilegeException,
            DataNotFoundException;

    public CTKIPConnectionInfo lookupCTKIPServiceURLs()
            throws InsufficientPrivilegeException,
            DataNotFoundException,
            InvalidArgumentException;

    public CTKIPAdminAccess getAccess();

    public boolean isValidAuthcode(String ctkipAuthcode);

    public boolean isDuplicateAuthcode(String ctkipAutchode);

    public boolean isExpiredAuthcode(CTKIPAuthcode ctkipAuthcode);

    /**
     * Results come back as an array; the GUID, filter and size limit mirror the parameters of
     * CTKIPAdminAccess.search(GUID, Filter, int).
     */
    public CTKIPAuthcode[] search(GUID id, Filter filter, int sizeLimit)
            throws UnexpectedDataStoreException,
            InsufficientPrivilegeException,
            DataNotFoundException,
            InvalidArgumentException;

    public String generateRandomActivationCode();

    /**
     * The lifetime is a plain int whose unit the signature does not fix; DataNotFoundException
     * reports that no value could be read.
     */
    public int lookupCTKIPAuthcodeLifeTime() throws DataNotFoundException;

    public int lookupCTKIPQRCodeLifeTime() throws DataNotFoundException;

}
