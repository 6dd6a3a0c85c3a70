package eldevan.connector;
import connector.common.logging.ConnectorLogger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import workday.com.Email_Address_Information_DataType;
import workday.com.Person_Phone_Information_DataType;

public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER;

    /**
     * Builds one phone-info object per usage, Home and Work, and returns both under the keys
     * "PHONE_HOME" and "PHONE_WORK" even when no phone attribute is present. Every phone attribute
     * in attrMap is read as a List of String; a missing key is skipped, but a present key with a
     * null list fails in the loop.
     */
    private Map<String, Person_Phone_Information_DataType> changeContactPhone(Map<String, Object> attrMap, Map<String, Object> existingAccount, boolean add_only, boolean replace_All) {
        Boolean isPublic = true;

        // hold on to the person phone information
        Person_Phone_Information_DataType home_person_phone_information_dataType = new Person_Phone_Information_DataType();
        Person_Phone_Information_DataType work_person_phone_information_dataType = new Person_Phone_Information_DataType();

        // COUNTRY_REF_CODE_ must be present: it is dereferenced by the debug log below and by
        // every lookup, so a missing map throws before any phone is processed. Its keys are
        // lowercased phone values, so it is looked up with value.toLowerCase().
        Map<String, Object> countryCodeRefMap = (Map) attrMap.get("COUNTRY_REF_CODE_");
        LOGGER.debug(() -> "countryCodeRefMap : " + countryCodeRefMap.toString());

        // replace_All wins over add_only and marks both usages for full replacement. Otherwise,
        // unless add_only is set, only a usage that receives ADDITIONAL_PHONE_* values is marked
        // for replacement, so sending additional numbers rewrites that usage's whole phone list.
        if (replace_All) {
            home_person_phone_information_dataType.setReplace_All(true);
            work_person_phone_information_dataType.setReplace_All(true);
        } else if (!add_only) {
            if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
                home_person_phone_information_dataType.setReplace_All(true);
            }
            if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
                work_person_phone_information_dataType.setReplace_All(true);
            }
        }

        Map<String, Person_Phone_Information_DataType> contactPhoneInfo = new HashMap<>();
        contactPhoneInfo.put("PHONE_WORK", work_person_phone_information_dataType);
        contactPhoneInfo.put("PHONE_HOME", home_person_phone_information_dataType);
        // Get the setting to determine whether to make it public or private
        // Default if a profile value isn't set
        if (config.getString("isPublicContactVisibility") != null) {
            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        if (attrMap.containsKey("PHONE_HOME")) {
            List<String> valueList = (List<String>) attrMap.get("PHONE_HOME");

            // set phone home number
            for (String value : valueList) {
                // The country code is looked up with the raw value, before any type suffix is
                // added further down, so the map is keyed by the number as supplied.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating primary home phone number to " + value);
                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("PHONE_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("PHONE_WORK");

            // set phone work number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating primary work phone number to " + value);
                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        // Additional numbers go to the same objects as the primary ones but pass false for the
        // primary flag. The log texts in this block and the next have home and work swapped
        // relative to the usage actually set.
        if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_WORK");

            // set additional work phone number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating additional home phone number to " + value);
                addChangePhoneInfo(work_person_phone_information_dataType, false, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_HOME");

            // set additional home phone number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating additional work phone number to " + value);
                addChangePhoneInfo(home_person_phone_information_dataType, false, isPublic, "Home", value, existingAccount, countryCodeRef);
            }

        }

        // The typed work and home phones below append a type marker unless the value already
        // contains the word in any case, e.g. "555 0100" becomes "555 0100 (mobile)" while "555
        // 0100 Mobile" is kept as is. Each is sent as a primary number of its usage, so several
        // primaries can be added to one object.
        if (attrMap.containsKey("WORK_MOBILE")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_MOBILE");

            // set phone work mobile number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                // The lambda needs an effectively final copy because value was reassigned above.
                String effValue = value;
                LOGGER.debug(() -> "Updating work mobile to " + effValue);

                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_TELEPHONE")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_TELEPHONE");

            // set phone work telephone number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work telephone to " + effValue);
                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_PAGER")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_PAGER");

            // set phone work pager number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work pager to " + effValue);

                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_FAX")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_FAX");

            // set phone work fax number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work fax to " + effValue);

                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_MOBILE")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_MOBILE");

            // set phone home mobile number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home mobile to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_TELEPHONE")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_TELEPHONE");

            // set phone home telephone number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home telephone to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_PAGER")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_PAGER");

            // set phone home pager number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home pager to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_FAX")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_FAX");

            // set phone home fax number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home fax to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        return contactPhoneInfo;
    }


    /**
     * Collects up to four email entries in a fixed array; unused slots stay null and callers must
     * skip them. Slots are filled in the order home, additional home, EMAIL_ADDRESS,
     * EMAIL_ADDRESS_WORK, additional work, so when more than four values arrive the later groups
     * are the ones at risk.
     */
    private Email_Address_Information_DataType[] updateEmail(String id, Map<String, Object> attrMap, boolean add_only, boolean replace_All) {

        Email_Address_Information_DataType[] emails = new Email_Address_Information_DataType[4];  // holds four email addresses
        Boolean isPrimary = true;
        Boolean isPublic = true;
        // Running index into emails, threaded through each setFinalEmailRequest call and replaced
        // by its return value so entries never overwrite each other.
        int email_count = 0;
        // Reassigned before every call, so the initial value is only a default and each block must
        // set its own usage.
        String workDayUsageType = "Work";

        // Get the setting to determine whether to make it public or private
        // Default if a profile value isn't set
        if (config.getString("isPublicContactVisibility") != null) {
            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        // Get the home email address
        if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
            workDayUsageType = "Home";
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");
            // The id parameter is not passed on; add_only and replace_All are forwarded unchanged
            // to every group.
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the home additional email address
        if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
            workDayUsageType = "Home";
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");
            // Additional addresses pass false as the primary flag; EMAIL_ADDRESS and
            // EMAIL_ADDRESS_WORK both pass true, so both can add primary work entries.
            email_count = setFinalEmailRequest(attrMap, email_count, emails, false, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the work email address
        if (attrMap.containsKey("EMAIL_ADDRESS")) {
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");
            workDayUsageType = "Work";
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the work email address (second one)
        if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");
            workDayUsageType = "Work";
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the additional work email address
        if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
            workDayUsageType = "Work";
            email_count = setFinalEmailRequest(attrMap, email_count, emails, false, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        return emails;
    }

}
