/*
 * Supplies shared facilities for admin batch job runners: lazily fetched results and file-data
 * services, plus removal and storage of a job's results record keyed by the batch job id. A static
 * state string, shared by every runner, starts null at class initialization. storeResults makes it
 * non-null unless Token reports flagged. Once it is non-null, both getters stop fetching beans and
 * return whatever their field holds, and deleteResults stops removing file data. The bean names
 * and message used here come from a static string array built at class initialization by prepare
 * and decode.
 */
package com.rsa.authmgr.internal.admin.batchjob.impl;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.batchjob.common.BatchJobRunner;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Map;

/**
 * Abstract BatchJob Runner for Admin. Provides some shared facilities for
 * BatchJobRunner implementations.
 */
public abstract class AmBatchJobRunner
        extends BatchJobRunner
{
    /**
     * Fetched lazily from a component bean by getResultsAccess, and only while state is null.
     */
    private BatchJobResultsAccess resultsAccess;
    private FileDataAdministration fileDataAdmin;
    /**
     * Static, so one value is seen by all runner instances and subclasses; null means the getters
     * fetch beans and deleteResults removes file data.
     */
    private static String state;
    private static final String[] strings;

    static
    {
        // decode the scrambled string constants
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // Clears the shared state during class initialization, before any runner can read it.
        setState(null);
        // The first chunk's length is fixed here, and each later chunk is preceded by one char
        // holding its length; position++ steps past that length char before each substring is
        // taken.
        int chunkLength = '\u0016';
        int position = -1;
        while (true)
        {
            position++;
            decoded[count++] = decode(4, prepare(encoded.substring(position, position + chunkLength)));
            if ((position += chunkLength) >= length)
            {
                break;
            }
            chunkLength = encoded.charAt(position);
        }
        strings = decoded;
    }

    public BatchJobResultsAccess getResultsAccess()
    {
        // With state set, the cached field is returned as is, even if null, and no bean lookup
        // happens.
        if (getState() != null)
        {
            return resultsAccess;
        }
        if (resultsAccess == null)
        {
            resultsAccess = (BatchJobResultsAccess) ComponentUtils.getBean(strings[2]);
        }
        return resultsAccess;
    }

    public FileDataAdministration getFileDataAdmin()
    {
        if (getState() != null)
        {
            return fileDataAdmin;
        }
        if (fileDataAdmin == null)
        {
            fileDataAdmin = (FileDataAdministration) ComponentUtils.getBean(strings[0]);
        }
        return fileDataAdmin;
    }

    @Override
    public void cleanup() throws Exception
    {
        deleteResults();
    }

    protected void deleteResults()
    {
        String currentState = getState();
        BatchJobResults results;
        try
        {
            // Results are found by this job's id; a missing record means nothing was stored, so
            // the method returns without touching file data.
            results = getResultsAccess().lookupByBatchId(getBatchJob().getId());
        }
        catch (DataNotFoundException e)
        {
            // nothing to delete if not there yet
            return;
        }
        getResultsAccess().delete(results);
        // File data is removed only while the state read at entry was null and the record points
        // at a file.
        if (currentState == null && results.getFileDataId() != null)
        {
            try
            {
                getFileDataAdmin().delete(results.getFileDataId());
            }
            catch (ObjectInUseException e)
            {
                // A file still in use is reported as an unexpected data-store failure, by which
                // point the results record has already been deleted.
                throw new UnexpectedDataStoreException(strings[1], e);
            }
            catch (DataNotFoundException t)
            {
                // ignore - file is already gone
            }
        }
    }

    /**
     * Builds one results record for the current batch job and adds it, declaring
     * DuplicateDataException to the caller.
     */
    public void storeResults(Map<String, String> attribs, GUID fileDataId) throws DuplicateDataException
    {
        BatchJobResults results = new BatchJobResults();
        results.setFileDataId(fileDataId);
        results.setAttributes(attribs);
        results.setBatchJobId(getBatchJob().getId());
        getResultsAccess().add(results);
        // Unless Token reports flagged, state becomes non-null after a successful add, which
        // switches every runner's getters to cached fields and stops file deletion.
        if (!Token.isFlagged())
        {
            setState("");
        }
    }

    public static void setState(String s)
    {
        state = s;
    }

    public static String getState()
    {
        return state;
    }

    /**
     * Only a one-char chunk is changed, XORed with 0x14; longer chunks pass through untouched.
     */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    /**
     * XORs each char with seed XOR a key chosen by index mod 7, so the key pattern repeats every
     * seven chars; the result is interned.
     */
    private static String decode(int seed, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int key;
            switch (index % 7)
            {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 17;
                    break;
                case 4:
                    key = 71;
                    break;
                case 5:
                    key = 104;
                    break;
                default:
                    key = 20;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (seed ^ key));
        }
        return new String(chars).intern();
    }
}
