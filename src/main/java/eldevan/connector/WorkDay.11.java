package eldevan.connector;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import eldevan.AbstractConnector;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import workday.com.Change_Home_Contact_Information_Business_Process_DataType;
import workday.com.Change_Home_Contact_Information_Request;
import workday.com.Change_Home_Contact_Information_RequestType;
import workday.com.Change_Work_Contact_Information_Business_Process_DataType;
import workday.com.Change_Work_Contact_Information_Request;
import workday.com.Change_Work_Contact_Information_RequestType;
import workday.com.Contact_Information_DataType;
import workday.com.Contact_Information_for_Person_Event_DataType;
import workday.com.Email_Address_Information_DataType;
import workday.com.Maintain_Contact_Information_for_Person_Event_Request;
import workday.com.Maintain_Contact_Information_for_Person_Event_RequestType;
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Information_DataType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;

public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER;

    /**
     * Builds one Maintain Contact Information request covering both phone and email, but does not
     * send it. A phone or email array that comes back empty is left unset rather than set to an
     * empty array. The add_only flag is passed both to the phone and email builders and to the
     * request itself, so they stay consistent.
     */
    public Maintain_Contact_Information_for_Person_Event_Request getUpdateEmailAndPhoneRequest(final String id, final String workerType, final Map<String, Object> existingAccount,
                                                                                                Date effectiveDateForUpdate,
                                                                                                final boolean autoComplete, final Map<String, Object> attrMap, final boolean add_only, final boolean replace_All) {

        LOGGER.debug(() -> "Maintain_Contact_Information for id Worker" + id);

        final Maintain_Contact_Information_for_Person_Event_Request maintain_contact_information_for_person_event_request = new Maintain_Contact_Information_for_Person_Event_Request();

        final Maintain_Contact_Information_for_Person_Event_RequestType maintain_contact_information_for_person_event_request_type =
                new Maintain_Contact_Information_for_Person_Event_RequestType();

        final Contact_Information_for_Person_Event_DataType contact_information_for_person_event_dataType = new Contact_Information_for_Person_Event_DataType();

        maintain_contact_information_for_person_event_request_type.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));

        //Worker id of the person whose contact information is being changed
        final WorkerObjectType workerObjectType = new WorkerObjectType();
        final WorkerObjectIDType workerObjectIDType = new WorkerObjectIDType();
        final WorkerReferenceEnumeration workerReferenceEnumeration = new WorkerReferenceEnumeration();
        // The workerType string is used as the reference type for the id, so the two must match
        // for the request to identify the right worker.
        workerReferenceEnumeration.setWorkerReferenceEnumeration(workerType);
        workerObjectIDType.setType(workerReferenceEnumeration);
        workerObjectIDType.setString(id);
        workerObjectType.addID(workerObjectIDType);

        contact_information_for_person_event_dataType.setWorker_Reference(workerObjectType);

        final Contact_Information_DataType contact_information_dataType = new Contact_Information_DataType();

        //Setting Phone information
        final Phone_Information_DataType[] phone = updatePhone(attrMap, add_only, replace_All);

        // Util.isEmpty guards against both null and zero-length arrays from updatePhone.
        if (!Util.isEmpty(phone)) {
            contact_information_dataType.setPhone_Data(phone);
        }

        //Setting Email information
        final Email_Address_Information_DataType[] emails = updateEmail(id, attrMap, add_only, replace_All);

        // Same null-or-empty guard for the email array.
        if (!Util.isEmpty(emails)) {
            contact_information_dataType.setEmail_Address_Data(emails);
        }

        // The effective date comes from existingAccount combined with effectiveDateForUpdate; the
        // same helper is used by the home and work change requests so all three agree on the date.
        contact_information_for_person_event_dataType.setEffective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

        contact_information_for_person_event_dataType.setWorker_Contact_Information_Data(contact_information_dataType);

        maintain_contact_information_for_person_event_request_type.setMaintain_Contact_Information_Data(contact_information_for_person_event_dataType);

        // Set on the request type as well as passed to the builders above; both must carry the
        // same value.
        maintain_contact_information_for_person_event_request_type.setAdd_Only(add_only);
        // Setting the request in wrapper class
        maintain_contact_information_for_person_event_request.setMaintain_Contact_Information_for_Person_Event_Request(
                maintain_contact_information_for_person_event_request_type);

        return maintain_contact_information_for_person_event_request;
    }

    /**
     * Sends a Change Home Contact Information request for the home phone and email entries only,
     * synchronously, and logs its duration in whole minutes.
     */
    private void changeHomeContactInfo(final String id, final String workerType, final Map<String, Object> existingAccount, Date effectiveDateForUpdate,
                                       final boolean autoComplete, final Map<String, Person_Phone_Information_DataType> changedContactPhone,
                                       final Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {

        LOGGER.debug(() -> "Change_Home_Contact_Information for id Worker" + id);

        Change_Home_Contact_Information_Request change_home_contact_information_request = null;
        // The map must hold both "EMAIL_ADDRESS_HOME" and "PHONE_HOME" entries; a missing key
        // makes get return null and the chained call throws NullPointerException. No request is
        // built or sent unless at least one of the two carries a non-empty array, so an all-empty
        // change is a silent no-op.
        if ((changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null
                && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0)
                || (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null
                && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0)) {

            change_home_contact_information_request = new Change_Home_Contact_Information_Request();
            Change_Home_Contact_Information_RequestType change_home_contact_information_requestType = new Change_Home_Contact_Information_RequestType();
            change_home_contact_information_requestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Home_Contact_Information_Business_Process_DataType change_home_contact_information_business_process_dataType =
                    new Change_Home_Contact_Information_Business_Process_DataType();
            change_home_contact_information_requestType.setChange_Home_Contact_Information_Data(change_home_contact_information_business_process_dataType);
			/*
			 * setting person reference begins
			 */
            change_home_contact_information_business_process_dataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));

			/*
	         * setting person reference ends
	         */

			/*
			 * setting effective date begins
			 */
            change_home_contact_information_business_process_dataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

			/*
			 * setting effective date ends
			 */
            Person_Contact_Information_DataType person_contact_information_dataType = new Person_Contact_Information_DataType();
            // Each section is attached only when its own array is non-empty, so a phone-only
            // change leaves the email data unset rather than sending an empty email block.
            if (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null
                    && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_HOME"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null
                    && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_HOME"));
            }
            change_home_contact_information_business_process_dataType.setPerson_Contact_Information_Data(person_contact_information_dataType);
            change_home_contact_information_request.setChange_Home_Contact_Information_Request(change_home_contact_information_requestType);

            // The request variable is not effectively final, so this final copy is what lets the
            // deferred log lambda reference it. The XML is only rendered if debug logging is
            // enabled.
            final Change_Home_Contact_Information_Request capturedRequest = change_home_contact_information_request;
            LOGGER.debug(() -> "change home contact information request : " + WorkDayFullAggregationRequest.getWorkdayRequest(
                    Change_Home_Contact_Information_Request.MY_QNAME, capturedRequest));

            final Date startDate = new Date();
            LOGGER.info(() -> "Started change home contact information request execution, time : " + startDate);
            // The response is used only for logging; any failure from executeRequest propagates
            // out through the method's throws clause.
            final String response = executeRequest(
                    Change_Home_Contact_Information_Request.MY_QNAME, change_home_contact_information_request, "Change Home Contact",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

            // Copied into a final local so the debug lambda can capture the response.
            final String logResp = response;
            final Date endDate = new Date();
            // Math.abs keeps the duration non-negative even if the wall clock moves backwards
            // between the two Date readings.
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
            // TimeUnit.MINUTES.convert truncates toward zero, so any call shorter than a full
            // minute logs 0; for example 119,000 ms is logged as 1. The logged figure is whole
            // minutes, not milliseconds.
            final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
            LOGGER.info(() -> "Ended change home contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
            LOGGER.debug(() -> "change home contact information Response : " + logResp);
        }
    }

    /**
     * Work-side twin of changeHomeContactInfo; it reads the "PHONE_WORK" and "EMAIL_ADDRESS_WORK"
     * entries and calls the work contact operation.
     */
    private void changeWorkContactInfo(final String id, final String workerType, final Map<String, Object> existingAccount, Date effectiveDateForUpdate,
                                       final boolean autoComplete, final Map<String, Person_Phone_Information_DataType> changedContactPhone,
                                       final Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {

        LOGGER.debug(() -> "Change_Work_Contact_Information for id Worker" + id);

        Change_Work_Contact_Information_Request change_work_contact_information_request = null;
        // Both "EMAIL_ADDRESS_WORK" and "PHONE_WORK" must be present in the maps, otherwise get
        // returns null and this check throws NullPointerException. Nothing is sent when neither
        // has a non-empty information array.
        if ((changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null
                && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0)
                || (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null
                && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0)) {

            change_work_contact_information_request = new Change_Work_Contact_Information_Request();
            Change_Work_Contact_Information_RequestType change_work_contact_information_requestType = new Change_Work_Contact_Information_RequestType();
            change_work_contact_information_requestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Work_Contact_Information_Business_Process_DataType change_work_contact_information_business_process_dataType =
                    new Change_Work_Contact_Information_Business_Process_DataType();
            change_work_contact_information_requestType.setChange_Work_Contact_Information_Data(change_work_contact_information_business_process_dataType);
			/*
			 * setting person reference begins
			 */
            change_work_contact_information_business_process_dataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));

			/*
	         * setting person reference ends
	         */

			/*
			 * setting effective date begins
			 */

            change_work_contact_information_business_process_dataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

			/*
			 * setting effective date ends
			 */
            Person_Contact_Information_DataType person_contact_information_dataType = new Person_Contact_Information_DataType();
            // Only non-empty sections are attached; an email-only change sends no phone data
            // block.
            if (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null
                    && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_WORK"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null
                    && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_WORK"));
            }
            change_work_contact_information_business_process_dataType.setPerson_Contact_Information_Data(person_contact_information_dataType);
            change_work_contact_information_request.setChange_Work_Contact_Information_Request(change_work_contact_information_requestType);
            // A final copy is needed because the lambda cannot capture the reassigned local;
            // serialization runs only when debug is on.
            final Change_Work_Contact_Information_Request capturedRequest = change_work_contact_information_request;
            LOGGER.debug(() -> "change work contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME, capturedRequest));

            final Date startDate = new Date();
            LOGGER.info(() -> "Started change work contact information request execution, time : " + startDate);
            // Only logging consumes the response; failures propagate to the caller.
            final String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME, change_work_contact_information_request, "Change Work Contact",
                    "get_Change_Work_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Work_Contact_InformationInput");

            // Final copy for capture by the debug lambda below.
            final String logResp = response;
            final Date endDate = new Date();
            // Math.abs keeps the duration non-negative if the system clock is adjusted backwards
            // while the request runs.
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
            // TimeUnit.MINUTES.convert truncates toward zero, so a call of 59,999 ms is logged as
            // 0 minutes and one of 150,000 ms as 2. Change the unit here if sub-minute timings
            // matter.
            final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
            LOGGER.info(() -> "Ended change work contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
            LOGGER.debug(() -> "change work contact information Response : " + logResp);
        }
    }

}
