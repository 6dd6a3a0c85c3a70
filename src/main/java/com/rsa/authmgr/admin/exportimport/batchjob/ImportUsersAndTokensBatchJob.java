/*
 * Describes an import of users and tokens as a batch job. It holds the target security domain
 * GUID, the file as a string, an identity source mapping, expected token and user totals and a
 * flag for duplicates. It names its runner by a string and runs only on the primary instance.
 */
package com.rsa.authmgr.admin.exportimport.batchjob;

import com.rsa.batchjob.common.BatchJob;

/** A batch job that imports the users and tokens of an export file into a security domain. */
public class ImportUsersAndTokensBatchJob extends BatchJob {

    private static final long serialVersionUID = 1L;

    private String securityDomainGuid;

    /**
     * The file is a plain string, and nothing here checks that it exists or can be read.
     */
    private String file;

    /**
     * This is a two-dimensional array with no structure fixed here, and it is stored and returned
     * by reference.
     */
    private String[][] identitySourceMapping;

    /**
     * Both totals are plain ints set by callers. This class does not count them from the file, and
     * they stay 0 if never set.
     */
    private int totalTokens;

    private int totalUsers;

    /**
     * The duplicate flag is carried as given; what it changes is up to the runner.
     */
    private boolean ignoreAllDupsFlag;

    public String getSecurityDomainGuid() {
        return securityDomainGuid;
    }

    public void setSecurityDomainGuid(String securityDomainGuid) {
        this.securityDomainGuid = securityDomainGuid;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String[][] getIdentitySourceMapping() {
        return identitySourceMapping;
    }

    public void setIdentitySourceMapping(String[][] identitySourceMapping) {
        this.identitySourceMapping = identitySourceMapping;
    }

    public int getTotalTokens() {
        return totalTokens;
    }

    public void setTotalTokens(int totalTokens) {
        this.totalTokens = totalTokens;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public void setTotalUsers(int totalUsers) {
        this.totalUsers = totalUsers;
    }

    public boolean isIgnoreAllDupsFlag() {
        return ignoreAllDupsFlag;
    }

    public void setIgnoreAllDupsFlag(boolean ignoreAllDupsFlag) {
        this.ignoreAllDupsFlag = ignoreAllDupsFlag;
    }

    @Override
    public String retrieveBatchJobRunnerClassName() {
        // The runner is named by a string literal, so a renamed runner class is only detected when
        // the job runs.
        return "com.rsa.authmgr.internal.admin.exportimport.impl.batchjob.ImportUsersAndTokensBatchJobRunnerImpl";
    }

    @Override
    public InstanceRestriction getInstanceRestriction() {
        return InstanceRestriction.ALLOW_ON_PRIMARY_ONLY;
    }

}
