/*
 * Declares the entry points of export and import: a security package for the receiving side, a
 * check of an uploaded file before import, two exports and one import. Both exports take the
 * receiving side's package bytes as pkgContent and run within an ExportJobContext, while the
 * import names its file by GUID and runs within an ImportJobContext.
 */
package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.authmgr.admin.exportimport.ExportInfoDTO;
import com.rsa.authmgr.admin.exportimport.ImportInfoDTO;
import com.rsa.authmgr.admin.exportimport.PreImportInfoDTO;
import com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ExportJobContext;
import com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ImportJobContext;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

/** Exports users and tokens to encrypted data packages and imports them from one. */
public interface ExportImportManager {

    /** @return the security package (the public key) that another deployment encrypts its exports for */
    byte[] generateExportSecurityPackage() throws InsufficientPrivilegeException;

    /**
     * Takes the uploaded file's GUID and declares EncryptionException and FileIOException for a
     * file that cannot be decrypted or read.
     */
    PreImportInfoDTO verifyImportFileAndFetchPreImportData(GUID file) throws InvalidArgumentException,
            InsufficientPrivilegeException, EncryptionException, FileIOException;

    ExportInfoDTO exportTokensToFile(GUID securityDomain, boolean searchSubDomain, Filter filter, byte[] pkgContent,
            ExportJobContext context) throws Exception;

    /**
     * Takes the groups as a two-dimensional GUID array, and includeODA adds a switch that the
     * token-only export lacks.
     */
    ExportInfoDTO exportUsersAndTokensToFile(GUID securityDomain, boolean searchSubDomain, GUID[][] groupGuids,
            byte[] pkgContent, ExportJobContext context, boolean includeODA) throws Exception;

    /**
     * Maps identity sources through a two-dimensional GUID array; ignoreAllDuplicates is passed in
     * by the caller.
     */
    ImportInfoDTO importDataFromFile(GUID file, GUID securityDomain, GUID[][] identitySourceMapping,
            boolean ignoreAllDuplicates, ImportJobContext context) throws Exception;
}
