/*
 * Command that computes the response to a token's PIN-unblock challenge. The caller sets the token
 * serial number and the challenge, and performExecute passes the command to the nested Executive.
 * Executive asks the PinUnblock bean for the response and writes it straight into the response
 * field. Each failure is logged at ERROR level with text from familyMessages and then rethrown.
 * Not-found, privilege and invalid-argument errors become their command-package counterparts, and
 * anything else becomes SystemException. reset clears all three fields.
 */
package com.rsa.authmgr.admin.puk;

import com.rsa.authmgr.internal.admin.puk.PinUnblock;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class PinUnblockCommand extends TargetableCommand {

	private static final long serialVersionUID = -4176483048916278120L;
	private static final TraceLog trace = TraceLog.getTraceLogger(PinUnblockCommand.class);

	private String tokenSerialNo = null;
	private String challenge = null;
	/**
	 * Output field, written by Executive directly rather than through setResponse.
	 */
	private String response = null;
	
	@Override
	protected void performExecute() throws CommandException, SystemException {
		PinUnblockCommand.Executive.execute(this);
	}
	
	@Override
	public void reset() {
		tokenSerialNo = null;
		challenge = null;
		response = null;
	}

	/**
	 * Gets the tokenSerialNo.
	 */
	public String getTokenSerialNo() {
		return tokenSerialNo;
	}

	/**
	 * Sets the tokenSerialNo.
	 */
	public void setTokenSerialNo(String tokenSerialNo) {
		this.tokenSerialNo = tokenSerialNo;
	}

	/**
	 * Gets the challenge.
	 */
	public String getChallenge() {
		return challenge;
	}

	/**
	 * Sets the challenge.
	 */
	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	/**
	 * Gets the response.
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Sets the response.
	 */
	public void setResponse(String response) {
		this.response = response;
	}
	
	private static final class Executive {

		protected Executive() {}

		public static void execute(PinUnblockCommand iCommand) throws CommandException, SystemException {
			PinUnblock bean = null;
			try {
				// The bean lookup sits inside the try, so a failure to obtain the bean falls into
				// the generic branch and becomes a SystemException.
				bean = ComponentUtils.getBean(PinUnblock.class);
				iCommand.response = bean.calculateResponse(iCommand.tokenSerialNo, iCommand.challenge);
			} catch (com.rsa.common.DataNotFoundException e) {
				trace.log(Level.ERROR, familyMessages[3] + iCommand.tokenSerialNo);
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				trace.log(Level.ERROR, familyMessages[5]);
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				// The message pieces are joined around the serial number and the challenge, so
				// both values appear in the log entry.
				trace.log(Level.ERROR, familyMessages[2] + iCommand.tokenSerialNo + familyMessages[0] + iCommand.challenge + familyMessages[4]);
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (Exception e) {
				trace.log(Level.ERROR, familyMessages[1]);
				throw new SystemException(e);
			}
		}
		
		
		/**
		 * Six entries filled once by the static block below; execute uses every index from 0 to 5.
		 */
		private static final String familyMessages[] = new String[6];

		static {
			// Each block holds length-prefixed portions; the first block is decoded with key 3, the second with key 61
			int ixFamilyMessages = 0;
			{
				String compressed = "";
				int length = compressed.length();
				String portion = null;
				int keyIndex = 3;
				char nextKeyCharSize = 12;
				int ixComp = -1;
				// ixComp starts at -1 so the pre-increment makes the first portion begin at index
				// 0. With length 12, the portion is chars 0 to 11, ixComp becomes 12, char 12
				// gives the next length, and the next portion starts at 13.
				while (true) {
					portion = compressed.substring(++ixComp, ixComp + nextKeyCharSize);
					familyMessages[ixFamilyMessages++] = decodeString(keyIndex, prepareChars(portion));
					ixComp += nextKeyCharSize;
					if (ixComp < length) {
						// The char's numeric value is used directly as the next portion's length.
						nextKeyCharSize = compressed.charAt(ixComp);
					} else if (keyIndex == 3) {
						keyIndex = 61;
						compressed = "";
						length = compressed.length();
						// Switching strings resets ixComp to -1 and sets the first portion length
						// for the second string; the next pass ends the loop once it too is used
						// up.
						nextKeyCharSize = 22;
						ixComp = -1;
					} else {
						break;
					}
				}
			}
		}

		
		// Prepares an obfuscated literal for decoding
		private static char[] prepareChars(String msg) {
			char[] data = msg.toCharArray();
			if (data.length < 2) {
				// Input of length 1 has its only char XORed with a fixed value; longer input is
				// returned unchanged.
				data[0] ^= 4;
			}
			return data;
		}

		// Decodes an obfuscated literal with a rotating XOR key
		private static String decodeString(int baseValue, char[] data) {
			// Each char is XORed with a key chosen by its position modulo 7, combined with
			// baseValue; the array is changed in place and the string is interned.
			for (int i = 0, n = data.length; i < n; i++) {
				int key = 0;
				switch (i % 7) {
					case 0: 
						key = 109;
						break;
						
					case 1: 
						key = 112;
						break;
						
					case 2: 
						key = 33;
						break;
						
					case 3: 
						key = 17;
						break;
						
					case 4: 
						key = 109;
						break;
						
					case 5: 
						key = 111;
						break;
						
					default:
						 key = 4;
						 break;
				}
				data[i] ^= key ^ baseValue;
			}
			return new String(data).intern();
		}
	} 
}
