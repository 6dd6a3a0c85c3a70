package com.rsa.authmgr.admin.acemigrate.data;

import java.io.Serializable;

/** The files and options of a legacy server migration. */
public class AceMigrationParamDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean submitBatch;

    private String dumpFileName;

    private String licenseFileName;

    private String outputFileName;

    private String securityDomain;

    private boolean overwriteExistingFile;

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

    public void setSubmitBatch(boolean submitBatch) {
        this.submitBatch = submitBatch;
    }

    public String getDumpFileName() {
        return dumpFileName;
    }

    public void setDumpFileName(String dumpFileName) {
        this.dumpFileName = dumpFileName;
    }

    public String getLicenseFileName() {
        return licenseFileName;
    }

    public void setLicenseFileName(String licenseFileName) {
        this.licenseFileName = licenseFileName;
    }

    public String getOutputFileName() {
        return outputFileName;
    }

    public void setOutputFileName(String outputFileName) {
        this.outputFileName = outputFileName;
    }

    public String getSecurityDomain() {
        return securityDomain;
    }

    public void setSecurityDomain(String securityDomain) {
        this.securityDomain = securityDomain;
    }

    public boolean isOverwriteExistingFile() {
        return overwriteExistingFile;
    }

    public void setOverwriteExistingFile(boolean overwriteExistingFile) {
        this.overwriteExistingFile = overwriteExistingFile;
    }
}
