/*
 * Administers remote principal attribute values by passing lookups, searches and changes to a
 * data-access object set through setAccess, with authorization checked per security domain. Each
 * public operation groups the affected values by security domain and asks the inherited
 * authorization object once for its action; a refusal is audited and becomes
 * InsufficientPrivilegeException. Data-layer exceptions are re-thrown with message keys from a
 * static string table built in the static initializer, which also creates the shared trace and
 * audit loggers. setAccess must be called before lookup, search or update, since the access field
 * starts null.
 */
package com.rsa.authmgr.internal.admin.attributemgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValue;
import com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemotePrincipalAttributeValueAdministrationImpl extends AdministrationBase
		implements RemotePrincipalAttributeValueAdministration {
    /**
     * Shared static state read and written only through setRuntimeState and getRuntimeState; the
     * static initializer sets it to null.
     */
    private static int[] runtimeState;
	/**
	 * Holds the decoded entries used here as the admin resource, action names, a filter attribute
	 * name and exception message keys.
	 */
	private static final String[] stringTable;

	private RemotePrincipalAttributeValueAccess access = null;
	
	private static TraceLog traceLog = null;
	private static AuditLog auditLog = null;

	// Decodes the string table used for resource names, actions and message keys
	static {
        String[] decoded = new String[19];
        int index = 0;
		String encoded = "";
		int encodedLength = "".length();
        setRuntimeState((int[]) null);
        // The first chunk has a fixed length; each later chunk's length is the character just
        // before it, and each chunk is decoded into the next slot of decoded.
        char chunkLength = '\u001b';
		int pos = -1;
		decodeLoop:
		while (true) {
			int key = 45;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, toCharArray(chunk));
				switch (stage) {
				case 0:
					decoded[index++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					break decodeLoop;
				default:
					decoded[index++] = value;
					if ((pos += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(pos);
						continue decodeLoop;
					}
					// When the first encoded string runs out, the loop switches to a second string
					// with key 89 (instead of 45) and ends when that string is used up too.
					encoded = "";
					encodedLength = "".length();
					chunkLength = '\u001d';
					pos = -1;
					break;
				}
				key = 89;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
		stringTable = decoded;
        // Both loggers are keyed by the interface class, so their output is filed under the
        // interface name rather than this implementation.
        traceLog   = TraceLog.getTraceLogger(RemotePrincipalAttributeValueAdministration.class);
        auditLog = AuditLogFactory.getLog(RemotePrincipalAttributeValueAdministration.class);
	}

	public RemotePrincipalAttributeValueAdministrationImpl() {}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration#lookup(com.rsa.common.GUID)
	 */
	@Override
	public RemotePrincipalAttributeValue lookup(GUID id)
			throws InsufficientPrivilegeException, DataNotFoundException {
		// The trace argument array is built only when VERBOSE tracing is on.
		if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter(new Object[] {id});
        
        RemotePrincipalAttributeValue val = null;
        
		try {
			val = access.lookup(id);
		} catch (DataNotFoundException e) {
        	// Re-throws with this class's message key while keeping the data layer's message.
        	throw new DataNotFoundException(e.getMessage(), stringTable[0]);
		}

		// A null result skips the access check and is returned as is.
		if (val != null) {
			checkValuesAccess( new RemotePrincipalAttributeValue[]{ val }, stringTable[2] );
		}

        if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit(val);
        
		return val;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration#search(com.rsa.common.search.Filter, int)
	 */
	@Override
	public Collection<RemotePrincipalAttributeValue> search(Filter filter,
			int maxResults) throws UnexpectedDataStoreException,
			InsufficientPrivilegeException, DataNotFoundException,
			InvalidArgumentException {
		if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();
        
		Collection<RemotePrincipalAttributeValue> vals = new ArrayList<RemotePrincipalAttributeValue>();
		
		// A negative limit returns an empty list without touching the data layer or checking
		// access.
		if(maxResults < 0) return vals;
		
		vals = access.search(filter, maxResults);

		// A null result from the data layer becomes a fresh empty list, so callers never get null.
		if(vals == null) return new ArrayList<RemotePrincipalAttributeValue>();

        // Access is checked on every fetched value, including those cut off by the limit below.
        checkValuesAccess((RemotePrincipalAttributeValue[]) vals.toArray(new RemotePrincipalAttributeValue[]{}), stringTable[12]);

		// Zero means no limit. With maxResults 2 and five results, the first two in the
		// collection's iteration order are kept.
		if(maxResults != 0 && maxResults < vals.size()) {

			RemotePrincipalAttributeValue[] array = vals.toArray(new RemotePrincipalAttributeValue[]{});
			 
			// Clears and refills the collection returned by the data layer rather than building a
			// new one.
			vals.clear();
			
			for( int t = 0; t < maxResults; t++ ) {
				vals.add(array[t]);
			}				
		}

        if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();
        return vals;
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration#update(com.rsa.common.GUID, java.util.Collection)
	 */
	@Override
	public void update(GUID id,
			Collection<RemotePrincipalAttributeValue> instances)
			throws ConcurrentUpdateException, DuplicateDataException,
			InvalidArgumentException, DataNotFoundException,
			ObjectInUseException, InsufficientPrivilegeException {
        if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceEnter();
        
		// The whole given batch is checked before any change; instances must not be null.
		checkValuesAccess(instances.toArray(new RemotePrincipalAttributeValue[]{}), stringTable[11]);
		
		// Loads every stored value whose filter attribute equals the given id.
		Filter filter = Filter.equal(stringTable[15], id.getId());
		
		Collection<RemotePrincipalAttributeValue> existingVals = 
				this.access.search(filter, 0);

		for(RemotePrincipalAttributeValue v : instances) {
    		// contains uses equals, so the values' equals decides whether a value is updated or
    		// added.
    		if(existingVals.contains(v)) {
    			try {
					access.update(v);
				} catch (ConcurrentUpdateException e) {
		        	// Each re-thrown exception carries the failing value's id as its message
		        	// argument.
		        	throw new ConcurrentUpdateException(e.getMessage(), stringTable[4],
		        			new Object[] { v.getId().toString() });
				} catch (DuplicateDataException e) {
		        	throw new DuplicateDataException(e.getMessage(), stringTable[16],
		        			new Object[] { v.getId().toString() });
				} catch (InvalidArgumentException e) {
		        	throw new InvalidArgumentException(e.getMessage(), stringTable[17],
		        			new Object[] { v.getId().toString() });
				} catch (DataNotFoundException e) {
		        	throw new DataNotFoundException(e.getMessage(), stringTable[5],
		        			new Object[] { v.getId().toString() });
				}
   			} else {
    			try {
    				access.add(v);
    			} catch (DuplicateDataException e) {
    	        	throw new DuplicateDataException(e.getMessage(), stringTable[18],
    	        			new Object[] { v.getId().toString() });
    			} catch (InvalidArgumentException e) {
    	        	throw new InvalidArgumentException(e.getMessage(), stringTable[9],
    	        			new Object[] { v.getId().toString() });
    			} 
   			}
		}
		
		// Remove existing values that are not in the given collection
		Iterator<RemotePrincipalAttributeValue> it = existingVals.iterator();
		// Runs after all updates and adds. Example: stored {a, b}, given {b, c} gives update b,
		// add c, then delete a.
		while( it.hasNext() ) {
			RemotePrincipalAttributeValue v = it.next();
			if(instances.contains(v)) continue;
			
			try {
				access.delete(v);
			} catch (ObjectInUseException e) {
	        	throw new ObjectInUseException(e.getMessage(), stringTable[3],
	        			new Object[] { v.getId().toString() });
			}
		}

		if(traceLog.isEnabled(Level.VERBOSE)) traceLog.traceExit();
	}

	/* (non-Javadoc)
	 * @see com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration#setAccess(com.rsa.authmgr.internal.admin.attributemgt.dal.RemotePrincipalAttributeValueAccess)
	 */
	@Override
	public void setAccess(RemotePrincipalAttributeValueAccess access) {
		this.access = access;
	}
	
	@Override
	public void setSecurityDomainAdministration(
			SecurityDomainAdministration securityDomainAdministration) {
		// Stores into the inherited field used by the base class.
		super.securityDomainAdministration = securityDomainAdministration;
	}

    @Override
    protected String getAdminResource()
    {
        // Tells the base class which admin resource this class manages.
        return stringTable[6];
    }

    @Override
    protected AuditLog getAuditLogger()
    {
        return auditLog;
    }

	/**
	 * Null or empty arrays return at once without asking the authorization object.
	 */
	private void checkValuesAccess( RemotePrincipalAttributeValue[] values, String action ) throws InsufficientPrivilegeException {
        boolean nothingToDo = values == null || values.length == 0;
        if(nothingToDo) return;

        Map<GUID, ResourceData> uniqueSDs = new HashMap<GUID, ResourceData>(values.length);
        
        for (RemotePrincipalAttributeValue v : values) {
			GUID sdId = v.getSecurityDomainId();
			// One ResourceData per security domain: values in domains A, A and B give two entries.
			if(!uniqueSDs.containsKey(sdId)) {
				ResourceData data = new ResourceData();
				data.setAdminResource(stringTable[13]);
				data.setSecurityDomain(v.getSecurityDomainId());
				uniqueSDs.put(sdId, data);
			}
		}
        
        // A single authorization call covers all domains; one refused domain refuses the whole
        // set.
        boolean access = this.authorization.checkAccess(
                action, uniqueSDs.values().toArray(new ResourceData[uniqueSDs.values().size()]));
        
        if(!access) {
        	denyAccess(null, action);
        }
	}

	private void denyAccess(DomainObjectDetails details, final String action) throws InsufficientPrivilegeException {
        AdminActionKey key = null;
        // Maps the action to its specific audit key; any other action is audited as a generic
        // insufficient-privilege event.
        if (action.compareTo(stringTable[8]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_CREATE;
        } else if (action.compareTo(stringTable[10]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_DELETE;
        } else if (action.compareTo(stringTable[7]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_UPDATE;
        } else if (action.compareTo(stringTable[2]) == 0) {
            key = AMAdminActionKey.REMOTE_PRINCIPAL_ATTR_VALUE_READ;
        } else {
            key = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }
        String dpr = getPrincipalInSession();
        // The failure is audited before the exception is thrown, with the session principal passed
        // as the message argument.
        auditLog.logAdminEvent(key, Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE, details, null);
        throw new InsufficientPrivilegeException(stringTable[14],
                stringTable[1], new Object[] { dpr} );
	}

	public static void setRuntimeState(int[] state) {
		runtimeState = state;
	}

	public static int[] getRuntimeState() {
		return runtimeState;
	}

	/**
	 * Chars come from a fresh array, so the input string is not changed; a one-character chunk has
	 * bit 0x40 of its character flipped first.
	 */
	private static char[] toCharArray(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x40;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			// The mask cycles every seven characters and is XORed with the key before being
			// applied to each character.
			switch (i % 7) {
			case 0:
				mask = 10;
				break;
			case 1:
				mask = 39;
				break;
			case 2:
				mask = 10;
				break;
			case 3:
				mask = 68;
				break;
			case 4:
				mask = 90;
				break;
			case 5:
				mask = 104;
				break;
			default:
				mask = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		// Interned, so equal decoded entries share one String instance.
		return new String(chars).intern();
	}
}
