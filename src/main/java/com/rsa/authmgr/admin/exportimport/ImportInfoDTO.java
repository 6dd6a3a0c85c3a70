/*
 * Serializable bean holding one count, the import's warnings. The count is set with no checks and
 * stays 0 if never set.
 */
package com.rsa.authmgr.admin.exportimport;

import java.io.Serializable;

/** What an import did. */
public class ImportInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int numWarnings;

    public int getNumWarnings() {
        return numWarnings;
    }

    public void setNumWarnings(int numWarnings) {
        this.numWarnings = numWarnings;
    }
}
