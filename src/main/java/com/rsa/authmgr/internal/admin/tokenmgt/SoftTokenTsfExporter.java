package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/** Issues software tokens as token seed files (TSF). */
public interface SoftTokenTsfExporter {

    /** @return the GUID of the file holding the token seed files */
    GUID issueBulkTSF(Token[] tokens, DistributeSoftTokenRequest request, SoftTokenExportEventHandler handler)
            throws InvalidArgumentException, DuplicateDataException, DataNotFoundException,
            InsufficientPrivilegeException, ConcurrentUpdateException;

    /** @return the token seed file of one token */
    String issueTsf(Token token, DistributeSoftTokenRequest request) throws InsufficientPrivilegeException,
            InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException, DuplicateDataException,
            ObjectInUseException;
}
