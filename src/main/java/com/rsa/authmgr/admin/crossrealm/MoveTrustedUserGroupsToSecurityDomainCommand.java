/*
 * Sets the security domain of each trusted user group listed in guids to domainGuid.
 * performExecute hands the command to the nested Executive. The Executive parses the target GUID
 * and runs a helper with the SecurityDomainAdministration bean under SecurityContext.doAsSystem.
 * It then looks up, changes and updates each group in array order. Known business exceptions are
 * mapped to command-package forms, runtime exceptions pass through unchanged, and any other
 * exception becomes a SystemException.
 */
package com.rsa.authmgr.admin.crossrealm;

import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.security.SecurityContext;

/**
 * Moves trusted user groups to another security domain. The security domain is looked up first, as the
 * system, so that a move to a domain that does not exist fails before any group changes.
 */
public class MoveTrustedUserGroupsToSecurityDomainCommand extends TargetableCommand {

	private static final long serialVersionUID = 1L;

	private static final class Executive {

		public static void execute(MoveTrustedUserGroupsToSecurityDomainCommand command)
				throws CommandException, SystemException {
			try {
				// The target GUID is parsed before any group is touched. A
				// GUID.UnknownGUIDTypeException at this point is reported with the code
				// INVALID_GUID, and no group changes.
				GUID domainGuid = GUID.parse(command.domainGuid);
				SecurityDomainAdministration sdAdmin = ComponentUtils.getBean(SecurityDomainAdministration.class);
				SecurityContext.doAsSystem(new MoveTrustedUserGroupsToSecurityDomainCommand$Executive$1(sdAdmin, domainGuid));

				TrustedUserGroupAdministration administration = ComponentUtils.getBean(TrustedUserGroupAdministration.class);
				// Groups are handled one at a time in array order. The first lookup, parse or
				// update that throws ends the loop, so later groups are not visited.
				for (String guid : command.guids) {
					TrustedUserGroup group = administration.lookup(GUID.parse(guid));
					group.setSecurityDomainId(domainGuid);
					administration.update(group);
				}
			} catch (InsufficientPrivilegeException e) {
				throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
			} catch (DataNotFoundException e) {
				throw new com.rsa.command.exception.DataNotFoundException(e);
			} catch (GUID.UnknownGUIDTypeException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), "INVALID_GUID", null);
			} catch (DuplicateDataException e) {
				throw new com.rsa.command.exception.DuplicateDataException(e);
			} catch (InvalidArgumentException e) {
				throw new com.rsa.command.exception.InvalidArgumentException(e);
			} catch (ConcurrentUpdateException e) {
				throw new com.rsa.command.exception.ConcurrentUpdateException(e);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new SystemException(e);
			}
		}
	}

	private String[] guids;

	private String domainGuid;

	public String[] getGuids() {
		return guids;
	}

	public void setGuids(String[] guids) {
		this.guids = guids;
	}

	/** @return the GUID of the security domain the groups move to */
	public String getSecurityDomainGuid() {
		return domainGuid;
	}

	public void setSecurityDomainGuid(String id) {
		domainGuid = id;
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	protected boolean isReadyToCallExecute() {
		// Both the group list and the target domain must be set. An empty array still passes, so
		// the domain is parsed and checked but no group changes.
		return guids != null && domainGuid != null;
	}

	@Override
	protected boolean hasReturnResult() {
		// The command returns nothing, which is why copyResult below is empty.
		return false;
	}

	@Override
	protected void copyResult(TargetableCommand command) {
	}

	@Override
	public void reset() {
		// Clearing both inputs makes the command not ready until both are set again.
		guids = null;
		domainGuid = null;
	}
}
