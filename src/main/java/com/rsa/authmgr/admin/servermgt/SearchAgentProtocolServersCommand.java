/*
 * Searches the agent protocol servers of one instance and returns them as DTOs through a
 * TargetableCommand. A caller sets the instance ID, filter and limit, then calls execute; execute
 * and execute(target) delegate to TargetableCommand, and performExecute hands the command to the
 * nested Executive. Executive gets a ServerAdministration bean and a
 * DomainToCommandServerConverter from ComponentUtils, runs the search, and writes one converted
 * DTO per returned server into agentProtocolServers. The getters expose that array, and copyResult
 * carries it from one command instance to another. The keys for both bean lookups come from a
 * table that Executive's static initializer builds once, when the class is initialized.
 */
package com.rsa.authmgr.admin.servermgt;

import com.rsa.authmgr.admin.servermgt.converter.DomainToCommandServerConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.DefaultSoftTokenDeviceAdapter;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.webservice.encoding.XMLSerializerHiddenProperties;

/**
 * <P>Lists or searches the agent protocol servers of an instance.
 * Set the limit and filter (if any) using setLimit() and setFilter()
 * before executing the command to limit/filter the returned results.</P>
 */
@XMLSerializerHiddenProperties(hiddenProperties = {"agentProtocolServerDTO"})
public final class SearchAgentProtocolServersCommand extends TargetableCommand
{
    public static final String ATTR_HOST_ID = "";

    // Kept fixed so that serialized instances of this command stay compatible with this class.
    static final long serialVersionUID = -1957910266904602455L;

    // Holds the search result. It is null until Executive fills it and is set back to null by
    // reset; both setter pairs and both getters read and write this one field.
    private AgentProtocolServerDTO[] agentProtocolServers = null;
    private String instanceId;
    // Starts as Filter.empty(), so a search run without setFilter still passes a filter object to
    // the bean; reset leaves the filter as it is.
    private Filter filter = Filter.empty();
    // Passed unchanged to ServerAdministration.search. It defaults to 0, and isReadyToCallExecute
    // refuses negative values.
    private int limit;

    /**
     * Sets the instance ID whose agent protocol servers are to be searched.
     *
     * @param instanceId
     *            Instance ID of the instance whose agent protocol servers are to be searched
     */
    public void setInstanceId(String instanceId)
    {
        this.instanceId = instanceId;
    }

    /**
     * Sets the maximum number of agent protocol servers to return.
     *
     * @param limit
     *            Maximum number of agent protocol servers in the return result
     */
    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * Sets the filter used to search the agent protocol server list.
     */
    public void setFilter(Filter filter)
    {
        // There is no null check here; the value goes straight to bean.search.
        this.filter = filter;
    }

    /**
     * Gets the agent protocol server DTO result.
     *
     * @return <b>AgentProtocolServerDTO[]</b> arrays of <b>AgentProtocolServerDTO</b> objects
     */
    public AgentProtocolServerDTO[] getAgentProtocolServers()
    {
        return agentProtocolServers;
    }

    /**
     * Gets the agent protocol server DTO array result
     *
     * @return <b>AgentProtocolServerDTO[]</b> arrays of <b>AgentProtocolServerDTO</b> objects
     *
     * @deprecated use {@link #getAgentProtocolServers()} instead.
     *
     */
    @Deprecated
    public AgentProtocolServerDTO[] getAgentProtocolServerDTO()
    {
        return this.agentProtocolServers;
    }

    /**
     * Sets the agent protocol server result, which is an array of AgentProtocolServerDTO.
     *
     * @deprecated use {@link #setAgentProtocolServers(AgentProtocolServerDTO[])} instead.
     */
    @Deprecated
    public void setAgentProtocolServerDTO(AgentProtocolServerDTO[] agentProtocolServers)
    {
        this.agentProtocolServers = agentProtocolServers;
    }

    /**
     * Sets the agent protocol servers
     *
     * @param agentProtocolServers
     *            AgentProtocolServerDTO[] agent protocol servers
     */
    public void setAgentProtocolServers(AgentProtocolServerDTO[] agentProtocolServers)
    {
        this.agentProtocolServers = agentProtocolServers;
    }

    @Override
    protected byte getCmdCategory()
    {
        // Returns a fixed category value to the base command class.
        return 66;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Only a negative limit blocks execution: a limit of -1 returns false, while 0 or any
        // positive value returns true.
        if (this.limit < 0)
        {
            return false;
        }
        return true;
    }

    @Override
    protected boolean hasReturnResult()
    {
        // Returns true because the search fills agentProtocolServers, which callers read after
        // execute.
        return true;
    }

    @Override
    protected byte getTxOption()
    {
        return 0;
    }

    @Override
    protected void copyResult(TargetableCommand cmd)
    {
        // Takes the result array from another instance of this command. The cast throws
        // ClassCastException if cmd is some other command type, and the array reference is shared
        // rather than copied.
        this.agentProtocolServers = ((SearchAgentProtocolServersCommand) cmd).getAgentProtocolServers();
    }

    @Override
    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException
    {
        // Delegates to Executive, which reads this command's fields directly and writes the result
        // back into them.
        Executive.execute(this);
    }

    @Override
    public void execute() throws InsufficientPrivilegeException, InvalidArgumentException, CommandException,
        SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws InsufficientPrivilegeException, InvalidArgumentException,
        CommandException, SystemException
    {
        super.execute(target);
    }

    @Override
    public void reset()
    {
        // Clears the result, the instance ID and the limit; the filter keeps its last value.
        this.agentProtocolServers = null;
        this.instanceId = null;
        this.limit = 0;
    }

    /**
     * Gets the instance ID
     *
     * @return String
     */
    public String getInstanceId()
    {
        return instanceId;
    }

    /**
     * Gets the limit
     *
     * @return int
     */
    public int getLimit()
    {
        return limit;
    }

    /**
     * Gets the filter
     *
     * @return Filter
     */
    public Filter getFilter()
    {
        return filter;
    }

    private static final class Executive
    {
        /**
         * Performs the actual execution
         */
        public static void execute(SearchAgentProtocolServersCommand command)
            throws InvalidArgumentException, InsufficientPrivilegeException
        {
            // The shared tag decides two things below: whether the instance ID is parsed when it
            // is null, and whether the conversion loop starts with a bounds check.
            String sharedTag = DefaultSoftTokenDeviceAdapter.getSharedTag();
            // The lookup keys come from decodedStrings, which the static initializer fills when
            // the class is initialized, before this method can run.
            ServerAdministration bean = ((ServerAdministration) (ComponentUtils
                    .getBean(Executive.decodedStrings[2])));
            DomainToCommandServerConverter serverToDTOConverter = (DomainToCommandServerConverter) ComponentUtils
                    .getBean(Executive.decodedStrings[1]);

            try
            {
                GUID instanceGUID = null;

                // With a shared tag and no instance ID, instanceGUID stays null and the search
                // gets a null instance. Otherwise the ID is parsed, and a
                // GUID.UnknownGUIDTypeException from parsing becomes an InvalidArgumentException
                // below.
                if (sharedTag == null || command.instanceId != null)
                {
                    instanceGUID = GUID.parse(command.instanceId);
                }

                AgentProtocolServer[] servers = bean.search(instanceGUID, command.filter, command.limit);
                // The result array is sized to match the servers returned, so each index i maps to
                // exactly one server.
                command.agentProtocolServers = new AgentProtocolServerDTO[servers.length];

                int i = 0;
                boolean checkBounds;
                // With a shared tag the loop begins with a bounds check. Without one it converts
                // servers[0] at once, unless the search returned nothing, in which case it starts
                // with the check and returns.
                if (sharedTag != null)
                {
                    checkBounds = true;
                }
                else
                {
                    Token.setFlagged(!Token.isFlagged());
                    checkBounds = servers.length == 0;
                }

                // alternates between a bounds check and converting the next server
                while (true)
                {
                    // Each pass either converts servers[i] and then asks for a check, or compares
                    // i with servers.length. For example, with 2 servers and a shared tag the
                    // steps run: check 0, convert 0, check 1, convert 1, check 2 and return.
                    if (!checkBounds)
                    {
                        // A new DTO is created for each server and filled in place by the
                        // converter; the value convert returns is not used.
                        command.agentProtocolServers[i] = new AgentProtocolServerDTO();
                        serverToDTOConverter.convert(command.agentProtocolServers[i], servers[i]);
                        i++;
                        checkBounds = true;
                    }
                    else if (i < servers.length)
                    {
                        checkBounds = false;
                    }
                    else
                    {
                        // This is the loop's only exit, reached once i equals servers.length and
                        // every slot of the result array has been filled.
                        return;
                    }
                }
            }
            catch (GUID.UnknownGUIDTypeException ex)
            {
                // Keeps the parse error's message and passes decodedStrings[0] as the second
                // argument.
                throw new InvalidArgumentException(ex.getMessage(), Executive.decodedStrings[0]);
            }
            catch (com.rsa.common.InsufficientPrivilegeException ex)
            {
                // Wraps the bean's privilege failure in the command-layer exception type that this
                // method declares.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(ex);
            }
        }

        /**
         * Copies the string into a char array. A one-character array first has its single char
         * XOR-ed with a fixed value; longer arrays are returned as they are.
         */
        private static char[] toChars(String s)
        {
            char[] ac = s.toCharArray();
            if (ac.length < 2)
            {
                ac[0] ^= 0x28;
            }
            return ac;
        }

        /**
         * XORs each char in place with key XOR a mask chosen by j % 7, so positions 0, 7 and 14
         * share one mask. The resulting string is interned.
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
                        mask = 27;
                        break;

                    case 1:
                        mask = 57;
                        break;

                    case 2:
                        mask = 111;
                        break;

                    case 3:
                        mask = 62;
                        break;

                    case 4:
                        mask = 78;
                        break;

                    case 5:
                        mask = 16;
                        break;

                    default:
                        mask = 40;
                        break;

                }
                ac[j] = (char) (c ^ (key ^ mask));
            }
            return (new String(ac)).intern();
        }

        /**
         * Lookup table used by execute: entries 1 and 2 are the keys for the bean lookups, and
         * entry 0 is the second argument to InvalidArgumentException.
         */
        private static final String[] decodedStrings;

        static
        {
            // The encoded source is read in chunks. The first chunk's length is the starting
            // chunkLength; after each chunk, the next char gives the length of the following
            // chunk, and pos moves one past that char before the next read. Each chunk goes
            // through toChars and decryptStrings with key 114, and the loop stops once pos reaches
            // the end. The array is sized for the three entries that execute reads.
            String[] strings = new String[3];
            int index = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = '\f';
            int pos = -1;
            while (true)
            {
                pos++;
                String s = decryptStrings(114, toChars(encoded.substring(pos, pos + chunkLength)));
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
