package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.GUID;

/** The fixed passcode history records of the principals. */
public interface TokenPolicyPasscodeHistoryAccess extends DataObjectAccess<TokenPolicyFixedPasscodeHistory> {

    /** Keeps the newest maxHistoryLength records of the principal. */
    void trimHistory(GUID principalGuid, int maxHistoryLength);

    /**
     * Removes all of the principal's records, unlike trimHistory, which keeps the newest.
     */
    void deletePasscodeRecords(GUID principalGuid);

    /** @return the principal's records, newest first, at most limit (0 for all) */
    TokenPolicyFixedPasscodeHistory[] getOrderedHistory(GUID principalGuid, int limit);
}
