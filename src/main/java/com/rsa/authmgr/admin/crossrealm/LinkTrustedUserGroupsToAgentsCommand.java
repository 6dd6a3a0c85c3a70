/*
 * Links every given agent to every given trusted user group; both are passed as arrays of GUID
 * strings. performExecute passes the command to Executive.execute. That method rejects a null or
 * empty array, then parses every string with GUID.parse. It raises InvalidArgumentException on a
 * null result or an unknown GUID type before making any link. Only then does it fetch the
 * administration bean and call linkTrustedUserGroupToAgent once per agent–group pair. Each
 * com.rsa.common exception is rewrapped as its command-layer counterpart, and hasReturnResult
 * reports that no result is returned.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;

import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public final class LinkTrustedUserGroupsToAgentsCommand extends TargetableCommand {

	private static final long serialVersionUID = -4290954466129367360L;

	/**
	 * GUID strings; isReadyToCallExecute needs both arrays non-null, and execute further needs
	 * both non-empty.
	 */
	protected String[] groups = null;
	protected String[] agents = null;

	public LinkTrustedUserGroupsToAgentsCommand() {}
	
	/**
	 * Agents come first in this constructor, which is the reverse of the field order.
	 */
	public LinkTrustedUserGroupsToAgentsCommand(String[] agents, String[] groups){
		this.setAgentGuids(agents);
		this.setGroupGuids(groups);
	}

	@Override
	protected void performExecute() throws InvalidArgumentException,
	InsufficientPrivilegeException, DataNotFoundException,
	ConcurrentUpdateException, DuplicateDataException {
		
		Executive.execute(this);
	}

	@Override
	protected boolean hasReturnResult() {
		// With no result, nothing needs copying back, and no copyResult override exists.
		return false;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		return agents!=null && groups!=null ;
	}

	@Override
	public void reset() {
		this.agents=null;
		this.groups=null;
	}

	public String[] getAgentGuids() {
		return agents;
	}

	public void setAgentGuids(String[] agents) {
		this.agents=agents;
	}

	public String[] getGroupGuids() {
		return groups;
	}

	public void setGroupGuids(String[] groups) {
		this.groups=groups;
	}
	
	private static final class Executive {
	
		/**
		 * Holds nine entries from two decode passes; the first pass uses key 109 and starts at
		 * index 0, and the second uses key 7 and continues where the first stopped. Index 6 is the
		 * bean name, and the rest serve as exception arguments.
		 */
		private static final String[] decodedStrings;
	
		// two encoded texts of length-prefixed chunks, each xor-decoded with its own key
		static {
			String[] tmpDecodedStrings = new String[9];
			int tmpDecodedIndex = 0;
			String tmpEncodedStrings = "";
			int tmpEncodedLength = tmpEncodedStrings.length();
			int tmpKey = 109;
			int tmpIndex = -1;
			char tmpSeparator = 25;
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
			tmpEncodedStrings = "";
			tmpEncodedLength = tmpEncodedStrings.length();
			tmpKey = 7;
			tmpIndex = -1;
			tmpSeparator = 12;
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
	
		public static void execute(LinkTrustedUserGroupsToAgentsCommand cmd)
		throws InvalidArgumentException, InsufficientPrivilegeException,
		DataNotFoundException, ConcurrentUpdateException,
		DuplicateDataException {
			// Length zero passes isReadyToCallExecute, so it is rejected here.
			if ((cmd.agents == null)
					|| (cmd.agents.length == 0)) {
				throw new InvalidArgumentException(
						decodedStrings[5],
						decodedStrings[8]);
			}
			if ((cmd.groups == null)
					|| (cmd.groups.length == 0)) {
				throw new InvalidArgumentException(
						decodedStrings[4],
						decodedStrings[3]);
			}
			try {
				// Parsing both arrays before any link call means a single bad entry aborts the
				// whole command with nothing linked.
				GUID[] newAgents = new GUID[cmd.agents.length];
				for (int i = 0; i < cmd.agents.length; i++) {
					try {
						newAgents[i] = GUID.parse(cmd.agents[i]);
						// GUID.parse returning null is treated as invalid input, not skipped.
						if (newAgents[i] == null) {
							throw new InvalidArgumentException(
									decodedStrings[0],
									decodedStrings[2]);
						}
					} catch (GUID.UnknownGUIDTypeException e) {
						throw new InvalidArgumentException(
								e.getMessage(),
								decodedStrings[7]);
					}
				}
				GUID[] newGroups = new GUID[cmd.groups.length];
				for (int i = 0; i < cmd.groups.length; i++) {
					try {
						newGroups[i] = GUID.parse(cmd.groups[i]);
						if (newGroups[i] == null) {
							throw new InvalidArgumentException(
									decodedStrings[1],
									decodedStrings[7]);
						}
					} catch (GUID.UnknownGUIDTypeException e) {
						throw new InvalidArgumentException(
								e.getMessage(),
								decodedStrings[7]);
					}
				}
				TrustedUserGroupAdministration gpBO = (TrustedUserGroupAdministration) ComponentUtils
						.getBean(decodedStrings[6]);
				// The link calls number agents × groups, in agent-major order; for example, 2
				// agents and 3 groups give 6 calls. A failure partway through does not undo
				// earlier links here.
				for (int i = 0; i < newAgents.length; i++) {
					for (int j = 0; j < newGroups.length; j++) {
						gpBO.linkTrustedUserGroupToAgent(
								newAgents[i],
								newGroups[j]);
					}
				}
			} catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			} catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e.getMessage(),
						e.getMessageKey(), null);
			}
		}

		private static char[] toXorChars(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				// A one-character chunk is XORed with 0x1A first; longer chunks are left as they
				// are.
				chars[0] = ((char) (chars[0] ^ 0x1A));
			}
			return chars;
		}

		private static String decodeString(int key,
				char[] chars) {
			int length = chars.length;
			// The mask is key ^ k, with k chosen by j % 7. At position 0 it is 109 ^ 118 = 27 in
			// the first pass and 7 ^ 118 = 113 in the second.
			for (int j = 0; length > j; j++) {
				char c = chars[j];
				int k;
				switch (j % 7) {
				case 0:
					k = 118;
					break;
				case 1:
					k = 92;
					break;
				case 2:
					k = 113;
					break;
				case 3:
					k = 73;
					break;
				case 4:
					k = 6;
					break;
				case 5:
					k = 66;
					break;
				default:
					k = 26;
				}
				chars[j] = ((char) (c ^ (key ^ k)));
			}
			return new String(chars).intern();
		}
	
	}
}
