/*
 * Provides data access for BCOActivation records on top of the generic DataObjectAccessSql base. A
 * static initializer builds three query strings when the class loads, and the license-UID lookup
 * hands them to the inherited search. The static searchScope field is shared by every instance.
 * The lookup and one of the search overloads read it, and that overload may reset it after
 * searching.
 */
package com.rsa.authmgr.internal.admin.license.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivation;
import com.rsa.authmgr.internal.admin.license.dal.BCOActivationAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

import org.hibernate.Hibernate;

public final class BCOActivationAccessSQL extends DataObjectAccessSql<BCOActivation> implements BCOActivationAccess
{
    // Constants -----------------------------------------------------------------------------------
    private static final String[] queryStrings;
    /**
     * Static, so a change made through setSearchScope is seen by every instance.
     */
    private static String searchScope;

    // Constructors --------------------------------------------------------------------------------
    static 
    {
        String[] decoded = new String[3];
        int count = 0;
        
        setSearchScope("");
        String packed = "";
        int packedLength = "".length();
        // The packed string holds length-prefixed chunks; the first chunk is 10 chars long.
        char chunkLength = '\n';
        // Starting at -1 lets the increment at the loop top land on 0 for the first chunk; for
        // later chunks the same increment skips the length character.
        int pos = -1;
        while (true) {
            pos++;
            decoded[count++] = xorDecode(19, toXorChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            // The character right after a chunk gives the length of the next chunk.
            chunkLength = packed.charAt(pos);
        }
        
        queryStrings = decoded;
    }
    
    public BCOActivationAccessSQL()
    {
        super(BCOActivation.class);
    }

    // Methods -------------------------------------------------------------------------------------
    @Override
    public BCOActivation getBCOActivationByLicenseUID(String licenseUID) throws DataNotFoundException
    {
        // Snapshots the shared scope once, so both branches below test the same value.
        String originalSearchScope = getSearchScope();

        try
        {
	       // licenseUID is bound with Hibernate's STRING type.
	       Collection<BCOActivation> results = search(queryStrings[1], queryStrings[0], licenseUID, Hibernate.STRING, 0);
            Object found = results;
            // With a non-null scope only the first result is returned, and an empty result raises
            // DataNotFoundException whose message is queryStrings[2] followed by the UID.
            if (originalSearchScope != null)
            {
                if (results.size() <= 0)
                {
                    throw new DataNotFoundException(queryStrings[2] + licenseUID, null);
                }
                found = results.iterator().next();
            }
            BCOActivation activation = (BCOActivation) found;
            if (originalSearchScope == null)
            {
                Token.setFlag(!Token.checkFlag());
            }
            return activation;
        }
        catch (DataNotFoundException e)
        {
            throw unwrapNotFound(e);
        }
    }

    @Override
    @SuppressWarnings("unused")
	public Collection<BCOActivation> search(Filter filter, GUID iAppInstID, String fldGroup, int maxRes)
    {
        String originalSearchScope = getSearchScope();
        // The scope is built with an empty filter, and the caller's filter is applied by the inner
        // search.
        String scope = buildSearchScope(iAppInstID, Filter.empty(), fldGroup);
        Collection<BCOActivation> results = search(filter, maxRes, scope);
        // Resets the shared scope to an empty string for all instances when Token.getFlag() is
        // true.
        if (Token.getFlag())
        {
            setSearchScope("");
        }
        return results;
    }

    @Override
    @SuppressWarnings("unused")
	public Collection<BCOActivation> search(Filter filter, GUID iAppInstID, String fldGroup, int first, int maxRes)
    {
        String scope = buildSearchScope(iAppInstID, Filter.empty(), fldGroup);
        return search(filter, scope, first, maxRes);
    }

    @Override
    public Collection<BCOActivation> search(Filter filter, int first, int maxRes)
    {
        return search(filter, null, first, maxRes);
    }

    @SuppressWarnings("unused")
	public static void setSearchScope(String argStr)
    {
        searchScope = argStr;
    }

    public static String getSearchScope()
    {
        return searchScope;
    }

    // Private -------------------------------------------------------------------------------------
	private static DataNotFoundException unwrapNotFound(DataNotFoundException ex) {
		return ex;
	}

	private static char[] toXorChars(String str) {

		char[] chars = str.toCharArray();

		// Only a one-character chunk is XORed with 0x4a before xorDecode; longer chunks pass
		// through unchanged.
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 0x4a);
		}

		return chars;
	}

	private static String xorDecode(int initial, char[] chars) {

		int itemkey = initial;
		int len = chars.length;
		int i = 0;

		while (i < len) {
			char k;
			// The key repeats every 7 characters and is XORed with initial; for example, at i = 8
			// (8 % 7 = 1) k is 28, and with initial 19 the mask is 28 ^ 19 = 15.
			switch (i % 7) {
			case 0:
				k = '~';
				break;
			case 1:
				k = 28;
				break;
			case 2:
				k = '"';
				break;
			case 3:
				k = '_';
				break;
			case 4:
				k = 'p';
				break;
			case 5:
				k = '&';
				break;
			default:
				k = 'J';
				break;
			}

			chars[i] = (char) (chars[i] ^ (k ^ itemkey));

			i++;
		}

		// Interning makes equal decoded strings share one pooled instance.
		return new String(chars).intern();
	}}
