package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.ImportTokenInfoDTO;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

/** Imports the tokens of a token file at once. */
public interface SynchronousImporter {

    /** @return how many tokens were imported, replaced and left out */
    ImportTokenInfoDTO importToken(String xmlData, String password, boolean overWrite, GUID securityDomainId)
            throws InsufficientPrivilegeException, InvalidArgumentException;
}
