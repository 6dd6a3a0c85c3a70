/*
 * Manages RADIUS client records: creating, updating, deleting, viewing and listing them, and
 * keeping each client linked to an agent record. Each public operation checks the license first,
 * validates input, checks authorization through authz, and then calls the data-access objects.
 * Create and update write the client record in a new Spring transaction, and after that commits
 * they link or update the associated agent outside it. Checked data-access exceptions raised
 * inside a transaction callback are wrapped in TransactionException, and the caller unwraps them
 * back to their original types. The class also listens for agent-created events and links each new
 * agent to the client whose IPv4 address equals its host's primary address.
 */
package com.rsa.authmgr.internal.admin.radius.impl;

import com.rsa.authmgr.admin.agentmgt.converter.Converter;
import com.rsa.authmgr.admin.agentmgt.data.AgentDTO;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientAgentGUIDsDTO;
import com.rsa.authmgr.admin.radius.data.RadiusClientDTO;
import com.rsa.authmgr.admin.radius.data.converter.RadiusConverters;
import com.rsa.authmgr.admin.radius.data.validator.RadiusValidators;
import com.rsa.authmgr.internal.admin.agentmgt.AgentAdministration;
import com.rsa.authmgr.internal.admin.agentmgt.AgentCreatedEvent;
import com.rsa.authmgr.internal.admin.agentmgt.AgentCreatedEventListener;
import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration;
import com.rsa.authmgr.internal.admin.radius.dal.AMRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAccess;
import com.rsa.authmgr.internal.admin.radius.dal.AgentRadiusClientAssocHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusClientHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerAccess;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusServerHBM;
import com.rsa.authmgr.internal.admin.radius.impl.exception.TransactionException;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusAuthzCheck;
import com.rsa.authmgr.internal.admin.radius.impl.util.RadiusLicenseCheck;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.topology.TopologyHelper;
import com.rsa.authmgr.internal.radius.freeradius.RadiusDataReader;
import com.rsa.authmgr.internal.util.trusted.TrustedExecutor;
import com.rsa.authmgr.radius.common.RadiusDomainObjectType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class RadiusClientAdministrationImpl implements RadiusClientAdministration,
                                                       AgentCreatedEventListener {

    /**
     * convertHBMToDTO puts this placeholder in the DTO's encrypted-secret field instead of the
     * stored value, so a single-client lookup returns the mask rather than the secret.
     */
    final public static String SECRET_AS_ASTERISK = "*****";

    private static final TraceLog trace = TraceLog.getTraceLogger(RadiusClientAdministrationImpl.class);

    /**
     * It is protected, static and not final, so it can be reassigned. Entries are written only
     * after an operation succeeds.
     */
    protected static AuditLog audit = AuditLogFactory.getLog(RadiusClientAdministrationImpl.class);

    /**
     * Used both by authZCheck and directly by linkAgentToRadiusClient when a new agent has to be
     * created.
     */
    private RadiusAuthzCheck authz;

    /**
     * Data access for RADIUS client records. Every read, write and delete of a client goes through
     * it.
     */
    private AMRadiusClientAccess amRadiuClientAcces;

    /**
     * Holds the wrapper returned by TrustedExecutor.trustedCall, not the object the container
     * passed in. It is used to add, update and delete agents.
     */
    private AgentAdministration agentAdmin = null;

    /**
     * Also stores the trusted-call wrapper. It finds agents by GUID or by IP address.
     */
    private AgentLocator agentLocator = null;

    /**
     * Each create, update and delete builds a fresh TransactionTemplate on this manager, so it
     * must be injected before any of those calls.
     */
    private PlatformTransactionManager platformTransactionManager = null;

    /**
     * Agent-to-client association rows. They are looked up by client GUID in some places and by
     * agent GUID in others.
     */
    private AgentRadiusClientAccess agentRadiusAssocAccess;

    private TopologyHelper topologyHelper = null;

    /**
     * Server records. Create and update search them to reject a client that has the same IP
     * address as a server host.
     */
    private RadiusServerAccess serverAccess = null;

    /** Field radiusDataReader. */
    private RadiusDataReader radiusDataReader = null;

    /**
     * Does nothing. All collaborators arrive through the setters.
     */
    public void init()
    {

    }

    public PlatformTransactionManager getPlatformTransactionManager()
    {
        return platformTransactionManager;
    }

    public void setPlatformTransactionManager(PlatformTransactionManager tm)
    {
        platformTransactionManager = tm;
    }

    public RadiusAuthzCheck getAuthz()
    {
        return authz;
    }

    public void setAuthz(RadiusAuthzCheck authz)
    {
        this.authz = authz;
    }

    public AMRadiusClientAccess getAmRadiuClientAcces()
    {
        return amRadiuClientAcces;
    }

    public void setAmRadiuClientAcces(AMRadiusClientAccess amRadiuClientAcces)
    {
        this.amRadiuClientAcces = amRadiuClientAcces;
    }

    public AgentAdministration getAgentAdmin()
    {
        return agentAdmin;
    }

    public void setAgentAdmin(AgentAdministration agentAdmin)
    {
        // The cast requires the trusted-call wrapper to implement AgentAdministration. Otherwise
        // setting the bean fails with ClassCastException.
        this.agentAdmin = (AgentAdministration) TrustedExecutor.trustedCall(agentAdmin);
    }

    public AgentLocator getAgentLocator()
    {
        return agentLocator;
    }

    public void setAgentLocator(AgentLocator agentLocator)
    {
        // Same wrapping as setAgentAdmin. Every lookupByIP and lookup call goes through the
        // wrapper.
        this.agentLocator = (AgentLocator) TrustedExecutor.trustedCall(agentLocator);
    }

    public AgentRadiusClientAccess getAgentRadiusAssocAccess()
    {
        return agentRadiusAssocAccess;
    }

    public void setAgentRadiusAssocAccess(AgentRadiusClientAccess agentRadiusAssocAccess)
    {
        this.agentRadiusAssocAccess = agentRadiusAssocAccess;
    }

    public RadiusServerAccess getServerAccess() {
        return serverAccess;
    }

    public void setServerAccess(RadiusServerAccess serverAccess) {
        this.serverAccess = serverAccess;
    }

    /**
     * Builds the details object used for audit entries, trace lines and authorization. The client
     * id is parsed with GUID.parse and the security domain with GUID.parse2. An unknown GUID type
     * in either becomes InvalidArgumentException with code UNKNOW_GUID_TYPE_EXP.
     */
    private DomainObjectDetails fetchSimpleDomainObjectDetails(RadiusClientDTO p_client) throws InvalidArgumentException
    {
        try
        {
            return new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS,
                                                 p_client.getName(),
                                                 GUID.parse(p_client.getId()),
                                                 GUID.parse2(p_client.getSecurityDomain()));
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException("Invalid GUIDs", "UNKNOW_GUID_TYPE_EXP");
        }
    }

    /**
     * Steps run in this order: license, DTO validation, deprecated-field warning, same-host check,
     * authorization, transactional insert, audit. ConcurrentUpdateException and
     * DataNotFoundException cannot leave this method, so they are logged and turned into
     * SystemException.
     */
    @Override
    public RadiusClientAgentGUIDsDTO createRadiusClient(RadiusClientDTO p_client)
    throws InsufficientPrivilegeException,
           InvalidArgumentException,
           DuplicateDataException
    {

        trace.log(Level.VERBOSE, "createRadiusClient() - Enters");

        // The license check runs first, so an unlicensed call fails before any validation or data
        // access.
        RadiusLicenseCheck.checkRadiusLicense("Create Radius Client");

        RadiusValidators.validateRadiusClientDTO(p_client, RadiusValidators.Actions.CREATE);

        // 1. log warning message if any deprecated property are used
        logWarningIfDeprePropAreUsed(p_client);

        // Client can reside in a host without a RadiusServer
        // Do not do the following check for <ANY>
        if (!p_client.getName().equals("<ANY>")) {
            // check that no server exists with the same client IP address
            GUID sdGuid = null;
            // Here a bad security-domain GUID becomes SystemException, not
            // InvalidArgumentException as in getSecurityDomainGUID. Normally
            // validateRadiusClientDTO has already rejected it.
            try
            {
                sdGuid = GUID.parse2(p_client.getSecurityDomain());
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new SystemException("Invalid security domain GUID " + p_client.getSecurityDomain());
            }

            Collection<RadiusServerHBM> results = serverAccess.search(Filter.empty(), sdGuid);
            for (RadiusServerHBM server : results) {
                if (server.getHost().getPrimaryIpAddress().equals((p_client.getIpaddress()))) {
                    throw new InvalidArgumentException("A RADIUS client cannot be on the same host as a RADIUS server",
                                                       "CLIENT_ON_SAME_HOST_AS_SERVER");
                }
            }
        }

        // 2. Check user can execute this
        GUID securityDomainGUID = getSecurityDomainGUID(p_client);
        // Runs after the same-host check, so a client on a server host is reported as invalid
        // input even to a caller without create rights.
        authZCheck(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT,
                   securityDomainGUID,
                   fetchSimpleDomainObjectDetails(p_client));

        // 3. Create AM client object and agent for this RADIUS client if required.
        RadiusClientAgentGUIDsDTO dto = null;
        try
        {
            // Passing false selects the insert path. The result holds the new client GUID and,
            // when auto-linking succeeded, the agent GUID.
            dto = createRadiusClient(p_client, false, securityDomainGUID);

            trace.log(Level.VERBOSE, "createRadiusClient() - success: "
                    + fetchSimpleDomainObjectDetails(p_client));

            // Written only after the insert committed and agent linking returned.
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT, fetchSimpleDomainObjectDetails(p_client));
        }
        catch (ConcurrentUpdateException conExp)
        {
            // should never happen
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client", conExp);
            }
            // Only the message reaches the caller. The original exception appears only in the
            // trace log above, and only when ERROR tracing is enabled.
            throw new SystemException("Unexcepted issue in creating RADIUS client");
        }
        catch (DataNotFoundException dnfExp)
        {
            // should never happen
            if (trace.isEnabled(Level.ERROR))
            {
                trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Unexcepted issue in creating RADIUS client", dnfExp);
            }
            throw new SystemException("Unexcepted issue in creating RADIUS client");
        }
        trace.log(Level.VERBOSE, "createRadiusClient() - Exit");
        return dto;
    }

    /**
     * Only emits a warning, never rejects the request. It fires when the accounting secret is
     * non-empty or keepAlive is positive. For example, keepAlive 30 with no accounting secret
     * still warns, while keepAlive 0 and an empty secret do not.
     */
    private void logWarningIfDeprePropAreUsed(RadiusClientDTO p_client)
    {
        if (!StringUtils.isEmpty(p_client.getAcctSharedSecret()) ||
                p_client.getKeepAlive() > 0)
        {
            trace.log(Level.WARN,
                      "Deprecated properties Account Secret or KeepAlive are used. " +
                            "KeepAlive Value " + p_client.getKeepAlive());
        }
    }

    /**
     * Same parse as in fetchSimpleDomainObjectDetails, but a failure here is reported as an
     * invalid security domain.
     */
    private GUID getSecurityDomainGUID(RadiusClientDTO p_client) throws InvalidArgumentException
    {
        try
        {
            return GUID.parse2(p_client.getSecurityDomain());
        }
        catch (GUID.UnknownGUIDTypeException unknowExp)
        {
            // should never come here, since it is validated previously
            throw new InvalidArgumentException("Invalid Security Domain GUID", "UNKNOW_GUID_TYPE_EXP");
        }
    }

    /**
     * Shared core of create and update. It writes the client record in its own transaction, then
     * links the agent after commit. The securityDomain parameter is not consulted here;
     * authorization has already used it.
     */
    private RadiusClientAgentGUIDsDTO createRadiusClient(final RadiusClientDTO p_client,
                                     final boolean p_update,
                                     GUID securityDomain
                                     ) throws InsufficientPrivilegeException,
            DuplicateDataException,
            ConcurrentUpdateException,
            DataNotFoundException
    {


        GUID amclientGuid = null;
        //Transaction Manager Object
        TransactionTemplate creatTransaction = new TransactionTemplate(getPlatformTransactionManager());
        // REQUIRES_NEW makes the record write commit or roll back on its own, suspending any
        // caller transaction. It commits before autoLinkRadiusClientAndAgent runs below.
        creatTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        try
        {
           // The callback cannot throw checked exceptions. Any failure inside it leaves as an
           // unchecked exception, which makes the template roll back before rethrowing.
           amclientGuid = (GUID)creatTransaction.execute(new TransactionCallback()
           {
               @Override
               public Object doInTransaction(TransactionStatus status)
               {
                   boolean amStatus = false;
                   GUID guid = createOrUpdateAMRadiusClientInTransaction(p_client, p_update);

                   // A null GUID from the data layer counts as failure. The SystemException thrown
                   // here rolls the transaction back.
                   amStatus = (guid != null) ? true : false;
                   if (!amStatus)
                   {
                       //some unknow issue
                       if (trace.isEnabled(Level.ERROR))
                       {
                           trace.log(Level.ERROR,
                                   " [RADIUS_DAL_ISSUE] Unknow issue - unable to create/update RADIUS client in AM database\n");
                       }
                       throw new SystemException("Unknow issue - unable to create/update RADIUS client - " + p_client.toString());
                   }
                   else
                   {
                       if (trace.isEnabled(Level.VERBOSE))
                       {
                           trace.log(Level.VERBOSE, "Succesfully created/updated RADIUS client in AM database");
                       }

                   }
                   return guid;
               }
           });
        }
        catch (TransactionException transExp)
        {
            // Restores the checked exception that createOrUpdateAMRadiusClientInTransaction
            // wrapped. ConcurrentUpdate, Duplicate and DataNotFound causes are rethrown as
            // themselves; any other cause becomes SystemException with the TransactionException
            // chained.
            if (transExp.getCause() instanceof ConcurrentUpdateException)
            {
                // someone modifying the same object
                // rollbacked
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are concurrently updating the same RADIUS client object\n" +
                                           "RadiusClient :  " + p_client.toString());
                }
                throw (ConcurrentUpdateException)transExp.getCause();
            }
            else if (transExp.getCause() instanceof DuplicateDataException)
            {
                // this can occur in case of create
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are trying to create/update a duplicate RADIUS client object\n" +
                                            "RadiusClient :  " + p_client.toString());
                }
                throw (DuplicateDataException)transExp.getCause();
            }
            else if (transExp.getCause() instanceof DataNotFoundException)
            {
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Could not find RADIUS client for update " + p_client.toString());
                }
                throw (DataNotFoundException)transExp.getCause();
            }
            throw new SystemException("Unexpected issue in creating/updatingRADIUS client", transExp);
        }

        // amclientGuid is non-null at this point, because a null result already threw inside the
        // callback.
        RadiusClientAgentGUIDsDTO guidDTO = new RadiusClientAgentGUIDsDTO();
        guidDTO.setRadiusClientGuid(amclientGuid.getTypedGuid());
        // Agent linking runs after commit. A failure there does not undo the saved client record.
        guidDTO.setAssociatedAgentGuid(autoLinkRadiusClientAndAgent(p_client, p_update, amclientGuid));
        return guidDTO;
    }

    /*
     * On update, updates the associated agent; on create, links the agent found
     * at the client's IP address if its host name matches the client name.
     */
    @Override
    public String autoLinkRadiusClientAndAgent(RadiusClientDTO client, boolean isUpdate, GUID amclientGuid) throws InsufficientPrivilegeException, DataNotFoundException {

        // On update, the agent already associated with the client is updated instead of searched
        // for by IP.
        if(isUpdate){
            return updateAgentAssociation(client, amclientGuid);
        }else {
            // createRadiusClient case
        Agent agent = lookupAgentByIp(client);
        // No agent registered at the client's IPv4 address means nothing to link, so the agent
        // GUID in the result stays null.
        if (agent == null) {
            return null;
        }
            // agent found
            if (StringUtils.isEmpty(client.getName()) || !client.getName().equalsIgnoreCase(agent.getHost().getName())) {
            // names don't match so not our agent
                return null;
        }

        // The located agent already has an id, so linkAgentToRadiusClient takes its update path.
        // Any failure is only traced, and the client is still reported as created, with no agent
        // GUID.
        try {
            linkAgentToRadiusClient(amclientGuid, agent);
        } catch (Exception anyExp) {
            trace.log(Level.ERROR, "Unexpected issue in automatically linking an agent with RADIUS client", anyExp);
            return null;
        }

        // The returned string is the typed form of the agent's GUID, as placed in
        // RadiusClientAgentGUIDsDTO.
        return agent.getId().getTypedGuid();
        }
    }

    /**
     * carries out create/update in AM database in transactional manner.
     */
    private GUID createOrUpdateAMRadiusClientInTransaction(RadiusClientDTO p_client, boolean p_update)
    {
        // The three checked data-access exceptions are wrapped in TransactionException because
        // doInTransaction declares none. createRadiusClient unwraps them by cause type.
        GUID guid = null;
        try
        {
            RadiusClientHBM tmp = null;

            // Update merges the DTO into the stored record, while create builds a new record from
            // the DTO alone.
            if (p_update)
            {
                // in case of update, only those
                // which really makes sense to update
                // are considered
                tmp = createAMRadiusClientWithSecretIntact(p_client);
                // The notes field is overwritten with a fixed marker on every update, and with a
                // different marker on create.
                tmp.setNotes("UPDATING RADIUS client");
                amRadiuClientAcces.updateRadiusClient(tmp);
                // The id comes from the loaded record, which was found through the DTO's id, so it
                // equals that id.
                guid = tmp.getId();
            }
            else
            {
                // The single-argument converter builds the whole record from the DTO.
                // saveRadiusClient returns the newly assigned GUID.
                tmp = RadiusConverters.createAMRadiusClient(p_client);
                tmp.setNotes("CREATING RADIUS client");
                guid = amRadiuClientAcces.saveRadiusClient(tmp);
            }

        }
        catch (ConcurrentUpdateException conExp)
        {
            throw new TransactionException(conExp);
        }
        catch (DuplicateDataException dupExp)
        {
            throw new TransactionException(dupExp);
        }
        catch (DataNotFoundException dnfExp)
        {
            throw new TransactionException(dnfExp);
        }
        return guid;
    }

    /**
     * Loads the stored record by the DTO's id and lets the two-argument converter copy the DTO
     * onto it. Values the converter does not overwrite keep their stored contents. A missing
     * record or a bad id is reported as SystemException here, not DataNotFoundException.
     */
    private RadiusClientHBM createAMRadiusClientWithSecretIntact(RadiusClientDTO p_client)
    {
        try
        {
            // load the old radius client object from DAL
            RadiusClientHBM amObj = amRadiuClientAcces.load(GUID.parse(p_client.getId()));

            if (amObj == null)
            {
                //should not come here
                throw new SystemException("Unexpected issue - Unable to get a old Radius client for update.");
            }
            // update it with latest properties
            return RadiusConverters.createAMRadiusClient(p_client, amObj);
        }
        catch (DataNotFoundException dnfExp)
        {
            throw new SystemException("Unexpected issue - Unable to get a old Radius client for update.");
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new SystemException("Unexpected issue - Unable to get a old Radius client for update.");
        }
    }

    /**
     * An address with no agent yields null. Privilege failures still propagate to the caller.
     */
    private Agent lookupAgentByIp(RadiusClientDTO p_client) throws InsufficientPrivilegeException
    {
        try
        {
            return agentLocator.lookupByIP(p_client.getIpaddress());
        }
        catch (InsufficientPrivilegeException inSuffExp)
        {
            throw inSuffExp;
        }
        catch (DataNotFoundException dataNotExp)
        {
            //do nothing
        }
        return null;
    }

    /**
     * Returns the agent GUID linked to the client, or null when there is no association or the
     * lookup reports none.
     */
    private GUID lookupAssociatedAgentGuid(GUID p_clientGuid)
    {
        AgentRadiusClientAssocHBM assoc = null;
        try
        {
            assoc = agentRadiusAssocAccess.getAssociatedAgent(p_clientGuid);
        }
        catch (DataNotFoundException e)
        {
            //do nothing
        }

        return (assoc != null) ? assoc.getAgentGuid() : null;
    }

    /**
     * Updates the IP address of the agent associated with the RADIUS client.
     */
    public String updateAgentAssociation(RadiusClientDTO client, GUID amRadiusClient) throws InsufficientPrivilegeException, DataNotFoundException
    {
        //1. check if agent client guid is given
        if(StringUtils.isEmpty(client.getAgentGuid()))
        {
            // Without an agent GUID in the DTO, nothing is touched and null is returned.
            return null;
        }

        //2. Lookup agen guid associated with amClient
        Agent agent = agentLocator.lookup(lookupAssociatedAgentGuid(amRadiusClient));

        //3. update
        agent.getHost().setPrimaryIpAddress(client.getIpaddress());

        //4. call update using agentadmin

        try
        {
            // By this point the agent host's primary address has been set to the client's new IPv4
            // address. Any failure saving the agent is wrapped in SystemException.
            agentAdmin.update(agent);
        }
        catch (Exception anyExp)
        {
            throw new SystemException("Unable to update the associated agent", anyExp);
        }

        // Returns the agent GUID sent in the DTO, not the GUID found through the stored
        // association.
        return client.getAgentGuid();
    }

    /**
     * delete the agent associated with the RADIUS client
     */
    public boolean deleteAssociatedAgent(GUID p_clientGuid)
    {
        // The associated agent is found in two steps: association row, then agent by GUID. Any
        // failure in either step becomes SystemException.
        Agent agent = null;
        try
        {
            agent = agentLocator.lookup(lookupAssociatedAgentGuid(p_clientGuid));
        }
        catch (Exception anyExp)
        {
            throw new SystemException("Unable to find the associated Agent for this RADIUS client", anyExp);
        }

        try
        {
            // Runs inside the delete transaction of deleteRadiusClient, so a SystemException here
            // rolls back the client delete too.
            agentAdmin.delete(agent.getId());
        }
        catch (ObjectInUseException e)
        {
            // do nothing
            trace.log(Level.VERBOSE, " [RADIUS_DAL_ISSUE] Unable to delete associated RADIUS client's agent since it is in use");
        }
        //unkonwn exp
        catch (Exception anyExp)
        {
            throw new SystemException("Unable to delete associated Agent", anyExp);
        }

         // Returns true both when the agent was deleted and when it was kept because it was in
         // use.
         return true;
    }

    @Override
    public boolean linkAgentToRadiusClient(GUID clientId, Agent agent ) throws InvalidArgumentException,
            InsufficientPrivilegeException,
            DuplicateDataException,
            DataNotFoundException,
            ConcurrentUpdateException,
            ObjectInUseException {
        // The client type is forced to 4 before saving, replacing whatever value the agent held.
        agent.setClientType(4);
        // create or update agent
        GUID agentId = agent.getId();
        // An agent without an id is new. Creating it needs its own authorization check against the
        // agent's security domain, and add returns the assigned id. An agent that has an id is
        // updated instead.
        if(agentId==null){
            authz.authzCheck("CREATE", AMAdminActionKey.AUTHMGR_AGENT_CREATE,
                    "AGENT", agent.getSecurityDomainId(), new SimpleDomainObjectDetails(AMDomainObjectType.AM_AGENT, null ,null, agent.getSecurityDomainId()));
            agentId = agentAdmin.add( agent);
        }else{
            agentAdmin.update( agent);
        }

        // see if it already linked
        try
        {
            // The existing association is found by agent id and repointed to this client, so an
            // agent previously linked to another client moves to this one. If none exists, a new
            // association row is added.
            AgentRadiusClientAssocHBM assoc = agentRadiusAssocAccess.getAssociatedRadiusClient(agentId);
            assoc.setAgentGuid(agentId);
            assoc.setRadiusClientGuid(clientId);
            agentRadiusAssocAccess.update(assoc);
        }
        catch (DataNotFoundException e)
        {
            // has not been linked so create it.
            AgentRadiusClientAssocHBM assoc = new AgentRadiusClientAssocHBM();
            assoc.setAgentGuid(agentId);
            assoc.setRadiusClientGuid(clientId);
            agentRadiusAssocAccess.add(assoc);
        }
        // Returns true whenever no exception was thrown.
        return true;
    }

    @Override
    public boolean linkAgentToRadiusClient(GUID p_client, AgentDTO p_agentDTO) throws InvalidArgumentException,
            InsufficientPrivilegeException,
            DuplicateDataException,
            DataNotFoundException,
            ConcurrentUpdateException,
            ObjectInUseException {

        // DTO variant: after the license check it validates the client GUID, rejects a null agent,
        // converts the DTO to an agent record, and delegates to the agent-record overload.
        RadiusLicenseCheck.checkRadiusLicense("Link Radius Client And Agent");

        // 1. Validate the parameter object P_client & P_agent

        RadiusValidators.validateGUIDObjects(new GUID[]{p_client});

        if (p_agentDTO == null)
        {
            throw new InvalidArgumentException("Agent cannot be null", "AGENTMGT_AGENT_INVALID_ARGUMENT");
        }

        // 3. converter request DTO to dal object
        Agent bizAgentObj;
        try
        {
            // Converter.convertToDalObject is given null as its second argument. Its command-layer
            // InvalidArgumentException is rewrapped as the common one.
            bizAgentObj = (Agent) Converter.convertToDalObject(p_agentDTO, null);
        }
        catch (com.rsa.command.exception.InvalidArgumentException e)
        {
            throw new InvalidArgumentException(e);
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException("Unknown GUID Type exception", "UNKNOW_GUID_TYPE_EXP");
        }

        return linkAgentToRadiusClient(p_client, bizAgentObj);
    }


    @Override
    public List<RadiusClientDTO> getRadiusClients(GUID p_sd) throws InsufficientPrivilegeException,
            InvalidArgumentException {
        // Passes an empty filter and a limit of 0 through to the data layer unchanged.
        return getRadiusClients(p_sd, Filter.empty(), 0);
    }

    @Override
    public List<RadiusClientDTO> getRadiusClients(GUID p_sd, Filter filter) throws InsufficientPrivilegeException,
            InvalidArgumentException {
        return getRadiusClients(p_sd, filter, 0);
    }


    @Override
    public List<RadiusClientDTO> getRadiusClients(GUID p_sd, Filter filter, int limit) throws InsufficientPrivilegeException,
            InvalidArgumentException {

        // Same sequence as the paged variant: license, GUID validation, READ authorization on the
        // given security domain, then the list.
        RadiusLicenseCheck.checkRadiusLicense("View Radius Client");

        // 1. validate the GUID
        RadiusValidators.validateGUIDObjects(new GUID[]{p_sd});

        // 2. check if user can execute the command
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT,
                   p_sd,
                   new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS,
                                                 null,
                                                 null,
                                                 p_sd));

        // 3. get the list
        return getRadiusClientList(p_sd, filter, limit);
    }

    /**
     * Runs no license or authorization check. It returns the make and model of the client matching
     * clientIP, falling back to the catch-all client's model.
     */
    @Override
    public String trustedLookupRadiusClientsMakeAndModel(GUID guid, String clientIP) throws DataNotFoundException, InvalidArgumentException
    {
        trace.log(Level.VERBOSE, "Started trusted lookup of radius client's make and model.");
        // 1. validate the GUID
        RadiusValidators.validateGUIDObjects(new GUID[]{guid});

        // Null is rejected here because it would otherwise become an equality filter.
        if(clientIP == null)
        {
            trace.log(Level.VERBOSE, "clientIP is null.");
            throw new InvalidArgumentException("Invalid client IP", "INVALID_ARGUMENT");
        }

        // 2. create the filter
        Filter filterClientIP = Filter.equal("ipAddress", clientIP);
        // The same address is matched against both the IPv4 and the IPv6 columns, and the
        // catch-all row is added through its ANY_IP address value.
        Filter filterClientIPv6 = Filter.equal("ipV6Address", clientIP);
        Filter filterAnyClient = Filter.equal("ipAddress", "ANY_IP");
        Filter clientFilter = Filter.or(filterClientIP, filterClientIPv6, filterAnyClient);

        // 3. get the list
        Collection<RadiusClientHBM> clients = amRadiuClientAcces.getRadiusClients(guid, clientFilter, 0);

        // No exact match and no catch-all row means DataNotFoundException.
        if(clients == null || clients.isEmpty())
        {
            trace.log(Level.VERBOSE, "");
            throw new DataNotFoundException("Client not found.", "DATA_NOT_FOUND");
        }

        String clientModelName = null;
        String anyClientModelName = null;
        for(RadiusClientHBM client : clients)
        {
            if(client.getIpAddress().equalsIgnoreCase(clientIP))
            {
                clientModelName = client.getMakeAndModel();
            }
            else if(client.getIpV6Address().equalsIgnoreCase(clientIP))
            {
                clientModelName = client.getMakeAndModel();
            }
            else if(client.getName().equalsIgnoreCase("<ANY>"))
            {
                anyClientModelName = client.getMakeAndModel();
            }
        }
        trace.log(Level.VERBOSE, "Found clientModelName: " + clientModelName + ", anyClientModelName: " + anyClientModelName + ".");
        // The fallback applies only when no address matched. It can still leave null when the
        // ANY_IP row is not named <ANY>.
        if(clientModelName == null)
        {
            clientModelName = anyClientModelName;
        }

        return clientModelName;
    }

    /**
     * Paged variant. limit and after go to the data layer unchanged, with the same license and
     * READ checks as above.
     */
    @Override
    public List<RadiusClientDTO> getRadiusClients(GUID p_sd, Filter filter, int limit, int after) throws InsufficientPrivilegeException,
                                                                                InvalidArgumentException {

        RadiusLicenseCheck.checkRadiusLicense("View Radius Client");

        // 1. validate the GUID
        RadiusValidators.validateGUIDObjects(new GUID[]{p_sd});

        // 2. check if user can execute the command
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT,
                   p_sd,
                   new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS,
                                                 null,
                                                 null,
                                                 p_sd));

        // 3. get the list
        return getRadiusClientList(p_sd, filter, limit, after);
    }

    /**
     * The cast assumes the data layer returns a List, not just a Collection.
     */
    private List<RadiusClientDTO> getRadiusClientList(GUID p_topLevelSD, Filter filter, int limit)
    {
        // gather client objects from RSA Authentication Engine
        List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,
                                                                                                           filter,
                                                                                                           limit);

        // prepare the return value
        List<RadiusClientDTO> finalList = getRadiusClientDTOs(amRadiusClientList);

        return finalList;
    }

    /**
     * Same as the three-argument version, but with the offset forwarded to the data layer.
     */
    private List<RadiusClientDTO> getRadiusClientList(GUID p_topLevelSD, Filter filter, int limit, int after)
    {
        // gather client objects from RSA Authentication Engine
        List<RadiusClientHBM> amRadiusClientList = (List<RadiusClientHBM>) amRadiuClientAcces.getRadiusClients(p_topLevelSD,
                                                                                                           filter,
                                                                                                           limit, after);

        // prepare the return value
        List<RadiusClientDTO> finalList = getRadiusClientDTOs(amRadiusClientList);

        return finalList;
    }


    /**
     * Reads every association in a single query and indexes it by client GUID, instead of querying
     * once per client. If two associations name the same client, the later one in the list wins.
     * These DTOs carry no shared-secret fields, unlike convertHBMToDTO's.
     */
    private List<RadiusClientDTO> getRadiusClientDTOs(List<RadiusClientHBM> amRadiusClientList) {
        // get all the radius client agent association in one query
        List<AgentRadiusClientAssocHBM> amRadiusClientAgentAssocList = agentRadiusAssocAccess.getAllRadiusClientAgentAssoc();

        // create a temp map to access the agents easily
        HashMap<GUID, AgentRadiusClientAssocHBM> radClntsAgentAssocMap = new HashMap<GUID, AgentRadiusClientAssocHBM>(amRadiusClientAgentAssocList.size());
        for(AgentRadiusClientAssocHBM assoc : amRadiusClientAgentAssocList)
        {
            radClntsAgentAssocMap.put(assoc.getRadiusClientGuid(), assoc);
        }

        // prepare the return value
        List<RadiusClientDTO> finalList = new ArrayList<RadiusClientDTO>(amRadiusClientList.size());
        for(RadiusClientHBM amRadiusClient : amRadiusClientList)
        {
            RadiusClientDTO dto = new RadiusClientDTO();

            dto.setId(amRadiusClient.getId().getTypedGuid());
            dto.setName(amRadiusClient.getName());
            dto.setIpaddress(amRadiusClient.getIpAddress());
            dto.setIpV6address(amRadiusClient.getIpV6Address());
            dto.setDescription(amRadiusClient.getDescription());
            dto.setModel(amRadiusClient.getMakeAndModel());
            dto.setSecurityDomain(amRadiusClient.getSecurityDomainId().getTypedGuid());
            dto.setRowVer(amRadiusClient.getRowVersion());
            dto.setLastUpdatedOn(amRadiusClient.getLastUpdatedOn());
            dto.setLastUpdatedBy(amRadiusClient.getLastUpdatedBy());
            // A client with no association entry gets a null agent GUID.
            dto.setAgentGuid((radClntsAgentAssocMap.get(amRadiusClient.getId()) == null) ? null : radClntsAgentAssocMap.get(amRadiusClient.getId()).getAgentGuid().getTypedGuid());
            // add the dto to final list
            finalList.add(dto);
        }
        return finalList;
    }

    /**
     *  gets the agent guid associated with RADIUS client
     */
    private String getAssociatedAgentGUID(RadiusClientDTO p_dto, GUID amRadiusClient)
    {
        // Any exception from the association lookup, including not found, yields null instead of
        // failing the whole lookup.
        AgentRadiusClientAssocHBM assoc = null;
        try
        {
            assoc = agentRadiusAssocAccess.getAssociatedAgent(amRadiusClient);
        }
        catch(Exception e)
        {
            return null;
        }
        return assoc.getAgentGuid().getTypedGuid();
    }

    /**
     * deletes the RADIUS client, and its associated agent if any,
     * from RSA Authentication Engine
     */
    @Override
    public boolean deleteRadiusClient(final GUID p_client, GUID p_sd) throws InsufficientPrivilegeException,
            InvalidArgumentException, ConcurrentUpdateException, DataNotFoundException
    {
        // Order: license check, validation of the domain GUID only, load of the client (which
        // throws when it is missing), then two authorization checks, the transaction and the audit
        // entry.
        RadiusLicenseCheck.checkRadiusLicense("Delete Radius Client");

        RadiusValidators.validateGUIDObjects(new GUID[]{p_sd});

        RadiusClientHBM l_client = amRadiuClientAcces.load(p_client);

        // Both the record's own security domain and the caller-supplied domain must allow DELETE.
        // Failing either one stops the delete before any write.
        authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT, l_client.getSecurityDomainId(), l_client.getSimpleDomainObjectDetails());
        authZCheck(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT, p_sd, l_client.getSimpleDomainObjectDetails());

        //Transaction Manager Object
        TransactionTemplate deleteTransaction = new TransactionTemplate(getPlatformTransactionManager());
        // The agent and the client are deleted together in one new transaction, suspending any
        // caller transaction.
        deleteTransaction.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);

        Boolean status = null;

        try
        {
            status = (Boolean)deleteTransaction.execute(new TransactionCallback()
            {
                @Override
                public Object doInTransaction(TransactionStatus status)
                {
                    boolean amStatus = false;
                    amStatus = deleteAMRadiusClientInTransaction(p_client);
                    return amStatus;
                }
            });

            // The audit entry uses details read before the delete, since the record no longer
            // exists.
            audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT, l_client.getSimpleDomainObjectDetails());

        }
        catch (TransactionException transExp)
        {
            // Only a concurrent-update cause is restored to its own type. Every other cause
            // becomes SystemException.
            if (transExp.getCause() instanceof ConcurrentUpdateException)
            {
                if (trace.isEnabled(Level.ERROR))
                {
                    trace.log(Level.ERROR, " [RADIUS_DAL_ISSUE] Administrators are concurrently deleting the same RADIUS client object\n" +
                                            "RadiusClient :  " + p_client.toString());
                }
                throw (ConcurrentUpdateException)transExp.getCause();
            }
            throw new SystemException("Unexpected issue in deleting aRadius client object", transExp);
        }

        // The callback either returns true or throws, so the unboxed status is true whenever this
        // line is reached.
        return status;
    }

    @Override
    public RadiusClientAgentGUIDsDTO updateRadiusClient(final RadiusClientDTO p_client) throws InsufficientPrivilegeException,
                                                                             InvalidArgumentException,
                                                                             ConcurrentUpdateException,
                                                                             DuplicateDataException,
                                                                             DataNotFoundException
    {
        // Mirrors createRadiusClient, except that authorization is checked twice and the stored
        // record must exist.
        trace.log(Level.VERBOSE, "updateRadiusClient() - Enters");

        // 1. Check for license
        RadiusLicenseCheck.checkRadiusLicense("Update Radius Client");

        // 2. Validate the parameter DTO
        RadiusValidators.validateRadiusClientDTO(p_client, RadiusValidators.Actions.UPDATE);

        // Client can reside in a host without a RadiusServer
        // Do not do the following check for <ANY>
        if (!p_client.getName().equals("<ANY>")) {
            // check that no server exists with the same client IP address
            GUID sdGuid = null;
            try
            {
                // A bad security-domain GUID becomes SystemException here, as in create.
                sdGuid = GUID.parse2(p_client.getSecurityDomain());
            }
            catch (GUID.UnknownGUIDTypeException e)
            {
                throw new SystemException("Invalid security domain GUID " + p_client.getSecurityDomain());
            }

            // Same server-host comparison as in create, applied to the new IPv4 address. The
            // client's IPv6 address is not compared.
            Collection<RadiusServerHBM> results = serverAccess.search(Filter.empty(), sdGuid);
            for (RadiusServerHBM server : results) {
                if (server.getHost().getPrimaryIpAddress().equals((p_client.getIpaddress()))) {
                    throw new InvalidArgumentException("A RADIUS client to be updated cannot be on the same host as a RADIUS server",
                                                       "UPDATED_CLIENT_ON_SAME_HOST_AS_SERVER");
                }
            }
        }


        //3. check if user can execute the operation, on the stored client's domain and on the DTO's
        RadiusClientHBM l_client;
        try
        {
            // Loading the stored record first makes a missing client fail with
            // DataNotFoundException before any write.
            l_client = amRadiuClientAcces.load(GUID.parse(p_client.getId()));
        }
        catch (GUID.UnknownGUIDTypeException e)
        {
            throw new InvalidArgumentException("Invalid GUIDs", "UNKNOW_GUID_TYPE_EXP");
        }
        // Both the stored domain and the target domain in the DTO must allow UPDATE, so moving a
        // client between domains needs update rights in both.
        authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT, l_client.getSecurityDomainId(), l_client.getSimpleDomainObjectDetails());
        GUID securityDomainGUID = getSecurityDomainGUID(p_client);
        authZCheck(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT,
                   securityDomainGUID,
                   fetchSimpleDomainObjectDetails(p_client));


        // Passing true selects the merge-and-update path and the agent-association update.
        RadiusClientAgentGUIDsDTO dto = createRadiusClient(p_client, true, securityDomainGUID);

        // Logged only after the update and the agent update both succeed.
        audit.logAdminEvent(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT, fetchSimpleDomainObjectDetails(p_client));

        trace.log(Level.VERBOSE, "updateRadiusClient() - success: "
                + fetchSimpleDomainObjectDetails(p_client));

        return dto;
    }


    @Override
    public RadiusClientDTO lookupRadiusClient(final GUID p_client, GUID p_sd) throws InsufficientPrivilegeException,
                                                                         DataNotFoundException
    {

        // Same license label as the list operations.
        RadiusLicenseCheck.checkRadiusLicense("View Radius Client");

        // Null arguments raise the unchecked IllegalArgumentException, unlike the
        // InvalidArgumentException the other operations use.
        if (p_client == null || p_sd == null)
        {
            throw new IllegalArgumentException("Valid RADIUS client guid and top-level security domain GUID are expected.");
        }

        // READ is checked first on the top-level domain, and then, after loading, on the record's
        // own domain.
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT,
                   p_sd,
                   new SimpleDomainObjectDetails(RadiusDomainObjectType.RADIUS_CLIENTS,
                                                 null,
                                                 null,
                                                 p_sd));

        // get the client object from RSA Authentication Engine store

        RadiusClientHBM amObj = amRadiuClientAcces.load(p_client);

        if (amObj == null)
        {
            //should not come here
            throw new SystemException("Unexpected issue - Unable to get a Radius client from AM datstore\n.");
        }
        // Checking the loaded record's domain stops a caller with rights only in the top-level
        // domain from reading a client in another domain.
        authZCheck(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT, amObj.getSecurityDomainId(), amObj.getSimpleDomainObjectDetails());

        // now convert the object to DTO
        return convertHBMToDTO(amObj);
    }


    private RadiusClientDTO convertHBMToDTO(RadiusClientHBM amObj)
    {
        RadiusClientDTO dto = null;
        dto = new RadiusClientDTO();
        dto.setName(amObj.getName());
        dto.setDescription(amObj.getDescription());
        dto.setModel(amObj.getMakeAndModel());
        dto.setIpaddress(amObj.getIpAddress());
        dto.setIpV6address(amObj.getIpV6Address());
        // The secret-set flag is always true and the secret is always the mask, whatever the
        // stored record holds.
        dto.setSharedSecretSet(true);
        dto.setEncryptSharedSecret(SECRET_AS_ASTERISK);
        dto.setId(amObj.getId().getTypedGuid());
        dto.setSecurityDomain(amObj.getSecurityDomainId().getTypedGuid());
        dto.setRowVer(amObj.getRowVersion());
        dto.setLastUpdatedOn(amObj.getLastUpdatedOn());
        dto.setLastUpdatedBy(amObj.getLastUpdatedBy());
        //set agent guid if associated
        dto.setAgentGuid(getAssociatedAgentGUID(dto, amObj.getId()));
        return dto;
    }


    /**
     * Maps the four RADIUS client action keys to CREATE, UPDATE, READ or DELETE for resource type
     * RADIUS_CLIENT.
     */
    private void authZCheck(AdminActionKey p_actionKey, GUID p_sd, DomainObjectDetails p_domainObj)
            throws InsufficientPrivilegeException {
        String action = null;

        if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_CREATE_CLIENT)) {
            action = "CREATE";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_UPDATE_CLIENT)) {
            action = "UPDATE";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_VIEW_CLIENT)) {
            action = "READ";
        } else if (p_actionKey.equals(AMAdminActionKey.AM_RADIUS_DELETE_CLIENT)) {
            action = "DELETE";
        } else {
            // Any other key is refused here without consulting authz.
            throw new InsufficientPrivilegeException("Unknown operation");
        }

        authz.authzCheck(  action
                         , p_actionKey
                         , "RADIUS_CLIENT"
                         , p_sd
                         , p_domainObj
                        );
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.radius.RadiusClientAdministration#getAllDeviceModels(com.rsa.common.GUID)
     */
    @Override
    public List<DeviceModelDTO> getAllDeviceModels(GUID p_sd)
    {
        // Uses the same license label as create. No authorization check is made.
        RadiusLicenseCheck.checkRadiusLicense("Create Radius Client");

        try {
            // Any failure reading the vendor list is logged at FATAL and turned into an empty,
            // immutable list.
            return radiusDataReader.getVendorList();
        } catch (Exception e) {
            trace.log(Level.FATAL, "failed to retrieve the Device list.", e);
            return Collections.emptyList();
        }
    }

    /**
     * Deletes the associated agent, if any, and then the client. Both run inside the caller's
     * transaction callback.
     */
    private boolean deleteAMRadiusClientInTransaction(GUID p_client)
    {
        boolean amStatus = false;

        try
        {
            // delete the associated agent as well
            if(lookupAssociatedAgentGuid(p_client) != null)
                amStatus = deleteAssociatedAgent(p_client);

            // The result of the agent delete is overwritten, so the returned status reflects only
            // the client delete.
            amStatus = amRadiuClientAcces.deleteRadiusClient(p_client);

        }
        catch (ConcurrentUpdateException concExp)
        {
            // Wrapped so that deleteRadiusClient can restore it as ConcurrentUpdateException.
            throw new TransactionException(concExp);
        }

        // A false result from the data layer throws SystemException, which also rolls back the
        // agent delete.
        if (!amStatus)
        {
            // really unexpected issue
            throw new SystemException("Unknown reason - failed to delete RADIUS  client");
        }
        return amStatus;
    }


    @Override
    public void onApplicationEvent(IMSEvent event)
    {
        // Only agent-created events are handled. Every other event is ignored.
        if (event instanceof AgentCreatedEvent)
        {
            AgentCreatedEvent agentEvent = (AgentCreatedEvent) event;

            try
            {
                Agent agent = agentLocator.lookup(agentEvent.getAgentId());
                // Finds clients whose IPv4 address equals the new agent's host primary address,
                // asking for at most one. A link is made only when exactly one client comes back.
                Collection<RadiusClientHBM> clients = amRadiuClientAcces.search(Filter.equal("ipAddress",
                                                                                             agent.getHost().getPrimaryIpAddress()),
                                                                                1);
                if (clients.size() == 1)
                {
                    RadiusClientHBM client = clients.iterator().next();
                    linkAgentToRadiusClient(client.getId(), agent);
                }
            }
            catch (Exception e)
            {
                // Any failure, including one from linkAgentToRadiusClient, is wrapped in
                // SystemException and rethrown to the event publisher.
                throw new SystemException("Failed to associate agent with radius client", e);
            }
        }
    }

    /** Top level domain helper. */
    public TopologyHelper getTopologyHelper() {
        return topologyHelper;
    }

    /** Setter for the top level domain helper.
     * @param topologyHelper the top level domain helper
     */
    public void setTopologyHelper(TopologyHelper topologyHelper) {
        // Stores the trusted-call wrapper, as the agent setters do.
        this.topologyHelper = (TopologyHelper) TrustedExecutor.trustedCall(topologyHelper);
    }

    /**
     * Registers this object for AgentCreatedEvent, so onApplicationEvent receives those events. No
     * extra registration argument is passed.
     */
    @Override
    public void setEventRegister(IMSEventRegister eventRegister)
    {
        // register for agent events
        eventRegister.registerForEvent(this, AgentCreatedEvent.class, null);
    }


    /**
     * Accessor for <code>radiusDataReader</code>.
     *
     * @return the radiusDataReader
     */
    public RadiusDataReader getRadiusDataReader() {
        return radiusDataReader;
    }


    /**
     * Mutator for <code>radiusDataReader</code>.
     *
     * @param radiusDataReader the radiusDataReader to set
     */
    public void setRadiusDataReader(RadiusDataReader radiusDataReader) {
        this.radiusDataReader = radiusDataReader;
    }


    @Override
    public List<RadiusClientDTO> synchronizeRadiusClients(GUID p_sd, boolean deleteDangling)
            throws InsufficientPrivilegeException, InvalidArgumentException,
            DuplicateDataException, DataNotFoundException,
            ConcurrentUpdateException {

        // Always throws InvalidArgumentException. No synchronization takes place, and neither
        // argument is read.
        throw new InvalidArgumentException("Not supported in AM8.6", "Not supported in AM8.6");
    }
}
