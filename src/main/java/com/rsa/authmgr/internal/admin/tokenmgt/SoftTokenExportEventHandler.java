package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.GUID;

/**
 * Told by a soft token exporter about each token it issues, and asked whether to go on.
 */
public interface SoftTokenExportEventHandler {

    /**
     * Called once for each token the exporter issues, with the token's GUID.
     */
    void tokenIssueSucceeded(GUID token);

    /**
     * Called for a token that could not be issued.
     */
    void tokenIssueFailed(GUID token);

    /** @return whether the export is to stop */
    boolean isCancelRequested();

    /** @return whether the export may go on after the token failed with the exception */
    boolean canHandleTokenFailure(GUID token, Exception e);
}
