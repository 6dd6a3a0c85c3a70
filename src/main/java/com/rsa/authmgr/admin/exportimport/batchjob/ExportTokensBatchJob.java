/*
 * Describes a token export as a batch job. It holds the security domain GUID, a sub-domain flag, a
 * search filter and the package content bytes. It names its runner class by a string and allows
 * runs only on the primary instance.
 */
package com.rsa.authmgr.admin.exportimport.batchjob;

import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.search.Filter;

/** A batch job that exports the tokens of a security domain that a filter selects. */
public class ExportTokensBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    private String securityDomainGuid;

    private boolean searchSubDomain;

    private Filter filter;

    /**
     * The byte array is stored and returned by reference, so changes to it are shared with every
     * holder.
     */
    private byte[] pkgContent;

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

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public byte[] getPkgContent() {
        return pkgContent;
    }

    public void setPkgContent(byte[] pkgContent) {
        this.pkgContent = pkgContent;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // The runner is named by a string literal, so moving or renaming that class without
        // changing this literal breaks the job at run time rather than at compile time.
        return "com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ExportTokensBatchJobRunnerImpl";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        // The job is limited to the primary instance through
        // InstanceRestriction.ALLOW_ON_PRIMARY_ONLY.
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
