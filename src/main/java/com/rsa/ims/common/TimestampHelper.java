package com.rsa.ims.common;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Moves times between the program (millisecond Dates) and the database (Timestamps), null as null.
 */
public final class TimestampHelper {

    private TimestampHelper() {
    }

    public static Timestamp normalize(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    public static Date denormalize(Timestamp timestamp) {
        return timestamp == null ? null : new Date(timestamp.getTime());
    }
}
