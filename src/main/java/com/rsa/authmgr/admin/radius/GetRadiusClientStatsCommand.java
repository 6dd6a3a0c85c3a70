/*
 * Fetches per-client RADIUS statistics for one RADIUS server. The caller sets two GUID strings,
 * and once both are non-null the nested Executive validates them and checks the RADIUS license. It
 * then asks RadiusServiceController for the client statistics, passing a secret from
 * RadiusServerStatisticsUtil. The resulting list of RadiusClientStatsDTO is stored on the command,
 * and copyResult copies it over from the command instance passed to it. Common-layer
 * invalid-argument errors are rewrapped as the command-layer exception, and command failures are
 * logged before being rethrown.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusClientStatsDTO;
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

import java.util.List;

public class GetRadiusClientStatsCommand extends TargetableCommand {
    private static final long serialVersionUID = 7381925364631622037L;
    /**
     * Required along with radiusServerGuid before execution; passed as the second argument of
     * getClientStatistics.
     */
    private String sdGuid;
    private String radiusServerGuid;
    /**
     * Result list set by execution; it stays null until the command has run, and reset sets it
     * back to null.
     */
    private List<RadiusClientStatsDTO> dto;

    private static final TraceLog TRACE = TraceLog.getTraceLogger(GetRadiusClientStatsCommand.class);

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#getCmdCategory()
     */
    @Override
    protected byte getCmdCategory() {
        return 66;
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute()
     */
    @Override
    public void execute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
            CommandException, SystemException {
        super.execute();
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#execute(com.rsa.command.CommandTarget)
     */
    @Override
    public void execute(CommandTarget cmdTarget) throws InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, CommandException, SystemException {
        super.execute(cmdTarget);
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(TargetableCommand tc) {
        GetRadiusClientStatsCommand result = (GetRadiusClientStatsCommand) tc;
        // Takes over the list reference from the executed command without copying it.
        this.dto = result.getDto();
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#hasReturnResult()
     */
    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    /* (non-Javadoc)
     * @see com.rsa.command.Command#reset()
     */
    @Override
    public void reset() {
        // Clears the inputs as well as the result, so both GUIDs must be set again before the next
        // run.
        this.dto = null;
        this.sdGuid = null;
        this.radiusServerGuid = null;
    }

    /* (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Only null is checked here; the GUID strings themselves are checked later by
        // RadiusValidators during execution.
        if (sdGuid != null && radiusServerGuid != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Return dto.
     * 
     * @return dto List
     */
    public List<RadiusClientStatsDTO> getDto() {
        return dto;
    }

    /**
     * Sets dto.
     * 
     * @param dto
     *            List
     */
    public void setDto(List<RadiusClientStatsDTO> dto) {
        this.dto = dto;
    }

    /**
     * Return sdGuid.
     * 
     * @return sdGuid
     */
    public String getSdGuid() {
        return sdGuid;
    }

    /**
     * Sets sdGuid.
     * 
     * @param sdGuid
     *            GUID
     */
    public void setSdGuid(String sdGuid) {
        this.sdGuid = sdGuid;
    }

    /**
     * Return radius guid.
     * 
     * @return guid
     */
    public String getRadiusServerGuid() {
        return radiusServerGuid;
    }

    /**
     * Sets radius sever guid.
     * 
     * @param radiusServerGuid
     */
    public void setRadiusServerGuid(String radiusServerGuid) {
        this.radiusServerGuid = radiusServerGuid;
    }

    /**
     * Executive class.
     * 
     */
    private static final class Executive {

        /**
         * Default constructor.
         */
        protected Executive() {
            super();
        }

        /**
         * Execute Command
         * 
         * @param cmd
         *            - the command.
         * @throws InvalidArgumentException
         * @throws InsufficientPrivilegeException
         * @throws DataNotFoundException
         * @throws CommandException
         * @throws SystemException
         */

        public static void execute(GetRadiusClientStatsCommand cmd) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException,
                CommandException, SystemException {
            RadiusServiceController radiusServiceController = ComponentUtils.getBean(RadiusServiceController.class);

            try {
                // Validation runs first, so a rejected GUID fails before the license check or the
                // statistics call is made.
                RadiusValidators.validateGUIDs(new String[] { cmd.sdGuid, cmd.radiusServerGuid });
                // The license is checked before any statistics are read, with a fixed label for
                // this operation.
                RadiusLicenseCheck.checkRadiusLicense("List Radius Client Stats");
                // Argument order matters: the server GUID comes first, then sdGuid, then the
                // statistics secret.
                cmd.dto = radiusServiceController.getClientStatistics(cmd.radiusServerGuid, cmd.sdGuid, RadiusServerStatisticsUtil.getStatsSecret());
            } catch (com.rsa.common.InvalidArgumentException invExp) {
                // Common-layer invalid-argument errors from any call in this block become the
                // command-layer InvalidArgumentException.
                throw new InvalidArgumentException(invExp);
            } catch (CommandException e) {
                // Command failures are logged at ERROR with their cause and rethrown unchanged;
                // other exceptions pass through without this log entry.
                TRACE.log(Level.ERROR, "Failed to get Radius Client Statistics", e);
                throw e;
            }

        }
    }

}
