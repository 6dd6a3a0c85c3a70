package eldevan.connector.snowflake;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import connector.sdk.webservices.resource.Resource;

/**
 * Helpers of the Snowflake connector over the replies of the SQL API.
 */
public final class SnowflakeUtil {

    /** The code of a reply whose statement is still running (HTTP 202): its result is asked again by its handle. */
    public static final String EXECUTION_IN_PROGRESS = "333334";

    private SnowflakeUtil() {
    }

    /** Whether the reply says that its statement is still running. */
    public static boolean isExecutionPending(List<Resource> resources) {
        // Only the first resource is checked. The code is compared as text, so a number or a
        // string with the same digits both match.
        return resources != null && !resources.isEmpty()
                && EXECUTION_IN_PROGRESS.equals(String.valueOf(resources.get(0).get("SNOWFLAKE_RESPONSE_CODE")));
    }

    /** The index of the column of that name (in any case) among the column names, -1 when there is none. */
    public static int getIndexOfAttribute(List<String> columnNames, String name) {
        for (int index = 0; index < columnNames.size(); index++) {
            // When names repeat in different case, the first match wins.
            if (name.equalsIgnoreCase(columnNames.get(index))) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Converts the given timestamp to a date formatted as yyyy-MM-dd.
     *
     * @param timestamp the timestamp
     * @return the string
     */
    public static String convertTimestampToDate(Object timestamp) {
        // A null timestamp becomes an empty string instead of a date.
        if (null == timestamp) {
            return "";
        } else {
            // Every non-digit is stripped and the rest is read as epoch milliseconds. For example,
            // "/Date(86400000)/" becomes 86400000, which formats as 1970-01-02 in a UTC time zone.
            // The formatter uses the JVM default time zone.
            String date = timestamp.toString().replaceAll("[^0-9]", "");
            // Input without digits leaves "" and throws NumberFormatException. A minus sign is
            // stripped too, so an instant before 1970 is read as one after it.
            Instant newDate = Instant.ofEpochMilli(Long.parseLong(date));
            Date myDate = Date.from(newDate);
            // A new formatter for each call, because SimpleDateFormat is not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            return formatter.format(myDate);
        }
    }
}
