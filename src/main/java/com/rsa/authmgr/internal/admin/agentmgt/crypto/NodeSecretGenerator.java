/*
 * Generates random 16-byte node secrets and wraps them into 512-byte blocks for export.
 * encryptNodeSecret encrypts the secret with AceDESCipher, using a key string that is built once
 * when the class loads. The wrapped block is laid out as 64 random bytes, then the first 16 bytes
 * of cipher output, then 432 random bytes. The class also holds a static int array that
 * ExportNodeSecret reads through getGuardArray. encryptNodeSecret replaces that array when
 * Token.isGuardActive() is true.
 */
package com.rsa.authmgr.internal.admin.agentmgt.crypto;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipher;
import com.rsa.authmgr.internal.coreapi.cipher.AceDESCipherException;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;

import java.security.SecureRandom;

public class NodeSecretGenerator {
	/**
	 * Shared by every caller of the static accessors; the static block starts it as a 5-element
	 * array.
	 */
	private static int[] na;
	static {
		// cipherKey is assigned here rather than where it is declared because it is a static final
		// field, which must be set in a static initializer.
		java.lang.String _c = decodeString(36, decodeChars(""));
		cipherKey = _c;
		na = new int[5];
	}

	public static byte[] generateNodeSecret() throws CryptoException {

		byte[] nodeSecret = new byte[16];

		// Random bytes come from the SecureRandom supplied by CryptoFactory.
		SecureRandom random = CryptoFactory.getInstance().getSecureRandom();

		random.nextBytes(nodeSecret);

		return nodeSecret;
	}

	public static byte[] encryptNodeSecret(byte[] unEncryptedNodeSecret)
			throws CryptoException, AceDESCipherException {

		byte[] randomBuffer1 = new byte[64];
		byte[] paddingBuffer = new byte[432];
		byte[] nodeSecretData = new byte[512];

		byte[] encryptedNodeSecret = null;

		AceDESCipher ac = new AceDESCipher(cipherKey);

		SecureRandom random = CryptoFactory.getInstance().getSecureRandom();
		int[] ga = getGuardArray();

		random.nextBytes(randomBuffer1);

		encryptedNodeSecret = ac.encrypt(unEncryptedNodeSecret);
		random.nextBytes(paddingBuffer);
		System.arraycopy(randomBuffer1, 0, nodeSecretData, 0, 64);
		// Only the first 16 bytes of the cipher output are kept, so the cipher must return at
		// least 16 bytes, or arraycopy throws.
		System.arraycopy(encryptedNodeSecret, 0, nodeSecretData, 64, 16);
		System.arraycopy(paddingBuffer, 0, nodeSecretData, 80, 432);
		if (Token.isGuardActive()) {
			setGuardArray(new int[2]);
		}
		return nodeSecretData;
	}

	/*
	 * Accessors for the shared guard array checked by the export code.
	 */
	public static void setGuardArray(int[] na) {
		NodeSecretGenerator.na = na;
	}

	public static int[] getGuardArray() {
		return na;
	}

	/**
	 * Key for the node secret cipher, decoded when the class is loaded.
	 */
	private static final java.lang.String cipherKey;

	/**
	 * A one-character string has its only character XORed with 66; longer strings are returned
	 * unchanged.
	 */
	private static char[] decodeChars(java.lang.String _c) {
		char[] _cr = _c.toCharArray();
		if (_cr.length < 2)
			_cr[0] = (char) (_cr[0] ^ 66);
		return _cr;
	}

	/**
	 * XORs each character with _k combined with one of seven fixed values chosen by position mod
	 * 7, then interns the result.
	 */
	private static java.lang.String decodeString(int _k, char[] _c) {
		for (int j = 0, _lc = _c.length; j < _lc; j++) {
			_c[j] = (char) (_c[j] ^ (_k ^ (((j % 7)) == 0 ? 22
					: ((j % 7)) == 1 ? 108
							: ((j % 7)) == 2 ? 57
									: ((j % 7)) == 3 ? 11
											: ((j % 7)) == 4 ? 1
													: ((j % 7)) == 5 ? 10
															: 66)));
		}
		java.lang.String _cc = new java.lang.String(_c);
		return _cc.intern();
	}
}
