package eldevan.connector;
import connector.common.logging.ConnectorLogger;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import eldevan.AbstractConnector;
import eldevan.Item;
import eldevan.Result;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import workday.com.Change_Home_Contact_Information_Business_Process_DataType;
import workday.com.Change_Home_Contact_Information_Request;
import workday.com.Change_Home_Contact_Information_RequestType;
import workday.com.Change_Work_Contact_Information_Business_Process_DataType;
import workday.com.Change_Work_Contact_Information_Request;
import workday.com.Change_Work_Contact_Information_RequestType;
import workday.com.Email_ReferenceObjectIDType;
import workday.com.Email_ReferenceObjectType;
import workday.com.Email_ReferenceReferenceEnumeration;
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Email_DataType;
import workday.com.Person_Email_Information_DataType;

/**
 * Implements a connector for the WorkDay API
 */
public class WorkDay extends AbstractConnector{

	private static final ConnectorLogger LOGGER;

	/**
	 * deletePrimaryEmail calls individual methods to delete work and home email based on the items passed.
	 * Failures are recorded on the result of the respective item.
	 *
	 * @param id id for which email needs to be deleted
	 * @param emailDetails items naming the email types to be deleted
	 * @param workerType type of the worker
	 * @param existingAccount data object with all email entities
	 * @param effectiveDateForUpdate date on which email has to be deleted
	 * @param autoComplete passed on to the business process parameters
	 */
	private void deletePrimaryEmail(String id, List<Item> emailDetails,String workerType,Map<String,Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) {
		for (Item item : emailDetails) {
			try {
				// Any item not named EMAIL_ADDRESS_HOME or EMAIL_ADDRESS_WORK (case-insensitive)
				// is skipped silently and its result is left untouched.
				if(item.getName().equalsIgnoreCase("EMAIL_ADDRESS_HOME") || item.getName().equalsIgnoreCase("EMAIL_ADDRESS_WORK")) {
					//home type
					if(item.getName().toLowerCase().contains("Home".toLowerCase())){
						// The cast is unchecked. If the map has no PRIMARY_EMAIL_HOME_WID entry,
						// the null list makes the delete fail with an exception, which the catch
						// below records on the item.
						List<String> primaryEmailRefIds= (List<String>)existingAccount.get("PRIMARY_EMAIL_HOME_WID");
						deleteHomeEmail(id, workerType, primaryEmailRefIds, existingAccount, effectiveDateForUpdate, autoComplete);
						// Clearing the cached list after the request succeeds means a later delete
						// in the same call finds no IDs. If the request throws, the IDs stay in
						// place.
						primaryEmailRefIds.clear();
					}
					// work type
					if(item.getName().toLowerCase().contains("Work".toLowerCase())){
						List<String> primaryEmailRefIds= (List<String>)existingAccount.get("PRIMARY_EMAIL_WORK_WID");
						deleteWorkEmail(id, workerType, primaryEmailRefIds, existingAccount, effectiveDateForUpdate, autoComplete);
						// The work-email IDs are cleared only after deleteWorkEmail returns
						// without an exception. A failed delete keeps its IDs.
						primaryEmailRefIds.clear();
					}
				}
			}catch (Exception e) {
				LOGGER.error(() -> "Error while deleting primary email data",e);
				Result result = new Result(Result.Status.Failed);
				// The handler sorts the exception into a category on the Failed result before the
				// result is attached to the item.
				WorkDayExceptionHandler.exceptionBucketing(e,result);
				item.setResult(result);
			}
		}
	}
	/**
	 * deleteWorkEmail deletes the work emails with the given reference ids
	 *
	 * @param id           id of the worker whose email needs to be deleted
	 * @param workerType   type of the worker
	 * @param refIdList    contains the email data object reference ids
	 * @param effectiveDateForUpdate  event date given by user
	 * @param autoComplete passed on to the business process parameters
	 */
	private void deleteWorkEmail(String id, String workerType, List<String> refIdList, Map<String,Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws Exception{
		Change_Work_Contact_Information_Request contactInfoReq = new Change_Work_Contact_Information_Request();
		Change_Work_Contact_Information_RequestType contactInfoReqType= new Change_Work_Contact_Information_RequestType();
		Change_Work_Contact_Information_Business_Process_DataType contactInfoBProcessType = new Change_Work_Contact_Information_Business_Process_DataType();
		Person_Contact_Information_DataType personContactInfoData= new Person_Contact_Information_DataType();
		Person_Email_Information_DataType emailInfoData = new Person_Email_Information_DataType();

		LOGGER.debug(()->"Delete Work Contact Information for id Worker"+id);
		LOGGER.debug(()->"Reference Id's of contact data to be deleted : "+refIdList);
		contactInfoReqType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
		contactInfoReqType.setChange_Work_Contact_Information_Data(contactInfoBProcessType);
		//Person Reference
		contactInfoBProcessType.setPerson_Reference(setPersonRefForContactInfoUpdate(id,workerType));
		contactInfoBProcessType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount,effectiveDateForUpdate));
		contactInfoBProcessType.setPerson_Contact_Information_Data(personContactInfoData);
		personContactInfoData.setPerson_Email_Information_Data(emailInfoData);
		// Replace_All is false, so the request touches only the emails listed below. Other emails
		// on the worker are left as they are.
		emailInfoData.setReplace_All(false);
		// Each reference ID becomes its own email entry marked for deletion. An empty list still
		// sends a request, but it contains no email entries.
		for (String refId:refIdList){
			Email_ReferenceReferenceEnumeration emailRefType = new Email_ReferenceReferenceEnumeration();
			// Each ID is typed as a WID, so refIdList must hold WID values and not other ID kinds.
			emailRefType.setEmail_ReferenceReferenceEnumeration("WID");
			Person_Email_DataType person_email_data_type=new Person_Email_DataType();
			Email_ReferenceObjectType email_reference_ob_type=new Email_ReferenceObjectType();
			// Each email reference holds exactly one ID, so the array has length one.
			Email_ReferenceObjectIDType[] email_reference_id_type_array=new Email_ReferenceObjectIDType[1];
			Email_ReferenceObjectIDType email_reference_id_type =new Email_ReferenceObjectIDType();
			person_email_data_type.setDelete(true);
			person_email_data_type.setEmail_Reference(email_reference_ob_type);
			email_reference_id_type_array[0]=email_reference_id_type;
			email_reference_ob_type.setID(email_reference_id_type_array);
			email_reference_id_type.setString(refId);
			email_reference_id_type.setType(emailRefType);
			emailInfoData.addEmail_Information_Data(person_email_data_type);
		}
		contactInfoReq.setChange_Work_Contact_Information_Request(contactInfoReqType);
		// The request is serialized to a string only when debug logging is enabled, because the
		// message is built inside a lambda.
		LOGGER.debug(() -> "Change work contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(Change_Work_Contact_Information_Request.MY_QNAME, contactInfoReq));

		Date startDate = new Date();
		LOGGER.info(() -> "Started delete work contact information request execution, time : " + startDate);
		// Any exception thrown here propagates to deletePrimaryEmail, where it is recorded on the
		// item.
		String response=executeRequest(Change_Work_Contact_Information_Request.MY_QNAME,contactInfoReq,"Delete Work Email" , "get_Change_Work_Contact_Information", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Work_Contact_InformationInput");

		// A final copy of the response is needed because the logging lambda below captures it.
		final String logResp = response;
		Date endDate = new Date();
		// Taking the absolute value keeps the duration non-negative even if the system clock moves
		// backwards.
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		// The conversion to minutes truncates. For example, 119999 ms is logged as 1, and anything
		// under 60000 ms is logged as 0.
		long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
		LOGGER.info(() -> "Ended delete Work contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
		LOGGER.debug(() -> "delete Work contact information Response : " + logResp);

	}


	/**
	 * deleteHomeEmail deletes the home emails with the given reference ids
	 *
	 * @param id           id of the worker whose email needs to be deleted
	 * @param workerType   type of the worker
	 * @param refIdList    contains the email data object reference ids
	 * @param existingAccount  acts as a model which stores all email entities
	 * @param effectiveDateForUpdate  event date given by user
	 * @param autoComplete passed on to the business process parameters
	 */
	private void deleteHomeEmail(String id, String workerType, List<String> refIdList, Map<String,Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) throws Exception{
		Change_Home_Contact_Information_Request contactInfoReq = new Change_Home_Contact_Information_Request();
		Change_Home_Contact_Information_RequestType contactInfoReqType= new Change_Home_Contact_Information_RequestType();
		Change_Home_Contact_Information_Business_Process_DataType contactInfoBProcessType = new Change_Home_Contact_Information_Business_Process_DataType();
		Person_Contact_Information_DataType personContactInfoData= new Person_Contact_Information_DataType();
		Person_Email_Information_DataType emailInfoData = new Person_Email_Information_DataType();

		LOGGER.debug(()->"Delete Home Contact Information for id Worker"+id);
		LOGGER.debug(()->"Reference Id's of contact data to be deleted : "+refIdList);
		contactInfoReqType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
		contactInfoReqType.setChange_Home_Contact_Information_Data(contactInfoBProcessType);
		//Person Reference
		contactInfoBProcessType.setPerson_Reference(setPersonRefForContactInfoUpdate(id,workerType));
		contactInfoBProcessType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount,effectiveDateForUpdate));
		contactInfoBProcessType.setPerson_Contact_Information_Data(personContactInfoData);
		personContactInfoData.setPerson_Email_Information_Data(emailInfoData);
		// Replace_All is false, so only the listed home emails are deleted. Other emails on the
		// worker are kept.
		emailInfoData.setReplace_All(false);
		// One entry marked for deletion is built per reference ID. An empty list sends a request
		// with no email entries.
		for (String refId:refIdList){
			Email_ReferenceReferenceEnumeration emailRefType = new Email_ReferenceReferenceEnumeration();
			// Every ID is sent as a WID, so refIdList must contain WIDs.
			emailRefType.setEmail_ReferenceReferenceEnumeration("WID");
			Person_Email_DataType person_email_data_type=new Person_Email_DataType();
			Email_ReferenceObjectType email_reference_ob_type=new Email_ReferenceObjectType();
			Email_ReferenceObjectIDType[] email_reference_id_type_array=new Email_ReferenceObjectIDType[1];
			Email_ReferenceObjectIDType email_reference_id_type =new Email_ReferenceObjectIDType();
			person_email_data_type.setDelete(true);
			person_email_data_type.setEmail_Reference(email_reference_ob_type);
			email_reference_id_type_array[0]=email_reference_id_type;
			email_reference_ob_type.setID(email_reference_id_type_array);
			email_reference_id_type.setString(refId);
			email_reference_id_type.setType(emailRefType);
			emailInfoData.addEmail_Information_Data(person_email_data_type);
		}
		contactInfoReq.setChange_Home_Contact_Information_Request(contactInfoReqType);
		// The request string is built only when debug logging is enabled.
		LOGGER.debug(() -> "Change home contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(Change_Home_Contact_Information_Request.MY_QNAME, contactInfoReq));

		Date startDate = new Date();
		LOGGER.info(() -> "Started delete home contact information request execution, time : " + startDate);
		// An exception from executeRequest propagates up, so the caller does not clear the home
		// reference IDs.
		String response=executeRequest(Change_Home_Contact_Information_Request.MY_QNAME,contactInfoReq,"Delete Home Email" , "get_Change_Home_Contact_Information", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

		final String logResp = response;
		Date endDate = new Date();
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		// The duration is truncated to whole minutes. For example, 59000 ms is logged as 0.
		long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
		LOGGER.info(() -> "Ended delete home contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
		LOGGER.debug(() -> "delete home contact information Response : " + logResp);

	}



}
