package com.rsa.authmgr.internal.admin.configmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.agentmgt.dal.AgentAccess;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyAdministration;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyServerInfo;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyUtil;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfiguration;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationRequest;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationResponse;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicyConnection;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigRootCertificate;
import com.rsa.authmgr.internal.admin.configmgt.ports.ServicePortManager;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.policymgt.util.AMPolicyCache;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.instrumentation.AMInstrumentation;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.ReadOnlyProductVersion;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.RegistrationService;
import com.rsa.ims.registry.data.Instance;
import com.rsa.security.SecurityContext;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PrivilegedExceptionAction;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class AgentConfigPolicyAdministrationImpl extends AdministrationBase implements
        AgentConfigPolicyAdministration {

	private PolicyAccess<AgentConfigPolicy> agentConfigPolicyAccess = null;
	private PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess = null;
	private AMPolicyCache authenticationManagerCache = null;
	private AgentLocator agentLocator = null;

	private SecurityDomainAdministration securityDomainAdministration = null;
	private RegistrationService registrationService;
    private AgentConfigPolicyUtil agentConfigPolicyUtil;

	private ServicePortManager servicePortManager;

    private AgentAccess agentAccess;

    private static final String[] STRINGS;

    private static final TraceLog logger = TraceLog
	    .getTraceLogger(AgentConfigPolicyAdministrationImpl.class);

    private static AuditLog auditLog =
            AuditLogFactory.getLog(AgentConfigPolicyAdministrationImpl.class);

    // decodes the encoded string table used by this class
    static {
        String[] decoded = new String[100];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '4';
        int position = -1;
        outer: while (true) {
            int key = 80;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int phase = -1;
            while (true) {
                String value = decode(key, toCipherChars(chunk));
                switch (phase) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue outer;
                        }
                        data = "";
                        dataLength = "".length();
                        chunkLength = '\u0004';
                        position = -1;
                        break;
                }
                key = 35;
                position++;
                chunk = data.substring(position, position + chunkLength);
                phase = 0;
            }
        }
        STRINGS = decoded;
    }

	@Override
	public GUID add(AgentConfiguration policy) throws InvalidArgumentException, DuplicateDataException,
			InsufficientPrivilegeException {
		GUID retVal = null;

		AgentConfigPolicy agentConfigPolicy = policy.getAgentConfigPolicy();
		GUID securityDomainId = agentConfigPolicy.getSecurityDomainId();
		checkSecurityDomainPrivilege(agentConfigPolicy, securityDomainId, STRINGS[65]);

		validatePolicy(agentConfigPolicy);
		agentConfigPolicy.setLastUpdatedBy(getPrincipalInSession());
        agentConfigPolicy.setLastUpdatedOn(new Date(System.currentTimeMillis()));

        try {
            retVal = agentConfigPolicyAccess.add(agentConfigPolicy);
            logVerbose(STRINGS[75] + agentConfigPolicy.getName());
        }catch(Exception e) {
            String message = STRINGS[35];
            logError(message, e);
            throw new SystemException(message, e);
        }
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CONFIG_CREATE,
                    Result.SUCCESS,
                    null,
                    agentConfigPolicy.getSimpleDomainObjectDetails(),
                    null);

		return retVal;
	}
	private void validatePolicy(AgentConfigPolicy policy) throws InvalidArgumentException {
        if (policy == null) {
            throw new InvalidArgumentException(STRINGS[56], STRINGS[94]);
        }

        logVerbose(STRINGS[11]);
        //policy name
		String name = policy.getName();
        validateRequiredStringParameter(name, STRINGS[21], STRINGS[20]);

        //timeouts
        validateTimeouts(policy);

        //security domain
        GUID securityDomainGuid = policy.getSecurityDomainId();
		validateRequiredGuidParameter(securityDomainGuid, STRINGS[87], STRINGS[38]);

        //trusted root certificates
        AgentConfigRootCertificate trustedRootCertificate = policy.getTrustedRootCert();
        validateTrustedRootCert(trustedRootCertificate);

        boolean makeDefault = policy.isRealmDefault();
        validateRealmDefault(makeDefault);

    }

    /**
     * Only a configuration flagged as the realm default is accepted.
     * @param makeDefault the realm default flag of the configuration
     * @throws InvalidArgumentException if the flag is not set
     */
    private void validateRealmDefault(boolean makeDefault) throws InvalidArgumentException {
        if (makeDefault) {
            logVerbose(STRINGS[47]);
        } else {
            throw new InvalidArgumentException(STRINGS[60], STRINGS[13]);
        }
    }

    private void validateTrustedRootCert(AgentConfigRootCertificate trustedRootCertificate) throws
            InvalidArgumentException {
        //cannot be null
        if (trustedRootCertificate == null) {
            throw new InvalidArgumentException(STRINGS[59], STRINGS[45]);
        }
        //certificate must be valid according to the system clock
        try {
            CertificateFactory cf = CertificateFactory.getInstance(STRINGS[69]);
            InputStream stream = new ByteArrayInputStream(trustedRootCertificate.getContent());

            X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                       // This method will throw an exception if the certificate is not valid.
            cert.checkValidity();

        } catch (CertificateException e) {
            throw new InvalidArgumentException(STRINGS[72], STRINGS[42]);
        }
        logVerbose(STRINGS[82]);
    }

    private void validateTimeouts(AgentConfigPolicy policy) throws InvalidArgumentException {

        Integer maxTimeout = (Integer) getAgentConfigPolicyUtil().getTrustedConfigValue(
                STRINGS[52]);
        Integer minTimeout = (Integer)getAgentConfigPolicyUtil().getTrustedConfigValue(
                STRINGS[1]);

		validateRequiredIntegerRange(policy.getAuthnServiceConnectionTimeout(), minTimeout, maxTimeout,
                                     STRINGS[37], STRINGS[23]);
        logVerbose(STRINGS[70]);
		validateRequiredIntegerRange(policy.getAuthnServiceReadTimeout(), minTimeout, maxTimeout,
				STRINGS[85], STRINGS[40]);
        logVerbose(STRINGS[41]);
		validateRequiredIntegerRange(policy.getConfigServiceConnectionTimeout(), minTimeout, maxTimeout,
				STRINGS[49], STRINGS[17]);
        logVerbose(STRINGS[16]);
		validateRequiredIntegerRange(policy.getConfigServiceReadTimeout(), minTimeout, maxTimeout,
				STRINGS[79], STRINGS[32]);
        logVerbose(STRINGS[92]);

    }
    @Override
    public void delete(GUID policyId) throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException, ObjectInUseException {
        validateRequiredGuidParameter(policyId, STRINGS[91], STRINGS[80]);
        AgentConfigPolicy agentConfigPolicy = (AgentConfigPolicy) agentConfigPolicyAccess.lookup(policyId);
        checkSecurityDomainPrivilege(agentConfigPolicy, agentConfigPolicy.getSecurityDomainId(),
                                     STRINGS[4]);
        getPolicySecurityDomainLinkAccess().unLink(policyId);
		agentConfigPolicyAccess.delete(agentConfigPolicy);
		logVerbose(STRINGS[78] + agentConfigPolicy.getName());
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CONFIG_DELETE,
                Result.SUCCESS,
                null,
                agentConfigPolicy.getSimpleDomainObjectDetails(),
                null);
	}

	@Override
	public void update(AgentConfiguration policy, AgentConfigPolicy agentConfigPolicy)
            throws InvalidArgumentException, DuplicateDataException, DataNotFoundException,
            ConcurrentUpdateException,
            InsufficientPrivilegeException, SystemException {

        agentConfigPolicy = policy.getAgentConfigPolicy();
        GUID securityDomainId = agentConfigPolicy.getSecurityDomainId();
        checkSecurityDomainPrivilege(agentConfigPolicy, securityDomainId, STRINGS[25]);

        validatePolicy(agentConfigPolicy);
        agentConfigPolicy.setLastUpdatedBy(getPrincipalInSession());
        agentConfigPolicy.setLastUpdatedOn(new Date(System.currentTimeMillis()));
		agentConfigPolicyAccess.update(agentConfigPolicy);
        updateCommonPort(policy.getCommonPort());

        logVerbose(STRINGS[0] + agentConfigPolicy.getName());
        auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE,
                Result.SUCCESS,
                null,
                agentConfigPolicy.getSimpleDomainObjectDetails(),
                null);

	}

    private void updateCommonPort(int newCommonPort) throws SystemException {
        AgentConfigPolicyUtil agentConfigPolicyUtil = getAgentConfigPolicyUtil();

        Integer currentCommonPort = (Integer)agentConfigPolicyUtil.getTrustedConfigValue(
                STRINGS[6],
                5500);

        if (newCommonPort != currentCommonPort.intValue()) {
            //update stored port value
            agentConfigPolicyUtil.setCommonAgentServicePorts(newCommonPort);
            //open the new common port
            servicePortManager.enableTcpPort(STRINGS[2], newCommonPort);
        }
    }

    @Override
    public void updateRestPort(int newRestPort, boolean isSecure) throws SystemException {
        servicePortManager.enableRestServicePort(STRINGS[99], newRestPort, isSecure);

        logVerbose(STRINGS[88] + newRestPort);
    }

    @Override
    public void applyRestSettings(int restPort, boolean anonymousEnabled) throws SystemException {
        servicePortManager.applyRestSettings( restPort, anonymousEnabled );

        logVerbose(STRINGS[28] + restPort);
    }

    private void checkSecurityDomainPrivilege(AgentConfigPolicy policy, GUID securityDomainId, String action)
			throws InsufficientPrivilegeException {
        if (!hasAccess(securityDomainId, action)) {
            //log access failure
            AdminActionKey adminActionKey = mapAdminActionKey(action);
            auditLog.logAdminEvent(adminActionKey,
                                    Result.FAIL,
                                    AMReasonKey.INSUFFICIENT_PRIVILEGE,
                                    policy.getSimpleDomainObjectDetails(),
                                    null,
                                    securityDomainId.getId());

            //throw exception
            logVerbose(STRINGS[95]);
            throw new InsufficientPrivilegeException(STRINGS[58], STRINGS[46],
                                                     new Object[] { getPrincipalInSession() });
        }
	}

    private boolean hasAccess(GUID securityDomainId, String action)
            throws InsufficientPrivilegeException {
        boolean access = false;
        ResourceData data = new ResourceData();
        data.setAdminResource( STRINGS[84] );
        data.setSecurityDomain( securityDomainId );
        access = authorization.checkAccess( action, data );
        return access;
    }

    private AdminActionKey mapAdminActionKey(String action) {
        AdminActionKey adminActionKey;
        if (STRINGS[8].equals(action)) {
            adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_CONFIG_CREATE;
        } else if (STRINGS[67].equals(action)) {
            adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_CONFIG_DELETE;
        } else if (STRINGS[57].equals(action)) {
            adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_CONFIG_UPDATE;
        } else if (STRINGS[53].equals(action)) {
            adminActionKey = AMAdminActionKey.AUTHMGR_AGENT_CONFIG_READ;
        } else {
            adminActionKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }
        return adminActionKey;
    }

    @Override
    public AgentConfiguration lookup(GUID policyId) throws DataNotFoundException, InvalidArgumentException,
			InsufficientPrivilegeException {


		validateRequiredGuidParameter(policyId, STRINGS[62], STRINGS[22]);

		AgentConfigPolicy agentConfigPolicy = agentConfigPolicyAccess.lookup(policyId);
        //check access for the realm of the policy
        GUID securityDomain = agentConfigPolicy.getRealmGuid();
        boolean hasDefaultRealmPrivs = checkAccessForPolicyLookup(securityDomain);
        if (hasDefaultRealmPrivs) {
			AgentConfiguration agentConfiguration = new AgentConfiguration();
			agentConfiguration.setAgentConfigPolicy(agentConfigPolicy);
            //get the common port
            AgentConfigPolicyUtil agentConfigPolicyUtil = getAgentConfigPolicyUtil();
            int port = (Integer)agentConfigPolicyUtil.getTrustedConfigValue(
                    STRINGS[6],
                    5500);
            agentConfiguration.setCommonPort(port);

            logVerbose(STRINGS[48] + agentConfigPolicy.getName());
			return agentConfiguration;
		} else {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CONFIG_READ,
                    Result.FAIL,
                    AMReasonKey.AM_AGENT_CONFIG_INSUFFICIENT_PRIVILEGE,
                    agentConfigPolicy.getSimpleDomainObjectDetails(),
                    null);
            logVerbose(STRINGS[44]);
			throw new InsufficientPrivilegeException(STRINGS[86], STRINGS[71]);
		}
	}

    @Override
    public AgentConfiguration lookupBySecurityDomainGuid(GUID realmGuid)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {

        AgentConfigPolicy agentConfigPolicy = agentConfigPolicyAccess.getDefaultPolicyForRealm(realmGuid);
        //check access for the realm of the policy
        GUID securityDomain = agentConfigPolicy.getRealmGuid();
        boolean hasDefaultRealmPrivs = checkAccessForPolicyLookup(securityDomain);
        if (hasDefaultRealmPrivs) {
            AgentConfiguration agentConfiguration = new AgentConfiguration();
            agentConfiguration.setAgentConfigPolicy(agentConfigPolicy);
            //get the common port
            AgentConfigPolicyUtil agentConfigPolicyUtil = getAgentConfigPolicyUtil();
            int port = (Integer)agentConfigPolicyUtil.getTrustedConfigValue(
                    STRINGS[6],
                    5500);
            agentConfiguration.setCommonPort(port);

            logVerbose(STRINGS[18] + agentConfigPolicy.getName());
            return agentConfiguration;
        } else {
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_CONFIG_READ,
                    Result.FAIL,
                    AMReasonKey.AM_AGENT_CONFIG_INSUFFICIENT_PRIVILEGE,
                    agentConfigPolicy.getSimpleDomainObjectDetails(),
                    null);
            logVerbose(STRINGS[61]);
            throw new InsufficientPrivilegeException(STRINGS[93], STRINGS[46]);
        }
    }

    public void logError(String message, Throwable t) {
        if (logger.isEnabled(Level.ERROR)) {
    		this.logger.log(Level.ERROR, message, t);
    	}
    }

	public void logVerbose(String message) {
		if (logger.isEnabled(Level.VERBOSE)) {
			this.logger.log(Level.VERBOSE, message);
		}
	}

    /*
    * Logs a verbose message describing the outcome of a configuration request.
    */
    private void logStatusMessage(String status, String agentName) {
		String logMsg = null;

		if (status.equalsIgnoreCase(STRINGS[90])) {
			logMsg = STRINGS[24] + nullToEmpty(agentName) + STRINGS[66];
		} else if (status.equalsIgnoreCase(STRINGS[77])) {
			logMsg = STRINGS[36] + nullToEmpty(agentName) + STRINGS[31];
		} else if (status.equalsIgnoreCase(STRINGS[55])) {
			logMsg = STRINGS[30] + nullToEmpty(agentName) + STRINGS[15];
		} else if (status.equalsIgnoreCase(STRINGS[73])) {
			logMsg = STRINGS[83] + nullToEmpty(agentName);
		} else if (status.equals(STRINGS[81])) {
			logMsg = STRINGS[9] + nullToEmpty(agentName);
		}
		logVerbose(logMsg);
	}

    private String nullToEmpty(String agentName) {
		return (agentName == null) ? "" : agentName;
	}

    private Agent findAgent(String serverLocator) {
        Agent agent = null;
        boolean found = false;
        try {
            agent = agentAccess.lookupByHostName( serverLocator );
            found = true;
        } catch( DataNotFoundException e ) {
        }

        if( !found ) {
            try {
                agent = agentAccess.lookupByIPAddress( serverLocator );
            } catch( DataNotFoundException e ) {
            }
        }
        return agent;
    }

    private AgentConfigPolicyServerInfo[] buildServerInfos(AgentConfigPolicy configPolicy) {
        AgentConfigPolicyServerInfo[] infos = null;
        try {
            Instance[] instances = getInstances();
            String myVersion = getExternalVersionString();

            Set<AgentConfigPolicyConnection> connections = configPolicy.getServerConnections();
            if ( connections != null && connections.size() > 0 ) {
                infos = new AgentConfigPolicyServerInfo[connections.size()];
                int index = -1;
                for( AgentConfigPolicyConnection connection : connections ) {
                    AgentConfigPolicyServerInfo info = new AgentConfigPolicyServerInfo();
                    info.setServerLocator( connection.getServerLocator() );
                    info.setWaitTimeout( connection.getWaitTimeout() );

                    Agent agent = findAgent( connection.getServerLocator() );

                    if( agent != null ) {
                        info.setPrimary( agent.getHost().isPrimaryServer() );
                        info.setVersion( myVersion );
                    }

                    infos[++index] = info;
                }
            } else if ( instances != null && instances.length > 0 ) {
                infos = new AgentConfigPolicyServerInfo[instances.length];
                int index = -1;
                for( Instance instance : instances ) {
                    AgentConfigPolicyServerInfo info = new AgentConfigPolicyServerInfo();
                    info.setServerLocator( instance.getHostname() );
                    info.setWaitTimeout( 300 );
                    info.setPrimary( instance.isPrimary() );
                    info.setVersion( myVersion );
                    infos[++index] = info;
                }
            }
        } catch( Exception e ) {
            logError( STRINGS[27], e );
        }
        return infos;
    }

    private Instance[] getInstances() throws Exception {

        return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Instance[]>() {
            @Override
            public Instance[] run() throws Exception {

                Instance[] instances = AgentConfigPolicyAdministrationImpl.this.registrationService
                        .searchInstances(null);

                return instances;
            }

        });
    }

    private String getExternalVersionString() throws Exception {
        ReadOnlyProductVersion version =
                SecurityContext.doAsSystem(new PrivilegedExceptionAction<ReadOnlyProductVersion>() {
            @Override
            public ReadOnlyProductVersion run() throws Exception {

        ReadOnlyProductVersion version =
                AgentConfigPolicyAdministrationImpl.this.registrationService
                .lookupInstanceVersion(
                        AgentConfigPolicyAdministrationImpl.this.registrationService
                                .getHomeInstanceID());
        return version;
    }
        });


        StringBuilder ver = new StringBuilder();
        ver.append(version.getMajor()).append( "" ).append(version.getMinor());
        if( version.getServicePack() > 0 ) {
            ver.append( version.getServicePack() );
        } else {
            ver.append( STRINGS[5] );
        }
        if( version.getPatch() > 0 ) {
            ver.append( STRINGS[68] );
            ver.append( String.format( STRINGS[97], version.getPatch() ) );
        } else {
            ver.append( STRINGS[54] );
        }
        if( version.getHotFix() > 0 ) {
            ver.append( STRINGS[98] );
            ver.append( String.format( STRINGS[64], version.getHotFix() ) );
        } else {
            ver.append( STRINGS[54] );
        }

        return ver.toString();

    }

    /*
    An unknown or disabled agent gets only a status. An enabled agent gets the default
    configuration; the configuration Guid and timestamp it sends decide whether the request
    is malformed, not modified, an update or a bootstrap.
     */
    @Override
    public AgentConfigurationResponse process(AgentConfigurationRequest request)
            throws InvalidArgumentException, DataNotFoundException,
            InsufficientPrivilegeException {
        String status = null;

        logVerbose(STRINGS[39]);

        AgentConfigPolicy agentConfigPolicy = null;
        String agentName = null;

        AMInstrumentation.CFG_CONFIG_RESPONSE_TIME_AVERAGE.put( System.currentTimeMillis() );

		// status records the outcome of the request and decides what the response holds
        Agent agent;
        if( request.getAgentName() == null || (agent = locateAgent(request.getAgentName())) == null ) {
            //don't know the agent
            status = STRINGS[76];
            AMInstrumentation.CFG_AGENT_NOT_FOUND.put();
        } else {
            agentName = request.getAgentName();
            //found the agent
            if (!agent.isEnabled()) {
                status = STRINGS[89];
                AMInstrumentation.CFG_AGENT_FOUND_DISABLED.put();
                //agent is disabled.
            } else {
                agentConfigPolicy = (AgentConfigPolicy) agentConfigPolicyAccess.getDefaultPolicyForRealm(null);

                if (agentConfigPolicy == null)    // If no default agent config policy exists then return error.
                {
                    throw new RuntimeException(STRINGS[74]);
                }
                status = STRINGS[55];
                boolean updateSent = false;

                String configGuid = request.getConfigGuid();
                if (configGuid != null) {
                    boolean modified = false;
                    GUID guid = null;
                    try {
                        guid = IMSGUID.parse(configGuid);
                        //must be parseable as GUID
                        String guidAsStringClearOfGarbage = guid.toString();
                        //must be an alphanumeric GUID that exists as an Agent Config in this appliance
                        if (guidAsStringClearOfGarbage.length() >= 32
                                && StringUtils.isAlphanumeric(guidAsStringClearOfGarbage)
                                && lookup(guid) != null) {
                            modified = true;
                        } else {
                            logVerbose(STRINGS[19] + guid);
                        }
                    } catch (Exception e) {
                        //ignore, the guid is treated as invalid
                    }

                    if (!modified) {
                        status = STRINGS[7];
                        AMInstrumentation.CFG_MALFORMED_REQUESTS.put();
                    } else {
                        long configServiceTimeStamp = request.getConfigTimeStamp();
                        if (configServiceTimeStamp > 0) {
                            if (guid.equals(agentConfigPolicy.getId())) {
                                Date configTimeStamp = new Date(
                                        request.getConfigTimeStamp());
                                if (configTimeStamp.equals(agentConfigPolicy.getLastUpdatedOn())) {
                                    //the agent already has the current configuration
                                    status = STRINGS[12];
                                } else {
                                    AMInstrumentation.CFG_UPDATE_CONFIGS_SENT.put();
                                    updateSent = true;
                                }
                            }
                        }  else {
                            status = STRINGS[10];
                            AMInstrumentation.CFG_MALFORMED_REQUESTS.put();
                        }
                    }
                }

                if (!updateSent && status.equals(STRINGS[55])) {
                    AMInstrumentation.CFG_BOOTSTRAP_CONFIGS_SENT.put();
                }
            }
        }

		logStatusMessage(status, agentName);
        return buildResponse(status, agentConfigPolicy);
    }

    private AgentConfigurationResponse buildResponse(String status, AgentConfigPolicy agentConfigPolicy) {
        // only the status is returned unless the status calls for a configuration
		AgentConfigurationResponse response = new AgentConfigurationResponse();
		response.setStatus(status);

		if (status.equals( STRINGS[50] )) {
            //grab application port configs from the util
			response.setConfigId(agentConfigPolicy.getId());
			response.setLastUpdatedOn(agentConfigPolicy.getLastUpdatedOn());
			response.setName(agentConfigPolicy.getName());

            //service URL's
            response.setConfigServiceUrl((String) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[43]));
            //service ports
            response.setConfigServicePort((Integer) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[96], 5500));

            //service URL's
            response.setMsgKeyServiceUrl((String) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[33]));
            //service ports
            response.setMsgKeyServicePort((Integer) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[34], 5500));

            //service URL's
            response.setAuthnServiceUrl((String) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[29]));
            //service ports
            response.setAuthnServicePort((Integer) getAgentConfigPolicyUtil()
                    .getTrustedConfigValue(STRINGS[14], 5500));

            // Set the trusted root certificate
            if (agentConfigPolicy.getTrustedRootCert() != null) {
                response.setTrustedRootCertificate(agentConfigPolicy.getTrustedRootCert().base64Encode());
            }

			response.setReadTimeout(agentConfigPolicy.getAuthnServiceReadTimeout());


			response.setConnectionTimeout(agentConfigPolicy.getAuthnServiceConnectionTimeout());

            AgentConfigPolicyServerInfo[] servers = buildServerInfos( agentConfigPolicy );
            response.setConnections( servers );
		}
        return response;
    }

    private Agent locateAgent(String name) {
        Agent agent = null;
        try {
            agent = agentLocator.locateByName(name);
        } catch (Exception e) {
            //do nothing
        }

        logVerbose(STRINGS[26] + name + STRINGS[63]);
        return agent;
    }

    @Override
    protected String getAdminResource() {
        return STRINGS[3];
    }

    public void setAgentConfigPolicyAccess(
            PolicyAccess<AgentConfigPolicy> agentConfigPolicyAccess) {
        this.agentConfigPolicyAccess = agentConfigPolicyAccess;
    }

    public PolicyAccess<AgentConfigPolicy> getAgentConfigPolicyAccess() {
        return this.agentConfigPolicyAccess;
    }

    public AgentLocator getAgentLocator() {
		return agentLocator;
	}

	public void setAgentLocator(AgentLocator agentLocator) {
		this.agentLocator = agentLocator;
	}

	public SecurityDomainAdministration getSecurityDomainAdministration() {
		return securityDomainAdministration;
	}

    @Override
    public void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration) {
		this.securityDomainAdministration = securityDomainAdministration;
	}

	public AMPolicyCache getAuthenticationManagerCache() {
		return authenticationManagerCache;
	}

	public void setAuthenticationManagerCache(
			AMPolicyCache authenticationManagerCache) {
		this.authenticationManagerCache = authenticationManagerCache;
	}

	public PolicySecurityDomainLinkAccess getPolicySecurityDomainLinkAccess() {
		return policySecurityDomainLinkAccess;
	}

	public void setPolicySecurityDomainLinkAccess(
			PolicySecurityDomainLinkAccess policySecurityDomainLinkAccess) {
		this.policySecurityDomainLinkAccess = policySecurityDomainLinkAccess;
	}

	@Override
	protected AuditLog getAuditLogger() {
        return auditLog;
    }

    public void setRegService(RegistrationService registrationService) {
        this.registrationService = registrationService;
    }
	public void setAgentConfigPolicyUtil(AgentConfigPolicyUtil configPolicyUtil) {
		this.agentConfigPolicyUtil = configPolicyUtil;
	}

    public AgentConfigPolicyUtil getAgentConfigPolicyUtil() {
        return this.agentConfigPolicyUtil;
    }

    public void setServicePortManager(ServicePortManager manager) {
        servicePortManager = manager;
    }

    public void setAgentAccess(AgentAccess agentAccess) {
        this.agentAccess = agentAccess;
    }

    public AgentAccess getAgentAccess() {
        return agentAccess;
    }

    private static char[] toCipherChars(String chunk) {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 57;
                    break;
                case 1:
                    mask = 87;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 100;
                    break;
                case 4:
                    mask = 56;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 121;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
