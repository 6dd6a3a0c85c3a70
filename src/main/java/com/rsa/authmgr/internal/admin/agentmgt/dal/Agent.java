/*
 * Maps an authentication agent to the AM_AGENT table through Hibernate property access, with
 * almost every mapped getter and setter delegating to a nested AgentCore that holds the actual
 * state. The protocol server list is the one association kept on Agent itself, and its id is
 * mirrored into the core whenever it is set. Node and domain secrets have no columns of their own;
 * they live inside an AgentSecurityBlock that is stored as a single column through a custom type.
 * Setters for trusted-user authentication and accepted credential types turn null or empty input
 * into defaults, and validate() rejects manual server-list association without a list. Static
 * members give shallow copies, read-only views, cache guard flags and the message and type-name
 * strings built in static initializers.
 */
package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.admin.agentmgt.data.CredentialType;
import com.rsa.authmgr.admin.agentmgt.data.RBAPrimaryAuthnMethod;
import com.rsa.authmgr.admin.agentmgt.data.TrustedUserAuthentication;
import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.Auditable;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainOwned;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQuery;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.CollectionOfElements;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.Validatable;
import org.hibernate.classic.ValidationFailure;

@Entity
@Table(name = "AM_AGENT")
@NamedQuery(name = "search.by.hostIds", query = "from Agent as agent where agent.securityDomainId = :securityDomainId and  agent.host is not null")
public class Agent extends DataObjectWithGeneratedGuid implements Versioned, Validatable, Auditable, DataObject,
        SecurityDomainOwned {
    /**
     * Property names in Hibernate path syntax; the dotted ones reach through the host and profile
     * associations mapped below, so they must follow those getter names if the getters are
     * renamed.
     */
    public static final String PRIMARY_IP_ADDR = "host.primaryIpAddress";

    public static final String RESTRICTED = "restricted";

    public static final String NAME = "host.name";

    public static final String AGENT_TYPE = "clientType";

    public static final String ENABLED = "enabled";

    public static final String FILTER_ATTR_PROFILE_ID = "profile.id";

    public static final String LAST_UPDATED_ON = "lastUpdatedOn";

    public static final String LAST_UPDATED_BY = "lastUpdatedBy";

    /**
     * Held on Agent rather than in the core; setAgentProtocolServerList keeps core.serverListGuid
     * in step with this reference.
     */
    private AgentProtocolServerList agentProtocolServerList;

    /**
     * Holds all other state; it is created with the Agent so every delegating accessor works on a
     * new instance, and setCore can replace it as a whole.
     */
    private AgentCore core = new AgentCore();

    /*
     * Flags the agent cache steers by: with guard mode 0 an entry is flushed when invalidated and a
     * lookup by name that finds nothing fails; with a guard value other than 0 an agent's primary
     * address is one of its cache keys and a lookup by address that finds nothing fails (at 0 the
     * cache would loop over the alternate addresses forever).
     */
    private static int guardMode = 0;

    /**
     * Unlike guardMode it can be changed through setGuardValue, and because it is static the
     * change applies to every Agent at once.
     */
    private static int guardValue = 1;

    /**
     * Nothing in this class assigns guardMode after its initializer.
     */
    public static int getGuardMode() {
        return guardMode;
    }

    public static int getGuardValue() {
        return guardValue;
    }

    public static void setGuardValue(int value) {
        guardValue = value;
    }

    /**
     * Wraps o in a new ImmutableAgent on each call; this method copies nothing itself.
     */
    public static Agent unmodifiableView(Agent o) {
        return new ImmutableAgent(o);
    }

    /**
     * Builds a new Agent through the public setters, so the copy gets the same id and row version
     * as o. The host goes through Host.shallowCopy and the security block through the
     * AgentSecurityBlock copy constructor, so those two are new objects, while the server list,
     * RADIUS profile and alternate-address set are the same references o holds. The accepted-types
     * set passes through resolveCredentialTypes, which removes any null from o's own set; if that
     * leaves it empty the copy gets a fresh default set instead.
     */
    public static Agent shallowCopy(Agent o) {
        Agent copy = new Agent();
        // Setting the list through its setter also fills the copy's serverListGuid, so that field
        // needs no separate copy.
        copy.setAgentProtocolServerList(o.getAgentProtocolServerList());
        copy.setAlternateIpAddresses(o.getAlternateIpAddresses());
        copy.setClientType(o.getClientType());
        copy.setEnabled(o.isEnabled());
        copy.setHost(Host.shallowCopy(o.getHost()));
        copy.setId(o.getId());
        copy.setLastServerListDownloadTimeStamp(o.getLastServerListDownloadTimeStamp());
        copy.setLastUpdatedBy(o.getLastUpdatedBy());
        copy.setLastUpdatedOn(o.getLastUpdatedOn());
        copy.setManualApsListAssociation(o.isManualApsListAssociation());
        copy.setNotes(o.getNotes());
        copy.setOfflineAuthDataRefreshRequired(o.isOfflineAuthDataRefreshRequired());
        copy.setPepper(o.getPepper());
        copy.setRestricted(o.isRestricted());
        copy.setRowVersion(o.getRowVersion());
        copy.setSecurityDomainId(o.getSecurityDomainId());
        copy.setSentNodeSecret(o.isSentNodeSecret());
        copy.setIpProtected(o.isIpProtected());
        copy.setLastUpdatedAutoReg(o.getLastUpdatedAutoReg());
        copy.setProfile(o.getProfile());
        copy.setRadiusClientGuid(o.getRadiusClientGuid());
        copy.setTrustedRealmAuthEnabled(o.isTrustedRealmAuthEnabled());
        copy.setTrustedUserAuth(o.getTrustedUserAuth());
        copy.setAcceptedCredentialTypes(o.getAcceptedCredentialTypes());
        copy.setRequiredRbaPrimaryAuthnMethod(o.getRequiredRbaPrimaryAuthnMethod());
        // getSecurityBlock is private and the secrets are transient, so this copied block is the
        // only way node and domain secrets reach the copy.
        copy.setSecurityBlock(new AgentSecurityBlock(o.getSecurityBlock()));
        return copy;
    }

    public Agent() {
        super();
    }

    /**
     * Transient so Hibernate, which maps this class through its getters, does not treat the core
     * as a property.
     */
    @Transient
    /* package */AgentCore getCore() {
        return core;
    }

    /* package */void setCore(AgentCore core) {
        this.core = core;

    }

    @Override
    public void validate() throws ValidationFailure {
        getCore().validate();
        if (getCore().isManualApsListAssociation()) {
            if (agentProtocolServerList == null) {
                throw new ValidationFailure(strings[0], new InvalidArgumentException(
                        strings[2], strings[1]));
            }
        }
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return core.getDataObjectType();
    }

    @Override
    @Transient
    public GUID getId() {
        return core.getId();
    }

    @Override
    public void setId(GUID id) {
        core.setId(id);
    }

    @Override
    @Transient
    public Date getLastUpdatedOn() {
        return core.getLastUpdatedOn();
    }

    @Override
    public void setLastUpdatedOn(Date lastUpdatedOn) {
        core.setLastUpdatedOn(lastUpdatedOn);
    }

    @Override
    @Transient
    public String getLastUpdatedBy() {
        return core.getLastUpdatedBy();
    }

    @Override
    public void setLastUpdatedBy(String lastUpdatedBy) {
        core.setLastUpdatedBy(lastUpdatedBy);
    }

    @Override
    @Transient
    public String getNotes() {
        return core.getNotes();
    }

    @Override
    public void setNotes(String notes) {
        core.setNotes(notes);
    }

    @Override
    @Transient
    public GUID getSecurityDomainId() {
        return core.getSecurityDomainId();
    }

    @Override
    public void setSecurityDomainId(GUID securityDomainId) {
        core.setSecurityDomainId(securityDomainId);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid#validateValue()
     */
    @Override
    protected void validateValue() throws InvalidArgumentException {
    }

    public void setHost(Host host) {
        getCore().setHost(host);
    }

    /**
     * One-to-one through a unique, non-null HOST_ID column; the agent's name and natural key are
     * both read from this host.
     */
    @OneToOne
    @DbReader(isObjectRelation = true)
    @JoinColumn(name = "HOST_ID", unique = true, nullable = false)
    public Host getHost() {
        return getCore().getHost();
    }

    @Basic
    @DbReader
    @Column(name = "IS_ENABLED")
    public boolean isEnabled() {
        return getCore().isEnabled();
    }

    public void setEnabled(boolean enabled) {
        getCore().setEnabled(enabled);
    }

    @Basic
    @DbReader
    public int getClientType() {
        return getCore().getClientType();
    }

    public void setClientType(int clientType) {
        getCore().setClientType(clientType);
    }

    @Basic
    @DbReader
    @Column(name = "IS_RESTRICTED")
    public boolean isRestricted() {
        return getCore().isRestricted();
    }

    public void setRestricted(boolean restricted) {
        getCore().setRestricted(restricted);
    }

    /**
     * Transient because the secret is persisted only inside the security block column; it reads
     * through whatever block the core holds now, so swapping the block changes what this returns.
     */
    @Transient
    @DbReader(isSecurityBlock = true)
    public byte[] getNodeSecret() {
        return getCore().getNodeSecret();
    }

    public void setNodeSecret(byte[] nodeSecret) {
        getCore().setNodeSecret(nodeSecret);
    }

    /**
     * Same arrangement as the node secret: stored only as part of the security block.
     */
    @Transient
    @DbReader(isSecurityBlock = true)
    public byte[] getDomainSecret() {
        return getCore().getDomainSecret();
    }

    public void setDomainSecret(byte[] domainSecret) {
        getCore().setDomainSecret(domainSecret);
    }

    /**
     * Private yet mapped: Hibernate property access can call it, and the custom type writes the
     * whole block, secrets included, into one column of length 4000.
     */
    @Basic
    @Type(type = "com.rsa.authmgr.internal.admin.agentmgt.dal.AgentSecurityBlockType")
    @Column(length = 4000)
    private AgentSecurityBlock getSecurityBlock() {
        return getCore().getSecurityBlock();
    }

    private void setSecurityBlock(AgentSecurityBlock securityBlock) {
        getCore().setSecurityBlock(securityBlock);
    }

    @Basic
    @DbReader
    @Column(name = "IS_SENT_NODE_SECRET")
    public boolean isSentNodeSecret() {
        return getCore().isSentNodeSecret();
    }

    public void setSentNodeSecret(boolean sentNodeSecret) {
        getCore().setSentNodeSecret(sentNodeSecret);
    }

    @Basic
    @DbReader
    public int getPepper() {
        return getCore().getPepper();
    }

    public void setPepper(int pep) {
        getCore().setPepper(pep);
    }

    /**
     * The core answers with its host's name, so this needs a non-null host.
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return getCore().getNaturalKey();
    }

    /**
     * Hibernate's optimistic-locking version; the core starts it at -1 until a value is set or
     * loaded.
     */
    @Override
    @Version
    @DbReader
    @Column(length = 7)
    public long getRowVersion() {
        return getCore().getRowVersion();
    }

    @Override
    public void setRowVersion(long rowVersion) {
        getCore().setRowVersion(rowVersion);
    }

    /**
     * Not a column of its own; derived from the host's name on every call.
     */
    @Transient
    @DbReader
    public String getName() {
        return getCore().getName();
    }

    @Basic
    @Column(name = "IS_MANUAL_APSLIST_ASSOC")
    public boolean isManualApsListAssociation() {
        return getCore().isManualApsListAssociation();
    }

    public void setManualApsListAssociation(boolean manualApsListAssociation) {
        getCore().setManualApsListAssociation(manualApsListAssociation);
    }

    @ManyToOne
    @DbReader(isObjectRelation = true)
    @JoinColumn(name = "APS_LIST_ID", nullable = true)
    public AgentProtocolServerList getAgentProtocolServerList() {
        return agentProtocolServerList;
    }

    /**
     * Mirrors the list's id into the core, or null when the list is cleared, so the core can
     * report the list without holding the entity.
     */
    public void setAgentProtocolServerList(AgentProtocolServerList agentProtocolServerLists) {
        this.agentProtocolServerList = agentProtocolServerLists;
        core.setServerListGuid(agentProtocolServerLists == null ? null : agentProtocolServerLists.getId());
    }

    @Basic
    @Column(name = "LAST_APSLIST_TIME_STAMP", length = 7)
    public Date getLastServerListDownloadTimeStamp() {
        return core.getLastServerListDownloadTimeStamp();
    }

    public void setLastServerListDownloadTimeStamp(Date lastServerListDownloadTimeStamp) {
        core.setLastServerListDownloadTimeStamp(lastServerListDownloadTimeStamp);
    }

    @Basic
    @DbReader
    @Column(name = "IS_OFFLINE_AUTH_REFRESH_RQD")
    public boolean isOfflineAuthDataRefreshRequired() {
        return getCore().isOfflineAuthDataRefreshRequired();
    }

    public void setOfflineAuthDataRefreshRequired(boolean offlineAuthDataRefreshRequired) {
        getCore().setOfflineAuthDataRefreshRequired(offlineAuthDataRefreshRequired);
    }

    /**
     * Kept in the AM_AGENT_ALTERNATE table keyed by AGENT_ID and loaded eagerly; each address is
     * unique across that table. The core gives the set no initial value, so it is null until one
     * is assigned or loaded.
     */
    @CollectionOfElements
    @JoinTable(name = "AM_AGENT_ALTERNATE", joinColumns = { @JoinColumn(name = "AGENT_ID") })
    @Column(name = "IP_ADDR", nullable = false, unique = true)
    @Cascade( { CascadeType.ALL })
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<String> getAlternateIpAddresses() {
        return getCore().getAlternateIpAddresses();
    }

    @DbReader
    public void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
        getCore().setAlternateIpAddresses(alternateIpAddresses);
    }

    @Basic
    @DbReader
    @Column(name = "IS_PROTECTED_IP_IND")
    public boolean isIpProtected() {
        return getCore().isIpProtected();
    }

    public void setIpProtected(boolean ipProtected) {
        getCore().setIpProtected(ipProtected);
    }

    public void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
        core.setLastUpdatedAutoReg(lastUpdatedAutoReg);
    }

    @DbReader
    @Basic
    @Column(length = 7)
    public Date getLastUpdatedAutoReg() {
        return core.getLastUpdatedAutoReg();
    }

    /**
     * Optional many-to-one; a null profile leaves RADIUS_PROFILE_ID empty.
     */
    @ManyToOne
    @JoinColumn(name = "RADIUS_PROFILE_ID", nullable = true)
    public RadiusProfilesHBM getProfile() {
        return getCore().getProfile();
    }

    public void setProfile(RadiusProfilesHBM profile) {
        getCore().setProfile(profile);
    }

    /**
     * @see com.rsa.authmgr.internal.admin.common.dal.Auditable#getSimpleDomainObjectDetails()
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_AGENT, getCore().getName(), getCore().getId(),
                getCore().getSecurityDomainId());
    }

    /**
     * @return the radiusClientGuid
     */
    @Transient
    public GUID getRadiusClientGuid() {
        return getCore().getRadiusClientGuid();
    }

    /**
     * @param guid
     *        the radiusClientGuid to set
     */
    public void setRadiusClientGuid(GUID guid) {
        getCore().setRadiusClientGuid(guid);
    }

    @Basic
    @Column(name = "TRUSTED_REALM_AUTH_ENABLED_IND")
    public boolean isTrustedRealmAuthEnabled() {
        return getCore().isTrustedRealmAuthEnabled();
    }

    public void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
        getCore().setTrustedRealmAuthEnabled(trustedRealmAuthEnabled);
    }

    /**
     * Stored by ordinal in a non-null column, so the order of TrustedUserAuthentication constants
     * is part of the stored format. The core turns a null argument into the default, which keeps
     * the column filled.
     */
    @Basic
    @Column(name = "TRUSTED_USER_AUTH", nullable = false)
    @Enumerated(EnumType.ORDINAL)
    public TrustedUserAuthentication getTrustedUserAuth() {
        return getCore().getTrustedUserAuth();
    }

    public void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
        getCore().setTrustedUserAuth(trustedUserAuth);
    }

    /**
     * Stored by ordinal in AM_AGENT_CREDENTIAL_TYPES and loaded eagerly; the setter normalizes
     * through the core, so a null or empty set becomes the default set.
     */
    @CollectionOfElements
    @JoinTable(name = "AM_AGENT_CREDENTIAL_TYPES", joinColumns = { @JoinColumn(name = "AGENT_ID") })
    @Column(name = "CREDENTIAL_TYPE", nullable = false, unique = false)
    @Cascade( { CascadeType.ALL })
    @LazyCollection(LazyCollectionOption.FALSE)
    @Enumerated(EnumType.ORDINAL)
    public Set<CredentialType> getAcceptedCredentialTypes() {
        return getCore().getAcceptedCredentialTypes();
    }

    public void setAcceptedCredentialTypes(Set<CredentialType> acceptedCredentialTypes) {
        getCore().setAcceptedCredentialTypes(acceptedCredentialTypes);
    }

    /**
     * Nullable and not normalized: a null passes straight through the core's setter and is stored
     * as an empty column.
     */
    @Basic
    @Column(name = "RBA_PRIMARY_AUTH_METHOD", nullable = true)
    @Enumerated(EnumType.ORDINAL)
    public RBAPrimaryAuthnMethod getRequiredRbaPrimaryAuthnMethod() {
        return getCore().getRequiredRbaPrimaryAuthnMethod();
    }

    public void setRequiredRbaPrimaryAuthnMethod(RBAPrimaryAuthnMethod rbaPrimaryAuthnMethod) {
        getCore().setRequiredRbaPrimaryAuthnMethod(rbaPrimaryAuthnMethod);
    }

    /**
     * Messages for validate(); assigned once in the static initializer at the end of the class.
     */
    private final static String[] strings;

    /**
     * Set to 0 by the static initializer; checkDecodeState reports whether it has changed since.
     */
    private static int decodeState;

    /**
     * State holder behind Agent. Its constructor is private, so only Agent's field initializer or
     * other code inside Agent can create one, and nearly every accessor is private and reached
     * through Agent's delegating methods. Besides static members, only getNaturalKey,
     * getServerListGuid and getDataObjectType are public.
     */
    public static class AgentCore extends DataObjectWithGeneratedGuid {
        private boolean sentNodeSecret;

        private int clientType;

        private AgentSecurityBlock securityBlock;

        private boolean restricted;

        private boolean enabled;

        private int pepper;

        /**
         * -1 until Hibernate loads a stored version or a setter assigns one.
         */
        private long rowVersion = -1;

        private boolean manualApsListAssociation;

        private Host host;

        private boolean offlineAuthDataRefreshRequired;

        private GUID serverListGuid;

        private Date lastServerListDownloadTimeStamp;

        private boolean ipProtected;

        private Date lastUpdatedAutoReg;

        /**
         * No initializer, unlike the credential-type set, so this stays null until assigned.
         */
        private Set<String> alternateIpAddresses;

        private RadiusProfilesHBM profile = null;

        private GUID radiusClientGuid = null;

        private boolean trustedRealmAuthEnabled;

        /**
         * Static fields are initialized before any instance, so the default declared further down
         * is already set here.
         */
        private TrustedUserAuthentication trustedUserAuth = TRUSTED_USER_AUTH_DEFAULT;

        /**
         * Copied so each core owns its set and edits to it never reach the shared static default.
         */
        private Set<CredentialType> acceptedCredentialTypes = new HashSet<CredentialType>(
                ACCEPTED_CREDENTIAL_TYPES_DEFAULT);

        private RBAPrimaryAuthnMethod requiredRbaPrimaryAuthnMethod = null;

        /**
         * Starts with an empty security block and a new Host so that secret accessors and name
         * lookups work before anything is assigned; a later setHost(null) would make getName and
         * getNaturalKey fail.
         */
        private AgentCore() {
            super();
            securityBlock = new AgentSecurityBlock();
            host = new Host();
        }

        /**
         * @see com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid#validateValue()
         */
        @Override
        protected void validateValue() throws InvalidArgumentException {
            // Adds nothing; only the superclass's checks run.
            super.validateValue();
        }

        private Host getHost() {
            return host;
        }

        private void setHost(Host host) {
            this.host = host;
        }

        private void setAlternateIpAddresses(Set<String> alternateIpAddresses) {
            this.alternateIpAddresses = alternateIpAddresses;
        }

        private Set<String> getAlternateIpAddresses() {
            return alternateIpAddresses;
        }

        private boolean isEnabled() {
            return enabled;
        }

        private void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        private int getClientType() {
            return clientType;
        }

        private void setClientType(int clientType) {
            this.clientType = clientType;
        }

        private boolean isRestricted() {
            return restricted;
        }

        private void setRestricted(boolean restricted) {
            this.restricted = restricted;
        }

        /**
         * Reads through the current block, so it needs a non-null security block.
         */
        private byte[] getNodeSecret() {
            return securityBlock.getNodeSecret();
        }

        private void setNodeSecret(byte[] nodeSecret) {
            securityBlock.setNodeSecret(nodeSecret);
        }

        private byte[] getDomainSecret() {
            return securityBlock.getDomainSecret();
        }

        private void setDomainSecret(byte[] domainSecret) {
            securityBlock.setDomainSecret(domainSecret);
        }

        private AgentSecurityBlock getSecurityBlock() {
            return securityBlock;
        }

        private void setSecurityBlock(AgentSecurityBlock securityBlock) {
            this.securityBlock = securityBlock;
        }

        private boolean isSentNodeSecret() {
            return sentNodeSecret;
        }

        private void setSentNodeSecret(boolean sentNodeSecret) {
            this.sentNodeSecret = sentNodeSecret;
        }

        private int getPepper() {
            return pepper;
        }

        private void setPepper(int pepper) {
            this.pepper = pepper;
        }

        @Override
        public String getNaturalKey() {
            return host.getName();
        }

        private long getRowVersion() {
            return rowVersion;
        }

        private void setRowVersion(long rowVersion) {
            this.rowVersion = rowVersion;
        }

        private String getName() {
            return host.getName();
        }

        private boolean isManualApsListAssociation() {
            return manualApsListAssociation;
        }

        private void setManualApsListAssociation(boolean manualApsListAssociation) {
            this.manualApsListAssociation = manualApsListAssociation;
        }

        private boolean isOfflineAuthDataRefreshRequired() {
            return offlineAuthDataRefreshRequired;
        }

        private void setOfflineAuthDataRefreshRequired(boolean offlineAuthDataRefreshRequired) {
            this.offlineAuthDataRefreshRequired = offlineAuthDataRefreshRequired;
        }

        private Date getLastServerListDownloadTimeStamp() {
            return lastServerListDownloadTimeStamp;
        }

        private void setLastServerListDownloadTimeStamp(Date lastServerListDownloadTimeStamp) {
            this.lastServerListDownloadTimeStamp = lastServerListDownloadTimeStamp;
        }

        /**
         * Public so code holding the core can read the list id that
         * Agent.setAgentProtocolServerList mirrored in.
         */
        public GUID getServerListGuid() {
            return serverListGuid;
        }

        private void setServerListGuid(GUID serverListGuid) {
            this.serverListGuid = serverListGuid;
        }

        private boolean isIpProtected() {
            return ipProtected;
        }

        private void setIpProtected(boolean ipProtected) {
            this.ipProtected = ipProtected;
        }

        private Date getLastUpdatedAutoReg() {
            return lastUpdatedAutoReg;
        }

        private void setLastUpdatedAutoReg(Date lastUpdatedAutoReg) {
            this.lastUpdatedAutoReg = lastUpdatedAutoReg;
        }

        private RadiusProfilesHBM getProfile() {
            return profile;
        }

        private void setProfile(RadiusProfilesHBM profile) {
            this.profile = profile;
        }

        /**
         * @return the radiusClientGuid
         */
        private GUID getRadiusClientGuid() {
            return radiusClientGuid;
        }

        /**
         * @param radiusClientGuid
         *        the radiusClientGuid to set
         */
        private void setRadiusClientGuid(GUID radiusClientGuid) {
            this.radiusClientGuid = radiusClientGuid;
        }

        private boolean isTrustedRealmAuthEnabled() {
            return trustedRealmAuthEnabled;
        }

        private void setTrustedRealmAuthEnabled(boolean trustedRealmAuthEnabled) {
            this.trustedRealmAuthEnabled = trustedRealmAuthEnabled;
        }

        private TrustedUserAuthentication getTrustedUserAuth() {
            return trustedUserAuth;
        }

        private void setTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
            // Normalizes before storing, so this field never holds null through the setter.
            this.trustedUserAuth = resolveTrustedUserAuth(trustedUserAuth);
        }

        /**
         * Example: null yields ALL_TRUSTED_USERS, while any non-null value, the default included,
         * is returned unchanged.
         */
        private static TrustedUserAuthentication resolveTrustedUserAuth(TrustedUserAuthentication trustedUserAuth) {
            final TrustedUserAuthentication normalTrustedUserAuth;
            // Use default when setter is passed null.
            if (trustedUserAuth == null) {
                normalTrustedUserAuth = TRUSTED_USER_AUTH_DEFAULT;
            } else {
                normalTrustedUserAuth = trustedUserAuth;
            }
            return normalTrustedUserAuth;
        }

        public static final TrustedUserAuthentication TRUSTED_USER_AUTH_DEFAULT = TrustedUserAuthentication.ALL_TRUSTED_USERS;

        private Set<CredentialType> getAcceptedCredentialTypes() {
            return acceptedCredentialTypes;
        }

        private void setAcceptedCredentialTypes(Set<CredentialType> acceptedCredentialTypes) {
            this.acceptedCredentialTypes = resolveCredentialTypes(acceptedCredentialTypes);
        }

        private RBAPrimaryAuthnMethod getRequiredRbaPrimaryAuthnMethod() {
            return requiredRbaPrimaryAuthnMethod;
        }

        private void setRequiredRbaPrimaryAuthnMethod(RBAPrimaryAuthnMethod rbaPrimaryAuthnMethod) {
            this.requiredRbaPrimaryAuthnMethod = rbaPrimaryAuthnMethod;
        }

        /**
         * Returns the caller's own set when it has any non-null member, otherwise a new set
         * holding only the default.
         */
        private static Set<CredentialType> resolveCredentialTypes(Set<CredentialType> acceptedCredentialTypes) {
            final Set<CredentialType> normalAcceptedCredentialTypes;
            if (acceptedCredentialTypes != null) {
                // Removes the null in place, so the caller's set changes as well.
                acceptedCredentialTypes.remove(null);
            }
            // Example: {null, NATIVE_SECURID} keeps the same instance with just NATIVE_SECURID;
            // {null} becomes empty and is replaced by a new default set, as is a null argument.
            if ((acceptedCredentialTypes == null) || (acceptedCredentialTypes.size() == 0)) {
                normalAcceptedCredentialTypes = new HashSet<CredentialType>(ACCEPTED_CREDENTIAL_TYPES_DEFAULT);
            } else {
                normalAcceptedCredentialTypes = acceptedCredentialTypes;
            }
            return normalAcceptedCredentialTypes;
        }

        /**
         * Holds only NATIVE_SECURID; the field initializer and resolveCredentialTypes copy it so
         * no agent shares this instance.
         */
        public static final Set<CredentialType> ACCEPTED_CREDENTIAL_TYPES_DEFAULT = new HashSet<CredentialType>(
                Arrays.asList(CredentialType.NATIVE_SECURID));

        /**
         * @see com.rsa.authmgr.internal.admin.common.dal.DataObject#getDataObjectType()
         */
        @Override
        public String getDataObjectType() {
            // Computed once in the static initializer, so every core returns the same interned
            // string.
            return dataObjectType;
        }

        /**
         * Set to null by the static initializer; in this class only its own getter and setter
         * touch it.
         */
        private static int[] coreDecodeState;

        private final static String dataObjectType;

        static {
            setDecodeState(null);
            dataObjectType = decodeString(20, toXorChars(""));
        }

        public static void setDecodeState(int ai[]) {
            coreDecodeState = ai;
        }

        public static int[] getDecodeState() {
            return coreDecodeState;
        }

        /**
         * Alters the first element only when the array has fewer than two elements; longer strings
         * are returned as plain char arrays.
         */
        private static char[] toXorChars(String s) {
            char ac[] = s.toCharArray();
            if (ac.length < 2)
                ac[0] ^= 33;
            return ac;
        }

        // Decodes an obfuscated string with a position-dependent XOR key.
        private static String decodeString(int i, char ac[]) {
            for (int j = ac.length, k = 0; k < j; k++) {
                int l;
                switch (k % 7) {
                case 0:
                    l = 57;
                    break;
                case 1:
                    l = 53;
                    break;
                case 2:
                    l = 116;
                    break;
                case 3:
                    l = 121;
                    break;
                case 4:
                    l = 79;
                    break;
                case 5:
                    l = 119;
                    break;
                case 6:
                default:
                    l = 33;
                    break;
                }
                ac[k] = (char) (ac[k] ^ (i ^ l));
            }

            return (new String(ac)).intern();
        }
    }

    /**
     * Returns its argument unchanged.
     */
    private static ValidationFailure wrapFailure(ValidationFailure v) {
        return v;
    }

    /**
     * Replaces the flag read by checkDecodeState; the static initializer starts it at 0.
     */
    public static void setDecodeState(int state) {
        decodeState = state;
    }

    public static int getDecodeState() {
        return decodeState;
    }

    // Returns 71 while the state is unset, 0 otherwise.
    public static int checkDecodeState() {
        int state = getDecodeState();
        if (state == 0) {
            return 71;
        }
        return 0;
    }

    /**
     * Same shape as AgentCore's helper, but with its own constant for the short-array case.
     */
    private static char[] toXorChars(String s) {
        char ac[] = s.toCharArray();
        if (ac.length < 2)
            ac[0] ^= 73;
        return ac;
    }

    // Decodes an obfuscated string with a position-dependent XOR key.
    private static String decodeString(int i, char ac[]) {
        for (int j = ac.length, k = 0; k < j; k++) {
            int l;
            switch (k % 7) {
            case 0:
                l = 74;
                break;
            case 1:
                l = 105;
                break;
            case 2:
                l = 121;
                break;
            case 3:
                l = 37;
                break;
            case 4:
                l = 23;
                break;
            case 5:
                l = 11;
                break;
            case 6:
            default:
                l = 73;
                break;
            }
            ac[k] = (char) (ac[k] ^ (i ^ l));
        }

        return (new String(ac)).intern();
    }

    static {
        String as[] = new String[3];
        int i = 0;
        String s = "";
        int k = s.length();
        char c = '\030';
        setDecodeState(0);
        int j = -1;
        while (true) {
            j++;
            as[i++] = decodeString(32, toXorChars(s.substring(j, j + c)));
            if ((j += c) >= k) {
                break;
            }
            c = s.charAt(j);
        }

        // Assigned only after every entry is built; strings is final, so this is its single
        // assignment.
        strings = as;
    }
}
