package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;

import java.util.Collection;

public interface AgentAccess extends DataObjectAccess<Agent> {
    static final String BEAN_NAME = "AgentAccess";

    /**
     * Searches for Agent object based on host name.
     * 
     * @param hostName
     *            host name to match
     * @return Agent object matching the given parameters
     * @throws DataNotFoundException
     *             If not found
     */
    Agent lookupByHostName (String hostName)
            throws DataNotFoundException;

    /**
     * Searches for Agent object(s) based on IP address, matching either the
     * primary address or an alternate.
     * 
     * @param ip
     *            IP address to match
     * @return Agent Object matching the given parameters
     * @throws DataNotFoundException
     *             If not found
     */
    Agent lookupByIPAddress (String ip)
            throws DataNotFoundException;

    /**
     * Searches for Agent object based primary IP address.
     * 
     * @param primaryIP
     *            primary IP address to match
     * @return Agent object matching the given parameters
     * @throws DataNotFoundException
     *             If not found
     */
    Agent lookupByPrimaryAddress (String primaryIP)
            throws DataNotFoundException;

    /**
     * Searches for Agent objects conforming to a particular Filter.
     * 
     * @param filter
     *            search filter
     * @return Collection of all Agent objects conforming to the Filter provided
     */
    @SuppressWarnings("unchecked")
    Collection<Agent> search (Filter filter);

    @SuppressWarnings("unchecked")
    Collection<Agent> searchByServerList (GUID serverListGUID);

    /**
     * Searches for Agent objects using a filter, a server list and a filter
     * value.
     * 
     * @param filterValue
     *            - search filter value
     */
    @SuppressWarnings("unchecked")
    Collection<Agent> search (Filter filter,
            GUID serverListGUID,
            String filterValue,
            int resultSet);

    @SuppressWarnings("unchecked")
    Collection<Agent> search (Filter filter,
            GUID serverListGUID,
            String filterValue,
            int resultSet,
            int offset,
            String sortField,
            String sortOrder);

    int count (Filter filter,
            GUID serverListGUID,
            String offset,
            String sortField);

    /**
     * Search for any agent associated with a particular Agent Group id.
     */
    @SuppressWarnings("unchecked")
    Collection<Agent> searchAgentsByGroupId (GUID agentGroupID);

    Agent lookupByHostId (GUID hostsGuid);

    @SuppressWarnings("unchecked")
    Collection<Agent> searchAgentsByProfileId(GUID guid);

    @SuppressWarnings("unchecked")
    Collection<Agent> searchAccessibleAgentsByGroups(
            Collection<GUID> groupGuids, Filter filter,
            GUID serverListGuid, String sortField, int rowCount, String sortOrder, String limit);

    /**
     * Counts the radius profiles of the Agents in the system.
     */
    int countRadiusProfiles();

    /**
     * This method will return true if the given radius profile guid is attached
     * to any agent.
     * 
     * @param guid
     *            radius profile guid
     */
    boolean isAgentAttachedToRadiusServer(GUID guid);

    int countRBAEnabledAgents();

    /**
     * Returns the total number of agent instances.
     * 
     * @return number of agent instances
     */

    int getAgentInstanceCount()
        throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException;

}
