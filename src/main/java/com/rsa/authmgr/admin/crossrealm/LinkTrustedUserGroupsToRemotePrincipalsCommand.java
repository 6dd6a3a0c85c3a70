package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.policymgt.dal.TokenPolicy;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Links each of the given trusted user groups to each of the given remote
 * principals.
 */
public final class LinkTrustedUserGroupsToRemotePrincipalsCommand extends TargetableCommand {
	/**
	 * The serialization ID.
	 */
	private static final long serialVersionUID = -8999428850635386140L;

	/**
	 * The GUIDs of the trusted user groups to link.
	 */
	protected String[] groups = null;

	/**
	 * The GUIDs of the remote principals to link.
	 */
	protected String[] principals = null;

	/**
	 * Initializes a new instance of the
	 * LinkTrustedUserGroupsToRemotePrincipalsCommand class.
	 */
	public LinkTrustedUserGroupsToRemotePrincipalsCommand() {
	}

	/**
	 * Alternate constructor.
	 * @param principalGuids the list of principal guids to link
	 * @param groupGuids the list of group guids to link
	 */
	public LinkTrustedUserGroupsToRemotePrincipalsCommand(final String[] principalGuids, final String[] groupGuids) {
		this.setPrincipalGuids(principalGuids);
		this.setGroupGuids(groupGuids);
	}

	
	/**
	 * Links every trusted user group to every remote principal.
	 * 
	 * @throws InvalidArgumentException -
	 *             If a guid list is missing or empty, or an invalid guid was passed in
	 * @throws InsufficientPrivilegeException
	 *             When the caller of this method does not have
	 *         permission to perform the task
	 * @throws DataNotFoundException
	 *             When the guids specified do not exist
	 * @throws DuplicateDataException
	 *             When a link already exists
	 * @throws ConcurrentUpdateException
	 *             When the data was updated concurrently
	 */
	@Override
	protected void performExecute() throws com.rsa.command.exception.InvalidArgumentException,
	InsufficientPrivilegeException,
	com.rsa.command.exception.DataNotFoundException,
	com.rsa.command.exception.ConcurrentUpdateException,
	com.rsa.command.exception.DuplicateDataException {
		Executive.execute(this);
	}

	/**
	 * This command reports no result.
	 *
	 * @return always false.
	 */
	@Override
	protected boolean hasReturnResult() {
		return false;
	}

	/**
	 * Determines if the command has everything it needs to execute properly. In
	 * other words, have required parameters been set yet?
	 * 
	 * @return true if ready, false if not ready.
	 */
	@Override
	protected boolean isReadyToCallExecute() {
		if (this.principals == null || this.groups == null) {
			return false;
		}

		return true;
	}

	/**
	 * Resets the state of the command so that it may be reused.
	 */
	@Override
	public void reset() {
		this.principals = null;
		this.groups = null;
	}

	/**
	 * Returns the list of principals to link
	 * @return a list of guids
	 */
	public String[] getPrincipalGuids() {
		return this.principals;
	}

	/**
	 * Sets the principals to link.
	 * @param newPrincipalGuids a list of string guids values to link
	 */
	public void setPrincipalGuids(final String[] newPrincipalGuids) {
		this.principals = newPrincipalGuids;
	}

	/**
	 * Returns the list of group guids to link
	 * @return the list of guids
	 */
	public String[] getGroupGuids() {
		return this.groups;
	}

	/**
	 * Sets the group guids to link.
	 * @param newGroupGuids a list of string guids values to link
	 */
	public void setGroupGuids(final String[] newGroupGuids) {
		this.groups = newGroupGuids;
	}

	private static final class Executive {
		private static final String[] strings;
		static {
			String[] template = new String[9];
			int index = 0;
			String input = "";
			int inputLength = input.length();

			/*
			 * The input holds length-prefixed chunks; each chunk is decoded
			 * into the next entry of the table.
			 */
			char splitSize = '\f';
			int offset = -1;
			outer:
			while (true) {
				int seed = 58;
				offset++;
				String substring = input.substring(offset, offset + splitSize);
				int stage = -1;
				while (true) {
					String decoded = toScrambledChars(seed, toScrambledChars(substring));
					switch (stage) {
					case 0:
						template[index++] = decoded;
						if ((offset += splitSize) < inputLength) {
							splitSize = input.charAt(offset);
							break;
						}
						strings = template;
						break outer;
					default:
						template[index++] = decoded;
						if ((offset += splitSize) < inputLength) {
							splitSize = input.charAt(offset);
							continue outer;
						}
						input = "";
						inputLength = input.length();
						splitSize = '$';
						offset = -1;
						break;
					}
					seed = 35;
					offset++;
					substring = input.substring(offset, offset + splitSize);
					stage = 0;
				}
			}
		}

		public static void execute(final LinkTrustedUserGroupsToRemotePrincipalsCommand c)
		throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, ConcurrentUpdateException
		{
			TokenPolicy.getCachedString();

			if (c.principals == null || c.principals.length == 0) {
				throw new InvalidArgumentException(strings[5], strings[4]);
			}

			if (c.groups == null || c.groups.length == 0) {
				throw new InvalidArgumentException(strings[6], strings[8]);
			}

			GUID[] principalGuids = null;

			principalGuids = new GUID[c.principals.length];

			for (int index = 0; index < c.principals.length; index++) {
				try {
					principalGuids[index] = GUID.parse(c.principals[index]);
				} catch (GUID.UnknownGUIDTypeException uge) {
					throw new InvalidArgumentException(uge.getMessage(), strings[0]);
				}

				if (principalGuids[index] == null) {
					throw new InvalidArgumentException(strings[7], strings[1]);
				}
			}

			GUID[] groupGuids = null;

			groupGuids = new GUID[c.groups.length];

			for (int i = 0; i < c.groups.length; i++) {
				try {
					groupGuids[i] = GUID.parse(c.groups[i]);
				} catch (GUID.UnknownGUIDTypeException uge) {
					throw new InvalidArgumentException(uge.getMessage(), strings[0]);
				}

				if (groupGuids[i] == null) {
					throw new InvalidArgumentException(strings[3], strings[0]);
				}
			}

			try {
				TrustedUserGroupAdministration bean = (TrustedUserGroupAdministration) ComponentUtils.getBean(strings[2]);

				for (int userIndex = 0; userIndex < principalGuids.length; userIndex++) {
					for (int groupIndex = 0; groupIndex < groupGuids.length; groupIndex++) {
						bean.linkTrustedUserGroupToRemotePrincipal(principalGuids[userIndex], groupGuids[groupIndex]);
					}
				}
			} 
			catch (com.rsa.common.InvalidArgumentException e) {
				throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), null);
			} 
			catch (com.rsa.common.InsufficientPrivilegeException e) {
				throw new InsufficientPrivilegeException(e);
			} 
			catch (com.rsa.common.DataNotFoundException e) {
				throw new DataNotFoundException(e);
			} 
			catch (com.rsa.common.ConcurrentUpdateException e) {
				throw new ConcurrentUpdateException(e);
			} 
			catch (com.rsa.common.DuplicateDataException e) {
				throw new DuplicateDataException(e);
			}

			if (!Token.isFlagged()) {
				TokenPolicy.setCachedString("");
			}
		}

		private static String toScrambledChars(final int seedValue, final char[] buffer) {
			int lengthOfBuf = buffer.length;
			char[] chars = buffer;
			int seed = seedValue;

			for (int charIndex = 0; lengthOfBuf > charIndex; ) {
				int chIndex = charIndex;

				int tmpSeed;

				switch (charIndex++ % 7) {
				case 0:

					tmpSeed = 83;
					break;
				case 1:
					tmpSeed = 80;
					break;
				case 2:
					tmpSeed = 90;
					break;
				case 3:
					tmpSeed = 117;
					break;
				case 4:
					tmpSeed = 51;
					break;
				case 5:
					tmpSeed = 28;
					break;
				default:
					tmpSeed = 12;
				}
				
				tmpSeed ^= seed;

				chars[chIndex] ^= (char) (tmpSeed);

			}

			return new String(chars).intern();
		}

		private static char[] toScrambledChars(final String str) {
			char[] buffer = str.toCharArray();

			/*
			 * A single character gets an extra scramble step.
			 */
			if (buffer.length < 2) {
				int index = 0;
				buffer[index] ^= 0x000C;
			}

			return buffer;
		}
	}
}
