package com.rsa.authmgr.internal.admin.crossrealm.impl;

import com.rsa.authmgr.internal.admin.agentmgt.AgentLocator;
import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.common.impl.AdministrationBase;
import com.rsa.authmgr.internal.admin.common.impl.TimeRestrictedAccessHoursUtils;
import com.rsa.authmgr.internal.admin.crossrealm.TrustedUserGroupAdministration;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroupAccess;
import com.rsa.authmgr.internal.admin.groupmgt.dal.TimeRestrictedAccessHours;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMAdminActionKey;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.authmgr.internal.common.util.InternalAgentHelper;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AdminActionKey;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public class TrustedUserGroupAdministrationImpl extends AdministrationBase implements TrustedUserGroupAdministration {

    // execution context information
    private static TraceLog         traceLog = TraceLog.getTraceLogger(TrustedUserGroupAdministrationImpl.class);
    private static AuditLog         auditLog = AuditLogFactory.getLog(TrustedUserGroupAdministrationImpl.class);

    private TrustedUserGroupAccess trustedUserGroupAccess = null;
    private AgentLocator           agentLocator;
    private RemotePrincipalAdministration remotePrincipalAdministration;

    private static final String[] STRINGS;

    // Decodes the packed string table: length-prefixed chunks, first with key 7, then with key 113
    static {
        String[] decoded = new String[48];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = '\u0018';
        int index = -1;
        while (true) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            decoded[count++] = decode(7, toMaskedChars(chunk));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0003';
        index = -1;
        while (true) {
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            decoded[count++] = decode(113, toMaskedChars(chunk));
            if ((index += chunkLength) < packedLength) {
                chunkLength = packed.charAt(index);
                continue;
            }
            break;
        }
        STRINGS = decoded;
    }

    public void setAgentLocator(AgentLocator agentLocator) {
        this.agentLocator = agentLocator;
    }

    public void setRemotePrincipalAdministration(RemotePrincipalAdministration remotePrincipalAdministration) {
        this.remotePrincipalAdministration = remotePrincipalAdministration;
    }

    public GUID add(TrustedUserGroup group) throws DuplicateDataException, InvalidArgumentException, DataNotFoundException, InsufficientPrivilegeException {
        try {
        checkGroupAccess(group, STRINGS[2]);
        TrustedUserGroupValidator.validate(group);

        try {
            securityDomainAdministration.trustedLookup(group.getSecurityDomainId());
        } catch (DataNotFoundException ex) {
            throw new InvalidArgumentException(ex.getMessage(), STRINGS[7]);
        }

        /* Check if group with the same name already exists */
        Filter searchFilter = Filter.equal(STRINGS[3], group.getName());
        Collection<TrustedUserGroup> existingTrustedUserGroup = this.trustedUserGroupAccess.search(searchFilter, 1);

        if (existingTrustedUserGroup != null && existingTrustedUserGroup.size() > 0) {
            throw new DuplicateDataException(STRINGS[14] + group.getName() + STRINGS[32], STRINGS[37]);
        }

        group.setLastUpdatedOn(Calendar.getInstance().getTime());
        group.setLastUpdatedBy(this.getPrincipalInSession());

        GUID groupId = this.trustedUserGroupAccess.add(group);

        auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, Result.SUCCESS, null, group.getSimpleDomainObjectDetails(), null);

        return groupId;

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(group, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_CREATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(group, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(group, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(group, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_CREATE, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }
    }

    public void delete(GUID id) throws DataNotFoundException, ObjectInUseException, InvalidArgumentException, InsufficientPrivilegeException {

        TrustedUserGroup trustedUserGroup = null;

        try {
            this.validateRequiredGuidParameter(id, STRINGS[11], STRINGS[22]);

            trustedUserGroup = this.lookup(id);
            checkGroupAccess(trustedUserGroup, STRINGS[21]);

            this.trustedUserGroupAccess.delete(trustedUserGroup);

            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, Result.SUCCESS, null, trustedUserGroup.getSimpleDomainObjectDetails(), null);

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[30], AMSystemActionKey.TRUSTED_USER_GROUP_DELETE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[42], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[16], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[23], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (ObjectInUseException e) {
            logAdminFailure(trustedUserGroup, STRINGS[24], AMAdminActionKey.TRUSTED_USER_GROUP_DELETE, AMReasonKey.TRUSTED_USER_GROUP_OBJECT_IN_USE_EXCEPTION, e);
            throw e;
        }
    }

    public void update(TrustedUserGroup group) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException, InvalidArgumentException, InsufficientPrivilegeException {
        try {
        checkGroupAccess(group, STRINGS[8]);
        this.trustedUserGroupAccess.lookupInFreshSession(group.getId());
        TrustedUserGroupValidator.validate(group);


        try {
            securityDomainAdministration.trustedLookup(group.getSecurityDomainId());
        } catch (DataNotFoundException ex) {
            throw new InvalidArgumentException(ex.getMessage(), STRINGS[6]);
        }

        group.setLastUpdatedOn(Calendar.getInstance().getTime());
        group.setLastUpdatedBy(this.getPrincipalInSession());

        this.trustedUserGroupAccess.update(group);

        auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, Result.SUCCESS, null, group.getSimpleDomainObjectDetails(), null);

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(group, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(group, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(group, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(group, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(group, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        }  catch (ConcurrentUpdateException e) {
            logAdminFailure(group, STRINGS[19], AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw new ConcurrentUpdateException(e.getMessage(), STRINGS[43]);
        }
    }

    public TrustedUserGroup lookup(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
        TrustedUserGroup retVal = null;
        try {
            this.validateRequiredGuidParameter(id, STRINGS[0], STRINGS[36]);

            retVal = this.trustedUserGroupAccess.lookup(id);

            checkGroupAccess(retVal, STRINGS[20]);

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(retVal, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(retVal, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(retVal, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(retVal, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }

        return retVal;
    }

      public TrustedUserGroup lookupProxy(GUID id) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {
          return this.lookup(id);
    }

    public TrustedUserGroup[] search(Filter filter, String securityDomainId, String sortBy, int pageNum) throws UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        try {
            TrustedUserGroup[] retVal = null;
            Collection<TrustedUserGroup> cltn = null;

            if (pageNum < 0) {
                return new TrustedUserGroup[0];
            }
            if (securityDomainId != null && !securityDomainId.isEmpty()) {
                GUID domainId = null;
                try {
                    domainId = GUID.parse(securityDomainId);
                    if (sortBy == null || sortBy.length() == 0) {
                        sortBy = STRINGS[47];
                    }
                    cltn = this.trustedUserGroupAccess.search(filter, domainId, sortBy, pageNum);
                } catch (GUID.UnknownGUIDTypeException ex) {
                    throw new InvalidArgumentException(ex.getMessage(), STRINGS[31], null);
                }
            }
            else
            {
                cltn = this.trustedUserGroupAccess.search(filter, pageNum);
            }

            retVal = (TrustedUserGroup[]) cltn.toArray(new TrustedUserGroup[0]);
            if (retVal != null) {
                this.checkGroupsAccess(retVal, STRINGS[35]);
            }
            return retVal;
        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(null, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(null, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }
    }

    public com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal[] searchRemotePrincipalsByTrustedUserGroupID(GUID trustedUserGroupID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        TrustedUserGroup trustedUserGroup = null;
        RemotePrincipal[] remotePrincipals = null;
        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);

            trustedUserGroup = this.lookup(trustedUserGroupID);

            checkGroupAccess(trustedUserGroup, STRINGS[20]);

            if (trustedUserGroup != null) {
                Set<RemotePrincipal> remotePrinciples = trustedUserGroup.getRemotePrincipals();
                if (remotePrinciples != null) {
                    remotePrincipals = remotePrinciples.toArray(new RemotePrincipal[remotePrinciples.size()]);
                }
            }

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(null, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(null, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(null, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(null, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }

        return remotePrincipals;
    }

    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByRemotePrincipalID(GUID remotePrincipalID, Filter filter, String securityDomainId, String sortBy, int pageNum) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        TrustedUserGroup[] retVal = null;
        Collection<TrustedUserGroup> cltn = null;

        try {
            this.validateRequiredGuidParameter(remotePrincipalID, STRINGS[0], STRINGS[36]);

            if (pageNum < 0) {
                return new TrustedUserGroup[0];
            }
            if (securityDomainId != null && !securityDomainId.isEmpty()) {
                GUID domainId = null;
                try {
                    domainId = GUID.parse(securityDomainId);
                    if (sortBy == null || sortBy.length() == 0) {
                        sortBy = STRINGS[46];
                    }
                    cltn = this.trustedUserGroupAccess.search(filter, domainId, sortBy, pageNum);
                } catch (GUID.UnknownGUIDTypeException ex) {
                    throw new InvalidArgumentException(ex.getMessage(), STRINGS[28], null);
                }
            }
            else
            {
                cltn = this.trustedUserGroupAccess.search(filter, pageNum);
            }
            
            if (cltn != null) {
                Iterator<TrustedUserGroup> groupItr = cltn.iterator();
                while (groupItr.hasNext()) {
                    TrustedUserGroup group =  groupItr.next();
                    Set<RemotePrincipal> remotePrincipals = group.getRemotePrincipals();

                    if (remotePrincipals != null) {
                        Iterator<RemotePrincipal> principalItr = remotePrincipals.iterator();
                        while (principalItr.hasNext()) {
                            RemotePrincipal remotePrincipal = principalItr.next();
                            if (remotePrincipal.getId().equals(remotePrincipalID)) {
                                groupItr.remove();
                                break;
                            }
                        }
                    }
                }

                retVal = new TrustedUserGroup[cltn.size()];
                retVal = cltn.toArray(retVal);
                checkGroupsAccess(retVal, STRINGS[20]);
   
            }

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(null, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(null, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(null, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }

        return retVal;
    }

    public Agent[] searchAgentsByTrustedUserGroupID(GUID trustedUserGroupID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        TrustedUserGroup trustedUserGroup = null;
        Agent[] agents = null;
        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);

            trustedUserGroup = this.lookup(trustedUserGroupID);

            checkGroupAccess(trustedUserGroup, STRINGS[20]);

            if (trustedUserGroup != null) {
                Set<Agent> trustedAgents = trustedUserGroup.getAgents();
                if (trustedAgents != null) {
                    agents = trustedAgents.toArray(new Agent[trustedAgents.size()]);
                }
            }

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }

        return agents;
    }

    public TrustedUserGroup[] searchAvailableTrustedUserGroupsByAgentID(GUID agentID, Filter filter, String securityDomainId, String sortBy, int pageNum) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        TrustedUserGroup[] retVal = null;
        Collection<TrustedUserGroup> cltn = null;

        try {
            this.validateRequiredGuidParameter(agentID, STRINGS[0], STRINGS[36]);

            if (pageNum < 0) {
                return new TrustedUserGroup[0];
            }
            if (securityDomainId != null && !securityDomainId.isEmpty()) {
                GUID domainId = null;
                try {
                    domainId = GUID.parse(securityDomainId);
                    if (sortBy == null || sortBy.length() == 0) {
                        sortBy = STRINGS[46];
                    }
                    cltn = this.trustedUserGroupAccess.search(filter, domainId, sortBy, pageNum);
                } catch (GUID.UnknownGUIDTypeException ex) {
                    throw new InvalidArgumentException(ex.getMessage(), STRINGS[28], null);
                }
            }
            else
            {
                cltn = this.trustedUserGroupAccess.search(filter, pageNum);
            }

            if (cltn != null) {
                Iterator<TrustedUserGroup> groupItr = cltn.iterator();
                while (groupItr.hasNext()) {
                    TrustedUserGroup group =  groupItr.next();
                    Set<Agent> trustedAgents = group.getAgents();

                    if (trustedAgents != null) {
                        Iterator<Agent> agentItr = trustedAgents.iterator();
                        while (agentItr.hasNext()) {
                            Agent agent = agentItr.next();
                            if (agent.getId().equals(agentID)) {
                                groupItr.remove();
                                break;
                            }
                        }
                    }
                }

                retVal = new TrustedUserGroup[cltn.size()];
                retVal = cltn.toArray(retVal);
                checkGroupsAccess(retVal, STRINGS[20]);
   
            }
        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(null, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(null, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(null, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }
        return retVal;
    }

    public TrustedUserGroup[] searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(GUID remotePrincipalID, GUID agentID) throws DataNotFoundException, UnexpectedDataStoreException, InvalidArgumentException, InsufficientPrivilegeException {
        try {
        this.validateRequiredGuidParameter(remotePrincipalID, STRINGS[0], STRINGS[5]);
        this.validateRequiredGuidParameter(agentID, STRINGS[0], STRINGS[36]);

        Collection<TrustedUserGroup> eligibleTrustedUserGroupsCollection = this.trustedUserGroupAccess.searchTrustedUserGroupsByRemotePrincipalIDAndAgentID(remotePrincipalID, agentID);
        TrustedUserGroup[] eligibleTrustedUserGroupsArray = null;
        if((eligibleTrustedUserGroupsCollection != null))
            eligibleTrustedUserGroupsArray = 
                eligibleTrustedUserGroupsCollection.toArray(new TrustedUserGroup[eligibleTrustedUserGroupsCollection.size()]);
        else eligibleTrustedUserGroupsArray = new TrustedUserGroup[0];
        this.checkGroupsAccess(eligibleTrustedUserGroupsArray, STRINGS[20]);
        return eligibleTrustedUserGroupsArray;

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(null, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(null, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(null, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
         }
    }

    public void linkTrustedUserGroupToAgent(final GUID agentID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException{
        
        InternalAgentHelper.checkInternalAgentOperation(agentID.toString());
        
        TrustedUserGroup trustedUserGroup = null;

        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);
            this.validateRequiredGuidParameter(agentID, STRINGS[0], STRINGS[36]);

            trustedUserGroup = this.lookup(trustedUserGroupID);

            Agent agent = SecurityContext.doAsSystem(new PrivilegedExceptionAction<Agent>() {
                public Agent run() throws InsufficientPrivilegeException, DataNotFoundException{
                    return agentLocator.lookup(agentID);
                }
            });

            checkAgentGroupAccess(agent, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK);

            Set<Agent> agents = trustedUserGroup.getAgents();
            agents.add(agent);
            trustedUserGroup.setAgents(agents);

            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            trustedUserGroup.setLastUpdatedBy(this.getPrincipalInSession());

            this.trustedUserGroupAccess.update(trustedUserGroup);
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, Result.SUCCESS, null, agent.getSimpleDomainObjectDetails(), trustedUserGroup.getSimpleDomainObjectDetails());

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(trustedUserGroup, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (ConcurrentUpdateException e) {
            logAdminFailure(trustedUserGroup, STRINGS[19], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_LINK, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw e;
        } catch (Exception e) {
            throw new SystemException(new StringBuilder(STRINGS[25]).append(agentID).append(" ").append(trustedUserGroupID).toString(), e);
        } 
    }

    public void unlinkTrustedUserGroupToAgent(GUID agentID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException{

        InternalAgentHelper.checkInternalAgentOperation(agentID.toString());
        
        TrustedUserGroup trustedUserGroup = null;
        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);
            this.validateRequiredGuidParameter(agentID, STRINGS[0], STRINGS[36]);
            trustedUserGroup = this.lookup(trustedUserGroupID);
            Agent agent = this.agentLocator.lookup(agentID);
            checkAgentGroupAccess(agent, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK);

            Set<Agent> agents = trustedUserGroup.getAgents();
            agents.remove(agent);
            trustedUserGroup.setAgents(agents);

            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            trustedUserGroup.setLastUpdatedBy(this.getPrincipalInSession());

            this.trustedUserGroupAccess.update(trustedUserGroup);
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, Result.SUCCESS, null, agent.getSimpleDomainObjectDetails(), trustedUserGroup.getSimpleDomainObjectDetails());

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(trustedUserGroup, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (ConcurrentUpdateException e) {
            logAdminFailure(trustedUserGroup, STRINGS[19], AMAdminActionKey.TRUSTED_USER_GROUP_AGENT_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw e;
        }
    }

    public void linkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException{

        TrustedUserGroup trustedUserGroup = null;
        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);
            this.validateRequiredGuidParameter(remotePrincipalID, STRINGS[0], STRINGS[36]);
            trustedUserGroup = this.lookup(trustedUserGroupID);
            RemotePrincipal remotePrincipal = this.remotePrincipalAdministration.lookup(remotePrincipalID);
            checkRemotePrincipalGroupAccess(remotePrincipal, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK);

            Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
            remotePrincipals.add(remotePrincipal);
            trustedUserGroup.setRemotePrincipals(remotePrincipals);

            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            trustedUserGroup.setLastUpdatedBy(this.getPrincipalInSession());

            this.trustedUserGroupAccess.update(trustedUserGroup);
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, Result.SUCCESS, null, remotePrincipal.getSimpleDomainObjectDetails(), trustedUserGroup.getSimpleDomainObjectDetails());

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(trustedUserGroup, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (ConcurrentUpdateException e) {
            logAdminFailure(trustedUserGroup, STRINGS[19], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_LINK, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw e;
        }
    }

    public void unlinkTrustedUserGroupToRemotePrincipal(GUID remotePrincipalID, GUID trustedUserGroupID) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException{

        TrustedUserGroup trustedUserGroup = null;
        try {
            this.validateRequiredGuidParameter(trustedUserGroupID, STRINGS[0], STRINGS[36]);
            this.validateRequiredGuidParameter(remotePrincipalID, STRINGS[0], STRINGS[36]);
            trustedUserGroup = this.lookup(trustedUserGroupID);
            RemotePrincipal remotePrincipal = this.remotePrincipalAdministration.lookup(remotePrincipalID);
            checkRemotePrincipalGroupAccess(remotePrincipal, trustedUserGroup, AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK);

            Set<RemotePrincipal> remotePrincipals = trustedUserGroup.getRemotePrincipals();
            remotePrincipals.remove(remotePrincipal);
            trustedUserGroup.setRemotePrincipals(remotePrincipals);

            trustedUserGroup.setLastUpdatedOn(Calendar.getInstance().getTime());
            trustedUserGroup.setLastUpdatedBy(this.getPrincipalInSession());

            this.trustedUserGroupAccess.update(trustedUserGroup);
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, Result.SUCCESS, null, remotePrincipal.getSimpleDomainObjectDetails(), trustedUserGroup.getSimpleDomainObjectDetails());

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(trustedUserGroup, STRINGS[40], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (ConcurrentUpdateException e) {
            logAdminFailure(trustedUserGroup, STRINGS[27], AMAdminActionKey.TRUSTED_USER_GROUP_REMOTE_PRINCIPAL_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw e;
        }
    }

    @Override
    public void updateTimeRestrictedAccessHoursForTrustedUserGroup(TimeRestrictedAccessHours timeRestrictedAccessHours) throws
            DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException, DuplicateDataException, ConcurrentUpdateException {

        TrustedUserGroup trustedUserGroup = null;
        try {
            GUID trustedUserGroupId = timeRestrictedAccessHours.getTrustedUserGroupId();
            this.validateRequiredGuidParameter(trustedUserGroupId, STRINGS[0], STRINGS[36]);
            trustedUserGroup = this.lookup(timeRestrictedAccessHours.getTrustedUserGroupId());

            /* Copy the time restricted access hours to trusted user group*/
            trustedUserGroup.setTimeRestrictedAccessHours(timeRestrictedAccessHours.getRestrictedAccessHours());

            this.update(trustedUserGroup);
            auditLog.logAdminEvent(AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, Result.SUCCESS, null,
                    trustedUserGroup.getSimpleDomainObjectDetails(), null);
        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_UPDATE, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        } catch (DuplicateDataException e) {
            logAdminFailure(trustedUserGroup, STRINGS[18], AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_DUPLICATE_DATA_EXCEPTION, e);
            throw e;
        } catch (ConcurrentUpdateException e) {
            logAdminFailure(trustedUserGroup, STRINGS[19], AMAdminActionKey.TRUSTED_USER_GROUP_ACCESS_HOURS_LINK_UNLINK, AMReasonKey.TRUSTED_USER_GROUP_CONCURRENT_UPDATE_EXCEPTION, e);
            throw e;
        }
    }

    @Override
    public TimeRestrictedAccessHours lookupTimeRestrictedAccessHoursForTrustedUserGroup(GUID trustedUserGroupId) throws 
            DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {

        TrustedUserGroup trustedUserGroup = null;
        TimeRestrictedAccessHours timeRestrictedAccessHours = null;

        try {
            this.validateRequiredGuidParameter(trustedUserGroupId, STRINGS[0], STRINGS[36]);

            trustedUserGroup = this.lookup(trustedUserGroupId);

            timeRestrictedAccessHours = new TimeRestrictedAccessHours();
            timeRestrictedAccessHours.setTrustedUserGroupId(trustedUserGroup.getId());
            timeRestrictedAccessHours.setRestrictedAccessHours(trustedUserGroup.getTimeRestrictedAccessHours());

        } catch (UnexpectedDataStoreException e) {
            logAdminFailure(trustedUserGroup, STRINGS[26], AMSystemActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_UNEXPECTED_DATASTORE_EXCEPTION, e);
            throw e;
        } catch (DataNotFoundException e) {
            logAdminFailure(trustedUserGroup, STRINGS[29], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_DATA_NOT_FOUND_EXCEPTION, e);
            throw e;
        } catch (InvalidArgumentException e) {
            logAdminFailure(trustedUserGroup, STRINGS[44], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_INVALID_ARGUMENT_EXCEPTION, e);
            throw e;
        } catch (InsufficientPrivilegeException e) {
            logAdminFailure(trustedUserGroup, STRINGS[34], AMAdminActionKey.TRUSTED_USER_GROUP_READ, AMReasonKey.TRUSTED_USER_GROUP_PRIVILEGE_EXCEPTION, e);
            throw e;
        }

        return timeRestrictedAccessHours;
    }

    @Override
    public boolean isTimeRestricted(GUID trustedUserGroupId) throws
            DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException {

        TimeRestrictedAccessHours timeRestrictedAccessHours = lookupTimeRestrictedAccessHoursForTrustedUserGroup(trustedUserGroupId);
        if (timeRestrictedAccessHours == null) {
            return false;
        }
        return TimeRestrictedAccessHoursUtils.isTimeRestricted(timeRestrictedAccessHours);
    }

    public TrustedUserGroupAccess getTrustedUserGroupAccess() {
        return trustedUserGroupAccess;
    }

    public void setTrustedUserGroupAccess(TrustedUserGroupAccess trustedUserGroupAccess) {
        this.trustedUserGroupAccess = trustedUserGroupAccess;
    }

    @Override
    protected String getAdminResource() {
        return STRINGS[33];
    }

    @Override
    protected AuditLog getAuditLogger() {
        return auditLog;
    }

    private void checkAgentGroupAccess(Agent agent, TrustedUserGroup group, AdminActionKey action) throws InsufficientPrivilegeException {

        ResourceData sd = new ResourceData();
        sd.setAdminResource(STRINGS[45]);
        sd.setSecurityDomain(agent.getSecurityDomainId());

        ResourceData d = new ResourceData();
        d.setAdminResource(STRINGS[17]);
        d.setSecurityDomain(group.getSecurityDomainId());

        if (!this.authorization.checkAccess(STRINGS[13], new ResourceData[]{sd, d})) {
            this.logInsufficientPrivilege(group.getSimpleDomainObjectDetails(), action);
        }
    }

    private void checkRemotePrincipalGroupAccess(RemotePrincipal remotePrincipal, TrustedUserGroup group, AdminActionKey action) throws InsufficientPrivilegeException {

        ResourceData sd = new ResourceData();
        sd.setAdminResource(STRINGS[41]);
        sd.setSecurityDomain(remotePrincipal.getSecurityDomainId());

        ResourceData d = new ResourceData();
        d.setAdminResource(STRINGS[33]);
        d.setSecurityDomain(group.getSecurityDomainId());

        if (!this.authorization.checkAccess(STRINGS[4], new ResourceData[]{sd, d})) {
            this.logInsufficientPrivilege(group.getSimpleDomainObjectDetails(), action);
        }
    }

    private void checkGroupAccess(TrustedUserGroup trustedUserGroup, String action) throws InsufficientPrivilegeException {
        if (trustedUserGroup != null) {
            ResourceData sd = new ResourceData();
            sd.setAdminResource(STRINGS[33]);
            sd.setSecurityDomain(trustedUserGroup.getSecurityDomainId());

            if (!this.authorization.checkAccess(action, sd)) {

                this.logInsufficientPrivilegeForAction(trustedUserGroup.getSimpleDomainObjectDetails(), action);

            }
        }
    }

    private void checkGroupsAccess(TrustedUserGroup[] groups, String action) throws InsufficientPrivilegeException {
        if (groups != null) {
            if (groups.length > 0) {
                for (TrustedUserGroup group : groups) {

                    ResourceData sd = new ResourceData();
                    sd.setAdminResource(STRINGS[33]);
                    sd.setSecurityDomain(group.getSecurityDomainId());

                    if (!this.authorization.checkAccess(action, sd)) {
                        DomainObjectDetails details = null;
                        this.logInsufficientPrivilegeForAction(details, action);
                    }
                }
            }
        }
    }

    private void logInsufficientPrivilege(DomainObjectDetails details, AdminActionKey action)throws InsufficientPrivilegeException{
        String user = this.getPrincipalInSession();

        auditLog.logAdminEvent(action, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, details, null);
        throw new InsufficientPrivilegeException(STRINGS[15], STRINGS[9], new Object[]{user});
    }

    private void logInsufficientPrivilegeForAction(DomainObjectDetails details, String action) throws InsufficientPrivilegeException {
        AdminActionKey adminActionKey;
        if (action.compareTo(STRINGS[1]) == 0) {
            adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_CREATE;
        } else if (action.compareTo(STRINGS[12]) == 0) {
            adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_DELETE;
        } else if (action.compareTo(STRINGS[10]) == 0) {
            adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_UPDATE;
        } else if (action.compareTo(STRINGS[20]) == 0) {
            adminActionKey = AMAdminActionKey.TRUSTED_USER_GROUP_READ;
        }else{
            adminActionKey = AMAdminActionKey.INSUFFICIENT_PRIVILEGE;
        }

        String user = this.getPrincipalInSession();

        auditLog.logAdminEvent(adminActionKey, Result.FAIL, AMReasonKey.INSUFFICIENT_PRIVILEGE, details, null);

        throw new InsufficientPrivilegeException(STRINGS[38], STRINGS[39], new Object[]{user});
    }

    private void logAdminFailure(TrustedUserGroup group, String logMessage, SystemActionKey action, ReasonKey reason, Exception e) {

        //log error in tracer only if trace level is enabled
        if (traceLog.isEnabled(Level.ERROR)) {
            traceLog.log(Level.ERROR, logMessage, e);
        }

        auditLog.logSystemEvent(action, Result.FAIL, reason, e, TrustedUserGroupAdministrationImpl.describeGroup(group));

    }

    private void logAdminFailure(TrustedUserGroup group, String logMessage, AdminActionKey action, ReasonKey reason, Exception e) {

        //log error in tracer only if trace level is enabled
        if (traceLog.isEnabled(Level.ERROR)) {
            traceLog.log(Level.ERROR, logMessage, e);
        }

        DomainObjectDetails details = null;
        if (group != null) {
            details = group.getSimpleDomainObjectDetails();
        } else {
            details = new SimpleDomainObjectDetails(AMDomainObjectType.AM_TRUSTED_USER_GROUP, null, null, null);
        }
        auditLog.logAdminEvent(action, Result.FAIL, reason, details, null);
    }

    private static String[] describeGroup(TrustedUserGroup group) {
        if (group == null) {
            return null;
        }

        String[] groupDescription = new String[3];

        if (group.getName() != null) {
            groupDescription[0] = group.getName();
        }

        if (group.getId() != null) {
            groupDescription[1] = group.getId().getId();
        }

        if (group.getSecurityDomainId() != null) {
            groupDescription[2] = group.getSecurityDomainId().getId();
        }

        return groupDescription;
    }

    private static char[] toMaskedChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x24;
        }
        return chars;
    }

    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 56;
                    break;
                case 1:
                    mask = 93;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 73;
                    break;
                case 5:
                    mask = 72;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
