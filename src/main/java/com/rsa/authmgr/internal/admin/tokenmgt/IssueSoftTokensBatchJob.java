package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.common.search.Filter;

/**
 * A batch job that issues the software tokens of a security domain that a filter selects.
 */
public abstract class IssueSoftTokensBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    /**
     * These fields are serialised with the job, so IssueSoftTokenRequest and Filter must be
     * serialisable too.
     */
    private IssueSoftTokenRequest request;

    private String searchBase;

    private Filter tokenFilter;

    public IssueSoftTokenRequest getRequest() {
        return request;
    }

    public void setRequest(IssueSoftTokenRequest request) {
        this.request = request;
    }

    /** @return the GUID of the security domain whose tokens are issued */
    public String getSearchBase() {
        return searchBase;
    }

    public void setSearchBase(String searchBase) {
        this.searchBase = searchBase;
    }

    public Filter getTokenFilter() {
        return tokenFilter;
    }

    public void setTokenFilter(Filter tokenFilter) {
        this.tokenFilter = tokenFilter;
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        // Any server instance may run the job, not only the one that queued it.
        return InstanceRestriction.ALLOW_ON_ALL_INSTANCES;
    }
}
