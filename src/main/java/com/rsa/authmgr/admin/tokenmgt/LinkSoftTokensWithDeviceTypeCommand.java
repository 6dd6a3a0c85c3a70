package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * This command is used to link the specified tokens to the passed in device
 * type.
 */
public class LinkSoftTokensWithDeviceTypeCommand extends TargetableCommand {

    private static final long serialVersionUID = -6681115956963681395L;

    private static final class Executive {
        private static final String beanName = decode(31, unmask(""));

        public static void execute(LinkSoftTokensWithDeviceTypeCommand command)
                throws CommandException, SystemException {

            TokenAdministration tokenAdminBean =
                    (TokenAdministration) ComponentUtils
                            .getBean(beanName);
            GUID deviceTypeGuid = null;
            try {
                deviceTypeGuid =
                        Converter.convertGuid(command.softTokenDeviceTypeGuid);
            } catch (InvalidArgumentException iae) {
                throw new com.rsa.command.exception.InvalidArgumentException(
                        iae);
            }

            if (command.tokenGuids.length == 0) {
                throw new com.rsa.command.exception.InvalidArgumentException();
            }

            for (int i = 0; i < command.tokenGuids.length; i++) {
                try {

                    tokenAdminBean
                            .linkSoftTokenDeviceType(
                                    Converter
                                            .convertGuid(command.tokenGuids[i]),
                                    deviceTypeGuid);

                } catch (DataNotFoundException e) {
                    throw new com.rsa.command.exception.DataNotFoundException(e);
                } catch (InsufficientPrivilegeException pe) {
                    throw new com.rsa.command.exception.
                            InsufficientPrivilegeException(pe);
                } catch (InvalidArgumentException e) {
                    throw new com.rsa.command.exception.InvalidArgumentException(e);
                } catch (ConcurrentUpdateException e) {
                    throw new com.rsa.command.exception.ConcurrentUpdateException(e);
                }
            }

        }

        private static char[] unmask(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x53;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            int[] masks = {27, 55, 105, 43, 93, 36, 83};
            for (int i = 0; i < chars.length; i++) {
                chars[i] ^= key ^ masks[i % 7];
            }
            return new String(chars).intern();
        }
    }

    private String tokenGuids[] = null;

    private String softTokenDeviceTypeGuid = null;

    /**
     * Creates a LinkSoftTokensWithDeviceTypeCommand specifying the tokenGuids and
     * a softTokenDeviceType
     *
     * @param tokenGuids Global unique identifiers( GUID) of the tokens to be linked
     * to the soft token device type.
     * @param softTokenDeviceTypeGuid  Global unique identifier( GUID) of the
     * soft token device type to which the tokens are to be linked.
     */
    public LinkSoftTokensWithDeviceTypeCommand(
            String[] tokenGuids, String softTokenDeviceTypeGuid) {
        this.tokenGuids = tokenGuids;
        this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
    }

    /**
     *Constructor
     */
    public LinkSoftTokensWithDeviceTypeCommand() {
    }

    /**
     * Sets the GUID of the soft token device type to which the tokens are to
     * be linked.
     * @param softTokenDeviceTypeGuid Global unique identifier( GUID) of the
     * soft token device type to which the tokens are to be linked.
     */
    public void setSoftTokenDeviceTypeGuid(String softTokenDeviceTypeGuid) {
        this.softTokenDeviceTypeGuid = softTokenDeviceTypeGuid;
    }

    /**
     * Returns the GUID of the soft token device type to which the token is to
     * be linked.
     * @return  Global unique identifier( GUID) of the
     * soft token device type to which tokens are to be linked.
     */
    public String getSoftTokenDeviceTypeGuid() {
        return this.softTokenDeviceTypeGuid;
    }

    /**
     * @param tokenGuid
     *            the tokenGuids to set
     */
    public void setTokenGuids(String[] tokenGuid) {
        this.tokenGuids = tokenGuid;
    }

    /**
     * @return the tokenGuids
     */
    public String[] getTokenGuids() {
        return tokenGuids;
    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void reset() {
        tokenGuids = null;
        softTokenDeviceTypeGuid = null;

    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Lets check to see whether the command is ready to be executed
        // If required parameters are not set, lets return false.
        if (tokenGuids == null || softTokenDeviceTypeGuid == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns whether this command returns a result.
     *
     * @return <code>true</code> if this command returns a result.
     */
    @Override
    protected boolean hasReturnResult() {
        return false;
    }
}
