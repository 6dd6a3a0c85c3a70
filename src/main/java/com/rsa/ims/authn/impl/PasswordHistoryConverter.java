package com.rsa.ims.authn.impl;

import com.rsa.ims.authn.dal.PasswordHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a secret history to the form the history requirement checks.
 */
public final class PasswordHistoryConverter {

    private PasswordHistoryConverter() {
    }

    /** @return the encoded former secrets, newest first */
    public static List<String> convertToBizDTO(PasswordHistory history) {
        // Keeps the history's order; the change dates and who made them are dropped.
        List<String> secrets = new ArrayList<String>();
        for (PasswordHistory.Entry e : history.getEntries()) {
            secrets.add(e.getEncodedSecret());
        }
        return secrets;
    }
}
