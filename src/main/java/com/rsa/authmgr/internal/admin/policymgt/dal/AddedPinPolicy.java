/*
 * A protected-secret policy that can also be used at runtime: it always asks for leading zeros to
 * be blocked, and it can be switched to digits-only composition rules. configurePinOnlyRules
 * rewrites the composition requirement and then validates the policy. A validation failure becomes
 * a SystemException whose message comes from a two-entry table built once, at class load, by the
 * static initializer.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.policymgt.RuntimeProtectedSecretPolicy;
import com.rsa.common.SystemException;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/**
 * ProtectedSecretPolicy that can also be used as a RuntimeProtectedSecretPolicy.
 */
public class AddedPinPolicy
		extends ProtectedSecretPolicy
		implements RuntimeProtectedSecretPolicy {

	/** PINs with leading zeros are always blocked. */
	@Override
	public boolean mustBlockLeadingZeros() {
		return true;
	}

	/**
	 * Sets the composition requirement so that only digits are allowed and then validates the policy.
	 * An invalid policy is reported as a SystemException.
	 */
	void configurePinOnlyRules() {
		// All five settings are applied before validate() so that validation sees the complete
		// digits-only rule set. The alpha, upper-case and lower-case minimums are set to zero so
		// they cannot conflict with prohibiting alpha.
		getCompositionRequirement().setProhibitAlpha(true);
		getCompositionRequirement().setProhibitNumeric(false);
		getCompositionRequirement().setMinRequiredAlpha(0);
		getCompositionRequirement().setMinRequiredUpperCase(0);
		getCompositionRequirement().setMinRequiredLowerCase(0);
		try {
			validate();
		}
		catch (InvalidRuntimePolicyException ex) {
			// The requirement is read again after the failed validation. If numerics are
			// prohibited, the second message is thrown without the cause; otherwise the first
			// message is thrown with the validation exception attached as its cause.
			if (getCompositionRequirement().mustProhibitNumeric()) {
				throw new SystemException(errorMessages[1]);
			}
			throw new SystemException(errorMessages[0], ex);
		}
	}

	// Class Static Initializer
	private static final String[] errorMessages;

	static {
		// The table has exactly two slots, and each pass of the loop below fills one of them, in
		// order.
		final String[] messages = new String[2];
		int i = 0;
		final String messageSource = "";
		final int messageSourceLength = ""
				.length();
		char symbolLength = '2';
		int lastIndex = -1;

		// The source is read as a series of length-prefixed segments. The first segment's length
		// is the initial symbolLength. Each pass skips one char, decodes the segment, and moves
		// lastIndex onto the char that holds the next segment's length.
		while (true) {
			lastIndex++;
			final String messageString = decodeString(1, toXorChars(messageSource.substring(lastIndex, lastIndex + symbolLength)));
			messages[i++] = messageString;
			lastIndex += symbolLength;
			if (lastIndex >= messageSourceLength) {
				break;
			}
			// The char is used directly as an int count for the next segment's length.
			symbolLength = messageSource.charAt(lastIndex);
		}

		errorMessages = messages;
	}

	/**
	 * Only a one-char segment gets this extra XOR with 59 before the cyclic decode; longer arrays
	 * are returned unchanged.
	 */
	private static char[] toXorChars(String messageChars) {
		final char[] messageCharArray = messageChars.toCharArray();
		if (messageCharArray.length < 2) {
			messageCharArray[0] = (char) (messageCharArray[0] ^ 59);
		}

		return messageCharArray;
	}

	/**
	 * Each char is XORed with cases XOR a key chosen by index mod 7, so the key pattern repeats
	 * every seven chars. For example, with cases 1, index 0 and index 7 both use 1^12 = 13. The
	 * result is interned, so equal messages share one pooled instance.
	 */
	private static String decodeString(int cases, char[] messageCharsArray) {
		final int len = messageCharsArray.length;
		for (int i = 0; len > i; ++i) {
			switch (i % 7) {
				case 0:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 12));
					break;

				case 1:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 96));
					break;

				case 2:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 46));
					break;

				case 3:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 109));
					break;

				case 4:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 46));
					break;

				case 5:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 44));
					break;

				default:
					messageCharsArray[i] = (char) (messageCharsArray[i] ^ (cases ^ 59));
					break;
			}
		}

		return new String(messageCharsArray).intern();
	}
}
