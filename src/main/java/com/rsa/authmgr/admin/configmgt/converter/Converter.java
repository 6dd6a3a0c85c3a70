/*
 * Translates agent configuration data between the command-side DTOs and the business-side
 * AgentConfiguration and AgentConfigPolicy objects, in both directions. Inbound, the policy
 * converter fills a policy (given or new) from a policy DTO and wraps it with the authentication
 * port. The two connection converters then either merge the page's server connections into the
 * policy's existing set or replace that set outright. Outbound, the policy, connection and
 * response converters flatten business objects into DTOs, turning GUIDs into typed strings and
 * spreading one common port over three port fields. All methods are static, and a static string
 * array is the only shared state.
 */
package com.rsa.authmgr.admin.configmgt.converter;

import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationPolicyDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationRequestDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentConfigurationResponseDTO;
import com.rsa.authmgr.admin.configmgt.data.AgentServerConnectionDTO;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyServerInfo;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfiguration;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationRequest;
import com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationResponse;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicyConnection;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigRootCertificate;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class Converter {

    /**
     * Writes the DTO's editable fields onto the caller's policy in place, or onto a new one when
     * none is given, and leaves server connections to the connection converters. GUID.parse on the
     * configuration id and the security domain id can throw UnknownGUIDTypeException. If the
     * security domain id fails, the fields set before it are already overwritten on a
     * caller-supplied policy.
     */
    public static AgentConfiguration convertCmdToBizDTOPolicy(
            AgentConfigurationPolicyDTO cmdDTO, 
            AgentConfigPolicy cmdAgentConfigPolicy) throws GUID.UnknownGUIDTypeException { 
        
        AgentConfigPolicy policy;
        if (cmdAgentConfigPolicy == null) {
            policy = new AgentConfigPolicy();
        } else {
            policy = cmdAgentConfigPolicy;
        }

        // The id is taken from the DTO even for an existing policy, so a DTO carrying a different
        // GUID retargets that object.
        policy.setId(GUID.parse(cmdDTO.getConfigurationGuid()));
        policy.setAuthnServiceConnectionTimeout(cmdDTO
                .getAuthnServiceConnectionTimeout());
        policy.setAuthnServiceReadTimeout(cmdDTO.getAuthnServiceReadTimeout());
        policy.setConfigServiceConnectionTimeout(cmdDTO
                .getConfigServiceConnectionTimeout());
        policy.setConfigServiceReadTimeout(cmdDTO.getConfigServiceReadTimeout());
            
        policy.setLastUpdatedBy(cmdDTO.getLastModifiedBy()); 
        policy.setLastUpdatedOn(cmdDTO.getLastModifiedTime());
        
        policy.setName(cmdDTO.getName()); 
        policy.setNotes(cmdDTO.getNotes()); 
        policy.setRealmDefault(cmdDTO.isRealmDefault()); 
        
        policy.setSecurityDomainId(GUID.parse(cmdDTO.getSecurityDomainId())); 
        // Row version comes from the DTO as sent, not from the stored policy.
        policy.setRowVersion(cmdDTO.getRowVersion()); 
        policy.setSystemDefault(cmdDTO.isSystemDefault());
        // A null certificate on the DTO clears the stored certificate, and so does a non-null
        // certificate that fails to read; the administration's add and update refuse a policy
        // without a certificate (InvalidArgumentException).
        try {
            if (cmdDTO.getTrustedRootCertificate() != null) {
                policy.setTrustedRootCert(new AgentConfigRootCertificate(cmdDTO.getTrustedRootCertificate()));
            } else {
                policy.setTrustedRootCert(null);
            }
        } catch (IOException e) {
            // an unreadable certificate does not keep the current one
            policy.setTrustedRootCert(null);
        }
 
        AgentConfiguration agentConfiguration = new AgentConfiguration();
        agentConfiguration.setAgentConfigPolicy(policy);
        // Only the authentication port is read here, while convertBizToCmdDTOPolicy writes this
        // common port back into all three port fields.
        agentConfiguration.setCommonPort(cmdDTO.getAuthnServicePort());
        return agentConfiguration;
    }
    
    /**
     * Merges the page's connection list into the policy's stored connection set in place and
     * returns the same configuration object. A DTO whose GUID matches a stored connection reuses
     * that object, and one with no GUID or an unknown GUID becomes a new connection. A null or
     * empty array leaves the updated set empty, so the retain step removes every stored
     * connection. currentConfig, its policy and its connection set must be non-null.
     */
    public static AgentConfiguration convertCmdServerConnectionsToBizDTO (
            AgentServerConnectionDTO[] serverConnections, 
            AgentConfiguration currentConfig) throws GUID.UnknownGUIDTypeException {
        Set<AgentConfigPolicyConnection> currentConnections = currentConfig.getAgentConfigPolicy().getServerConnections();
        // Matching below is a linear scan of this array for each DTO, so the work grows with page
        // size times stored count.
        AgentConfigPolicyConnection[] staticConnections = currentConnections.toArray(new AgentConfigPolicyConnection[currentConnections.size()]);
        Set<AgentConfigPolicyConnection> updatedConnections = new HashSet<AgentConfigPolicyConnection>();
        
        if (serverConnections != null && serverConnections.length > 0) {
            for (AgentServerConnectionDTO sc : serverConnections) { // newly set connection info
                AgentConfigPolicyConnection auc = new AgentConfigPolicyConnection();
                // A null GUID marks a connection added on the page, and it can never match because
                // the loop requires a non-null id.
                auc.setId(sc.getGuid()==null?null:GUID.parse(sc.getGuid()));
                
                // We try to match the newly created connection against the 
                // old connections.  If a match is found, the existing 
                // connection object is reused and updated.
                //  
                // NOTE: this handles either add or update case.  
                for (int i = 0; i < staticConnections.length; i++) {
                    if (auc.getId() != null && auc.getId().equals(staticConnections[i].getId())) {
                        // Reusing the stored instance keeps its row version, which this method
                        // never reads from the DTO.
                        auc = staticConnections[i];
                        break;
                    }
                }
                
                auc.setAgentConfigPolicy(currentConfig.getAgentConfigPolicy());
                auc.setServerLocator(sc.getAddressHostname());
                auc.setWaitTimeout(sc.getWaitTime());
                // The set operations below rely on AgentConfigPolicyConnection equality to decide
                // which entries count as the same connection.
                updatedConnections.add(auc); // a potential update
            }
        }
        
        // Intersection operation -- any items that are in the database and 
        // on the page (includes all potentially updated items).
        currentConnections.retainAll(updatedConnections);
        
        // Diff operation -- the items on the page that are not stored yet.
        updatedConnections.removeAll(currentConnections);
        
        // Union operation -- the stored connections now match the page.
        currentConnections.addAll(updatedConnections);
        
        // Traced: stored {A,B}, and the page sends A's GUID plus one entry C without a GUID;
        // retainAll leaves {A}, removeAll leaves {C}, and addAll gives {A,C}, so B is dropped.
        return currentConfig;
    }
    
    /**
     * Replaces the policy's connection set with a brand-new set built only from the DTOs, so no
     * stored connection object is reused, unlike the merging converter. Each DTO's GUID is parsed
     * without the null guard the merge uses, and its row version is copied. A null or empty array
     * installs an empty set, and a null configuration comes back as null.
     */
    public static AgentConfiguration convertCmdConnectionsToBizConnections(
            AgentServerConnectionDTO[] cmdDTO, AgentConfiguration agentConfig) throws GUID.UnknownGUIDTypeException {
        if (agentConfig != null) {
            Set<AgentConfigPolicyConnection> listOfConnections = new HashSet<AgentConfigPolicyConnection>();        
            if (cmdDTO != null && cmdDTO.length > 0){
                for (AgentServerConnectionDTO connectionDTO : cmdDTO){
                    AgentConfigPolicyConnection connection = new AgentConfigPolicyConnection();
                    connection.setId(GUID.parse(connectionDTO.getGuid()));
                    connection.setRowVersion(connectionDTO.getRowVersion());
                    connection.setServerLocator(connectionDTO.getAddressHostname());
                    connection.setWaitTimeout(connectionDTO.getWaitTime());
                    connection.setAgentConfigPolicy(agentConfig.getAgentConfigPolicy());
                    listOfConnections.add(connection);
                }
            }
            agentConfig.getAgentConfigPolicy().setServerConnections(listOfConnections);
        }
        return agentConfig;
    }
    /**
     * Copies a policy field by field through its setters and gives the copy its own connection
     * set. Adding or removing connections on the copy leaves the source's set alone, but the
     * connection objects are the same instances, so editing one affects both. A null source yields
     * a fresh empty policy instead of an exception.
     */
    public static AgentConfigPolicy cloneForUpdate(AgentConfigPolicy sourceObject) {

        if (sourceObject == null) {
            return new AgentConfigPolicy();
        }
        AgentConfigPolicy configPolicy = new AgentConfigPolicy();
        configPolicy.setId(sourceObject.getId());
        
        configPolicy.setAuthnServiceConnectionTimeout(sourceObject.getAuthnServiceConnectionTimeout());
        configPolicy.setAuthnServiceReadTimeout(sourceObject.getAuthnServiceReadTimeout());
        configPolicy.setConfigServiceConnectionTimeout(sourceObject.getConfigServiceConnectionTimeout());
        configPolicy.setConfigServiceReadTimeout(sourceObject.getConfigServiceReadTimeout());
        configPolicy.setLastUpdatedBy(sourceObject.getLastUpdatedBy());
        configPolicy.setLastUpdatedOn(sourceObject.getLastUpdatedOn());
        configPolicy.setName(sourceObject.getName());
        configPolicy.setNotes(sourceObject.getNotes());
        configPolicy.setRealmDefault(sourceObject.isRealmDefault());
        configPolicy.setRowVersion(sourceObject.getRowVersion());
        configPolicy.setSecurityDomainId(sourceObject.getSecurityDomainId());
        configPolicy.setSystemDefault(sourceObject.isSystemDefault());
        configPolicy.setTrustedRootCert(sourceObject.getTrustedRootCert());
        
        copyServerConnections(configPolicy, sourceObject);
        return configPolicy;
    }

    /**
     * Copies the server connections of the source into a new set on the target.
     */
    private static void copyServerConnections(
            AgentConfigPolicy configPolicy,
            AgentConfigPolicy sourceObject) {

        // With no source set, the copy keeps whatever connection set a new AgentConfigPolicy
        // starts with.
        if (sourceObject.getServerConnections() == null) {
            return;
        }
        Set<AgentConfigPolicyConnection> serverConnections = new HashSet<AgentConfigPolicyConnection>();
        for (AgentConfigPolicyConnection connection : sourceObject.getServerConnections()) {
            serverConnections.add(connection);
        }
        configPolicy.setServerConnections(serverConnections);
    }
    
    /**
     * Flattens a configuration into a policy DTO. The policy, its id and its security domain id
     * must be non-null, since getTypedGuid is called on both ids. Connections are not included and
     * are returned separately by convertConnectionsBizToCmdDTO. lastUpdatedBy is not copied, so
     * the DTO's last-modified-by stays unset.
     */
    public static AgentConfigurationPolicyDTO convertBizToCmdDTOPolicy(AgentConfiguration cmdDTO) {
        AgentConfigurationPolicyDTO agentConfigDTO = new AgentConfigurationPolicyDTO();
        AgentConfigPolicy agentConfigPolicy = cmdDTO.getAgentConfigPolicy();
        agentConfigDTO.setAuthnServiceConnectionTimeout(agentConfigPolicy
                .getAuthnServiceConnectionTimeout());
        agentConfigDTO.setAuthnServiceReadTimeout(agentConfigPolicy
                .getAuthnServiceReadTimeout());
        agentConfigDTO.setConfigServiceConnectionTimeout(agentConfigPolicy
                .getConfigServiceConnectionTimeout());
        agentConfigDTO.setConfigServiceReadTimeout(agentConfigPolicy
                .getConfigServiceReadTimeout());
        agentConfigDTO.setConfigurationGuid(agentConfigPolicy.getId().getTypedGuid());
        agentConfigDTO.setRowVersion(agentConfigPolicy.getRowVersion());
        agentConfigDTO.setLastModifiedTime(agentConfigPolicy.getLastUpdatedOn());
        agentConfigDTO.setName(agentConfigPolicy.getName());
        agentConfigDTO.setNotes(agentConfigPolicy.getNotes());
        agentConfigDTO.setRealmDefault(agentConfigPolicy.isRealmDefault());
        agentConfigDTO.setSystemDefault(agentConfigPolicy.isSystemDefault());
        agentConfigDTO.setSecurityDomainId(agentConfigPolicy.getSecurityDomainId().getTypedGuid());
        if (agentConfigPolicy.getTrustedRootCert() != null) {
            // When the policy has no certificate the DTO field stays unset, which
            // convertCmdToBizDTOPolicy later reads as clearing the certificate.
            agentConfigDTO.setTrustedRootCertificate(agentConfigPolicy.getTrustedRootCert().base64Encode());
        }
        agentConfigDTO.setAuthnServicePort(cmdDTO.getCommonPort());
        // One common port fills the authentication, configuration and message key ports, so the
        // three always match on output.
        agentConfigDTO.setConfigServicePort(cmdDTO.getCommonPort());
        agentConfigDTO.setMsgKeyServicePort(cmdDTO.getCommonPort());
        
        if (Token.isFlagSet()) {
            setStrings(new String[5]);
        }
        return agentConfigDTO;
    }
    
    public static AgentServerConnectionDTO[] convertConnectionsBizToCmdDTO(
            AgentConfiguration cmdDTO) {
        AgentConfigPolicy agentConfigPolicy = cmdDTO.getAgentConfigPolicy();
        

        AgentServerConnectionDTO[] connections = null;

        // Returns null rather than an empty array when there are no connections, so callers must
        // check for null.
        if (agentConfigPolicy.getServerConnections()!= null && 
                agentConfigPolicy.getServerConnections().size() > 0) {
            connections = new AgentServerConnectionDTO[agentConfigPolicy
                    .getServerConnections().size()];
            // i starts at -1 and is pre-incremented, filling slots 0 to size-1 in the set's
            // iteration order.
            int i = -1;
            for (AgentConfigPolicyConnection agentConfigPolicyConnection : agentConfigPolicy
                    .getServerConnections()) {
                connections[++i] = toConnectionDTO(agentConfigPolicyConnection);
            }
        }
        return connections;
    }
    
    

    /**
     * The connection must have a non-null id, because its typed GUID string is read directly.
     */
    private static AgentServerConnectionDTO toConnectionDTO(
            AgentConfigPolicyConnection agentConfigPolicyConnection) {
        AgentServerConnectionDTO agentServerConnectionDTO = new AgentServerConnectionDTO();
        agentServerConnectionDTO.setGuid(agentConfigPolicyConnection.getId().getTypedGuid());
        agentServerConnectionDTO.setRowVersion(agentConfigPolicyConnection.getRowVersion());
        agentServerConnectionDTO.setWaitTime(agentConfigPolicyConnection.getWaitTimeout());
        agentServerConnectionDTO.setAddressHostname(agentConfigPolicyConnection.getServerLocator());
        return agentServerConnectionDTO;
    }

    /**
     * Builds the reply to an agent's configuration request. Service URLs and ports are copied as
     * given, and the single connection timeout and read timeout are applied to both the
     * authentication and configuration services. Each server info entry becomes a connection DTO
     * with locator, wait time, primary flag and version, but no GUID or row version. With no
     * connections, the response's connection array is never set.
     */
    public static AgentConfigurationResponseDTO convertBizToCmdDTOResponse(AgentConfigurationResponse cmdDTO) {
        
        AgentConfigurationPolicyDTO agentConfigPolicyDTO = new AgentConfigurationPolicyDTO();
        agentConfigPolicyDTO.setName(cmdDTO.getName());
        
        // Unlike convertBizToCmdDTOPolicy, a missing config id is tolerated here and leaves the
        // configuration GUID unset.
        if (cmdDTO.getConfigId() != null) {
            agentConfigPolicyDTO.setConfigurationGuid(cmdDTO.getConfigId().getTypedGuid());
        }
        agentConfigPolicyDTO.setLastModifiedTime(cmdDTO.getLastUpdatedOn());
                    
        agentConfigPolicyDTO.setConfigServicePort(cmdDTO.getConfigServicePort());
        agentConfigPolicyDTO.setConfigServiceUrl(cmdDTO.getConfigServiceUrl());
        agentConfigPolicyDTO.setMsgKeyServicePort(cmdDTO.getMsgKeyServicePort());
        agentConfigPolicyDTO.setMsgKeyServiceUrl(cmdDTO.getMsgKeyServiceUrl());
        agentConfigPolicyDTO.setAuthnServicePort(cmdDTO.getAuthnServicePort());
        agentConfigPolicyDTO.setAuthnServiceUrl(cmdDTO.getAuthnServiceUrl());
        if (cmdDTO.getTrustedRootCertificate() != null) {
            agentConfigPolicyDTO.setTrustedRootCertificate(cmdDTO.getTrustedRootCertificate());
        }
        
        AgentConfigurationResponseDTO responseDTO = new AgentConfigurationResponseDTO();
        AgentConfigPolicyServerInfo[] connections = cmdDTO.getConnections();
        if (connections != null && connections.length > 0) {
            int i = -1;
            AgentServerConnectionDTO[] agentConnections = new AgentServerConnectionDTO[connections.length];
            for (AgentConfigPolicyServerInfo connection : connections) {
                AgentServerConnectionDTO connectionDTO = new AgentServerConnectionDTO();      
                connectionDTO.setAddressHostname(connection.getServerLocator());
                connectionDTO.setWaitTime(connection.getWaitTimeout());
                connectionDTO.setPrimary(connection.isPrimary());
                connectionDTO.setVersion(connection.getVersion());
                agentConnections[++i] = new AgentServerConnectionDTO();
                agentConnections[i] = connectionDTO;
            }
            responseDTO.setAgentServerConnections(agentConnections);
        }
        agentConfigPolicyDTO.setAuthnServiceConnectionTimeout(cmdDTO.getConnectionTimeout());
        agentConfigPolicyDTO.setAuthnServiceReadTimeout(cmdDTO.getReadTimeout());
        agentConfigPolicyDTO.setConfigServiceConnectionTimeout(cmdDTO.getConnectionTimeout());
        agentConfigPolicyDTO.setConfigServiceReadTimeout(cmdDTO.getReadTimeout());
        responseDTO.setAgentConfigurationPolicy(agentConfigPolicyDTO);
        responseDTO.setStatus(cmdDTO.getStatus());
        return responseDTO;
    }

    /**
     * Copies agent name, config GUID, timestamp and hostname one-to-one with no parsing or checks,
     * and cmdDTO must be non-null.
     */
    public static com.rsa.authmgr.internal.admin.configmgt.AgentConfigurationRequest convertCmdToBizDTORequest(
            AgentConfigurationRequestDTO cmdDTO) {
        AgentConfigurationRequest agentConfigurationRequest = new AgentConfigurationRequest();
        agentConfigurationRequest.setAgentName(cmdDTO.getAgentName());
        agentConfigurationRequest.setConfigGuid(cmdDTO.getConfigGuid());
        agentConfigurationRequest.setConfigTimeStamp(cmdDTO.getConfigTimeStamp());
        agentConfigurationRequest.setHostname(cmdDTO.getHostname());
        return agentConfigurationRequest;
    }

    private static String[] strings;
    

    static {
        if (getStrings() == null) {
            setStrings(new String[2]);
        }
    }

    public static void setStrings(String[] strings) {
        Converter.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
}
