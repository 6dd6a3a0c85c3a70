package eldevan.connector.oraclefusionhcm;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;

/**
 * Connector for Oracle Fusion HCM over its REST API. Reads use either the workers endpoint or the
 * emps endpoint, chosen by the "useWorkersApi" config flag.
 */
public class OracleFusionHCMConnector extends AbstractConnector {
	private static ConnectorLogger log;

	// Flag use to control the Workers end point
	private boolean useWorkersApi;

	private boolean bringFutureHireDataOnHireDate;

	/*-----------------------------------------------------------------------------------------------------*/
	// testConnection
	/*-----------------------------------------------------------------------------------------------------*/
	@Override
	public void testConnection() {
		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		try {
			log.debug(() -> "Checking server health");
			checkServerAlive();
			log.debug(() -> "Test connection succeeded");
		} catch (Exception e) {
			log.debug(() -> "Test connection failed");
			// Passing the SDK exception's cause to handleConnectorException lets it raise a more
			// specific connector error first. If it returns normally, the generic
			// ConnectorException below is thrown.
			if (e instanceof WebServicesSdkException) {
				OracleFusionHCMUtil.handleConnectorException(e.getCause());
			}
			throw new ConnectorException(e.getMessage(), e);
		} finally {
			// Runs on both success and failure, so operation context set for this test does not
			// carry into later log lines.
			LoggerUtil.clearMDCData();
		}
	}

	/**
	 * Sends a single lightweight GET to check the URL and credentials. The request asks for one
	 * field, data only, with limit=1, so the response stays small.
	 */
	protected void checkServerAlive() throws Exception {
		// This local map shadows the connector's own config field. Below, "this.config" reads the
		// flag and "config" is the request map.
		Map<String, Object> config = new HashMap<>();
		config.put("url", getRequiredString("url"));
		config.put("username", getRequiredString("username"));
		config.put("password", getRequiredString("password"));
		config.put("authenticationType", "Basic");

		// Also stores the flag in the field, so test and read pick the same endpoint family.
		useWorkersApi = this.config.getBoolean("useWorkersApi");
		log.debug(() -> "Performing test Connection with useWorkersApi flag : " + useWorkersApi);
		if (useWorkersApi) {
			config.put("contextUrl",
					"/hcmRestApi/resources/latest/workers?fields=PersonId&onlyData=true&limit=1");
		} else {
			config.put("contextUrl",
					"/hcmRestApi/resources/latest/emps?fields=DisplayName&onlyData=true&limit=1");
		}

		EndpointConfig tcEndpoint;
		try {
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
			// abs keeps the logged duration non-negative if the system clock moves backward
			// between the two readings.
			long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
			log.info(() -> "Ended test connection request execution, time : " + endDate + " , Total Time taken in MilliSeconds : " + diffInMillies);

		} catch (WebServicesSdkException | CloneNotSupportedException e) {
			log.error(() -> "Error while executing test connection endpoint" + e.getMessage(), e);
			throw e;
		}
	}

	private Map<String, Resource> userNameAndSubResources;
	private Set<String> configuredSubResourcesAttribute;

	/*-----------------------------------------------------------------------------------------------------*/
	// getObject
	/*-----------------------------------------------------------------------------------------------------*/

	@Override
	public Map<String, Object> read(String id)
			throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setNativeIdentity(id);
		LoggerUtil.setObjectType("account");
		Map<String, Object> object = null;
		boolean useWorkersApi = config.getBoolean("useWorkersApi");
		if (useWorkersApi) {
			// get object with effective date for an person
			log.debug(() -> "Performing Workers getObject with effectiveDate for id : " + id);
			// The effective-dated read runs first. Its result decides how a not-found from the
			// second read is handled.
			Map<String, Object> effRO = getObjectWorkers(id, true, null);

			try {
				// get object without effective date for an person
				log.debug(() -> "Performing Workers getObject with-out effectiveDate for id : " + id);
				Map<String, Object> nonEffRO = getObjectWorkers(id, false, null);
				if (!Util.isEmpty(effRO)) {
					// With both views present, the effective-dated record is checked for a future
					// action or date and merged with the current one.
					object = checkFutureActionAndDateForGetObject(effRO,nonEffRO);
				} else {
					object = nonEffRO;
				}
			} catch (ObjectNotFoundException oe) {
				// Not-found is rethrown only when both reads came back empty. If the
				// effective-dated read found the person, the current-view miss is treated as a
				// future hire.
				if (Util.isEmpty(effRO)) {
					log.error(() -> "No person record associated with person : " + id
							+ ", exception : " + oe);
					throw oe;
				} else {
					// For a future hire, the flag lets the record be re-read as of its HIRE_DATE,
					// so attributes reflect the hire day. If that read is empty, object stays
					// null.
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

				Map updateMapping = (Map<String, String>) configuration.get("attributeMappings");
				List schemaAttrs = (List<String>) configuration.get("accountSchemaAttributeNames");

				// These temporary attributes pull the assignment and work-relationship data that
				// updateStatusAndFutureDetails needs. They are added to the shared configuration
				// maps, so each read adds them again.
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

				// This check comes after the sub-resource scan setup but before any use of
				// listResources, so an empty result becomes ObjectNotFoundException and not an
				// index error.
				if (Util.isEmpty(listResources))
					throw new ObjectNotFoundException(id);

				userNameAndSubResources = new HashMap<>();

				if (!Util.isEmpty(configuredSubResourcesAttribute)) {
					OracleFusionHCMUtil.getSubResourceAttributes(listResources.iterator(), getConfiguration(),
							userNameAndSubResources, 0);
				}
				object = (Map<String, Object>) listResources.get(0);
				// update status and future details
				updateStatusAndFutureDetails(object);

				// convert double values to BigDecimal
				convertDoubletoBigdecimal(object);

				// Sub-resources are keyed by PERSON_NUMBER, not by the requested id.
				Resource subResource = userNameAndSubResources.get(object.get("PERSON_NUMBER"));

				if (subResource != null) {
					for (String subAttribute : configuredSubResourcesAttribute) {
						// Null or blank sub-resource values are skipped, so they never overwrite
						// the value already in the object.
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
				// If handleConnectorException returns without throwing, the method returns null.
				OracleFusionHCMUtil.handleConnectorException(e);
			} finally {
				LoggerUtil.unsetNativeIdentity();
			}
		}

		return object;
	}

}
