/*
 * Computes the PIN-unblock response for a user's smart card by encrypting the card's default PUK
 * under a key built from the card serial number and the supplied PIN. calculateResponse looks up
 * the PUK record by login ID, and validateInputs checks and converts the three hex values into
 * byte fields. loadKeyData then turns those bytes into a 24-byte key, and encryptPuk uses it to
 * produce the hex response. The byte fields carry state between these private methods, so
 * validateInputs must run before loadKeyData and encryptPuk. Every failure is traced, audited as a
 * failed PIN_UNBLOCK event and surfaced as an InvalidArgumentException.
 */
package com.rsa.authmgr.internal.admin.puk.impl;

import com.rsa.authmgr.internal.admin.puk.PUKAdministration;
import com.rsa.authmgr.internal.admin.puk.PinUnblock;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.util.AceDebug;
import com.rsa.authmgr.internal.common.util.HexString;
import com.rsa.authmgr.internal.coreapi.cipher.NonFIPSModeUtil;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.jsafe.JSAFE_IVException;
import com.rsa.jsafe.JSAFE_InputException;
import com.rsa.jsafe.JSAFE_InvalidKeyException;
import com.rsa.jsafe.JSAFE_InvalidParameterException;
import com.rsa.jsafe.JSAFE_InvalidUseException;
import com.rsa.jsafe.JSAFE_MessageDigest;
import com.rsa.jsafe.JSAFE_PaddingException;
import com.rsa.jsafe.JSAFE_SecretKey;
import com.rsa.jsafe.JSAFE_SymmetricCipher;
import com.rsa.jsafe.JSAFE_UnimplementedException;

import java.nio.ByteBuffer;

import org.apache.commons.lang.StringUtils;

public class PinUnblockImpl implements PinUnblock {
	private static final TraceLog traceLog;
	private static final AuditLog auditLog;

	/**
	 * Injected through setPukAdministration; calculateResponse dereferences it, so it must be set
	 * first or the lookup throws NullPointerException.
	 */
	private PUKAdministration pukAdministration;
	/**
	 * Each of these holds 8 bytes after validateInputs succeeds, converted from a 16-character hex
	 * string.
	 */
	private byte[] smartChipSnBytes = null;
	private byte[] pinBytes = null;
	private byte[] defaultPukBytes = null;

	/**
	 * Initialisation vector passed to the cipher before every encryption; it is assigned once in
	 * the static block.
	 */
	private static final byte[] iv;

	@Override
	public String calculateResponse(String loginId, String pin)
			throws InvalidArgumentException, DataNotFoundException,
			InsufficientPrivilegeException {
		// Read before the work starts; a non-null value later decides whether the token flag is
		// flipped.
		String[] batchEnv = PUKBatchJobRunner.getCache();
		PUK puk = null;
		String encryptedPuk;
		try {

			puk = pukAdministration.lookup(loginId);

			validateInputs(loginId, pin, puk);

			JSAFE_SymmetricCipher cipher = NonFIPSModeUtil
					.getNonFipsJSAFE_SymmetricCipher(strings[8]);
			// The blank key is filled by loadKeyData; both objects are cleared in the finally
			// block even when key loading or encryption throws.
			JSAFE_SecretKey symmetricKey = cipher.getBlankKey();

			try {
				loadKeyData(symmetricKey);
				encryptedPuk = encryptPuk(cipher, symmetricKey);
			} finally {
				cipher.clearSensitiveData();
				symmetricKey.clearSensitiveData();
			}

			// Success is traced and audited only after encryption returns, so a JSAFE failure
			// never leaves a success audit entry.
			traceLog.log(Level.INFO, strings[12] + loginId + "");
			auditLog.logAdminEvent(AMAdminActionKey.PIN_UNBLOCK,
					puk.getSimpleDomainObjectDetails());
		} catch (JSAFE_UnimplementedException e) {
			traceLog.log(Level.ERROR, strings[18]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[4], strings[20]);
		} catch (JSAFE_InvalidParameterException e) {
			traceLog.log(Level.ERROR, strings[19]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		} catch (JSAFE_InvalidKeyException e) {
			traceLog.log(Level.ERROR, strings[17]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		} catch (JSAFE_InvalidUseException e) {
			traceLog.log(Level.ERROR, strings[14]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		} catch (JSAFE_IVException e) {
			traceLog.log(Level.ERROR, strings[2]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		} catch (JSAFE_InputException e) {
			traceLog.log(Level.ERROR, strings[24]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		} catch (JSAFE_PaddingException e) {
			traceLog.log(Level.ERROR, strings[13]);
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_JSAFE_EXCEPTION);
			throw new InvalidArgumentException(strings[23], strings[20]);
		}
		// Flips the token flag while a batch environment is set.
		if (batchEnv != null) {
			Token.setToggled(!Token.isToggled());
		}
		return encryptedPuk;
	}

	private void validateInputs(String loginId, String pin, PUK puk)
			throws InvalidArgumentException {
		// puk must be non-null here; its serial and default PUK are checked together with the
		// caller's PIN.
		String smartChipSn = puk.getSmartChipSN();
		String defaultPuk = puk.getDefaultPUK();
		if (smartChipSn == null || pin == null || defaultPuk == null) {
			traceLog.log(Level.ERROR,
					strings[5]
							+ describeInputs(loginId, smartChipSn, pin,
									defaultPuk));
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_INVALID_ARGUMENT);

			throw new InvalidArgumentException(strings[6], strings[10]);
		}
		// Whitespace is stripped only from the PIN, so a grouped entry such as "1234 5678 9ABC
		// DEF0" still counts as 16 characters.
		pin = StringUtils.deleteWhitespace(pin);
		if (!((smartChipSn.length() == 16) && (pin.length() == 16)
				&& (defaultPuk.length() == 16))) {
			traceLog.log(Level.ERROR,
					strings[21]
							+ describeInputs(loginId, smartChipSn, pin,
									defaultPuk));
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_INVALID_ARGUMENT);
			throw new InvalidArgumentException(strings[1], strings[20]);
		}

		// A length of 16 hex characters gives 16 / 2 = 8 bytes for each value.
		smartChipSnBytes = HexString.convertToByteArray(smartChipSn,
				smartChipSn.length() / 2);
		pinBytes = HexString.convertToByteArray(pin, pin.length() / 2);
		defaultPukBytes = HexString.convertToByteArray(defaultPuk,
				defaultPuk.length() / 2);

		// A null result from the conversion is treated as a malformed hex value and rejected the
		// same way as a wrong length.
		if ((smartChipSnBytes == null) || (pinBytes == null)
				|| (defaultPukBytes == null)) {
			traceLog.log(Level.ERROR,
					strings[3] + describeInputs(loginId, smartChipSn, pin,
							defaultPuk));
			auditFailure(puk, AMReasonKey.PIN_UNBLOCK_INVALID_ARGUMENT);
			throw new InvalidArgumentException(strings[7], strings[20]);
		}
	}

	/**
	 * Builds the detail text for the error trace; a missing login, serial or PIN appears as the
	 * text "null".
	 */
	private String describeInputs(String loginId, String smartChipSn,
			String pin, String defaultPuk) {
		StringBuffer sb = new StringBuffer();
		sb.append(strings[9] + loginId);
		sb.append(strings[22] + smartChipSn);
		sb.append(strings[0] + pin);
		// The default PUK is secret and is never written to the log.
		sb.append(strings[16] + (defaultPuk == null ? null : "****") + "");
		return sb.toString();
	}

	private void loadKeyData(JSAFE_SecretKey symmetricKey)
			throws JSAFE_InvalidKeyException, JSAFE_UnimplementedException,
			JSAFE_InvalidParameterException, JSAFE_InvalidUseException {
		// For 8-byte inputs the buffer is 16 bytes, with the PIN first and the serial second;
		// swapping them would change the derived key.
		ByteBuffer oneBigByteArray = ByteBuffer.allocate(smartChipSnBytes.length
				+ pinBytes.length);

		oneBigByteArray.put(pinBytes);
		oneBigByteArray.put(smartChipSnBytes);

		byte[] derivedBytes = deriveKeyMaterial(oneBigByteArray.array());

		// The whole 24-byte result becomes the key data, including any trailing zero bytes left in
		// the buffer.
		symmetricKey.setSecretKeyData(derivedBytes, 0, derivedBytes.length);
	}

	private byte[] deriveKeyMaterial(byte[] input)
			throws JSAFE_UnimplementedException,
			JSAFE_InvalidParameterException, JSAFE_InvalidUseException {
		// The 24-byte buffer receives 4 bytes of the first digest and then the whole second
		// digest. A 20-byte digest fills it exactly, a longer one makes put throw
		// BufferOverflowException, and a shorter one leaves zero bytes at the end.
		ByteBuffer workingBuffer = ByteBuffer.allocate(24);
		byte[] messageDigestResult;
		JSAFE_MessageDigest md = JSAFE_MessageDigest.getInstance(strings[11],
				strings[15]);

		md.digestInit();
		md.digestUpdate(input, 0, input.length);
		messageDigestResult = md.digestFinal();

		// The second digest is taken over the first digest's output, not over the original input.
		md.digestInit();
		md.digestUpdate(messageDigestResult, 0, messageDigestResult.length);
		byte[] messageDigestResult2 = md.digestFinal();

		workingBuffer.put(messageDigestResult, 0, 4);
		workingBuffer.put(messageDigestResult2, 0, messageDigestResult2.length);

		return workingBuffer.array();
	}

	private String encryptPuk(JSAFE_SymmetricCipher cipher,
			JSAFE_SecretKey symmetricKey) throws JSAFE_IVException,
			JSAFE_InvalidUseException, JSAFE_InvalidKeyException,
			JSAFE_InputException, JSAFE_PaddingException {
		// The IV must be set before encryptInit so that initialisation uses it.
		cipher.setIV(iv, 0, iv.length);
		cipher.encryptInit(symmetricKey);

		byte[] hiddenPuk = new byte[cipher.getOutputBufferSize(defaultPukBytes.length)];
		int outputLen = cipher.encryptUpdate(defaultPukBytes, 0,
				defaultPukBytes.length, hiddenPuk, 0);
		// encryptFinal writes any remaining output after the bytes already produced by
		// encryptUpdate, at offset outputLen.
		cipher.encryptFinal(hiddenPuk, outputLen);

		// Only the first defaultPukBytes.length bytes are kept. With an 8-byte PUK, any padding
		// output beyond 8 bytes is dropped, and the response is 16 hex characters.
		ByteBuffer reducedMessageLengthBuffer = ByteBuffer.allocate(defaultPukBytes.length);
		reducedMessageLengthBuffer.put(hiddenPuk, 0, defaultPukBytes.length);

		return AceDebug.hexCompactString(reducedMessageLengthBuffer.array());
	}

	private void auditFailure(PUK puk, ReasonKey reasonKey) {
		auditLog.logAdminEvent(AMAdminActionKey.PIN_UNBLOCK, Result.FAIL,
				reasonKey, puk.getSimpleDomainObjectDetails(), null);
	}

	/**
	 * Setter used to inject the lookup service; it must be called before calculateResponse.
	 */
	public void setPukAdministration(PUKAdministration pukAdministration) {
		this.pukAdministration = pukAdministration;
	}

	/**
	 * Table of 25 message and algorithm strings, filled by the static block and indexed throughout
	 * the class.
	 */
	private static final String[] strings;
	// Decodes the string table, then sets up the loggers and the IV.
	static {
		// The packed text is read in segments. Each segment's length is the character code that
		// follows the segment, starting at 11 for the first text and 16 for the second.
		String[] decodedStrings = new String[25];
		int strIndex = 0;
		String str = "";
		int strLen = str.length();
		int strIncr = 11;
		int strPos = -1;
		outer: while (true) {
			int k = 52;
			strPos++;
			String s = str.substring(strPos, strPos + strIncr);
			int stage = -1;
			while (true) {
				// Each segment is decoded with key 52 during the first pass (stage -1) and with
				// key 94 during the second (stage 0).
				String deciphered = decodeString(k, toXorChars(s));
				switch (stage) {
				case 0:
					decodedStrings[strIndex++] = deciphered;
					if ((strPos += strIncr) < strLen) {
						strIncr = str.charAt(strPos);
						break;
					}
					// The static finals are assigned only once the second text is exhausted, which
					// is the only way out of the loop.
					strings = decodedStrings;
					traceLog = TraceLog.getTraceLogger(PinUnblockImpl.class);
					auditLog = AuditLogFactory.getLog(PinUnblockImpl.class);
					iv = new byte[] {};
					break outer;
				default:
					decodedStrings[strIndex++] = deciphered;
					if ((strPos += strIncr) < strLen) {
						strIncr = str.charAt(strPos);
						continue outer;
					}
					str = "";
					strLen = str.length();
					strIncr = 16;
					strPos = -1;
					break;
				}
				k = 94;
				strPos++;
				s = str.substring(strPos, strPos + strIncr);
				stage = 0;
			}
		}
	}

	/**
	 * Only single-character segments get an extra XOR with 104 before decoding; longer segments
	 * are returned unchanged.
	 */
	private static char[] toXorChars(String toDecode) {
		char[] decodedChars = toDecode.toCharArray();
		if (decodedChars.length < 2) {
			decodedChars[0] ^= 104;
		}
		return decodedChars;
	}

	private static String decodeString(int k, char[] decodedChars) {
		// Each character is XORed with k and then with a constant picked by its position modulo 7.
		// Positions 0 and 7 both use 51, positions 1 and 8 both use 45, and so on.
		for (int i = 0, length = decodedChars.length; i < length;) {
			decodedChars[i] ^= k;
			switch (i++ % 7) {
			case 0:
				decodedChars[i - 1] ^= 51;
				break;
			case 1:
				decodedChars[i - 1] ^= 45;
				break;
			case 2:
				decodedChars[i - 1] ^= 26;
				break;
			case 3:
				decodedChars[i - 1] ^= 27;
				break;
			case 4:
				decodedChars[i - 1] ^= 29;
				break;
			case 5:
				decodedChars[i - 1] ^= 68;
				break;
			default:
				decodedChars[i - 1] ^= 104;
				break;
			}
		}
		// Interning lets repeated decoded strings share one instance.
		return new String(decodedChars).intern();
	}
}
