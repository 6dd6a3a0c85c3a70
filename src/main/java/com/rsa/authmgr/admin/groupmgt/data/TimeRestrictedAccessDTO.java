package com.rsa.authmgr.admin.groupmgt.data;

import java.io.Serializable;
import java.util.TimeZone;

/**
 * The hours of the week in which the members of a group or trusted user group may authenticate, as the
 * commands carry them: one character for each hour from Monday 00:00 (7 * 24), a blank where access is
 * allowed, in the time zone {@code timeZoneId}.
 */
public class TimeRestrictedAccessDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The time zone that the stored hours are kept in. */
    private static final String STORED_TIME_ZONE = "GMT";

    private static final int HOURS_OF_WEEK = 7 * 24;

    private String accessHours;
    private String timeZoneId;
    private String groupId;
    private String trustedUserGroupId;

    public String getAccessHours() {
        return accessHours;
    }

    public void setAccessHours(String accessHours) {
        this.accessHours = accessHours;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getTrustedUserGroupId() {
        return trustedUserGroupId;
    }

    public void setTrustedUserGroupId(String trustedUserGroupId) {
        this.trustedUserGroupId = trustedUserGroupId;
    }

    /**
     * Moves the hours into the time zone {@code toTimeZoneId}, the stored time zone where it is null,
     * from the time zone they are in now (the stored one where none is set).
     */
    public void rotateAccessHours(String toTimeZoneId) {
        String target = toTimeZoneId == null ? STORED_TIME_ZONE : toTimeZoneId;
        // A null string, or one of any length other than 168, is left unrotated, but the time zone
        // id below still changes.
        if (accessHours != null && accessHours.length() == HOURS_OF_WEEK) {
            // Each zone's offset is taken at the current instant and cut to whole hours, so the
            // daylight saving in force now applies to the whole week. For example, going from GMT
            // to a zone at +5:30 gives a shift of 5, and to -3:30 gives -3.
            int shift = hoursFromGmt(target) - hoursFromGmt(timeZoneId == null ? STORED_TIME_ZONE : timeZoneId);
            char[] rotated = new char[HOURS_OF_WEEK];
            for (int hour = 0; hour < HOURS_OF_WEEK; hour++) {
                // The character for hour h moves to hour h + shift. floorMod keeps a negative
                // shift in range: with a shift of -2, hour 1 lands on hour 167.
                rotated[Math.floorMod(hour + shift, HOURS_OF_WEEK)] = accessHours.charAt(hour);
            }
            accessHours = new String(rotated);
        }
        timeZoneId = target;
    }

    private static int hoursFromGmt(String timeZoneId) {
        // TimeZone.getTimeZone gives GMT for an id it does not know, so such an id counts as
        // offset 0.
        return TimeZone.getTimeZone(timeZoneId).getOffset(System.currentTimeMillis()) / (60 * 60 * 1000);
    }
}
