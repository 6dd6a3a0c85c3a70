package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.Result;

public class OracleFusionHCMConnector extends AbstractConnector {

	private static ConnectorLogger log;


	/*
	 * Updates the supplied worker
	 */
	private void updateWorker(String personNumber, List<Item> items, Result result) {

		try {

			Map<String, Object> customUpdateAttributesMap = new HashMap<>();

			String workerUpdateAttributeSelfLinkPath = null;
			String createWorkerUpdateAttributeSelfLinkPath = null;

			for(Item item : items) {

				Result itemResult = new Result();
				Map<String, Object> updateAttributesMap = new HashMap<>();

				switch(item.getName()) {

					case "HOME_TELEPHONE" :
						updateAttributesMap.put("PhoneType", "H1");
						updateAttributesMap.put("PhoneNumber", item.getValue());
						// The self-link paths persist across iterations, so a later item that does
						// not assign them, such as USER_NAME or an unrecognised name, keeps the
						// paths of the previous item.
						workerUpdateAttributeSelfLinkPath = "phones[?(@.PhoneType=='H1')].links[0].href";
						createWorkerUpdateAttributeSelfLinkPath = "links[?(@.name=='phones')].href";
					break;

					case "WORK_TELEPHONE" :
						updateAttributesMap.put("PhoneType", "W1");
						updateAttributesMap.put("PhoneNumber", item.getValue());
						workerUpdateAttributeSelfLinkPath = "phones[?(@.PhoneType=='W1')].links[0].href";
						createWorkerUpdateAttributeSelfLinkPath = "links[?(@.name=='phones')].href";
					break;

					case "WORK_MOBILE" :
						updateAttributesMap.put("PhoneType", "WM");
						updateAttributesMap.put("PhoneNumber", item.getValue());
						workerUpdateAttributeSelfLinkPath = "phones[?(@.PhoneType=='WM')].links[0].href";
						createWorkerUpdateAttributeSelfLinkPath = "links[?(@.name=='phones')].href";
					break;

					case "WORK_EMAIL" :
						updateAttributesMap.put("EmailType", "W1");
						updateAttributesMap.put("EmailAddress", item.getValue());
						workerUpdateAttributeSelfLinkPath = "emails[?(@.EmailType=='W1')].links[0].href";
						createWorkerUpdateAttributeSelfLinkPath = "links[?(@.name=='emails')].href";
					break;

					case "USER_NAME" :
						updateAttributesMap.put("Username", item.getValue());
					break;

					default :
						// Custom attributes carry a "__c" suffix that is stripped before sending
						if(item.getName().toLowerCase().endsWith("__c")) {

							// Drops the last three characters, so "Badge__c" is sent as "Badge";
							// the suffix test ignores case, so "Badge__C" also becomes "Badge".
							String targetAttributeName = item.getName().substring(0, item.getName().length() - 3);
							// Entries build up across items, yet this map is not read again within
							// this method.
							customUpdateAttributesMap.put(targetAttributeName, item.getValue());

							updateAttributesMap.put(targetAttributeName, item.getValue());
							// Only the update path is set here; the create path keeps whatever an
							// earlier item left, or null if no earlier item set one.
							workerUpdateAttributeSelfLinkPath = "workersDFF[0].links[0].href";
						}
					// A name that matches no case and lacks the suffix leaves the map empty, and
					// it still goes on to an update request.
					break;
				}

				try {

					Map<String, Object> configuration = getConfiguration();
					EndpointConfig updateAttributesEndpoint = null;

					// Usernames go through the standard attribute endpoint, which skips the extra
					// worker lookup needed by the other attributes.
					if(item.getName().equals("USER_NAME")) {

						updateAttributesEndpoint = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(
							configuration,
							personNumber,
							JsonUtil.toJson(updateAttributesMap),
							"UPDATE_STANDARD_ATTRIBUTE",
							getInt("customTimeOut", 0),
							true
						);

					} else {

						log.debug(() -> "Performing additional Workers getObject operation to get the Hire Date for: " + personNumber);

						// Fetched again for every non-username item, so an update of several
						// attributes makes one worker read per item; the fetched object is handed
						// on so the endpoint can resolve the self links against current data.
						Map<String, Object> object = getObjectWorkers(personNumber, true, null);

						updateAttributesEndpoint = OracleFusionHCMUtil.createUpdateAttributesEndpointConfigForWorkers(
							configuration,
							personNumber,
							JsonUtil.toJson(updateAttributesMap),
							"UPDATE_STANDARD_ATTRIBUTE",
							getInt("customTimeOut", 0),
							workerUpdateAttributeSelfLinkPath,
							createWorkerUpdateAttributeSelfLinkPath,
							object
						);

					}

					try(ExecutionMediator executionMediator = new ExecutionMediator(configuration)) {

						Date startDate = new Date();
						log.info(() -> "Started Update Attribute endpoint request execution, time : " + startDate);

						executionMediator.processEndpoint(updateAttributesEndpoint, null, null);

						Date endDate = new Date();

						// Math.abs keeps the logged duration non-negative should the clock step
						// back during the call.
						long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
						log.info(() -> "Ended Update Attribute endpoint request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);
					}

				} catch(ConnectorException ex) {

					// Only this exact message is treated as a per-item failure, so the loop
					// carries on with the remaining items; any other ConnectorException leaves the
					// loop and fails the whole request.
					if(null != ex.getMessage() && ex.getMessage().equals("Found empty create self link")) {

						itemResult.setStatus(Result.Status.Failed);
						itemResult.add(ex.getMessage());
						item.setResult(itemResult);

						log.error(() -> "Error while updating : " + item.getName(), ex);

					} else {
						throw ex;
					}
				}
			}

			// Committed is set even when some items were marked Failed above; per-item failures
			// show only in each item's own result.
			result.setStatus(Result.Status.Committed);

		} catch(Exception ex) {

			result.setStatus(Result.Status.Failed);
			result.add(ex.getMessage());
			// Status and message are recorded before handing off, so the result is filled in even
			// if the handler rethrows; in that case the error log below is not reached.
			OracleFusionHCMUtil.handleConnectorException(ex);

			log.error(() -> "Error while updating person : " + personNumber, ex);
		}
	}


	/*
	 * Updates one or more custom attributes for the supplied worker
	 */
	private Result updateCustomAttributes(String personNumber, Map<String, Object> customUpdateAttributesMap) throws Exception {

		log.debug(() -> "Updating custom attribute for person : " + personNumber + " : " + customUpdateAttributesMap);

		Result result = new Result();
		Map<String, Object> configuration = getConfiguration();
		EndpointConfig updateAttributesEndpoint = null;

		try {

			updateAttributesEndpoint = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(
				configuration,
				personNumber,
				JsonUtil.toJson(customUpdateAttributesMap),
				"UPDATE_CUSTOM_ATTRIBUTE",
				getInt("customTimeOut", 0),
				false
			);

		} catch(Exception ex) {

			log.error(() -> "Error while creating custom attribute endpoint", ex);
			throw ex;
		}

		Date startDate = new Date();
		log.info(() -> "Started Custom attributes update request execution, time : " + startDate);

		try(ExecutionMediator executionMediator = new ExecutionMediator(configuration)) {
			executionMediator.processEndpoint(updateAttributesEndpoint, null, null);

		} catch(WebServicesSdkException | CloneNotSupportedException ex) {

			log.error(() -> "Error while Updating custom attribute of person : " + personNumber, ex);
			throw ex;
		}

		Date endDate = new Date();

		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		log.info(() -> "Ended Custom attributes update request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);

		result.setStatus(Result.Status.Committed);

		return result;
	}


	/*
	 * Sets the schema attribute mapping for Oracle Fusion
	 */
	private Map<String, String> setSchemaAttributeMapping() {

		final Map<String, String> attributeMapping;

		if("account".equals(objectType)) {

			attributeMapping = new HashMap<>();

			attributeMapping.put("ADDRESS_LINE_1", "AddressLine1");
			attributeMapping.put("ADDRESS_LINE_2", "AddressLine2");
			attributeMapping.put("ADDRESS_LINE_3", "AddressLine3");

			// Each assignment path selects only assignments whose PrimaryWorkRelationFlag is true,
			// so the values come from the primary work relation.
			attributeMapping.put("ASSIGNMENT_ACTION_CODE", "assignments[?(@.PrimaryWorkRelationFlag==true)].ActionCode");
			attributeMapping.put("ASSIGNMENT_BUSINESS_UNIT_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].BusinessUnitId");
			attributeMapping.put("ASSIGNMENT_DEPARTMENT_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].DepartmentId");
			attributeMapping.put("ASSIGNMENT_EFFECTIVE_END_DATE", "assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveEndDate");
			attributeMapping.put("ASSIGNMENT_EFFECTIVE_START_DATE", "assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveStartDate");
			attributeMapping.put("ASSIGNMENT_JOB_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].JobId");
			attributeMapping.put("ASSIGNMENT_LOCATION_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].LocationId");
			attributeMapping.put("ASSIGNMENT_MANAGER_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerId");
			attributeMapping.put("ASSIGNMENT_MANAGER_TYPE", "assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerType");
			attributeMapping.put("ASSIGNMENT_NAME", "assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentName");
			attributeMapping.put("ASSIGNMENT_POSITION_ID", "assignments[?(@.PrimaryWorkRelationFlag==true)].PositionId");
			attributeMapping.put("ASSIGNMENT_STATUS", "assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentStatus");
			attributeMapping.put("ASSIGNMENT_TERMINATION_DATE", "assignments[?(@.PrimaryWorkRelationFlag==true)].ActualTerminationDate");
			attributeMapping.put("ASSIGNMENT_WORKER_CATEGORY", "assignments[?(@.PrimaryWorkRelationFlag==true)].WorkerCategory");

			attributeMapping.put("CITY", "City");
			attributeMapping.put("COUNTRY", "Country");
			attributeMapping.put("DISPLAY_NAME", "DisplayName");
			attributeMapping.put("FIRST_NAME", "FirstName");
			attributeMapping.put("HIRE_DATE", "HireDate");
			attributeMapping.put("HOME_EMAIL", "HomeEmail");
			attributeMapping.put("HOME_TELEPHONE", "HomePhoneNumber");
			attributeMapping.put("LAST_NAME", "LastName");
			attributeMapping.put("LEGAL_ENTITY_ID", "LegalEntityId");
			attributeMapping.put("NATIONAL_ID", "NationalId");
			attributeMapping.put("NATIONAL_ID_TYPE", "NationalIdType");
			attributeMapping.put("PERSON_NUMBER", "PersonNumber");
			attributeMapping.put("REGION", "Region");
			attributeMapping.put("TERMINATION_DATE", "TerminationDate");
			attributeMapping.put("USER_NAME", "UserName");

			attributeMapping.put("WORK_EMAIL", "WorkEmail");
			attributeMapping.put("WORK_TELEPHONE", "WorkPhoneNumber");
			
			attributeMapping.put("WORKER_TYPE", "WorkerType");


			/*
			 * Add any custom attribute mappings
			 */
			attributeMapping.putAll(prepareCustomAttributeMappings(schema.getAttributes()));

			/*
			 * Add the Workers API custom attribute mappings when that API is enabled
			 */
			if(Util.otob(config.getAttribute("useWorkersApi"))) {
				// Added last, so these entries override both the standard and the general custom
				// mappings when a key repeats.
				attributeMapping.putAll(prepareWorkersCustomAttributeMappings(schema.getAttributes()));
			}

		} else {

			// Any other object type is rejected rather than given an empty mapping.
			InvalidRequestException ire = new InvalidRequestException();
			ire.setDetailedError("Unhandled object type - " + objectType);
			ire.setPossibleSuggestion("Provide a supported object type.");
			throw ire;
		}

		return attributeMapping;
	}
}
