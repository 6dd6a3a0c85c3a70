/*
 * Updates one existing agent protocol server list from a DTO set on the command. The caller sets
 * the DTO and calls execute; execute and execute(target) delegate to TargetableCommand, and
 * performExecute hands the command to the nested Executive. Executive gets a
 * ServerListAdministration bean and a CommandToDomainServerListConverter from ComponentUtils,
 * converts the DTO into a new AgentProtocolServerList and passes the result to update. Each
 * com.rsa.common exception raised along the way is mapped to its command-layer counterpart. The
 * bean keys come from a table built by Executive's static initializer.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * A command to update an existing agent protocol server list.
 */
public final class UpdateAgentProtocolServerListCommand extends TargetableCommand {
	static final long serialVersionUID = 9219784232751159769L;

	/**
	 * This field is input only, since the command produces no result; reset sets it back to null.
	 */
	private AgentProtocolServerListDTO agentProtocolServerListDTO = null;

	/**
	 * Gets the agent protocol server list DTO object
	 * 
	 * @return AgentProtocolServerListDTO
	 */
	public AgentProtocolServerListDTO getAgentProtocolServerListDTO() {
		return agentProtocolServerListDTO;
	}

	/**
	 * Sets AgentProtocolServerListDTO object
	 * 
	 * @param agentProtocolServerListDTO
	 *            The agent protocol serverListDTO object that needs to be updated
	 */
	public void setAgentProtocolServerListDTO(
			AgentProtocolServerListDTO agentProtocolServerListDTO) {
		this.agentProtocolServerListDTO = agentProtocolServerListDTO;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Execution is ready once any non-null DTO has been set; the DTO's contents are not
		// checked here.
		if (this.agentProtocolServerListDTO == null) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean hasReturnResult() {
		// Returns false because the update writes nothing back into the command.
		return false;
	}

	@Override
	protected void performExecute() throws InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,
			InvalidArgumentException, DuplicateDataException {
		Executive.execute(this);
	}

	@Override
	public void execute() throws InsufficientPrivilegeException,
			ConcurrentUpdateException, DataNotFoundException,
			InvalidArgumentException, DuplicateDataException,
			CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget target)
			throws InsufficientPrivilegeException, ConcurrentUpdateException,
			DataNotFoundException, InvalidArgumentException,
			DuplicateDataException, CommandException, SystemException {
		super.execute(target);
	}

	@Override
	public void reset() {
		this.agentProtocolServerListDTO = null;
	}

	private static final class Executive {
		/**
		 * Performs the actual execution
		 */
		public static void execute(UpdateAgentProtocolServerListCommand command)
				throws InsufficientPrivilegeException,
				ConcurrentUpdateException, DataNotFoundException,
				InvalidArgumentException, DuplicateDataException {
			// Both lookups happen before the try block, so a failure in either one is not mapped
			// by the catch blocks below.
			ServerListAdministration bean = (ServerListAdministration) ComponentUtils
					.getBean(decodedStrings[0]);
			CommandToDomainServerListConverter serverDtoToServerConverter = ((CommandToDomainServerListConverter) ComponentUtils
					.getBean(decodedStrings[2]));

			try {
				// The converter fills a new domain object from the DTO, and the value it returns
				// is what gets passed to update.
				AgentProtocolServerList agentProtocolServerList = serverDtoToServerConverter
						.convert(new AgentProtocolServerList(),
								command.getAgentProtocolServerListDTO());
				bean.update(agentProtocolServerList);
			} catch (GUID.UnknownGUIDTypeException ugtEx) {
				// A GUID in the DTO that cannot be parsed becomes an InvalidArgumentException
				// carrying the original message, decodedStrings[1] and a null third argument.
				throw new InvalidArgumentException(ugtEx.getMessage(),
						decodedStrings[1], null);
			} catch (com.rsa.common.DuplicateDataException addEx) {
				// Each of the remaining catches wraps the com.rsa.common exception in the
				// command-layer exception of the same name, passing the cause on.
				throw new DuplicateDataException(addEx);
			} catch (com.rsa.common.InsufficientPrivilegeException ipEx) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(ipEx);
			} catch (com.rsa.common.InvalidArgumentException iaEx) {
				throw new com.rsa.command.exception.InvalidArgumentException(iaEx);
			} catch (com.rsa.common.DataNotFoundException dnfEx) {
				throw new com.rsa.command.exception.DataNotFoundException(dnfEx);
			} catch (com.rsa.common.ConcurrentUpdateException cuEx) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(cuEx);
			}
		}

		/**
		 * Copies the string into a char array. Only a one-character array has its char XOR-ed with
		 * a fixed value first.
		 */
		private static char[] toChars(String s) {
			char[] ac = s.toCharArray();
			if (ac.length < 2) {
				ac[0] ^= 0x5c;
			}
			return ac;
		}

		/**
		 * XORs each char in place with key XOR a mask chosen by j % 7, then interns the resulting
		 * string.
		 */
		private static String decryptStrings(int key, char[] ac) {
			int length = ac.length;
			for (int j = 0; length > j; j++) {
				char c = ac[j];
				int mask;
				switch (j % 7) {
				case 0:
					mask = 27;
					break;

				case 1:
					mask = 2;
					break;

				case 2:
					mask = 44;
					break;

				case 3:
					mask = 47;
					break;

				case 4:
					mask = 66;
					break;

				case 5:
					mask = 57;
					break;

				default:
					mask = 92;
					break;

				}
				ac[j] = (char) (c ^ (key ^ mask));
			}
			return (new String(ac)).intern();
		}

		/**
		 * Entries 0 and 2 are the keys for the bean lookups, and entry 1 is the second argument to
		 * InvalidArgumentException.
		 */
		private static final String[] decodedStrings;

		static {
			// Each chunk's length comes from the char just before it, starting with the initial
			// chunkLength. Each chunk is passed through toChars and decryptStrings with key 94,
			// and reading stops once pos reaches the end.
			String[] strings = new String[3];
			int index = 0;
			String encoded = "";
			int length = "".length();
			char chunkLength = '\u0018';
			int pos = -1;
			while (true) {
				pos++;
				String s = decryptStrings(94,
						toChars(encoded.substring(pos, pos + chunkLength)));
				strings[index++] = s;
				if ((pos += chunkLength) >= length) {
					break;
				}
				chunkLength = encoded.charAt(pos);
			}
			decodedStrings = strings;
		}
	}

}
