/*
 * Carries a trusted user group DTO and, when run, pushes its contents into the stored group with
 * the same GUID. Readiness needs both the DTO and its GUID. performExecute hands the command to
 * the nested Executive, which fetches the administration bean and looks up the current group by
 * the parsed GUID. It then builds the object to save from the DTO and that stored group and calls
 * update, rethrowing common-layer exceptions as command-layer types; reset clears the DTO.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.crossrealm.converter.Converter;
import com.rsa.authmgr.admin.crossrealm.data.TrustedUserGroupDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class UpdateTrustedUserGroupCommand extends TargetableCommand {

	private static final long serialVersionUID = 493042776147718585L;

	private TrustedUserGroupDTO trustedUserGroupDTO;

	public UpdateTrustedUserGroupCommand() {
		super();
	}

	/**
	 * Goes through the setter, so any later change to setTrustedUserGroupDTO also applies here.
	 */
	public UpdateTrustedUserGroupCommand(TrustedUserGroupDTO uuObject) {
		super();
		setTrustedUserGroupDTO(uuObject);
	}

	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	/**
	 * The GUID is required because Executive parses it to find the stored group; a null DTO or
	 * GUID leaves the command not ready.
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		boolean state = true;
		if (trustedUserGroupDTO == null || trustedUserGroupDTO.getGuid() == null) {
			state = false;
		}
		return state;
	}

	public TrustedUserGroupDTO getTrustedUserGroupDTO() {
		return trustedUserGroupDTO;
	}

	public void setTrustedUserGroupDTO(TrustedUserGroupDTO trustedUserGroupDTO) {
		this.trustedUserGroupDTO = trustedUserGroupDTO;
	}

	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,
			InvalidArgumentException, DuplicateDataException {
		UpdateTrustedUserGroupCommand.Executive.execute(this);
	}

	@Override
	public void reset() {
		trustedUserGroupDTO = null;
	}

	private static final class Executive {

		/**
		 * Two entries: index 0 is the bean name, and index 1 is the argument for the bad-GUID
		 * error.
		 */
		private static final String[] STRINGS;

		// Unpacks the encoded string constants from the packed block.
		static {
			// Same chunk walk as before with one block, key 82 and a starting chunk length of 30;
			// each chunk's length is read from the char that follows the previous chunk.
			String[] strings = new String[2];
			int count = 0;
			String packed = "";
			int packedLength = packed.length();
			char chunkLength = '\u001e';
			int offset = -1;
			while (true) {
				offset++;
				strings[count++] = unmask(82, toChars(packed.substring(offset, offset + chunkLength)));
				offset += chunkLength;
				if (offset >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}
			STRINGS = strings;
		}

		public static void execute(UpdateTrustedUserGroupCommand command)
				throws InsufficientPrivilegeException,
					   ConcurrentUpdateException, DataNotFoundException,
					   InvalidArgumentException, DuplicateDataException {
			TrustedUserGroupAdministration trustedUserGroupAdmin = (TrustedUserGroupAdministration) ComponentUtils
					.getBean(STRINGS[0]);
			try {
				TrustedUserGroup trustedUserGroup = null;
				// The stored group is looked up first so the converter receives both the DTO and
				// the current record. A GUID that cannot be parsed is reported as
				// InvalidArgumentException with STRINGS[1].
				trustedUserGroup = trustedUserGroupAdmin.lookup(GUID.parse(command.getTrustedUserGroupDTO().getGuid()));
				TrustedUserGroup toSave = Converter.convertCmdToBizObject(command.getTrustedUserGroupDTO(), trustedUserGroup);
				// Only the converter's result is saved; the DTO itself is never passed to update.
				trustedUserGroupAdmin.update(toSave);
			} catch (com.rsa.common.InsufficientPrivilegeException ipe) {
				// Each common-layer exception becomes the command-layer type of the same simple
				// name, matching the throws clause of performExecute.
				throw new InsufficientPrivilegeException(ipe);
			} catch (com.rsa.common.DataNotFoundException dnf) {
				throw new DataNotFoundException(dnf);
			} catch (com.rsa.common.ConcurrentUpdateException cue) {
				throw new ConcurrentUpdateException(cue);
			} catch (com.rsa.common.DuplicateDataException dde) {
				throw new DuplicateDataException(dde);
			} catch (com.rsa.common.InvalidArgumentException ia) {
				throw new InvalidArgumentException(ia);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new InvalidArgumentException(e.getMessage(),
						STRINGS[1], null);
			}
		}

		/**
		 * A one-char chunk has its char XORed with a fixed value before unmask runs.
		 */
		private static char[] toChars(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x2f;
			}
			return chars;
		}

		/**
		 * Each char is XORed with key ^ mask, with mask chosen by index % 7. For example, index 0
		 * with key 82 uses 82 ^ 22 = 68.
		 */
		private static String unmask(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 22;
						break;
					case 1:
						mask = 73;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 115;
						break;
					case 4:
						mask = 46;
						break;
					case 5:
						mask = 7;
						break;
					default:
						mask = 47;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}
}
