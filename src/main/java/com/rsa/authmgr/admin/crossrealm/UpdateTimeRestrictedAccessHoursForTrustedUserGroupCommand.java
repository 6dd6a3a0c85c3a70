/*
 * Carries one time-restricted access DTO and, when run, writes its access hours onto the trusted
 * user group named inside it. The public execute overloads only delegate to the TargetableCommand
 * base, and the performExecute hook hands the command to the nested Executive. Executive fetches
 * the administration bean by a name from its string table and checks the group id. It then
 * converts the DTO to a data-access object, stamps the parsed group GUID on it and calls the
 * update, rethrowing common-layer exceptions as command-layer ones.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand extends TargetableCommand {

	private static final long serialVersionUID = -4405057535697532131L;

	/**
	 * The command's only payload; it stays null until the one-argument constructor or the setter
	 * fills it, and reset clears it again.
	 */
	private TimeRestrictedAccessDTO timeRestrictedAccessDTO = null;

	public UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand() {
		super();
	}

	/**
	 * @deprecated Use
	 *             {@link #UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand(TimeRestrictedAccessDTO)}
	 *             instead
	 */
	@Deprecated
	public UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO, String domainGuid) {
		// The domain GUID argument is dropped; only the DTO is kept.
		this(timeRestrictedAccessDTO);
	}

	public UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
		super();
		this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
	}

	public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO() {
		return timeRestrictedAccessDTO;
	}

	public void setTimeRestrictedAccessDTO(
			TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
		this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
	}

	@Override
	protected boolean hasReturnResult() { return false; }

	/**
	 * Readiness checks only that the DTO is non-null; a null trusted user group id inside it is
	 * caught later by Executive.execute as an InvalidArgumentException.
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		if (timeRestrictedAccessDTO == null) { return false; }
		return true;
	}

	@Override
	protected void performExecute() throws InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			ObjectInUseException, CommandException, SystemException {
		UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand.Executive
				.execute(this);
	}

	@Override
	public void execute() throws InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			CommandException, SystemException {
		super.execute(target);
	}

	/**
	 * Clearing the DTO makes isReadyToCallExecute report false until a new DTO is set.
	 */
	@Override
	public void reset() { timeRestrictedAccessDTO = null; }

	private static final class Executive {

		/**
		 * Four entries: index 3 is the bean name, 1 and 2 are the arguments for the missing-id
		 * error, and 0 goes with the bad-GUID error.
		 */
		private static final String[] STRINGS;

		// Unpacks the encoded string constants from two packed blocks.
		static {
			// Each loop reads one chunk of chunkLength chars, unmasks it, then takes the next
			// length from the char right after the chunk. For example, with a starting length of
			// 12, offset goes from -1 to 0 and reads chars 0 to 11, moves to 12, and reads the
			// next length there; the next offset++ then skips that length char.
			String[] strings = new String[4];
			int count = 0;

			String packed = "";
			int packedLength = packed.length();
			char chunkLength = '\f';
			int offset = -1;
			while (true) {
				offset++;
				strings[count++] = unmask(92, toChars(packed.substring(offset, offset + chunkLength)));
				offset += chunkLength;
				if (offset >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}

			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0011';
			offset = -1;
			while (true) {
				offset++;
				// The second block uses key 93 instead of 92 and starts with a chunk length of 17.
				strings[count++] = unmask(93, toChars(packed.substring(offset, offset + chunkLength)));
				offset += chunkLength;
				if (offset >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}
			STRINGS = strings;
		}

		public static void execute(
				UpdateTimeRestrictedAccessHoursForTrustedUserGroupCommand command)
				throws InvalidArgumentException, ConcurrentUpdateException,
				DataNotFoundException, DuplicateDataException,
				InsufficientPrivilegeException, CommandException,
				SystemException {
			// The bean lookup sits outside the try, so failures from it are not translated.
			TrustedUserGroupAdministration trustedUserGroupAdmin = (TrustedUserGroupAdministration) ComponentUtils
					.getBean(STRINGS[3]);
			try {
				String trustedUserGroupId = command.timeRestrictedAccessDTO.getTrustedUserGroupId();
				if (trustedUserGroupId == null) {
					throw new InvalidArgumentException(STRINGS[1], STRINGS[2], null);
				}
				// Rotation runs on the DTO before conversion, so the converter reads the DTO as
				// rotateAccessHours left it.
				command.getTimeRestrictedAccessDTO().rotateAccessHours(null);
				TimeRestrictedAccessHours dal = Converter
						.convertToDalObject(command.getTimeRestrictedAccessDTO(), null);
				// The group id is set on the converted object from the parsed string; a string
				// that GUID.parse rejects ends in the UnknownGUIDTypeException handler below.
				dal.setTrustedUserGroupId(GUID.parse(command.timeRestrictedAccessDTO.getTrustedUserGroupId()));
				trustedUserGroupAdmin.updateTimeRestrictedAccessHoursForTrustedUserGroup(dal);

			} catch (com.rsa.common.InsufficientPrivilegeException exception1) {
				// Each common-layer exception is wrapped in the command-layer type of the same
				// simple name, so callers see only the types declared on execute.
				throw new InsufficientPrivilegeException(exception1);
			} catch (com.rsa.common.DuplicateDataException exception2) {
				throw new DuplicateDataException(exception2);
			} catch (com.rsa.common.InvalidArgumentException exception3) {
				throw new InvalidArgumentException(exception3);
			} catch (com.rsa.common.ConcurrentUpdateException exception4) {
				throw new ConcurrentUpdateException(exception4);
			} catch (com.rsa.common.DataNotFoundException exception5) {
				throw new DataNotFoundException(exception5);
			} catch (GUID.UnknownGUIDTypeException exception6) {
				throw new InvalidArgumentException(exception6.getMessage(),
						STRINGS[0], null);
			}
		}

		/**
		 * Single-character chunks get one extra XOR on their only char before unmask runs.
		 */
		private static char[] toChars(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x16;
			}
			return chars;
		}

		/**
		 * Each char is XORed with key ^ mask, where mask cycles through seven values by index % 7.
		 * For example, index 8 uses the index-1 value 49, so with key 92 that char is XORed with
		 * 92 ^ 49 = 109.
		 */
		private static String unmask(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 85;
						break;
					case 1:
						mask = 49;
						break;
					case 2:
						mask = 63;
						break;
					case 3:
						mask = 47;
						break;
					case 4:
						mask = 65;
						break;
					case 5:
						mask = 64;
						break;
					default:
						mask = 22;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			// Interning makes equal results share one String instance.
			return new String(chars).intern();
		}
	}
}
