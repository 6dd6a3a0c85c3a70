/*
 * Describes a user and token export as a batch job. It holds the security domain GUID, a
 * sub-domain flag, a two-dimensional array of group GUIDs, package content bytes and an includeODA
 * flag. Like the token export, it names its runner by a string and runs only on the primary
 * instance.
 */
package com.rsa.authmgr.admin.exportimport.batchjob;

import com.rsa.batchjob.common.BatchJob;

/** A batch job that exports the users of a security domain with their tokens. */
public class ExportUsersAndTokensBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    private String securityDomainGuid;

    private boolean searchSubDomain;

    /**
     * This is a two-dimensional array whose inner layout is not defined in this class. It is
     * stored and returned by reference.
     */
    private String[][] groupGUIDs;

    /**
     * The byte array is stored and returned by reference.
     */
    private byte[] pkgContent;

    private boolean includeODA;

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public boolean isSearchSubDomain() {
        return searchSubDomain;
    }

    public void setSearchSubDomain(boolean searchSubDomain) {
        this.searchSubDomain = searchSubDomain;
    }

    public String[][] getGroupGUIDs() {
        return groupGUIDs;
    }

    public void setGroupGUIDs(String[][] groupGUIDs) {
        this.groupGUIDs = groupGUIDs;
    }

    public byte[] getPkgContent() {
        return pkgContent;
    }

    public void setPkgContent(byte[] pkgContent) {
        this.pkgContent = pkgContent;
    }

    public boolean isIncludeODA() {
        return includeODA;
    }

    public void setIncludeODA(boolean includeODA) {
        this.includeODA = includeODA;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // The runner is named by a string literal, so the compiler does not check that this class
        // exists.
        return "com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ExportUsersAndTokensBatchJobRunnerImpl";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
