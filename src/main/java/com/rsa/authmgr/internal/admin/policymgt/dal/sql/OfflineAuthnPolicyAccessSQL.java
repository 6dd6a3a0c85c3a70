/*
 * Persists offline authentication policies through the generic SQL data-access base class and
 * answers lookups scoped to a realm. Every add and update first sets the policy's system-default
 * flag to false and then hands the policy to the base class. Realm searches AND a realm-id
 * equality test onto the caller's filter. The default-policy lookup combines a realm test with a
 * true-valued flag test and returns the first match, or throws DataNotFoundException. Property
 * names, message keys and log text come from a string table that the static initializer fills
 * once, and the same initializer creates the logger.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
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

public final class OfflineAuthnPolicyAccessSQL extends DataObjectAccessSql<OfflineAuthnPolicy> implements PolicyAccess<OfflineAuthnPolicy> {
	
	@Override
	public Collection<OfflineAuthnPolicy> search(GUID realmId, Filter filter, int limit) {
		// The caller's filter is ANDed with the realm equality test, so results stay inside that
		// realm. realmId must be non-null because toString() is called on it.
		return search(Filter.and(Filter.equal(decodedStrings[6], realmId.toString()), filter), limit);
	}

    /**
     * This is assigned only at the end of the static initializer, after the string table is built,
     * and the error logging below relies on it.
     */
    private static TraceLog logger;

	public OfflineAuthnPolicyAccessSQL() {
		super(OfflineAuthnPolicy.class);
	}

	@Override
	public GUID add(OfflineAuthnPolicy pol) throws DuplicateDataException, InvalidArgumentException {
		// This runs before super.add, so the stored row never carries the system-default flag,
		// whatever the caller set.
		clearSystemDefault(pol);
		return super.add(pol);
	}

	@Override
	public void update(OfflineAuthnPolicy t) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException {
		// It applies the same normalisation as add, so an update cannot turn the policy into a
		// system default.
		clearSystemDefault(t);
		super.update(t);
    }
    
    private void clearSystemDefault(DataObjectBase t){
        // always store the offline authn policy as a non global default.
        OfflineAuthnPolicy pol = (OfflineAuthnPolicy)t;
        pol.setSystemDefault(false);
    }

	@Override
	public OfflineAuthnPolicy getDefaultPolicyForRealm(GUID realmId) throws DataNotFoundException {
        OfflineAuthnPolicy policy = null;
		// Both conditions must hold: the realm id matches, and a second property equals true. Both
		// property names come from the string table.
		Filter recordIDFilter = Filter.and(Filter.equal(decodedStrings[7], realmId.toString()), Filter.equal(decodedStrings[4], true));
		
		boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isTransactional();

		// A limit of 0 is passed to the base search unchanged, and only the first element of the
		// result is used.
		Collection<OfflineAuthnPolicy> policies = search(recordIDFilter, 0);
		int size = policies.size();
		
		// The first match is returned only when isTransactional() reports false and the search
		// found something. Every other case falls through to the throw below, and an ERROR is
		// logged first only when the flag is false.
		if (!isTransactional) {
			if (size > 0) {
				policy = policies.iterator().next();
				if (!isTransactional) {
					return policy;
				}
				Token.setControlFlag(!Token.isControlFlagSet());
				return policy;
			}
			if (logger.isEnabled(Level.ERROR)) {
				logger.log(Level.ERROR, decodedStrings[0]);
			}
		}
		
        // The message joins a table prefix with the realm id, and the realm id is also the single
        // argument for the message key.
        throw new DataNotFoundException(decodedStrings[5]+realmId.toString(),  decodedStrings[3], new Object[] { realmId.toString() }); 
	}
	    
    /**
     * The base class receives its message keys for duplicate, in-use and not-found errors from
     * this same table.
     */
    @Override
    protected String getDuplicateObjectMessageKey () {
        return decodedStrings[1];
    }

    @Override
    protected String getObjectInUseMessageKey () {
        return decodedStrings[8];
    }
    
    @Override
    protected String getDataNotFoundMessageKey() {
       return decodedStrings[2];
    }

private static final String[] decodedStrings;

// decodes the packed string table in two passes with different keys
static {
        // There are nine slots, and both passes append through the shared count, so together they
        // must produce at most nine entries or the array index overflows.
        String[] strings = new String[9];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = 43;
        int offset = -1;
        phase: while (true) {
            int key = 55;
            offset++;
            String segment = source.substring(offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toMaskedChars(segment));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        // Each segment's length is stored as the char just before it. After a
                        // segment is consumed, offset lands on that length char, and the offset++
                        // at the top of the next round steps past it.
                        if ((offset += segmentLength) < length) {
                            segmentLength = source.charAt(offset);
                            break;
                        }
                        // This is reached only when the second source runs out. It publishes the
                        // table, creates the logger and leaves both loops.
                        decodedStrings = strings;
                        logger = TraceLog.getTraceLogger(OfflineAuthnPolicyAccessSQL.class);
                        break phase;
                    default:
                        strings[count++] = decoded;
                        if ((offset += segmentLength) < length) {
                            segmentLength = source.charAt(offset);
                            continue phase;
                        }
                        // When the first source is exhausted, the loop switches to the second
                        // source with a segment length of 16. The code after the switch sets the
                        // key to 49 for all of that source's segments.
                        source = "";
                        length = source.length();
                        segmentLength = 16;
                        offset = -1;
                        break;
                }
                key = 49;
                offset++;
                segment = source.substring(offset, offset + segmentLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-char input has its only char flipped with 31, and longer inputs pass through
     * unchanged. The input must be non-empty, because chars[0] is read whenever the length is
     * below 2.
     */
    private static char [ ] toMaskedChars ( String str ) {
        char [ ] chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 31;
        return chars;
    }

    /**
     * Each char is XORed with key ^ mask, and the mask cycles through seven values by index. For
     * example, key 55 at index 0 gives 55 ^ 90 = 109. The result is interned, so equal strings
     * share one instance.
     */
    private static String decodeString ( int key, char [ ] chars )
    {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 52;
                    break;
                case 2:
                    mask = 50;
                    break;
                case 3:
                    mask = 110;
                    break;
                case 4:
                    mask = 28;
                    break;
                case 5:
                    mask = 46;
                    break;
                default:
                    mask = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
