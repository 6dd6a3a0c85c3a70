/*
 * Base for export/import batch-job runners. It holds the ExportImportManager and Authorization
 * that callers inject through setters. It gives subclasses updateProgress, which writes counts and
 * a message onto the current batch job and then has the base runner refresh progress. A class-wide
 * enabled flag, shared by every runner, is set to true when the class loads, can be switched with
 * setEnabled, and isDisabled returns its negation.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

import com.rsa.authmgr.internal.admin.exportimport.ExportImportManager;
import com.rsa.batchjob.common.BatchJob;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.trace.TraceLog;

public abstract class AbstractBatchJobRunner extends BatchJobRunner {

    protected static final TraceLog trace = TraceLog
            .getTraceLogger(AbstractBatchJobRunner.class);

    public AbstractBatchJobRunner() {
        super();
    }

    public void setExportImportManager(ExportImportManager exportImportManager) {
        this.exportImportManager = exportImportManager;
    }

    public void setAuthorization(Authorization auth) {
        this.authorization = auth;
    }

    /**
     * All three values are written onto the job before refreshProgress, so the refresh sees them
     * together, e.g. 3 of 10 finished with the matching message.
     */
    public void updateProgress(int finishedNumber, int totalNumber,
            String progressMsg) {

        BatchJob batchJob = getBatchJob();
        batchJob.setFinishedNumber(finishedNumber);
        batchJob.setTotalNumber(totalNumber);
        batchJob.setProgressMsg(progressMsg);
        this.refreshProgress();
    }

    /**
     * The flag is static, so changing it affects every runner in this class loader, not just this
     * instance.
     */
    public static void setEnabled(boolean enabled) {
        AbstractBatchJobRunner.enabled = enabled;
    }

    public static boolean isEnabled() {
        return AbstractBatchJobRunner.enabled;
    }

    public static boolean isDisabled() {
        return !isEnabled();
    }

    static {
        // enabled by default
        AbstractBatchJobRunner.setEnabled(true);
    }

    protected static final AuditLog audSysLogger = AuditLogFactory
            .getLog(AbstractBatchJobRunner.class);

    protected ExportImportManager exportImportManager;

    protected Authorization authorization;

    private static boolean enabled;

}
