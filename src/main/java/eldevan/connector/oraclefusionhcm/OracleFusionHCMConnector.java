/*
 * Reads, aggregates and updates persons in an HCM REST API, using either its emps resource or its
 * workers resource, chosen per call by the useWorkersApi setting. Nearly every operation first
 * builds a fresh request configuration in getConfiguration, which layers the application's JSON
 * path mappings over the built-in ones from setSchemaAttributeMapping, then turns it into an
 * EndpointConfig that an ExecutionMediator runs. setObjectType has to run before the others: it
 * caches the feature flags that getConfiguration passes on, and it may switch the application to
 * the workers API. A workers read goes through getObjectWorkers, which also fills the shared
 * fields holding sub-resource data, generic API models and non-OOTB assignment mappings.
 * Aggregation is handed to one of three iterators, each given this connector.
 */
package eldevan.connector.oraclefusionhcm;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.Log;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.Schema;


/**
 * Connector for Oracle Fusion HCM.
 */
public class OracleFusionHCMConnector extends AbstractConnector {

    /**
     * Static and shared by all instances; every log call in this class goes through it, including
     * those written as this.log.
     */
    private static ConnectorLogger log = ConnectorLogger.getLogger(OracleFusionHCMConnector.class);

    /**
     * Schema attributes whose values come from sub-resources. Each read recomputes it, then copies
     * these attributes from userNameAndSubResources into the returned object.
     */
    private Set<String> configuredSubResourcesAttribute;

    /**
     * Sub-resource data looked up by the PERSON_NUMBER value. Each read replaces it with a new
     * map, so it only holds data from the latest read.
     */
    private Map<String, Resource> userNameAndSubResources;

    /**
     * Set from the useWorkersApi setting by checkServerAlive and update; read keeps its own local
     * copy.
     */
    private boolean useWorkersApi;
    
    private Map<String, Resource> getObjectUserNameMap = null;

    private Map<String, Resource> getObjectManagerNameMap = null;

    /**
     * One model per extra API name, built by initSubResourceGenericApiModel.
     * updateAdditionalAttributes makes one extra request per model. Nothing shown here clears this
     * set, so models added by one read are still here for the next.
     */
    private Set<OracleFusionHCMGenericApiModel> apiModels = new HashSet<>();
    /**
     * Replaced from the resourceIdsMappings setting on each initSubResourceGenericApiModel call. A
     * key has the form apiName.attribute and its value names the attribute of the person that
     * holds the lookup value.
     */
    private Map<String,String> resourceIdsMappings = new java.util.HashMap<>();
    
    /**
     * Mappings outside the EmployeeAttribute set whose path mentions workRelationships or
     * assignments. Each workers read adds to it and the shown methods only add, so entries build
     * up across reads.
     */
    public Map<String,String> nonOOTBworkRelationshipAttributeMappingsForGetObject =  new HashMap<String,String>();
    /**
     * These five flags keep their defaults until setObjectType sets them; getConfiguration hands
     * their cached values to every request.
     */
    private boolean respectMappingForNonOOTBAttr=true;
    private boolean isOrderBy=true;
    private boolean updateManagerAssignmentIdDeltaFlag = false;
    private boolean skipSuspendedAccounts=false;
    private boolean bringFutureHireDataOnHireDate=false;
    
    public OracleFusionHCMConnector(ConnectorConfig config, Log log) {
        super(config, log);
    }

    public OracleFusionHCMConnector() {
        super();
    }

    @Override
    public void setObjectType(String objectType) {
        super.setObjectType(objectType);
        // The flags are read once here. A later change to the config reaches requests only after
        // setObjectType is called again.
        this.respectMappingForNonOOTBAttr = getRespectMappingForNonOOTBAttrFlag();
        this.updateManagerAssignmentIdDeltaFlag = getUpdateManagerAssignmentIdDeltaFlag();
        this.skipSuspendedAccounts = getSkipSuspendedAccountsFlag();
        this.bringFutureHireDataOnHireDate=getBringFutureHireDataOnHireDateFlag();
        this.isOrderBy=getIsOrderByFlag();
        // doNotMigrate set to true turns migration off completely, whatever the migration feature
        // flag says.
        final boolean doNotMigrate=config.getBoolean("doNotMigrate");

        this.log.debug(()->"doNotMigrate Flag : " +doNotMigrate);
        if(!doNotMigrate){
            setMappingToMigratedApp();

        }
    }

    /**
     * A true config value is returned as is. The feature flag, which defaults to false, is checked
     * only when the config value is false and Util.isIdentityNow() holds, so the flag can turn the
     * behaviour on but never off. The same pattern is used by the other flag getters below.
     */
    private boolean getSkipSuspendedAccountsFlag() {
    	boolean skipSuspendedAccounts = config.getBoolean("skipSuspendedAccounts");
    	if(!skipSuspendedAccounts && Util.isIdentityNow())
    		skipSuspendedAccounts = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_SKIP_SUSPENDED_ACCOUNTS", false));
    	
    	// Copied into a final local because a lambda cannot capture a variable that is assigned
    	// again.
    	final boolean logSkipSuspendedAccounts=skipSuspendedAccounts;
    	this.log.warn(()->"skipSuspendedAccounts Flag is : "+logSkipSuspendedAccounts);
	    
        return skipSuspendedAccounts;
    }

    private boolean getUpdateManagerAssignmentIdDeltaFlag() {
    	boolean updateManagerAssignmentIdDeltaFlag = config.getBoolean("updateManagerAssignmentIdDelta");
    	if(!updateManagerAssignmentIdDeltaFlag && Util.isIdentityNow())
    		updateManagerAssignmentIdDeltaFlag = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_UPDATE_MANAGERASSIGNMENTID_DELTA", false));
    	
    	final boolean logUpdateManagerAssignmentIdDeltaFlag=updateManagerAssignmentIdDeltaFlag;
    	this.log.warn(()->"updateManagerAssignmentIdDeltaFlag Flag is : "+logUpdateManagerAssignmentIdDeltaFlag);
	    
        return updateManagerAssignmentIdDeltaFlag;
    }
    
    private boolean getBringFutureHireDataOnHireDateFlag() {
    	boolean bringFutureHireDataOnHireDate = config.getBoolean("bringFutureHireDataOnHireDate");
    	if(!bringFutureHireDataOnHireDate && Util.isIdentityNow())
    		bringFutureHireDataOnHireDate = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_BRING_FUTURE_HIRE_DATA_ON_HIRE_DATE", false));
    	
    	final boolean logBringFutureHireDataOnHireDate=bringFutureHireDataOnHireDate;
    	this.log.warn(()->"bringFutureHireDataOnHireDate Flag is : "+logBringFutureHireDataOnHireDate);
	    
        return bringFutureHireDataOnHireDate;
    }

    
    /**
     * Whether the aggregation asks for the persons ordered by person number: the feature flag, on
     * unless it is set to false.
     */
    private boolean getIsOrderByFlag() {
        // Unlike the other flags, this one has no config setting and is on unless the feature flag
        // is set to false.
        return getFeatureFlagValue(OracleFusionHCMConstants.CON_ORACLE_FUSION_HCM_IS_ORDER_BY, true);
    }

    /**
     * Moves an application of the emps API to the workers API when the migration feature flag is on:
     * its attribute mappings are kept in attributeMappingsEmpBackup and useWorkersApi is set. An
     * application in development mode, or already on the workers API, is left as it is.
     */
    private void setMappingToMigratedApp() {
        // Any one of these three conditions is enough to leave the application unchanged: it
        // already uses workers, it is in development mode, or the migration flag is off.
        if (config.getBoolean("useWorkersApi") || config.getBoolean(OracleFusionHCMConstants.ATTR_IS_DEVELOPMENT_MODE)
                || !getFeatureFlagValue(OracleFusionHCMConstants.CON_ORACLE_FUSION_HCM_MIGRATE_TO_WORKERS_API, false)) {
            return;
        }
        this.log.warn(() -> "Migrating the application to the workers API");
        // The backup has to be taken before useWorkersApi is switched on, because from then on
        // reads, updates and aggregation all take the workers path and the emps mappings would
        // otherwise be overwritten.
        config.setAttribute(OracleFusionHCMConstants.ATTR_MAPPING_EMP_BACKUP, config.getAttribute("attributeMappings"));
        config.setAttribute("useWorkersApi", true);
    }

    private boolean getRespectMappingForNonOOTBAttrFlag() {
    	boolean respectMappingForNonOOTBAttrFlag = config.getBoolean("respectMappingForNonOOTBAttr");
    	if(!respectMappingForNonOOTBAttrFlag && Util.isIdentityNow())
    		respectMappingForNonOOTBAttrFlag = Util.otob(getFeatureFlagValue("CON_ORACLE_FUSION_HCM_RESPECT_MAPPING_FOR_NON_OOTB_ATTR", false));
    	
    	final boolean logRespectMappingForNonOOTBAttrFlag=respectMappingForNonOOTBAttrFlag;
    	this.log.warn(()->"respectMappingForNonOOTBAttr Flag is : "+logRespectMappingForNonOOTBAttrFlag);
	    
        return respectMappingForNonOOTBAttrFlag;
    }

	/*-----------------------------------------------------------------------------------------------------*/
	// testConnection
	/*-----------------------------------------------------------------------------------------------------*/
	@Override
	public void testConnection() {
		// Tags the log context for this operation; the finally block clears it whether the check
		// passes or fails.
		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		try {
			log.debug(() -> "Checking server health");
			checkServerAlive();
			log.debug(() -> "Test connection succeeded");
		} catch (Exception e) {
			log.debug(() -> "Test connection failed");
			// For SDK exceptions, the underlying cause is passed to handleConnectorException
			// first. If that call returns, the original exception is wrapped in a
			// ConnectorException.
			if (e instanceof WebServicesSdkException) {
				OracleFusionHCMUtil.handleConnectorException(e.getCause());
			}
			throw new ConnectorException(e.getMessage(), e);
		} finally {
			LoggerUtil.clearMDCData();
		}
	}

	protected void checkServerAlive() throws Exception {
		// This local map shadows the config field, which is why the field is reached as
		// this.config below.
		Map<String, Object> config = new HashMap<>();
		config.put("url", getRequiredString("url"));
		config.put("username", getRequiredString("username"));
		config.put("password", getRequiredString("password"));
		config.put("authenticationType", "Basic");

		useWorkersApi = this.config.getBoolean("useWorkersApi");
		log.debug(() -> "Performing test Connection with useWorkersApi flag : " + useWorkersApi);
		if (useWorkersApi) {
			// Asks for one field of one record (limit=1), so the check costs only a minimal
			// request to the chosen API.
			config.put("contextUrl",
					"/hcmRestApi/resources/latest/workers?fields=PersonId&onlyData=true&limit=1");
		} else {
			config.put("contextUrl",
					"/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1");
		}

		EndpointConfig tcEndpoint;
		try {
			// customTimeOut falls back to 0 when it is not configured.
			tcEndpoint = OracleFusionHCMUtil.createTestConnectionEndpointConfig(config,
					this.getInt("customTimeOut", 0));
		} catch (IOException e) {
			log.debug(() -> "Error while creating test connection endpoint");
			throw e;
		}

		try {
			Date startDate = new Date();
			log.info(() -> "Started test connection request execution, time : " + startDate);
			try (ExecutionMediator executionMediator = new ExecutionMediator(config)) {
				executionMediator.processEndpoint(tcEndpoint, null, null);
			}

			Date endDate = new Date();
			// Math.abs keeps the logged duration from being negative if the system clock moves
			// backwards between the two readings.
			long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
			log.info(() -> "Ended test connection request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);

		} catch (WebServicesSdkException | CloneNotSupportedException e) {
			log.error(() -> "Error while executing test connection endpoint" + e.getMessage(), e);
			throw e;
		}
	}

	/*-----------------------------------------------------------------------------------------------------*/
	// getObject
	/*-----------------------------------------------------------------------------------------------------*/

	@Override
	public Map<String, Object> read(String id)
			throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setNativeIdentity(id);
		LoggerUtil.setObjectType("account");
		Map<String, Object> object = null;
		// Read fresh from the config here rather than from the useWorkersApi field.
		boolean useWorkersApi = config.getBoolean("useWorkersApi");
		if (useWorkersApi) {
			// get object with effective date for an person
			log.debug(() -> "Performing Workers getObject with effectiveDate for id : " + id);
			// The effective-dated read comes first and runs outside the try below, so its
			// ObjectNotFoundException goes straight to the caller.
			Map<String, Object> effRO = getObjectWorkers(id, true, null);

			try {
				// get object without effective date for an person
				log.debug(() -> "Performing Workers getObject with-out effectiveDate for id : " + id);
				Map<String, Object> nonEffRO = getObjectWorkers(id, false, null);
				// When both reads return data, the result is the non-effective object, with
				// FUTURE_DATE, FUTURE_ACTION and TERMINATION_DATE taken from the effective-dated
				// one wherever the non-effective object has no value for them.
				if (!Util.isEmpty(effRO)) {
					object = checkFutureActionAndDateForGetObject(effRO,nonEffRO);
				} else {
					object = nonEffRO;
				}
			} catch (ObjectNotFoundException oe) {
				// If the non-effective read finds nothing and the effective-dated read was empty
				// too, the person is treated as missing. Otherwise the person exists only in the
				// effective-dated view.
				if (Util.isEmpty(effRO)) {
					log.error(() -> "No person record associated with person : " + id
							+ ", exception : " + oe);
					throw oe;
				} else {
					// With this flag on, the worker is read a third time, as of the HIRE_DATE from
					// the effective-dated object, and future details are merged into that result.
					// With the flag off, the effective-dated object is returned as it is.
					if (bringFutureHireDataOnHireDate) {
						log.debug(() -> "Performing get object for future resource on hire date, bringFutureHireDataOnHireDate flag is : " + bringFutureHireDataOnHireDate);
						// Hire date taken from the effective-dated object.
						String hireDate = (String) effRO.get("HIRE_DATE");
						// get the object as of the hire date and return
						// the details.
						Map<String, Object> hireDateRO = getObjectWorkers(id, true, hireDate);
						if (!Util.isEmpty(hireDateRO)) {
							object = checkFutureActionAndDateForGetObject(effRO,hireDateRO);
						}
					} else {
						object = effRO;
					}
				}
			}
		} else {
			try {
				log.debug(() -> "Performing getObject operation for id : " + id);
				Map<String, Object> configuration = getConfiguration();

				// getConfiguration builds a new attributeMappings HashMap on every call, so the
				// entries added here affect only this request.
				Map updateMapping = (Map<String, String>) configuration.get("attributeMappings");
				List schemaAttrs = (List<String>) configuration.get("accountSchemaAttributeNames");

				// Pulls the listed fields from every assignment, giving
				// updateStatusAndFutureDetails data to choose status and assignment values from.
				// The attribute is removed before the object is returned.
				updateMapping.put("TEMP_ATTR_ASSIGNMENTS",
						"assignments[*]['EffectiveStartDate', 'ActionCode', 'ManagerType', 'AssignmentStatus', 'DepartmentId', 'PositionId', 'EffectiveEndDate', 'ManagerId', 'AssignmentName', 'LocationId', 'ActualTerminationDate', 'JobId', 'BusinessUnitId', 'WorkerCategory']");

				updateMapping.put("TEMP_WORKERS_ATTR_ASSIGNMENTS", "workRelationships[*]");

				schemaAttrs.add("TEMP_ATTR_ASSIGNMENTS");
				schemaAttrs.add("TEMP_WORKERS_ATTR_ASSIGNMENTS");

				configuration.put("attributeMappings", updateMapping);
				configuration.put("accountSchemaAttributeNames", schemaAttrs);

				EndpointConfig getObjectConfig = OracleFusionHCMUtil.createGetObjectEndpointConfig(configuration,
						id, this.getInt("customTimeOut", 0));

				List listResources = Collections.emptyList();

				Date startDate = new Date();
				log.info(() -> "Started request execution, time : " + startDate);

				try (ExecutionMediator executionMediator = new ExecutionMediator(configuration)) {
					listResources = executionMediator.processEndpoint(getObjectConfig, null, null);
				}

				Date endDate = new Date();
				long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
				log.info(() -> "Ended request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);

				// find the subResource attributes.
				configuredSubResourcesAttribute = OracleFusionHCMUtil.containsSubResourceAttribute(config.getSchemas(),
						useWorkersApi);

				if (Util.isEmpty(listResources))
					throw new ObjectNotFoundException(id);

				userNameAndSubResources = new HashMap<>();

				if (!Util.isEmpty(configuredSubResourcesAttribute)) {
					// A second getConfiguration call gives a fresh map without the TEMP entries
					// added above.
					OracleFusionHCMUtil.getSubResourceAttributes(listResources.iterator(), getConfiguration(),
							userNameAndSubResources, 0);
				}
				// Only the first resource is used, even if the request returns more than one.
				object = (Map<String, Object>) listResources.get(0);
				// update status and future details
				updateStatusAndFutureDetails(object);

				// convert double values to BigDecimal
				convertDoubletoBigdecimal(object);

				// A sub-resource value is copied only when it is non-null and not blank, so a
				// blank value never overwrites what the main request returned.
				Resource subResource = userNameAndSubResources.get(object.get("PERSON_NUMBER"));

				if (subResource != null) {
					for (String subAttribute : configuredSubResourcesAttribute) {
						if (null != subResource.get(subAttribute)
								&& !Util.isNothing(subResource.get(subAttribute).toString()))
							object.put(subAttribute, subResource.get(subAttribute));
					}
				}
				// Remove the temporary current assignment attribute
				object.remove("TEMP_ATTR_ASSIGNMENTS");

				log.debug(() -> "Found object for person : " + id);
			} catch (ObjectNotFoundException oe) {
				log.error(() -> "No person record associated with person " + id + ", with exception : ", oe);
				throw oe;
			} catch (Exception e) {
				log.error(() -> "Error while performing get Object for person " + id, e);
				// Errors other than not-found are logged and passed to handleConnectorException.
				OracleFusionHCMUtil.handleConnectorException(e);
			} finally {
				LoggerUtil.unsetNativeIdentity();
			}
		}

		return object;
	}
	
	private void updateStatusAndFutureDetails(Map<String, Object> object) throws ParseException{
		
		    // The branches are tested in this order and the first match wins. A person who is
		    // already terminated is only disabled, even if a future date exists. A future hire is
		    // disabled and gets FUTURE_ACTION HIRE with FUTURE_DATE set to HIRE_DATE. A future
		    // termination stays enabled and gets FUTURE_ACTION TERMINATION with FUTURE_DATE set to
		    // TERMINATION_DATE.
		    if(OracleFusionHCMUtil.isPersonTerminated(object)) { // If Person is currently Terminated
		    	
		    	object.put("*disabled*", true);
			}
		    
		    else if(OracleFusionHCMUtil.isPersonFutureHire(object)) { // If HCM HIRE date is in future
		    	
		    	// Only a future hire takes its assignment values from
		    	// setLatestAssignmentValuesForFutureWorker; both enabled branches use
		    	// setActiveAssignmentValues.
		    	OracleFusionHCMUtil.setLatestAssignmentValuesForFutureWorker(object);
		    	object.put("*disabled*", true);
		    	object.put("FUTURE_ACTION", "HIRE");
		    	object.put("FUTURE_DATE", object.get("HIRE_DATE"));
		    }
		    
		    else if(OracleFusionHCMUtil.isPersonFutureTerminated(object)) { // If HCM Termination date is in future
		    	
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
			
			// Delta aggregation needs both the flag and a non-empty lastAggregationDate, and it
			// takes precedence over useWorkersApi. With the flag on but no date, a full
			// aggregation runs, through workers or emps.
			if(deltaAggregation &&
			   Util.isNotNullOrEmpty(config.getString("lastAggregationDate"))) { // Delta aggregation
				
				// Each iterator gets a fresh configuration map, the raw config and this connector.
				itr = new OracleFusionHCMDeltaIterator(getConfiguration(), this.config, this);
				
			} else if(useWorkersApiAttribute) { // Workers API aggregation
				
				itr = new OracleFusionHCMWorkersIterator(getConfiguration(), this.config, this);
				
			} else { // Full aggregation
				
				itr = new OracleFusionHCMIterator(getConfiguration(), this.config, this);
			}
			
		} catch(Exception e){
			
			log.error(() -> "Error while aggregating workers : ", e);
			// Construction errors are logged and passed to handleConnectorException.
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
				
				// Standard attributes are renamed to their emps field names. Any name ending in
				// __c, in any case, goes to the custom map with those three characters removed, so
				// Badge__C becomes Badge. Other names are ignored.
				for(Item item : items){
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
				}
					// Custom attributes go out first in their own request. If that request fails,
					// the exception reaches the catch below and the standard attributes are not
					// sent.
					if(customUpdateAttributesMap.size() > 0){
						
						log.debug(()-> "Number of custom attributes to be updated : " + customUpdateAttributesMap.size());
						this.updateCustomAttributes(personNumber, customUpdateAttributesMap);
					}
					if(updateAttributesMap.size() > 0){
				
					Map<String, Object> configuration = getConfiguration();

					EndpointConfig endpointConfig;
					
					// All standard attributes go out together as one JSON body, for example
					// {"UserName":"value","WorkPhoneNumber":"value"}.
					endpointConfig = OracleFusionHCMUtil.createUpdateAttributesEndpointConfig(configuration, personNumber, JsonUtil.toJson(updateAttributesMap),
							"UPDATE_STANDARD_ATTRIBUTE", getInt("customTimeOut", 0), false);
					
					try(ExecutionMediator executionMediator = new ExecutionMediator(configuration)){
						Date startTime = new Date();
						log.info(()-> "Started Update Attributes endpoint request execution, time : " + startTime);
						executionMediator.processEndpoint(endpointConfig, null, null);
						Date endTime = new Date();
						log.info(()-> "Ended Update Attributes endpoint request execution, time : " + endTime + " , Total Time taken in MilliSeconds : " + Math.abs(endTime.getTime() - startTime.getTime()));
					}
				}

				// Reached only when every request succeeded; any exception goes to the Failed
				// branch instead.
				result.setStatus(Result.Status.Committed);
				
			} catch(Exception e){
				
				// Status and message are recorded before handleConnectorException is called.
				result.setStatus(Result.Status.Failed);
				result.add(e.getMessage());
				
				OracleFusionHCMUtil.handleConnectorException(e);
				log.error(()-> "Error while updating person : " + personNumber, e);
			}
		}
		
		return result;
	}


	/*
	 * Updates the supplied worker
	 */
	private void updateWorker(String personNumber, List<Item> items, Result result) {

		try {

			Map<String, Object> customUpdateAttributesMap = new HashMap<>();

			String workerUpdateAttributeSelfLinkPath = null;
			String createWorkerUpdateAttributeSelfLinkPath = null;

			// Unlike the emps path, each item becomes its own request. Each item also has its own
			// itemResult, which is attached to the item only when it fails.
			for(Item item : items) {

				Result itemResult = new Result();
				Map<String, Object> updateAttributesMap = new HashMap<>();

				switch(item.getName()) {

					// The first path picks the href of the first link of the phone whose PhoneType
					// is H1. The second picks the href of the link named phones among the worker's
					// links. Both are passed to createUpdateAttributesEndpointConfigForWorkers.
					case "HOME_TELEPHONE" :
						updateAttributesMap.put("PhoneType", "H1");
						updateAttributesMap.put("PhoneNumber", item.getValue());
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

							String targetAttributeName = item.getName().substring(0, item.getName().length() - 3);
							customUpdateAttributesMap.put(targetAttributeName, item.getValue());

							updateAttributesMap.put(targetAttributeName, item.getValue());
							// Custom attributes are addressed through the first link of the first
							// workersDFF entry.
							workerUpdateAttributeSelfLinkPath = "workersDFF[0].links[0].href";
						}
					break;
				}

				try {

					Map<String, Object> configuration = getConfiguration();
					EndpointConfig updateAttributesEndpoint = null;

					// A USER_NAME item uses the standard endpoint and skips the worker read. Every
					// other item first reads the worker with its effective date and passes that
					// object on, so it costs two requests.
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

						long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
						log.info(() -> "Ended Update Attribute endpoint request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);
					}

				} catch(ConnectorException ex) {

					// Only the "Found empty create self link" error is kept to the item: the item
					// is marked Failed and the loop goes on, and the overall result can still
					// become Committed. Any other ConnectorException stops the remaining items and
					// reaches the outer catch.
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

			result.setStatus(Result.Status.Committed);

		} catch(Exception ex) {

			result.setStatus(Result.Status.Failed);
			result.add(ex.getMessage());
			OracleFusionHCMUtil.handleConnectorException(ex);

			log.error(() -> "Error while updating person : " + personNumber, ex);
		}
	}


	/*
	 * Updates one or more custom attributes for the supplied worker
	 */
	private Result updateCustomAttributes(String personNumber, Map<String, Object> customUpdateAttributesMap) throws Exception {

		// Exceptions from building or running the request propagate, so update records them as
		// Failed.
		log.debug(() -> "Updating custom attribute for person : " + personNumber + " : " + customUpdateAttributesMap);

		Result result = new Result();
		Map<String, Object> configuration = getConfiguration();
		EndpointConfig updateAttributesEndpoint = null;

		try {

			// The whole map goes out as one JSON body of name-value pairs, with the __c suffixes
			// already removed.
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

		// Only the account object type is supported; anything else fails with an
		// InvalidRequestException that carries a suggestion.
		if("account".equals(objectType)) {

			attributeMapping = new HashMap<>();

			attributeMapping.put("ADDRESS_LINE_1", "AddressLine1");
			attributeMapping.put("ADDRESS_LINE_2", "AddressLine2");
			attributeMapping.put("ADDRESS_LINE_3", "AddressLine3");

			// Each assignment path takes the field from the assignments flagged
			// PrimaryWorkRelationFlag true.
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
				// These entries have the same keys as the personDFF ones, so with the workers API
				// on, Badge__c is overwritten with workersDFF[0].Badge.
				attributeMapping.putAll(prepareWorkersCustomAttributeMappings(schema.getAttributes()));
			}

		} else {

			InvalidRequestException ire = new InvalidRequestException();
			ire.setDetailedError("Unhandled object type - " + objectType);
			ire.setPossibleSuggestion("Provide a supported object type.");
			throw ire;
		}

		return attributeMapping;
	}

	public static Map<String, String> prepareCustomAttributeMappings(List<Schema.Attribute> customAttributes) {
		List<String> list = new ArrayList<>();
		// Empty attribute names are skipped. The __c check ignores case, and exactly three
		// characters are removed, so costCenter__C gives personDFF[0].costCenter.
		for (int index = 0; index < customAttributes.size(); index++) {
			list.add(customAttributes.get(index).getName());
		}

		String prePath = "personDFF[0].";
		Map<String, String> mappings = new HashMap<>();
		list.stream().filter((att) -> !att.isEmpty() && att.toLowerCase().endsWith("__c")).forEach((att) -> {
			String attrJsonReference = att.substring(0, att.length() - 3);
			mappings.put(att, prePath + attrJsonReference);
		});
		return mappings;
	}

	/**
	 * Same as prepareCustomAttributeMappings, but the paths point into the first workersDFF entry.
	 */
	public static Map<String, String> prepareWorkersCustomAttributeMappings(List<Schema.Attribute> customAttributes) {
		List<String> list = new ArrayList<>();
		customAttributes.stream().forEach((att) -> {
			list.add(att.getName());
		});

		String prePath = "workersDFF[0].";
		Map<String, String> mappings = new HashMap<>();
		list.stream().filter((att) -> !att.isEmpty() && att.toLowerCase().endsWith("__c")).forEach((att) -> {
			String attrJsonReference = att.substring(0, att.length() - 3);
			mappings.put(att, prePath + attrJsonReference);
		});
		return mappings;
	}

	/**
	 * Builds a new map on every call, so callers can add to it without affecting each other.
	 */
	private Map<String, Object> getConfiguration() {
		Map<String, Object> attributes = new HashMap<>();

		Map<String, String> jsonPathAttributeMapping = new HashMap<>();
		// The built-in mappings go in first and the application's mappings are added afterwards. A
		// key defined in both, for example DISPLAY_NAME mapped to names[0].DisplayName, keeps the
		// application's path.
		jsonPathAttributeMapping.putAll(setSchemaAttributeMapping());

		Map<String, String> jsonMappingFromApp = (Map<String, String>) config.getAttribute("attributeMappings");

		// Apostrophe entities in the application's paths are decoded before merging, so filter
		// expressions reach the request with real quotes.
		Map<String, String> updatedJsonMappingFromApp = updateAttributeMapping(jsonMappingFromApp);

		if (!Util.isEmpty(updatedJsonMappingFromApp)) {
			jsonPathAttributeMapping.putAll(updatedJsonMappingFromApp);
		}

		attributes.put("attributeMappings", jsonPathAttributeMapping);

		Map<String, Integer> deltaAttributeMappings = (Map<String, Integer>) config.getAttribute("deltaAttributeMappings");
		attributes.put("deltaAttributeMappings", deltaAttributeMappings);

		attributes.put("successCodes", config.getAttribute("successCodes"));
		attributes.put("possibleHttpErrorCodes", config.getAttribute("possibleHttpErrorCodes"));
		attributes.put("possibleHttpErrorMessages", config.getAttribute("possibleHttpErrorMessages"));
		attributes.put("url", this.getRequiredString("url"));
		attributes.put("username", this.getRequiredString("username"));
		attributes.put("password", this.getRequiredString("password"));
		attributes.put("authenticationType", "Basic");
		attributes.put("rootPath", config.getAttribute("rootPath"));
		attributes.put("pageSize", config.getAttribute("pageSize"));
		attributes.put("pastTerminationOffset", config.getAttribute("pastTerminationOffset"));
		attributes.put("effectiveDateOffset", config.getAttribute("effectiveDateOffset"));
		attributes.put("aggregatedTerminatedWorkers", config.getAttribute("aggregatedTerminatedWorkers"));
		attributes.put("useWorkersApi", config.getAttribute("useWorkersApi"));
		attributes.put("aggregatePendingAndNonWorkers", config.getAttribute("aggregatePendingAndNonWorkers"));

		Schema schema = config.getSchema("account");
		attributes.put("accountSchemaAttributeNames", schema.getAttributeNames());
		attributes.put("lastAggregationDate", config.getAttribute("lastAggregationDate"));
		attributes.put("isDevelopmentMode", config.getAttribute("isDevelopmentMode"));
		attributes.put("workersAPIAdditionalFields", config.getAttribute("workersAPIAdditionalFields"));
		// Stored as a boolean from getBoolean, while most other settings are passed through as raw
		// attribute values.
		attributes.put("workersAPIImprovedAggregation", config.getBoolean("workersAPIImprovedAggregation"));
		attributes.put("extraLoggingPersons", (List) config.getAttribute("extraLoggingPersons"));
		attributes.put("filterWorkersList", (List) config.getAttribute("filterWorkersList"));
		// The cached flags from setObjectType are used here; the config is not read again.
		attributes.put("respectMappingForNonOOTBAttr", this.respectMappingForNonOOTBAttr);
		attributes.put("updateManagerAssignmentIdDelta", this.updateManagerAssignmentIdDeltaFlag);
		attributes.put("skipSuspendedAccounts", this.skipSuspendedAccounts);
		attributes.put("retryableErrors", (List) config.getAttribute("retryableErrors"));
		attributes.put("configRetryCount", (this.config.getAttribute("configRetryCount")));
		attributes.put("bringFutureHireDataOnHireDate", this.bringFutureHireDataOnHireDate);
		attributes.put("CON_ORACLE_FUSION_HCM_IS_ORDER_BY", this.isOrderBy);
		return attributes;

	}

	public Map<String, String> updateAttributeMapping(Map<String, String> attributeMapping) {
		// A null or empty map is returned as it is.
		if (!Util.isEmpty(attributeMapping)) {
			Iterator itr = attributeMapping.entrySet().iterator();

			// put only replaces the values of keys that already exist, which does not change the
			// map's structure, so the iteration can go on. For example, ==&#39;W1&#39; becomes
			// =='W1'.
			while (itr.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry) itr.next();
				String key = entry.getKey();
				String value = entry.getValue();
				if (Util.isNotNullOrEmpty(value)) {
					// The double escaped form is checked first because it also contains "&#39;"
					// and would otherwise decode only partly, to "&amp;'".
					if (value.contains("&amp;#39;")) {
						attributeMapping.put(key, value.replace("&amp;#39;", "'"));
					} else if (value.contains("&#39;")) {
						attributeMapping.put(key, value.replace("&#39;", "'"));
					}
				}
			}
		}
		return attributeMapping;
	}

	@SuppressWarnings("rawtypes")
	protected void initSubResourceGenericApiModel() {
		// Reads the mappings again from a fresh getConfiguration, then groups the non-OOTB keys of
		// the form apiName.attribute into one model per API name.
		Set<String> ootbAttributeList = EmployeeAttribute.getEnums();
		Map attributeMap = (Map) this.getConfiguration().get("attributeMappings");
		resourceIdsMappings = (Map) this.config.getAttribute("resourceIdsMappings");
		attributeMap.forEach((BiConsumer<String, String>) (primaryKey, value) -> {
			if (!ootbAttributeList.contains(primaryKey)) {
				OracleFusionHCMGenericApiModel genModel = new OracleFusionHCMGenericApiModel();
				// The dot is escaped because split takes a regular expression. Only keys with
				// exactly one dot, such as costCenters.CODE, give an API name.
				String[] st = primaryKey.split("\\.");
				if (st.length == 2) {
					String apiName = st[0];
					String jsonPath = (String) attributeMap.get(primaryKey);

					genModel.setApiName(apiName);
					genModel.setUniqueMappingId(primaryKey);

					boolean isExisting = false;
					// An existing model for the same API name is reused and the new key is added
					// to its mapping map, so each API name keeps one model whose map collects all
					// its keys.
					for (OracleFusionHCMGenericApiModel model : apiModels) {
						if (model.getApiName().equals(apiName)) {
							genModel = model;
							isExisting = true;
							break;
						}
					}

					if (isExisting) {
						Map nonOOTBattributeMapping = genModel.getAttibuteMapping();
						nonOOTBattributeMapping.put(primaryKey, jsonPath);
						genModel.setAttibuteMapping(nonOOTBattributeMapping);

					} else {
						Map<String, Object> nonOOTBattributeMapping = new HashMap<>();
						nonOOTBattributeMapping.put(primaryKey, jsonPath);
						genModel.setAttibuteMapping(nonOOTBattributeMapping);
					}

					apiModels.add(genModel);
				}

				// Mapping Resource ID mapping to respective generic model
				for (OracleFusionHCMGenericApiModel model : apiModels) {
					if (!Util.isEmpty(resourceIdsMappings)) {
						resourceIdsMappings.forEach((pk, fk) -> {
							String apiName = pk.split("\\.")[0];
							if (model.getApiName().equals(apiName)) {
								model.setUniqueMappingId(pk);
								model.setForeginKey(fk);
							}
						});
					}
				}
			}
			// Logged once per mapping entry, including OOTB keys.
			log.debug(() -> "GetObjects generic Model Initialised : " + this.apiModels);
		});
	}

	protected List<Resource> getSubresourcesObjects(
			OracleFusionHCMGenericApiModel orclSubResourceObjectModel, String lookUpValue) throws WebServicesSdkException, CloneNotSupportedException {
		// lookUpValue is passed to the endpoint builder, so it reaches the request that fetches
		// this model's API data for one person.
		EndpointConfig subResourceEndpointConfig = null;
		//Configuring endpoint config
		Map<String, Object> config = getConfiguration();
		try {
			subResourceEndpointConfig = OracleFusionHCMUtil
					.createGenericGetObjectEndpointConfig(config, orclSubResourceObjectModel, getInt("customTimeOut", 0), lookUpValue);
		} catch (Exception e) {
			log.error(() -> "Exception while creating sub-resource endpoint for : "+orclSubResourceObjectModel, e);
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
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		log.info(() -> "Ended request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);
		return results;
	}


	private void updateAdditionalAttributes(Map<String, Object> resObj) throws WebServicesSdkException, CloneNotSupportedException {
		// Each model whose foreign-key attribute has a value on the object costs one extra
		// request. A null value skips the model.
		for(OracleFusionHCMGenericApiModel apiModel : apiModels){
			String lookUpValue = (String)resObj.get(apiModel.getForeginKey());
			if(null!=lookUpValue){
				List<Resource> resources = getSubresourcesObjects(apiModel, lookUpValue);
				if(!Util.isEmpty(resources)){
					// Only the first returned resource is merged, and its entries overwrite any
					// keys the object already had.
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
		// Runs first so that apiModels is ready by the time updateAdditionalAttributes runs near
		// the end.
		initSubResourceGenericApiModel();
		Map<String, Object> cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap;
		Map<String, Object> resObj = null;
		Map<String, Object> returnMap = null;
		try{
			Map<String, Object> mappingConfig = getConfiguration();
			OracleFusionHCMUtil.updateMapping(mappingConfig);
			// isEffDate and startDate are passed to the endpoint builder unchanged. read passes a
			// HIRE_DATE here to read a worker as of that date.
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
				// The raw workRelationships list is kept under the person number before the object
				// is changed, then handed to sortWorkRelationshipAndAssignment.
				cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap = cacheGetObjectVolatileWorkersSchemaAttrAssignments(results.get(0));
			}
			configuredSubResourcesAttribute = OracleFusionHCMUtil.containsSubResourceAttribute(this.config.getSchemas(), this.config.getBoolean("useWorkersApi"));
			userNameAndSubResources = new HashMap<>();
			// Runs before the empty check; with an empty result the iterator has no elements, and
			// the ObjectNotFoundException below follows.
			if(!Util.isEmpty(configuredSubResourcesAttribute)){
				OracleFusionHCMUtil.getSubResourceAttributes(results.iterator(), mappingConfig, userNameAndSubResources, 0);
			}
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
			// The TEMP attributes and TEMP_PERSON_ID exist only to build the object, so they are
			// removed before the account schema check.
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
			// Other errors are logged and passed to handleConnectorException; returnMap is still
			// null at this point.
			OracleFusionHCMUtil.handleConnectorException(e);
		}
		return returnMap;
	}


	private void convertDoubletoBigdecimal(Map<String, Object> resObj) {
		resObj.entrySet().forEach(rs -> {
			Object value = rs.getValue();
			// Only Double elements inside lists become BigDecimal text. new BigDecimal(double) is
			// exact and toPlainString never uses an exponent, so 1.0E7 becomes 10000000 and
			// 12345.0 becomes 12345. Every value, list or not, is then passed through Util.otos.
			if (value != null && value instanceof List) {
				List<Object> rValueList = new ArrayList<>();
				for (Object plainValue : ((List) value)) {
					if (plainValue instanceof Double) {
						rValueList.add(new BigDecimal((Double) plainValue).toPlainString());
					}else{
						rValueList.add(plainValue);
					}
				}
				value = rValueList;
			}
			rs.setValue(Util.otos(value));
		});

	}


	private void findNonOOTBworkRelationshipAttributeMappingsForGetObject(Map<String, Object> config) {
		Set<String> ootbAttributeList = EmployeeAttribute.getEnums();
		Map<String,String> mappings = (Map<String,String>)config.get("attributeMappings");
			// Matching is a plain substring test on the path, so any mapping whose path merely
			// contains workRelationships or assignments is collected.
			mappings.forEach((k,v)->{
				if(!ootbAttributeList.contains(k)){
					if(v.contains("workRelationships")||v.contains("assignments")){
						nonOOTBworkRelationshipAttributeMappingsForGetObject.put(k,v);
					}
				}
			});
	}


	private Map<String,Object> cacheGetObjectVolatileWorkersSchemaAttrAssignments(Resource resource) {
		// Builds a map with one entry, from PERSON_NUMBER to the TEMP_WORKERS_ATTR_ASSIGNMENTS
		// value.
		Map<String,Object> cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap = new HashMap<>();
		List<String> tempAttributes= (List<String>)resource.get("TEMP_WORKERS_ATTR_ASSIGNMENTS");
		String tempPersonNumber = (String)resource.get("PERSON_NUMBER");
		cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap.put(tempPersonNumber,tempAttributes);
		return cacheGetObjectVolatileWorkersSchemaAttrAssignmentMap;
	}



	/**
	 * This method will add future action, future date and termination date attributes to non effective mode RO to balance the resource object of
	 * Only effective Mode and non Effective Mode
	 */
	public Map<String, Object> checkFutureActionAndDateForGetObject(Map<String, Object> resObjEffectiveMode, Map<String, Object> resObjNonEffectiveMode) {
		// Each of the three fields is copied only when the effective-dated object has a non-null
		// value and the non-effective object's value is null or empty, so values the non-effective
		// object already has are kept. For example, an effective FUTURE_ACTION of TERMINATION
		// fills a missing non-effective FUTURE_ACTION.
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
		// The non-effective map is changed in place and returned.
		return resObjNonEffectiveMode;
	}
}
