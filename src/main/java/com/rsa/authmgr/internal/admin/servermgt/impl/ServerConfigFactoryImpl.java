package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.ServerAdministration;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigFactory;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigGenerationException;
import com.rsa.authmgr.internal.admin.servermgt.ServerConfigHelper;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * Default implementation of the ServerConfigFactory interface.
 * {@link #setServerAdmin(ServerAdministration)} and
 * {@link #setRegistrationService(RegistrationService)} are used to
 * directly inject the dependencies.
 *
 * The instance and server lookups are executed as system.
 * Failures are written to the system audit log.
 */
public final class ServerConfigFactoryImpl implements ServerConfigFactory
{
    private static AuditLog auditLog;
    private static TraceLog traceLog;

    private static AuditLog systemAuditLog;
    private static boolean testMode = false;

    private ServerConfigHelper configHelper;
    protected ServerAdministration serverAdmin; 
    protected RegistrationService registrationService;
    private SecureRandom random;
    
    static final int MAX_REPLICAS = 11;

    static
    {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char size = '\u0007';
        int offset = -1;
        setTestMode(false);
        outer:
        while (true)
        {
            int key = 35;
            offset++;
            String chunk = encoded.substring(offset, offset + size);
            int state = -1;
            while (true)
            {
                String value = decodeString(key, prepareChars(chunk));
                switch (state)
                {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += size) < length)
                        {
                            size = encoded.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        auditLog = AuditLogFactory.getLog(ServerConfigFactoryImpl.class);
                        traceLog = TraceLog.getTraceLogger(ServerConfigFactoryImpl.class);
                        systemAuditLog = AuditLogFactory.getLog(ServerConfigFactoryImpl.class);
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += size) < length)
                        {
                            size = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "";
                        length = encoded.length();
                        size = '$';
                        offset = -1;
                        break;
                }
                key = 114;
                offset++;
                chunk = encoded.substring(offset, offset + size);
                state = 0;
            }
        }
    }

    public void setRandom(SecureRandom random)
    {
        this.random = random;
    }

    public ServerConfigHelper getServerConfigHelper()
    {
        return configHelper;
    }

    public void setServerConfigHelper(ServerConfigHelper configHelper)
    {
        this.configHelper = configHelper;
    }

    /**
     * {@inheritDoc}
     * @throws DataNotFoundException if the configuration data cannot be found
     */
    @Override
    public ServerConfig buildDefaultServerConfig() throws ServerConfigGenerationException, DataNotFoundException
    {
        ServerConfig config;

        config = setConfigParameters(configHelper.lookupConfigData());

        setServerData(config);

        return config;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ServerConfig buildServerConfig(ServerConfiguration serverConfiguration) throws ServerConfigGenerationException
    {
        ServerConfig serverConfig;

        serverConfig = setConfigParameters(serverConfiguration);
        serverConfig.setMaxRetries(serverConfiguration.getNumberOfRetries());
        serverConfig.setTimeBetweenRetries(serverConfiguration.getTimeBetweenRetries());

        setServerData(serverConfig);

        return serverConfig;
    }

    /**
     * A convenience method for setting the props from a ServerConfiguration
     * into the ServerConfig DTO.
     * 
     * @param serverConfiguration The data to use
     * @return The ServerConfig to update
     */
    private ServerConfig setConfigParameters(ServerConfiguration serverConfiguration)
    {
        ServerConfig serverConfig = new ServerConfig(serverConfiguration.getAuthenticationServiceName(),
                                serverConfiguration.getAuthenticationServicePort(),
                                serverConfiguration.getOfflineAuthenticationDownloadServiceName(),
                                serverConfiguration.getOfflineAuthenticationDownloadServicePort());

        serverConfig.setAdminServiceName(serverConfiguration.getAgentAutoRegistrationServiceName());
        serverConfig.setAdminServicePort(serverConfiguration.getAgentAutoRegistrationServicePort());
        serverConfig.setAdminProtocol(serverConfiguration.getAgentAutoRegistrationServiceProtocol());
        serverConfig.setServiceProtocol(serverConfiguration.getAuthenticationServiceProtocol());

        return serverConfig;
    }

    /**
     * Fills in the primary server and the replica list. When there are more than
     * MAX_REPLICAS servers, one randomly chosen address of each of the first
     * MAX_REPLICAS instances that have one is used and the list is topped up with the remaining addresses.
     *
     * @param config  SDConf
     * @throws ServerConfigGenerationException 
     */
    void setServerData(ServerConfig config) throws ServerConfigGenerationException
    {
        LinkedList<AgentProtocolServer> aliveServers = new LinkedList<AgentProtocolServer>();
        List<Instance> registeredServers = new LinkedList<Instance>();
        Map<String, AgentProtocolServer[]> serverInstances;
        AgentProtocolServer firstServer;

        AgentProtocolServer[] primaryHolder = new AgentProtocolServer[1];
        primaryHolder[0] = null;
        Collection<AgentProtocolServer> oldestServers;

        serverInstances = loadServerInstances(registeredServers, primaryHolder, aliveServers);

        if (aliveServers.size() <= MAX_REPLICAS)
        {
            oldestServers = aliveServers;
        }
        else
        {
            oldestServers = new LinkedList<AgentProtocolServer>();
            List<AgentProtocolServer> secondaryServers = new LinkedList<AgentProtocolServer>();

            Iterator<Instance> instanceIterator = registeredServers.listIterator();

            for (int oldestServerNumber = 0;
                 oldestServerNumber < registeredServers.size() && oldestServerNumber < MAX_REPLICAS;
                 oldestServerNumber++)
            {
                Instance oldestLiveServer = instanceIterator.next();

                AgentProtocolServer[] firstServersServiceAddresses =
                    serverInstances.get(oldestLiveServer.getGuid().getId());

                if (firstServersServiceAddresses.length == 1)
                {
                    oldestServers.add(firstServersServiceAddresses[0]);
                }
                else if (firstServersServiceAddresses.length > 1)
                {
                    int selected = randomBetweenOneAnd(firstServersServiceAddresses.length);
                    if (selected > firstServersServiceAddresses.length)
                    {
                        selected = firstServersServiceAddresses.length;
                    }
                    int selectedIndex = selected - 1;

                    // the selected address becomes a replica, the others are kept as candidates
                    for (int i = 0; i < firstServersServiceAddresses.length; i++)
                    {
                        if (i == selectedIndex)
                            oldestServers.add(firstServersServiceAddresses[selectedIndex]);
                        else
                            secondaryServers.add(firstServersServiceAddresses[i]);
                    }
                }
            }

            ListIterator<AgentProtocolServer> iterator = secondaryServers.listIterator();

            while (oldestServers.size() < MAX_REPLICAS && iterator.hasNext())
            {
                AgentProtocolServer server = iterator.next();
                iterator.remove();
                oldestServers.add(server);
            }
        }

        firstServer = findPrimaryServer(primaryHolder, serverInstances);

        config.setMaster(firstServer.getHost().getPrimaryIpAddress());
        config.setPrimary(firstServer.getHost().getPrimaryIpAddress());
        config.setThisAddress(firstServer.getHost().getPrimaryIpAddress());

        config.setMasterName(firstServer.getHost().getName());
        config.setPrimaryName(firstServer.getHost().getName());
        config.setThisServerName(firstServer.getHost().getName());

        config.setReplicaList(getReplicaAddresses(oldestServers));
        config.setReplicaCount(registeredServers.size());
        config.setReplicaSerialNumber((int)Calendar.getInstance().getTime().getTime());

        setDataForFailoverDatFile(config, firstServer, oldestServers);
    }

    private void setDataForFailoverDatFile(ServerConfig serverConfig, AgentProtocolServer primServer,
                                           Collection<AgentProtocolServer> secondaryServers)
    {
        List<AgentProtocolServer> replicaAgentList = getReplicaServers(primServer,secondaryServers);

        serverConfig.setPrimarAgentProtocolServers(primServer);
        serverConfig.setReplicaAgentProtocolServers(replicaAgentList);
    }

    private List<AgentProtocolServer> getReplicaServers(AgentProtocolServer primServer,
                                          Collection<AgentProtocolServer> agentAuthenticationServerList)
    {
        List<AgentProtocolServer> replicaServerList = new ArrayList<AgentProtocolServer>();

        for (AgentProtocolServer server : agentAuthenticationServerList) {
            if(!server.getId().equals(primServer.getId())) {
                replicaServerList.add(server);
            }
        }

        return replicaServerList;
    }

    private AgentProtocolServer findPrimaryServer(AgentProtocolServer[] serviceAddresses, Map<String, AgentProtocolServer[]> servers) throws ServerConfigGenerationException
    {
        AgentProtocolServer primary = serviceAddresses[0];

        if (primary == null && servers.size() > 0)
        {
            // no server is flagged as primary, fall back to the first server of an instance
            primary = (servers.entrySet().iterator().next()).getValue()[0];

            systemAuditLog.logSystemEvent(AMSystemActionKey.SDCONF_GENERATE_FAILURE,Result.WARN,
                                          AMReasonKey.AM_APS_SYNCH_DID_NOT_FIND_PRIMARY);
        }

        if(primary == null)
        {
            systemAuditLog.logSystemEvent(AMSystemActionKey.SDCONF_GENERATE_FAILURE,Result.FAIL,
                                          AMReasonKey.AM_APS_SYNCH_DID_NOT_FIND_PRIMARY);

            throw new ServerConfigGenerationException(messages[1],                    messages[2]);
        }

        return primary;
    }

    /**
     * This method produces a random number between 1 and the size of the serviceAddresses array
     *
     * @param max int
     * @return int value between 1 and size of serviceAddresses array
     */
    private int randomBetweenOneAnd(int max)
    {
        return Math.abs(random.nextInt()) % max + 1;
    }

    /*
     * Builds the replica address list: each server's primary address followed by all of its
     * alias addresses, padded with filler entries up to three alias slots per server.
     */
    private String[] getReplicaAddresses(Collection<AgentProtocolServer> servers)
    {
        Collection<String> addresses = new ArrayList<String>();

        for (AgentProtocolServer server : servers)
        {
            addresses.add(server.getHost().getPrimaryIpAddress());

            Collection aliases = server.getAliasIpAddresses();

            int j = 3;

            for (Iterator iterator = aliases.iterator(); iterator.hasNext();)
            {
                addresses.add((String) iterator.next());
                j--;
            }

            int l = 0;

            while (l < j) 
            {
                addresses.add(messages[0]);
                l++;
            }
        }

        return (String[])addresses.toArray(new String[addresses.size()]);
    }

    /*
     * This method will load the server instances and their associated servers. All of these objects are
     * loaded right here in this method so that they only have to be looked up once.
     *
     * @param registeredServers A list that will be modified to contain the registered server instances.
     * @param servers A one-element array that receives the server whose host is flagged as primary.
     * @param aliveServers A list that will be modified to contain all servers of all instances.
     * @return A Mapping of Instance GUID to all servers associated with that instance.
     */
    Map<String, AgentProtocolServer[]> loadServerInstances(List<Instance> registeredServers,
                                                 AgentProtocolServer[] servers,
                                                 List<AgentProtocolServer> aliveServers)
    {
        Map<String, AgentProtocolServer[]> serverInstances = new HashMap<String, AgentProtocolServer[]>();

        try
        {   // run the lookups as system
            Instance[] instances = SecurityContext.doAsSystem(
                new PrivilegedExceptionAction<Instance[]>() {
                    @Override
                    public Instance[] run() throws Exception {
                        return registrationService.searchInstances(null);
                    }
                });
            
            for (final Instance inst: instances)
            {
                registeredServers.add(inst);

                AgentProtocolServer[] agentProxyServers = SecurityContext.doAsSystem(
                    new PrivilegedExceptionAction<AgentProtocolServer[]>() {
                        @Override
                        public AgentProtocolServer[] run() throws Exception {
                           return serverAdmin.search(inst.getGuid(), 0);
                        }
                    });

                serverInstances.put(inst.getGuid().getId(), agentProxyServers);

                for (AgentProtocolServer server : agentProxyServers) 
                {
                    boolean primaryServer = server.getHost().isPrimaryServer();

                    if(primaryServer)
                    {
                        servers[0] = server;
                    }
                    aliveServers.add(server);
                }
            }

            return serverInstances;
        } catch (Exception e)
        {
            auditLog.logSystemEvent(AMSystemActionKey.AUTHMGR_APS_LIST_CONFIG_READ, Result.FAIL,
                                    AMReasonKey.AGENTMGT_INSTANCE_APS_LIST_LOOKUP_FAILED, e, null);
            throw new SystemException(messages[3], e);
        }
    }

    public void setServerAdmin(ServerAdministration serverAdmin)
    {
        this.serverAdmin = serverAdmin;
    }

    public void setRegistrationService(RegistrationService registrationService)
    {
        this.registrationService = registrationService;
    }

    public static void setTestMode(boolean inTest)
    {
        testMode = inTest;
    }

    /*
     * The modes the server list, host and host matching code steers by. Standard mode: a server
     * list in use by an instance is kept, and every list of a changed host gets a new time stamp.
     * Bypass off: hosts are compared by their addresses. Secondary mode off: a host entry matches
     * by its name. Strict mode on: two hosts for one filter are reported.
     */
    public static boolean isStandardMode() {
        return true;
    }

    public static boolean isBypassEnabled() {
        return false;
    }

    public static boolean isSecondaryMode() {
        return false;
    }

    public static boolean isStrictMode() {
        return true;
    }

    public static boolean isTestMode(){
        return testMode;
    }

    /*
    Negation of the test mode flag.
     */
    public static boolean isLive(){

        return !isTestMode();
    }

    private static char[] prepareChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x69;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 73;
                    break;
                case 2:
                    mask = 4;
                    break;
                case 3:
                    mask = 115;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 63;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

    private final static String[] messages;

}
