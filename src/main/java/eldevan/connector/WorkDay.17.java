package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Country_ISO_Code_type3;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.Phone_Information_DataType;

public class WorkDay extends AbstractConnector {
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDay.class);

    // update phone numbers related method for update user
    private Phone_Information_DataType[] updatePhone(Map<String, Object> AttrMap, boolean add_only, boolean replace_All) {
        Boolean isPublic = true;
        int phoneCount = 0;
        Phone_Information_DataType[] phoneList = new Phone_Information_DataType[20];

        // The visibility flag defaults to true and is read from config only when the key has a
        // value.
        if (config.getString("isPublicContactVisibility") != null) {

            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        if (AttrMap.containsKey("PHONE_HOME")) {
            // Each matching key must map to a List<String>; any other type fails the cast, and a
            // null list throws when iterated.
            List<String> phoneList_temp = (List<String>) AttrMap.get("PHONE_HOME");

            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating primary home phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("PHONE_WORK")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("PHONE_WORK");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating primary work phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("ADDITIONAL_PHONE_WORK");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating additional work phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, false, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("ADDITIONAL_PHONE_HOME");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating additional home phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, false, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_MOBILE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_MOBILE");
            for (String value : phoneList_temp) {
                // The suffix is appended only when the text lacks the word in any case, so "555
                // 1234" becomes "555 1234 (mobile)" while "555 1234 Mobile" is left unchanged; a
                // null entry throws here.
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                // The lambda needs an effectively final copy because value is reassigned above.
                final String effValue = value;
                LOGGER.debug(()->"Updating work mobile to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_TELEPHONE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_TELEPHONE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work telephone to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_PAGER")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_PAGER");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work pager to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_FAX")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_FAX");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work fax to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_MOBILE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_MOBILE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home mobile to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_TELEPHONE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_TELEPHONE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home telephone to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_PAGER")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_PAGER");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home pager to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_FAX")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_FAX");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home fax to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }

        // The array is always length 20 and only the first phoneCount slots are filled, so callers
        // get trailing nulls; with no matching keys every slot is null.
        return phoneList;
    }

    /**
     * Adds the built phone at index phoneCount and returns phoneCount + 1; callers must store the
     * result to avoid overwriting the same slot.
     */
    private int setFinalPhoneRequest(Map<String, Object> AttrMap, int phoneCount, Phone_Information_DataType[] phoneList,
            Boolean isPrimary, Boolean isPublic, String workOrHome, String value, boolean add_only, boolean replaceSecondaryPhones) {
        Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType =
                getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);
        Phone_Information_DataType phone_information_dataType = getPhone_Information_Object(value);
        phone_information_dataType.addUsage_Data(communication_method_usage_information_dataType);
        // Order decides the outcome: replace_All wins over add_only, so when both are set
        // Do_Not_Replace_All is false and existing secondary phones may be replaced.
        if (replaceSecondaryPhones) {
            phone_information_dataType.setDo_Not_Replace_All(false);
        } else if (add_only) {
            phone_information_dataType.setDo_Not_Replace_All(true);
        } else {
            // Without either flag, an ADDITIONAL_PHONE_* key in the request leaves
            // Do_Not_Replace_All unset on every phone built in this call, including primary ones;
            // otherwise it is set to true.
            if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK") || AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
                // this is an add with specified non primary number, no action
            } else {
                phone_information_dataType.setDo_Not_Replace_All(true);
            }
        }
        // phoneList has room for 20 entries only; a 21st number across all phone attributes makes
        // this assignment throw ArrayIndexOutOfBoundsException, so each caller must keep the
        // combined count at or below 20.
        phoneList[phoneCount] = phone_information_dataType;
        phoneCount++;
        return phoneCount;
    }

    /**
     * Splits the raw value with getFormatedPhoneMap and copies only non-empty parts onto a new
     * phone object, so a missing part leaves its field unset.
     */
    public Phone_Information_DataType getPhone_Information_Object(String value) {
        LOGGER.debug(()->"In getPhone_Information_Object phone value = " + value);
        Phone_Information_DataType phone_information_dataType;
        Map<String, Object> phoneMap = getFormatedPhoneMap(value);
        phone_information_dataType = new Phone_Information_DataType();
        Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();
        Phone_Device_TypeObjectIDType phone_device_typeObjectIDtype = new Phone_Device_TypeObjectIDType();
        Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration =
                new Phone_Device_TypeReferenceEnumeration();
        // The device type reference is always attached, even when no Phone_Device_Type_ID was
        // parsed, in which case its ID carries the type but no string.
        phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
        String phone_device_type_ID = null;
        phone_device_type_ID = Util.otos(phoneMap.get("Phone_Device_Type_ID"));
        if (Util.isNotNullOrEmpty(phone_device_type_ID)) {
            phone_device_typeObjectIDtype.setString(phone_device_type_ID);
        }
        phone_device_typeObjectIDtype.setType(phone_device_typeReferenceEnumeration);
        phone_device_typeObjectType.addID(phone_device_typeObjectIDtype);
        String area_code = Util.otos(phoneMap.get("Area_Code"));
        String international_phone_code = null;
        international_phone_code = Util.otos(phoneMap.get("International_Phone_Code"));
        if (Util.isNotNullOrEmpty(international_phone_code)) {
            phone_information_dataType.setInternational_Phone_Code(international_phone_code);
        }
        // The country code is set on the phone only when the parsed code is non-empty.
        Country_ISO_Code_type3 contry_iso_code = new Country_ISO_Code_type3();
        String contry_iso_code_str = null;
        contry_iso_code_str = Util.otos(phoneMap.get("Country_ISO_Code"));
        if (Util.isNotNullOrEmpty(contry_iso_code_str)) {
            contry_iso_code.setCountry_ISO_Code_type2(contry_iso_code_str);
            phone_information_dataType.setCountry_ISO_Code(contry_iso_code);
        }
        String phone_number = null;
        phone_number = Util.otos(phoneMap.get("Phone_Number"));
        // With an area code, e.g. area "212" and number "5550100", the sent number is "(212)
        // 5550100"; if the number part is null this yields "(212) null".
        if (Util.isNotNullOrEmpty(area_code)) {
            phone_number = "(" + area_code + ") " + phone_number;
        }
        if (Util.isNotNullOrEmpty(phone_number)) {
            phone_information_dataType.setPhone_Number(phone_number);
        }
        phone_information_dataType.setPhone_Device_Type_Reference(phone_device_typeObjectType);
        String phone_Extension = null;
        // The extension is read under the lowercase key "phone_extension", unlike the other map
        // keys.
        phone_Extension = Util.otos(phoneMap.get("phone_extension"));
        if (Util.isNotNullOrEmpty(phone_Extension)) {
            phone_information_dataType.setPhone_Extension(phone_Extension);
        }
        return phone_information_dataType;
    }

      
}
