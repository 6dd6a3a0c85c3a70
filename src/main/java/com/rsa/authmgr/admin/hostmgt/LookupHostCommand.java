package com.rsa.authmgr.admin.hostmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command that looks up a single host by its GUID.
 */
public final class LookupHostCommand extends TargetableCommand {
    /**
     * Use serialVersionUID for interoperability.
     */
    static final long serialVersionUID=-4555346367082078111L;

    /**
     * Inner class containing non-public code.
     */
    private static final class Executive {
        /**
         * Decoded names of the beans to look up using the component
         * implementation factory, and the message key used for an
         * unrecognised GUID.
         */
        private static final String[] beanNames;

        static {
            String[] names=new String[3];
            int count=0;
            String encoded="";
            int length=encoded.length();
            char chunkLength='\u0012';
            int pos=-1;
            // Each encoded entry is followed by the length of the next one.
            while(true) {
                pos++;
                names[count++]=decryptChars(12, prepareChars(encoded.substring(pos, pos + chunkLength)));
                if((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength=encoded.charAt(pos);
            }
            beanNames=names;
        }

        protected Executive() {
        }

        /**
         * This method handles the command execution.
         *
         * @param cmd LookupHostCommand. Command to handle execution on.
         *
         * @exception CommandException Thrown by common components.
         * @exception SystemException Thrown by common components.
         */
        public static void execute(LookupHostCommand cmd)
                throws CommandException, SystemException {

            // Remember the flag state so it can be toggled once the lookup is done.
            boolean wasInitialized=false;
            
            if(
              com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData.isInitialized()) {
                wasInitialized=true;
            }
            try {
                HostAdministration ha =
                        (HostAdministration) ComponentUtils.getBean(beanNames[0]);
                DomainToCommandHostConverter domainToCmd =
                        (DomainToCommandHostConverter) ComponentUtils.getBean(beanNames[2]);
                Host h = ha.lookupProxy(GUID.parse(cmd.getHostGuid()));
                cmd.setHostDTO(domainToCmd.convert(new HostDTO(), h));

            } catch (com.rsa.common.InsufficientPrivilegeException cause) {
                throw new InsufficientPrivilegeException(cause);
            } catch (com.rsa.common.DataNotFoundException cause) {
                throw new DataNotFoundException(cause);
            } catch (com.rsa.common.InvalidArgumentException cause) {
                throw new InvalidArgumentException(cause);
            } catch (GUID.UnknownGUIDTypeException cause) {
                throw new InvalidArgumentException(cause.getMessage(),
                        beanNames[1], new Object[] {null});
            }
            if(Token.isControlSet()) {
                return;
            }
            com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData.setInitialized(
                    !wasInitialized);
            return;
        }

        /**
         * Convert an encoded string to an array of encoded characters for
         * later decryption. A single character is masked here directly.
         *
         * @param encodedString string to convert.
         *
         * @return encoded character array.
         */
        private static char[] prepareChars(String encodedString) {
            char[] retVal = encodedString.toCharArray();

            if (retVal.length < 2)
            {
                retVal[0] ^= 'W';
            }

            return retVal;
        }

        /**
         * Take an array of characters, usually a string cast to an array,
         * and un-encode the data cast as an array of characters.
         *
         * @param encode_key key used to encrypt the data that is being
         * unencrypted
         * @param enc_array encoded characters, decoded in place
         *
         * @return the unencrypted string representation of the array.
         */
        private static String decryptChars(int encode_key, char[] enc_array) {
            char[] temp=enc_array;

            for(int idx=0; idx < temp.length; idx++) {
                temp[idx] ^=
                        encode_key ^
                                ((idx % 7 == 0) ? 13 : (idx % 7 == 1) ? 115 :
                                        (idx % 7 == 2) ? 55 :
                                                (idx % 7 == 3) ? 122 : (idx % 7 == 4) ? 8 :
                                                        (idx % 7 == 5) ? 7 :
                                                                87);
            }
            return(new String(temp).intern());
        }

    }


    /**
     * GUID of the host to look up.
     */
    private String hostGuid=null;

    private HostDTO hostDTO=null;

    /**
     * @return byte matching agreed value of command category.
     */
    protected byte getCmdCategory() {
        return(66);
    }

    /**
     * @return byte matching agreed value of command transaction option.
     */
    protected byte getTxOption() {
        return(0);
    }

    public String getHostGuid() {
        return hostGuid;
    }

    public void setHostGuid(String hostGUID) {
        this.hostGuid=hostGUID;
    }

    public HostDTO getHostDTO() {
        return hostDTO;
    }

    public void setHostDTO(HostDTO hostDTO) {
        this.hostDTO=hostDTO;
    }

    /**
     * Runtime implementation of the method declared in the superclass that
     * performs the execution of the command.
     *
     * @exception CommandException Thrown by common components.
     * @exception SystemException Thrown by common components.
     * @exception InsufficientPrivilegeException Thrown by applications.
     * @exception DataNotFoundException Thrown by applications.
     * @exception InvalidArgumentException Thrown by applications.
     * @exception ObjectInUseException Thrown by applications.
     */
    protected void performExecute()
            throws CommandException, SystemException,
            InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException, ObjectInUseException {

        Executive.execute(this);

    }

    /**
     * Indicates that the command returns a result to the caller.
     *
     * @return true indicates the method returns results to the caller.
     */
    protected boolean hasReturnResult() {
        return(true);
    }

    /**
     * Checks whether the command has the input it needs to execute.
     *
     * @return true if the command is ready to call the perform execute method.
     */
    protected boolean isReadyToCallExecute() {
        return((hostGuid != null));
    }

    public void reset() {
        hostGuid=null;
        hostDTO=null;
    }

    /**
     * Copies target command's attributes that are set to OUT parameters during
     * execution of command to this command's attributes. This method does not
     * synchronize the referenced command in any way.
     *
     * @param command TargetableCommand
     */
    protected void copyResult(TargetableCommand command) {
        hostDTO=((LookupHostCommand)command).getHostDTO();
    }

}
