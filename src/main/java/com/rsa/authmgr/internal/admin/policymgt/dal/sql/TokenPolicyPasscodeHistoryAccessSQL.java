/*
 * Stores fixed-passcode history records for token policies. add stamps each record with the
 * current normalized time as its sequence. getOrderedHistory loads a policy's records into an
 * array in the order the search returns them. trimHistory and deletePasscodeRecords each read that
 * array and then issue a single delete keyed on the policy GUID and a sequence timestamp taken
 * from one of its records. ObjectInUseException from a delete is rethrown as
 * UnexpectedDataStoreException, and a HibernateException during loading is rethrown as Error.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyFixedPasscodeHistory;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicyPasscodeHistoryAccess;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.TimestampHelper;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.type.Type;

public final class TokenPolicyPasscodeHistoryAccessSQL
    extends DataObjectAccessSql<TokenPolicyFixedPasscodeHistory>
    implements TokenPolicyPasscodeHistoryAccess
{

    /**
     * Holds the eight decoded strings, filled once by the static initializer below and read by
     * fixed index.
     */
    private static final String[] lookupStrings;
    static
    {
        // Decodes the packed lookup strings chunk by chunk.
        String[] strArr = new String[8];
        int arrIndex = 0;
        String str = "";
        int strLength = "".length();
        char chunkLength = '!';
        int strIndex = -1;
        outer:
        while (true)
        {
            int key = 120;
            strIndex++;
            String chunk = str.substring(strIndex, strIndex + chunkLength);
            // Stage -1 handles the first packed source with key 120; the default branch then
            // switches to the second source, which is decoded with key 70 under stage 0 until it
            // is used up.
            int stage = -1;
            while (true)
            {
                String decoded = decode(key, toChars(chunk));
                switch (stage)
                {
                    case 0:
                        strArr[arrIndex++] = decoded;
                        if ((strIndex += chunkLength) < strLength)
                        {
                            chunkLength = str.charAt(strIndex);
                            break;
                        }
                        lookupStrings = strArr;
                        break outer;
                    default:
                        strArr[arrIndex++] = decoded;
                        if ((strIndex += chunkLength) < strLength)
                        {
                            chunkLength = str.charAt(strIndex);
                            continue outer;
                        }
                        str = "";
                        strLength = "".length();
                        chunkLength = '\r';
                        strIndex = -1;
                        break;
                }
                key = 70;
                strIndex++;
                chunk = str.substring(strIndex, strIndex + chunkLength);
                stage = 0;
            }
        }
    }

    protected TokenPolicyPasscodeHistoryAccessSQL()
    {
        super(TokenPolicyFixedPasscodeHistory.class);
    }


    @Override
    public GUID add(TokenPolicyFixedPasscodeHistory o)
        throws DuplicateDataException,
               InvalidArgumentException
    {
        // The sequence is the value the trim and delete methods take their cutoff from, so it must
        // be set before the base add stores the record.
        o.setSequence(TimestampHelper.normalize(new Date()));
        
        return (super.add(o));
    }


    /**
     * Trims the passcode history records of the specified policy to the
     * specified maximum history length.
     * 
     * @param policyGuid The policy holding the passcode history records to be
     *                   trimmed.
     * @param maxHistoryLength The maximum allowable number of passcode
     *                         history records.
     */
    @Override
    public void trimHistory(GUID policyGuid,
                            int maxHistoryLength)
    {
        try
        {
        	boolean flag = TokenPolicySecurityDomainLinkAccessSQL.isFlagSet();
            TokenPolicyFixedPasscodeHistory[] orderedHistory = getOrderedHistory(policyGuid,
                                                                      0);

            // getOrderedHistory never returns null, so this holds when flag is false or the
            // history is nonempty; maxHistoryLength must be zero or more, or the index below is
            // out of range.
            if (!flag ||
                ((orderedHistory != null) &&
                 (0 < orderedHistory.length)))
            {
                int len = orderedHistory.length;

                // Example: with maxHistoryLength 3 and five records, orderedHistory[3], the fourth
                // record, supplies the cutoff; with exactly three records nothing is deleted.
                if (len > maxHistoryLength)
                {
                    // Delete by the sequence of the first record beyond the limit
                    Timestamp trimOlderThan =
                        new Timestamp(orderedHistory[maxHistoryLength].getSequence().getTime());

                    // The criteria named by lookupStrings[6] and lookupStrings[4] are bound to the
                    // policy GUID and the cutoff; which records go depends on those criteria
                    // together with the search order.
                    delete(new String[]{ lookupStrings[6],
                                         lookupStrings[4] },
                           new Object[]{ policyGuid,
                                         trimOlderThan },
                           new Type[]{ imsGuidType,
                                       Hibernate.TIMESTAMP });
                }
            }
        }
        catch (ObjectInUseException oiue)
        {
            // The original exception is kept as the cause.
            throw new UnexpectedDataStoreException(lookupStrings[7],
                                                   oiue);
        }
    }


    /**
     * Deletes all passcode records for the specified policy.
     * 
     * @param policyGuid The policy holding the passcode history records to be
     *                   deleted.
     */
    @Override
    public void deletePasscodeRecords(GUID policyGuid)
    {
        try
        {
        	// This method checks isAltFlagSet, not isFlagSet.
        	boolean flag = TokenPolicySecurityDomainLinkAccessSQL.isAltFlagSet();
            TokenPolicyFixedPasscodeHistory[] orderedHistory = getOrderedHistory(policyGuid,
                                                                      0);

            // Because the array is never null, only a nonempty history leads to a delete, whatever
            // flag holds.
            if ((flag || (orderedHistory != null)) &&
                (0 < orderedHistory.length))
            {
                // Delete by the sequence of the first record
                Timestamp determinePasscodeRecordsToTrim =
                    new Timestamp(orderedHistory[0].getSequence().getTime());

                // lookupStrings[3] is the same criterion getOrderedHistory matches against the
                // policy GUID; here it is paired with lookupStrings[1] and the first record's
                // sequence.
                delete(new String[]{ lookupStrings[3],
                                     lookupStrings[1] },
                       new Object[]{ policyGuid,
                                     determinePasscodeRecordsToTrim },
                       new Type[]{ imsGuidType,
                                   Hibernate.TIMESTAMP });
            }
        }
        catch (ObjectInUseException oiue)
        {
            throw new UnexpectedDataStoreException(lookupStrings[2],
                                                   oiue);
        }
    }
    
    
    @Override
    public TokenPolicyFixedPasscodeHistory[] getOrderedHistory(GUID policyGuid,
                                                          int limit)
    {
    	boolean flag = TokenPolicySecurityDomainLinkAccessSQL.isFlagSet();
        Collection<TokenPolicyFixedPasscodeHistory> orderedHistoryCollection;
        try
        {
            // Searches by lookupStrings[3] against the policy GUID, bound through IMSGUIDType,
            // with lookupStrings[5] as the other argument and limit passed through; both callers
            // in this class pass 0.
            orderedHistoryCollection =
                search(lookupStrings[5],
                       lookupStrings[3],
                       policyGuid,
                       Hibernate.custom(IMSGUIDType.class),
                       limit);
        }
        catch (HibernateException he)
        {
            // Error is not an Exception, so the ObjectInUseException handlers in the callers do
            // not catch it.
            throw new Error(lookupStrings[0],
                            he);
        }
        // Starting with an empty array means the method never returns null.
        TokenPolicyFixedPasscodeHistory[] orderedHistory =
            new TokenPolicyFixedPasscodeHistory[0];

        // When flag is set, a null or empty result keeps the empty array; otherwise the collection
        // is copied.
        if (!flag ||
            ((orderedHistoryCollection != null) &&
             (0 < orderedHistoryCollection.size())))
        {
            orderedHistory =
                new TokenPolicyFixedPasscodeHistory[orderedHistoryCollection.size()];

            int index = 0;
            Iterator<TokenPolicyFixedPasscodeHistory> iterator = orderedHistoryCollection.iterator();

            // size() is read on every pass, so the copy relies on the collection not changing
            // while it runs.
            for (;
                 index < orderedHistoryCollection.size();
                 index++)
            {
                orderedHistory[index] = iterator.next();
            }
        }
        
        return (orderedHistory);
    }


    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            // A one-character chunk gets an extra XOR with 0x64 before the general decode.
            chars[0] ^= 0x64;
        }
        return chars;
    }


    /**
     * XORs each character with the key combined with a mask chosen by the position modulo 7, then
     * interns the result.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 104;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 95;
                    break;
                case 3:
                    mask = 82;
                    break;
                case 4:
                    mask = 101;
                    break;
                case 5:
                    mask = 67;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
}
