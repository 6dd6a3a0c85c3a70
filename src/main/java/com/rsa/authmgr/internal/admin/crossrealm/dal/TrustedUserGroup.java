package com.rsa.authmgr.internal.admin.crossrealm.dal;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;
import org.hibernate.classic.ValidationFailure;

/**
 * The Class TrustedUserGroup.  This data object represents a Trusted User Group.
 */
@Entity
@Table(name = "AM_REMOTE_GROUPS")
@NamedQuery(name="search.trustedusergroups.by.remoteprincipalid.and.agentid",
            query="select tug from TrustedUserGroup as tug " +
            		"join tug.remotePrincipals as rp join tug.agents as agent "+
                    "where rp.id = :remotePrincipalID and agent.id = :agentID")
public class TrustedUserGroup extends DataObjectWithGeneratedGuid implements Versioned {

    /** Constant NAME for this data object. */
    public static final String NAME = "";  
    
    private static final String TIME_RESTRICTED_ACCESS_HOURS;
    
    private static final String ROW_VERSION;    
    
    private static final String AGENTS;
    
    private static final String REMOTE_PRINCIPALS;
    
    /** Maximum length of the name. */
    private static final int MAX_NAME_LEN = 50;
    
    /** The name of the trusted user group */
    private String name;
    
    /** The list of hours when the group is allowed from users in this group */
    private String timeRestrictedAccessHours;
    
    /** The row version */
    private long rowVersion = -1;
    
    /** The agents */
    private Set<Agent> agents;

    /** The remote principals */
    private Set<RemotePrincipal> remotePrincipals;

    /** The decoded string table */
    private static final String[] DECODED;

    /*
     * Decodes the packed string table: each part is preceded by its length,
     * the first part of each block has a fixed length.
     */
    static {
        String[] strings = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int partLength = 4;
        int index = -1;
        while (true) {
            index++;
            strings[count++] = decode(13, unmask(packed.substring(index, index + partLength)));
            if ((index += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }
        packed = "";
        packedLength = packed.length();
        partLength = 6;
        index = -1;
        while (true) {
            index++;
            strings[count++] = decode(122, unmask(packed.substring(index, index + partLength)));
            if ((index += partLength) >= packedLength) {
                break;
            }
            partLength = packed.charAt(index);
        }
        DECODED = strings;
        TIME_RESTRICTED_ACCESS_HOURS = strings[10];
        AGENTS = strings[11];
        ROW_VERSION = strings[12];
        REMOTE_PRINCIPALS = strings[6];
    }


    /**
     * Gets the name.
     *
     * @return the name
     */
    @Basic
    @Column(name="NAME", length=MAX_NAME_LEN, unique=false)    
    public String getName() {
        return name;
    }
    
    /**
     * Set the name.
     *
     * @param name the new name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Gets the time restricted access hours.
     *
     * @return the time restricted access hours
     */
    @Basic
    @Column(name="ACCESS_HOURS", length=255)
    public String getTimeRestrictedAccessHours() {
        return timeRestrictedAccessHours;
    }
    
    /**
     * Set the time restricted access hours.
     *
     * @param timeRestrictedAccessHours the new time restricted access hours
     */
    public void setTimeRestrictedAccessHours(String timeRestrictedAccessHours) {
        this.timeRestrictedAccessHours = timeRestrictedAccessHours;
    }

    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#getRowVersion()
     */
    @Override
    @Version
    @Column(length=7)
    public long getRowVersion() {
        return rowVersion;
    }
    
    /* (non-Javadoc)
     * @see com.rsa.authmgr.internal.admin.common.dal.Versioned#setRowVersion(long)
     */
    @Override
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }    
    
    /**
     *  Gets the agents.
     * @return the agents
     */
    
    @ManyToMany
    @Type(type = "com.rsa.authmgr.internal.admin.agentmgt.dal.Agent")
    @JoinTable(name = "AM_AGENT_REMOTE_GROUPS", joinColumns = { @JoinColumn(name = "AM_REMOTE_GROUP_ID") },
               inverseJoinColumns = { @JoinColumn(name = "AM_AGENT_ID") })
    public Set<Agent> getAgents() {
        return agents;
    }
    
    /**
     * Set the agents. 
     * @param agents the new agents
     */
    public void setAgents(Set<Agent> agents) {
        this.agents = agents;
    }

    /**
     * Gets the remote principals.
     *
     * @return the remote principals
     */
    
    @ManyToMany
    @LazyCollection(LazyCollectionOption.FALSE)
    @Type(type = "com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal")
    @JoinTable(name = "AM_REMOTE_GROUP_PRINCIPALS", joinColumns = { @JoinColumn(name = "AM_REMOTE_GROUP_ID") },
               inverseJoinColumns = { @JoinColumn(name = "AM_REMOTE_PRINCIPAL_ID") })
    public Set<RemotePrincipal> getRemotePrincipals() {
        return remotePrincipals;
    }
    
    /**
     * Set the remote principals. 
     *
     * @param remotePrincipals the new remote principals
     */    
    public void setRemotePrincipals(Set<RemotePrincipal> remotePrincipals) {
        this.remotePrincipals = remotePrincipals;
    }
    
    /**
     * Returns a shallow copy of the object passed in. Changes to the copy will
     * not affect the original, but changes to the properties (e.g. Collections
     * and objects) will also affect the copy.
     *
     * @param src the object to copy
     * @return a shallow copy of the object passed in
     */
    @Transient
    public static TrustedUserGroup shallowCopy(TrustedUserGroup src) {
        TrustedUserGroup copy = new TrustedUserGroup();

        copy.setId(src.getId());
        copy.setName(src.getName());
        copy.setTimeRestrictedAccessHours(src.getTimeRestrictedAccessHours());
        copy.setSecurityDomainId(src.getSecurityDomainId());
        copy.setLastUpdatedBy(src.getLastUpdatedBy());
        copy.setLastUpdatedOn(src.getLastUpdatedOn());
        copy.setRowVersion(src.getRowVersion());
        
        copy.setAgents(src.getAgents());
        copy.setRemotePrincipals(src.getRemotePrincipals());
        copy.setNotes(src.getNotes());
        
        return copy;
    }
    
    @Override
    @Transient
    public String getNaturalKey() {
        return this.name;
    }
    
    @Override
    @Transient
    public String getDataObjectType() {
        return DECODED[8];
    }
    
    @Override
    @Transient
    public void validate() throws ValidationFailure {
        super.validate();

        if (!StringUtils.isEmpty(this.name) && this.name.length() >  MAX_NAME_LEN) {
            throw new ValidationFailure(DECODED[2], 
                    new InvalidArgumentException(DECODED[1], DECODED[9]));
        }        
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_TRUSTED_USER_GROUP, 
                                             getName(), 
                                             getId(), 
                                             getSecurityDomainId());
    }
    
    @Transient
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TrustedUserGroup)) return false;
        TrustedUserGroup tug = (TrustedUserGroup) o;        
        return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(name, tug.name)
        .append(timeRestrictedAccessHours, tug.timeRestrictedAccessHours)
        .append(rowVersion, tug.rowVersion)
        .append(agents, tug.agents)
        .append(remotePrincipals, tug.remotePrincipals)
        .isEquals();
    }

    @Transient
    @Override
    public int hashCode() {
        return new HashCodeBuilder(113245679, 192857693)
        .appendSuper(super.hashCode())
        .append(name)
        .append(timeRestrictedAccessHours)
        .append(rowVersion)
        .append(agents)
        .append(remotePrincipals)
        .toHashCode();
    }

    @Transient
    @Override
    public String toString() {
        return new ToStringBuilder(this)
        .appendSuper(super.toString())
        .append(DECODED[0], name)
        .append(DECODED[5], timeRestrictedAccessHours)
        .append(DECODED[7], rowVersion)
        .append(DECODED[3], agents)
        .append(DECODED[4], remotePrincipals)
        .toString();
    }

    /** Removes the extra mask that single-character parts carry. */
    private static char[] unmask(String part) {
        char[] chars = part.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x17;
        }
        return chars;
    }

    /** XORs each character with the block key and a position-dependent mask. */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 106;
                    break;
                case 4:
                    mask = 39;
                    break;
                case 5:
                    mask = 31;
                    break;
                default:
                    mask = 23;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
