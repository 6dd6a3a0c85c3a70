package com.rsa.authmgr.internal.admin.configmgt;

import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.ims.admin.SecurityDomainAdministration;

/** The agent configuration policies of the realms, and the answers to agents' configuration requests. */
public interface AgentConfigPolicyAdministration {

    GUID add(AgentConfiguration policy)
            throws InvalidArgumentException, DuplicateDataException, InsufficientPrivilegeException;

    void delete(GUID policyId)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException, ObjectInUseException;

    /** Stores the configuration over the stored policy it was read from. */
    void update(AgentConfiguration policy, AgentConfigPolicy agentConfigPolicy) throws InvalidArgumentException,
            DuplicateDataException, DataNotFoundException, ConcurrentUpdateException, InsufficientPrivilegeException,
            SystemException;

    /**
     * Applies a new REST port and whether it is secure.
     */
    void updateRestPort(int newRestPort, boolean isSecure) throws SystemException;

    void applyRestSettings(int restPort, boolean anonymousEnabled) throws SystemException;

    AgentConfiguration lookup(GUID policyId)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Looks up a policy by the GUID of its realm rather than by the policy's own GUID.
     */
    AgentConfiguration lookupBySecurityDomainGuid(GUID realmGuid)
            throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /** @return what the agent is to do with the configuration it holds, and the configuration it needs */
    AgentConfigurationResponse process(AgentConfigurationRequest request)
            throws InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException;

    void setSecurityDomainAdministration(SecurityDomainAdministration securityDomainAdministration);
}
