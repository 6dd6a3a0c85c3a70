/*
 * Deletes one or more RADIUS servers named by GUID strings. The command holds the GUID strings and
 * a deprecated flag, and performExecute hands the command to the nested Executive. Executive looks
 * up the RadiusServerAdministration bean and deletes each server in array order, calling
 * deleteAMOnly instead of delete when the flag is set. Common-layer exceptions are rewrapped as
 * the matching command-layer exceptions. Nothing is returned, so a caller sets the GUIDs, runs the
 * command and treats the absence of an exception as success.
 */
package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.internal.admin.radius.RadiusServerAdministration;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

public class DeleteRadiusServersCommand extends TargetableCommand {
    private static final long serialVersionUID = -863375170132493505L;
    /**
     * GUID strings of the servers to delete; the array must be non-null and non-empty before the
     * command counts as ready to run.
     */
    private String[] guids;
    @Deprecated
    private boolean deleteOnlyAM = false;

    /**
     * Default constructor.
     */
    public DeleteRadiusServersCommand() {
        super();
    }

    /**
     * Constructor with guids parameter.
     * 
     * @param guids
     *            the guids to set.
     * @throws InvalidArgumentException
     */
    public DeleteRadiusServersCommand(String[] guids) throws InvalidArgumentException {
        super();
        // Goes through the setter, which stores the array reference as given without copying it.
        setGuids(guids);
    }

    /** {@inheritDoc} */
    @Override
    protected void performExecute() throws DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, ObjectInUseException {
        Executive.execute(this);
    }

    /**
     * Determine if only AM should be deleted.
     * 
     * @return deleteOnlyAM
     */
    @Deprecated
    public boolean getDeleteOnlyAM() {
        return deleteOnlyAM;
    }

    /**
     * Sets the delete only AM operation to true or false.
     * 
     * @param deleteOnlyAM
     *            the deleteOnlyAM to set.
     */
    @Deprecated
    public void setDeleteOnlyAM(boolean deleteOnlyAM) {
        this.deleteOnlyAM = deleteOnlyAM;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean isReadyToCallExecute() {
        // A null or zero-length array leaves nothing to delete, so the command reports that it is
        // not ready.
        if (guids == null || guids.length == 0) {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    protected boolean hasReturnResult() {
        // Deletion produces no result to copy back to the caller.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void reset() {
        guids = null;
        deleteOnlyAM = false;
    }

    /**
     * Returns the guids.
     * 
     * @return the guids.
     */
    public String[] getGuids() {
        return guids;
    }

    /**
     * Sets the guids to the given value.
     * 
     * @param guids
     *            the guids to set.
     */
    public void setGuids(String[] guids) {
        this.guids = guids;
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
         * @param cmd - the command.
         * @throws InvalidArgumentException
         * @throws InsufficientPrivilegeException
         * @throws DataNotFoundException
         * @throws ObjectInUseException
         */
    
        public static void execute(DeleteRadiusServersCommand cmd) throws InvalidArgumentException,
                InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
            RadiusServerAdministration serverAdmin = (RadiusServerAdministration) ComponentUtils.getBean("RadiusServerAdministration");            
            try {
                // Servers are handled one at a time in array order; the loop stops at the first
                // exception, after the delete calls for earlier entries have already been made.
                for (GUID guid : GUID.toGuidArray(cmd.guids)) {
                    // A null entry is rejected with the INSUFFICIENT_DATA code before any delete
                    // call is made for it.
                    if (guid == null) {
                        throw new InvalidArgumentException("Invalid GUID found.", "INSUFFICIENT_DATA");
                    }
                    // The deprecated flag selects deleteAMOnly; with the flag at its default of
                    // false, delete is called.
                    if (cmd.getDeleteOnlyAM()) {
                        serverAdmin.deleteAMOnly(guid);
                    } else {
                        serverAdmin.delete(guid);
                    }
                }
            } catch (com.rsa.common.InsufficientPrivilegeException ipe) {
                // Each common-layer exception is wrapped in its command-layer counterpart, so
                // callers see only the exceptions this method declares.
                throw new InsufficientPrivilegeException(ipe);
            } catch (com.rsa.common.DataNotFoundException dnfe) {
                throw new DataNotFoundException(dnfe);
            } catch (com.rsa.common.ObjectInUseException iex) {
                throw new ObjectInUseException(iex);
            } catch (com.rsa.common.InvalidArgumentException iae) {
                throw new InvalidArgumentException(iae);
            } catch (GUID.UnknownGUIDTypeException e) {
                // A GUID string whose type cannot be recognised surfaces as
                // InvalidArgumentException with the INVALID_GUID code.
                throw new InvalidArgumentException("Invalid RADIUS Server GUID.", "INVALID_GUID");
            }
        }
    }

}
