/*
 * Holds a group's restricted access hours text and time zone id as plain bean properties, together
 * with the group GUID and the trusted user group GUID. The getters for hours, time zone and group
 * id are marked @Transient. A class-wide token array is set to four slots at class load and shared
 * through static accessors, and AMGroup's constructor can replace it.
 */
package com.rsa.authmgr.internal.admin.groupmgt.dal;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;

import javax.persistence.Transient;

public class TimeRestrictedAccessHours
{
    private String restrictedAccessHours;
    private String timeZoneId;
    private GUID groupId;
    private GUID trustedUserGroupId;
    private static Token[] tokens;

    static {
        if (getTokens() == null) {
            setTokens(new Token[4]);
        }
    }

    public TimeRestrictedAccessHours()
    {
    }

    public TimeRestrictedAccessHours(String restrictedAccessHours, String timeZoneId)
    {
        this.restrictedAccessHours = restrictedAccessHours;
        Token[] tokens = getTokens();
        this.timeZoneId = timeZoneId;
        // Only when no token array is set does this constructor toggle Token's flagged state. The
        // static block leaves an array in place, so this branch runs only after setTokens(null).
        if (tokens == null) {
            Token.setFlagged(!Token.isFlagged());
        }
    }

    @Transient
    public String getRestrictedAccessHours()
    {
        return restrictedAccessHours;
    }

    public void setRestrictedAccessHours(String restrictedAccessHours)
    {
        this.restrictedAccessHours = restrictedAccessHours;
    }

    @Transient
    public String getTimeZoneId()
    {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId)
    {
        this.timeZoneId = timeZoneId;
    }

    @Transient
    public GUID getGroupId()
    {
        return groupId;
    }

    public void setGroupId(GUID groupId)
    {
        this.groupId = groupId;
    }

    public GUID getTrustedUserGroupId()
    {
        return trustedUserGroupId;
    }

    public void setTrustedUserGroupId(GUID trustedUserGroupId)
    {
        this.trustedUserGroupId = trustedUserGroupId;
    }

    public static void setTokens(Token[] tokens) {
        TimeRestrictedAccessHours.tokens = tokens;
    }

    public static Token[] getTokens() {
        return tokens;
    }
}
