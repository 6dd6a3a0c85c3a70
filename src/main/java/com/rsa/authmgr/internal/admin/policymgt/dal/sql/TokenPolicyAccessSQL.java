/*
 * Provides SQL-backed storage for TokenPolicy objects on top of the generic DataObjectAccessSql
 * base, adding a realm-scoped search and a lookup of a realm's default policy. Writes through add
 * and update pass each policy through clearSystemDefault first, so a policy stored by these two
 * methods always has its system-default marker set to false. Property names, the log text and the
 * message keys are taken by index from lookupStrings, which the static initializer fills once at
 * class load.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

public final class TokenPolicyAccessSQL
    extends DataObjectAccessSql<TokenPolicy>
    implements PolicyAccess<TokenPolicy>
{
    /**
     * Assigned inside the static initializer only after the last lookup string has been stored, so
     * it is ready by the time class loading finishes.
     */
    private static TraceLog logger;


    /**
     * Holds the nine decoded strings; each method reads a fixed index, so changing the order of
     * the packed data changes which property name or message each method receives.
     */
    private static final String[] lookupStrings;
    static
    {
        // Decodes the packed lookup strings chunk by chunk.
        String[] strings = new String[9];
        int index = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '&';
        int offset = -1;
        outer:
        while (true)
        {
            int key = 19;
            offset++;
            // Each chunk's length is the character just before it; the increment above skips over
            // that length character before the chunk is cut out.
            String chunk = packed.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true)
            {
                String decoded = decode(key, toChars(chunk));
                // Stage -1 handles the first packed source with key 19; once it is used up, the
                // default branch switches to the second source and falls through to key 55 with
                // stage 0, whose branch stores the array and stops when that source is used up.
                switch (stage)
                {
                    case 0:
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        lookupStrings = strings;
                        logger = TraceLog.getTraceLogger(TokenPolicyAccessSQL.class);
                        break outer;
                    default:
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < packedLength)
                        {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '3';
                        offset = -1;
                        break;
                }
                key = 55;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }

    protected TokenPolicyAccessSQL()
    {
        super(TokenPolicy.class);
    }
    
    
    
    @Override
    public Collection<TokenPolicy> search(GUID realmGuid,
                                          Filter f,
                                          int maxResults)
    {
        // The caller's filter is ANDed with an equality on lookupStrings[8] against the realm GUID
        // text, so only that realm's policies can match; a null realmGuid fails on toString.
        return search(Filter.and(Filter.equal(lookupStrings[8],
                                              realmGuid.toString()),
                                 f),
                      maxResults);
    }
    
    
    @Override
    public GUID add(TokenPolicy o)
        throws DuplicateDataException,
               InvalidArgumentException
    {
        clearSystemDefault(o);
        
        return (super.add(o));
    }
    
    
    @Override
    public void update(TokenPolicy o)
        throws ConcurrentUpdateException,
               DataNotFoundException,
               DuplicateDataException,
               InvalidArgumentException
    {
        clearSystemDefault(o);
        
        super.update(o);
    }
    
    
    /**
     * The cast means any DataObjectBase that is not a TokenPolicy raises ClassCastException; add
     * and update only pass TokenPolicy instances.
     */
    private void clearSystemDefault(DataObjectBase o)
    {
        ((TokenPolicy)o).setSystemDefault(false);
    }
    

    @Override
    public TokenPolicy getDefaultPolicyForRealm(GUID realmGuid)
        throws DataNotFoundException
    {                
        try
        {
        	// Matches policies whose lookupStrings[2] property equals the realm GUID and whose
        	// lookupStrings[5] property is true.
        	Filter filter = Filter.and(Filter.equal(lookupStrings[2],
                                                    realmGuid.toString()),
                                       Filter.equal(lookupStrings[5],
                                                    true));
        	boolean flag = TokenPolicySecurityDomainLinkAccessSQL.isFlagSet();
            Collection<TokenPolicy> policies = search(filter,
                                                      0);
            int size = policies.size();
            // Only when flag is set and the search found something is a policy returned, namely
            // the first one the iterator yields; every other path reaches the throw below.
            if(flag)
            {
	            if(0 < size)
	            {
	            	TokenPolicy tokenPolicy = policies.iterator().next();
	            	if(!Token.isFlagSet())
	            		return tokenPolicy;
	            	
	            	// flag is true on this path, so this passes false.
	            	TokenPolicySecurityDomainLinkAccessSQL.setFlag(!flag);
	            	return tokenPolicy;
	            }
	            if(logger.isEnabled(Level.ERROR))
	            	logger.log(Level.ERROR, lookupStrings[3]);
            }
            
            
           // The message is lookupStrings[7] followed by the realm GUID, with lookupStrings[0] as
           // the message key and the GUID as its single argument.
           throw new DataNotFoundException(lookupStrings[7] +
                                            realmGuid.toString(),
                                            lookupStrings[0],
                                            new Object[]{ realmGuid.toString() });
        }
        catch (DataNotFoundException dnfe)
        {
            // wrapNotFound returns its argument, so the exception is rethrown unchanged.
            throw wrapNotFound(dnfe);
        }
    }


    
    /**
     * This and the next two overrides supply the base class with the message keys it reports for
     * not-found, duplicate and in-use failures.
     */
    @Override
    protected String getDataNotFoundMessageKey()
    {
        return (lookupStrings[1]);
    }


    @Override
    protected String getDuplicateObjectMessageKey()
    {
        return (lookupStrings[6]);
    }


    @Override
    protected String getObjectInUseMessageKey()
    {
        return (lookupStrings[4]);
    }


    private static DataNotFoundException wrapNotFound(DataNotFoundException e)
    {
        return e;
    }


    /**
     * A one-character chunk gets an extra XOR with 0x69 before the general decode.
     */
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x69;
        }
        return chars;
    }


    /**
     * XORs each character with the key combined with a mask chosen by the position modulo 7, then
     * interns the result so equal strings share one instance.
     */
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 65;
                    break;
                case 1:
                    mask = 44;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 97;
                    break;
                case 4:
                    mask = 14;
                    break;
                case 5:
                    mask = 88;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
}
