package com.rsa.authmgr.admin.agentmgt;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to update the information for an existing agent.
 * <p>
 * The {@link #agentDTO} attribute must identify an existing
 * agent.
 */
public final class UpdateAgentCommand 
    extends TargetableCommand
    {     
     /**
     * generated serialVersionUID
     */     
    static final long serialVersionUID = 4598021962751715808L;

    /**
     * The agent DTO containing the information to be updated.
     */
    private AgentDTO agentDTO;

    /**
     * Create an empty command. Requires that {@link #setAgentDTO} is
     * called before {@link #execute} to update an agent.
     */
    public UpdateAgentCommand () {
        
    }
        
    /**
     * Create a command with the DTO containing the agent information
     * to be updated.
     * @param agentDTO The updated agent data.
     */
    public UpdateAgentCommand (AgentDTO agentDTO) {
        setAgentDTO(agentDTO);
    }
        
    /**
     * {@inheritDoc}
     */
    protected boolean isReadyToCallExecute () {
        return (    (this.agentDTO != null) 
                 && (this.agentDTO.getGuid() != null)
                 && (this.agentDTO.getHost() != null));
    }
    
    /**
     * {@inheritDoc}
     */
    protected boolean hasReturnResult () {
        return false;
    }
    
    /**
     * Get the agent DTO for the update operation. This
     * might be {@code null}.
     * @return The DTO that will be used by the next
     *         {@link #execute()} operation. DTO might
     *         be {@code null}.
     */
    public AgentDTO getAgentDTO () {
        return this.agentDTO;
    }
    
    /**
     * Set the agent DTO for the update operation. 
     * @param agentDTO The agent DTO with the data for update.
     */
    public void setAgentDTO (final AgentDTO agentDTO) {
        this.agentDTO = agentDTO;
    }
    
    /**
     * {@inheritDoc}
     */
    protected void performExecute ()
            throws InsufficientPrivilegeException,
                   ConcurrentUpdateException,
                   DataNotFoundException,
                   InvalidArgumentException,
                   DuplicateDataException,
                   ObjectInUseException {
        Executive.execute(this);
    }
    
    /**
     * {@inheritDoc}
     */
    protected void copyResult (final TargetableCommand command) {
        this.agentDTO = ((UpdateAgentCommand)command).agentDTO;
    }
    
    /**
     * {@inheritDoc}
     */
    public void reset () {
        this.agentDTO = null;
    }
                     
    /** 
     * Utility class to encapsulate the command execution logic.
     */
    private static final class Executive {

    protected Executive () {
    }

        /**
         * Update the existing agent.
         * @param command The AgentCommand.
         * @throws InsufficientPrivilegeException
         * @throws InvalidArgumentException 
         * @throws DataNotFoundException 
         * @throws ConcurrentUpdateException 
         * @throws DuplicateDataException 
         * @throws ObjectInUseException
         */
    public static void execute (
            UpdateAgentCommand command)
            throws InsufficientPrivilegeException,
                   ConcurrentUpdateException,
                   DataNotFoundException,
                   InvalidArgumentException,
                   DuplicateDataException,
                   ObjectInUseException {
        // Get the AgentLocator and AgentAdministration components
        AgentLocator agentLocator =
            (AgentLocator)ComponentUtils.getBean(strings[1]);
        AgentAdministration agentAdmin =
            (AgentAdministration) ComponentUtils.getBean(strings[0]);
        try {
            GUID guid = GUID.parse(command.agentDTO.getGuid());
            // Get the Agent object.
            Agent agent = agentLocator.lookup(guid);
            // We found the matching entry, so set the new fields and perform
            // the update.
            com.rsa.authmgr.internal.admin.agentmgt.dal.Agent agentUpdate =
                Converter.convertToDalObject(command.getAgentDTO(), agent);
            agentAdmin.update(agentUpdate);
            
        } catch (GUID.UnknownGUIDTypeException ex) {
            throw new InvalidArgumentException(ex.getMessage(), strings[2], null);
            
        } catch (com.rsa.common.InsufficientPrivilegeException ex) {
            throw new InsufficientPrivilegeException(ex);
            
        } catch (com.rsa.common.DataNotFoundException ex) {
            throw new DataNotFoundException(ex);

        } catch (com.rsa.common.ConcurrentUpdateException ex) {
            throw new ConcurrentUpdateException(ex);

        } catch (com.rsa.common.DuplicateDataException ex) {
            throw new DuplicateDataException(ex);
            
        } catch (com.rsa.common.InvalidArgumentException ex) {
            throw new InvalidArgumentException(ex);
           
        } catch (com.rsa.common.ObjectInUseException ex) {
            throw new ObjectInUseException(ex); 
            
        }
    }
        
    private static final String strings[];
    static {
        String[] result = new String[3];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\u0013';
        int pos = -1;
        while (true) {
            pos++;
            String decoded = decode(87, unmask(data.substring(pos, pos + chunk)));
            result[count++] = decoded;
            if ((pos += chunk) >= length) {
                break;
            }
            chunk = data.charAt(pos);
        }
        strings = result;
    }

    private static char[] unmask(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x32;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 126;
                    break;
                case 3:
                    mask = 81;
                    break;
                case 4:
                    mask = 88;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
  }
    
}
