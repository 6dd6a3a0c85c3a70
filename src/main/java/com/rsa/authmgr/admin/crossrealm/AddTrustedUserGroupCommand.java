/*
 * Adds a trusted user group. The caller supplies a DTO and, after execution, reads back the new
 * group's GUID string. performExecute hands the command to the nested Executive, which fetches the
 * administration bean from ComponentUtils and converts the DTO with Converter. It then calls add
 * and stores the returned typed GUID on the command. Each com.rsa.common exception is rewrapped as
 * the command-layer exception of the same name, and an unknown GUID type becomes
 * InvalidArgumentException.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class AddTrustedUserGroupCommand extends TargetableCommand {

	private static final long serialVersionUID = 1L;

	/**
	 * Input; isReadyToCallExecute requires both this DTO and its name to be non-null.
	 */
	private TrustedUserGroupDTO trustedUserGroupDTO;
	/**
	 * Output; set by Executive.execute or copied in by copyResult, and null before that and after
	 * reset.
	 */
	protected String guid;

	public AddTrustedUserGroupCommand() { }
	
	public AddTrustedUserGroupCommand(TrustedUserGroupDTO dto) {
		this.setTrustedUserGroupDTO(dto);
	}
	
	/**
	 * This function is called to add the trusted user group to the system.
	 */
	@Override
	protected void performExecute() throws DuplicateDataException,
	InvalidArgumentException, InsufficientPrivilegeException,
	DataNotFoundException, ConcurrentUpdateException {
		
		Executive.execute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Only the DTO and its name are checked here; other DTO fields reach Converter unchecked.
		return trustedUserGroupDTO != null && trustedUserGroupDTO.getName() != null;
	}

	@Override
	protected void copyResult(TargetableCommand result) {
		// The cast throws ClassCastException if result is any other TargetableCommand; only the
		// GUID is taken, and this command's DTO is kept.
		this.guid = ((AddTrustedUserGroupCommand)result).getGuid();		
	}
	
	public void setTrustedUserGroupDTO(TrustedUserGroupDTO trustedUserGroupDTO) {
		this.trustedUserGroupDTO = trustedUserGroupDTO;
	}

	public TrustedUserGroupDTO getTrustedUserGroupDTO() {
		return this.trustedUserGroupDTO;
	}

	@Override
	public void reset() {
		this.trustedUserGroupDTO = null;
		this.guid = null;		
	}
	
	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}
	
	private static final class Executive {

		/**
		 * The static initializer fills two entries: index 1 is the bean name passed to
		 * ComponentUtils.getBean, and index 0 is the second argument of the
		 * InvalidArgumentException raised for an unknown GUID type.
		 */
		private static final String[] decodedStrings;

		// the encoded text holds length-prefixed chunks, each xor-decoded with the key
		static {
			String[] tmpDecodedStrings = new String[2];
			int tmpDecodedIndex = 0;
			String tmpEncodedStrings = "";
			int tmpEncodedLength = tmpEncodedStrings.length();
			int tmpKey = 60;
			int tmpIndex = -1;
			char tmpSeparator = 35;
			while (true) {
				tmpIndex++;
				String tmpEncodedString = tmpEncodedStrings.substring(
						tmpIndex, tmpIndex + tmpSeparator);
				char[] tmpXoredChars = toXorChars(tmpEncodedString);
				String tmpDecodedString = decodeString(tmpKey, tmpXoredChars);
				tmpDecodedStrings[(tmpDecodedIndex++)] = tmpDecodedString;
				tmpIndex += tmpSeparator;
				if (tmpIndex >= tmpEncodedLength) {
					break;
				}
				tmpSeparator = tmpEncodedStrings.charAt(tmpIndex);
			}
			decodedStrings = tmpDecodedStrings;
		}

		public static void execute(AddTrustedUserGroupCommand cmd)
		throws DuplicateDataException, InvalidArgumentException,
		InsufficientPrivilegeException, DataNotFoundException {
			TrustedUserGroupAdministration objBO = (TrustedUserGroupAdministration) ComponentUtils
			.getBean(decodedStrings[1]);
			try {
				// guid is assigned only after add returns, so if add throws, the field keeps its
				// previous value.
				cmd.guid = objBO.add(Converter.convertCmdToBizObject(cmd
						.getTrustedUserGroupDTO())).getTypedGuid();
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),
						decodedStrings[0]);
			}
		}

		private static char[] toXorChars(String text) {
			char[] chars = text.toCharArray();
			// A one-character chunk gets an extra XOR with 0x33 before decodeString; longer chunks
			// pass through unchanged.
			if (chars.length < 2) {
				chars[0] = ((char) (chars[0] ^ 0x33));
			}
			return chars;
		}

		private static String decodeString(int key,
				char[] chars) {
			int length = chars.length;
			// Each char is XORed with key ^ k, where k cycles through seven constants by position
			// j % 7; with key 60, position 0 uses 60 ^ 37 = 25 and position 7 uses the same value
			// again.
			for (int j = 0; length > j; j++) {
				char c = chars[j];
				int k;
				switch (j % 7) {
				case 0:
					k = 37;
					break;
				case 1:
					k = 53;
					break;
				case 2:
					k = 104;
					break;
				case 3:
					k = 88;
					break;
				case 4:
					k = 77;
					break;
				case 5:
					k = 7;
					break;
				default:
					k = 51;
				}
				chars[j] = ((char) (c ^ (key ^ k)));
			}
			// Interning makes equal decoded strings share one instance.
			return new String(chars).intern();
		}
	}

}
