/*
 * Maps one fixed passcode history record to AM_FIXED_PASSCODE_HISTORY, adding the owning
 * principal's GUID to the base history fields.
 */
package com.rsa.authmgr.internal.admin.policymgt.dal;

import com.rsa.common.GUID;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/** A fixed passcode history record of a principal: the digest of an earlier value, for the reuse rule. */
@Entity
@Table(name = "AM_FIXED_PASSCODE_HISTORY")
public class TokenPolicyFixedPasscodeHistory extends TokenPolicyHistoryBase {

    private GUID principalGuid;

    /**
     * IMSGUIDType maps the GUID to the 32-character, non-null PRINCIPAL_ID column.
     */
    @Basic
    @Column(name = "PRINCIPAL_ID", nullable = false, length = 32)
    @Type(type = "com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType")
    public GUID getPrincipalGuid() {
        return principalGuid;
    }

    public void setPrincipalGuid(GUID principalGuid) {
        this.principalGuid = principalGuid;
    }

    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is the record's own id string, not the principal GUID, since a principal
        // has many history records.
        return getId().getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return "TokenPolicyFixedPasscodeHistory";
    }
}
