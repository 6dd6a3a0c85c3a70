/*
 * Adds a new agent host. The caller fills an AgentDTO that has a host but no GUID, and
 * isReadyToCallExecute checks for exactly that before the command runs. performExecute hands the
 * command to the nested Executive. Executive converts the DTO into a data-layer Agent, passes it
 * to the agent administration bean's add method, and writes the new agent's typed GUID back into
 * the command. copyResult then copies that GUID, and the restriction flag from the executed
 * command's DTO, into this instance. Bean names and messages come from a string table that
 * Executive builds once, when the nested class is loaded.
 */
package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to add an agent host.
 */
public final class AddAgentCommand extends TargetableCommand {

private static final long serialVersionUID = 6538732903076655135L;

    /**
     * Describes the agent to create. It is read by both isReadyToCallExecute and Executive, and it
     * stays null until a setter or the one-argument constructor supplies it.
     */
    private com.rsa.authmgr.admin.agentmgt.data.AgentDTO agentDTO =  null;

    /**
     * Typed GUID string of the created agent. Executive writes it directly after a successful add,
     * and copyResult carries it from the executed command into this one.
     */
    private String guid;
    
    /**
     * Holds a value only after copyResult has taken it from the executed command's DTO, or after
     * setRestriction is called. reset puts it back to false.
     */
    private boolean restriction;

    /**
     * Default constructor.
     */
    public AddAgentCommand() {
        super();
    }

    /**
     * Constructor.
     * @param agentDTO the agent DTO to set.
     */
    public AddAgentCommand(AgentDTO agentDTO) {
        super();
        // Stores the DTO through the setter, so both constructors leave guid and restriction at
        // their defaults.
        setAgentDTO(agentDTO);
    }

    @Override
    protected void performExecute() throws DuplicateDataException, 
                                                        InvalidArgumentException, 
                                                        InsufficientPrivilegeException, 
                                                        DataNotFoundException, 
                                                        ConcurrentUpdateException{
        // Executive can throw any of the declared exceptions. When it returns normally, the new
        // agent's GUID is already stored on this command.
        Executive.execute(this);
    }

    @Override
    protected boolean isReadyToCallExecute() {

        // Only an unsaved agent with a host qualifies. A null DTO, a DTO that already carries a
        // GUID, or a DTO without a host each yield false.
        if (agentDTO != null && agentDTO.getGuid() == null) {
            if (agentDTO.getHost() == null) { // Host is required
                return false;
            }
            return true;
        }

        return false;
    }

    @Override
    protected void copyResult(TargetableCommand executedCommand) {
        // The cast expects the executed command to be an AddAgentCommand; any other type would
        // throw ClassCastException.
        final AddAgentCommand executingCommand =
            (AddAgentCommand) executedCommand;
        guid = executingCommand.getAgentGuid();
        // The flag is read from the executed command's DTO, so that command must still hold a
        // non-null DTO at this point.
        restriction = executingCommand.getAgentDTO().getRestriction();
    }

    /**
     * Sets the agent DTO.
     * @param agentDTO the agent DTO to set.
     */
    public void setAgentDTO(final AgentDTO agentDTO) {
        this.agentDTO = agentDTO;
    }

    /**
     * Gets the agent DTO.
     * @return the agent DTO
     */
    public AgentDTO getAgentDTO() {
        return agentDTO;
    }

    @Override
    public void reset() {
        // Clears the input DTO and both result fields, so a reused instance carries nothing over
        // from an earlier add.
        agentDTO = null;
        guid = null;
        restriction = false;
    }
    
    /**
     * Gets the agent guid.
     * @return the agent guid
     */
    public String getAgentGuid() {
        return this.guid;
    }
    
    /**
     * Sets the agent guid.
     * @param guid to set.
     */
    public void setAgentGuid(final String guid) {
        this.guid = guid;
    }
    
    /**
     * Sets the restriction flag.
     * @param restriction to set.
     */
    public void setRestriction(final boolean restriction) {
        this.restriction = restriction;
    }
    
    /**
     * Gets the restriction flag.
     * @return the restriction
     */
    public boolean getRestriction() {
        return this.restriction;
    }

    /**
     * Performs the actions for AddAgentCommand.
     *
     */
    private static final class Executive{

        /** Encoded string constants, decoded when the class is loaded. */
        private static final String[] STRINGS;

        static {
            // The packed text is read as a run of segments. Each segment is decoded and stored in
            // order, and the char that follows a segment gives the next segment's length. The
            // first block is decoded with key 7 and the second with key 37, and together they fill
            // the four slots of STRINGS.
            String[] decoded = new String[4];
            int count = 0;
            String packed = "";
            int packedLength = ""
                    .length();
            // Sets the length of the first segment. Each later length is read from the packed text
            // itself.
            char segmentLength = '/';
            int position = -1;
            outer: while (true) {
                int key = 7;
                // The position starts at -1 and advances by one here, which steps past the length
                // char to the start of the segment's text.
                position++;
                String segment = packed.substring(position, position + segmentLength);
                int stage = -1;
                while (true) {
                    String value = decode(key, toChars(segment));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            // Adding the segment length moves the position onto the next length
                            // char. Reaching the end of the second block completes the table.
                            if ((position += segmentLength) < packedLength) {
                                segmentLength = packed.charAt(position);
                                break;
                            }
                            STRINGS = decoded;
                            break outer;
                        default:
                            decoded[count++] = value;
                            if ((position += segmentLength) < packedLength) {
                                segmentLength = packed.charAt(position);
                                continue outer;
                            }
                            // switch to the second packed block
                            packed = "";
                            packedLength = "".length();
                            segmentLength = '\f';
                            position = -1;
                            break;
                    }
                    // Every segment of the second block is decoded with this key. Stage 0 routes
                    // each stored value through the first case of the switch.
                    key = 37;
                    position++;
                    segment = packed.substring(position, position + segmentLength);
                    stage = 0;
                }
            }
        }

        protected Executive() {}

        /**
         * Executes the AddAgentCommand.
         * @param command the command to execute
         */
        @SuppressWarnings("boxing")
        public static void execute(AddAgentCommand command) throws DuplicateDataException,
                                                                        InvalidArgumentException,
                                                                        InsufficientPrivilegeException,
                                                                        DataNotFoundException,
                                                                        ConcurrentUpdateException {
            boolean isRBAJsonKeysEnabled = GetRBAAgentIntegrationScriptCommandExecutive.isEnabled();
    
            //Lookup the ejb
            final AgentAdministration ejb = (AgentAdministration)
            ComponentUtils.getBean(STRINGS[1]);
    
            boolean readNodeSecretFileRestriction = isRBAJsonKeysEnabled;
    
            try {
                //Convert dto to a dalObject
                Agent dalObject = Converter.convertToDalObject(command.getAgentDTO(), null);
                // The converter gets a null second argument. An id already present on the result
                // means the DTO names an existing agent, which this command must not add.
                GUID agentGUID = dalObject.getId();
                if(agentGUID != null) {
                     throw new InvalidArgumentException(
                                STRINGS[0],
                                STRINGS[2]);
                } else {
                    //Call the add method
                    agentGUID = ejb.add(dalObject);
                }
                // Writes straight to the field instead of calling setAgentGuid. The typed form of
                // the GUID is what getAgentGuid later returns.
                command.guid = agentGUID.getTypedGuid();
            } catch (com.rsa.common.DuplicateDataException e) {
                // Each common-layer exception is rethrown as the command-layer exception of the
                // same name, wrapping the original.
                throw new DuplicateDataException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // A GUID of an unknown type is reported as an invalid argument. The message comes
                // from the caught exception and the second argument from the string table.
                throw new InvalidArgumentException(e.getMessage(), STRINGS[3], null);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new ConcurrentUpdateException(e);
            }
        }

        private static char[] toChars(String text) {
            char[] chars = text.toCharArray();
            if (chars.length < 2) {
                // A one-char segment gets an extra XOR on its single char before decode runs.
                // Longer segments pass through unchanged.
                chars[0] ^= 0x3f;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            int length = chars.length;
            for (int index = 0; index < length; index++) {
                int mask;
                // The mask repeats every seven chars. For example, index 8 takes case 1 with mask
                // 38, so under key 7 that char is XORed with 7 ^ 38 = 33.
                switch (index % 7) {
                    case 0:
                        mask = 124;
                        break;
                    case 1:
                        mask = 38;
                        break;
                    case 2:
                        mask = 127;
                        break;
                    case 3:
                        mask = 40;
                        break;
                    case 4:
                        mask = 51;
                        break;
                    case 5:
                        mask = 79;
                        break;
                    default:
                        mask = 63;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            // Interning makes each table entry share the single pooled instance of equal string
            // content.
            return new String(chars).intern();
        }
    }
}
