/*
 * Fetches the statistics of one RADIUS server, identified by a server GUID string and an sdGuid
 * string, into a RadiusServerStatsDTO. The nested Executive runs three steps in order: it
 * validates both GUID strings, performs the RADIUS license check, and only then asks
 * RadiusServiceController for the statistics. Unlike the instance statistics commands, the secret
 * is not a command field; it is read from RadiusServerStatisticsUtil at execution time. Failures
 * are translated or logged before they leave Executive.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.radius.RadiusServiceController;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusServerStatisticsUtil;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * 
 * Command for gathering RADIUS server stats
 */
public class GetRadiusServerStatsCommand extends TargetableCommand {
	private static final long serialVersionUID = 7381925364631622037L;
	private String sdGuid; // security domain guid
	private String radiusServerGuid; // Radius Server guid 

	private RadiusServerStatsDTO dto;
	/**
	 * Static logger, so it is not part of the serialized command state.
	 */
	private static final TraceLog TRACE = TraceLog
	.getTraceLogger(GetRadiusServerStatsCommand.class);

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
	public void execute(CommandTarget cmdTarget)
			throws InvalidArgumentException, InsufficientPrivilegeException,
			DataNotFoundException, CommandException, SystemException {
		super.execute(cmdTarget);
	}

	@Override
	protected void performExecute() throws CommandException, SystemException {
		Executive.execute(this);
	}

	@Override
	protected void copyResult(TargetableCommand tc) {
		GetRadiusServerStatsCommand result = (GetRadiusServerStatsCommand) tc;
		this.dto = result.getDto();
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	@Override
	public void reset() {
		this.dto = null;

	}
	
	public RadiusServerStatsDTO getDto() {
		return dto;
	}

	public void setDto(RadiusServerStatsDTO dto) {
		this.dto = dto;
	}

	public String getSdGuid() {
		return sdGuid;
	}

	public void setSdGuid(String sdGuid) {
		this.sdGuid = sdGuid;
	}

	public String getRadiusServerGuid() {
		return radiusServerGuid;
	}

	public void setRadiusServerGuid(String radiusServerGuid) {
		this.radiusServerGuid = radiusServerGuid;
	}

	private final static class Executive {
		protected Executive() {
		}

		/**
		 * @param cmd
		 *            Get Radius Stats
		 */
		public static void execute(GetRadiusServerStatsCommand cmd)
				throws InvalidArgumentException, InsufficientPrivilegeException,
				DataNotFoundException, CommandException, SystemException {

		    // This controller is fetched by class type, not by bean name as in the instance
		    // statistics commands.
		    RadiusServiceController radiusServiceController = ComponentUtils
			    .getBean(RadiusServiceController.class);			

				try {
				    // Both GUIDs are validated in one call before anything else, so a bad GUID is
				    // reported even when no RADIUS license is present.
				    RadiusValidators.validateGUIDs(new String[]{cmd.sdGuid, cmd.radiusServerGuid});
				    // The license check runs after validation and before the controller call; the
				    // string is the operation label passed to the check.
				    RadiusLicenseCheck.checkRadiusLicense("List Radius Server Stats");
					// Note the argument order: the server GUID comes first, then sdGuid, then the
					// statistics secret taken from RadiusServerStatisticsUtil.
					cmd.dto = radiusServiceController.getSystemStatistics(
									cmd.radiusServerGuid, cmd.sdGuid, RadiusServerStatisticsUtil.getStatsSecret());

				} catch (com.rsa.common.InvalidArgumentException invExp) {
					// Any com.rsa.common.InvalidArgumentException from validation, the license
					// check or the controller is wrapped into the command-level
					// InvalidArgumentException.
					throw new InvalidArgumentException(
							invExp);
				} catch(CommandException e){
					// A CommandException is logged at ERROR with its stack and then rethrown
					// unchanged; other exception types propagate without being logged here.
					TRACE
					.log(Level.ERROR, "Failed to get Radius Server Statistics", e);
					throw e;
				}
		}
	}

}
