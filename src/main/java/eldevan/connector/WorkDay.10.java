package eldevan.connector;
import connector.common.logging.ConnectorLogger;
import java.util.Date;
import java.util.List;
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
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Phone_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_ReferenceObjectIDType;
import workday.com.Phone_ReferenceObjectType;
import workday.com.Phone_ReferenceReferenceEnumeration;

/**
 * Workday connector.
 */
public class WorkDay extends AbstractConnector
{

    /**
     * Logger.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger
            .getLogger(WorkDay.class);

    /**
     * Sends one Change Home Contact Information request that deletes each home phone named in
     * refIdList, leaving other phone entries alone. If refIdList is empty, the request still goes
     * out, with no phone entries. The response is only logged; a failed call surfaces only through
     * an exception from executeRequest.
     */
    private void deleteHomePhone(String id, String workerType, List<String> refIdList,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws Exception
    {
        // Debug Info
        LOGGER.debug(() -> "Delete Home Contact Information for id Worker" + id);

        LOGGER.debug(() -> "Reference Id's of contact data to be deleted : "
                + refIdList);

        final Change_Home_Contact_Information_Request change_Home_Contact_Information_Request = new Change_Home_Contact_Information_Request();
        final Change_Home_Contact_Information_RequestType change_Home_Contact_Information_RequestType = new Change_Home_Contact_Information_RequestType();
        final Change_Home_Contact_Information_Business_Process_DataType change_Home_Contact_Information_Business_Process_DataType = new Change_Home_Contact_Information_Business_Process_DataType();
        final Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
        final Person_Phone_Information_DataType person_Phone_Information_DataType = new Person_Phone_Information_DataType();

        // With autoComplete set, the business process parameters ask Workday to complete the
        // change without manual approval steps.
        change_Home_Contact_Information_RequestType
                .setBusiness_Process_Parameters(getBusinessProcessParametersType(
                                            autoComplete));
        change_Home_Contact_Information_RequestType
                .setChange_Home_Contact_Information_Data(
                        change_Home_Contact_Information_Business_Process_DataType);

        change_Home_Contact_Information_Business_Process_DataType
                .setPerson_Reference(
                        setPersonRefForContactInfoUpdate(id, workerType));
        // The event effective date comes from the existing account and the requested update date,
        // so the deletion is dated consistently with other contact updates for the worker.
        change_Home_Contact_Information_Business_Process_DataType
                .setEvent_Effective_Date(
                        getEffectiveDateForWorkerContactUpdate(
                                existingAccount, effectiveDateForUpdate));

        change_Home_Contact_Information_Business_Process_DataType
                .setPerson_Contact_Information_Data(
                        person_Contact_Information_DataType);
        person_Contact_Information_DataType
                .setPerson_Phone_Information_Data(
                        person_Phone_Information_DataType);

        // create transient phone entries for deleting
        person_Phone_Information_DataType.setReplace_All(false);
        // Replace_All is false, so only the entries built here are touched. Each one carries a
        // delete flag and a phone reference, so one ref id yields exactly one deletion entry.
        // Duplicate ref ids are added twice.
        for (String refId : refIdList)
        {

            Phone_ReferenceReferenceEnumeration prre = new Phone_ReferenceReferenceEnumeration();
            // Each ref id is sent as a Workday ID (WID), so refIdList must hold phone WIDs, not
            // phone numbers or other ID types.
            prre.setPhone_ReferenceReferenceEnumeration("WID");

            Person_Phone_DataType person_Phone_DataType = new Person_Phone_DataType();
            Phone_ReferenceObjectType phone_ReferenceObjectType = new Phone_ReferenceObjectType();

            // The reference holds exactly one ID, the WID of the phone being deleted.
            Phone_ReferenceObjectIDType[] phone_ReferenceObjectIDType_Array = new Phone_ReferenceObjectIDType[1];
            Phone_ReferenceObjectIDType phone_ReferenceObjectIDType = new Phone_ReferenceObjectIDType();

            // Marks the entry for deletion instead of update, so no phone data beyond the
            // reference is needed.
            person_Phone_DataType.setDelete(true);
            person_Phone_DataType.setPhone_Reference(phone_ReferenceObjectType);
            phone_ReferenceObjectType
                    .setID(phone_ReferenceObjectIDType_Array);
            // The array is attached before its slot is filled. This works because setID keeps the
            // same array instance that is filled here; if the array were copied in setID, the ID
            // would be lost.
            phone_ReferenceObjectIDType_Array[0] = phone_ReferenceObjectIDType;
            phone_ReferenceObjectIDType.setString(refId);
            phone_ReferenceObjectIDType.setType(prre);

            person_Phone_Information_DataType
                    .addPhone_Information_Data(person_Phone_DataType);
        }

        // The outer request wraps the request type only after it is fully built, so the debug log
        // below shows the complete payload.
        change_Home_Contact_Information_Request
                .setChange_Home_Contact_Information_Request(
                        change_Home_Contact_Information_RequestType);

        // log the request
        LOGGER.debug(() -> "Change home contact information request :"
                + WorkDayFullAggregationRequest.getWorkdayRequest(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        change_Home_Contact_Information_Request));

        // Taken just before the call, so the measured time covers only executeRequest.
        final Date startDate = new Date();
        LOGGER.info(() -> "Started delete home contact information request execution, time : " + startDate);

        String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME,
                    change_Home_Contact_Information_Request,
                    "Delete Home Phone",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

        // The lambdas below need an effectively final value, so the response is captured here.
        final String logResp = response;
        final Date endDate = new Date();
        // The duration is truncated to whole minutes. For example, 90,000 ms logs as 1, and any
        // call under 60 seconds logs as 0.
        final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
        final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);

        LOGGER.info(
                () -> "Ended delete home contact information request execution, time : " + endDate
                        + " , Total Time taken : " + diff);

        LOGGER.debug(() -> "delete home contact information Response : " + logResp);
    }

    /**
     * Sends one Change Work Contact Information request that deletes each work phone WID in
     * refIdList, leaving other work phones untouched. With an empty list, the request is sent with
     * no phone entries.
     */
    private void deleteWorkPhone(String id, String workerType, List<String> refIdList,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws Exception
    {
        // Debug Info
        LOGGER.debug(() -> "Delete Work Contact Information for id Worker" + id);

        LOGGER.debug(() -> "Reference Id's of contact data to be deleted : "
                + refIdList);

        final Change_Work_Contact_Information_Request change_Work_Contact_Information_Request = new Change_Work_Contact_Information_Request();
        final Change_Work_Contact_Information_RequestType change_Work_Contact_Information_RequestType = new Change_Work_Contact_Information_RequestType();
        final Change_Work_Contact_Information_Business_Process_DataType change_Work_Contact_Information_Business_Process_DataType = new Change_Work_Contact_Information_Business_Process_DataType();
        final Person_Contact_Information_DataType person_Contact_Information_DataType = new Person_Contact_Information_DataType();
        final Person_Phone_Information_DataType person_Phone_Information_DataType = new Person_Phone_Information_DataType();

        change_Work_Contact_Information_RequestType
                .setBusiness_Process_Parameters(getBusinessProcessParametersType(
                                            autoComplete));
        change_Work_Contact_Information_RequestType
                .setChange_Work_Contact_Information_Data(
                        change_Work_Contact_Information_Business_Process_DataType);

        change_Work_Contact_Information_Business_Process_DataType
                .setPerson_Reference(
                        setPersonRefForContactInfoUpdate(id, workerType));
        // Uses the same effective-date rule as the home phone deletion, based on the existing
        // account and the requested date.
        change_Work_Contact_Information_Business_Process_DataType
                .setEvent_Effective_Date(
                        getEffectiveDateForWorkerContactUpdate(
                                existingAccount, effectiveDateForUpdate));

        change_Work_Contact_Information_Business_Process_DataType
                .setPerson_Contact_Information_Data(
                        person_Contact_Information_DataType);
        person_Contact_Information_DataType
                .setPerson_Phone_Information_Data(
                        person_Phone_Information_DataType);

        // create transient phone entries for deleting
        person_Phone_Information_DataType.setReplace_All(false);
        // One deletion entry is created per ref id. Because Replace_All is false, phones not
        // listed here remain.
        for (String refId : refIdList)
        {

            Phone_ReferenceReferenceEnumeration prre = new Phone_ReferenceReferenceEnumeration();
            // The ref ids must be phone WIDs, because the reference type is fixed to WID.
            prre.setPhone_ReferenceReferenceEnumeration("WID");

            Person_Phone_DataType person_Phone_DataType = new Person_Phone_DataType();
            Phone_ReferenceObjectType phone_ReferenceObjectType = new Phone_ReferenceObjectType();

            Phone_ReferenceObjectIDType[] phone_ReferenceObjectIDType_Array = new Phone_ReferenceObjectIDType[1];
            Phone_ReferenceObjectIDType phone_ReferenceObjectIDType = new Phone_ReferenceObjectIDType();

            person_Phone_DataType.setDelete(true);
            person_Phone_DataType.setPhone_Reference(phone_ReferenceObjectType);
            phone_ReferenceObjectType
                    .setID(phone_ReferenceObjectIDType_Array);
            // The array is shared by reference with the phone reference set above, so filling it
            // after setID still puts the ID in the request.
            phone_ReferenceObjectIDType_Array[0] = phone_ReferenceObjectIDType;
            phone_ReferenceObjectIDType.setString(refId);
            phone_ReferenceObjectIDType.setType(prre);

            person_Phone_Information_DataType
                    .addPhone_Information_Data(person_Phone_DataType);
        }

        // The outer request is set last, after all phone entries have been added.
        change_Work_Contact_Information_Request
                .setChange_Work_Contact_Information_Request(
                        change_Work_Contact_Information_RequestType);

        // log the request
        LOGGER.debug(() -> "Change work contact information request :"
                + WorkDayFullAggregationRequest.getWorkdayRequest(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        change_Work_Contact_Information_Request));

        // Timing starts immediately before the remote call.
        final Date startDate = new Date();
        LOGGER.info(() -> "Started delete work contact information request execution, time : " + startDate);

        String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME,
                    change_Work_Contact_Information_Request,
                    "Delete Work Phone",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

        // Captured for use in the logging lambda, which requires an effectively final value.
        final String logResp = response;
        final Date endDate = new Date();
        final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
        // Whole minutes only; for example, 150,000 ms is logged as 2.
        final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);

        LOGGER.info(
                () -> "Ended delete work contact information request execution, time : " + endDate
                        + " , Total Time taken : " + diff);

        LOGGER.debug(() -> "delete work contact information Response : " + logResp);
    }
}
