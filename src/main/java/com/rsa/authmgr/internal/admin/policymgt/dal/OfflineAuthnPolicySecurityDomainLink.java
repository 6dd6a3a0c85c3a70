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

/**
 * Cross reference to realms to policy.
 * <p/>
 * Database table contains the mapping between the security domain Id and the offlineAuthnPolicyId that it refers to.
 * The security domain Id is the primary key.
 */
@Entity
@Table(name = "AM_SEC_DOMAIN_OFFLN_AUTHN_POL")
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class OfflineAuthnPolicySecurityDomainLink extends DataObjectBase {

    /**
     * This field represents the Security Domains Guid.
     */
    private GUID securityDomainId;

    /**
     * This field represents the Authn Policies Guid.
     */
    private GUID offlineAuthnPolicyId;

    /**
     * This constant specifies the object type for this data object type.
     *
     */
    private static final String objectType;

    // Class Static Initializer
    static {
        objectType = decodeString(56, toXorChars(""));
    }

    /**
     * The security domain id of this mapping.
     *
     * @return the security domain id.
     */
    @Id
    @Column(name = "SD_ID", unique = true, length = 32)
    @Type(type = "imsGuidType")
    public GUID getSecurityDomainId() {
        return securityDomainId;
    }

    /**
     * Sets the security domain id for this mapping.
     *
     * @param securityDomainId the security domain id.
     */
    public void setSecurityDomainId(GUID securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    /**
     * Id of the {@link com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy offline authentication policy}
     * for this realm.
     *
     * @return the policy id.
     */
    @Basic
    @Column(name = "POLICY_ID", nullable = false, length = 32)
    @Type(type = "imsGuidType")
    public GUID getOfflineAuthnPolicyId() {
        return offlineAuthnPolicyId;
    }

    /**
     * Sets the offlineAuthnPolicyId for this realm.
     *
     * @param offlineAuthnPolicyId the offlineAuthnPolicy id.
     */
    public void setOfflineAuthnPolicyId(GUID offlineAuthnPolicyId) {
        this.offlineAuthnPolicyId = offlineAuthnPolicyId;
    }

    /**
     * Returns the identifying attributes of this object.
     *
     * @return the naturalKey (securityDomainId)
     */
    @Override
    @Transient
    public String getNaturalKey() {
        return this.securityDomainId.getId();
    }

    /**
     * Returns the identifier for this object. The identifier is the securityDomainId for this instance.
     *
     * @return the security domain identifier as a guid.
     */
    @Override
    @Transient
    public GUID getId() {
        return this.securityDomainId;
    }

    /**
     * The prefix that is associated with this data object type.
     *
     * @return the data object type.
     */
    @Override
    @Transient
    public String getDataObjectType() {
        return objectType;
    }

    private static char[] toXorChars(String value) {
        char[] cArray = value.toCharArray();
        if (cArray.length < 2) {
            cArray[0] = (char) (cArray[0] ^ 48);
        }

        return cArray;
    }

    private static String decodeString(int cases, char[] inputCharArray) {
        int len = inputCharArray.length;
        for (int i = 0; len > i; ++i) {
            switch (i % 7) {
                case 0:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 83));
                    break;

                case 1:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 37));
                    break;

                case 2:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 6));
                    break;

                case 3:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 55));
                    break;

                case 4:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 84));
                    break;

                case 5:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 126));
                    break;

                default:
                    inputCharArray[i] = (char) (inputCharArray[i] ^ (cases ^ 48));
                    break;
            }
        }

        return new String(inputCharArray).intern();
    }
}
