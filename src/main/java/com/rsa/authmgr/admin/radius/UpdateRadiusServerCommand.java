package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.admin.radius.data.RadiusServerDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusServerConverter;
import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.RadiusReplicationDataAccessException;
import com.rsa.authmgr.internal.radius.jaxb.server.SBRRadiusServer;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

/**
 * RADIUS Administration Command to update a RADIUS server including the SBR servers
 * that are the replicas of this RADIUS server.
 * <br>
 * Note: The RADIUS server to be updated is retrieved with the GUID.  If the GUID
 * is found in the database, then the rest of the fields are updated.
 */
public final class UpdateRadiusServerCommand extends TargetableCommand {
    private static final long serialVersionUID = 4205332716547973140L;
    
    /**
     * Reference to RADIUS server DTO 
     */
    private RadiusServerDTO server;

    /**
     * Default constructor
     */
    public UpdateRadiusServerCommand() {
    }
    
    /**
     * Consructor 
     * 
     * @param server
     *            Radius server DTO
     */
    public UpdateRadiusServerCommand(RadiusServerDTO server) {
        setServerDTO(server);
    }

    /**
     * Returns true if the required fields are not null
     * <br>
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    protected boolean isReadyToCallExecute() {
        // Every one of these checks must pass before execute may run; a DTO with a GUID but no
        // host is rejected just like a missing DTO.
        boolean iscomplete = true;
        if(server == null)
            return false;
        
        // The GUID is what locates the stored server, so without it there is nothing to update.
        if(server.getGuid() == null)
			return false;
		// The host name is needed later to find the replica records, so a null host is refused
		// here rather than failing inside execute.
		if(server.getHost() == null)
	        return false;
        
        return iscomplete;
    }
    
    
    /**
     * Returns false.
     */
    protected boolean hasReturnResult() {
        // This command reports its outcome through exceptions and the replica error flag, never
        // through a returned value.
        return false;
    }

    /**
     * Returns a RADIUS server DTO.
     * 
     * @return a RADIUS server DTO
     */
    public RadiusServerDTO getServerDTO() {
        return server;
    }

    /**
     * Sets a RADIUS server DTO.
     * 
     * @param serverDTO new a RADIUS server data
     */
    public void setServerDTO(RadiusServerDTO serverDTO){
        this.server = serverDTO;
    }

    /**
     * Executes a Command.
     * 
     * @throws ConcurrentUpdateException
     *             if concurrency error occurs
     * @throws DataNotFoundException
     *             if administration record not found
     * @throws DuplicateDataException
     *             if duplicate row already exists in database
     * @throws InsufficientPrivilegeException
     *             if insufficient privileges
     * @throws InvalidArgumentException
     *             if invalid argument error occurs
     * @throws ObjectInUseException
     *             if the object is in use
     */
    protected void performExecute() 
    throws ConcurrentUpdateException, DataNotFoundException, 
           DuplicateDataException, InsufficientPrivilegeException, 
           InvalidArgumentException, ObjectInUseException {
        // The work runs in a static nested class, so the command object itself carries only its
        // fields.
        Executive.execute(this);
    }

    /**
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(TargetableCommand tc) {
        // Only the DTO and not the replica flags is copied back, so replicaError set during
        // execution reaches the caller only through the object execute ran on.
        final UpdateRadiusServerCommand results = (UpdateRadiusServerCommand)tc;
        server = results.server;
    }

    /**
     * 
     * (non-Javadoc)
     * @see com.rsa.command.TargetableCommand#reset()
     */
    @Override
    public void reset() {
        // The replica flags keep their values after reset; only the DTO is cleared.
        server = null;
    }
    

    /**
     * Command execution
     */
    private static final class Executive {
        private static TraceLog trace = TraceLog.getTraceLogger(UpdateRadiusServerCommand.class);
        
        /**
         * Protected default Constructor
         *
         */
        protected Executive() {
        }
        
        /**
         * Execute method
         * @param cmd Command
         * @throws ConcurrentUpdateException
         * @throws DataNotFoundException
         * @throws DuplicateDataException
         * @throws InsufficientPrivilegeException
         * @throws InvalidArgumentException
         * @throws ObjectInUseException
         */
        public static void execute(UpdateRadiusServerCommand cmd)
            throws ConcurrentUpdateException, DataNotFoundException, 
                   DuplicateDataException, InsufficientPrivilegeException, 
                   InvalidArgumentException, ObjectInUseException {
            // The administration service is looked up by bean name on every call, so it needs to
            // be registered under exactly this name.
            final RadiusServerAdministration serverAdmin = (RadiusServerAdministration)ComponentUtils.getBean("RadiusServerAdministration");

            try {
                // Both conversions run before anything is written, so an unknown GUID type fails
                // here with no partial update.
                final RadiusServerHBM server = RadiusServerConverter.convertFromCommandToDAL(cmd.getServerDTO());
                final SBRRadiusServer replica = RadiusServerConverter.convertFromCommandToDALReplica(cmd.getServerDTO());
                
                // The primary record is updated first; a failure here throws and the replica is
                // never touched.
                serverAdmin.update(server);
                
                // Replica failures are caught separately so that the primary update already made
                // is not reported as failed.
                try {
                    if(cmd.updateReplica) {
                        // The replica is keyed by host name and security domain taken from the
                        // converted record, not by GUID.
                        serverAdmin.updateSBRRadiusServerAndAlternateIp(server.getHost().getName(), server.getSecurityDomainId(), replica, cmd.server.getAlternateIpAddress());
                    }
                } catch (RadiusReplicationDataAccessException e) {
                    // The error is only flagged and logged; the caller has to check isReplicaError
                    // to learn that the replicas are out of step.
                    cmd.setReplicaError(true);
                    trace.log(Level.ERROR, "Error setting Replica info: " + e);
                }
    
            } catch (GUID.UnknownGUIDTypeException unknownGUID) {
                // An unrecognised GUID type is reported as an invalid argument with the fixed key
                // INVALID_GUID.
                throw new InvalidArgumentException(unknownGUID.getMessage(), "INVALID_GUID", null);
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                // Each common exception from the service layer is wrapped in its command exception
                // of the same name so callers see one exception family.
                throw new InsufficientPrivilegeException(ipe);
            } catch (com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (com.rsa.common.ConcurrentUpdateException cue) {
                throw new ConcurrentUpdateException(cue);
            } catch (com.rsa.common.DuplicateDataException dde) {
                throw new DuplicateDataException(dde);
            } catch (com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            } catch (com.rsa.common.ObjectInUseException oiue) {
                throw new ObjectInUseException(oiue);
            }
        }
    }
    
    /**
     * Set to true only when the replica update throws; nothing in this class clears it again.
     */
    @Deprecated
    private boolean replicaError = false;
    /**
     * Defaults to true, so replicas are updated unless a caller turns this off.
     */
    @Deprecated
    private boolean updateReplica = true;

    /**
     * 
     * @deprecated
     * @return true if updating the replica failed
     */
    @Deprecated
    public boolean isReplicaError() {
        return replicaError;
    }

    /**
     * 
     * @param replicaError
     * @deprecated
     */
    @Deprecated
    public void setReplicaError(boolean replicaError) {
        this.replicaError = replicaError;
    }

    /**
     * 
     * @deprecated
     * @return true if the replica is updated as well
     */
    @Deprecated
    public boolean isUpdateReplica() {
        return updateReplica;
    }

    /**
     * 
     * @param updateReplica
     * @deprecated
     */
    @Deprecated
    public void setUpdateReplica(boolean updateReplica) {
        this.updateReplica = updateReplica;
    }
}
