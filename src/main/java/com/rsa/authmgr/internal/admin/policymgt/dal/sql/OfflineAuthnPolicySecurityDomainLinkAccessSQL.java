/*
 * Maintains the link between a security domain and its offline authentication policy, fetched by
 * the security-domain id. setLink creates or re-points that link, unsetLink deletes it, and
 * getLinkedPolicyForSecurityDomain reads the linked policy id back. getSecurityDomainList runs a
 * query by policy id to collect linked domain ids, and unLink runs a single bulk query bound to a
 * policy id. Most methods first read a flag from TokenPolicySecurityDomainLinkAccessSQL that
 * decides which branch runs and whether errors are logged. Spring DataAccessException failures are
 * rethrown as UnexpectedDataStoreException, and queries, message keys and log text come from a
 * static string table.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.HibernateTemplate;

public final class OfflineAuthnPolicySecurityDomainLinkAccessSQL extends DataObjectAccessSql<OfflineAuthnPolicySecurityDomainLink> implements PolicySecurityDomainLinkAccess {
	
    /**
     * This is set at the end of the static initializer together with decodedStrings, and the error
     * logging in these methods uses it.
     */
    protected static TraceLog logger;

	/**
	 * The constructor is protected on a final class, so only code in this package can create
	 * instances. The entity class is passed up so the base class knows which type it handles.
	 */
	protected OfflineAuthnPolicySecurityDomainLinkAccessSQL () {
		
		super(OfflineAuthnPolicySecurityDomainLink.class);

	}

	@Override
	public void setLink(GUID securityDomainId, GUID offlineAuthnPolicyId) throws InvalidArgumentException {
		// The local isTransactional holds the result of isNotTransactional(). When it is true and
		// no link exists for the domain, a new link is built and saved; otherwise the existing
		// link is re-pointed and updated.
		boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isNotTransactional();
		OfflineAuthnPolicySecurityDomainLink offlineAuthnPolicySecurityDomainLink = searchById(securityDomainId);
		try {
			if (isTransactional && offlineAuthnPolicySecurityDomainLink == null ) {
				offlineAuthnPolicySecurityDomainLink = new OfflineAuthnPolicySecurityDomainLink();
				offlineAuthnPolicySecurityDomainLink.setSecurityDomainId(securityDomainId);
				offlineAuthnPolicySecurityDomainLink.setOfflineAuthnPolicyId(offlineAuthnPolicyId);
				getHibernateTemplate().save(offlineAuthnPolicySecurityDomainLink);
				return;
			}

			offlineAuthnPolicySecurityDomainLink.setOfflineAuthnPolicyId(offlineAuthnPolicyId);
			getHibernateTemplate().update(offlineAuthnPolicySecurityDomainLink);
					
		} catch (DataIntegrityViolationException dive) {

			// DataIntegrityViolationException is a subclass of DataAccessException, so it must be
			// caught first. It is reported as an InvalidArgumentException built from two table
			// strings rather than as a store error.
			throw new InvalidArgumentException (decodedStrings[5], decodedStrings[1]);

		} catch (DataAccessException dae) {
			
			// An error is logged only when the flag is true and ERROR is enabled, but the
			// exception is always rethrown as UnexpectedDataStoreException with the original as
			// its cause.
			if (isTransactional && logger.isEnabled(Level.ERROR)) {
				logger.log(Level.ERROR, decodedStrings[2], dae);
			}
			
			throw new UnexpectedDataStoreException(dae);

		}

	}

	@Override
	public void unsetLink(GUID securityDomainId) {

		boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isNotTransactional();
		OfflineAuthnPolicySecurityDomainLink offlineAuthnPolicySecurityDomainLink = searchById(securityDomainId);

		try {
			
			// The delete happens only when the flag is true and a link exists, so a missing link
			// is a no-op.
			if (isTransactional && offlineAuthnPolicySecurityDomainLink != null) {
				
				getHibernateTemplate().delete(offlineAuthnPolicySecurityDomainLink);
				// Flushing here makes the delete run inside this try, so a database failure
				// surfaces now as DataAccessException rather than at some later flush.
				getHibernateTemplate().flush();
			}

		} catch (DataAccessException dae) {
			
			if (isTransactional && logger.isEnabled(Level.ERROR)) {
				logger.log(Level.ERROR, decodedStrings[4], dae);
			}
			
			throw new UnexpectedDataStoreException(dae);

		}
			
	}
		
	/**
	 * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#getLinkedPolicyForSecurityDomain(com.rsa.common.GUID)
	 */
	@Override
	public GUID getLinkedPolicyForSecurityDomain(GUID securityDomainId) {

		GUID linkedPolicyId = null;
		boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isNotTransactional();
		OfflineAuthnPolicySecurityDomainLink offlineAuthnPolicySecurityDomainLink = searchById(securityDomainId);

		// With the flag true, a missing link yields null. Otherwise the policy id is read from the
		// link that was found.
		if ( isTransactional ) {
			
			if (offlineAuthnPolicySecurityDomainLink == null) {
				return linkedPolicyId;
			}
		}
		linkedPolicyId = offlineAuthnPolicySecurityDomainLink.getOfflineAuthnPolicyId();
		
		return linkedPolicyId;
		
	}
	
	@Override
	public List getSecurityDomainList(GUID policyId) {
		boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isTransactional();
		
		// A null policy id returns null without querying, and so does a null query result, so
		// callers must handle null as well as an empty list.
		if (policyId == null) {
			return null;
		}

		String queryString = decodedStrings[0];
		
		// The policy id is bound as the query's only positional parameter.
		List resultData = getHibernateTemplate().find(queryString, policyId);
		if (resultData == null) {
			return null;
		}
		List retValue = new ArrayList();
		Iterator iterator = resultData.iterator();
		// When isTransactional() is false, checkNext starts true. Each round checks hasNext, the
		// following round takes one row and adds its security-domain id, and once the rows run out
		// retValue is returned. For example, two rows give a list of their two domain ids in query
		// order, and zero rows give an empty list.
		boolean checkNext = !isTransactional;
		while (true) {
			Object resultSetItem;
			if (checkNext) {
				if (iterator.hasNext()) {
					checkNext = false;
					continue;
				}
				resultSetItem = retValue;
				if (!isTransactional) {
					return retValue;
				}
			} else {
				resultSetItem = iterator.next();
			}
			retValue.add(((OfflineAuthnPolicySecurityDomainLink) resultSetItem).getSecurityDomainId());
			checkNext = true;
		}
	}
	
	/**
	 * @see com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess#unLink(com.rsa.common.GUID)
	 */
	@Override
	public void unLink(final GUID offlineAuthnPolicyId) {

        // The flag is read before the callback runs, and here it only decides whether a failure is
        // logged.
        boolean isTransactional = TokenPolicySecurityDomainLinkAccessSQL.isNotTransactional();
        HibernateTemplate hibernateTemplate = getHibernateTemplate();

        try {
            // The parameter is final so the anonymous callback can capture it. The row count
            // returned by executeUpdate comes back through execute and is not used.
            hibernateTemplate.execute(
            new HibernateCallback() {
                // The query text is computed once, when the callback class is initialised, using
                // the callback's own helpers and their separate mask table.
                private static final String queryText = decodeString(71, toMaskedChars(""));

                public Object doInHibernate(Session session) throws HibernateException, SQLException {
                    return session.createQuery(queryText)
                        .setParameter(0, offlineAuthnPolicyId)
                        .executeUpdate();
                }

                // This has the same shape as the outer helper but flips a one-char input with 29.
                // The input must be non-empty.
                private static char [ ] toMaskedChars ( String str ) {
                    char [ ] chars = str.toCharArray();
                    if (chars.length < 2)
                        chars[0] ^= 29;
                    return chars;
                }

                // Each char is XORed with key ^ mask, with the mask chosen by index modulo 7. With
                // key 71 at index 0, the char is XORed with 71 ^ 98 = 37.
                private static String decodeString ( int key, char [ ] chars )
                {
                    for (int index = 0; index < chars.length; index++) {
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 98;
                                break;
                            case 1:
                                mask = 16;
                                break;
                            case 2:
                                mask = 73;
                                break;
                            case 3:
                                mask = 94;
                                break;
                            case 4:
                                mask = 115;
                                break;
                            case 5:
                                mask = 98;
                                break;
                            default:
                                mask = 29;
                                break;
                        }
                        chars[index] = (char) (chars[index] ^ (key ^ mask));
                    }
                    return new String(chars).intern();
                }

            });
            // The flush comes after the bulk query, so pending session changes are written and any
            // failure is raised inside this try.
            hibernateTemplate.flush();            
        }
        catch(DataAccessException dae) {
            if (isTransactional && logger.isEnabled(Level.ERROR)) {
                logger.log(Level.ERROR, decodedStrings[3] , dae);
            }

            throw new UnexpectedDataStoreException(dae);

        }

	}
	
private static final String[] decodedStrings;

// decodes the packed string table in two passes with different keys
static {
        // The six slots are filled by two passes. The first starts with a segment length of 76 and
        // key 42, and the second with a length of 73 and key 91.
        String[] strings = new String[6];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = 76;
        int offset = -1;
        // Each later segment length is read from the char just before that segment, and the
        // offset++ at the start of each round skips past it.
        phase: while (true) {
            int key = 42;
            offset++;
            String segment = source.substring(offset, offset + segmentLength);
            int stage = -1;
            while (true) {
                String decoded = decodeString(key, toMaskedChars(segment));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((offset += segmentLength) < length) {
                            segmentLength = source.charAt(offset);
                            break;
                        }
                        // This is reached only when the second source is exhausted. The table and
                        // the logger are published together before both loops are left.
                        decodedStrings = strings;
                        logger = TraceLog.getTraceLogger(OfflineAuthnPolicySecurityDomainLinkAccessSQL.class);
                        break phase;
                    default:
                        strings[count++] = decoded;
                        if ((offset += segmentLength) < length) {
                            segmentLength = source.charAt(offset);
                            continue phase;
                        }
                        source = "";
                        length = source.length();
                        segmentLength = 73;
                        offset = -1;
                        break;
                }
                key = 91;
                offset++;
                segment = source.substring(offset, offset + segmentLength);
                stage = 0;
            }
        }
    }

    /**
     * A one-char input has its char flipped with 113, and longer inputs are unchanged. An empty
     * input is not allowed, because chars[0] is read.
     */
    private static char [ ] toMaskedChars ( String str ) {
        char [ ] chars = str.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 113;
        return chars;
    }

    /**
     * Each char gets a per-index XOR with key ^ mask. Key 42 at index 0 gives 42 ^ 71 = 109, and
     * key 91 gives 91 ^ 71 = 28. The results are interned.
     */
    private static String decodeString(int key, char [ ] chars )
    {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 65;
                    break;
                case 2:
                    mask = 96;
                    break;
                case 3:
                    mask = 61;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
