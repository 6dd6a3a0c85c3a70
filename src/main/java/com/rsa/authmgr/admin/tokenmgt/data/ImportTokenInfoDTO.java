/*
 * Carries the outcome of a token import as three text counts, each set and read on its own, with
 * no check that they agree with one another.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * How a token import went: the numbers of tokens imported, replaced and left out.
 */
public class ImportTokenInfoDTO implements Serializable {

    /**
     * With the serial version fixed at 1, Java serialization still accepts streams written before
     * a field was added or removed, and the missing fields arrive as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The counts are kept as strings, so a caller doing arithmetic must parse them, and a count
     * never set reads as null rather than zero.
     */
    private String numberOfTokensImported;

    private String numDuplicateTokensImported;

    private String numDuplicateTokensIgnored;

    public String getNumberOfTokensImported() {
        return numberOfTokensImported;
    }

    public void setNumberOfTokensImported(String numberOfTokensImported) {
        this.numberOfTokensImported = numberOfTokensImported;
    }

    public String getNumDuplicateTokensImported() {
        return numDuplicateTokensImported;
    }

    public void setNumDuplicateTokensImported(String numDuplicateTokensImported) {
        this.numDuplicateTokensImported = numDuplicateTokensImported;
    }

    public String getNumDuplicateTokensIgnored() {
        return numDuplicateTokensIgnored;
    }

    public void setNumDuplicateTokensIgnored(String numDuplicateTokensIgnored) {
        this.numDuplicateTokensIgnored = numDuplicateTokensIgnored;
    }
}
