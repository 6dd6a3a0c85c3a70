package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.tools.Message;

import org.apache.axiom.om.OMElement;
import workday.com.Get_References_Request;
import workday.com.Get_References_RequestType;
import workday.com.Get_References_RequestTypeChoice_type0;
import workday.com.Get_References_Request_CriteriaType;
import workday.com.Get_Workers_Request;
import workday.com.Reference_ID_Type_type1;

public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER;
    private String _defaultCountryCode;
    private String _defaultPhoneDevice;
    private String _defaultPhoneDeviceTypeID;

    /**
     * Method to format phone number string.
     * 
     * @param value
     * @return map of the phone number parts
     */
    public Map<String, Object> getFormatedPhoneMap(Object value) {
        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();

        /*
         * Works for US Numbers: optional country code 1, optional 3 digit
         * area code, 3 + 4 digits, optional extension (x1234) and optional
         * device type
         */
        String US = "^\\s*(?:\\+?(\\d{1}))?[-. (]*(\\d{3})?[-. ()]*"
                + "(\\d{3})[-. ()]*(\\d{4})(\\d+)?(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";

        /* Works for NON US Numbers */

        String NONUS = "^\\s*(?:\\+?(\\d*))?[-. (]*(\\d*)?[-. ()]*"
                + "(\\d*)[-. ()]*(\\d*)(?: *x(\\d+))?[-. ()]*(\\w+)?"
                + "[-. )]*\\s*$";

        // Config is read on every call. A missing key keeps the value set by an earlier call.
        String defaultCountryCode = config
                .getString("defaultCountryCode");
        String defaultPhoneDevice = config
                .getString("defaultPhoneDevice");

        LOGGER.debug(() -> "Phone Number:" + value);
        if (null != defaultCountryCode) {
            _defaultCountryCode = defaultCountryCode;
        }

        if (null != defaultPhoneDevice) {
            _defaultPhoneDevice = defaultPhoneDevice;
        }

        // This must run before splitPhoneNumber, because checkDeviceTypeID uses
        // _defaultPhoneDeviceTypeID as its fallback. An unmatched device word then maps to the
        // default device's ID.
        _defaultPhoneDeviceTypeID = checkDeviceTypeID(_defaultPhoneDevice);
        /* Remove "+" sign if exist */
        if (_defaultCountryCode.startsWith("+")) {
            _defaultCountryCode = _defaultCountryCode.substring(1);
        }
        if (value != null) {
            String phoneNumber = (String) value;

            /*
             * Start analyzing the phone number and call splitPhoneNumber, based
             * on the below four cases
             */
            if (phoneNumber.startsWith("+")) {
                if (phoneNumber.startsWith("+1")) {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                } else {
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                }
            } else if (_defaultCountryCode.equals("1")) {
                // With default code 1, "1" is prefixed unless the number already starts with 1 and
                // a separator. "555-123-4567" becomes "1 555-123-4567", giving code 1, area 555
                // and number 1234567.
                if (!phoneNumber.startsWith("1 ")
                        && !phoneNumber.startsWith("1(")
                        && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    phoneNumber = _defaultCountryCode + " "
                            + phoneNumber;
                }
                phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);

            } else {
                // With a non-1 default, a number that starts with 1 and a separator is still read
                // with the US pattern.
                if (!phoneNumber.startsWith("1 ")
                        && !phoneNumber.startsWith("1(")
                        && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    // The default code is prefixed only when the number doesn't already start with
                    // it and a separator. So "20 1234" with default 20 is left as it is.
                    if (!phoneNumber.startsWith(_defaultCountryCode
                            + " ")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + "(")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + "-")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + ".")) {
                        phoneNumber = _defaultCountryCode
                                + " " + phoneNumber;
                    }
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                } else {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                }
            }

            return phoneDetailsMap;
        } else {
            // A null phone value is always rejected rather than returning an empty map.
            throw new ConnectorException("Invalid Phone Format:" + value + ". ",
                    new Message("err_workday_phone_number_null").toString(),
                    null);
        }
    }

    /**
     * Method splits phone number into different Fields.
     * 
     * @param regex
     * @param phoneNumber
     * @param isNONUS
     * @return Map<String,Object>
     */
    private Map<String, Object> splitPhoneNumber(String regex,
            String phoneNumber, final boolean isNONUS) {
        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();
        String international_phone_code = null;
        String area_code = null;
        String phone_number = null;
        String phone_extension = null;
        String device_type = null;
        String xtraNum = null;

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);

        if (matcher.matches()) {
            international_phone_code = matcher.group(1);
            area_code = matcher.group(2);
            // Groups 3 and 4 are joined with no separator, so "123-4567" becomes "1234567".
            phone_number = matcher.group(3) + matcher.group(4);

            // In the US pattern, group 5 holds digits beyond the 3+4 local digits. "1 555 123
            // 45678" leaves "8" there and is rejected instead of being cut short.
            if (!isNONUS) {
                xtraNum = matcher.group(5);
                if (xtraNum != null) {
                    throw new ConnectorException("Invalid Phone Format:"
                            + phoneNumber + ". ", new Message(
                            "err_workday_phone_number_valid_format").toString(),
                            null);
                }
                phone_extension = matcher.group(6);
                device_type = matcher.group(7);
            } else {
                phone_extension = matcher.group(5);
                device_type = matcher.group(6);
            }

            // A device word parsed from the number, such as the trailing \w+ group, is replaced by
            // its reference ID.
            device_type = checkDeviceTypeID(device_type);

            // NONUS uses greedy \d* groups, so "44 2071234567" gives code 44, area 2071234567 and
            // empty groups 3 and 4. The lone digit run is then moved from area code to phone
            // number.
            if (isNONUS && Util.isNotNullOrEmpty(area_code)
                    && Util.isNullOrEmpty(phone_number)) {
                phone_number = area_code;
                area_code = null;
            }

            // These effectively final copies are needed because the lambda below cannot capture
            // the reassigned locals.
            final String effinternational_phone_code = international_phone_code;
            final String effphone_number = phone_number;
            final String effarea_code = area_code;
            final String effphone_extension = phone_extension;
            final String effdevice_type = device_type;
            LOGGER.debug(() -> "International code:" + effinternational_phone_code
                    + "," + "Area Code:" + effarea_code + ","
                    + "Phone Number:" + effphone_number
                    + "Phone Extension" + effphone_extension + ","
                    + "DeviceType" + effdevice_type);

        } else {
            throw new ConnectorException("Invalid Phone Format:" + phoneNumber
                    + ". ", new Message("err_workday_phone_number_valid_format")
                    .toString(), null);
        }

        // Country_ISO_Code is set only for the US pattern. Non-US results leave it absent.
        if (!isNONUS) {
            phoneDetailsMap.put("Country_ISO_Code", "USA");
        }

        phoneDetailsMap
                .put("International_Phone_Code", international_phone_code);
        phoneDetailsMap.put("Area_Code", area_code);
        phoneDetailsMap.put("Phone_Number", phone_number);
        // This key is lowercase, unlike the other keys, so readers must use this exact spelling.
        phoneDetailsMap.put("phone_extension", phone_extension);
        phoneDetailsMap.put("Phone_Device_Type_ID", device_type);

        return phoneDetailsMap;
    }

    /**
     * Method to Check Device Type ID from Application Setting.
     * 
     * @param device_type
     * @return the matching device type ID, or the default one
     */
    private String checkDeviceTypeID(String device_type) {
        // The ID starts as the default device ID and is replaced only when device_type equals a
        // configured phone type, ignoring case. If several types match, the last one wins. A null
        // device_type always gets the default.
        String device_id = _defaultPhoneDeviceTypeID;
        List validPhoneType = WorkDayCommonHelperUtility
                .getPhoneListFromMap(config);
        if (device_type != null) {
            Iterator iterator = validPhoneType.iterator();
            while (iterator.hasNext()) {
                String phoneType = (String) iterator.next();
                String defaultPhoneTypeID = WorkDayCommonHelperUtility
                        .getdefaultphoneTypeID(phoneType, device_id);
                if (device_type.equalsIgnoreCase(phoneType)) {
                    device_id = WorkDayCommonHelperUtility.getReferenceID(
                            "Phone_Device_Type_ID", phoneType,
                            defaultPhoneTypeID, config);
                }
            }
        }
        return device_id;
    }

    /**
     * Method to fetch referenceIDs from Workday.
     * 
     * @param referenceIDTypeList
     */
    private void fetchReferenceIDsFromMS(List<String> referenceIDTypeList) {

        // ReferenceIDMap may be absent or empty, in which case a new map is built.
        Map referenceIdMap = (Map) config.getAttribute("ReferenceIDMap");
        Map internalMap = null;
        boolean isMapSaveRequired = false;
        // Only reference types with no cached inner map are fetched from Workday. Types already in
        // ReferenceIDMap are left untouched.
        for (String referenceIDType : referenceIDTypeList) {
            if (Util.isEmpty(referenceIdMap)) {
                referenceIdMap = new HashMap();
            } else {
                internalMap = (Map) referenceIdMap.get(referenceIDType);
            }

            if (Util.isEmpty(internalMap)) {
                isMapSaveRequired = true;
                Get_References_Request get_References_Request = new Get_References_Request();
                Reference_ID_Type_type1 reference_ID_Type_type1 = new Reference_ID_Type_type1();
                reference_ID_Type_type1
                        .setReference_ID_Type_type0(referenceIDType);

                Get_References_Request_CriteriaType get_References_Request_CriteriaType = new Get_References_Request_CriteriaType();
                get_References_Request_CriteriaType
                        .setReference_ID_Type(reference_ID_Type_type1);

                Get_References_RequestTypeChoice_type0 get_References_RequestTypeChoice_type0 = new Get_References_RequestTypeChoice_type0();
                get_References_RequestTypeChoice_type0
                        .setRequest_Criteria(get_References_Request_CriteriaType);

                Get_References_RequestType getReferencesRequestType = new Get_References_RequestType();
                getReferencesRequestType
                        .setGet_References_RequestTypeChoice_type0(get_References_RequestTypeChoice_type0);

                get_References_Request.setGet_References_Request(getReferencesRequestType);

                try {
                    OMElement res = null;
                    StringBuilder integrationXmlResponse = null;
                    LOGGER.debug(() -> "Integration Request is: "
                            + WorkDayFullAggregationRequest
                                    .getWorkdayRequest(
                                    Get_References_Request.MY_QNAME,
                                    get_References_Request));

                    StringBuilder request = new StringBuilder(
                            WorkDayFullAggregationRequest.getWorkdayRequest(
                            Get_Workers_Request.MY_QNAME,
                            get_References_Request).toString());

                    // The same request string is both logged and sent. Workday's XML reply is then
                    // reshaped by an XSLT built for this reference type before parsing.
                    integrationXmlResponse = new StringBuilder(this
                            .executeRestRequest(request.toString(),
                            "Fetch Refrence IDs",
                            "Update Account", true));
                    if (null != integrationXmlResponse) {

                        String formatedResult = WorkDayCommonHelperUtility
                                .createResultXML(integrationXmlResponse,
                                createXSLTForIntegration(referenceIDType));
                        final Map responseMap = getReferenceIDsFromXMLResponse(formatedResult);

                        LOGGER.diag(() -> "Response map obtained is: "
                                + responseMap);
                        // Phone device types are stored with the response's inner "value" as the
                        // key. Every other type is stored with the response key as the key.
                        if ("Phone_Device_Type_ID"
                                .equals(referenceIDType)) {
                            getUpdatedRefIDMap(responseMap, false,
                                    referenceIDType, referenceIdMap);
                        } else {
                            getUpdatedRefIDMap(responseMap, true,
                                    referenceIDType, referenceIdMap);
                        }
                    } else {
                        LOGGER.debug(() -> "Received reference id response is empty ");
                    }
                } catch (Exception e) {
                    LOGGER.debug(() -> "Exception occurred while fetching RefrenceID for "
                            + referenceIDType);
                    WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
                }
            }
        }
        // The map is written to config and connector state only when at least one type was fetched
        // and the map is non-empty, so a fully cached run saves nothing.
        if (!Util.isEmpty(referenceIdMap) && isMapSaveRequired) {
            final Map effreferenceIdMap = referenceIdMap;
            LOGGER.debug(() -> "This map is being persisted in application config "
                    + effreferenceIdMap);

            config.setAttribute("ReferenceIDMap", referenceIdMap);
            setConnectorState("ReferenceIDMap", referenceIdMap);
            saveConnectorState();
        }
    }

    /**
     * Builds the map of reference IDs for the given type from the response
     * and stores it in the reference ID map.
     */
    private void getUpdatedRefIDMap(
            Map<String, Map<String, Object>> responseMap, boolean swapValue,
            String referenceIDType, Map<String, Object> referenceIdMap) {

        // Each response entry maps a key to an inner map whose "value" entry is the paired string.
        // Duplicate resulting keys overwrite each other, and the last one iterated wins.
        Iterator mapIterator = responseMap.entrySet().iterator();
        Map mapFromMS = new HashMap();
        while (mapIterator.hasNext()) {
            Map.Entry pair = (Map.Entry) mapIterator.next();
            String finalValue = (String) pair.getKey();
            Map value = (Map) pair.getValue();
            String finalKey = (String) value.get("value");
            if (!swapValue) {
                mapFromMS.put(finalKey, finalValue);
            } else {
                mapFromMS.put(finalValue, finalKey);
            }
        }
        // Only these three types are stored. Any other type builds a map that is then discarded.
        if ("Phone_Device_Type_ID".equals(referenceIDType)) {
            referenceIdMap
                    .put("Phone_Device_Type_ID", mapFromMS);
        } else if ("Contingent_Worker_Type_ID"
                .equals(referenceIDType)) {
            referenceIdMap.put("Contingent_Worker_Type_ID",
                    mapFromMS);
        } else if ("Employee_Type_ID".equals(referenceIDType)) {
            referenceIdMap
                    .put("Employee_Type_ID", mapFromMS);
        }
    }
}
