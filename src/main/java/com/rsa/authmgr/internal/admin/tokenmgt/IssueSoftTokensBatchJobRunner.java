/*
 * Drives a batch job that issues soft tokens. validate checks the job's request and search base,
 * and checkAddJobPermission checks the caller's realm permissions on that search base.
 * startBatchJob then asks the exporter for issuable tokens, publishes the total and hands the
 * array to the subclass's issueTokens. The subclass reports each outcome back through the
 * event-handler callbacks, which update the success and failure counters and the progress. Whether
 * issuing succeeds or throws, the counters and a file-format entry are stored as the job's
 * results, followed by one forced progress update.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.batchjob.impl.AmBatchJobRunner;
import com.rsa.authmgr.internal.admin.common.AdminRoleHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the batch job that issues soft tokens. It is responsible for coordinating between
 * the batch job, which contains inputs and outputs, and the token exporter, which finds
 * the tokens to issue.
 *
 */
public abstract class IssueSoftTokensBatchJobRunner extends AmBatchJobRunner implements
   SoftTokenExportEventHandler {

    /**
     * Assigned at the end of the static initializer, after the message table is built.
     */
    protected static TraceLog trace;

    /**
     * Injected through its setter and dereferenced without a null check, so it must be set before
     * checkAddJobPermission runs.
     */
    protected AdminRoleHelper adminRoleHelper;

    /**
     * Injected through its setter and used by startBatchJob and the file-format lookup without a
     * null check.
     */
    protected SoftTokenExporter exporter;

    /**
     * Mutated only by the callbacks and the setters; their sum is the finished count.
     * startBatchJob does not reset them, so a reused runner keeps earlier totals unless the
     * setters clear them.
     */
    private int successCount = 0;
    private int failureCount = 0;

    private static boolean initialized;

    public IssueSoftTokensBatchJobRunner() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkAddJobPermission()
                               throws InsufficientPrivilegeException {
        // An unparseable search base surfaces here as an unchecked SystemException, not as a
        // privilege failure.
        GUID searchBaseGuid = getSearchScopeGUID();

        if (!adminRoleHelper.doesPrincipalHavePermissionsInRealm(searchBaseGuid,
                  decodedStrings[9], decodedStrings[3])) {
            throw new InsufficientPrivilegeException(
                    decodedStrings[7],
                    decodedStrings[4]);
        }
    }

    /**
     * Parses the job's search base into a GUID. On failure it logs when error tracing is enabled
     * and rethrows as a SystemException that wraps the cause.
     */
    protected GUID getSearchScopeGUID()
    {
        GUID searchBaseGuid;
        int gm = SoftTokenDeviceInfo.getGuardMask();
        final String searchBase = ((IssueSoftTokensBatchJob)getBatchJob()).getSearchBase();
        try {
            searchBaseGuid = GUID.parse(searchBase);
        } catch (GUID.UnknownGUIDTypeException e) {
            if (gm != 0 && trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, decodedStrings[2] + searchBase, e);
            }
            throw new SystemException(decodedStrings[8] + searchBase, e);
        }
        return searchBaseGuid;
    }


    public void setAdminRoleHelper(AdminRoleHelper adminRoleHelper) {
        this.adminRoleHelper = adminRoleHelper;
    }

    public void setExporter(SoftTokenExporter exporter) {
        this.exporter = exporter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte startBatchJob() throws Exception {
        int gm = SoftTokenDeviceInfo.getGuardMask();
        final IssueSoftTokensBatchJob batchJob = (((IssueSoftTokensBatchJob) (getBatchJob())));

        Map<String, String> results;
        final IssueSoftTokenRequest request = batchJob.getRequest();
        // For a DistributeSoftTokenRequest the plug-in module name serves as the device type,
        // otherwise the request's own device type; the same value drives the token search and the
        // file-format lookup.
        String deviceType = (gm != 0 && request instanceof DistributeSoftTokenRequest)
                ? ((DistributeSoftTokenRequest) (request)).getDeviceTypePluginModuleName()
                : (request.getDeviceType());
        GUID issuedGuid = null;
        byte finalStatus;
        try {
            final Token[] searchForIssuableTokens = exporter.searchForIssuableTokens(batchJob.getTokenFilter(), batchJob.getSearchBase(), deviceType);

            // Zeroing the finished count and publishing the total before issuing makes progress
            // start at 0 of the search-result size.
            batchJob.setFinishedNumber(0);
            batchJob.setTotalNumber(searchForIssuableTokens.length);
            refreshProgress();

            // Stays null if issueTokens throws, so storeResults then receives a null GUID.
            issuedGuid = issueTokens(searchForIssuableTokens);

            finalStatus = calculateFinalStatusPostExport();
        } catch (Exception e) {
            if (gm != 0 && trace.isEnabled(Level.ERROR)) {
                trace.log(Level.ERROR, decodedStrings[13], e);
            }
            throw e;
        } finally {
            // Runs on success and on failure alike. The forced update posts the final count even
            // when it is not a multiple of five.
            results = buildResultMap(successCount, failureCount, deviceType);
            storeResults(results, issuedGuid);

            updateProgress(true);
        }

        if (gm == 0) {
            Token.setGuardFlag(!Token.getGuardFlag());
        }
        return finalStatus;
    }

    /**
     * Work out the status of the batch job depending on whether we succeeded, were cancelled, or
     * failed some.
     *
     * @return The batch job status that we finished with.
     */
    public byte calculateFinalStatusPostExport()
    {
        int gm = SoftTokenDeviceInfo.getGuardMask();
        // Example: total 10 and finished 10 with one failure gives 7. Finished 4 of 10 after a
        // cancel gives 6, and 4 of 10 without a cancel gives 7.
        int finishedNumber = getBatchJob().getFinishedNumber();
        if (gm == 0) {
            return (byte) finishedNumber;
        }
        // Status codes: 2 when every token was issued, 6 when canceled, 7 otherwise
        return finishedNumber != (getBatchJob().getTotalNumber())
                ? isCancelRequested() ? (byte) 6 : (byte) 7
                : failureCount != 0 ? (byte) 7 : (byte) 2;
    }

    @Override
    public void tokenIssueSucceeded(GUID token) {
        // Each outcome bumps its counter and then requests an unforced progress update, so
        // refreshes are sampled.
        successCount++;

        updateProgress(false);
    }

    @Override
    public void tokenIssueFailed(GUID token) {
        failureCount++;

        updateProgress(false);
    }

    @Override
    public boolean isCancelRequested() {
        // Looked up by job id on every call, so a cancel made while tokens are being issued is
        // seen on the next check.
        return BatchJobRunner.batchJobHelper.isBatchJobCanceled(getBatchJob().getId().toString());
    }

    @Override
    public boolean canHandleTokenFailure(GUID token, Exception e) {
        // Returns true for every token and exception, whatever the failure's type.
        return true;
    }

    /**
     * Push out batch job progress updates.
     *
     * @param force Whether to always (possibly redundantly) post an update.
     */
    private void updateProgress(boolean force) {
        int guardState = SoftTokenDeviceInfo.getGuardState();
        // The finished count is derived from the two counters instead of being kept separately.
        int finishedCount = successCount + failureCount;
        if (guardState != 0) {
            refreshProgress();
            return;
        }

        // The finished number is stored on every call even when the refresh is skipped, so the
        // next refresh shows the current count.
        getBatchJob().setFinishedNumber(finishedCount);

        // Unless forced, only refresh the progress every fifth token
        final int sampleRate = 5;
        // Example: an unforced call at count 7 gives 7 % 5 = 2 and no refresh, while count 10
        // gives 0 and refreshes.
        if (force || (finishedCount % sampleRate == 0)) {
            refreshProgress();
        }
    }

    /**
     * Build and return the result map (a map from key name/value pair).
     */
    private Map<String, String> buildResultMap(int successCount2, int failureCount2,
       final String deviceType) {
        // Capacity 3 matches the three entries put on either path.
        Map<String, String> results = new HashMap<String, String>(3);

        try {
            // If the adapter or file-format lookup throws, a different key with an empty value is
            // stored instead, so building the results never fails here.
            int fileFormat = lookupFileFormat(deviceType);
            results.put(decodedStrings[5], String.valueOf(fileFormat));
        } catch (Exception e) {
            results.put(decodedStrings[12], "");
        }

        // The counts come in as parameters, a snapshot taken when the finally block runs.
        results.put(decodedStrings[11], String.valueOf(successCount2));
        results.put(decodedStrings[15], String.valueOf(failureCount2));

        return results;
    }

    private int lookupFileFormat(String deviceType) {
        // Resolves the adapter for the device type, then reads the file format from that adapter's
        // device info.
        return exporter.getAdapter(deviceType).getDeviceInfo().getFileFormat();
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    /**
     * These setters are the only way to reset the counters between runs.
     */
    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    /**
     * Actually issue the tokens specified in the tokensToIssue array.
     * @param tokensToIssue The list of tokens to export.
     * @return The GUID stored together with the batch job results.
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     * @throws ConcurrentUpdateException
     * @throws ObjectInUseException
     * @throws DuplicateDataException
     */
    abstract protected GUID issueTokens(Token[] tokensToIssue) throws
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ConcurrentUpdateException, ObjectInUseException, DuplicateDataException;

    /**
     * This runner does not ask the batch framework for an enclosing transaction.
     */
    @Override
    public boolean requireTransaction() {
        return false;
    }

    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException {
        int gm = SoftTokenDeviceInfo.getGuardMask();
        // A missing request or a null or empty search base is rejected first, each with its own
        // message pair.
        IssueSoftTokensBatchJob job = ((IssueSoftTokensBatchJob) getBatchJob());

        if (gm != 0) {
            if (job.getRequest() == null) {
                throw new InvalidArgumentException(decodedStrings[6], decodedStrings[0]);
            }

            // A search base is required and should not be the empty string
            if (job.getSearchBase() == null || "".equals(job.getSearchBase())) {
                throw new InvalidArgumentException(decodedStrings[14], decodedStrings[16]);
            }
        }

        // Provided a search base. If it isn't a GUID then fail.
        try {
            // A non-empty but malformed search base fails here with a third message pair and keeps
            // the parse exception as the cause.
            GUID.parse(job.getSearchBase());
        } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(decodedStrings[10], decodedStrings[1], e);
        }
    }
    
    /**
     * Set to true while the static initializer runs.
     */
    public static void setInitialized(boolean bool) {
        initialized = bool;
    }
    
    public static boolean isInitialized() {
        return initialized;
    }
    
    public static boolean isNotInitialized() {
        return !isInitialized();
    }
	
	static { // Decryption
		// Fills the 17-entry message table in two passes, each with its own key. Every thrown or
		// logged message in the class indexes this table, and the logger is assigned only after
		// it.
		String[] results = new String[17];
		int batch = 0;
		setInitialized(true);
		String query = "";
        int total = query.length();
		int span = 40;
        int start = -1;
		int code = 57;

        do {
			String part = query.substring(++start, start + span);
			results[batch++] = decryptString(code, toCharArrayAdjusted(part));
			start += span;
			if (start < total) {
				span = query.charAt(start);
			}
		} while (start < total);

		query = "";
		total = query.length();
		span = 19;
		start = -1;
		code = 63;

		do {
			String part = query.substring(++start, start + span);
			results[batch++] = decryptString(code, toCharArrayAdjusted(part));
			start += span;
			if (start < total) {
				span = query.charAt(start);
			}
		} while (start < total);
		
		decodedStrings = results;
		trace = TraceLog.getTraceLogger(IssueSoftTokensBatchJobRunner.class);
	}

	/**
	 * Assigned once by the static initializer and read by index everywhere else.
	 */
	private static final String[] decodedStrings;
	
	/**
	 * A segment of fewer than two characters gets an extra XOR with 33 on its first character
	 * before decryptString runs.
	 */
	private static char[] toCharArrayAdjusted(String str) {
		char[] chArr = str.toCharArray();
		if (chArr.length < 2) {
			chArr[0] ^= 33;
		}
		return chArr;
	}
	
	/**
	 * XORs each character with the key combined with one of seven masks, chosen by the character's
	 * position modulo 7. The result is interned, so equal entries share one instance.
	 */
	private static String decryptString(int key, char[] chArr) {
		int len = chArr.length;
		for (int i = 0; i < len; ++i) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 75;
					break;
				case 1:
					mask = 45;
					break;
				case 2:
					mask = 30;
					break;
				case 3:
					mask = 42;
					break;
				case 4:
					mask = 70;
					break;
				case 5:
					mask = 57;
					break;
				default:
					mask = 33;
					break;
			}
			chArr[i] = (char) (chArr[i] ^ (key ^ mask));
		}
		return new String(chArr).intern();
	}
}
