/*
 * Pairs the GUID strings of a token and its replacement; both are plain text, and nothing here
 * checks that they are well-formed GUIDs, that both are set, or that they differ.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A token and the token that replaces it.
 */
public class ReplaceTokenDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String sourceTokenGuid;

    private String replacementTokenGuid;

    public String getSourceTokenGuid() {
        return sourceTokenGuid;
    }

    public void setSourceTokenGuid(String sourceTokenGuid) {
        this.sourceTokenGuid = sourceTokenGuid;
    }

    public String getReplacementTokenGuid() {
        return replacementTokenGuid;
    }

    public void setReplacementTokenGuid(String replacementTokenGuid) {
        this.replacementTokenGuid = replacementTokenGuid;
    }
}
