package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;

/**
 *
 * Connector class implementation for Oracle Fusion HCM system
 */
@SuppressWarnings("unchecked")
public class OracleFusionHCMConnector extends AbstractConnector{
	
	private static ConnectorLogger log = ConnectorLogger.getLogger(OracleFusionHCMConnector.class);
	
	private boolean useWorkersApi;
	
	/**
	 * Sets "*disabled*" from the person's state, and adds FUTURE_ACTION and FUTURE_DATE for
	 * pending hires and terminations. The checks run in order, so a currently terminated person
	 * never gets future details.
	 */
	private void updateStatusAndFutureDetails(Map<String, Object> object) throws ParseException{
		
		    if(OracleFusionHCMUtil.isPersonTerminated(object)) { // If Person is currently Terminated
		    	
		    	object.put("*disabled*", true);
			}
		    
		    else if(OracleFusionHCMUtil.isPersonFutureHire(object)) { // If HCM HIRE date is in future
		    	
		    	// A future hire has no active assignment yet, so the latest assignment values are
		    	// copied onto the object before it is marked disabled.
		    	OracleFusionHCMUtil.setLatestAssignmentValuesForFutureWorker(object);
		    	object.put("*disabled*", true);
		    	object.put("FUTURE_ACTION", "HIRE");
		    	// FUTURE_DATE takes whatever HIRE_DATE holds, so it is null if HIRE_DATE is
		    	// missing.
		    	object.put("FUTURE_DATE", object.get("HIRE_DATE"));
		    }
		    
		    else if(OracleFusionHCMUtil.isPersonFutureTerminated(object)) { // If HCM Termination date is in future
		    	
				// A person with a pending termination is still active today, so the current
				// assignment values are used and the account stays enabled.
				OracleFusionHCMUtil.setActiveAssignmentValues(object, false, null, null, null,false);
		    	object.put("*disabled*", false);
		    	object.put("FUTURE_ACTION", "TERMINATION");
		    	object.put("FUTURE_DATE", object.get("TERMINATION_DATE"));
			}
		    
		    else { // Otherwise the Person is currently Active

				OracleFusionHCMUtil.setActiveAssignmentValues(object, false, null, null, null,false);
		    	object.put("*disabled*", false);
			}
	}
	
	/**
	 * This method is used to create and return Iterator instance over the workers from Oracle Fusion HCM
	 * 
	 * @param filter - The filters configured for the iterator can be passed as filter here. Currently
	 *                 the Filter parameter is not used.
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException, UnsupportedOperationException {
		
		LoggerUtil.setObjectType("account");
		LoggerUtil.setOperation("Account Aggregation");
		Iterator<Map<String, Object>> itr = null;
		
		try {
			// Retrieving boolean attributes from connector configuration
			boolean deltaAggregation = config.getBoolean("deltaAggregation");
			boolean useWorkersApiAttribute = config.getBoolean("useWorkersApi");
			
			// Delta aggregation runs only when it is switched on and a previous aggregation date
			// exists. Otherwise the first run falls through to a Workers API or full aggregation.
			if(deltaAggregation &&
			   Util.isNotNullOrEmpty(config.getString("lastAggregationDate"))) { // Delta aggregation
				
				// Delta takes priority over the useWorkersApi setting.
				itr = new OracleFusionHCMDeltaIterator(getConfiguration(), this.config, this);
				
			} else if(useWorkersApiAttribute) { // Workers API aggregation
				
				itr = new OracleFusionHCMWorkersIterator(getConfiguration(), this.config, this);
				
			} else { // Full aggregation
				
				itr = new OracleFusionHCMIterator(getConfiguration(), this.config, this);
			}
			
		} catch(Exception e){
			
			log.error(() -> "Error while aggregating workers : ", e);
			// The failure is logged first, because this call may rethrow it as a connector
			// exception.
			OracleFusionHCMUtil.handleConnectorException(e);
			
		}

		return itr;
	}

	/**
	 * The method that is used to update the single worker in Oracle Fusion HCM.
	 * 
	 * @param personNumber - The worker number must be passed as id for worker update, i.e., the value of
	 *             the configured 'personNumberMap' or value of 'PERSON_NUMBER' by default.
	 * @param items - The list of items containing the attributes with their new values.
	 */
	@Override
	public Result update(String personNumber, List<Item> items) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(personNumber);
		log.debug(()-> "Started Updating Person with id : " + personNumber);
		
		Result result = new Result();
		
		// If using Workers API for Update
		useWorkersApi = config.getBoolean("useWorkersApi");
		if(useWorkersApi) {
			
			log.debug(()-> "Updating using /workers API");
			this.updateWorker(personNumber, items, result); // Update using Workers API
		}
		
		// Else use Standard Attributes
		else {
			
			try{
				
				Map<String, Object> updateAttributesMap = new HashMap<String, Object>();
				Map<String, Object> customUpdateAttributesMap = new HashMap<String, Object>();
				
				for(Item item : items){
					// Only these five names map to standard fields. Any other name is ignored
					// unless it carries the custom suffix.
					switch(item.getName()){
						
						case "WORK_EMAIL":
							updateAttributesMap.put("WorkEmail", item.getValue());
							break;
							
						case "HOME_TELEPHONE":
							updateAttributesMap.put("HomePhoneNumber", item.getValue());
							break;
							
						case "WORK_TELEPHONE":
							updateAttributesMap.put("WorkPhoneNumber", item.getValue());
							break;
							
						case "WORK_MOBILE":
							updateAttributesMap.put("WorkMobilePhoneNumber", item.getValue());
							break;
							
						case "USER_NAME":
							updateAttributesMap.put("UserName", item.getValue());
							break;
							
						default:
							// Update custom user attributes aside from standard attributes
							if(item.getName().toLowerCase().endsWith("__c")){
								customUpdateAttributesMap.put(item.getName().substring(0, item.getName().length() - 3), item.getValue());
							}
						break;
					}	
					// Custom attributes go through a separate call before the standard attributes
					// request.
					if(customUpdateAttributesMap.size() > 0){
						
						log.debug(()-> "Number of custom attributes to be updated : " + customUpdateAttributesMap.size());
						this.updateCustomAttributes(personNumber, customUpdateAttributesMap);
					}
				
					Map<String, Object> configuration = getConfiguration();

					EndpointConfig endpointConfig;
					
					// A "customTimeOut" of 0 is passed when the setting is absent.
					endpointConfig = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(configuration, personNumber, JsonUtil.toJson(updateAttributesMap),
							"UPDATE_STANDARD_ATTRIBUTE", getInt("customTimeOut", 0), false);
					
					try(ExecutionMediator executionMediator = new ExecutionMediator(configuration)){
						Date startTime = new Date();
						log.info(()-> "Started Update Attributes endpoint request execution, time : " + startTime);
						executionMediator.processEndpoint(endpointConfig, null, null);
						Date endTime = new Date();
						// Math.abs keeps the logged duration non-negative even if the clock moves
						// backwards between the two readings.
						log.info(()-> "Ended Update Attributes endpoint request execution, time : " + endTime + " , Total Time taken in MilliSeconds : " + Math.abs(endTime.getTime() - startTime.getTime()));
					}
				}

				// Committed is set only if every request above returned without an exception.
				result.setStatus(Result.Status.Committed);
				
			} catch(Exception e){
				
				result.setStatus(Result.Status.Failed);
				// The message is recorded on the result before the handler runs, because the
				// handler may throw and skip the lines after it.
				result.add(e.getMessage());
				
				OracleFusionHCMUtil.handleConnectorException(e);
				log.error(()-> "Error while updating person : " + personNumber, e);
			}
		}
		
		return result;
	}
}
