/*
 * Maps one token PIN history record to AM_TOKEN_PIN_HISTORY, adding the owning token's GUID to the
 * base history fields.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/** A PIN history record of a token: the digest of an earlier value, for the reuse rule. */
@Entity
@Table(name = "AM_TOKEN_PIN_HISTORY")
public class TokenPolicyPinHistory extends TokenPolicyHistoryBase {

    private GUID tokenGuid;

    /**
     * IMSGUIDType stores the GUID in the 32-character, non-null TOKEN_ID column.
     */
    @Basic
    @Column(name = "TOKEN_ID", nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getTokenGuid() {
        return tokenGuid;
    }

    public void setTokenGuid(GUID tokenGuid) {
        this.tokenGuid = tokenGuid;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // Keyed by the record's own id, since one token holds several history records.
        return getId().getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "TokenPolicyPinHistory";
    }
}
