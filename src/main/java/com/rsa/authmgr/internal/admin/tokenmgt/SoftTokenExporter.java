package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.List;

/**
 * Issues software tokens: as token files (sdtid), as CT-KIP credentials or as token seed files
 * (TSF), and keeps the issued files.
 */
public interface SoftTokenExporter {

    /** @return the soft token devices the installed device adapters support */
    List<SoftTokenDeviceInfo> getSupportedDevices();

    /** @return the adapter of the device type plug-in module */
    SoftTokenDeviceAdapter getAdapter(String deviceTypePluginModuleName);

    /** @return the tokens of the security domain that the filter selects and that can be issued to the device type */
    Token[] searchForIssuableTokens(Filter filter, String securityDomain, String deviceTypePluginModuleName)
            throws InvalidArgumentException;

    /** @return the GUID of the file holding the issued tokens */
    GUID issueBulkSdtidTokens(Token[] tokens, IssueSoftTokenRequest request, SoftTokenExportEventHandler handler)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

    /** @return the GUID of the file holding the issued credentials */
    GUID issueBulkCTKIPCredentials(Token[] tokens, DistributeSoftTokenRequest request, String tempFilePassword,
            SoftTokenExportEventHandler handler) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException,
            DuplicateDataException;

    /** @return the GUID of the file holding the token seed files */
    GUID issueBulkTSF(Token[] tokens, DistributeSoftTokenRequest request, SoftTokenExportEventHandler handler)
            throws InvalidArgumentException, DuplicateDataException, DataNotFoundException,
            InsufficientPrivilegeException, ConcurrentUpdateException;

    /**
     * Returns the stored file that one of the issue methods named by its returned GUID.
     */
    FileData getSoftTokenFile(GUID fileGuid)
            throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Deletes such a stored file; an unknown GUID is declared as DataNotFoundException, and
     * insufficient rights as InsufficientPrivilegeException.
     */
    void deleteSoftTokenFile(GUID fileGuid) throws InsufficientPrivilegeException, DataNotFoundException;

    /**
     * Same contract as the method of this name in SoftTokenExportHelper: the device type the
     * request names, rejected with InvalidArgumentException if it cannot be issued to.
     */
    SoftTokenDeviceType lookupAndValidateRequestedDeviceType(DistributeSoftTokenRequest request)
            throws InvalidArgumentException;

    /**
     * Likewise for the soft token profile that the request names, rejected with
     * InvalidArgumentException if it cannot be issued with.
     */
    SoftTokenProfile lookupAndValidateRequestedProfile(DistributeSoftTokenRequest request)
            throws InvalidArgumentException;
}
