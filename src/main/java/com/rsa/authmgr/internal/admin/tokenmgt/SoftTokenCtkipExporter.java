package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;

/** Issues software tokens as CT-KIP credentials (activation codes). */
public interface SoftTokenCtkipExporter {

    /** @return the GUID of the file holding the issued credentials */
    GUID issueCTKIPCredentials(Token[] tokens, DistributeSoftTokenRequest request, String filename,
            SoftTokenExportEventHandler handler) throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, UnexpectedDataStoreException, ConcurrentUpdateException, DuplicateDataException;
}
