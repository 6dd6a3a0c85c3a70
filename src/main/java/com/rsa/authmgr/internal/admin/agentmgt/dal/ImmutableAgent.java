/*
 * Wraps an existing Agent as a read-only view: every getter overridden here forwards to the
 * wrapped agent, and every setter overridden here throws UnsupportedOperationException without
 * touching it. Because it extends Agent, the view can be passed wherever an Agent is expected, and
 * the overridden methods never read the state inherited from Agent. Values come back exactly as
 * the delegate returns them. This class does not wrap or copy arrays, sets, dates or nested
 * objects such as the core, host and profile. Changes made on the delegate itself show through the
 * view at once.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.admin.agentmgt.data.CredentialType;
import com.rsa.authmgr.admin.agentmgt.data.RBAPrimaryAuthnMethod;
import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;

import java.util.Date;
import java.util.Set;

import org.hibernate.classic.ValidationFailure;

/**
 * Class providing immutable view of Agent.
 */
class ImmutableAgent extends Agent {
    /**
     * Package-visible and not final, so same-package code can replace it after construction; every
     * forwarding call reads whichever agent it holds at that moment.
     */
    Agent delegate;

    /**
     * Constructor.
     *
     * @param dataObject data object to wrap so as to make read-only
     */
    public ImmutableAgent(Agent dataObject) {
        // No null check is made; with a null argument, each forwarding method throws
        // NullPointerException on first use.
        this.delegate = dataObject;
    }

    /**
     * Gets the AgentCore object for this agent.
     *
     * @return the agent core object.
     */
    @Override
    public AgentCore getCore() {
        // The core object is handed back as is, not wrapped, so this view does not stop changes
        // made through that object.
        return this.delegate.getCore();
    }

    /**
     * Sets the agent core object.
     *
     * @param core the agent core object.
     */
    @Override
    public void setCore(AgentCore core) {
        // Every replacement is rejected, null included, with no message, and the delegate's core
        // is left as it was.
        throw new UnsupportedOperationException();
    }

    /**
     * A failure reflects the wrapped agent's state, and its ValidationFailure reaches the caller
     * unchanged.
     */
    @Override
    public void validate() throws ValidationFailure {
        this.delegate.validate();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getDataObjectType()
     */
    @Override
    public String getDataObjectType() {
        // The view reports the same type name as the agent it wraps.
        return this.delegate.getDataObjectType();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getId()
     */
    @Override
    public GUID getId() {
        // Identity comes from the delegate; setId below blocks any change to it through the view.
        return this.delegate.getId();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#setId(com.rsa.common.GUID)
     */
    @Override
    public void setId(GUID id) {
        // Throws before touching the delegate, so the wrapped agent's id stays the same.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#setLastUpdatedOn(java.util.Date)
     */
    @Override
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        // Audit fields are read-only through the view; the timestamp can only be changed on the
        // delegate itself.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getLastUpdatedOn()
     */
    @Override
    public Date getLastUpdatedOn() {
        return this.delegate.getLastUpdatedOn();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#setLastUpdatedBy(java.lang.String)
     */
    @Override
    public void setLastUpdatedBy(String lastUpdatedBy) {
        // Like setLastUpdatedOn, the audit author can only be set on the delegate.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getLastUpdatedBy()
     */
    @Override
    public String getLastUpdatedBy() {
        return this.delegate.getLastUpdatedBy();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#setNotes(java.lang.String)
     */
    @Override
    public void setNotes(String notes) {
        // Notes are blocked the same way as the other DataObject fields.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObject#getNotes()
     */
    @Override
    public String getNotes() {
        return this.delegate.getNotes();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObjectWithId#getSecurityDomainId()
     */
    @Override
    public GUID getSecurityDomainId() {
        // The security domain comes from the delegate; its setter below throws.
        return this.delegate.getSecurityDomainId();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObjectWithId#setSecurityDomainId(com.rsa.common.GUID)
     */
    @Override
    public void setSecurityDomainId(GUID securityDomainId) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see DataObjectBase#validateValue()
     */
    @Override
    protected void validateValue() throws InvalidArgumentException {
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setHost(Host)
     */
    @Override
    public void setHost(Host host) {
        // Host reassignment is refused, but the Host returned by getHost is the delegate's own
        // object.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getHost()
     */
    @Override
    public Host getHost() {
        return this.delegate.getHost();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#isEnabled()
     */
    @Override
    public boolean isEnabled() {
        return this.delegate.isEnabled();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Enabling or disabling must be done on the delegate, not through this view.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getClientType()
     */
    @Override
    public int getClientType() {
        return this.delegate.getClientType();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setClientType(int)
     */
    @Override
    public void setClientType(int clientType) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#isRestricted()
     */
    @Override
    public boolean isRestricted() {
        return this.delegate.isRestricted();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setRestricted(boolean)
     */
    @Override
    public void setRestricted(boolean restricted) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getNodeSecret()
     */
    @Override
    public byte[] getNodeSecret() {
        // Returns whatever array the delegate returns; this class makes no clone, so writes into
        // that array are not blocked here.
        return this.delegate.getNodeSecret();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setNodeSecret(byte[])
     */
    @Override
    public void setNodeSecret(byte[] nodeSecret) {
        // Both secret setters throw, so neither secret can be replaced through the view.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getDomainSecret()
     */
    @Override
    public byte[] getDomainSecret() {
        // The same array handling applies as for getNodeSecret.
        return this.delegate.getDomainSecret();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setDomainSecret(byte[])
     */
    @Override
    public void setDomainSecret(byte[] domainSecret) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#isSentNodeSecret()
     */
    @Override
    public boolean isSentNodeSecret() {
        return this.delegate.isSentNodeSecret();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setSentNodeSecret(boolean)
     */
    @Override
    public void setSentNodeSecret(boolean sentNodeSecret) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getPepper()
     */
    @Override
    public int getPepper() {
        // The pepper value is read from the delegate; setPepper below refuses changes.
        return this.delegate.getPepper();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setPepper(int)
     */
    @Override
    public void setPepper(int pepper) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getNaturalKey()
     */
    @Override
    public String getNaturalKey() {
        // Taken from the delegate, not from the inherited Agent fields, which this class never
        // sets.
        return this.delegate.getNaturalKey();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getRowVersion()
     */
    @Override
    public long getRowVersion() {
        return this.delegate.getRowVersion();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setRowVersion(long)
     */
    @Override
    public void setRowVersion(long rowVersion) {
        // Throwing here means the optimistic-locking version can only move on the delegate.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getName()
     */
    @Override
    public String getName() {
        return this.delegate.getName();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#isManualApsListAssociation()
     */
    @Override
    public boolean isManualApsListAssociation() {
        return this.delegate.isManualApsListAssociation();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setManualApsListAssociation(boolean)
     */
    @Override
    public void setManualApsListAssociation(boolean manualApsListAssociationString) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getAgentProtocolServerList()
     */
    @Override
    public AgentProtocolServerList getAgentProtocolServerList() {
        // The server list object is returned unwrapped, and only its reassignment is blocked.
        return this.delegate.getAgentProtocolServerList();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setAgentProtocolServerList(com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList)
     */
    @Override
    public void setAgentProtocolServerList(AgentProtocolServerList agentProtocolServerList) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getLastServerListDownloadTimeStamp()
     */
    @Override
    public Date getLastServerListDownloadTimeStamp() {
        // The Date object is returned as the delegate gives it; this class makes no defensive
        // copy.
        return this.delegate.getLastServerListDownloadTimeStamp();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setLastServerListDownloadTimeStamp(java.util.Date)
     */
    @Override
    public void setLastServerListDownloadTimeStamp(Date lastServerListDownloadTimeStamp) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#isOfflineAuthDataRefreshRequired()
     */
    @Override
    public boolean isOfflineAuthDataRefreshRequired() {
        return this.delegate.isOfflineAuthDataRefreshRequired();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setOfflineAuthDataRefreshRequired(boolean)
     */
    @Override
    public void setOfflineAuthDataRefreshRequired(boolean offlineAuthDataRefreshRequired) {
        // Raising or clearing the refresh flag has to go through the delegate.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getAlternateIpAddresses()
     */
    @Override
    public Set<String> getAlternateIpAddresses() {
        // The delegate's Set is returned directly, so adding to or removing from it is not blocked
        // by this class.
        return this.delegate.getAlternateIpAddresses();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#setAlternateIpAddresses(java.util.Set)
     */
    @Override
    public void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see Agent#getSimpleDomainObjectDetails()
     */
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // The audit details are built entirely by the delegate.
        return this.delegate.getSimpleDomainObjectDetails();
    }

    /**
     * @return ipProtected
     */
    @Override
    public boolean isIpProtected() {
        return this.delegate.isIpProtected();
    }

    /**
     * @param isProtected the isProtected to set
     */
    @Override
    public void setIpProtected(boolean isProtected) {
        // Address protection can only be toggled on the delegate.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setLastUpdatedAutoReg(java .util.Date)
     */
    @Override
    public void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#getLastUpdatedAutoReg( )
     */
    @Override
    public Date getLastUpdatedAutoReg() {
        // The auto-registration timestamp is forwarded without a copy, like the other dates.
        return this.delegate.getLastUpdatedAutoReg();
    }

    /**
     * @return the profile bean
     */
    @Override
    public RadiusProfilesHBM getProfile() {
        return this.delegate.getProfile();
    }

    /**
     * @param profile The profile bean
     */
    @Override
    public void setProfile(RadiusProfilesHBM profile) {
        // The profile bean can be read through the view but not replaced.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#getRadiusClientGuid()
     */
    @Override
    public GUID getRadiusClientGuid() {
        return this.delegate.getRadiusClientGuid();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setRadiusClientGuid(com .rsa.common.GUID)
     */
    @Override
    public void setRadiusClientGuid(GUID radiusClientId) {
        // Refuses changes to the RADIUS client GUID; the delegate keeps its current value.
        throw new UnsupportedOperationException();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#isTrustedRealmAuthEnabled()
     */
    @Override
    public boolean isTrustedRealmAuthEnabled() {
        return this.delegate.isTrustedRealmAuthEnabled();
    }

    /**
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setTrustedRealmAuthEnabled(boolean)
     */
    @Override
    public void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
        // The trusted realm flag is read-only through the view.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#getTrustedUserAuth()
     */
    @Override
    public TrustedUserAuthentication getTrustedUserAuth() {
        return this.delegate.getTrustedUserAuth();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setTrustedUserAuth(com.
     * rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication)
     */
    @Override
    public void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
        // The trusted-user setting returned above can only be replaced on the delegate.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#getAcceptedCredentialTypes()
     */
    @Override
    public Set<CredentialType> getAcceptedCredentialTypes() {
        // The delegate's Set is returned directly, the same as getAlternateIpAddresses.
        return this.delegate.getAcceptedCredentialTypes();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setAcceptedCredentialTypes
     * (java.util.Set)
     */
    @Override
    public void setAcceptedCredentialTypes(Set<CredentialType> acceptedCredentialTypes) {
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#getRequiredRbaPrimaryAuthnMethod ()
     */
    @Override
    public RBAPrimaryAuthnMethod getRequiredRbaPrimaryAuthnMethod() {
        return this.delegate.getRequiredRbaPrimaryAuthnMethod();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.rsa.authmgr.internal.admin.agentmgt.dal.Agent#setRequiredRbaPrimaryAuthnMethod
     * (com.rsa.authmgr.admin.agentmgt.data.RBAPrimaryAuthnMethod)
     */
    @Override
    public void setRequiredRbaPrimaryAuthnMethod(RBAPrimaryAuthnMethod requiredRbaPrimaryAuthnMethod) {
        // The last blocked setter; like every setter overridden here, it throws before any state
        // changes.
        throw new UnsupportedOperationException();
    }
}
