/*
 * Builds a test-access report for one user and one agent. The agent is found by name or by IP and
 * the user is resolved to a principal for that agent. Access is then checked, and the result is
 * filled into a TestAccessInfo together with agent IPs, contact servers, restricted-group data and
 * the merged offline authentication policy. getTestAccessInfo is the only public entry point: it
 * creates fresh testAccessInfo and principalResolutionInfo fields, and the private helpers read or
 * replace those fields, so they rely on being called from inside it. Admin read rights on the
 * agent and principal are checked through adminAuthorization; denials are audit-logged before an
 * InsufficientPrivilegeException is thrown.
 */
package com.rsa.authmgr.internal.admin.testaccess;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.groupmgt.AMGroupAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.authmgr.internal.admin.policymgt.util.OaPolicyFinder;
import com.rsa.authmgr.internal.admin.principalres.AgentAccessCheckException;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolution;
import com.rsa.authmgr.internal.admin.principalres.PrincipalResolutionException;
import com.rsa.authmgr.internal.admin.principalres.data.PrincipalResolutionInfo;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.admin.Group;
import com.rsa.ims.admin.GroupAdministration;
import com.rsa.ims.admin.Principal;
import com.rsa.ims.authn.PrincipalLocator;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class TestAccessAdmin {
    public static final String BEAN_NAME = "";
    private static TraceLog logger;
    private static AuditLog   auditLog;
    /**
     * Messages and keys for exceptions and authorization checks, filled once by the static
     * initializer; indices 0 to 14 are used below.
     */
    private static final String[] STRINGS;
    /**
     * Collaborators are injected through the setters and used without null checks, so each one a
     * call path reaches must be set before getTestAccessInfo runs.
     */
    private AgentLocator agentLocator = null;
    private PrincipalResolution principalResolution = null;
    private GroupAdministration groupAdministration = null;
    private AMGroupAdministration amGroupAdministration = null;
    /**
     * Report being built by the current getTestAccessInfo call; the helpers write into it.
     */
    private TestAccessInfo testAccessInfo = null;
    /**
     * Resolution result for the current call; verifyAccess may replace it with an alias-based
     * resolution, and later steps read whichever object is stored last.
     */
    private PrincipalResolutionInfo principalResolutionInfo = null;
    private OaPolicyFinder policyFinder = null;
    private Authorization adminAuthorization = null;
    private PrincipalLocator principalLocator = null;
    
    public void setAgentLocator(AgentLocator locator) {
        agentLocator = locator;
    }
    
    public void setPrincipalResolution(PrincipalResolution pres) {
        principalResolution = pres;
    }
    
    public void setGroupAdministration(GroupAdministration groupAdmin) {
        this.groupAdministration = groupAdmin;
    }
    
    public void setPolicyFinder(OaPolicyFinder policyFinder) {
        this.policyFinder = policyFinder;
    }
    
    public void setAdminAuthorization(Authorization adminAuthorization) {
        this.adminAuthorization = adminAuthorization;
    }
    
    /**
     * Returns information about account type and offline authentication capabilities of 
     * the specified user/agent pair. 
     * 
     * @param userId - the user to look for. Cannot be blank.
     * @param agentName - the agent. Cannot be blank.
     * @return information about account type and offline authentication capabilities.
     * @throws InvalidArgumentException
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    public TestAccessInfo getTestAccessInfo(String userId, String agentName) throws DataNotFoundException, 
    InsufficientPrivilegeException, InvalidArgumentException {
        // isBlank rejects null, empty and whitespace-only values; the offending value is appended
        // to the message.
        if (StringUtils.isBlank(userId)) {
            throw new InvalidArgumentException(STRINGS[14] + userId, STRINGS[10]);
        }
        
        if (StringUtils.isBlank(agentName)) {
            throw new InvalidArgumentException(STRINGS[13] + agentName, STRINGS[2]);
        }
        Agent agent;
        Principal principal;
        // Both shared objects are recreated on each call so nothing from an earlier report carries
        // over.
        testAccessInfo = new TestAccessInfo();
        principalResolutionInfo = new PrincipalResolutionInfo();
        agent = locateAgent(agentName);
        // Uses the agent's stored name, so an agent found by IP address is reported under its name
        // rather than the typed address.
        agentName=agent.getName();
        testAccessInfo.setAgentName(agentName);
        setAgentIps(agent);
        AgentProtocolServerList contactList=agent.getAgentProtocolServerList();
        testAccessInfo.setContactList(contactList);
        // A DataNotFoundException here means resolution or the agent access check failed; an
        // InsufficientPrivilegeException is not caught and propagates to the caller.
        try {
            verifyAccess(userId, agent);
        }catch (DataNotFoundException dnfe){
            //user could not be resolved or was denied, so return what is known
            principal=principalResolutionInfo.getPrincipal();
            setBasicAgentAndUserInfo(agent, principal);
            return testAccessInfo;
        }
        principal=principalResolutionInfo.getPrincipal();
        setBasicAgentAndUserInfo(agent, principal);
        // A case-insensitive match means the user was entered by their own ID, for example "ADMIN"
        // against "admin". Otherwise the entry was resolved through an alias, whose shell path is
        // read from the alias stored by verifyAccess.
        if(userId.equalsIgnoreCase(principal.getUserID())){
        	testAccessInfo.setAlias(null);
        	testAccessInfo.setShell(null);
        }
        else{
        	testAccessInfo.setAlias(userId);
        	testAccessInfo.setShell(this.principalResolutionInfo.getAMPrincipalAlias().getShellPath());
        }
        // Offline settings come from the policy merged for this principal and agent; five of its
        // values are copied into the report.
        OfflineAuthnPolicy oaPolicy = policyFinder.findMergedOfflineAuthnPolicy(principal, agent);
        testAccessInfo.setOadAllowed(oaPolicy.isOfflineAuthAllowed());
        testAccessInfo.setOeapAllowed(oaPolicy.isEmergencyAccessPasscodeAllowed());
        testAccessInfo.setOeatAllowed(oaPolicy.isEmergencyAccessTokenCodeAllowed());
        testAccessInfo.setWinLoginAllowed(oaPolicy.isLoginPasswordAllowed());
        testAccessInfo.setNumOfflineDays(oaPolicy.getNumberOfOfflineAuthDays());
        
        return testAccessInfo;
    }
    
    /**
     * Fills out some basic information about the user as well as the amprincipal to the transfer object.  
     * @param agent agent 
     * @param principal principal representing a user
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     * @throws InvalidArgumentException
     */
    private void setBasicAgentAndUserInfo(Agent agent, Principal principal) throws InsufficientPrivilegeException,
    DataNotFoundException, InvalidArgumentException {
        // Tests the stored principal rather than the parameter; both callers pass that same stored
        // principal. This also overwrites the user ID that verifyAccess set with the principal's
        // own ID.
        if (principalResolutionInfo.getPrincipal() != null) {
            testAccessInfo.setFirstName(principal.getFirstName());
            testAccessInfo.setLastName(principal.getLastName());
            testAccessInfo.setUserId(principal.getUserID());
            
            if (principalResolutionInfo.getAMPrincipal() != null) {
                testAccessInfo.setDefShell(principalResolutionInfo.getAMPrincipal().getDefaultShell());
            }
        }
        // Group data is reported only for restricted agents with a principal and an activated
        // group; otherwise the group name is cleared and access hours are left unset.
        if (agent.isRestricted() && principal != null) {
            GUID orgRestrictedGroupGuid = this.principalResolutionInfo.getAgentActivatedGroupGuid();
            if (orgRestrictedGroupGuid != null) {
                Group group = groupAdministration.lookup(orgRestrictedGroupGuid);
                
                // Hours come from the longest time-restricted window for this principal on this
                // agent, converted to a string for the report.
                int accessHours =
                	amGroupAdministration.getMaxTimeRestrictedWindow(principal, agent.getId());
                testAccessInfo.setAccessHours(String.valueOf(accessHours));
                testAccessInfo.setGroupName(group.getName());
            } else {
                testAccessInfo.setGroupName(null);
            }
        } else {
            testAccessInfo.setGroupName(null);
        }
        
    }
    
    /**
     * Looks for the Agent object by name, then by IP address.
     *  
     * @param agentName
     * @return the agent.
     */
    private Agent locateAgent(String agentName) throws DataNotFoundException, InsufficientPrivilegeException,
    InvalidArgumentException {
        Agent agent = null;
        
        try {
            // A privilege failure on a name match is not caught here, so it does not fall through
            // to the IP lookup.
            agent = agentLocator.locateByName(agentName);
            requireAgentRead(agent);
        } catch (DataNotFoundException dnfe) {
            // Lookup misses are traced only when verbose tracing is enabled.
            if (logger.isEnabled(Level.VERBOSE)) {
                logger.log(Level.INFO, dnfe.getMessage());
            }
            try {
                // The same input string is retried as an IP address.
                agent = agentLocator.locateByIP(agentName);
                requireAgentRead(agent);
            } catch (DataNotFoundException e) {
                if (logger.isEnabled(Level.VERBOSE)) {
                    logger.log(Level.INFO, e.getMessage());
                }
                // When both lookups miss, the name lookup's message is reported rather than the IP
                // lookup's.
                throw new DataNotFoundException(dnfe.getMessage(), STRINGS[0]);
            }
        }
        return agent;
    }
    
    /**
     * Verify that the user can access the agent.
     * 
     * @param userId
     * @param agent
     * @throws DataNotFoundException
     * @throws InsufficientPrivilegeException
     */
    private void verifyAccess(String userId, Agent agent) throws DataNotFoundException, InsufficientPrivilegeException {
        
        // Throws DataNotFoundException when the user cannot be resolved, before access is marked
        // granted.
        resolvePrincipal(userId, agent);
        
        // Access is marked granted up front; each failure path below resets it to false.
        testAccessInfo.setAccessGranted(true);
        testAccessInfo.setUserId(userId);
      
        try {
            try {
                // A failure here may still succeed through an alias resolution, unless the first
                // resolution already came through an alias.
                principalResolution.agentAccessCheck(principalResolutionInfo, agent);
            } catch (AgentAccessCheckException aace) {
                // retry through a principal alias unless one was already resolved
                if (principalResolutionInfo.getAMPrincipalAlias() != null) {
                    throw aace;
                }
                try {
                    // Replaces the shared resolution info, so getTestAccessInfo later sees the
                    // alias and its shell path.
                    principalResolutionInfo = principalResolution.resolveByAlias(userId, agent);
                    requirePrincipalRead(principalResolutionInfo.getPrincipal());
                    principalResolution.agentAccessCheck(principalResolutionInfo, agent);
                } catch (InsufficientPrivilegeException ipe) {
                    testAccessInfo.setAccessGranted(false);
                    throw ipe;
                } catch (PrincipalResolutionException pre) {
                    // If no alias resolves, the original access failure is reported instead of the
                    // resolution error.
                    throw aace;
                }
            }
        } catch (AgentAccessCheckException aace) {
            
            if (logger.isEnabled(Level.VERBOSE)) {
                logger.log(Level.INFO, aace.getMessage());
            }
            // Covers both the first failure and a failed retry through the alias; callers see it
            // as DataNotFoundException.
            testAccessInfo.setAccessGranted(false);
            throw new DataNotFoundException(aace.getMessage(), STRINGS[6]);
        }
        

    }
    
    /**
     * Resolves the user to a principal for the given agent and checks
     * that the principal may be read.
     * 
     * @param userId user ID entered into test page
     * @param agent agent specified in the test page
     * @throws InsufficientPrivilegeException
     * @throws DataNotFoundException
     */
    private void resolvePrincipal(String userId, Agent agent) throws
            InsufficientPrivilegeException, DataNotFoundException {     
            try {
                // Stores the result in the shared field, so later steps and the failure path in
                // getTestAccessInfo read it.
                principalResolutionInfo = principalResolution.resolve(userId, agent);
               
                // Checks the admin's right to read the resolved principal; a denial propagates as
                // InsufficientPrivilegeException.
                requirePrincipalRead(principalResolutionInfo.getPrincipal());
            } catch (PrincipalResolutionException pre) {
                if (logger.isEnabled(Level.VERBOSE)) {
                    logger.log(Level.INFO, pre.getMessage());
                }
                // Resolution failures are converted so callers can treat them as missing data.
                throw new DataNotFoundException(pre.getMessage(), STRINGS[5]);
            }
    }
    
    /**
     * Sets the primary IP address and the alternate IP addresses. Note that this method does not worry about
     * validation of the IP address.
     * 
     * @param agent agent
     */
    private void setAgentIps(Agent agent) {
        Host host = agent.getHost();

        // The capacity is only an initial size; the list grows to hold every alternate address.
        List<String> alternateIps = new ArrayList<String>(15);
        
        testAccessInfo.setPrimaryIp(host.getPrimaryIpAddress());
        
        // The collection is raw, so each element is cast to String as it is copied.
        Collection ips = agent.getAlternateIpAddresses();
        for (Iterator iter = ips.iterator(); iter.hasNext();) {
            String alternateIp = (String) iter.next();
            alternateIps.add(alternateIp);
        }
        
        testAccessInfo.setAlternateIps(alternateIps);
    }
    
    /**
     * Checks access to an agent
     * 
     * @param agent AMAgent whose access required to be checked
     * @exception InsufficientPrivilegeException triggered when the admin doesn't have the required permission
     */
    private void requireAgentRead(final Agent agent) throws InsufficientPrivilegeException {
        // Permission is scoped to the agent's security domain, so the same admin may pass for one
        // agent and fail for another.
        ResourceData resource = new ResourceData();
        resource.setAdminResource(STRINGS[8]);
        resource.setSecurityDomain(agent.getSecurityDomainId());
        
        if (!adminAuthorization.checkAccess(STRINGS[9], resource)) {
            // Log the insufficient privileges audit log
            String adminName = SecurityContext.getCurrentPrincipal().getName();
            // The denial is audit-logged with the agent's details before the exception carries the
            // current admin's name.
            auditLog.logAdminEvent(AMAdminActionKey.AUTHMGR_AGENT_READ, Result.FAIL,
                                   ReasonKey.INSUFFICIENT_PRIVILEGE, agent
                                           .getSimpleDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException(STRINGS[4],
                                                     STRINGS[11], new Object[] { adminName });
        }
    }
    
    /**
     * Checks that the admin may read the given principal
     * 
     * @param principal AMPrincipal
     * @exception InsufficientPrivilegeException if the admin doesn't have the required permission
     */
    
    private void requirePrincipalRead(final Principal principal) throws InsufficientPrivilegeException {
        requirePrincipalAccess(principal, STRINGS[1],
                               AMAdminActionKey.READ_AM_PRINCIPAL);
    }
    
    /**
     * Accepts a principal,admin resource and an admin action key to check access
     * 
     * @param principal AMPrincipal
     * @param adminResource admin resource
     * @param actionKey admin action key
     * @exception InsufficientPrivilegeException if the admin doesn't have the required permission
     */
    
    private void requirePrincipalAccess(final Principal principal, String adminResource,
            final AdminActionKey actionKey) throws InsufficientPrivilegeException {
        // Same pattern as requireAgentRead, but scoped to the principal's security domain.
        ResourceData resource = new ResourceData();
        resource.setAdminResource(adminResource);
        resource.setSecurityDomain(principal.getSecurityDomain());
        
        if (!adminAuthorization.checkAccess(STRINGS[7], resource)) {
            // Log the insufficient privileges audit log
            String adminName = SecurityContext.getCurrentPrincipal().getName();
            // The caller's action key names the audited operation, so one check can serve
            // different principal actions.
            auditLog.logAdminEvent(actionKey, Result.FAIL, ReasonKey.INSUFFICIENT_PRIVILEGE, principal
                    .getDomainObjectDetails(), null);
            throw new InsufficientPrivilegeException(STRINGS[12],
                    STRINGS[3], new Object[] { adminName });
        }
    }
    
    public void setAmGroupAdministration(AMGroupAdministration amGroupAdministration) {
        this.amGroupAdministration = amGroupAdministration;
    }
    
    public void setPrincipalLocator(PrincipalLocator principalLocator) {
        this.principalLocator = principalLocator;
    }
    
    // Unpacks the string table: each packed string holds chunks prefixed by their length.
    static {
        // Holds the 15 entries produced by the two loops, which fill consecutive slots.
        String[] strings = new String[15];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is given here; each later length is the character that follows
        // the previous chunk.
        char chunkLength = '\u001d';
        int position = -1;
        while (true) {
            position++;
            // Position first steps past the length character, then takes that many characters as
            // one packed entry.
            String chunk = packed.substring(position, position + chunkLength);
            strings[count++] = decode(73, toChars(chunk));
            // Stops once the position after the chunk reaches the end; otherwise the character at
            // that position is the next length.
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        packed = "";
        packedLength = packed.length();
        // The second packed string is read the same way with its own key, filling the slots after
        // the first string's entries.
        chunkLength = '\u0014';
        position = -1;
        while (true) {
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            strings[count++] = decode(76, toChars(chunk));
            if ((position += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(position);
        }
        STRINGS = strings;
        // The trace and audit loggers are created here along with the table, before any instance
        // method can use them.
        logger = TraceLog.getTraceLogger(TestAccessAdmin.class);
        auditLog = AuditLogFactory.getLog(TestAccessAdmin.class);
    }
    
    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        // Single-character chunks get an extra XOR with 0x60 before the shared decoding step.
        if (chars.length < 2) {
            chars[0] ^= 0x60;
        }
        return chars;
    }
    
    private static String decode(int key, char[] chars) {
        for (int index = 0; chars.length > index; index++) {
            char current = chars[index];
            // Each character is XORed with the key combined with one of seven constants, chosen by
            // its index modulo 7, so the pattern repeats every seven characters.
            current = (char) (current ^ (key ^ (index % 7 != 0 ? index % 7 != 1 ? index % 7 != 2 ? index % 7 != 3 ? index % 7 != 4 ? index % 7 != 5 ? '`' : 57 : 23 : 96 : 88 : 97 : 73)));
            chars[index] = current;
        }
        // Decoding works in place on the char array; the result is interned so equal entries share
        // one instance.
        return new String(chars).intern();
    }
}
