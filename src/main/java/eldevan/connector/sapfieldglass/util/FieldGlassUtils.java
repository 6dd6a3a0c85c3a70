package eldevan.connector.sapfieldglass.util;

import java.time.LocalDate;

import eldevan.connector.sapfieldglass.SAPFieldGlassConnectorConstants;

/**
 * Helpers over the values of the Fieldglass reports.
 */
public class FieldGlassUtils {

    /** @return the report date (MM/dd/yyyy) as a date */
    public static LocalDate convertStringToLocalDate(String date) {
        // Surrounding spaces are trimmed first; a null date throws NullPointerException, and a
        // date in another format throws DateTimeParseException.
        return LocalDate.parse(date.trim(), SAPFieldGlassConnectorConstants.REPORT_DATE_FORMATTER);
    }
}
