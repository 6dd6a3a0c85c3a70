/*
 * Maps one row of AM_CTKIP_AUTHCODE through Hibernate. Each row pairs an activation code with its
 * token (GUID, serial number, type and subtype), the owning principal, assignment, enablement and
 * group flags, and an expiry time. The mapping annotations sit on the getters, so persistence goes
 * through the property accessors. The two named queries select records by serial number or by
 * token GUID. The serial number also serves as the natural key in the audit details from
 * getDomainObjectDetails, where a static initState decides whether a static flag on Token is
 * flipped.
 */
package com.rsa.authmgr.internal.admin.ctkip.dal;

import com.rsa.authmgr.internal.admin.common.annotation.DbReader;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

@Entity
@Table(name="AM_CTKIP_AUTHCODE")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@NamedQueries(
        {
        // The parameter names tokenSerialNum and tokenID in these queries must match the names
        // bound by callers.
        @NamedQuery(
                name= "get.by.tokenSerialNum",
                query = "from CTKIPAuthcode as ctkipAuthcode where ctkipAuthcode.tokenSerialNum =:tokenSerialNum"
                ),
        @NamedQuery(
                name= "get.by.tokenID",
                query = "from CTKIPAuthcode as ctkipAuthcode where ctkipAuthcode.tokenID = :tokenID"
                )
        })
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
public class CTKIPAuthcode extends DataObjectWithGeneratedGuid implements DataObject {
    // Stored through the custom imsGuidType in a 32-character column, the same mapping used for
    // tokenID.
    private GUID principalId;
    private int tokenType;
    private String tokenSubtype;
    private GUID tokenID;
    private String tokenSerialNum;
    private String authCode;
    private boolean tokenAssigned;
    private boolean tokenEnabled;
    private boolean groupAuthcode;
    // Mapped through TimeStampMapType to AUTH_CODE_EXPIRES_ON; the column is not declared
    // non-nullable, so a record may carry no expiry.
    private java.util.Date activationCodeExpiresOn;

    // Shared by the whole class, not per record; it starts at 0 by Java default and is read
    // through checkInitState.
    private static int initState;

    
    static{
        // At class load initState is 0, so checkInitState returns 65 and the test fails; 61 is
        // stored only if initState was already nonzero.
        if(checkInitState()==0)
        setInitState(61);
    }
    /**
     * Empty CTKIPAuthcode constructor
     */
    public CTKIPAuthcode() {
    }

    @Basic
    @Column(length=8)
    public int getTokenType() {
        return tokenType;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    @Basic
    @Column(length=64)
    public String getTokenSubtype() {
        return tokenSubtype;
    }

    public void setTokenSubtype(String tokenSubtype) {
        this.tokenSubtype = tokenSubtype;
    }

    @Basic
    @Column(length = 32)
    @Type(type = "imsGuidType")
    public GUID getPrincipalId() {
        return this.principalId;
    }
    
    public void setPrincipalId(GUID guid) {
        this.principalId = guid;
    }

    @Basic
    @Column(name="TOKEN_ID", length = 32)
    @Type(type = "imsGuidType")
    public GUID getTokenID() {
        return tokenID;
    }

    public void setTokenID(GUID tokenID) {
        this.tokenID = tokenID;
    }

    // The serial number is required, unique and at most 12 characters long, so a lookup by serial
    // number matches at most one row. The same value is returned by getNaturalKey.
    @Basic
    @Column(name="TOKEN_SERIAL_NUM", nullable = false, unique = true, length = 12)
    public String getTokenSerialNum() {
        return tokenSerialNum;
    }

    public void setTokenSerialNum(String tokenSerialNum) {
        this.tokenSerialNum = tokenSerialNum;
    }

    @Basic
    @Column(name="IS_TOKEN_ASSIGNED")
    public boolean isTokenAssigned(){
      return this.tokenAssigned;
    }

    public void setTokenAssigned(boolean tokenAssigned){
        this.tokenAssigned = tokenAssigned;
    }

    @Basic
    @Column(name="IS_TOKEN_ENABLED")
    public boolean isTokenEnabled() {
      return this.tokenEnabled;
    }

    public void setTokenEnabled(boolean tokenEnabled) {
        this.tokenEnabled = tokenEnabled;
    }

    @Basic
    @Column(name="IS_GROUP_AUTHCODE")
    public boolean isGroupAuthcode() {
      return this.groupAuthcode;
    }

    public void setGroupAuthcode(boolean groupAuthcode) {
        this.groupAuthcode = groupAuthcode;
    }


    // The code itself is also required and unique, up to 1000 characters, so no two records can
    // share an activation code.
    @Basic
    @Column(nullable = false, unique = true, length = 1000)
    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }
    
    public void setActivationCodeExpiresOn(
            java.util.Date activationCodeExpiresOn) {
        this.activationCodeExpiresOn = activationCodeExpiresOn;
    }

    @DbReader
    @Basic
    @Column(name = "AUTH_CODE_EXPIRES_ON")
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.TimeStampMapType")
    public java.util.Date getActivationCodeExpiresOn() {
        return activationCodeExpiresOn;
    }

    // Transient, so no column is mapped; the record is identified by its token serial number.
    @Override
    @Transient
    public String getNaturalKey() {
        return getTokenSerialNum();
    }

    @Override
    @Transient
    public String getDataObjectType() {
    // Returns null as the type name, while the audit details use
    // AMDomainObjectType.CTKIP_AUTHCODE.
    return null;
    }

    @Transient
    public DomainObjectDetails getDomainObjectDetails() {
        // Captured before the details are built: 65 when initState is 0, otherwise 0.
        int i = checkInitState(); 

        SimpleDomainObjectDetails dod = null; 

        dod = new SimpleDomainObjectDetails(AMDomainObjectType.CTKIP_AUTHCODE,
                getNaturalKey() ,
                getId(), getSecurityDomainId()); 

        // Only when initState has been set nonzero does each call invert Token's init flag, so two
        // consecutive calls cancel out.
        if (i == 0) {
            Token.setInitFlag(!Token.checkInitFlag());
        }
                return dod;
    }

    public static void setInitState(int initState) {
        CTKIPAuthcode.initState = initState;
    }

    public static int getInitState() {
        return initState;
    }
    
    // Maps initState 0 to 65 and any other value to 0; for example, 61 yields 0.
    public static int checkInitState(){
        return (getInitState() == 0) ? 65 : 0;
    }

}
