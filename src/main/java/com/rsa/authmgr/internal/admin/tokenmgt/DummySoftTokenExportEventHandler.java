package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.GUID;

/**
 * The export event handler of an export that nobody follows: it never cancels, and a failing
 * token stops the export.
 */
public final class DummySoftTokenExportEventHandler implements SoftTokenExportEventHandler {

    /**
     * The class holds no state, so this single shared instance serves every caller.
     */
    public static final DummySoftTokenExportEventHandler INSTANCE = new DummySoftTokenExportEventHandler();

    /**
     * Private, so INSTANCE is the only object of the class.
     */
    private DummySoftTokenExportEventHandler() {
    }

    /**
     * Issue outcomes are dropped, so nothing records which tokens were issued.
     */
    @Override
    public void tokenIssueSucceeded(GUID token) {
    }

    @Override
    public void tokenIssueFailed(GUID token) {
    }

    @Override
    public boolean isCancelRequested() {
        return false;
    }

    @Override
    public boolean canHandleTokenFailure(GUID token, Exception e) {
        return false;
    }
}
