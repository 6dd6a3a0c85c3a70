package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;

/** Issues software tokens as a token file (sdtid). */
public interface SoftTokenSdtidExporter {

    /** @return the GUID of the file holding the issued tokens */
    GUID issueSoftwareTokens(Token[] tokens, IssueSoftTokenRequest request, SoftTokenExportEventHandler handler)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException,
            UnexpectedDataStoreException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;
}
