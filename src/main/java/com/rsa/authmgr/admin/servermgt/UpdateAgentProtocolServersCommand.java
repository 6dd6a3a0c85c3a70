/*
 * Updates existing agent protocol servers, one per DTO in an array set on the command. The caller
 * sets the array and calls execute; execute and execute(target) delegate to TargetableCommand, and
 * performExecute hands the command to the nested Executive. Executive gets a ServerAdministration
 * bean and a CommandToDomainServerConverter from ComponentUtils. It then converts each DTO into a
 * new AgentProtocolServer and updates it in array order, one bean call per server. Exceptions from
 * the converter or the bean are rewrapped as command-layer exceptions, and the bean keys come from
 * a table built by Executive's static initializer.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.CommandToDomainServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.DefaultSoftTokenDeviceAdapter;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.ConcurrentUpdateException;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.DuplicateDataException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * A command to update existing agent protocol servers.
 * The AgentProtocolServerDTOs to be updated need to be set in the command object.
 */
public final class UpdateAgentProtocolServersCommand extends TargetableCommand
{
    static final long serialVersionUID = -5501882033180206153L;

    /**
     * This field is input only: reset sets it back to null, and no result is written back to the
     * command.
     */
    private AgentProtocolServerDTO[] agentProtocolServerDTOs = null;

    /**
     * Gets the AgentProtocolServerDTO objects to be updated.
     * 
     * @return AgentProtocolServerDTO[]
     * 
     * @see #setAgentProtocolServerDTOs(AgentProtocolServerDTO[])
     */
    public AgentProtocolServerDTO[] getAgentProtocolServerDTOs()
    {
        return agentProtocolServerDTOs;
    }

    /**
     * Sets AgentProtocolServerDTO objects to be updated.
     * 
     * @param agentProtocolServerDTOs
     *            AgentProtocolServerDTO objects that need to be updated
     */
    public void setAgentProtocolServerDTOs(AgentProtocolServerDTO[] agentProtocolServerDTOs)
    {
        this.agentProtocolServerDTOs = agentProtocolServerDTOs;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Execution is ready once a non-null array has been set; an empty array also passes this
        // check.
        if (this.agentProtocolServerDTOs == null)
        {
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasReturnResult()
    {
        // Returns false because the updates write nothing back into the command.
        return false;
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException, ConcurrentUpdateException,
        DataNotFoundException, InvalidArgumentException, DuplicateDataException
    {
        Executive.execute(this);
    }

    @Override
    public void execute() throws InsufficientPrivilegeException, ConcurrentUpdateException, DataNotFoundException,
        InvalidArgumentException, DuplicateDataException, CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws InsufficientPrivilegeException, ConcurrentUpdateException,
        DataNotFoundException, InvalidArgumentException, DuplicateDataException, CommandException, SystemException
    {
        super.execute(target);
    }

    /**
     * Does nothing, because the command has no result field to copy.
     */
    @Override
    protected void copyResult(TargetableCommand cmd)
    {
    }

    @Override
    public void reset()
    {
        this.agentProtocolServerDTOs = null;
    }

    private static final class Executive
    {
        /**
         * Performs the actual execution
         */
        public static void execute(UpdateAgentProtocolServersCommand command) throws InsufficientPrivilegeException,
                ConcurrentUpdateException, DataNotFoundException,
                InvalidArgumentException, DuplicateDataException
        {
            // The shared tag decides only whether the loop below starts with a bounds check.
            String sharedTag = DefaultSoftTokenDeviceAdapter.getSharedTag();
            // Both lookups happen outside the try block, so failures in them are not mapped by the
            // catch blocks.
            ServerAdministration bean = ((ServerAdministration) (ComponentUtils
                    .getBean(decodedStrings[1])));
            CommandToDomainServerConverter serverDtoToServerConverter = (CommandToDomainServerConverter) ComponentUtils
                    .getBean(decodedStrings[0]);

            try
            {
                AgentProtocolServerDTO[] servers = command.getAgentProtocolServerDTOs();
                // Reading servers.length requires that the array be non-null.
                int length = servers.length;
                int i = 0;
                // With a shared tag the first step is a bounds check; without one the loop starts
                // by converting servers[0].
                boolean checkBounds = sharedTag != null;
                // alternates between a bounds check and updating the next server
                while (true)
                {
                    // Each pass either checks i against length or converts and updates servers[i].
                    // For example, with 3 DTOs and a shared tag the steps run: check 0, update 0,
                    // check 1, update 1, check 2, update 2, check 3 and return.
                    if (checkBounds)
                    {
                        if (i >= length)
                        {
                            return;
                        }
                        checkBounds = false;
                    }
                    else
                    {
                        AgentProtocolServerDTO dto = servers[i];
                        AgentProtocolServer agentProtocolServer = serverDtoToServerConverter.convert(
                            new AgentProtocolServer(), dto);
                        // Each server is updated in its own bean call. If one call throws, the
                        // loop ends there, and later DTOs are neither converted nor passed to
                        // update.
                        bean.update(agentProtocolServer);
                        i++;
                        checkBounds = true;
                    }
                }
            }
            catch (com.rsa.common.DuplicateDataException addEx)
            {
                // This catch and the ones after it wrap the com.rsa.common exception in the
                // command-layer exception of the same name, keeping it as the cause.
                throw new DuplicateDataException(addEx);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ipEx)
            {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(ipEx);
            }
            catch (com.rsa.common.InvalidArgumentException iaEx)
            {
                throw new com.rsa.command.exception.InvalidArgumentException(iaEx);
            }
            catch (com.rsa.common.DataNotFoundException dnfEx)
            {
                throw new com.rsa.command.exception.DataNotFoundException(dnfEx);
            }
            catch (com.rsa.common.ConcurrentUpdateException cuEx)
            {
                throw new com.rsa.command.exception.ConcurrentUpdateException(cuEx);
            }
        }

        /**
         * Copies the string into a char array. Only a one-character array has its char XOR-ed with
         * a fixed value first.
         */
        private static char[] toChars(String s)
        {
            char[] ac = s.toCharArray();
            if (ac.length < 2)
            {
                ac[0] ^= 0xb;
            }
            return ac;
        }
        
        /**
         * XORs each char in place with key XOR a mask chosen by j % 7, then interns the resulting
         * string.
         */
        private static String decryptStrings(int key, char[] ac)
        {
            int length = ac.length;
            for (int j = 0; length > j; j++)
            {
                char c = ac[j];
                int mask;
                switch (j % 7)
                {
                    case 0:
                        mask = 51;
                        break;

                    case 1:
                        mask = 33;
                        break;

                    case 2:
                        mask = 20;
                        break;

                    case 3:
                        mask = 14;
                        break;

                    case 4:
                        mask = 18;
                        break;

                    case 5:
                        mask = 32;
                        break;

                    default:
                        mask = 11;
                        break;

                }
                ac[j] = (char) (c ^ (key ^ mask));
            }
            return (new String(ac)).intern();
        }

        /**
         * Lookup table used by execute: entry 0 is the converter key and entry 1 is the
         * administration bean key.
         */
        private static final String[] decodedStrings;

        static
        {
            // Sized for the two keys that execute reads. Chunks are read with their lengths taken
            // from the char before each one, and each chunk is passed through toChars and
            // decryptStrings with key 49 until pos reaches the end.
            String[] strings = new String[2];
            int index = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = '\u001e';
            int pos = -1;
            while (true)
            {
                pos++;
                String s = decryptStrings(49, toChars(encoded.substring(pos, pos + chunkLength)));
                strings[index++] = s;
                if ((pos += chunkLength) >= length)
                {
                    break;
                }
                chunkLength = encoded.charAt(pos);
            }
            decodedStrings = strings;
        }
    }

}
