/*
 * Looks up the time-restricted access hours of one trusted user group and returns them as a DTO
 * rotated into the caller's time zone. Callers set the group ID and time zone ID, through the
 * two-argument constructor or the setters, then run the command through the TargetableCommand
 * base. The base calls performExecute, which hands the command to the nested Executive. Executive
 * fetches the administration bean, parses the ID as a GUID, converts the stored hours and writes
 * the result back through setTimeRestrictedAccessDTO, where getTimeRestrictedAccessDTO reads it.
 * Lower-layer common exceptions are rethrown as the matching command exceptions.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.admin.groupmgt.converter.Converter;
import com.rsa.authmgr.admin.groupmgt.data.TimeRestrictedAccessDTO;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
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

public class LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand extends TargetableCommand {

	private static final long serialVersionUID = 9210159830316032776L;
	
	/**
	 * Result slot: stays null until a lookup stores a DTO, and reset clears it again.
	 */
	private TimeRestrictedAccessDTO timeRestrictedAccessDTO;
	private String trustedUserGroupID;
	private String timeZoneID;
	  
	/**
	 * Holds the lookup logic and the string table that supplies the bean name and the
	 * error-message arguments.
	 */
	private static final class Executive {

		/**
		 * Filled once when the class loads; execute reads indices 0 to 3.
		 */
		private static final String[] STRINGS;

		// Decodes the packed string table in two passes with different keys
		static {
			String[] decoded = new String[4];
			int count = 0;
			String packed = "";
			int length = "".length();
			// A char before each chunk gives that chunk's length; this value sets the length of
			// the first chunk.
			char chunkLength = '\u001d';
			int position = -1;
			outer: while (true) {
				int key = 59;
				position++;
				String chunk = packed.substring(position, position + chunkLength);
				// Phase -1 marks the first packed string, read with key 59. After its last chunk
				// the loop swaps in a second string, sets key 18 and phase 0, and leaves once that
				// string is used up.
				int phase = -1;
				while (true) {
					String value = decode(key, unmask(chunk));
					switch (phase) {
					case 0:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = packed.charAt(position);
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = packed.charAt(position);
							continue outer;
						}
						packed = "";
						length = "".length();
						chunkLength = '\u001e';
						position = -1;
						break;
					}
					key = 18;
					position++;
					chunk = packed.substring(position, position + chunkLength);
					phase = 0;
				}
			}
			STRINGS = decoded;
		}

	    public static void execute(LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand command) throws InvalidArgumentException, DataNotFoundException,
				InsufficientPrivilegeException,	CommandException, SystemException {


			// When this flag is true, the null-ID check below is skipped, and conversion runs even
			// if the lookup returns null.
			boolean tokenPolicy = TokenPolicy.getCachedString() != null;

			TrustedUserGroupAdministration trustedUserGroupAdministration = (TrustedUserGroupAdministration) ComponentUtils
					.getBean(STRINGS[2]);

			String trustedUserGroupID = command.trustedUserGroupID;
			if (!tokenPolicy && trustedUserGroupID == null) {
				throw new InvalidArgumentException(
						STRINGS[0],
						STRINGS[3], null);
			}

			try {
				trustedUserGroupID = command.trustedUserGroupID;
				// GUID.parse can throw UnknownGUIDTypeException, which the last catch turns into
				// InvalidArgumentException.
				TimeRestrictedAccessHours timeRestrictedAccessHours = trustedUserGroupAdministration.lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID.parse(trustedUserGroupID));
				if ((tokenPolicy) || (timeRestrictedAccessHours != null)) {
					TimeRestrictedAccessDTO timeRestrictedAccessDTO = Converter.convertDalDTO2TimeRestrictedAccessDTO(timeRestrictedAccessHours);

					/*
					 * Rotate access hours to client's timezone
					 */
					timeRestrictedAccessDTO.rotateAccessHours(command.getTimeZoneID());
					
					// The result is stored only inside this branch. If the flag is false and the
					// lookup returns null, the DTO stays as it was.
					command.setTimeRestrictedAccessDTO(timeRestrictedAccessDTO);
				}
			} catch (	com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (	com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (	com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				 throw new InvalidArgumentException(e.getMessage(), STRINGS[1], null);
			}
		}
		
		/**
		 * XORs the first char with 0x72 only for strings shorter than two chars; longer chunks
		 * pass through unchanged.
		 */
		private static char[] unmask(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x72;
			}
			return chars;
		}

		/**
		 * Each char is XORed with the key combined with one of seven fixed chars, picked by index
		 * mod 7. For example, index 8 gives 8 % 7 = 1, so that char uses key ^ 'c'. The result is
		 * interned.
		 */
		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				char current = chars[index];
				switch (index % 7) {
				case 0:
					chars[index] = (char)(current ^ (key ^ '%'));
					break;
				case 1:
					chars[index] = (char)(current ^ (key ^ 'c'));
					break;
				case 2:
					chars[index] = (char)(current ^ (key ^ '8'));
					break;
				case 3:
					chars[index] = (char)(current ^ (key ^ 'd'));
					break;
				case 4:
					chars[index] = (char)(current ^ (key ^ '\t'));
					break;
				case 5:
					chars[index] = (char)(current ^ (key ^ '"'));
					break;
				default:
					chars[index] = (char)(current ^ (key ^ 'r'));
				}
			}
			return new String(chars).intern();
		}
	} 

	public LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand() {
	}


	public LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand(String trustedUserGroupID, String timeZoneID) {
		
		this.trustedUserGroupID = trustedUserGroupID;
		this.timeZoneID = timeZoneID;
	}


	public TimeRestrictedAccessDTO getTimeRestrictedAccessDTO() {
		return timeRestrictedAccessDTO;
	}


	public void setTimeRestrictedAccessDTO(TimeRestrictedAccessDTO timeRestrictedAccessDTO) {
		this.timeRestrictedAccessDTO = timeRestrictedAccessDTO;
	}


	public String getTrustedUserGroupID() {
		return trustedUserGroupID;
	}


	public void setTrustedUserGroupID(String trustedUserGroupID) {
		this.trustedUserGroupID = trustedUserGroupID;
	}


	public String getTimeZoneID() {
		return timeZoneID;
	}


	public void setTimeZoneID(String timeZoneID) {
		this.timeZoneID = timeZoneID;
	}

	@Override
	public void reset() {
		// Clears both inputs and the result so the instance can be reused for another lookup.
		timeRestrictedAccessDTO = null;
		trustedUserGroupID = null;
		timeZoneID = null;
	}
	
	@Override
	public void execute() throws InvalidArgumentException, DataNotFoundException,
			InsufficientPrivilegeException, CommandException, SystemException {

		super.execute();

	}
	
	@Override
	public void execute(CommandTarget target) throws InvalidArgumentException, DataNotFoundException,
			InsufficientPrivilegeException, CommandException, SystemException {
		
		super.execute(target);
	}
	
	@Override
	protected boolean isReadyToCallExecute() {

		// Execution is allowed only once a group ID is set; the time zone ID is not checked here.
		if (trustedUserGroupID != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}
	
	@Override
	protected void copyResult(TargetableCommand otherInstance) {
		// Copies only the result from the other instance and keeps this instance's inputs. The
		// cast throws ClassCastException if otherInstance is a different command type.
		timeRestrictedAccessDTO = ((LookupTimeRestrictedAccessHoursForTrustedUserGroupCommand) otherInstance).timeRestrictedAccessDTO;
	}

	
	@Override
	protected void performExecute() throws InvalidArgumentException,
			ConcurrentUpdateException, DataNotFoundException,
			DuplicateDataException, InsufficientPrivilegeException,
			ObjectInUseException, CommandException, SystemException {
		Executive.execute(this);
	}


}
