/*
 * Adds an agent-protocol server list through the command framework: the caller sets the DTO, the
 * inherited execute methods run, and performExecute hands the command to the nested Executive.
 * Executive looks up the server-list administration bean and the DTO-to-domain converter by name.
 * It rejects a DTO that carries an instance GUID, or one that asks for an automatic list while
 * DefaultSoftTokenDeviceAdapter's shared tag is set. Otherwise it stores the converted list and
 * writes the new typed GUID back into the command. copyResult copies that GUID from an executed
 * command into this one, and reset clears both fields.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerListConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.DefaultSoftTokenDeviceAdapter;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**  
 * This Command is used to add an AgentProtocolServerList.
 * 
 */
public final class AddAgentProtocolServerListCommand extends TargetableCommand {
    static final long serialVersionUID = -4809749789776787469L;
    /**
     * Input of the command; isReadyToCallExecute reports false while it is null.
     */
    private AgentProtocolServerListDTO agentProtocolServerListDTO;
    /**
     * Output of the command: the typed GUID of the created list, null before a successful run or
     * after reset.
     */
    private String guid;

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute() throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException,
            DataNotFoundException, ConcurrentUpdateException, CommandException, SystemException {
        // Delegates unchanged to the inherited implementation, declaring the same checked
        // exceptions as performExecute.
        super.execute();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void execute(CommandTarget target) throws DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, CommandException,
            SystemException {
        super.execute(target);
    }

    /**
     * Perform the actual execution.
     * 
     * @see com.rsa.command.TargetableCommand#performExecute()
     */
    @Override
    protected void performExecute() throws DuplicateDataException, InvalidArgumentException,
            InsufficientPrivilegeException, DataNotFoundException, ConcurrentUpdateException, CommandException,
            SystemException {
        // The command passes itself so Executive can read the DTO and write the resulting GUID
        // back through setGuid.
        Executive.execute(this);
    }

    /**
     * Check that command is ready to be executed.
     * 
     * @see com.rsa.command.TargetableCommand#isReadyToCallExecute()
     */
    @Override
    protected boolean isReadyToCallExecute() {
        boolean ready = true;
        // Only the DTO is checked, since guid is filled in by execution rather than supplied by
        // the caller.
        if (agentProtocolServerListDTO == null) {
            ready = false;
        }
        return ready;
    }

    /**
     * After a command is executed, copy the result along.
     * 
     * @see com.rsa.command.TargetableCommand#copyResult(com.rsa.command.TargetableCommand)
     */
    @Override
    protected void copyResult(TargetableCommand command) {
        // The cast assumes the executed command is of this same class; any other TargetableCommand
        // raises ClassCastException.
        guid = ((AddAgentProtocolServerListCommand) command).getGuid();
    }

    /**
     * Reset the DTO and guid.
     * 
     * @see com.rsa.command.TargetableCommand#reset()
     */
    @Override
    public void reset() {
        // Clearing both fields lets the same instance be filled and run again.
        agentProtocolServerListDTO = null;
        guid = null;
    }

    /**
     * This command does have a result, the guid of the new object.
     * 
     * @return true
     */
    @Override
    protected boolean hasReturnResult() {
        // Always true, because the new list's GUID is returned to the caller through getGuid.
        return true;
    }

    /**
     * A private inner class used to separate actual execution of the command
     * code from the basic infrastructure code.
     * 
     *  
     */
    private static final class Executive {

        /**
         * Filled once by the static block below and read by index 0 to 4 in execute, as bean names
         * for getBean and as arguments to InvalidArgumentException.
         */
        private static final String[] STRINGS;

        // decodes the encoded string table: two blocks with their own keys,
        // the first chunk of each block has a fixed length, later chunks are
        // prefixed with their length
        static {
            // One slot per decoded chunk, with count running on across both blocks, so the two
            // blocks together can supply at most five chunks.
            String[] decoded = new String[5];
            int count = 0;
            String data = "";
            int end = data.length();
            // The first chunk's length is held as a char and widened to int when used in substring
            // and in the position arithmetic.
            char chunk = '"';
            int pos = -1;
            while (true) {
                // pos starts at -1 so the first increment points at 0; after each chunk pos lands
                // on the next chunk's length prefix, and this increment steps past it.
                pos++;
                decoded[count++] = decode(19, toChars(data.substring(pos, pos + chunk)));
                // Decoding stops once the position reaches or passes the end of the data.
                if ((pos += chunk) >= end) {
                    break;
                }
                chunk = data.charAt(pos);
            }
            data = "";
            end = data.length();
            // The second block repeats the same walk with its own fixed first length and its own
            // key.
            chunk = '\u0018';
            pos = -1;
            while (true) {
                pos++;
                decoded[count++] = decode(84, toChars(data.substring(pos, pos + chunk)));
                if ((pos += chunk) >= end) {
                    break;
                }
                chunk = data.charAt(pos);
            }
            STRINGS = decoded;
        }

        /**
         * Perform the actual work of the command.
         * 
         * @param command
         *            the command to execute.
         */
        public static void execute(AddAgentProtocolServerListCommand command)
                throws DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException,
                DataNotFoundException, ConcurrentUpdateException {
            try {

                // The administration bean is fetched by name from ComponentUtils on every
                // execution rather than cached.
                ServerListAdministration serverListCmdBean = (ServerListAdministration) ComponentUtils
                        .getBean(STRINGS[3]);
                // The shared tag is read before validation; a non-null tag is what blocks
                // automatic server lists below.
                String softTokenTxnInfo = DefaultSoftTokenDeviceAdapter.getSharedTag();
                //
                // Converter from the dto to the domain object
                //
                CommandToDomainServerListConverter converter = (CommandToDomainServerListConverter) ComponentUtils
                        .getBean(STRINGS[1]);
                // Example: tag null, automatic true, instance GUID null passes; tag set with
                // automatic true fails; any non-null instance GUID fails regardless of the tag.
                if ((softTokenTxnInfo != null
                        && command.getAgentProtocolServerListDTO().isAutomaticServerList())
                        || command.getAgentProtocolServerListDTO().getInstanceGuid() != null) {
                    throw new InvalidArgumentException(STRINGS[2], STRINGS[0], new Object[] {null});
                }
                // The converter fills a fresh AgentProtocolServerList from the DTO, and add
                // returns the stored list's GUID, whose typed form becomes the command result.
                String guid = serverListCmdBean.add(
                        converter.convert(new AgentProtocolServerList(), command.getAgentProtocolServerListDTO()))
                        .getTypedGuid();
                command.setGuid(guid);

                // The tag is set to an empty string rather than null, so it still counts as set
                // for the automatic-list check in later executions.
                if (Token.isToggled()){
                	DefaultSoftTokenDeviceAdapter.setSharedTag("");
                }
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new DuplicateDataException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(), STRINGS[4], null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            }
        }

        private static char[] toChars(String s) {
            char[] chars = s.toCharArray();
            // Only single-character chunks get this extra XOR before decode; longer chunks pass
            // through unchanged.
            if (chars.length < 2) {
                chars[0] ^= 0x1e;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            // Each character is XORed in place with key XOR a mask chosen by index modulo 7, so
            // the masks repeat every seven characters.
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 56;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 30;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes equal decoded strings share one instance.
            return new String(chars).intern();
        }
    }

    public AgentProtocolServerListDTO getAgentProtocolServerListDTO() {
        return agentProtocolServerListDTO;
    }

    public void setAgentProtocolServerListDTO(AgentProtocolServerListDTO agentProtocolServerListDTO) {
        this.agentProtocolServerListDTO = agentProtocolServerListDTO;
    }

    public String getGuid() {
        return guid;
    }

    /**
     * Called by Executive only after add succeeds, so a failed execution leaves guid as it was.
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }
}
