/*
 * Holds the input and result of a request for system-wide RADIUS server statistics, where the only
 * input is the statistics client secret. Execution goes from execute through performExecute to the
 * nested Executive, which asks the RadiusServerStatisticsAdministration bean for the statistics
 * and writes them into dto. No GUID is read, so unlike the client statistics command there is no
 * parsing step and no InvalidArgumentException mapping here.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerStatsDTO;
import com.rsa.authmgr.internal.admin.radius.RadiusServerStatisticsAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

public class GetRadiusInstanceServerStatsCommand extends TargetableCommand {

	private static final long serialVersionUID = 7381937364631622037L;
	private RadiusServerStatsDTO dto;
	private String statsClientSecret;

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
		GetRadiusInstanceServerStatsCommand result = (GetRadiusInstanceServerStatsCommand) tc;
		// Copies only dto from the other instance; the cast fails with ClassCastException for any
		// other command type.
		this.dto = result.getDto();
	}

	@Override
	protected boolean hasReturnResult() {
		return true;
	}

	@Override
	public void reset() {
		// statsClientSecret is left in place; only the result is discarded.
		this.dto = null;

	}
	
	public RadiusServerStatsDTO getDto() {
		return dto;
	}

	public void setDto(RadiusServerStatsDTO dto) {
		this.dto = dto;
	}

	public String getStatsClientSecret() {
		return statsClientSecret;
	}

	public void setStatsClientSecret(String statsClientSecret) {
		this.statsClientSecret = statsClientSecret;
	}

	private final static class Executive {
		protected Executive() {
		}

		/**
		 * @param cmd
		 *            Get Radius instance server stats command
		 */
		public static void execute(GetRadiusInstanceServerStatsCommand cmd)
				throws CommandException {
			RadiusServerStatisticsAdministration admin = (RadiusServerStatisticsAdministration) ComponentUtils
					.getBean("RadiusServerStatisticsAdministration");

			// The secret is passed through exactly as set, including null if setStatsClientSecret
			// was never called.
			cmd.dto = admin.getSystemStatistics(cmd.statsClientSecret);
		}
	}
}
