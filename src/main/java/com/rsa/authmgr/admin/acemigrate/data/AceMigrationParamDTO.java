/*
 * Bundles a migration's inputs into one serializable value: the dump, licence and output file
 * names, the target security domain, and the batch and overwrite choices. Every field is final,
 * set only by the constructor, and there are no setters, so an instance cannot change once built.
 */
package com.rsa.authmgr.admin.acemigrate.data;

import java.io.Serializable;

/** The files and options of a legacy server migration. */
public class AceMigrationParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean submitBatch;

    private final String dumpFileName;

    private final String licenseFileName;

    private final String outputFileName;

    private final String securityDomain;

    private final boolean overwriteExistingFile;

    /**
     * Takes the six values by position; the four strings sit side by side, so swapping two of them
     * compiles without error and silently changes which file is which.
     */
    public AceMigrationParamDTO(boolean submitBatch, String dumpFileName, String licenseFileName, String outputFileName,
            String securityDomain, boolean overwriteExistingFile) {
        this.submitBatch = submitBatch;
        this.dumpFileName = dumpFileName;
        this.licenseFileName = licenseFileName;
        this.outputFileName = outputFileName;
        this.securityDomain = securityDomain;
        this.overwriteExistingFile = overwriteExistingFile;
    }

    public boolean isSubmitBatch() {
        return submitBatch;
    }

    public String getDumpFileName() {
        return dumpFileName;
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }

    public String getOutputFileName() {
        return outputFileName;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public boolean isOverwriteExistingFile() {
        return overwriteExistingFile;
    }
}
