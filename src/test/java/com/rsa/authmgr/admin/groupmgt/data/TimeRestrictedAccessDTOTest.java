package com.rsa.authmgr.admin.groupmgt.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The access hours carried to a client are moved into the client's time zone, and back into the stored
 * one when the client sends them.
 */
public class TimeRestrictedAccessDTOTest {

    /** Monday 00:00 to 01:00 GMT restricted, every other hour of the week open. */
    private static String mondayFirstHourRestricted() {
        StringBuilder hours = new StringBuilder("X");
        while (hours.length() < 7 * 24) {
            hours.append(' ');
        }
        return hours.toString();
    }

    @Test
    public void hoursMoveIntoTheClientZoneAndBack() {
        TimeRestrictedAccessDTO dto = new TimeRestrictedAccessDTO();
        dto.setAccessHours(mondayFirstHourRestricted());
        dto.setTimeZoneId("GMT");

        dto.rotateAccessHours("GMT+05:00");
        assertEquals(5, dto.getAccessHours().indexOf('X'));
        assertEquals("GMT+05:00", dto.getTimeZoneId());

        dto.rotateAccessHours(null);
        assertEquals(mondayFirstHourRestricted(), dto.getAccessHours());
        assertEquals("GMT", dto.getTimeZoneId());
    }

    @Test
    public void hoursBeforeMondayGmtWrapToTheEndOfTheWeek() {
        TimeRestrictedAccessDTO dto = new TimeRestrictedAccessDTO();
        dto.setAccessHours(mondayFirstHourRestricted());

        dto.rotateAccessHours("GMT-03:00");
        assertEquals(7 * 24 - 3, dto.getAccessHours().indexOf('X'));
    }
}
