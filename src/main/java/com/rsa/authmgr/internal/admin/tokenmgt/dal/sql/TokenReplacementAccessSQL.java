package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacement;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacementAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

import org.hibernate.type.Type;

public final class TokenReplacementAccessSQL extends DataObjectAccessSql<TokenReplacement> implements TokenReplacementAccess

{               
    public TokenReplacementAccessSQL()
    {
        super(TokenReplacement.class);
    }
   
    /**
     * Create a replacement association between two Tokens involving the addition
     * of a TokenReplacement instance to the system.
     * 
     * @param replacingToken The Token that will be replaced by 'replacementToken'.
     * @param replacementToken The Token that will replace 'replacingToken'.
     * @throws InvalidArgumentException if the storage layer rejects the arguments.
     * @throws DuplicateDataException if the association already exists.
     */
    public void linkReplacementToken(Token replacingToken, Token replacementToken)
        throws InvalidArgumentException, DuplicateDataException
    { 
        TokenReplacement newTokenReplacement = new TokenReplacement();
        newTokenReplacement.setReplacingToken(replacingToken);
        newTokenReplacement.setReplacementToken(replacementToken);
        try
        {
            add(newTokenReplacement);
        }
        catch (DuplicateDataException e)
        {
            getHibernateTemplate().clear();
            throw e;
        }       
    }
 
    /**
     * Remove "replacing" and "replacement" token association indicated by these Token ids.
     * 
     * @param replacingToken Token the Token replaced  by the replacement Token.
     * @param replacementToken Token the Token replacing the other Token.
     */
    public void unlinkReplacementToken(Token replacingToken,
                                       Token replacementToken)
    {
        unlink(new String[] 
                         { 
                            sqlStrings[5], 
                            sqlStrings[6] 
                         }, 
                new Object[] 
                            {
                               replacingToken.getId(), 
                               replacementToken.getId()
                            },
                new Type[] 
                           {
                              imsGuidType, 
                              imsGuidType 
                           });
    }
    
    /**
     * Remove all associations involving the passed in Token as the 
     * Replacing Token.
     * 
     * @param replacingToken Token the Token to remove all associations for.
     */
    public void unlinkByReplacingToken(Token replacingToken)
    {
        unlink(new String[] 
                         { 
                           sqlStrings[7] 
                         }, 
                new Object[] 
                            {
                               replacingToken.getId() 
                            },
                new Type[] 
                           {
                              imsGuidType 
                           });
    }
    
    /**
     * Remove all associations involving the passed in Token as the 
     * Replacement Token.
     * 
     * @param replacementToken Token the Token to remove all associations for.
     */
    public void unlinkByReplacementToken(Token replacementToken)
    {
        unlink(new String[] 
                            { 
                              sqlStrings[3] 
                            }, 
                new Object[] 
                            {
                                replacementToken.getId() 
                            },
                new Type[] 
                            {
                                imsGuidType 
                            });
    }
    
    /**
     * Return the Token that replaces the supplied Token.
     * Only the first matching association is used.
     * 
     * @param replacingToken Token the token that will be replaced.
     * @return Token the token replacing 'replacingToken'.
     * @throws DataNotFoundException if no replacement association exists.
     */
    public Token getReplacementToken(Token replacingToken) throws DataNotFoundException
    {
        Token replacementToken = null;
        
        // attempt to read the token replacement instance from storage
        @SuppressWarnings("unchecked")
        Collection<TokenReplacement> tokenReplacements = 
            search(Filter.equal(sqlStrings[5], replacingToken.getId().getId()), 0);
        
        if (tokenReplacements.size() <= 0)
        {
            throw new DataNotFoundException(new StringBuilder(sqlStrings[2]).append(replacingToken.getSerialNumber()).toString(), sqlStrings[1]);
        }
        
        replacementToken = tokenReplacements.iterator().next().getReplacementToken();
        
        return replacementToken;
    } // end 'getReplacementToken'
    
    
    /**
     * Return the Token that is replaced by the supplied Token.
     * Only the first matching association is used.
     * 
     * @param replacementToken Token the token that is replacing another.
     * @return the Token replaced by 'replacementToken'.
     * @throws DataNotFoundException if no replacement association exists.
     */
    @SuppressWarnings("unchecked")
    public Token getReplacingToken(Token replacementToken) throws DataNotFoundException
    {
        Token replacingToken = null;
        
        Collection<TokenReplacement> tokenReplacements = 
            search(Filter.equal(sqlStrings[6], replacementToken.getId().getId()), 0);
        
        if (tokenReplacements.size() <= 0)
        {
            throw new DataNotFoundException(new StringBuilder(sqlStrings[4]).append(replacementToken.getSerialNumber()).toString(), sqlStrings[0]);
        }
        
        replacingToken = tokenReplacements.iterator().next().getReplacingToken();
        
        return replacingToken;
    } // end 'getReplacingToken'      
    
    private static final String[] sqlStrings;

    // Decodes the encoded string table: two encoded blocks, each a sequence of length-prefixed chunks.
    static {
        String[] strings = new String[8];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = ' ';
        int pos = -1;
        int key = 4;
        boolean secondBlock = false;
        while (true) {
            pos++;
            strings[count++] = decodeString(key, prepareKey(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = '\023';
            pos = -1;
            key = 83;
            secondBlock = true;
        }
        sqlStrings = strings;
    }

    private static char[] prepareKey(String s)
    {
        char[] chars = s.toCharArray();

        if (chars.length < 2)
            chars[0] ^= 0x4b;
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 7) {
            case 0:
                chars[i] ^= 0x4f ^ key;
                break;

            case 1:
                chars[i] ^= 0x39 ^ key;
                break;

            case 2:
                chars[i] ^= 0x73 ^ key;
                break;

            case 3:
                chars[i] ^= 0x13 ^ key;
                break;

            case 4:
                chars[i] ^= 0x10 ^ key;
                break;

            case 5:
                chars[i] ^= 0x31 ^ key;
                break;

            default:
                chars[i] ^= 0x4b ^ key;
                break;
            }
        }

        return new String(chars).intern();
    }
}
