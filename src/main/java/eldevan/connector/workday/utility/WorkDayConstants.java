package eldevan.connector.workday.utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Names, default business processes and attribute lists shared by the WorkDay connector.
 */
public final class WorkDayConstants {

    /* Keys of the lists that segregateItemList sorts the update items into. */
    public static final String DELETE_PHONE_LIST = "deletePhoneList";
    public static final String DELETE_EMAIL_LIST = "deleteEmailList";
    public static final String CONTACT_LIST = "contactList";
    public static final String CUSTOM_ATTR_LIST = "customAttrList";
    public static final String CUSTOM_ID_LIST = "customIdList";

    /** Reads the page count of a Get_*_Response, whatever prefix the response uses. */
    public static final Pattern TOTAL_PAGES_REGEX = Pattern.compile("<(?:\\w+:)?Total_Pages>\\s*(\\d+)\\s*</(?:\\w+:)?Total_Pages>");

    /* Business processes read when the configuration names none. */
    public static final List<String> default_future_hire_events = list("Hire Employee", "Contract Contingent Worker");
    public static final List<String> default_future_termination_events = list("Terminate Employee", "End Contingent Worker Contract");
    /**
     * The same list object as default_future_termination_events, so both defaults always hold the
     * same two processes.
     */
    public static final List<String> default_termination_events = default_future_termination_events;
    public static final List<String> default_delta_events = list("Hire Employee", "Contract Contingent Worker",
            "Terminate Employee", "End Contingent Worker Contract", "Change Job", "Change Legal Name",
            "Change Preferred Name", "Change Contact Information", "Change Home Contact Information",
            "Change Work Contact Information", "Change Organization Assignments for Worker", "Change Other IDs");

    /** Attributes a termination record carries. */
    public static final List<String> default_termination_attributes = list("IS_ACTIVE", "IS_TERMINATED",
            "TERMINATION_DATE", "LAST_DAY_OF_WORK", "PRIMARY_TERMINATION_REASON");

    /* Contact attributes of an update. */
    public static final List<String> validPrimaryHomeContactNumberAttr = list("PHONE_HOME", "HOME_TELEPHONE",
            "HOME_MOBILE", "HOME_PAGER", "HOME_FAX");
    public static final List<String> validPrimaryWorkContactNumberAttr = list("PHONE_WORK", "WORK_TELEPHONE",
            "WORK_MOBILE", "WORK_PAGER", "WORK_FAX");
    /**
     * Joined in order home, work, then the two additional types: 5 + 5 + 2 = 12 phone attributes.
     */
    public static final List<String> validPhoneAttrList = join(validPrimaryHomeContactNumberAttr,
            validPrimaryWorkContactNumberAttr, list("ADDITIONAL_PHONE_HOME", "ADDITIONAL_PHONE_WORK"));
    public static final List<String> validEmailAttrList = list("EMAIL_ADDRESS_HOME", "EMAIL_ADDRESS_WORK",
            "ADDITIONAL_EMAIL_ADDRESS_HOME", "ADDITIONAL_EMAIL_ADDRESS_WORK");
    /** Every attribute that goes through the contact update: phones and emails, the primary phone types and the country code references of the phones. */
    public static final List<String> validUpdateAttr = join(validPhoneAttrList, validEmailAttrList,
            list("EMAIL_ADDRESS", "primary_Home_Phone_Type", "primary_Work_Phone_Type"), countryRefCodes());

    /** Phone attributes whose XPath is built from the tenant's phone device type IDs. */
    public static final List<String> dynamicXpathAttributes = list("WORK_TELEPHONE", "HOME_TELEPHONE", "WORK_MOBILE", "HOME_MOBILE");

    private WorkDayConstants() {
    }

    private static List<String> list(String... values) {
        // The array is wrapped, not copied, and any add, remove or set on the result throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    @SafeVarargs
    private static List<String> join(List<String>... lists) {
        List<String> all = new ArrayList<>();
        for (List<String> l : lists) {
            all.addAll(l);
        }
        // Duplicates would be kept, but the lists joined in this class share no values.
        return Collections.unmodifiableList(all);
    }

    /**
     * This reads validPhoneAttrList while the class initializes, so that field must stay declared
     * above validUpdateAttr. Declared below it, the list would still be null here and class
     * loading would fail. For example, PHONE_HOME gives COUNTRY_REF_CODE_PHONE_HOME, one code for
     * each of the 12 phone attributes.
     */
    private static List<String> countryRefCodes() {
        List<String> codes = new ArrayList<>();
        for (String phone : validPhoneAttrList) {
            codes.add("COUNTRY_REF_CODE_" + phone);
        }
        // Left modifiable, since join copies it into its own unmodifiable list.
        return codes;
    }
}
