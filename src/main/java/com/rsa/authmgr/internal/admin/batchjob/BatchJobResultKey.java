/*
 * Defines string constants naming the entries of a batch job result, grouped as token issue counts
 * and file type, import counts (successes, duplicates imported or ignored, users and ignored
 * tables), license user count and last update, and migration job progress (status, current task,
 * percent complete, rows processed, task numbers, start time, log file, report generation and full
 * task list). Each constant's value is identical to its own name, so a key read back as text maps
 * directly to its constant. The class also holds a static flag with a setter and two readers.
 */
package com.rsa.authmgr.internal.admin.batchjob;

public class BatchJobResultKey {
    
    public static final String ISSUE_SUCCESS_COUNT = "ISSUE_SUCCESS_COUNT";
    public static final String ISSUE_FAILURE_COUNT = "ISSUE_FAILURE_COUNT";
    public static final String ISSUE_FILE_TYPE = "ISSUE_FILE_TYPE";
    public static final String IMPORT_SUCCESS_COUNT = "IMPORT_SUCCESS_COUNT";
    public static final String IMPORT_DUP_IMPORT_COUNT = "IMPORT_DUP_IMPORT_COUNT";
    public static final String IMPORT_DUP_IGNORE_COUNT = "IMPORT_DUP_IGNORE_COUNT";
    public static final String IMPORT_USERS_COUNT = "IMPORT_USERS_COUNT";
    public static final String IMPORT_DUP_USERS_COUNT = "IMPORT_DUP_USERS_COUNT";
    public static final String IMPORT_DUP_USERS_IGNORE_COUNT = "IMPORT_DUP_USERS_IGNORE_COUNT";
    public static final String IMPORT_USEREXT_IGNORE_COUNT = "IMPORT_USEREXT_IGNORE_COUNT";
    public static final String IMPORT_OTHER_TABLES_IGNORE_COUNT = "IMPORT_OTHER_TABLES_IGNORE_COUNT";
    public static final String LICENSE_USER_COUNT = "LICENSE_USER_COUNT";
    public static final String LICENSE_LAST_UPDATED = "LICENSE_LAST_UPDATED";

    public static final String MIGRATION_JOB_STATUS = "MIGRATION_JOB_STATUS";
    public static final String MIGRATION_JOB_CURRENT_TASK_KEY = "MIGRATION_JOB_CURRENT_TASK_KEY";
    public static final String MIGRATION_JOB_CURRENT_TASK_NAME = "MIGRATION_JOB_CURRENT_TASK_NAME";
    public static final String MIGRATION_JOB_TASK_PERCENT_COMPLETE = "MIGRATION_JOB_TASK_PERCENT_COMPLETE";
    public static final String MIGRATION_JOB_TASK_ROWS_PROCESSED = "MIGRATION_JOB_TASK_ROWS_PROCESSED";
    public static final String MIGRATION_JOB_TASK_OUTPUT_LOG_FILE = "MIGRATION_JOB_TASK_OUTPUT_LOG_FILE";
    public static final String MIGRATION_JOB_TASK_NUMBER = "MIGRATION_JOB_TASK_NUMBER";
    public static final String MIGRATION_JOB_TASK_TOTAL_NUMBER = "MIGRATION_JOB_TASK_TOTAL_NUMBER";
    public static final String MIGRATION_JOB_TASK_START_DATE_TIME = "MIGRATION_JOB_TASK_START_DATE_TIME";
    public static final String MIGRATION_JOB_TASK_GENERATING_REPORT = "MIGRATION_JOB_TASK_GENERATING_REPORT";
    public static final String MIGRATION_JOB_FULL_TASK_LIST = "MIGRATION_JOB_FULL_TASK_LIST";

    /**
     * Class-wide flag shared by every caller. It starts false when the class loads and changes
     * only through setInitialized.
     */
    private static boolean initialized;


    public static void setInitialized(boolean b) {
        initialized = b;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Always returns the opposite of isInitialized, so callers can test the false case without
     * negating it themselves.
     */
    public static boolean isNotInitialized() {
        return !isInitialized();
    }

    static {
        // The condition is true only when the flag is already true. At class load the flag is
        // still false, so this block leaves it false.
        if (!isNotInitialized()) {
            setInitialized(true);
        }
    }
}
