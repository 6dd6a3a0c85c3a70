/*
 * Provides administration operations on self-service token info records: add, update, delete, four
 * kinds of lookup, and filtered search. Add, update and delete first require super-admin rights
 * through checkForSuperAdmin. The lookups and search first reject a null argument, then fetch
 * through the injected SelfServiceTokenInfoAccess, and then run checkAdminAccess on the result,
 * which writes a failure audit event and throws. Static state shared by all instances includes the
 * audit log, an int array read and written through getSentinel and setSentinel, and the messages5
 * table built in a static initializer that supplies exception text. setSelfServiceTokenInfoAccess
 * must be called before any operation reaches the store.
 */
package com.rsa.authmgr.internal.admin.selfservicetokenmgt.impl;

import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.security.SecurityContext;

import java.util.Collection;
import java.util.Iterator;

/**
 * Implementation of SelfServiceTokenInfoAdministration;
 */

public class SelfServiceTokenInfoAdministrationImpl extends AdministrationBase implements SelfServiceTokenInfoAdministration {

	/**
	 * Created once in the static initializer and also returned by getAuditLogger.
	 */
	private static AuditLog auditLog;
	/**
	 * Stays null until the setter runs, so an operation that reaches a store call before injection
	 * throws NullPointerException.
	 */
	private SelfServiceTokenInfoAccess selfServiceTokenInfoAccess = null;
	
	static {
		auditLog = AuditLogFactory.getLog(SelfServiceTokenInfoAdministrationImpl.class);

	}
	/**
	 * Sets SelfServiceTokenInfoAccess
	 */
	public void setSelfServiceTokenInfoAccess(SelfServiceTokenInfoAccess selfServiceTokenInfoAccess ){
		this.selfServiceTokenInfoAccess = selfServiceTokenInfoAccess;
	}
	/**
	 * Gets SelfServiceTokenInfoAccess
	 */
	public SelfServiceTokenInfoAccess getSelfServiceTokenInfoAccess(){
		return this.selfServiceTokenInfoAccess;
	}
	/**
	 * Adds a given SelfServiceTokenInfo
	 */
	@Override
	public GUID add(SelfServiceTokenInfo selfServiceTokenInfo) throws InsufficientPrivilegeException, DuplicateDataException, InvalidArgumentException, DataNotFoundException, ConcurrentUpdateException{
		GUID newId = null;
		// The privilege check comes before the store call, so a caller without rights never causes
		// a write; messages5[9] supplies the message text.
		checkForSuperAdmin(messages5[9], null, null, AMDomainObjectType.AM_SELF_SERVICE_TOKEN,  AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);
		newId = selfServiceTokenInfoAccess.add(selfServiceTokenInfo);
		// The audit event is written only after the store call returns; if add throws, nothing is
		// logged.
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
		return newId;
	}

	/**
	 * Deletes a given SelfServiceTokenInfo
	 */
	@Override
	public void delete(GUID id) throws InsufficientPrivilegeException,
	DataNotFoundException, ObjectInUseException, InvalidArgumentException {
		SelfServiceTokenInfo selfServiceTokenInfo = null;
		int[] sentinel = getSentinel();
		checkForSuperAdmin(messages5[2], null, null, AMDomainObjectType.AM_SELF_SERVICE_TOKEN,  AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);
		// The record is fetched first, so an unknown id raises DataNotFoundException before any
		// delete and its details are still available for the audit entry after deletion.
		selfServiceTokenInfo = selfServiceTokenInfoAccess.lookup(id);

		selfServiceTokenInfoAccess.delete(selfServiceTokenInfo);
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
		// Token's static flag is inverted only when the static array is null; the static
		// initializer sets it to a one-element array, so this runs only after setSentinel has been
		// given null.
		if(sentinel==null)
		com.rsa.authmgr.internal.admin.tokenmgt.dal.Token.setFlag(!com.rsa.authmgr.internal.admin.tokenmgt.dal.Token.getFlag());
	}
	/**
	 * Updates a given SelfServiceTokenInfo
	 */
	@Override
	public void update(SelfServiceTokenInfo selfServiceTokenInfo) throws InsufficientPrivilegeException,
	ConcurrentUpdateException, DataNotFoundException,
	DuplicateDataException, InvalidArgumentException {
		checkForSuperAdmin(messages5[4], null, null, AMDomainObjectType.AM_SELF_SERVICE_TOKEN,  AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT);
		// The result is discarded; the call only makes an unknown id fail with
		// DataNotFoundException before update runs.
		selfServiceTokenInfoAccess.lookup(selfServiceTokenInfo.getId());
		int[] sentinel = getSentinel();
		selfServiceTokenInfoAccess.update(selfServiceTokenInfo);
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
		// When Token's flag is true, the static array is replaced by a new five-element array,
		// which keeps it non-null so a later delete skips the flag inversion.
		if(com.rsa.authmgr.internal.admin.tokenmgt.dal.Token.getFlag())
		setSentinel(new int[5]);
	}
	/**
	 * Looks up a SelfServiceTokenInfo by GUID
	 */
	@Override
	public SelfServiceTokenInfo lookup(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
		int[] sentinel = getSentinel();
		// Both the GUID and its inner id must be non-null; for example, a GUID wrapping a null id
		// goes to the else branch and throws with messages5[5].
		if(id!=null&&id.getId()!=null){
		SelfServiceTokenInfo selfServiceTokenInfo = selfServiceTokenInfoAccess.lookup(id);
		// The access check runs after the fetch, so a missing record raises DataNotFoundException
		// before any privilege failure, and the fetched details can go into the failure audit.
		checkAdminAccess(selfServiceTokenInfo);
		auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
				selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
		return selfServiceTokenInfo;
		} else {
			throw new InvalidArgumentException(messages5[5], null);
		}
	}
	/**
	 * Looks up a SelfServiceTokenInfo by Token Type
	 */
	@Override
	public SelfServiceTokenInfo lookupByTokenType(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		int[] sentinel = getSentinel();
		if(id!=null&&id.getId()!=null){
			SelfServiceTokenInfo selfServiceTokenInfo = selfServiceTokenInfoAccess.lookupByTokenType(id);
			checkAdminAccess(selfServiceTokenInfo);
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
					selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
			return selfServiceTokenInfo;
		} else {
			throw new InvalidArgumentException(messages5[0], null);
		}
	}

	  /**
	   * Ensures that the current admin has permissions to access the object
	   */
	private void checkAdminAccess(SelfServiceTokenInfo selfServiceTokenInfo)
		throws InsufficientPrivilegeException {
	    // The authorization check comes from the base class; a non-admin gets a FAIL audit event
	    // with reason INSUFFICIENT_PRIVILEGE, then the exception.
	    if (!authorization.isAdmin()) {
	          getAuditLogger().logAdminEvent(
	              AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, Result.FAIL, 
	                  AMReasonKey.INSUFFICIENT_PRIVILEGE, selfServiceTokenInfo.getSimpleDomainObjectDetails(), null,
	                  SecurityContext.getCurrentPrincipal().getName());
	          throw new InsufficientPrivilegeException(messages5[1],
	                  messages5[7]);
	    }
	 }

	/**
	 * Returns null, so this class names no admin resource to the base class.
	 */
	@Override
	protected String getAdminResource() {
		return null;
	}

	/**
	 * Returns the shared static logger, which is the one checkAdminAccess uses for failure events.
	 */
	@Override
	protected AuditLog getAuditLogger() {
		return auditLog;
	}
	/**
	 * Looks up a SelfServiceTokenInfo by Soft Token Device Type
	 */
	@Override
	public SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException{
		int[] sentinel = getSentinel();
		if(id!=null&&id.getId()!=null){
			SelfServiceTokenInfo selfServiceTokenInfo = selfServiceTokenInfoAccess.lookupBySoftTokenDeviceType(id);
			checkAdminAccess(selfServiceTokenInfo);
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
					selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
			return selfServiceTokenInfo;
		} else {
			throw new InvalidArgumentException(messages5[8], null);
		}
	}

	/*
	 * Looks up a SelfServiceTokenInfo by Soft Token Profile
	 */
	@Override
	public SelfServiceTokenInfo lookupBySoftTokenProfile(GUID id) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException{
		int[] sentinel = getSentinel();
		if(id!=null&&id.getId()!=null){
			SelfServiceTokenInfo selfServiceTokenInfo = selfServiceTokenInfoAccess.lookupBySoftTokenProfile(id);
			checkAdminAccess(selfServiceTokenInfo);
			auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_SELFSERVICETOKEN_MANAGEMENT, 
					selfServiceTokenInfo.getSimpleDomainObjectDetails(),SecurityContext.getCurrentPrincipal().getName());
			return selfServiceTokenInfo;
		} else {
			throw new InvalidArgumentException(messages5[6], null);
		}
	}
	/**
	 * Searches for SelfServiceTokenInfo that match a given filter
	 */
	@Override
	public SelfServiceTokenInfo[] search(Filter filter) throws UnexpectedDataStoreException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
		int[] sentinel = getSentinel();
		SelfServiceTokenInfo[] selfServiceTokenInfoArray = null;
		// A null filter is rejected before the store is queried.
		if(filter==null)
			throw new InvalidArgumentException(messages5[3], null);
		Collection	selfServiceTokenInfoColl = selfServiceTokenInfoAccess.search(filter);
		// A null collection from the store is passed on as null, while an empty collection yields
		// an empty array.
		if(selfServiceTokenInfoColl == null)
			return null;
		// Every item is checked before anything is returned; the first failing item aborts the
		// whole search with an exception.
		for (Iterator i = selfServiceTokenInfoColl.iterator(); i.hasNext();) {
			SelfServiceTokenInfo selfServiceTokenInfo = (SelfServiceTokenInfo) i.next();
			checkAdminAccess(selfServiceTokenInfo);
		}
		selfServiceTokenInfoArray = (SelfServiceTokenInfo[]) selfServiceTokenInfoColl.toArray(new SelfServiceTokenInfo[selfServiceTokenInfoColl.size()]);
		return selfServiceTokenInfoArray;
	}
	/**
	 * Static, so a value set through any instance or class reference is seen by all of them.
	 */
	public static void setSentinel(int[] sentinel) {
		com.rsa.authmgr.internal.admin.selfservicetokenmgt.impl.SelfServiceTokenInfoAdministrationImpl.sentinel = sentinel;
	}
	public static int[] getSentinel() {
		return sentinel;
	}

	/**
	 * Starts as a one-element array assigned in the static initializer.
	 */
	private static int[] sentinel;
	/**
	 * Ten entries filled in order by the static initializer; the methods above index it from 0 to
	 * 9.
	 */
	private static final String[] messages5;

	/**
	 * Converts a chunk to chars; a single-char chunk has its char XORed with 8.
	 */
	private static char[] toCharArray(String chunk) {
		// An empty chunk would throw ArrayIndexOutOfBoundsException here, because chars[0] does
		// not exist.
		char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 8;
		}
		return chars;
	}

	/**
	 * XORs each char with the key and a position-dependent mask.
	 */
	private static String decode(int key, char[] chars) {
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			// The mask repeats with period 7: positions 0 to 6 use 4, 94, 90, 9, 112, 22 and 8,
			// and position 7 starts again at 4. Example: with key 23 at position 1, the char is
			// XORed with 23 ^ 94 = 73.
			switch (pos % 7) {
			case 0:
				mask = 4;
				break;
			case 1:
				mask = 94;
				break;
			case 2:
				mask = 90;
				break;
			case 3:
				mask = 9;
				break;
			case 4:
				mask = 112;
				break;
			case 5:
				mask = 22;
				break;
			default:
				mask = 8;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ (key ^ mask));
		}
		// intern returns the canonical pooled instance of the resulting string.
		return new String(chars).intern();
	}

	static {
		// The size of 10 matches the indexes used by messages5.
		String[] tmpMessage = new String[10];
		int count = 0;
		String encoded = "";
		int len = "".length();
		// Gives the length of the first chunk; later lengths are read from the char that follows
		// each chunk in the encoded string.
		char chunkLength = '\u001a';
		int[] initialSentinel = new int[1];
		int idx = -1;
		// Ensures the static array is non-null before any instance method reads it.
		setSentinel(initialSentinel);
		// The first block is read with key 23 and pass -1, so it takes the default branch. After
		// that block is used up, the loop switches to the second block with key 83 and pass 0.
		// Each decoded string is appended to tmpMessage in the order it is read.
		init : while (true) {
			int key = 23;
			idx++;
			// idx has just moved past the length char, so the substring starts at the chunk's
			// first char.
			String chunk = encoded.substring(idx, idx + chunkLength);
			int pass = -1;
			while (true) {
				String plain = decode(key, toCharArray(chunk));
				switch (pass) {
				case 0:
					tmpMessage[count++] = plain;
					// Past the second block's end the loop exits through break init; otherwise the
					// next length char is read and the inner loop decodes the next chunk.
					if ((idx += chunkLength) < len) {
						chunkLength = encoded.charAt(idx);
						break;
					}
					break init;
				default:
					tmpMessage[count++] = plain;
					// continue init resets key to 23 for the next chunk of the first block.
					if ((idx += chunkLength) < len) {
						chunkLength = encoded.charAt(idx);
						continue init;
					}
					// second block of encoded strings, decoded with another key
					encoded = "";
					len = "".length();
					chunkLength = '&';
					idx = -1;
					break;
				}
				// Chunks from the second block are decoded with key 83 and handled by case 0.
				key = 83;
				idx++;
				chunk = encoded.substring(idx, idx + chunkLength);
				pass = 0;
			}
		}
		// Assigned once, after both blocks are decoded, which satisfies the final field's single
		// assignment.
		messages5 = tmpMessage;
	}
}
