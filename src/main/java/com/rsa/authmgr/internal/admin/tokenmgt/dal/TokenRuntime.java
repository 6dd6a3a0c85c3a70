/*
 * Maps one row of AM_TOKEN_RUNTIME with the column annotations on the getters, so JPA uses
 * property access, holding the last login date and a remaining counter for event tokens. The
 * natural key comes from the inherited id, and the data object type is a fixed name; both getters
 * are transient, so neither is mapped to a column.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The values of a token that authentication changes at run time, kept apart from the token's
 * administered values. It has the GUID of its token.
 */
@Entity
@Table(name = "AM_TOKEN_RUNTIME")
public class TokenRuntime extends SecurityDomainlessDataObjectWithGeneratedGuid {

    private static final long serialVersionUID = 1L;

    private Date lastLoginDate;

    private int eventTokenRemainingCounter;

    @Column(name = "LAST_LOGIN_DATE")
    public Date getLastLoginDate() {
        return lastLoginDate;
    }

    public void setLastLoginDate(Date lastLoginDate) {
        this.lastLoginDate = lastLoginDate;
    }

    @Column(name = "EVENT_REMAINING_COUNTER")
    public int getEventTokenRemainingCounter() {
        return eventTokenRemainingCounter;
    }

    public void setEventTokenRemainingCounter(int eventTokenRemainingCounter) {
        this.eventTokenRemainingCounter = eventTokenRemainingCounter;
    }

    @Transient
    @Override
    public String getNaturalKey() {
        // Returns null while the entity has no id yet, otherwise the id's inner value.
        return getId() == null ? null : getId().getId();
    }

    @Transient
    @Override
    public String getDataObjectType() {
        return "TokenRuntime";
    }
}
