/*
 * Holds the inputs and result of a request for the RADIUS client statistics tied to one sdGuid,
 * with a statistics client secret passed along. Callers set sdGuid and statsClientSecret and then
 * call execute; performExecute hands the command to the nested Executive, which stores the
 * returned list in dto. Result and inputs share this one object, so copyResult moves dto from
 * another instance and getDto reads it afterwards.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusServerStatisticsAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

public class GetRadiusInstanceClientStatsCommand extends TargetableCommand {

	private static final long serialVersionUID = 7381937364631622037L;
	private String sdGuid;
	private String statsClientSecret;
	private List<RadiusClientStatsDTO> dto;

	@Override
	protected byte getCmdCategory() {
		return 66;
	}

	@Override
	public void execute() throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute();
	}

	@Override
	public void execute(CommandTarget cmdTarget) throws InvalidArgumentException,
			InsufficientPrivilegeException, DataNotFoundException,
			CommandException, SystemException {
		super.execute(cmdTarget);
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	protected void copyResult(TargetableCommand tc) {
		// The cast assumes tc is the same command type; any other TargetableCommand here throws
		// ClassCastException.
		GetRadiusInstanceClientStatsCommand result = (GetRadiusInstanceClientStatsCommand) tc;
		this.dto = result.getDto();
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	@Override
	public void reset() {
		// Only the result is cleared; sdGuid and statsClientSecret stay set, so the same instance
		// can run again with the same inputs.
		this.dto = null;

	}
	
	public List<RadiusClientStatsDTO> getDto() {
		return dto;
	}

	public void setDto(List<RadiusClientStatsDTO> dto) {
		this.dto = dto;
	}

	public String getStatsClientSecret() {
		return statsClientSecret;
	}

	public void setStatsClientSecret(String statsClientSecret) {
		this.statsClientSecret = statsClientSecret;
	}

	public String getSdGuid() {
		return sdGuid;
	}

	public void setSdGuid(String sdGuid) {
		this.sdGuid = sdGuid;
	}

	private final static class Executive {
		protected Executive() {
		}

		/**
		 * @param cmd
		 *            Get Radius instance client stats command
		 */
		public static void execute(GetRadiusInstanceClientStatsCommand cmd)
				throws InvalidArgumentException, CommandException {
			// The administration bean is looked up by name on every execution rather than held in
			// a field, so nothing extra is serialized with the command.
			RadiusServerStatisticsAdministration admin = (RadiusServerStatisticsAdministration) ComponentUtils
					.getBean("RadiusServerStatisticsAdministration");

			try {
				// sdGuid is parsed with GUID.parse2 at execution time, so a malformed string fails
				// here and not when the setter is called.
				cmd.dto = admin.getRadiusClientStatistics(
						GUID.parse2(cmd.sdGuid), cmd.statsClientSecret);

			} catch (GUID.UnknownGUIDTypeException guidExp) {
				// A GUID that cannot be parsed is reported to the caller as an
				// InvalidArgumentException with the key RADIUS_INVALID_GUIDS, carrying the
				// parser's message.
				throw new InvalidArgumentException(guidExp.getMessage(),
						"RADIUS_INVALID_GUIDS", null);
			}
		}
	}
}
