// Stand-in for the older SCIM helper library's value conversions (branobex.scim.common).
package branobex.scim.common;

import java.time.format.DateTimeFormatter;
import java.util.Date;

public final class SCIMTypeConverter {

    private SCIMTypeConverter() {
    }

    /** The date in the SCIM dateTime form (ISO 8601 in UTC, e.g. 2024-03-05T10:15:30Z). */
    public static String formatDate(Date date) {
        return DateTimeFormatter.ISO_INSTANT.format(date.toInstant());
    }
}
