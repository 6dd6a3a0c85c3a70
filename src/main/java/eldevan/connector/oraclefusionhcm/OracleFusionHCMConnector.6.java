package eldevan.connector.oraclefusionhcm;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;

public class OracleFusionHCMConnector extends  AbstractConnector {

	private Set<String> configuredSubResourcesAttribute;
	private Map<String, Resource> userNameAndSubResources;
	private Set<OracleFusionHCMGenericApiModel> apiModels;
	public Map<String,String> nonOOTBworkRelationshipAttributeMappingsForGetObject;
	private static ConnectorLogger log;

	protected List<Resource> getSubresourcesObjects(
			OracleFusionHCMGenericApiModel orclSubResourceObjectModel, String lookUpValue) throws WebServicesSdkException, CloneNotSupportedException {
		EndpointConfig subResourceEndpointConfig = null;
		//Configuring endpoint config
		Map<String, Object> config = getConfiguration();
		try {
			subResourceEndpointConfig = OracleFusionHCMUtil
					.createGenericGetObjectEndpointConfig(config, orclSubResourceObjectModel, getInt("customTimeOut", 0), lookUpValue);
		} catch (Exception e) {
			log.error(() -> "Exception while creating sub-resource endpoint for : "+orclSubResourceObjectModel, e);
			// A WebServicesSdkException is passed to handleConnectorException using its cause. If
			// that call returns normally, the original exception is still rethrown as a
			// ConnectorException.
			if (e instanceof WebServicesSdkException) {
				OracleFusionHCMUtil.handleConnectorException(e.getCause());
			}
			throw new ConnectorException(e.getMessage(),e);
		}
		//Execute the request
		List<Resource> results = Collections.emptyList();
		Date startDate = new Date();
		log.info(() -> "Started request execution, time : " + startDate);
		try(ExecutionMediator mediator = new ExecutionMediator(config)){
			results = mediator.processEndpoint(subResourceEndpointConfig, null, null);
		}
		Date endDate = new Date();
		// The absolute value keeps the logged duration non-negative even if the system clock moves
		// backwards between the two readings.
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		log.info(() -> "Ended request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);
		return results;
	}


	private void updateAdditionalAttributes(Map<String, Object> resObj) throws WebServicesSdkException, CloneNotSupportedException {
		for(OracleFusionHCMGenericApiModel apiModel : apiModels){
			String lookUpValue = (String)resObj.get(apiModel.getForeginKey());
			if(null!=lookUpValue){
				List<Resource> resources = getSubresourcesObjects(apiModel, lookUpValue);
				if(!Util.isEmpty(resources)){
					// Only the first result of each additional API is merged. Models whose foreign
					// key is absent from the record are skipped.
					Map<String, Object> resourceObject = resources.get(0);
					resObj.putAll(resourceObject);
				}
			}
		}


	}


	/**
	 * Fetches a single worker by id and builds its resource object, including sub-resource
	 * and additional API attributes.
	 */
	public Map<String, Object> getObjectWorkers(String id, boolean isEffDate, String startDate) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		initSubResourceGenericApiModel();
		Map<String, Object> cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap;
		Map<String, Object> resObj = null;
		Map<String, Object> returnMap = null;
		try{
			Map<String, Object> mappingConfig = getConfiguration();
			OracleFusionHCMUtil.updateMapping(mappingConfig);
			EndpointConfig endpointConfig = OracleFusionHCMUtil.createWorkersGetObjectEndpointConfig(mappingConfig, id, getInt("customTimeOut", 0),isEffDate,startDate);
			//Execute the request
			List<Resource> results = Collections.emptyList();
			Date startDateRequestExe = new Date();
			log.info(() -> "Started get object request execution, time : " + startDateRequestExe);
			try(ExecutionMediator mediator = new ExecutionMediator(mappingConfig)){
				results = mediator.processEndpoint(endpointConfig, null, null);
			}
			Date endDateRequestExe = new Date();
			long diffInMillies = Math.abs(endDateRequestExe.getTime() - startDateRequestExe.getTime());
			log.info(() -> "Ended get object request execution, time : " + endDateRequestExe + " , Total Time taken in MilliSeconds : " + diffInMillies);
			//find non OOTB attributes mapping from worker and assignments
			findNonOOTBworkRelationshipAttributeMappingsForGetObject(mappingConfig);
			cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap = new HashMap<>();
			if(!Util.isEmpty(results)){
				cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap = cacheGetObjectVolatileWorkersSchemaAttrAssignments(results.get(0));
			}
			configuredSubResourcesAttribute = OracleFusionHCMUtil.containsSubResourceAttribute(this.config.getSchemas(), this.config.getBoolean("useWorkersApi"));
			userNameAndSubResources = new HashMap<>();
			if(!Util.isEmpty(configuredSubResourcesAttribute)){
				OracleFusionHCMUtil.getSubResourceAttributes(results.iterator(), mappingConfig, userNameAndSubResources, 0);
			}
			// The sub-resource lookup above runs before this check, so it may be called with an
			// empty result iterator.
			if (Util.isEmpty(results)) {
				throw new ObjectNotFoundException(id);
			}
			// just one?
			resObj = results.get(0);
			// Check the aggregatePendingAndNonWorkers
			boolean aggregatePendingNonWorkers = this.config.getBoolean("aggregatePendingAndNonWorkers");
			boolean respectMappingNonOOTBAttr = Util.otob(mappingConfig.get("respectMappingForNonOOTBAttr"));
			log.warn(()->"respectMappingForNonOOTBAttr Flag is : "+respectMappingNonOOTBAttr);
			/* This method will check if account's non OOTB attribute mapped from workRelationship or assignments should be overwritten or aggregated based on respectMappingNonOOTBAttr value flag */
			OracleFusionHCMUtil.sortWorkRelationshipAndAssignment(resObj,cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap,
					nonOOTBworkRelationshipAttributeMappingsForGetObject, aggregatePendingNonWorkers,
					respectMappingNonOOTBAttr);
			// Converts double value to BigDecimal value
			convertDoubletoBigdecimal(resObj);
			// Check if get object call sub-resource requests
			Resource userNameAndSubResource = userNameAndSubResources.get(resObj.get("PERSON_NUMBER"));
			if (userNameAndSubResource != null) { //found the sub-resource
				for (String subResourceAttribute : configuredSubResourcesAttribute) {
					if (userNameAndSubResource.get(subResourceAttribute) != null && !Util.isNothing(userNameAndSubResource.get(subResourceAttribute).toString())) {
						resObj.put(subResourceAttribute, userNameAndSubResource.get(subResourceAttribute));
					}
				}
			}
			//Fetch additional attribute from additional APIs
			updateAdditionalAttributes(resObj);
			// Drop the working keys used only to assemble the record, so they never reach the
			// schema check or the caller. This runs after every step that reads them.
			resObj.remove("TEMP_ATTR_ASSIGNMENTS");
			resObj.remove("TEMP_WORKERS_ATTR_ASSIGNMENTS");
			resObj.remove("TEMP_PERSON_ID");
			returnMap = OracleFusionHCMUtil.checkROWithAccountSchema(resObj,mappingConfig);
			final Map<String, Object> logObject = returnMap;
			log.debug(() -> "Found object for person : " + id + ", " + logObject);
		}catch(ObjectNotFoundException e){
			log.error(()->"No person record associated with person : "+id+", "+"exception : "+e);
			throw e;
		}catch(Exception e){
			log.error(()->"Error while performing get Object for person : "+id, e);
			OracleFusionHCMUtil.handleConnectorException(e);
		}
		return returnMap;
	}


	private void convertDoubletoBigdecimal(Map<String, Object> resObj) {
		resObj.entrySet().forEach(rs -> {
			Object value = rs.getValue();
			if (value != null && value instanceof List) {
				List<Object> rValueList = new ArrayList<>();
				for (Object plainValue : ((List) value)) {
					if (plainValue instanceof Double) {
						// new BigDecimal(double) keeps the exact binary value, so toPlainString
						// avoids exponent notation. For example, 2.0 becomes "2" and 1.0E7 becomes
						// "10000000", though a fraction like 0.1 expands to its full binary
						// digits.
						rValueList.add(new BigDecimal((Double) plainValue).toPlainString());
					}else{
						rValueList.add(plainValue);
					}
				}
				value = rValueList;
			}
			// Every value, including list values, is replaced with Util.otos's result, so later
			// steps see the converted values rather than the raw ones.
			rs.setValue(Util.otos(value));
		});

	}


	private void findNonOOTBworkRelationshipAttributeMappingsForGetObject(Map<String, Object> config) {
		Set<String> ootbAttributeList = EmployeeAttribute.getEnums();
		Map<String,String> mappings = (Map<String,String>)config.get("attributeMappings");
			mappings.forEach((k,v)->{
				if(!ootbAttributeList.contains(k)){
					// A non-OOTB attribute is kept when its mapping path mentions
					// workRelationships or assignments anywhere. For example, "x.assignments.y"
					// qualifies.
					if(v.contains("workRelationships")||v.contains("assignments")){
						nonOOTBworkRelationshipAttributeMappingsForGetObject.put(k,v);
					}
				}
			});
	}


	private Map<String,Object> cacheGetObjectVolatileWorkersSchemaAttrAssignments(Resource resource) {
		Map<String,Object> cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap = new HashMap<>();
		List<String> tempAttributes= (List<String>)resource.get("TEMP_WORKERS_ATTR_ASSIGNMENTS");
		String tempPersonNumber = (String)resource.get("PERSON_NUMBER");
		// The result holds a single entry, keyed by the person number, whose value is the raw
		// TEMP_WORKERS_ATTR_ASSIGNMENTS list. A missing person number becomes a null key in the
		// HashMap.
		cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap.put(tempPersonNumber,tempAttributes);
		return cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap;
	}



	/**
	 * This method will add future action, future date and termination date attributes to non effective mode RO to balance the resource object of
	 * Only effective Mode and non Effective Mode
	 */
	public Map<String, Object> checkFutureActionAndDateForGetObject(Map<String, Object> resObjEffectiveMode, Map<String, Object> resObjNonEffectiveMode) {
		// Each of the three fields is copied only when the effective-mode value is non-null and
		// the non-effective value is null or empty. Non-empty non-effective values are never
		// overwritten.
		if(resObjEffectiveMode.containsKey("FUTURE_DATE") && resObjEffectiveMode.get("FUTURE_DATE")!=null){
			if(Util.isNullOrEmpty((String)resObjNonEffectiveMode.get("FUTURE_DATE"))){
				resObjNonEffectiveMode.put("FUTURE_DATE", (String)resObjEffectiveMode.get("FUTURE_DATE"));
			}
		}
		if(resObjEffectiveMode.containsKey("FUTURE_ACTION") && resObjEffectiveMode.get("FUTURE_ACTION")!=null){
			if(Util.isNullOrEmpty((String)resObjNonEffectiveMode.get("FUTURE_ACTION"))){
				resObjNonEffectiveMode.put("FUTURE_ACTION", (String)resObjEffectiveMode.get("FUTURE_ACTION"));
			}
		}

		if(resObjEffectiveMode.containsKey("TERMINATION_DATE") && resObjEffectiveMode.get("TERMINATION_DATE")!=null){
			if(Util.isNullOrEmpty((String)resObjNonEffectiveMode.get("TERMINATION_DATE"))){
				resObjNonEffectiveMode.put("TERMINATION_DATE", (String)resObjEffectiveMode.get("TERMINATION_DATE"));
			}
		}
		// The non-effective map is changed in place and also returned.
		return resObjNonEffectiveMode;
	}

}
