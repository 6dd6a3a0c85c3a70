/*
 * Serializable bean with one field, the export file name, set and read with no checks.
 */
package com.rsa.authmgr.admin.exportimport;

import java.io.Serializable;

/** What an export wrote. */
public class ExportInfoDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String exportFileName;

    public String getExportFileName() {
        return exportFileName;
    }

    public void setExportFileName(String exportFileName) {
        this.exportFileName = exportFileName;
    }
}
