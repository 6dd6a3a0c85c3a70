/*
 * Either replaces the RADIUS server's EAP certificate from an uploaded P12 file or reads the
 * current certificate's details, depending on the action field. performExecute fetches the
 * RadiusServerEAPCertificateHelper bean by type and calls the matching helper method. A lookup
 * stores the returned RadiusServerCertificateDTO on the command. Each failure inside the try is
 * logged with the command's toString and rethrown as the command-layer InvalidArgumentException.
 * The original message and key are kept only when the cause was already an
 * InvalidArgumentException.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.RadiusServerEAPCertificateHelper;
import com.rsa.authmgr.radius.local.operations.dto.CertFileDTO;
import com.rsa.authmgr.radius.local.operations.dto.RadiusServerCertificateDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

public class ManageRadiusServerEAPCertificateCommand extends TargetableCommand
{
    /**
     * Selects which helper call performExecute makes. A null action makes getAction().equals throw
     * NullPointerException inside the try, which the generic catch turns into the fixed "Failed to
     * run EAP Cert Management" error.
     */
    public static enum Action
    {
        REPLACE_SERVER_CERT,
        LOOKUP_SERVER_CERT; 
    }

    private static final long serialVersionUID = 4590647265906156949L;
    private static final TraceLog trace = TraceLog
            .getTraceLogger(ManageRadiusServerEAPCertificateCommand.class);
    /**
     * Output of LOOKUP_SERVER_CERT; REPLACE_SERVER_CERT leaves it unchanged.
     */
    private RadiusServerCertificateDTO radiusServerCertificateDTO;
    /**
     * Input read only for REPLACE_SERVER_CERT. Both its content and its password are dereferenced,
     * so a null DTO or null password fails inside the try.
     */
    private CertFileDTO certFileDto;
    private Action action;


    @Override
    public void execute() throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException,
            SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException,
            InvalidRadiusServerStateException, CommandException,
            SystemException
    {
        super.execute(ct);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.performExecute(this);
    }

    /**
     * Clears nothing, so the action, the certificate input and any looked-up certificate all
     * survive reset.
     */
    @Override
    public void reset()
    {
    }

    @Override
    public String toString()
    {
        // Only the action goes into the text, so the error logs below show, for example,
        // Cmd[Action=REPLACE_SERVER_CERT] and never the certificate content or password.
        return new StringBuilder(
                "Cmd[Action=")
                .append(this.action).append("]")
                .toString();
    }

    private static final class Executive
    {  
        public static void performExecute(
                ManageRadiusServerEAPCertificateCommand cmd)
                throws CommandException, SystemException
        {
            // Fetched by class type, unlike the name-based lookups elsewhere in this package.
            RadiusServerEAPCertificateHelper eapCertHelper = 
                    ComponentUtils.getBean(RadiusServerEAPCertificateHelper.class);
            
            try
            {
                if (cmd.getAction().equals(Action.REPLACE_SERVER_CERT))
                {
                    eapCertHelper.
                        replaceRadiusServerP12File(cmd.getCertFileDto()
                                .getCertContent(), cmd.getCertFileDto()
                                .getCertPassword().toCharArray());
                }
                // A separate if rather than else-if, but the two constants are exclusive, so at
                // most one branch runs.
                if (cmd.getAction().equals(Action.LOOKUP_SERVER_CERT))
                {
                    cmd.setRadiusServerCertificateDTO(eapCertHelper
                            .lookupServerCertificateFromP12File());
                }
            }
            catch (InvalidArgumentException ie)
            {
                trace.log(Level.ERROR,
                        new StringBuilder("Failed to run EAP Cert command")
                                .append(cmd).toString(),
                        ie);
                // Keeps the helper's message and message key while switching to the command
                // package's InvalidArgumentException.
                throw new com.rsa.command.exception.InvalidArgumentException(
                        ie.getMessage(), ie.getMessageKey());
            }
            catch (Exception e)
            {
                trace.log(Level.ERROR,
                        new StringBuilder("Failed to run EAP Cert command")
                                .append(cmd).toString(),
                        e);
                // Any other exception, runtime ones included, is logged with its cause but
                // surfaces only as this fixed message and key, with the cause not passed on.
                throw new com.rsa.command.exception.InvalidArgumentException(
                        "Failed to run EAP Cert Management", "Error");
            }
        }
    }

    @Override
    protected boolean hasReturnResult()
    {
        return true;
    }

    public RadiusServerCertificateDTO getRadiusServerCertificateDTO()
    {
        return radiusServerCertificateDTO;
    }

    public void setRadiusServerCertificateDTO(
            RadiusServerCertificateDTO radiusServerCertificateDTO)
    {
        this.radiusServerCertificateDTO = radiusServerCertificateDTO;
    }

    public Action getAction()
    {
        return action;
    }

    public void setAction(Action action)
    {
        this.action = action;
    }

    public CertFileDTO getCertFileDto()
    {
        return certFileDto;
    }

    public void setCertFileDto(CertFileDTO certFileDto)
    {
        this.certFileDto = certFileDto;
    }

}
