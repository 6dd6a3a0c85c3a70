package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.admin.Principal;

/**
 * Provides methods for remote tokens creation API
 */
public interface RemoteTokenAdministration {

    final static public String BEAN_NAME = "RemoteTokenAdministration";

    /**
     * Create remote token
     *
     * @param principalId Principal id to associate the remote token to
     * @param domainId domain id of the principal
     * @param assign Assign the token to the principal
     * @return token Id
     */
    GUID createRemoteToken(GUID principalId, GUID domainId, boolean assign) throws
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException,
            UnexpectedDataStoreException, ConcurrentUpdateException;

    /**
     * Similar to createRemoteToken, additionally handling the token seed.
     *
     * @param tokenId
     * @param principalId
     * @param assign Assign the token to principal
     * @param receiver Provider account
     * @param reason
     * @param xmlResponse
     * @param expiryDays
     * @param endServerURL
     * @return status of the operation
     */
    String createRemoteTokenWithSeed(GUID tokenId, GUID principalId,
            boolean assign,String receiver, String reason,
            int xmlResponse, int expiryDays, String endServerURL)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException,
            UnexpectedDataStoreException, ConcurrentUpdateException;

    /**
     * Similar to createRemoteTokenWithSeed, updating an existing token.
     *
     * @param tokenId
     * @param principalId
     * @param assign Assign the token to principal
     * @param receiver Provider account
     * @param reason
     * @param xmlResponse
     * @param expiryDays
     * @param endServerURL
     * @param oldtoken The token being updated
     * @return status of the operation
     */
    String updateRemoteTokenWithSeed(GUID tokenId, GUID principalId,
            boolean assign,String receiver, String reason,
            int xmlResponse, int expiryDays, String endServerURL, Token oldtoken)
            throws InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, DuplicateDataException,
            UnexpectedDataStoreException, ConcurrentUpdateException;

    GUID createAndLinkCloudToken(Token token, Principal p)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException,
            ConcurrentUpdateException;

    GUID updateCloudToken(Token oldToken, Token newToken)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException,
            ConcurrentUpdateException;

    GUID deleteCloudToken(GUID id)
            throws DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException, DuplicateDataException,
            ConcurrentUpdateException;
}
