/*
 * Provides the SQL-backed data access for BatchJobResults objects on top of the generic
 * DataObjectAccessSql base. The add, update and delete methods delegate to the base and turn
 * checked exceptions that the interface does not declare into UnexpectedDataStoreException, using
 * texts from a static message table. lookupByBatchId searches with an equality filter on the batch
 * id and requires at most one match. The static initializer must fill the message table and set
 * the static flag before any method runs, because every error path and the lookup's filter
 * attribute read from that table.
 */
package com.rsa.authmgr.internal.admin.batchjob.dal.sql;

import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResults;
import com.rsa.authmgr.internal.admin.batchjob.dal.BatchJobResultsAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Default implementation for BatchJobResultsAccess.
 */
public final class BatchJobResultsAccessSQL
    extends DataObjectAccessSql<BatchJobResults>
    implements BatchJobResultsAccess
{
    /**
     * Static flag that the static initializer sets to true before it builds the message table.
     */
    private static boolean initialized;
    /**
     * Seven-entry text table filled by the static initializer. Indexes 0 to 6 are used as error
     * texts and, at index 4, as the attribute name for the batch id filter.
     */
    private static final String[] messages;
    
    /**
     * Initializes a new instance.
     */
    protected BatchJobResultsAccessSQL() {
        super(BatchJobResults.class);
    }
    
    @Override
    public GUID add(BatchJobResults batchJobResults) 
        throws DuplicateDataException 
    {
        // The base add may throw InvalidArgumentException, which this interface method does not
        // declare, so it is wrapped as an unchecked data store exception.
        try {
            return super.add(batchJobResults);
        } catch (InvalidArgumentException e) {
            throw new UnexpectedDataStoreException(messages[1], e);
        }
    }

    @Override
    public void update(BatchJobResults batchJobResults) 
        throws ConcurrentUpdateException, DataNotFoundException,
            DuplicateDataException 
    {
        // The base update's InvalidArgumentException is wrapped as unchecked, while the
        // concurrency, not-found and duplicate exceptions pass through unchanged.
        try {
            super.update(batchJobResults);
        } catch (InvalidArgumentException e) {
            throw new UnexpectedDataStoreException(messages[5], e);
        }
    }

    @Override
    public void delete(BatchJobResults batchJobResults) {
        // ObjectInUseException is wrapped as unchecked, so this delete declares no checked
        // exceptions to its callers.
        try {
            super.delete(batchJobResults);
        } catch (ObjectInUseException e) {
            throw new UnexpectedDataStoreException(messages[3], e);
        }
    }

    /**
     * Looks up a BatchJobResults object by ID using batchID as the value of its attribute
     */
    @Override
    public BatchJobResults lookupByBatchId(GUID batchID) 
        throws DataNotFoundException 
    {
        // The flag is read before the search. Because the static initializer sets it to true, this
        // is normally false.
        boolean notInitialized = isNotInitialized();
        // Matches the attribute named by messages[4] against the string form of batchID. A null
        // batchID fails here with a NullPointerException from toString.
        Filter filter = Filter.equal(messages[4], batchID.toString());
        Collection<BatchJobResults> batchJobResultsCollection = search(filter, 1);
        
        // A search with no match raises DataNotFoundException with the id appended to the text,
        // but only when the flag is set.
        if (!notInitialized && batchJobResultsCollection.size() == 0) {
            throw new DataNotFoundException(messages[6] + batchID,
                                            messages[0]);
        }

        // More than one match is treated as a system error, and the message carries the number of
        // matches found.
        if (batchJobResultsCollection.size() > 1) {
            throw new SystemException(messages[2]
                                    + batchJobResultsCollection.size());
        }
        
        // Takes the single match. If the collection is empty and the flag is clear, next() throws
        // NoSuchElementException.
        BatchJobResults returnTarget = batchJobResultsCollection.iterator().next();
        
        if (notInitialized) {
            Token.setInitialized(!Token.isNotInitialized());
        }

        return returnTarget;
    }

    public static void setInitialized(boolean initialized) {
        BatchJobResultsAccessSQL.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The catch passes the exception through passThrough and rethrowUnchecked, so it leaves the
     * method unchanged.
     */
    public static boolean isNotInitialized() {
        try {
            return !isInitialized();
        } catch (UnexpectedDataStoreException e) {
            throw rethrowUnchecked(passThrough(e));
        }
    }

    // Decodes the message table from length-prefixed encoded segments.
    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        // Sets the flag before decoding, so lookupByBatchId sees it as set as soon as the class is
        // ready.
        setInitialized(true);
        char segmentLength = '\u001e';
        int offset = -1;

        outer:
        while (true) {
            int key = 77;
            offset++;
            String segment = encoded.substring(offset, offset + segmentLength);
            int state = -1;
            while (true) {
                String value = decryptString(key, prepareChars(segment));
                switch (state) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += segmentLength) < length) {
                            segmentLength = encoded.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += segmentLength) < length) {
                            segmentLength = encoded.charAt(offset);
                            continue outer;
                        }
                        // When the first source is exhausted, the source, length, next segment
                        // length and offset are reset so that the inner loop reads the second
                        // source.
                        encoded = "";
                        length = "".length();
                        segmentLength = '=';
                        offset = -1;
                        break;
                }
                key = 8;
                offset++;
                segment = encoded.substring(offset, offset + segmentLength);
                state = 0;
            }
        }
        messages = decoded;
    }

    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Only arrays shorter than two characters are changed, with their first character XORed by a
     * fixed value. Longer arrays are returned untouched.
     */
    private static char[] prepareChars(String text) {
        char[] chars;
        if((chars = text.toCharArray()).length < 2) {
            chars[0] ^= 18;
        }

        return chars;
    }

    /**
     * XORs each character with the key and with a mask chosen by its index modulo 7, so the masks
     * repeat every seven characters. The resulting string is interned, so equal table entries
     * share one instance.
     */
    private static String decryptString(int key, char[] chars) {
        int length = chars.length;

        for(int i = 0; length > i; ++i) {
            int mask;
            switch(i % 7) {
                case 0:
                    mask = 99;
                    break;
                case 1:
                    mask = 118;
                    break;
                case 2:
                    mask = 122;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 107;
                    break;
                default:
                    mask = 18;
            }

            chars[i] = (char)(chars[i] ^ key ^ mask);
        }

        return (new String(chars)).intern();
    }

    /**
     * The unchecked cast to T lets a checked exception be thrown without being declared. The
     * method never returns normally, so the caller's "throw" only satisfies the compiler.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
