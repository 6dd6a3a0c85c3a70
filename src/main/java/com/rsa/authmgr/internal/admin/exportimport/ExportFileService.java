package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.authmgr.admin.exportimport.data.FileDataDTO;
import com.rsa.command.AuditedLocalizableSystemException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.io.File;

/** The files that exports write, in the export folder, and their download in chunks. */
public interface ExportFileService {

    /** @return a new, empty file in the export folder */
    File initializeFileForExport() throws AuditedLocalizableSystemException;

    /** @return the chunk of the export file that starts at the offset */
    FileDataDTO downloadExportFile(String fileName, int fileChunkSize, long startingOffset)
            throws InvalidArgumentException, InsufficientPrivilegeException, FileIOException;

    /**
     * The file is named by name alone, as in the download. Access is checked, so
     * InsufficientPrivilegeException may be thrown.
     */
    void deleteExportFile(String fileName) throws InvalidArgumentException, InsufficientPrivilegeException;
}
