package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.tools.Message;
import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.Get_Workers_Request;
import workday.com.IDType;
import workday.com.Validation_FaultMsg;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;

public class WorkDay extends AbstractConnector {
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDay.class);

    /**
     * Sets the Workday user name for one worker, addressing it by integration ID under the
     * "WD-EMPLID" system. A "workerType" of "Employee_ID" builds an employee reference; any other
     * value builds a contingent-worker reference. Failures are logged and written onto every item
     * rather than rethrown.
     */
    private void updateWorkerUserID(String id, List<Item> items, String workerType)  throws ConnectorException {

            Map attrMap = eldevan.Util.getMapFromItemsList( items );
            Workday_Account_for_Worker_DataType data = new Workday_Account_for_Worker_DataType();

            try {
                Object effValue = attrMap.get( "USERID" );
                // A multi-valued USERID contributes only its first element; an empty list throws,
                // and that exception lands in the catch below.
                if (effValue instanceof List) {
                    List valueList = (List) effValue;
                    effValue = valueList.get( 0 );
                    data.setUser_Name( (String) effValue );
                }
                else {
                    data.setUser_Name( (String) effValue );
                }

                // Copied into an effectively final local so the logging lambda can capture it.
                Object finalEffValue = effValue;
                LOGGER.debug( () -> "Updating User_Name: " + finalEffValue + " for id: " + id );

                IDType workerRefIdType = new IDType();
                workerRefIdType.setSystem_ID( "WD-EMPLID" );
                workerRefIdType.setString(id);

                External_Integration_ID_Reference_DataType refClassIDType = new External_Integration_ID_Reference_DataType();
                refClassIDType.setID(workerRefIdType);

                Worker_ReferenceTypeChoice_type0 worker_ReferenceTypeChoice_type0 = new Worker_ReferenceTypeChoice_type0();

                LOGGER.debug( () -> "Setting worker reference for workday emplyee type " + workerType + " for id: " + id );

                if("Employee_ID".equals( workerType )) {
                    Employee_ReferenceType refClassType = new Employee_ReferenceType();
                    refClassType.setIntegration_ID_Reference( refClassIDType );

                    worker_ReferenceTypeChoice_type0.setEmployee_Reference( refClassType );
                }
                else {
                    Contingent_Worker_Reference_DataType refClassType = new Contingent_Worker_Reference_DataType();
                    refClassType.setIntegration_ID_Reference( refClassIDType );

                    worker_ReferenceTypeChoice_type0.setContingent_Worker_Reference( refClassType );
                }

                Worker_ReferenceType workerRef = new Worker_ReferenceType();
                workerRef.setWorker_ReferenceTypeChoice_type0( worker_ReferenceTypeChoice_type0 );

                Workday_Account_for_Worker_UpdateType wdAccUpdatetype = new Workday_Account_for_Worker_UpdateType();
                wdAccUpdatetype.setWorkday_Account_for_Worker_Data( data );
                wdAccUpdatetype.setWorker_Reference( workerRef );

                Workday_Account_for_Worker_Update wdAccRequest = new Workday_Account_for_Worker_Update();
                wdAccRequest.setWorkday_Account_for_Worker_Update( wdAccUpdatetype );

                Date startDate = new Date();
                LOGGER.info( () -> "Started update workday account request execution, time : " + startDate );

                String response = null;
                String request = WorkDayFullAggregationRequest.getWorkdayRequest( Get_Workers_Request.MY_QNAME, wdAccRequest ).toString();
                response = executeRestRequest( request, "Update Worker User Id", "Update Account", false );

                Date endDate = new Date();
                // Duration is truncated to whole minutes, so a call of 90000 ms logs 1 and
                // anything under 60000 ms logs 0.
                long diffInMillies = Math.abs( endDate.getTime() - startDate.getTime() );
                long diff = TimeUnit.MINUTES.convert( diffInMillies, TimeUnit.MILLISECONDS );

                LOGGER.info( () -> "Ended update workday account request execution, time : " + endDate + " , Total Time taken : " + diff );

            } catch (Exception e) {
                LOGGER.error( () -> "Exception occurred" , e);
                // Only a validation fault on a non-contingent attempt can trigger the retry;
                // because the retry passes "Contingent_Worker_ID", it cannot recurse a second
                // time.
                if( e instanceof Validation_FaultMsg && !workerType.equals( "Contingent_Worker_ID" )) {
                    Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
                    String errMsg = "Employee Reference Integration ID does not exist";

                    // Each link is null-checked because the retry decision reads the second
                    // validation error (index 1), so a fault with zero or one error falls through
                    // to failure.
                    if(valFaultExc.getFaultMessage() != null && valFaultExc.getFaultMessage().getValidation_Fault() != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error().length > 1
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1] != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage() != null) {
                        if(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage().contains(errMsg)) {
                            LOGGER.debug( () -> "Using Contingent_Worker_IDwhile updating data" );

                            // Retry the update with the worker treated as a contingent worker
                            updateWorkerUserID(id, items, "Contingent_Worker_ID");
                        }
                        else {
                            LOGGER.error( () -> e.getMessage() , e);
                            setItemResult(items, e);
                        }
                    }
                    else {
                        LOGGER.error( () -> e.getMessage() , e);
                        setItemResult(items, e);
                    }
                } else {
                    LOGGER.error( () -> e.getMessage() , e);
                    setItemResult(items, e);
                }
            }
    }

    /**
     * One shared failed Result is attached to every item; nothing happens for a null or empty
     * list.
     */
    private void setItemResult(List<Item> items, Exception e) {
        Result result = new Result(Result.Status.Failed);
        WorkDayExceptionHandler.exceptionBucketing(e, result);

        if(!Util.isEmpty(items)) {
            Iterator<Item> itemItr = items.iterator();
            while(itemItr.hasNext()){
                Item item = itemItr.next();
                item.setResult(result) ;
            }
        }
    }

    /**
     * Processes the dummy values for phone attributes,
     * validating each phone number against its phone type.
     *
     * @param finalMap                  Map received before calling the api
     * @param existingAccount           Existing Account Map received after calling API
     * @param add_only                  Whether phones are only added instead of merged with existing ones
     * @throws ConnectorException       Custom Connector Exception
     */
    private void replaceDummyPhoneAttributes(Map<String, Object > finalMap, Map<String, Object> existingAccount, Boolean add_only) {
        List<String> workPhones = new ArrayList<>();
        List<String> homePhones = new ArrayList<>();
        List<String> tempList = new ArrayList<String>();
        List<String> PhoneTypeList = new ArrayList<String>();
        String phoneNumber = null;

        Map<String, String> primaryPhoneTypeAttributeMap = new HashMap<>();
        String primaryPhoneHomeType = null;
        String primaryPhoneWorkType = null;
        List<String> validPhoneTypes = new ArrayList<>();

        PhoneTypeList = WorkDayCommonHelperUtility.getPhoneListFromMap(config);

        if(!Util.isEmpty(PhoneTypeList)) {
            for (String str : PhoneTypeList) {
                validPhoneTypes.add(str.toLowerCase());
            }
        }

        primaryPhoneTypeAttributeMap = setPrimaryPhoneTypeAttributes(finalMap);

        if(!Util.isEmpty(primaryPhoneTypeAttributeMap)) {
            primaryPhoneHomeType = primaryPhoneTypeAttributeMap.get("primary_Home_Phone_Type");
            primaryPhoneWorkType = primaryPhoneTypeAttributeMap.get("primary_Work_Phone_Type");
        }

        // Iterates over a copy because entries are removed from and added to "finalMap" inside the
        // loop, which would break iteration over the live map.
        Map<String, Object> cloneFinalMap = new HashMap<>(finalMap);
        Map<String, String> countryRefIdMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : cloneFinalMap.entrySet()) {
            String strItemName = entry.getKey();
            if(Util.isNotNullOrEmpty(strItemName) && WorkDayConstants.validPhoneAttrList.contains(strItemName)) {
                // Attribute names are "<Location>_<Type>". For example, "Home_Mobile" gives
                // location "Home" and type "mobile".
                String phoneLocation = strItemName.substring(0, strItemName.indexOf("_"));

                // Any location other than Home uses the work primary type.
                String primaryPhoneType = phoneLocation.equalsIgnoreCase("Home") ? primaryPhoneHomeType : primaryPhoneWorkType;

                String phoneType = strItemName.substring(strItemName.indexOf("_") + 1).toLowerCase();

                if (Util.isNotNullOrEmpty(phoneType)) {
                    tempList = (List<String>) finalMap.get(strItemName);
                    if(!Util.isEmpty(tempList)) {
                        // The number is lowercased so the device-type keyword checks below can
                        // compare against lowercase literals.
                        phoneNumber = tempList.get(0).toLowerCase();
                    }

                    // "phoneNumber" is not reset per entry, so an empty list reuses the previous
                    // entry's number. It is null only when no earlier phone was seen, and then the
                    // exception below is thrown.
                    if (Util.isNotNullOrEmpty(phoneNumber)) {
                        if(phoneType.equalsIgnoreCase("Mobile")) {
                            if(phoneNumber.contains("Telephone".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Pager".toLowerCase())) {

                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Telephone")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Pager")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Fax")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Pager".toLowerCase())
                                    || phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        }

                        // Primary phones keep their own attribute; the others are tagged with their type and collected per location
                        if(isPrimaryPhone(phoneType, validPhoneTypes, primaryPhoneType, strItemName)) {
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                            continue;
                        }
                        else {
                            if(validPhoneTypes.contains(phoneType)) {
                                // A non-primary number gets its type appended once. For example,
                                // "555" with type "pager" becomes "555(pager)"; a number already
                                // containing the type is left unchanged.
                                phoneNumber = phoneNumber.contains(phoneType) ? phoneNumber : phoneNumber + "(" + phoneType + ")";
                            }
                        }

                        if (phoneLocation.equalsIgnoreCase("Work") || strItemName.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
                            workPhones.add(phoneNumber);
                            // Individual additional-phone attributes are removed here and re-added
                            // as the aggregated ADDITIONAL_PHONE_WORK / ADDITIONAL_PHONE_HOME
                            // lists after the loop.
                            finalMap.remove(strItemName);
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                        }

                        if (phoneLocation.equalsIgnoreCase("Home") || strItemName.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
                            homePhones.add(phoneNumber);
                            finalMap.remove(strItemName);
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                        }
                    } else {
                        throw new ConnectorException(new Message("err_workday_null_value_in_update_attr").toString(), null, null);
                    }
                }
                else {
                    LOGGER.debug( () -> "Skipping attribute " + strItemName + "as phone type is null");
                }
            }
            else {
                // Non-phone attributes other than country ref codes also feed the country map.
                // This cast assumes their value is a non-empty List of String.
                if(!strItemName.contains("COUNTRY_REF_CODE_")) {
                    updateCountryCodeRefMap(finalMap, ((List<String>)finalMap.get(strItemName)).get(0).toLowerCase(), countryRefIdMap, strItemName);
                }
            }
        }


        List<String> updatedPhoneList = null;

        //Process work phones
        if(!Util.isEmpty(workPhones)){
            // Unless "add_only" is set, the new numbers are merged with those in
            // "existingAccount", where true selects work phones and false selects home phones.
            if(!add_only){
                updatedPhoneList = updatingExistingPhoneAttr(workPhones, existingAccount, true);
                finalMap.put("ADDITIONAL_PHONE_WORK", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_WORK", workPhones);
            }
        }

        //Process home phones
        if(!Util.isEmpty(homePhones)) {
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(homePhones, existingAccount, false);
                finalMap.put("ADDITIONAL_PHONE_HOME", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_HOME", homePhones);
            }
        }

        handleSecondaryContacts(finalMap, countryRefIdMap);

        // Written last so the map includes entries added by every step above, including
        // handleSecondaryContacts.
        finalMap.put("COUNTRY_REF_CODE_", countryRefIdMap);
    }

}
