/*
 * Adds one self-service token info record through a SelfServiceTokenInfoAdministration bean and
 * records the GUID the add returns. The overrides plug into TargetableCommand:
 * isReadyToCallExecute gates the run, performExecute hands off to the nested Executive, and
 * copyResult takes the new guid from another instance of this command. Executive builds a
 * two-entry string table in its static initializer and uses its entries as the bean name and as
 * the message key for GUID type failures.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public final class AddSelfServiceTokenInfoCommand extends TargetableCommand {

	static final long serialVersionUID = 9210367344682200722L;

	/**
	 * Input to the add; it stays null until the constructor or setter provides it, and reset
	 * clears it again.
	 */
	private SelfServiceTokenInfoDTO selfServiceTokenInfoDTO;

	/**
	 * Output of the add: the typed GUID string of the new record, set by Executive.execute or
	 * copyResult.
	 */
	private String guid;

	public AddSelfServiceTokenInfoCommand() {
		selfServiceTokenInfoDTO = null;
	}

	public AddSelfServiceTokenInfoCommand(
			SelfServiceTokenInfoDTO selfServiceTokenInfoDTO) {

		setSelfServiceTokenInfoDTO(selfServiceTokenInfoDTO);
	}

	/**
	 * Default setter for the guid.
	 */
	public void setGuid(String s) {
		guid = s;
	}

	/**
	 * Default getter for the guid.
	 * 
	 * @return guid
	 */
	public String getGuid() {
		return guid;
	}

	public void setSelfServiceTokenInfoDTO(
            SelfServiceTokenInfoDTO selfServiceTokenInfoDTO) {

		this.selfServiceTokenInfoDTO = selfServiceTokenInfoDTO;
	}

	public SelfServiceTokenInfoDTO getSelfServiceTokenInfoDTO() {
		return selfServiceTokenInfoDTO;
	}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute()
	 */
	@Override
	public void execute() throws CommandException, SystemException {
		super.execute();
	}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
	 */
	@Override
	public void execute(CommandTarget target) throws CommandException,
			SystemException {
		super.execute(target);
	}

	/* (non-Javadoc)
	 * @see com.rsa.command.TargetableCommand#reset()
	 */
	@Override
	public void reset() {
		selfServiceTokenInfoDTO = null;
		guid = null;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Ready only with a DTO that names at least one of device type, soft-token profile or
		// token type; a DTO with only the profile GUID set passes, one with all three null does
		// not.
		if (selfServiceTokenInfoDTO == null) {
			return false;
		} else if (!(selfServiceTokenInfoDTO.getDeviceTypeGuid() != null ||
				selfServiceTokenInfoDTO.getSoftTokenProfileGuid() != null ||
				selfServiceTokenInfoDTO.getTokenTypeGuid() != null)) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void copyResult(TargetableCommand command) {
		// The cast requires the other command to be an AddSelfServiceTokenInfoCommand; any other
		// type throws ClassCastException.
		guid = ((AddSelfServiceTokenInfoCommand) command)
				.getGuid();
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		AddSelfServiceTokenInfoCommand.Executive.execute(this);
	}

	private static final class Executive {
		/**
		 * Filled once at class initialization; index 1 is the bean name and index 0 the message
		 * key for GUID type failures.
		 */
		private static final String[] strings;

		static {
			String[] values = new String[2];
			int count = 0;

			// decode the packed, length-prefixed string table
			String encoded = "";
			int total = ""
					.length();
			// The first chunk has this fixed length; after each chunk, the next char of the
			// encoded text gives the length of the following chunk, and the loop stops once pos
			// reaches the total length.
			int chunkLength = (char) 25;
			int pos = -1;

			for (;;) {
				pos++;
				// Each chunk is XOR-decoded with key 105; the table holds two entries, so the
				// encoded text must contain at most two chunks.
				values[count++] = decodeString(105, toCharBuffer(encoded.substring(pos, pos + chunkLength)));
				if ((pos += chunkLength) >= total) {
					break;
				}
				chunkLength = encoded.charAt(pos);
			}
			strings = values;
		}

		public static void execute(AddSelfServiceTokenInfoCommand cmd)
				throws CommandException, SystemException {
			try {
				/*
				 * Access components
				 */
				SelfServiceTokenInfoAdministration manager = (SelfServiceTokenInfoAdministration) ComponentUtils
						.getBean(strings[1]);

				/*
				 * Add the selfServiceTokenInfo through the manager.
				 */
				// invoke add method
				GUID result = manager
						.add(SelfServiceTokenInfoConverter
								.convertCmdToBizObject(cmd
										.getSelfServiceTokenInfoDTO()));

				// The add result becomes the command's output, which copyResult later reads
				// through getGuid.
				cmd.setGuid(result.getTypedGuid());

			} catch (InvalidArgumentException e) {
				// Each checked exception from the administration layer is rewrapped as the
				// command-layer exception of the same name, keeping the original as the cause.
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(
						e);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(
						e);
			} catch (GUID.UnknownGUIDTypeException e) {
				// A GUID type failure raised inside the try is reported as an invalid argument,
				// carrying its message and the table's first entry as key.
				throw new com.rsa.command.exception.InvalidArgumentException(
						e.getMessage(), strings[0]);
			}

		}

		/**
		 * A one-char chunk gets an extra XOR with a fixed value before decoding; longer chunks
		 * pass through unchanged.
		 */
		private static char[] toCharBuffer(String s) {
			char chars[] = s.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x4e;
			}
			return chars;
		}

		/**
		 * XORs each char in place with the key combined with one of seven masks chosen by position
		 * mod 7, so positions 0 and 7 share a mask; the result is interned.
		 */
		private static String decodeString(int key, char[] chars) {
			int length = chars.length;
			for (int pos = 0; pos < length; pos++) {
				int mask;
				switch (pos % 7) {

				case 0:
					mask = 45;
					break;
				case 1:
					mask = 36;
					break;
				case 2:
					mask = 49;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 69;
					break;
				default:
					mask = 78;
					break;

				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}
}
