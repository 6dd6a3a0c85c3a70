/*
 * Validates an array of public realm-settings DTOs, converts them to business DTOs and passes them
 * to a realm-settings administration bean looked up by name through ComponentUtils, keeping the
 * bean's boolean result in status. The execute overrides only defer to TargetableCommand, and
 * performExecute hands the work to the nested Executive, which reads the DTO array and writes
 * status directly on the command. Checked com.rsa.common exceptions raised during validation,
 * conversion or update are rewrapped as the com.rsa.command exceptions of the same simple name.
 * copyResult moves status from another instance of this command.
 */
package com.rsa.authmgr.admin.realmmgt;

import com.rsa.authmgr.admin.realmmgt.data.RealmSettingsListDTO;
import com.rsa.authmgr.admin.realmmgt.data.converter.RealmSettingsConvereter;
import com.rsa.authmgr.admin.realmmgt.data.validator.RealmSettingsValidator;
import com.rsa.authmgr.internal.admin.realmmgt.RealmSettingsAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Arrays;

public class UpdateRealmSettingsCommand extends TargetableCommand
{
	private static final long serialVersionUID = 8602051754231880251L;

	/**
	 * Static helper that does the lookup, validation, conversion and update for a given command,
	 * writing its result back into the command's status field.
	 */
	private static final class Executive
	{
		/**
		 * Decoded once, when Executive is first loaded, by passing the characters through
		 * xorDecode with seed 28.
		 */
		private static final String beanName = xorDecode(28, toXorChars(""));

		public static void performExecute(UpdateRealmSettingsCommand command) throws 
		InvalidArgumentException,
		ConcurrentUpdateException,
		DataNotFoundException,
		DuplicateDataException,
		InsufficientPrivilegeException{

			// Get the manager
			RealmSettingsAdministration bean = (RealmSettingsAdministration) ComponentUtils.getBean(beanName);

			// Validation runs before conversion, so rejected settings never reach the bean; both
			// steps see the array through Arrays.asList, a fixed-size list view backed by the same
			// array.
			try 
			{
				RealmSettingsValidator.validatRealmSettings(Arrays.asList(command.realmSettingsDTO));
				// status changes only when updateRealmSettings returns; if any step throws, it
				// keeps its earlier value.
				command.status = bean.updateRealmSettings(
											RealmSettingsConvereter.convertPublicDTOToBizDTO(
													Arrays.asList(command.realmSettingsDTO)));
			}
			catch (com.rsa.common.InvalidArgumentException exception) {

				// Each catch keeps the original as the cause; exceptions not listed here propagate
				// unchanged.
				throw new InvalidArgumentException(exception);
			} 
			catch (com.rsa.common.ConcurrentUpdateException exception) { 

				throw new ConcurrentUpdateException(exception);

			} 
			catch (com.rsa.common.DataNotFoundException exception) { 

				throw new DataNotFoundException(exception);

			} 
			catch (com.rsa.common.DuplicateDataException exception) { 

				throw new DuplicateDataException(exception);

			} 
			catch (com.rsa.common.InsufficientPrivilegeException exception) { 

				throw new InsufficientPrivilegeException(exception);

			}
		}

		/**
		 * For a single-character input, that character is XORed with 0x24 before xorDecode applies
		 * its own mask.
		 */
		private static char[] toXorChars(String input) {
			char[] chars = input.toCharArray();
			if (chars.length < 2)
				chars[0] ^= 0x24;
			return chars;
		}
		/**
		 * Works in place: the character at index i is XORed with seed combined with one of seven
		 * constants picked by i % 7, so with seed 28 index 8 uses case 1 (28 ^ 0x55). The result
		 * is interned.
		 */
		private static String xorDecode(int seed, char[] chars) {
			for (int i = 0, length = chars.length; i < length; i++) {
				switch (i % 7) {
				case 0:
					chars[i] ^= seed ^ 0x52;
					break;
				case 1:
					chars[i] ^= seed ^ 0x55;
					break;
				case 2:
					chars[i] ^= seed ^ 0x41;
					break;
				case 3:
					chars[i] ^= seed ^ 0x5f;
					break;
				case 4:
					chars[i] ^= seed ^ 0x48;
					break;
				case 5:
					chars[i] ^= seed ^ 0x44;
					break;
				default:
					chars[i] ^= seed ^ 0x24;
					break;
				}
			}
			return new String(chars).intern();
		}
	}

	@Override
	public void execute() throws InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target) throws InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, CommandException, SystemException {
		super.execute(target);
	}

	@Override
	protected void performExecute() throws InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InsufficientPrivilegeException, CommandException, SystemException {
		Executive.performExecute(this);
	}

	@Override
	protected void copyResult(TargetableCommand target) {
		// The cast means target must be an UpdateRealmSettingsCommand; only status is copied, and
		// this command's DTO array is left as it was.
		this.status = ((UpdateRealmSettingsCommand)target).getStatus();
	}

	@Override
	protected boolean isReadyToCallExecute() {

		// A null or empty array means there is nothing to update, so the command reports it isn't
		// ready.
		if(realmSettingsDTO == null || realmSettingsDTO.length==0){
			return false;
		}
		return true;
	}

	/**
	 * Clears nothing: status and the DTO array survive a reset.
	 */
	@Override
	public void reset() {
	}

	public RealmSettingsListDTO[] getRealmSettingsDTO() {
		return realmSettingsDTO;
	}
	/**
	 * Stores the caller's array itself, so later changes to its elements change what is validated
	 * and sent.
	 */
	public void setRealmSettingsDTO(RealmSettingsListDTO[] realmSettingsDTO) {
		this.realmSettingsDTO = realmSettingsDTO;
	}

	public boolean getStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
	private RealmSettingsListDTO[] realmSettingsDTO;
	private boolean status;
}
