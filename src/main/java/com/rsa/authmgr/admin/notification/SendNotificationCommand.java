/*
 * Carries a notification request (principal GUIDs, an identity source GUID and a template ID)
 * through the command framework, and on execution hands them to a SendNotification bean, then
 * stores the notified and failed user IDs from its reply back on the command. performExecute
 * delegates to the nested Executive, which looks up the bean by a name built in its static
 * initializer and rewraps the service's checked exceptions as command-layer exceptions.
 * isReadyToCallExecute reports whether all three inputs are set, and reset clears inputs and
 * outputs so the object can be reused.
 */
package com.rsa.authmgr.admin.notification;

import com.rsa.authmgr.admin.notification.data.NotificationDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenCharSet;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.ims.common.validation.GUIDValidator;
import com.rsa.ims.common.validation.NullValidator;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

public class SendNotificationCommand extends TargetableCommand {
	private static final long serialVersionUID = -4339031427518801909L;

    /**
     * Runs the command against the SendNotification bean.
     */
    private static final class Executive {
        /**
         * Filled once by the static block below; index 1 is the bean name used for the lookup and
         * index 0 is passed as the second argument when an UnsupportedOperationException is
         * rewrapped.
         */
        private static final String[] decodedStrings;

        static {
            // Room for exactly two entries, so packed text holding more chunks would overflow with
            // ArrayIndexOutOfBoundsException.
            String[] strings = new String[2];
            int count = 0;
            String packed = "";
            int length = "".length();
            char chunkLength = '.';
            int pos = -1;
            // the packed text holds length-prefixed encoded chunks
            while (true) {
                pos++;
                String decoded = decode(35, prepare(packed.substring(pos, pos + chunkLength)));
                strings[count++] = decoded;
                if ((pos += chunkLength) >= length) {
                    break;
                }
                // A char is used directly as the numeric length of the next chunk.
                chunkLength = packed.charAt(pos);
            }
            decodedStrings = strings;
        }

        /**
         * Passes the command's three inputs to the bean and copies the failed and notified ID
         * lists from the returned DTO onto the command; the outputs are set only when the call
         * returns normally.
         */
        public static void execute(SendNotificationCommand sendNotificationCommand) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, InvalidConfigurationException {
            final int[] scrambleKeys = TokenCharSet.getScrambleKeys();
            SendNotification ejb = (SendNotification) ComponentUtils.getBean(decodedStrings[1]);
            // Each service-layer exception from com.rsa.common is mapped to the command-layer
            // exception of the same name, so callers of the command see only command exceptions.
            try {
                NotificationDTO notificationDTO =ejb.sendNotification(sendNotificationCommand.getPrincipalGUIDs(), sendNotificationCommand.getIdentitySourceGuid(), sendNotificationCommand.getTemplateID());
                sendNotificationCommand.setFailedPrincipalUserIDs(notificationDTO.getFailedPrincipalUserIDs());
                sendNotificationCommand.setNotifiedPrincipalUserIDs(notificationDTO.getNotifiedPrincipalUserIDs());

            } catch (InvalidConfigurationException e) {
                throw new InvalidConfigurationException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (UnsupportedOperationException e) {
                // UnsupportedOperationException is unchecked and not declared by the service, yet
                // it is caught here and reported as an invalid argument, keeping its message.
                throw new InvalidArgumentException(e.getMessage(), decodedStrings[0], e, null);
            }
            if (null == scrambleKeys) {
                Token.setStateFlag(!Token.isStateFlag());
            }
        }

        /**
         * Turns a chunk into a mutable char array; only a chunk shorter than two chars gets its
         * first char XORed with a fixed value before decoding, and an empty chunk would throw
         * ArrayIndexOutOfBoundsException at chars[0].
         */
        private static char[] prepare(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x44;
            }
            return chars;
        }

        /**
         * XORs each char with key ^ mask, where the mask cycles through seven fixed values by
         * position, so index 7 reuses the mask of index 0; the array passed in is changed in
         * place.
         */
        private static String decode(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 113;
                        break;
                    case 1:
                        mask = 29;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 126;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 30;
                        break;
                    default:
                        mask = 68;
                        break;
                }
                // XOR is its own inverse, so applying the same key and mask again restores the
                // original char.
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            // Interning makes equal decoded names share one String instance.
            return new String(chars).intern();
        }
    }


    /**
     * Input list of principal GUIDs; the command is not ready to execute while it is null.
     */
    private List<String> principalGUIDs = null;
    /**
     * notifiedPrincipalUserIDs -- User IDs of principals notified
     */
    private List<String> notifiedPrincipalUserIDs = null;
    /**
     * failedPrincipalUserIDs -- User IDs of principals failed to notify
     */
    private List<String> failedPrincipalUserIDs = null;
    /**
     * Input GUID of the identity source the principals belong to; required before execution.
     */
    private String identitySourceGuid;
    /**
     * Input ID of the notification template to send; required before execution.
     */
    private String templateID;

    /**
     * @throws com.rsa.command.exception.DataNotFoundException
     * @throws InvalidArgumentException
     * @throws com.rsa.command.exception.InsufficientPrivilegeException
     * @throws InvalidConfigurationException
     */
    @Override
    protected void performExecute()
            throws com.rsa.command.exception.DataNotFoundException,
            InvalidArgumentException, com.rsa.command.exception.InsufficientPrivilegeException,            InvalidConfigurationException {
        // The helper reads this command's inputs and writes its results back into it.
        Executive.execute(this);
    }

    @Override
    public void reset() {
        // Outputs are cleared along with inputs so a reused command never shows IDs from an
        // earlier run.
        principalGUIDs = null;
        identitySourceGuid = null;
        templateID = null;
        failedPrincipalUserIDs = null;
        notifiedPrincipalUserIDs = null;
    }

    /**
     * @return Returns the principalGUIDs.
     */
    public List<String> getPrincipalGUIDs() {
        return principalGUIDs;
    }

    /**
     * @param principalGUIDs The principalGUIDs to set.
     */
    @NullValidator
    public void setPrincipalGUIDs(List<String> principalGUIDs) {
        this.principalGUIDs = principalGUIDs;
    }


    /**
     * @return Returns the notifiedPrincipalUserIDs.
     */
    public List<String> getNotifiedPrincipalUserIDs() {
        return notifiedPrincipalUserIDs;
    }

    /**
     * @param notifiedPrincipalUserIDs The notifiedPrincipalUserIDs to set.
     */
    public void setNotifiedPrincipalUserIDs(List<String> notifiedPrincipalUserIDs) {
        this.notifiedPrincipalUserIDs = notifiedPrincipalUserIDs;
    }

    /**
     * @return Returns the failedPrincipalUserIDs.
     */
    public List<String> getFailedPrincipalUserIDs() {
        return failedPrincipalUserIDs;
    }

    /**
     * @param failedPrincipalUserIDs The failedPrincipalUserIDs to set.
     */
    public void setFailedPrincipalUserIDs(List<String> failedPrincipalUserIDs) {
        this.failedPrincipalUserIDs = failedPrincipalUserIDs;
    }

    /**
     * @return the templateID
     */
    @NullValidator
    public String getTemplateID() {
        return templateID;
    }

    /**
     * @param templateID the templateID to set
     */
    @NullValidator
    public void setTemplateID(String templateID) {
        this.templateID = templateID;
    }

    /**
     * @return the identitySourceGuid
     */
    @GUIDValidator()
    @NullValidator
    public String getIdentitySourceGuid() {
        return identitySourceGuid;
    }

    /**
     * @param identitySourceGuid the identitySourceGuid to set
     */
    @GUIDValidator()
    @NullValidator
    public void setIdentitySourceGuid(String identitySourceGuid) {
        this.identitySourceGuid = identitySourceGuid;
    }

    /**
     * Check if this command is ready to be executed.
     *
     * @return Returns true when the identity source, principals and template are all set. False otherwise.
     */
    @Override
    protected boolean isReadyToCallExecute() {
        // Any one missing input makes the command not ready; an empty principal list still counts
        // as set.
        if ((identitySourceGuid == null) || (principalGUIDs == null)||(templateID==null)) {
            return false;
        }
        return true;
    }

}
