/*
 * Decides whether a user request counts as an additional token request and stores the answer on
 * the command. Execution goes from performExecute to Executive.execute. That method reads the
 * creator, creation date and status from ucmRequestDTO, then runs the check with system
 * privileges. The answer is true when the creator already has assigned tokens, or has an earlier
 * matching token request that carries a workflow request. Checked failures are rewrapped as
 * command exceptions. Callers must set ucmRequestDTO before execution, and reset clears both
 * fields for reuse.
 */
package com.rsa.ucm.request;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.license.LicenseException;
import com.rsa.security.SecurityContext;
import com.rsa.ucm.common.UCMLicenseException;
import com.rsa.ucm.internal.request.RequestHandler;
import com.rsa.ucm.request.data.UCMRequestDTO;
import com.rsa.ucm.ssointegration.data.UCMRequest;

import java.security.PrivilegedExceptionAction;
import java.util.Date;

public final class AdditionalTokenRequestCheckCommand extends TargetableCommand {

    private static final long serialVersionUID = -7925132026758745727L;

    /**
     * Input for the check; execute dereferences it without a null check, so it must be set first.
     */
    private UCMRequestDTO ucmRequestDTO;
    /**
     * Output flag written only by a successful execute; false after reset.
     */
    private boolean additionalTokenRequest;

    public void setAdditionalTokenRequest(boolean additionalTokenRequest) {
        this.additionalTokenRequest = additionalTokenRequest;
    }

    public boolean isAdditionalTokenRequest() {
        return additionalTokenRequest;
    }

    public UCMRequestDTO getUcmRequestDTO() {
        return ucmRequestDTO;
    }

    public void setUcmRequestDTO(UCMRequestDTO ucmRequestDTO) {
        this.ucmRequestDTO = ucmRequestDTO;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }
    
    /**
     * Holds the bean lookups in static fields, resolved once when the class is first used and then
     * shared by every execution.
     */
    private static final class Executive {

        private static TokenAdministration principalAdministration = (TokenAdministration) ComponentUtils
                .getBean("TokenAdministration");

        private static RequestHandler requestHandler = (RequestHandler) ComponentUtils
                .getBean("RequestHandler");

        protected Executive() {

        }

        public static void execute(AdditionalTokenRequestCheckCommand cmd) throws CommandException {

            // The DTO values are copied into final locals so the anonymous action below can read
            // them.
            final String principalID = cmd.ucmRequestDTO.getCreatedBy();
            final Date createdOn = cmd.ucmRequestDTO.getCreatedOn();
            final int requestStatus = cmd.ucmRequestDTO.getStatus();
            boolean isAdditionalTokenRequest = false;

            try {
                // The action runs under SecurityContext.doAsSystem, so the lookups do not depend
                // on the caller's own privileges; its checked exceptions reach the catches below.
                isAdditionalTokenRequest = SecurityContext
                        .doAsSystem(new PrivilegedExceptionAction<Boolean>() {

                            public Boolean run() throws InsufficientPrivilegeException,
                                    DataNotFoundException, InvalidArgumentException,
                                    com.rsa.ucm.common.ProcessingFailedException,
                                    ConcurrentUpdateException,GUID.UnknownGUIDTypeException {

                                // Only pending requests are checked
                                if (requestStatus != 1) {
                                    return false;
                                }

                                Token[] assignedTokens = null;

                                try {
                                    // A principal that cannot be found ends the check with false
                                    // rather than an error.
                                    assignedTokens = principalAdministration.lookupPrincipal(Converter.convertGuid(principalID));
                                } catch (DataNotFoundException e) {
                                    return false;
                                }

                                // Any assigned token decides the case; for example, a creator
                                // holding one token yields true without any request scan.
                                boolean hasAssignedTokens = assignedTokens.length > 0;

                                if (hasAssignedTokens) {
                                    return true;
                                }

                                // Look for an older pending hardware or software token request
                                UCMRequest[] ucmRequest = requestHandler
                                        .getProvisioneeRequests(GUID.parse(principalID).toString());
                                // The creator's requests were fetched using the ID re-parsed by
                                // GUID.parse; a parse failure surfaces as
                                // UnknownGUIDTypeException.
                                UCMRequestDTO[] ucmRequestDTOArray = RequestManagementConverter
                                        .convert(ucmRequest);
                                boolean hasPendingTokenRequests = false;
                                for (UCMRequestDTO requestDTO : ucmRequestDTOArray) {
                                    // A request matches only if its operation ID is HWTKN or
                                    // SWTKN, its status equals the value checked at the top, it
                                    // has a workflow request, and it was created strictly earlier;
                                    // one created at the same instant does not match.
                                    if ((requestDTO.getSelfServiceOperationID().equals(
                                            "HWTKN") || requestDTO
                                            .getSelfServiceOperationID().equals(
                                                    "SWTKN"))
                                            && requestDTO.getStatus() == 1
                                            && requestDTO.getWorkflowRequest() != null
                                            && requestDTO.getCreatedOn().compareTo(createdOn) < 0) {

                                        hasPendingTokenRequests = true;
                                        // One match settles the answer, so the scan stops.
                                        break;
                                    }
                                }

                                return hasPendingTokenRequests;
                            }
                        });
            } catch (InsufficientPrivilegeException e) {
                // Service-layer exceptions are rewrapped as the command-layer types of the same
                // name.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (InvalidArgumentException e) {
                throw new com.rsa.command.exception.InvalidArgumentException(e);
            } catch (com.rsa.ucm.common.ProcessingFailedException e) {
                throw new ProcessingFailedException(e);
            } catch (LicenseException le) {
                throw new UCMLicenseException(le);
            } catch (GUID.UnknownGUIDTypeException e) {
                // The GUID exception itself is not passed on; callers see only the fixed message
                // and the INVALID_GUID code.
                throw new com.rsa.command.exception.InvalidArgumentException("Invalid GUID","INVALID_GUID");
            }catch (ConcurrentUpdateException e) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            } catch (Exception exception) {
                // Any other exception, runtime ones included, becomes a SystemException.
                throw new SystemException(exception);
            }
            
            // Reached only on success, so the flag keeps its prior value when an exception is
            // thrown.
            cmd.setAdditionalTokenRequest(isAdditionalTokenRequest);
        }
    }

    @Override
    public void reset() {
        // Clears the input and output so the command object can be reused for another request.
        this.additionalTokenRequest = false;
        ucmRequestDTO = null;
    }

}
