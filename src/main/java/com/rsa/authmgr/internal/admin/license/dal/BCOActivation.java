package com.rsa.authmgr.internal.admin.license.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

/**
 * The entity persistence class for the AM_BCO_ACTIVATIONS table.
 */
@Entity
@Table(
    name = "AM_BCO_ACTIVATIONS"
)
@NamedQueries(
    @NamedQuery(
        name = "get.by.licenseUID",
        query = "from BCOActivation as bcoActivation where bcoActivation.licenseUID = :licenseUID"
    )
)
public class BCOActivation extends DataObjectWithGeneratedGuidBase
{
	
	public BCOActivation()
	{
		super();
	}
    private String licenseUID;

    private BCOActivationSecurityBlock securityBlock = new BCOActivationSecurityBlock();

    private static int[] guard;

    static 
    {
       
        setGuard(null);
    }
    
    private static final String dataObjectTypeName;
    static 
    { 
        dataObjectTypeName = decode(80, toChars(""));
    }

    @Override
    @Transient

    /**
     * {@inheritDoc}
     */
    public String getDataObjectType()
    {
        return dataObjectTypeName;
    }

    
    @Override
    @Transient
    public String getNaturalKey()
    {
        return null;
    }

    /**
     * Returns the LicenseUID.
     * @return The LicenseUID.
     */
    @Basic
    @Column(name="LICENSE_UID", length = 50, nullable = false, unique = true)
    public String getLicenseUID()
    {
        return licenseUID;
    }

    /**
     * Sets the LicenseUID.
     * @param licenseUID The LicenseUID.
     */
    public void setLicenseUID(String licenseUID)
    {
        this.licenseUID = licenseUID;
    }

    /**
     * Returns the security block for this BCO activation record.
     * @return BCOActivationSecurityBlock.
     */
    @Basic
    @Column(name="SECURITY_BLOCK", length = 200, nullable = false )
    @Type(type="com.rsa.authmgr.internal.admin.license.dal.BCOActivationSecurityBlockType")
    public BCOActivationSecurityBlock getSecurityBlock()
    {
        return securityBlock;
    }

    /** Sets the security block for this BCO activation record.
     * @param securityBlock BCOActivationSecurityBlock.
     */
    public void setSecurityBlock(BCOActivationSecurityBlock securityBlock)
    {
        this.securityBlock = securityBlock;
    }

    @Transient
    /**
     * Returns the activationExpiration.
     * @return Date
     */
    public Date getActivationExpiration()
    {
        return securityBlock.getActivationExpiration();
    }

    /**
     * Sets the activationExpiration.
     * @param activationExpiration The activationExpiration to set
     */
    public void setActivationExpiration(Date activationExpiration)
    {
        securityBlock.setActivationExpiration(activationExpiration);
    }

    @Transient
    /**
     * Returns the number of activations.
     * @return the number of activations.
     */
    public int getNumActivations()
    {
        return securityBlock.getNumActivations();
    }

    /**
     * Sets the number of activations.
     * @param numActivations The number of activations
     */
    public void setNumActivations(int numActivations)
    {
        securityBlock.setNumActivations(numActivations);
    }

    @Transient
    /**
     * Indicates whether or not this BCO is activated.
     * @return true if so, false otherwise.
     */
    public boolean isActivated()
    {
        return securityBlock.isActivated();
    }

    /**
     * Sets whether or not this BCO is activated.
     * @param activated true if so, false otherwise.
     */
    public void setActivated(boolean activated)
    {
        securityBlock.setActivated(activated);
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public boolean equals(Object o)
    {
        int[] bcoinfo = BCOInfo.getGuard();
        Object other = this;
        if(bcoinfo == null)
        {
            if(this == o)
               return true;
            if(!(o instanceof BCOActivation))
                return false;
            other = o;
        }
        BCOActivation that = (BCOActivation)other;
        boolean flag = new EqualsBuilder().appendSuper(super.equals(o)).append(securityBlock, that.securityBlock).append(licenseUID, that.licenseUID).isEquals();
        return  flag;
        
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        int[] bcoinfo = BCOInfo.getGuard();
        int i = new HashCodeBuilder(66453, 33781).appendSuper(super.hashCode()).append(licenseUID).append(securityBlock).toHashCode();
        if(bcoinfo!=null)
        {
            Token.setFlagged(!Token.isFlagged());
        }
        return i;
       

    }
    public static void setGuard(int guard[])
    {
        com.rsa.authmgr.internal.admin.license.dal.BCOActivation.guard = guard;
    }

    public static int[] getGuard()
    {
        return guard;
    }

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    // Reverses the character masking of the embedded constants.
    private static String decode(int key, char[] chars)
    {
        for (int index = 0; index < chars.length; index++)
        {
            int mask;
            switch (index % 7)
            {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 66;
                    break;
                case 3:
                    mask = 86;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 110;
                    break;
                default:
                    mask = 108;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
	
}
