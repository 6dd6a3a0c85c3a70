/*
 * Persists the link from a security domain to its token policy in AM_SEC_DOMAIN_TOKEN_POLICY. The
 * security domain GUID is the primary key, so a domain has at most one row and therefore one
 * policy. getId and getNaturalKey both derive from that key, and the type string is computed once
 * when the class loads.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectBase;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@Table(name = "AM_SEC_DOMAIN_TOKEN_POLICY")
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class TokenPolicySecurityDomainLink extends DataObjectBase
{
    /**
     * The immutable static facets of our data object.
     */
    private static final String dataObjectType = decodeChars(111,  prepareChars(""));

    private GUID securityDomainId;

    private GUID tokenPolicyId;

    @Id
    @Column(name = "SD_ID", unique = true, length = 32)
    @Type(type = "imsGuidType")
    public GUID getSecurityDomainId()
    {
        return securityDomainId;
    }

    public void setSecurityDomainId(GUID securityDomainId)
    {
        this.securityDomainId = securityDomainId;
    }

   /**
    * POLICY_ID is required but not unique, so several domains may point at one policy.
    */
   @Basic
    @Column(name = "POLICY_ID", nullable = false, length = 32)
    @Type(type = "imsGuidType")
    public GUID getTokenPolicyId()
    {
        return tokenPolicyId;
    }

    public void setTokenPolicyId(GUID policyId)
    {
        this.tokenPolicyId = policyId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public String getNaturalKey()
    {
        // Requires securityDomainId to be set; with null, this dereference throws
        // NullPointerException.
        return securityDomainId.getId();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public GUID getId()
    {
        // Marked transient so SD_ID is mapped only once, through getSecurityDomainId; it returns
        // the same object.
        return securityDomainId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @Transient
    public String getDataObjectType()
    {
        return dataObjectType;
    }
    
    
	/**
	 * A one-character input has its only character XORed with 81; longer inputs pass through
	 * unchanged.
	 */
	private static char[] prepareChars(String s)
	{
		char[] c = s.toCharArray();
		if (c.length < 2)
		{
			c[0] ^= 81;
		}
		return c;
	}

	/**
	 * XORs each character in place with i and with one of seven constants chosen by its index
	 * modulo 7, then interns the result.
	 */
	private static String decodeChars(
			int i,
			char []ac)
	{
		int j = ac.length;
		for(
			int k = 0;
			j > k;
			k++)
		{
			ac[k] = (char)(ac[k] ^ i ^
				((k % 7 == 0) ? 71:
					(k % 7 == 1) ? 30:
					(k % 7 == 2) ? 59:
					(k % 7 == 3) ? 81:
					(k % 7 == 4) ? 71:
					(k % 7 == 5) ? 64:
						81));
		}
		return (new String(ac)).intern();
	}
	
}
