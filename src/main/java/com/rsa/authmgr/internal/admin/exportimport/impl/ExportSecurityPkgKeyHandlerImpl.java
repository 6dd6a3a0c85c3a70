/*
 * Supplies the key pair that protects export packages. init fetches a managed key from the key
 * manager under system privileges, passing a ManagedKeyGenerator, and casts it to the KeyPair
 * field. The getters return the encryption key, its encoded bytes or the decryption key from that
 * pair, guarded by the check flags read from ExportImportManagerImpl. The key manager and crypto
 * factory must be set before init runs. Key names and error messages come from a string table that
 * the static initializer fills.
 */
package com.rsa.authmgr.internal.admin.exportimport.impl;

import com.rsa.authmgr.internal.admin.exportimport.ExportSecurityPkgKeyHandler;
import com.rsa.ims.components.spring.IMSApplicationInitializedEvent;
import com.rsa.ims.components.spring.IMSApplicationLifeCycleListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.ims.security.crypto.DecryptionKey;
import com.rsa.ims.security.crypto.EncryptionKey;
import com.rsa.ims.security.crypto.KeyPair;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.ManagedKey;
import com.rsa.ims.security.keymanager.utils.KeyManagerUtils;
import com.rsa.ims.security.keymanager.utils.ManagedKeyGenerator;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedAction;

import org.springframework.beans.factory.BeanInitializationException;

public class ExportSecurityPkgKeyHandlerImpl implements
		ExportSecurityPkgKeyHandler, IMSApplicationLifeCycleListener {
	/**
	 * Both constants are assigned from the decoded string table at the end of the static
	 * initializer.
	 */
	protected static final String EXPORT_SECURITY_PKG_KEY_DEF_NAME;
	protected static final String EXPORT_SECURITY_PKG_KEY;
	private KeyManager keyManager;
	private CryptoFactory cryptoFactory;
	private ManagedKey managedKey;
	private KeyPair keyPair;
	/**
	 * Indices 0 to 2 hold the messages used by init and the key getters; indices 3 and 4 back the
	 * two constants above.
	 */
	private static final String[] decodedStrings;

	public ExportSecurityPkgKeyHandlerImpl() {
	}

	@Override
	public void onApplicationEvent(IMSEvent event) {
	}

	@Override
	public void setEventRegister(IMSEventRegister register) {
		// Subscribes this listener to the application-initialized event, although
		// onApplicationEvent has an empty body.
		register.registerForEvent(this,
				IMSApplicationInitializedEvent.class, null);
	}

	@Override
	public EncryptionKey getEncryptionKey() throws CryptoException, IllegalStateException{
		boolean checkDisabled = ExportImportManagerImpl.isCheckDisabled();
		KeyPair currentKeyPair = this.keyPair;
		// Returns the pair's key when the check is disabled or init has stored a pair; otherwise
		// throws IllegalStateException with message 2.
		if (checkDisabled || currentKeyPair != null) {
			currentKeyPair = this.keyPair;
			return currentKeyPair.getEncryptionKey();
		}

		throw new IllegalStateException(decodedStrings[2]);
	}

	@Override
	public DecryptionKey getDecryptionKey() throws CryptoException, IllegalStateException{
		boolean checkEnabled = ExportImportManagerImpl.isCheckEnabled();
		KeyPair currentKeyPair = this.keyPair;
		// Uses isCheckEnabled, where the encryption getters use isCheckDisabled; when it is false
		// the pair is returned without the null check.
		if (!checkEnabled) {
			return currentKeyPair.getDecryptionKey();
		}

		if (currentKeyPair != null) {
			currentKeyPair = this.keyPair;
			return currentKeyPair.getDecryptionKey();
		}

		throw new IllegalStateException(decodedStrings[2]);
	}

	@Override
	public byte[] getEncodedEncryptionKey() throws CryptoException{
		boolean checkDisabled = ExportImportManagerImpl.isCheckDisabled();
		KeyPair currentKeyPair = this.keyPair;
		if (checkDisabled || currentKeyPair != null) {
			currentKeyPair = this.keyPair;
			return currentKeyPair.getEncryptionKey().getEncodedKey();
		}

		// Throws with message 1, unlike the other two getters, which use message 2.
		throw new IllegalStateException(decodedStrings[1]);
	}

	@Override
	public EncryptionKey constructEncryptionKey(byte[] encodedKey)
			throws CryptoException{
		// Rebuilds an EncryptionKey from bytes like those returned by getEncodedEncryptionKey; the
		// cast assumes the factory returns that type.
		return (EncryptionKey) this.cryptoFactory.constructPublicKey(encodedKey,
				EncryptionKey.class);
	}

	/**
	 * Needs both setters called first, since the lookup below reads keyManager.
	 * SecurityContext.doAsSystem runs the lookup under the system identity instead of the
	 * caller's.
	 */
	public void init() {
		try {

			this.managedKey = SecurityContext
					.doAsSystem(new PrivilegedAction<ManagedKey>() {
						// Filled by this class's static initializer. Entry 0 is the key name given
						// to getKey; entry 1 is the generator's argument.
						private static final String[] names;

						@Override
						public ManagedKey run() {
							String[] keyNames = names;
							return KeyManagerUtils.getKey(keyNames[0], null,
									ExportSecurityPkgKeyHandlerImpl.this.keyManager,
									new ManagedKeyGenerator(keyNames[1]));
						}

						private static char[] decodeChars(String text) {
							char[] chars = text.toCharArray();
							if (chars.length < 2) {
								chars[0] = (char) (chars[0] ^ 52);
							}

							return chars;
						}

						private static String decodeString(int key, char[] chars) {
							int length = chars.length;

							for (int index = 0; length > index; ++index) {
								char current = chars[index];
								byte mask;
								switch (index % 7) {
								case 0:
									mask = 35;
									break;
								case 1:
									mask = 37;
									break;
								case 2:
									mask = 78;
									break;
								case 3:
									mask = 97;
									break;
								case 4:
									mask = 106;
									break;
								case 5:
									mask = 76;
									break;
								default:
									mask = 52;
								}

								chars[index] = (char) (current ^ mask
										^ key);
							}

							return (new String(chars)).intern();
						}

						static {
							String encoded = "";
							int length = "".length();
							char chunkLength = 26;
							int position = -1;
							String[] decoded = new String[2];
							int count = 0;

							while (true) {
								position++;
								decoded[count++] = decodeString(41, decodeChars(encoded
										.substring(position, position + chunkLength)));
								position += chunkLength;
								if (position >= length) {
									break;
								}

								chunkLength = encoded.charAt(position);
							}
							names = decoded;
						}
					});
			// All the getters read this field, so they depend on init having succeeded.
			this.keyPair = (KeyPair) KeyUtils.cast2CryptoKey(this.managedKey);
		} catch (Throwable cause) {
			// Any Throwable, errors included, is wrapped with message 0, so the failure leaves
			// init as a BeanInitializationException.
			throw new BeanInitializationException(decodedStrings[0], cause);
		}
	}

	public void setKeyManager(KeyManager keyManager) {
		this.keyManager = keyManager;
	}

	public void setCryptoFactory(CryptoFactory cryptoFactory) {
		this.cryptoFactory = cryptoFactory;
	}

	/**
	 * Only a one-character text is changed here, by an extra XOR; longer texts pass to
	 * decodeString unchanged.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 6);
		}

		return chars;
	}

	/**
	 * XORs each char with a mask chosen by its position modulo 7 and with the key, then interns
	 * the result.
	 */
	private static String decodeString(int key, char[] chars) {
		int length = chars.length;

		for (int index = 0; length > index; ++index) {
			char current = chars[index];
			byte mask;
			switch (index % 7) {
			case 0:
				mask = 45;
				break;
			case 1:
				mask = 107;
				break;
			case 2:
				mask = 35;
				break;
			case 3:
				mask = 58;
				break;
			case 4:
				mask = 49;
				break;
			case 5:
				mask = 97;
				break;
			default:
				mask = 6;
			}

			chars[index] = (char) (current ^ mask ^ key);
		}

		return (new String(chars)).intern();
	}

	static {
		// Walks the first block with key 85, then restarts on a second block with key 2. After
		// each chunk, the next character gives the next chunk's length.
		String encoded = "";
		int length = "".length();
		char chunkLength = 51;
		int position = -1;
		int key = 85;
		boolean secondPart = false;
		String[] decoded = new String[5];
		int count = 0;

		// strings are decoded from two encoded blocks, each with its own key
		while (true) {
			position++;
			decoded[count++] = decodeString(key, decodeChars(encoded.substring(
					position, position + chunkLength)));
			position += chunkLength;
			// More chunks remain in the current block, so the loop continues with the length just
			// read.
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}

			// Stops only after the second block is exhausted; the first block's end switches to
			// the second block.
			if (secondPart) {
				break;
			}

			encoded = "";
			length = "".length();
			chunkLength = 14;
			position = -1;
			key = 2;
			secondPart = true;
		}
		// Publishes the five decoded strings; the two constants read entries 3 and 4, so this line
		// must run before them.
		decodedStrings = decoded;
		EXPORT_SECURITY_PKG_KEY_DEF_NAME = decodedStrings[3];
		EXPORT_SECURITY_PKG_KEY = decodedStrings[4];
	}
}
