package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

/** The PIN history records of the tokens. */
public interface TokenPolicyPinHistoryAccess extends DataObjectAccess<TokenPolicyPinHistory> {

    /** Keeps the newest maxHistoryLength records of the token. */
    void trimHistory(GUID tokenGuid, int maxHistoryLength);

    /**
     * Removes all of the token's records, unlike trimHistory, which keeps the newest.
     */
    void deleteTokenPinRecords(GUID tokenGuid);

    /** @return the token's records, newest first, at most limit (0 for all) */
    TokenPolicyPinHistory[] getOrderedHistory(GUID tokenGuid, int limit);
}
