/*
 * Loads a configuration map once, in the constructor, by asking a configuration service bean for
 * the deployment's entry while running as system. It then serves typed values from that map: a
 * recovery window size, a next limit, start and end dates and a mode switch. Map keys, the bean
 * name and error texts come from string tables that static blocks build by XOR decoding. A static
 * flag, set to 0 during class initialization, gates error logging and makes the window-size getter
 * return fixed values when it is nonzero. Any failure while loading the map reaches the caller as
 * SystemException from the constructor.
 */
package com.rsa.authmgr.internal.admin.tokenmgt;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Date;
import java.util.Map;

/**
 * Helper class that reads event token bootstrap parameters from the configuration service.
 * Access to the configuration service runs with system privileges.
 */
public class EventTokenConfigurationDataHelper {
	private static TraceLog logger;

	/**
	 * Filled once by the constructor and read by every getter; if it is null, each lookup throws
	 * inside its try and the getter reports SystemException.
	 */
	private Map<String, Object> bootstrapData = null;

	private static int flag;

	private static final String[] STRINGS;

	static {
		// decodes the packed string table
		String[] strings = new String[13];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		// Each table entry is one chunk of the encoded text; this char constant gives the first
		// chunk's length, and the char right after each chunk gives the next length, until the
		// index passes the end.
		int chunkLength = '2';
		// Puts the shared flag at 0 before anything reads it, which turns on error logging and the
		// stored window sizes.
		setFlag(0);
		int index = -1;
		while (true) {
			index++;
			strings[count++] = decode(46, toChars(encoded.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(index);
		}
		encoded = "";
		length = encoded.length();
		chunkLength = 'J';
		index = -1;
		while (true) {
			index++;
			strings[count++] = decode(110, toChars(encoded.substring(index, index + chunkLength)));
			if ((index += chunkLength) >= length) {
				break;
			}
			chunkLength = encoded.charAt(index);
		}
		STRINGS = strings;
		logger = TraceLog.getTraceLogger(EventTokenConfigurationDataHelper.class);
	}

	/**
	 * Loading happens here, so constructing the helper can throw SystemException, and each
	 * instance keeps its own map.
	 */
	public EventTokenConfigurationDataHelper() {
		this.bootstrapData = getBootstrapData();
	}

	protected Map<String, Object> getBootstrapData() throws SystemException {
		Map<String, Object> retValue = null;
		// Read before the privileged call: it is 79 when the flag is 0 and 0 otherwise, so the
		// catch below logs only when the flag was 0.
		int flagCode = getFlagCode();

		try {
			retValue = SecurityContext.doAsSystem(new PrivilegedExceptionAction<Map<String, Object>>() {
				private static final String[] TEXTS;

				static {
					// decodes the packed string table
					String[] texts = new String[3];
					int count = 0;
					String encoded = "";
					int length = encoded.length();
					int chunkLength = '3';
					int index = -1;
					while (true) {
						index++;
						texts[count++] = decode(48, toChars(encoded.substring(index, index + chunkLength)));
						if ((index += chunkLength) >= length) {
							break;
						}
						chunkLength = encoded.charAt(index);
					}
					TEXTS = texts;
				}

				@Override
				public Map<String, Object> run() throws Exception {
					int currentFlag = getFlag();
					Map<String, Object> retValue = null;
					// The bean name and configuration key come from TEXTS, which is decoded once
					// when this anonymous class is initialized.
					ConfigurationService configService = (ConfigurationService) ComponentUtils.getBean(TEXTS[1]);

					try {
						retValue = configService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), TEXTS[2]);
					} catch (DataNotFoundException dnfe) {
						// The not-found case is logged here and still rethrown, so the outer catch
						// wraps it in SystemException as well.
						if (logger.isEnabled(Level.ERROR) && currentFlag == 0)
							logger.log(Level.ERROR, TEXTS[0]);

						throw dnfe;
					} catch (InsufficientPrivilegeException ipe) {
						throw ipe;
					}

					return retValue;
				}

				private static char[] toChars(String text) {
					char[] chars = text.toCharArray();
					if (chars.length < 2) {
						chars[0] ^= 0x3e;
					}
					return chars;
				}

				// Each char is XORed with key ^ mask, where the mask cycles over seven values by
				// position; XOR undoes itself, so the same routine maps both ways.
				private static String decode(int key, char[] chars) {
					for (int i = 0; i < chars.length; i++) {
						int mask;
						switch (i % 7) {
							case 0:
								mask = 53;
								break;
							case 1:
								mask = 58;
								break;
							case 2:
								mask = 115;
								break;
							case 3:
								mask = 74;
								break;
							case 4:
								mask = 6;
								break;
							case 5:
								mask = 64;
								break;
							default:
								mask = 62;
								break;
						}
						chars[i] = (char) (chars[i] ^ (key ^ mask));
					}
					return new String(chars).intern();
				}
			});
		} catch (Exception e) {
			// Catches every failure from the privileged action, checked or unchecked, and rethrows
			// it as SystemException.
			if (logger.isEnabled(Level.ERROR) && flagCode != 0)
				logger.log(Level.ERROR, STRINGS[11], e);

			throw new SystemException(STRINGS[4], e);
		}

		return retValue;
	}

	public int getBootstrapDBRecoveryWindowSize(boolean initialValue) {
		int currentFlag = getFlag();
		int currentWindowSize;
		int initialWindowSize;

		try {
			// The casts unbox inside the try, so a missing key (null) or a non-Integer value
			// becomes SystemException rather than a bare NullPointerException or
			// ClassCastException.
			currentWindowSize = (Integer) this.bootstrapData.get(STRINGS[0]);
			initialWindowSize = (Integer) this.bootstrapData.get(STRINGS[1]);
		} catch (Exception e) {
			throw new SystemException(STRINGS[5], e);
		}

		// With a nonzero flag the stored values are read but ignored, and true gives 1 while false
		// gives 0. With flag 0 and a stored current 5 and initial 10, true gives 10 and false
		// gives 5.
		if (currentFlag != 0) {
			return initialValue ? 1 : 0;
		}
		return initialValue ? initialWindowSize : currentWindowSize;
	}

	public int getBootstrapDBRecoveryNextPRNLimit() {
		Object retValue;

		try {
			retValue = this.bootstrapData.get(STRINGS[12]);
		} catch (Exception e) {
			throw new SystemException(STRINGS[7], e);
		}

		// Unboxing happens after the try, so a missing key throws NullPointerException and a
		// non-Integer value throws ClassCastException, neither wrapped.
		return (Integer) retValue;
	}

	public Date getBootstrapDBRecoveryStartOn() {
		Object retValue;

		try {
			retValue = this.bootstrapData.get(STRINGS[9]);
		} catch (Exception e) {
			throw new SystemException(STRINGS[2], e);
		}

		// A missing key returns null; a value of another type throws ClassCastException to the
		// caller.
		return (Date) retValue;
	}

	public Date getBootstrapDBRecoveryEndOn() {
		Object retValue;

		try {
			retValue = this.bootstrapData.get(STRINGS[6]);
		} catch (Exception e) {
			throw new SystemException(STRINGS[3], e);
		}

		return (Date) retValue;
	}

	public boolean isBootstrapDBRecoveryMode() {
		try {
			// A missing key makes the unboxing throw inside the try, so it surfaces as
			// SystemException.
			return ((Boolean) this.bootstrapData.get(STRINGS[8])).booleanValue();
		} catch (Exception e) {
			throw new SystemException(STRINGS[10], e);
		}
	}

	public static void setFlag(int flag) {
		EventTokenConfigurationDataHelper.flag = flag;
	}

	public static int getFlag() {
		return flag;
	}

	public static int getFlagCode() {
		if (getFlag() == 0) {
			return 79;
		}
		return 0;
	}

	/**
	 * A one-char chunk gets an extra XOR with 0x56 before decode; longer chunks pass through
	 * unchanged.
	 */
	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x56;
		}
		return chars;
	}

	/**
	 * Example: with key 46, position 0 uses 46 ^ 11 = 37 and position 1 uses 46 ^ 83 = 125;
	 * position 7 starts the cycle again at mask 11.
	 */
	private static String decode(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 83;
					break;
				case 2:
					mask = 127;
					break;
				case 3:
					mask = 3;
					break;
				case 4:
					mask = 113;
					break;
				case 5:
					mask = 96;
					break;
				default:
					mask = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
