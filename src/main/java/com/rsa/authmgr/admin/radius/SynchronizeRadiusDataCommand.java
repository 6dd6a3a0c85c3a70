/*
 * Carries a security domain identified by id or name, a deleteDangling flag, and arrays of RADIUS
 * client and profile DTOs as its result, but execution does no synchronization: Executive only
 * calls CommonUtils.throwInvalidArgExp. isReadyToCallExecute still requires a non-blank id or
 * name, and copyResult and reset manage the arrays and domain fields, so the command behaves like
 * the other commands when built, copied and reset.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

@Deprecated
public class SynchronizeRadiusDataCommand extends TargetableCommand {

	private static final long serialVersionUID = 4891247682010109048L;

	private String securityDomainName = null;
	private String securityDomainId = null;
	/**
	 * Set and read only through its accessors; Executive never reads it.
	 */
	private boolean deleteDangling = false;
	private RadiusClientDTO[] clientDtos = null;
	private RadiusProfileDTO[] profileDtos = null;
	

	@Override
	public void execute() throws InvalidArgumentException,
			InsufficientPrivilegeException, CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget cmdTarget)
			throws InvalidArgumentException, InsufficientPrivilegeException,
			CommandException, SystemException {
		super.execute(cmdTarget);
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	public String getSecurityDomainName() {
		return securityDomainName;
	}

	public void setSecurityDomainName(String securityDomainName) {
		this.securityDomainName = securityDomainName;
	}

	public String getSecurityDomainId() {
		return securityDomainId;
	}

	public void setSecurityDomainId(String securityDomainId) {
		this.securityDomainId = securityDomainId;
	}

	public boolean isDeleteDangling() {
		return deleteDangling;
	}

	public void setDeleteDangling(boolean deleteDangling) {
		this.deleteDangling = deleteDangling;
	}

	@Override
	protected void copyResult(TargetableCommand tc) {
		SynchronizeRadiusDataCommand result = (SynchronizeRadiusDataCommand) tc;
		// Both arrays are taken as references from the other instance, not copied element by
		// element.
		this.clientDtos = result.getRadiusClients();
		this.profileDtos = result.getRadiusProfiles();
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	public void setRadiusClients(RadiusClientDTO[] clientDTOs) {
	    this.clientDtos = clientDTOs;
	}
	
	public RadiusClientDTO[] getRadiusClients() {
	    return this.clientDtos;
	}
	
	 public void setRadiusProfiles(RadiusProfileDTO[] profileDTOs) {
	        this.profileDtos = profileDTOs;
	    }
	    
	    public RadiusProfileDTO[] getRadiusProfiles() {
	        return this.profileDtos;
	    }

	@Override
	public void reset() {
		this.clientDtos = null;
		this.profileDtos = null;
		// deleteDangling is not reset, so a true value survives reset and later reuse of the
		// instance.
		this.securityDomainId = null;
		this.securityDomainName = null;
	}

	@Override
	protected boolean isReadyToCallExecute() {
		//
		// Ready when either a non-blank security domain id or name is set
		//
		if (((this.securityDomainId != null) && (this.securityDomainId.trim()
				.length() > 0))
				|| ((this.securityDomainName != null) && (this.securityDomainName
						.trim().length() > 0))) {
			// For example an id of three spaces trims to length 0 and does not count, but a name
			// of "x" alone makes the command ready.
			return true;
		}

		return false;
	}

	private final static class Executive {

		/**
		 * @param cmd
		 *            Sync Radius Data command
		 */
		public static void execute(SynchronizeRadiusDataCommand cmd)
				throws InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException, DuplicateDataException, ConcurrentUpdateException {
		    // No field of cmd is read, so id, name, flag and arrays have no effect on the outcome.
		    CommonUtils.throwInvalidArgExp();
		}
	}
}
