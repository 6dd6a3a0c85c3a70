/*
 * JPA entity, mapped through Hibernate, that stores one remote principal per row of
 * AM_REMOTE_PRINCIPAL_DATA. The row holds the login name, a required trust GUID, an optional
 * RADIUS profile GUID, an alias, timestamps and a shell. The trust name and security-domain name
 * are transient fields that are never persisted. The inherited security-domain id is stored in the
 * OWNER_ID column, and rowVersion gives optimistic locking. A static checkValues array is shared
 * by every instance; the constructor and getSimpleDomainObjectDetails read it and may flip Token's
 * static toggle. The data-object type string is computed once, when the class loads.
 */
package com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.common.dal.Versioned;
import com.rsa.authmgr.internal.admin.crossrealm.dal.TrustedUserGroup;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;
import java.util.Set;

import javax.persistence.AttributeOverride;
import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.persistence.Version;

import org.hibernate.annotations.LazyCollection;
import org.hibernate.annotations.LazyCollectionOption;
import org.hibernate.annotations.Type;

/**
 * Holds the Remote Principal represented as a federated user with a specific trust and RADIUS profile.
 */
@Entity
@Table(name = RemotePrincipal.TABLE_NAME)
@AttributeOverride(name = "securityDomainId", column = @Column(name = "OWNER_ID", length = 32, nullable = false))
public final class RemotePrincipal extends DataObjectWithGeneratedGuid implements Versioned, DataObject 
{
    private long rowVersion;

    private String shell;

    /**
     * Required; stored through the custom GUID Hibernate type in IMS_TRUSTS_ID, which holds at
     * most 32 characters.
     */
    private GUID trustID;

    /**
     * Optional; the RADIUS_PROFILE_ID column is nullable, so null means no profile is assigned.
     */
    private GUID radiusProfileID;

    private String trustName;

    private String securityDomainName;

    private Date timeStamp;

    private String loginName;

    private String remoteAlias;

    private Date loginTimeStamp;

    /**
     * Inverse side of a many-to-many association owned by TrustedUserGroup.remotePrincipals; it is
     * loaded eagerly, as LazyCollectionOption.FALSE sets.
     */
    private Set<TrustedUserGroup> trustedUserGroups;

    /**
     * Static and shared by all instances; a non-null value makes getSimpleDomainObjectDetails flip
     * Token's toggle.
     */
    private static String[] checkValues;

    /**
     * Assigned once in the static initializer and returned unchanged by getDataObjectType.
     */
    private static final String DATA_OBJECT_TYPE;

    public final static String TABLE_NAME = "AM_REMOTE_PRINCIPAL_DATA";

    /**
     * These constants name bean properties, not columns; for example OWNER_ID is
     * "securityDomainId", which the class-level override maps to the OWNER_ID column.
     */
    public final static String LOGIN_NAME = "loginName";
    public final static String ROW_VERSION = "rowVersion";
    public final static String LAST_MODIFIED_ON = "lastUpdatedOn";
    public final static String LAST_MODIFIED_BY = "lastUpdatedBy";
    public final static String SHELL = "shell";
    public final static String OWNER_ID = "securityDomainId";
    public final static String TRUSTS_ID = "trustID";
    public final static String RADIUS_PROFILE_ID = "radiusProfileID";
    public final static String NOTES = "notes";
    public final static String REMOTE_ALIAS = "remoteAlias";
    public final static String LOGIN_TIMESTAMP = "loginTimeStamp";

    /**
     * Runs before any instance exists: it resets checkValues to null, then builds DATA_OBJECT_TYPE
     * with key 55.
     */
    static
    {
        setCheckValues(null);
        DATA_OBJECT_TYPE = decode(55, toChars(""));
    }

    /**
     * If Token is toggled when an instance is built, a one-element array is installed, so later
     * getSimpleDomainObjectDetails calls on any instance flip the toggle.
     */
    public RemotePrincipal()
    {
        getCheckValues();
        rowVersion = -1;
        if (Token.isToggled())
        {
            setCheckValues(new String[1]);
        }
    }

    /**
     * The natural key is the string form of the inherited generated id, so the id must be set
     * before this is called.
     */
    @Override
    @Transient
    public String getNaturalKey()
    {
        return id.getId();
    }

    @Override
    @Transient
    public String getDataObjectType()
    {
        return DATA_OBJECT_TYPE;
    }

    @Override
    @Version
    @DbReader
    @Column(length = 7)
    public long getRowVersion()
    {
        return rowVersion;
    }

    @Override
    public void setRowVersion(long newRowVersion)
    {
        this.rowVersion = newRowVersion;
    }

    @Column(name="SHELL", length=255)
    @Basic
    @DbReader
    public String getShell()
    {
        return this.shell;
    }

    public void setShell(String namepath)
    {
        this.shell = namepath;
    }

    /**
     * Builds audit details from the login name, id and security-domain id; when checkValues is
     * non-null, each call inverts Token's static toggle, so two calls leave it as it was.
     */
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails()
    {
        String[] checks = getCheckValues();
        SimpleDomainObjectDetails details = new SimpleDomainObjectDetails(AMDomainObjectType.AM_REMOTE_PRINCIPAL, getLoginName(), getId(), getSecurityDomainId());
        if (checks != null)
        {
            Token.setToggled(!Token.isToggled());
        }
        return details;
    }

    @Transient
    public String getSecurityDomainName()
    {
        return this.securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName)
    {
        this.securityDomainName = securityDomainName;
    }

    @Transient
    public String getTrustName()
    {
        return this.trustName;
    }

    public void setTrustName(String trustName)
    {
        this.trustName = trustName;
    }

    @Basic
    @Column(name = "TIME_STAMP")
    public Date getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(Date timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    @Basic
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    @Column(name = "IMS_TRUSTS_ID", length = 32, nullable = false)
    public GUID getTrustID()
    {
        return trustID;
    }

    public void setTrustID(GUID trustID)
    {
        this.trustID = trustID;
    }

    @Basic
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    @Column(name = "RADIUS_PROFILE_ID", length = 32, nullable = true)
    public GUID getRadiusProfileID()
    {
        return radiusProfileID;
    }

    public void setRadiusProfileID(GUID radiusProfileID)
    {
        this.radiusProfileID = radiusProfileID;
    }

    @Basic
    @Column(name = "LOGIN_NAME", length = 255, nullable = false)
    public String getLoginName()
    {
        return loginName;
    }

    public void setLoginName(String loginName)
    {
        this.loginName = loginName;
    }

    /**
     * Mapped with Hibernate's "timestamp" type, so the time of day is kept along with the date.
     */
    @Basic
    @Type(type = "timestamp")
    @Column(name = "LOGIN_TIMESTAMP", length = 3)
    public Date getLoginTimeStamp()
    {
        return loginTimeStamp;
    }

    public void setLoginTimeStamp(Date loginTimeStamp)
    {
        this.loginTimeStamp = loginTimeStamp;
    }

    @Basic
    @Column(name = "REMOTE_ALIAS", length = 255)
    public String getRemoteAlias()
    {
        return remoteAlias;
    }

    public void setRemoteAlias(String remoteAlias)
    {
        this.remoteAlias = remoteAlias;
    }

    @ManyToMany(mappedBy="remotePrincipals")
    @LazyCollection(LazyCollectionOption.FALSE)
    public Set<TrustedUserGroup> getTrustedUserGroups()
    {
        return trustedUserGroups;
    }

    public void setTrustedUserGroups(Set<TrustedUserGroup> trustedUserGroups)
    {
        this.trustedUserGroups = trustedUserGroups;
    }

    /**
     * Replaces the array for every instance at once; passing null stops the toggle flipping.
     */
    public static void setCheckValues(String[] values)
    {
        RemotePrincipal.checkValues = values;
    }

    public static String[] getCheckValues()
    {
        return checkValues;
    }

    /* Turns an encoded string into characters for decoding */
    private static char[] toChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0xa;
        }
        return chars;
    }

    /* XOR-decodes the characters with the key and a repeating seven-value mask */
    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 122;
                    break;
                case 2:
                    mask = 55;
                    break;
                case 3:
                    mask = 95;
                    break;
                case 4:
                    mask = 23;
                    break;
                case 5:
                    mask = 41;
                    break;
                default:
                    mask = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
