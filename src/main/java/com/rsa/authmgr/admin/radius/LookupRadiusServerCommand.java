/*
 * Looks up a single RADIUS server by its GUID string and returns it as a RadiusServerDTO, with its
 * alternate IP addresses filled in. The GUID can be given to the constructor or through setGuid;
 * isReadyToCallExecute and Executive both require it to be non-null. Executive parses the GUID,
 * loads the server entity from RadiusServerAdministration, converts it, and then asks the same
 * administration bean for the alternate IPs of that entity. Exceptions from com.rsa.common are
 * rethrown as their command-layer counterparts, and a GUID that cannot be parsed becomes an
 * InvalidArgumentException. The replica flags are kept only for their deprecated accessors.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.data.RadiusServer;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.trace.TraceLog;

public final class LookupRadiusServerCommand extends TargetableCommand
{
    private static final long serialVersionUID = -1721946158741862932L;

    private String guid;

    private RadiusServerDTO server;

    /**
     * Never read or written by Executive; only the deprecated accessors touch it.
     */
    private boolean replicaError = false;

    /**
     * Defaults to true but, like replicaError, has no effect on the lookup.
     */
    private boolean lookupReplica = true;

    public LookupRadiusServerCommand()
    {
        // Present for Javabean compatibility
    }

    /**
     * The string is stored as given; parsing happens only in Executive, so a malformed GUID
     * surfaces at execution.
     */
    public LookupRadiusServerCommand(String strGuid) throws GUID.UnknownGUIDTypeException
    {
        setGuid(strGuid);
    }

    @Override
    protected byte getCmdCategory()
    {
        return 66;
    }

    @Override
    protected byte getTxOption()
    {
        return 0;
    }

    @Override
    protected void performExecute() throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
    {
        Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Readiness depends only on guid being non-null; an empty or malformed string still counts
        // as ready and fails later in Executive.
        if (guid != null)
            return true;
        else
            return false;
    }

    @Override
    public void reset()
    {
        // Clears the input and the result but leaves the two deprecated flags untouched.
        guid = null;
        server = null;
    }

    public RadiusServerDTO getRadiusServer()
    {
        return server;
    }

    public void setRadiusServer(RadiusServerDTO server)
    {
        this.server = server;
    }

    public void setGuid(String strGuid)
    {
        this.guid = strGuid;
    }

    public String getGuid()
    {
        return this.guid;
    }

    // -----------------------------------------------------------------------------------------------------
    // Executive
    // -----------------------------------------------------------------------------------------------------
    private final static class Executive
    {
        private static TraceLog trace = TraceLog.getTraceLogger(LookupRadiusServerCommand.class);

        protected Executive()
        {
            // Prevent instantiation
        }

        public static void execute(LookupRadiusServerCommand cmd) throws SystemException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
        {
            // Repeats the readiness check so that a null GUID yields INSUFFICIENT_DATA, distinct
            // from the INVALID_GUID error for an unparsable one.
            if (cmd.guid == null)
            {
                throw new InvalidArgumentException("No RadiusServer GUID set.", "INSUFFICIENT_DATA");
            }

            RadiusServerAdministration serverAdmin = (RadiusServerAdministration) ComponentUtils.getBean("RadiusServerAdministration");

            try
            {
                RadiusServer radiusServer;
                // GUID.parse is used here, while the client statistics command uses GUID.parse2.
                radiusServer = serverAdmin.lookupRADIUSServer(GUID.parse(cmd.guid));

                // The converted DTO replaces any server previously set on the command.
                cmd.server = RadiusServerConverter.convertDTO(radiusServer);
                // Alternate IPs are set on the DTO after conversion and need the original entity,
                // so this line must stay after convertDTO and inside the same try block.
                cmd.server.setAlternateIpAddress(serverAdmin.retrieveAlternateIps(radiusServer));// set alternate Ips
            }
            catch (com.rsa.common.DataNotFoundException dnfe)
            {
                // Each com.rsa.common exception is wrapped in the command exception of the same
                // name, so callers only see the command-layer types.
                throw new DataNotFoundException(dnfe);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ipe)
            {
                throw new InsufficientPrivilegeException(ipe);
            }
            catch (com.rsa.common.InvalidArgumentException iae)
            {
                throw new InvalidArgumentException(iae);
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                // The parser's own message is dropped; callers get the fixed text and the
                // INVALID_GUID key.
                throw new InvalidArgumentException("Invalid RadiusServer GUID.", "INVALID_GUID");
            }
        }

    }

    @Deprecated
    public boolean isReplicaError()
    {
        return replicaError;
    }

    @Deprecated
    public void setReplicaError(boolean replicaError)
    {
        this.replicaError = replicaError;
    }

    @Deprecated
    public boolean isLookupReplica()
    {
        return lookupReplica;
    }

    @Deprecated
    public void setLookupReplica(boolean lookupReplica)
    {
        this.lookupReplica = lookupReplica;
    }
}
