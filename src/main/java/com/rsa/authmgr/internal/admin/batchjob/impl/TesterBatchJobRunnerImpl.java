/*
 * Test runner for the batch job framework that does no real work. Validation and permission checks
 * only log. startBatchJob reports progress, waits, then stores a results record whose contents and
 * final status come from the TesterBatchJob. Its waiting splits on the shared state inherited from
 * AmBatchJobRunner: null gives a polling wait until the sleep time passes or the job is canceled,
 * while non-null gives one short sleep and flips Token's toggle. beforeRestart reuses cleanup to
 * delete stored results before a rerun.
 */
package com.rsa.authmgr.internal.admin.batchjob.impl;

import com.rsa.authmgr.internal.admin.batchjob.TesterBatchJob;
import com.rsa.authmgr.internal.admin.batchjob.TesterBatchJobRunner;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * Tester BatchJob Runner. For testing the Batch Job framework. No real logic
 * implemented.
 */
public class TesterBatchJobRunnerImpl
        extends AmBatchJobRunner
        implements TesterBatchJobRunner
{
    private static TraceLog logger;
    /**
     * Filled by two chunk loops that share one counter, the second continuing where the first
     * stopped.
     */
    private static final String[] messages;

    static
    {
        // decode the scrambled string constants, in two parts
        String[] decoded = new String[6];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The chunk layout matches AmBatchJobRunner's: this value sets the first chunk's length,
        // and each later chunk is preceded by a char holding its length.
        int chunkLength = '\'';
        int position = -1;
        while (true)
        {
            position++;
            decoded[count++] = unscramble(77, toScrambledChars(encoded.substring(position, position + chunkLength)));
            if ((position += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        // The second part has its own first-chunk length and seed 122, and count carries on so its
        // strings land after the first part's.
        encoded = "";
        length = encoded.length();
        chunkLength = '\n';
        position = -1;
        while (true)
        {
            position++;
            decoded[count++] = unscramble(122, toScrambledChars(encoded.substring(position, position + chunkLength)));
            if ((position += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        messages = decoded;
        // The logger is registered under the TesterBatchJobRunner interface rather than this
        // class.
        logger = TraceLog.getTraceLogger(TesterBatchJobRunner.class);
    }

    /**
     * The cast is unchecked, so a job of another type makes this throw ClassCastException.
     */
    private TesterBatchJob getTesterBatchJob()
    {
        return (TesterBatchJob) getBatchJob();
    }

    @Override
    public void validate() throws InvalidArgumentException, InsufficientPrivilegeException
    {
        // Never throws despite the declared exceptions, so every tester job passes validation.
        logger.log(Level.VERBOSE, messages[4]);
    }

    @Override
    public void checkAddJobPermission() throws InsufficientPrivilegeException
    {
        // Only logs, so adding a tester job is never refused here.
        logger.log(Level.VERBOSE, messages[5]);
    }

    @Override
    public byte startBatchJob() throws Exception
    {
        logger.log(Level.VERBOSE, messages[2]);
        // Read once at the start, so a later change by another runner cannot switch which branch
        // this call takes.
        String state = AmBatchJobRunner.getState();
        TesterBatchJob testerBatchJob = getTesterBatchJob();
        // Progress is reported before any waiting, using the finished count, total and message
        // held by the job itself.
        batchJobHelper.updateProgress(testerBatchJob.getId().getId(), testerBatchJob.getFinishedNumber(),
                testerBatchJob.getTotalNumber(), testerBatchJob.getProgressMessage());
        // The deadline is computed once; for example, sleepMillisecs of 500 puts it 500 ms after
        // this point.
        long endTime = System.currentTimeMillis() + testerBatchJob.getSleepMillisecs();

        if (state != null)
        {
            // Flips Token's shared toggle on every call that takes this branch.
            Token.setToggled(!Token.isToggled());
            Thread.sleep(10L);
            // With sleepMillisecs 500 the check runs about 10 ms in, so outcome is 1 if canceled,
            // else 0; neither equals 6, and the exception below follows. The ending status counts
            // only once the deadline has passed.
            int outcome = System.currentTimeMillis() >= endTime
                    ? testerBatchJob.getEndingStatus()
                    : (isJobCanceled() ? 1 : 0);
            if (outcome != 6)
            {
                throw new RuntimeException(messages[0]);
            }
        }
        else
        {
            // wait until the sleep time has passed or the job is canceled
            while (System.currentTimeMillis() < endTime && !isJobCanceled())
            {
                // Polls every 10 ms, so a cancel is noticed within about one interval.
                Thread.sleep(10L);
            }

            // don't expect the exception to get thrown here unless
            // testing set it up.
            if (testerBatchJob.getEndingStatus() == 6 && !isJobCanceled())
            {
                // An ending status of 6 on an uncanceled job makes the run fail with an exception
                // instead of returning that status.
                throw new RuntimeException(messages[3]);
            }

            if (isJobCanceled() && testerBatchJob.getEndingStatus() != 6)
            {
                // A cancel ends the wait early, and unless the ending status is 6 the run throws
                // here instead of storing results.
                throw new RuntimeException(messages[0]);
            }
        }

        // just fake it up and store in results. This is how a typical
        // job finishes off and wants to persist what its "real" work
        // accomplished.
        BatchJobResults results = new BatchJobResults();
        // The record's attributes, file data id and job id come straight from the tester job. It
        // is added through the results service directly, so, unlike storeResults, the shared state
        // is left unchanged.
        results.setAttributes(testerBatchJob.getAttributes());
        results.setFileDataId(testerBatchJob.getFileDataId());
        results.setBatchJobId(testerBatchJob.getId());
        getResultsAccess().add(results);

        // return whatever final status test wants
        return testerBatchJob.getEndingStatus();
    }

    @Override
    public void beforeRestart() throws Exception
    {
        logger.log(Level.VERBOSE, messages[1]);
        // cleanup deletes the results record left by the previous run, and also its file data when
        // the shared state is null.
        cleanup();
    }

    @Override
    public boolean requireTransaction()
    {
        // Returning false tells the framework this job needs no transaction.
        return false;
    }

    /**
     * Works like prepare in AmBatchJobRunner but XORs with 0x21, and only a one-char chunk is
     * altered.
     */
    private static char[] toScrambledChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x21;
        }
        return chars;
    }

    /**
     * XORs each char with seed XOR a key chosen by index mod 7, then interns the result; the two
     * static loops pass seeds 77 and 122.
     */
    private static String unscramble(int seed, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 7)
            {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 18;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 122;
                    break;
                case 4:
                    key = 113;
                    break;
                case 5:
                    key = 31;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
