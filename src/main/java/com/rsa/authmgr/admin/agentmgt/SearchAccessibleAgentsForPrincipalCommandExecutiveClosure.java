/*
 * Looks up a group-administration bean by a name held in a static field and, when run, asks it for
 * every group the given principal belongs to within the given identity source. As a
 * PrivilegedExceptionAction, it can be run in a privileged context, and the resulting set of group
 * GUIDs is handed back to the caller.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.components.ComponentUtils;

import java.security.PrivilegedExceptionAction;
import java.util.Set;

class SearchAccessibleAgentsForPrincipalCommandExecutiveClosure
		implements
			PrivilegedExceptionAction<Set<GUID>> {

	/**
	 * Both GUIDs are fixed at construction and passed unchanged to the lookup on every run.
	 */
	private final GUID identitySource;
	private final GUID principalGUID;

	private static final String groupAdministrationBeanName = decodeString(
			56, toXorCharArray(""));

	SearchAccessibleAgentsForPrincipalCommandExecutiveClosure(
			GUID identitySource, GUID principalGUID) {
		this.identitySource = identitySource;
		this.principalGUID = principalGUID;
	}

	/** Returns all groups the principal belongs to in the identity source. */
	@Override
	public Set<GUID> run() throws InsufficientPrivilegeException,
			DataNotFoundException, InvalidArgumentException {
		Set<GUID> tmpGroupsAndDomains = null;

		GroupAdministration groupAdministration = (GroupAdministration) ComponentUtils
				.getBean(SearchAccessibleAgentsForPrincipalCommandExecutiveClosure.groupAdministrationBeanName);
		// The set is returned exactly as the bean gives it; this method adds no copy or null
		// check.
		tmpGroupsAndDomains = groupAdministration
				.getAllGroupsPrincipalBelongsTo(this.identitySource,
						this.principalGUID, false);
		return tmpGroupsAndDomains;
	}

	/**
	 * Only strings shorter than two characters have their first character flipped with 0x65;
	 * longer strings pass through unchanged.
	 */
	private static char[] toXorCharArray(final String string) {
		char[] mutableChars = string.toCharArray();

		if (mutableChars.length < 2) {
			mutableChars[0] ^= 0x65;
		}
		return mutableChars;
	}

	/**
	 * Each character is XORed in place with the mask combined with a key chosen by index modulo 7,
	 * so index 9 uses the key for position 2 (125); the result is interned.
	 */
	private static String decodeString(final int magicNumber,
			final char[] unifiedCharArray) {
		final char XOR_MASK = (char) magicNumber;

		char[] result = unifiedCharArray;

		char magicChar;
		for (int i = 0, k = unifiedCharArray.length; i < k; i++) {
			magicChar = XOR_MASK;
			switch (i % 7) {

				case 0 :
					magicChar ^= 101;

					break;

				case 1 :
					magicChar ^= 59;

					break;

				case 2 :
					magicChar ^= 125;

					break;

				case 3 :
					magicChar ^= 44;

					break;

				case 4 :
					magicChar ^= 64;

					break;

				case 5 :
					magicChar ^= 68;

					break;

				case 6 :
					magicChar ^= 101;

					break;

			} // switch
			result[i] ^= magicChar;
		} // for
		return new String(result).intern();
	} // decodeString

}
