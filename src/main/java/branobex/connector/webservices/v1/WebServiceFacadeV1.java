/*
 * Runs the web-service connector's operations: test connection, provisioning, single-object reads,
 * aggregation and pass-through authentication. Each is mapped to an operation name, whose
 * configured endpoints are looked up and passed with a flat data map (identity, attribute values,
 * arguments) to a shared RequestOrchestrator. Every entry point calls initializeOrchestrator
 * first, which creates the orchestrator lazily or points it at the current plan; pass-through
 * authentication replaces it with a new instance. Provisioning handles each request on its own and
 * records per-request results, so one failed request does not stop the rest. Aggregation returns
 * an iterator that fetches pages lazily from hasNext.
 */
package branobex.connector.webservices.v1;

import com.google.gson.Gson;

import connector.common.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import branobex.connector.AbstractObjectIterator;
import branobex.connector.AuthenticationFailedException;
import branobex.connector.ConnectorException;
import branobex.connector.ExpiredPasswordException;
import branobex.connector.InvalidConfigurationException;
import branobex.connector.LoggerUtil;
import branobex.connector.ObjectNotFoundException;
import branobex.connector.SchemaNotDefinedException;
import branobex.connector.webservices.WebServiceConnectorUtil;
import branobex.connector.webservices.WebServiceFacade;
import branobex.connector.webservices.WebServicesConnector;
import branobex.connector.webservices.paging.PaginationInfo;
import branobex.object.Application;
import branobex.object.AttributeDefinition;
import branobex.object.Attributes;
import branobex.object.Filter;
import branobex.object.ProvisioningPlan;
import branobex.object.ProvisioningResult;
import branobex.object.ResourceObject;
import branobex.object.Schema;
import branobex.tools.CloseableIterator;
import branobex.tools.GeneralException;
import branobex.tools.Message;

public class WebServiceFacadeV1 extends WebServiceFacade {

	private static final Log LOG = LogFactory.getLog(WebServiceFacadeV1.class);

	/**
	 * Shared by every operation on this facade. It is null until the first initializeOrchestrator
	 * call, and executeAuthenticateOperation swaps in a new instance, which later operations then
	 * reuse with their own plan.
	 */
	private RequestOrchestrator reqOrchestratorObj;
	/**
	 * Read by the iterator's checkHasMore only when the application has no "hasMore" transient
	 * value; a null value here counts as no further pages.
	 */
	protected PaginationInfo paginationInfo;
	/**
	 * Reassigned from the "addRemoveEntInSingleReq" connector attribute each time
	 * handleAttributeRequests reaches an entitlement group, and read right after that assignment.
	 */
	boolean addEntInSingleReq;

	public WebServiceFacadeV1(WebServicesConnector connector) {
		super();
		reqOrchestratorObj = null;
		addEntInSingleReq = false;
		// The connector field is inherited, and every later lookup of the application, schemas and
		// boolean flags goes through it, so it must be set before any operation runs.
		this.connector = connector;
	}

	/**
	 * This method performs the following tasks: </br>
	 * 1. Instantiate RequestOrchestrator for the current operation, or update its provisioning plan
	 * 
	 * @param plan
	 * @throws InvalidConfigurationException
	 */
	private void initializeOrchestrator(ProvisioningPlan plan) throws InvalidConfigurationException {
		// The comparison is by reference: passing the same plan object leaves the orchestrator
		// untouched, while any other value is stored. For example, provision(planA) followed by
		// getObject stores null, so the orchestrator no longer holds planA.
		if (null == reqOrchestratorObj) {
			reqOrchestratorObj = new RequestOrchestrator(this, getConnector().getApplication(), plan);
		} else if (plan != reqOrchestratorObj.getProvisioningPlan()) {
			reqOrchestratorObj.setProvisioningPlan(plan);
		}
	}

	/**
	 * Performs the Test Connection operation.
	 * 
	 * @throws ConnectorException
	 */
	@Override
	public void testConnection() throws ConnectorException {
		try {
			LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
			initializeOrchestrator(null);
			// The endpoints for "Test Connection" are run with no data map. Any failure, including
			// a configuration error from building the orchestrator, reaches the caller as a
			// ConnectorException.
			Map sortedMap = getSortedEndPointsByOperation("Test Connection", true);
			reqOrchestratorObj.executeAllRequests(sortedMap, "Test Connection", null);

		} catch (Exception e) {
			if (LOG.isErrorEnabled())
				LOG.error("Exception occurred in Test Connection.", e);
			throw new ConnectorException(e);
		} finally {
			// Runs on success and failure alike, so the operation tag set above does not stay
			// attached to later log lines.
			LoggerUtil.clearMDCData();
		}

	}

	/**
	 * Performs the provisioning operation - Create, Modify, Delete, Enable, Disable, Unlock.
	 * 
	 * @throws ConnectorException
	 */
	@Override
	public ProvisioningResult provision(ProvisioningPlan plan) throws ConnectorException, GeneralException {
		try {
			// A null plan is allowed: the method then returns a committed result without sending
			// anything.
			LoggerUtil.setNativeIdentity(plan == null ? null : plan.getNativeIdentity());
			initializeOrchestrator(plan);
			// The plan-level result stays committed unless a Create failure is judged retryable or
			// something outside the per-request handling throws. All other failures are recorded
			// only on each request's own result.
			ProvisioningResult result = new ProvisioningResult();
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
			if (plan != null) {
				try {
					if (LOG.isDebugEnabled()) {
						LOG.debug("Provisioning plan: ");
						LOG.debug(connector.getLoggingPlan(plan).toXml());
					}
					List<ProvisioningPlan.AbstractRequest> requests = plan.getAllRequests();
					if (!Util.isEmpty(requests)) {
						ProvisioningResult accountResult = null;
						for (ProvisioningPlan.AbstractRequest req : requests) {
							try {
								accountResult = new ProvisioningResult();
								accountResult.setStatus(ProvisioningResult.STATUS_COMMITTED);
								if (null != req) {
									// A request with no operation is handled as a Modify, which
									// runs its attribute and permission requests.
									ProvisioningPlan.ObjectOperation op = req.getOp();
									if (op == null) {
										op = ProvisioningPlan.ObjectOperation.Modify;
									}
									LOG.debug("Operation " + op + " on identity " + req.getNativeIdentity());
									switch (op) {
									case Create:
										// Only create receives the per-request result, because it
										// attaches the created or fetched account object to it.
										create(req, plan.getNativeIdentity(), accountResult);
										break;
									case Modify:
										update(req, plan.getNativeIdentity());
										break;
									case Delete:
										delete(req, plan.getNativeIdentity());
										break;
									case Enable:
										enable(req, plan.getNativeIdentity());
										break;
									case Disable:
										disable(req, plan.getNativeIdentity());
										break;
									case Unlock:
										unlock(req, plan.getNativeIdentity());
										break;
									default:
										LOG.debug("Cannot determine operation : " + op);
										throw new ConnectorException("Cannot determine operation : " + op);
									}
								}
							} catch (Exception e) {
								// Any exception from a handler, including one thrown by the
								// default branch, ends up here. The request is marked failed, and
								// the loop moves on to the next request through the continue
								// below.
								accountResult.setStatus(ProvisioningResult.STATUS_FAILED);
								if (LOG.isErrorEnabled()) {
									LOG.error(
											"\nException occurred in handling Object Request for . " + req.getNativeIdentity()
													+ "Operation : " + req.getOp(),
											e);
								}
								// The plan as a whole is failed only when the connector judges the
								// error retryable and the request is a Create. A retryable Modify,
								// for example, fails only its own request.
								boolean shouldRetry = connector.shouldRetry(e, null, accountResult);
								LOG.error("Set status retry : " + shouldRetry);
								if (shouldRetry && ProvisioningPlan.ObjectOperation.Create.equals(req.getOp())) {
									result.addError(e);
									result.setStatus(ProvisioningResult.STATUS_FAILED);
								}
								accountResult.addError("Exception occurred in handling Object Request for "
										+ req.getNativeIdentity() + "Operation : " + req.getOp() + " , " + e.getMessage());
								req.setResult(accountResult);
								continue;
							}
							// Before the request's result is replaced, warnings on any result
							// already attached to it are copied into the new one so they are kept.
							ProvisioningResult warnResult = req.getResult();
							if (null != warnResult) {
								List<Message> warnMsg = warnResult.getWarnings();
								if (null != warnMsg) {
									for (Message m : warnMsg) {
										accountResult.addWarning(m.getMessage());
									}
								}
							}
							req.setResult(accountResult);
						}
					}

					if (LOG.isDebugEnabled()) {
						LOG.debug("Final Provisioning plan: ");
						LOG.debug(connector.getLoggingPlan(plan).toXml());
					}
				} catch (Exception e) {
					LOG.error("\nException occurred in handling Object Request for identity : " + plan.getNativeIdentity(), e);
					result.addError(e.getMessage());
					result.setStatus(ProvisioningResult.STATUS_FAILED);
				}
			}
			return result;
		} finally {
			LoggerUtil.clearMDCData();
		}
	}

	@Override
	public ResourceObject getObject(String objectType, String identity, Map<String, Object> options) throws ConnectorException, ObjectNotFoundException {
		try {
			initializeOrchestrator(null);
			LoggerUtil.setOperation(LoggerUtil.opGetObject);
			LoggerUtil.setNativeIdentity(identity);
			LoggerUtil.setObjectType(objectType);
			// The caller's options are merged after the identity, so an option named
			// "nativeIdentity" replaces the identity argument.
			Map dataMap = new HashMap<>();
			dataMap.put("nativeIdentity", identity);

			if (options != null) {
				dataMap.putAll(options);
			}
			// The schema is looked up first, so a SchemaNotDefinedException for the type surfaces
			// before any request is sent.
			checkForObjectType(objectType);
			String operationType;
			// The type decides the operation name: "account" maps to "Get Object", "group" to "Get
			// Object-Group", and any other type, for example "role", to "Get Object-role".
			switch (objectType) {
			case "account":
				operationType = "Get Object";
				break;
			case "group":
				operationType = "Get Object-Group";
				break;
			default:
				operationType = "Get Object-" + objectType;
			}
			Object response = null;
			Map sortedMap = getSortedEndPointsByOperation(operationType, true);
			response = reqOrchestratorObj.executeAllRequests(sortedMap, operationType, dataMap);
			Map<String, Object> roObj = (Map) response;
			Schema schema = this.connector.getSchema(objectType);
			ResourceObject r = null;
			// A null response gives a null return value rather than an ObjectNotFoundException.
			if (roObj != null) {
				r = WebServicesConnector.defaultTransformObject(schema, roObj);
			}
			return r;
		} catch (Exception e) {
			// Only failures that the inherited check classifies as not-found reach the caller as
			// ObjectNotFoundException; every other failure is wrapped in ConnectorException.
			Boolean notFound = checkObjectNotFoundException(e);
			LOG.error("Identity  " + identity + " options : " + options + " objectType : " + objectType + " Exception occurred : "
					+ e.getMessage(), e);
			if (notFound) {
				throw new ObjectNotFoundException(e);
			}
			throw new ConnectorException(e);
		} finally {
			LoggerUtil.clearMDCData();
		}
	}

	/**
	 * Aggregation of the given object type
	 * 
	 * @throws ConnectorException
	 */
	@Override
	public CloseableIterator<ResourceObject> iterateObjects(String objectType, Filter filter, Map<String, Object> options)
			throws ConnectorException, SchemaNotDefinedException {
		LoggerUtil.setApplication(connector.getApplication().getName());
		LoggerUtil.setAppType(connector.getApplication().getType());
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
		LoggerUtil.setObjectType(objectType);
		// No request is sent here; the first one goes out on the iterator's first hasNext. Passing
		// null also detaches any plan left on the orchestrator by an earlier provision call.
		initializeOrchestrator(null);
		Schema schema = connector.getSchema(objectType);
		
		// The logging context is cleared before the iterator is returned, so the iterator's later
		// requests run without these tags.
		LoggerUtil.clearMDCData();
		return new WebServiceIterator(schema);

	}

	/**
	 * Pass through authentication
	 * 
	 * @throws ConnectorException
	 */
	@Override
	public ResourceObject authenticate(String username, String password)
			throws ConnectorException, ObjectNotFoundException, AuthenticationFailedException, ExpiredPasswordException {
		ResourceObject resourceObject = null;
		try {
			LoggerUtil.setOperation(LoggerUtil.opAuthenticate);
			// When this flag is true, the account is read through getObject, then authenticated,
			// and the object that was read is returned. When false, the returned object is built
			// from the authentication response itself.
			boolean isGetObjectRequiredForPTA = connector.getApplication().getBooleanAttributeValue("isGetObjectRequiredForPTA");
			if (isGetObjectRequiredForPTA) {
				resourceObject = getObject("account", username, null);
				if (null == resourceObject) {
					throw new ObjectNotFoundException();
				}
				// The return value is ignored here because executeAuthenticateOperation always
				// returns null when the flag is true.
				executeAuthenticateOperation(username, password, isGetObjectRequiredForPTA);
			} else {
				resourceObject = executeAuthenticateOperation(username, password, isGetObjectRequiredForPTA);
				if (null == resourceObject) {
					throw new ObjectNotFoundException();
				}
			}
		} catch (ExpiredPasswordException ex) {
			// If the inherited handler returns normally, the method returns resourceObject. That
			// is the fetched account when the get-object step ran first, and null otherwise.
			handleExpiredPasswordException(username, resourceObject, ex);
		} catch (ObjectNotFoundException e) {
			LOG.error("ObjectNotFoundException occurred in Pass-through authentication operation ", e);
			// The raw not-found error is given a localized user-facing message that names the
			// username before it is rethrown.
			e.setLocalizedMessage(new Message("err_msg_rws_usernotfound_exception", username));
			throw e;
		} catch (AuthenticationFailedException e) {
			LOG.error("AuthenticationFailedException occurred in Pass-through authentication operation ", e);
			e.setLocalizedMessage(new Message("err_msg_rws_authenticationexception", username));
			throw e;
		} catch (ConnectorException e) {
			LOG.error("ConnectorException occurred in Pass-through authentication operation ", e);
			throw e;
		} catch (Exception e) {
			LOG.error("Caught Exception in Pass-through authentication operation ", e);
			throw new ConnectorException(e);
		} finally {
			LoggerUtil.clearMDCData();
		}
		return resourceObject;
	}

	protected void create(ProvisioningPlan.AbstractRequest req, String planNativeIdentity, ProvisioningResult provResult)
			throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opCreate);
		Object response = null;
		Map getObjSortedMap = null;
		List<ProvisioningPlan.AttributeRequest> addEntitlementList = new ArrayList<ProvisioningPlan.AttributeRequest>();
		boolean isAddEntitlementSortedMapPresent = false;;
		ProvisioningResult result = new ProvisioningResult();
		result.setStatus(ProvisioningResult.STATUS_COMMITTED);
		String strIdAttribute = null;
		// Create always works against the account schema; when the application has none, nothing
		// is sent.
		Schema schema = connector.getApplication().getAccountSchema();
		if (null == schema) {
			if (LOG.isErrorEnabled()) {
				LOG.error("Application schema is not present ");
			}
			throw new ConnectorException("Application schema is not present");
		} else {
			strIdAttribute = schema.getIdentityAttribute();
		}
		String nativeIdentity = req.getNativeIdentity();
		Map createOpSortedMap = getSortedEndPointsByOperation("Create Account", true);
		Map responseMap = null;
		String objectType = "account";
		Map dataMap = new HashMap<>();
		// The type map is only filled when quotes are enabled, so with quotes off all values are
		// converted without it.
		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");
		List<Schema> schemas = connector.getApplication().getSchemas();
		Map<String, String> schemaAttrTypeMap = getNonStringSchemaAttributesMap(isQuotesEnabled, schemas);
		List<ProvisioningPlan.AttributeRequest> attributeList = req.getAttributeRequests();
		if (attributeList != null) {
			// Values for attributes whose operation starts with "Add Entitlement" are either
			// folded into the create payload or set aside in addEntitlementList to be sent after
			// the account exists.
			prepareRequestForCreateAccount(addEntitlementList, schema, dataMap, isQuotesEnabled, schemaAttrTypeMap, attributeList);
		}
		// The request's identity is sent only when the schema names an identity attribute.
		if (Util.isNotNullOrEmpty(nativeIdentity) && Util.isNotNullOrEmpty(strIdAttribute)) {
			dataMap.put("nativeIdentity", nativeIdentity);
		}
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		response = reqOrchestratorObj.executeAllRequests(createOpSortedMap, "Create Account", dataMap);
		responseMap = (Map) response;
		// These Get Object endpoints decide below whether the new account is read back or built
		// from the create response.
		getObjSortedMap = getSortedEndPointsByOperation("Get Object", false);
		// The account identity must come either from the request or from a non-empty value under
		// the identity attribute in the create response. Without one, no read-back and no deferred
		// entitlements happen, and only a warning is recorded.
		if ((Util.isNotNullOrEmpty(strIdAttribute) && !Util.isEmpty(responseMap) && responseMap.containsKey(strIdAttribute)
				&& Util.isNotNullOrEmpty((String) responseMap.get(strIdAttribute))) || Util.isNotNullOrEmpty(nativeIdentity)) {
			// The response supplies the identity only when the request had none. For example, with
			// identity attribute "id" and response {id=u1}, later calls use "u1".
			if (Util.isNullOrEmpty(nativeIdentity)) {
				nativeIdentity = responseMap.get(strIdAttribute).toString();
			}
			// If any deferred entitlement request has endpoints configured, all of them are sent
			// below. A lookup that throws counts as having none.
			if (!Util.isEmpty(addEntitlementList)) {
				isAddEntitlementSortedMapPresent = addEntitlementList.stream().anyMatch(attrRequest -> {
					String connectorOperation;
					boolean present;
					try {
						connectorOperation = getConnectorOperationFromAttributeRequest(attrRequest);
						present = !Util.isEmpty(getSortedEndPointsByOperation(connectorOperation, false));
					} catch (ConnectorException e) {
						LOG.error("Unexpected error occurred",e);
						present =  false;
					}
					return present;
				});
			}
			// With no Get Object endpoints, the result object is built from the identity and the
			// create response.
			if (Util.isNotNullOrEmpty(nativeIdentity) && Util.isEmpty(getObjSortedMap)) {
				Map<String, Object> roObj = (Map) response;
				provResult.setObject(WebServiceConnectorUtil.prepareRoAfterCreateOperationIfGetObjectNotDefined(schema, nativeIdentity,
						responseMap));
			} else if (Util.isNotNullOrEmpty(nativeIdentity)
					&& (Util.isEmpty(addEntitlementList) || !isAddEntitlementSortedMapPresent) && !Util.isEmpty(getObjSortedMap)) {
				// The account is read back here only when no deferred entitlements will be sent;
				// otherwise the read happens after them, so the object includes the new
				// entitlements.
				provResult.setObject(getObject(objectType, nativeIdentity, null));
			}
		} else {
			provResult.addWarning("NativeIdentity is not present in the plan and response");
			LOG.warn("NativeIdentity is not present in the plan and response");
		}
		// Example: roles g1 and g2 with createAccountWithEntReq off. The account is created
		// without them, each role request is then sent with the new identity and gets its own
		// result, and finally the account is read. Entitlement failures are recorded per request
		// and do not fail the create.
		if (!Util.isEmpty(addEntitlementList) && isAddEntitlementSortedMapPresent && Util.isNotNullOrEmpty(nativeIdentity)) {
			for (ProvisioningPlan.AttributeRequest attributeRequest : addEntitlementList) {
				result = addRemoveEntitlement(attributeRequest, nativeIdentity, planNativeIdentity);
				attributeRequest.setResult(result);
			}
			if (!Util.isEmpty(getObjSortedMap)) {
				provResult.setObject(getObject(objectType, nativeIdentity, null));
			}
		}

	}

	private void prepareRequestForCreateAccount(List<ProvisioningPlan.AttributeRequest> addEntitlementList, Schema schema,
			Map<String, Object> dataMap, boolean isQuotesEnabled, Map<String, String> schemaAttrTypeMap,
			List<ProvisioningPlan.AttributeRequest> attributeList) throws ConnectorException {
		for (ProvisioningPlan.AttributeRequest attribute : attributeList) {
			String operation = getConnectorOperationFromAttributeRequest(attribute);
			String name = attribute.getName();
			Object attributeValue = attribute.getValue();
			// The prefix check ignores case, so an operation named "add entitlement-Roles" also
			// counts.
			if (Util.isNotNullOrEmpty(operation) && (operation.toUpperCase()).startsWith("Add Entitlement".toUpperCase())) {
				// With this flag on, entitlement values travel inside the create payload instead
				// of being sent as separate calls after it.
				if (connector.getBooleanAttribute("createAccountWithEntReq")) {
					// Values for a multi-valued attribute accumulate. Two requests for "groups"
					// with values g1 and g2 give groups=[g1, g2] in the payload.
					if (schema.isMultiValued(name)) {
						List valueList = (List) dataMap.get(name);
						if (null == valueList) {
							valueList = new ArrayList<String>();
						}
						valueList.add(getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
						dataMap.put(name, valueList);
					} else {
						// A single-valued attribute keeps only its first value. A second request
						// for it is marked failed on its own result and is not sent.
						if (null == dataMap.get(name)) {
							dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
						} else {
							LOG.debug("MultiValues not supported by this attribute-->" + name);
							ProvisioningResult attrResult = new ProvisioningResult();
							attrResult.addError(new Message("err_msg_rws_ent_multi_value_true"));
							attrResult.setStatus(ProvisioningResult.STATUS_FAILED);
							attribute.setResult(attrResult);
						}
					}
				} else {
					addEntitlementList.add(attribute);
				}
			} else {
				// Blank names and null values are skipped. A later request with the same name
				// replaces an earlier value.
				if (Util.isNotNullOrEmpty(name) && attributeValue != null) {
					dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
				}
			}
		}
	}

	
	private Object getAttributeValueForDataMap(boolean isQuotesEnabled, Map<String, String> schemaAttrTypeMap,
			String name, Object attributeValue) {
		Object result;
		// With quotes off, Booleans pass through and lists become JSON array text; everything else
		// becomes a string, so 5 becomes "5".
		if (!isQuotesEnabled) {
			if (attributeValue instanceof Boolean) {
				result = attributeValue;
			} else if (attributeValue instanceof List) {
				result = getJsonTokens((List) attributeValue);
			} else {
				result = attributeValue.toString();
			}
		} else {
			// With quotes on, values the Util check accepts pass through unchanged. A string for
			// an attribute whose schema type is boolean, int, long or date is converted, so "42"
			// typed int becomes 42. All other values become strings.
			if (Util.isBooleanOrNumberOrList(attributeValue)) {
				result = attributeValue;
			} else if (Util.isNotNullOrEmpty(schemaAttrTypeMap.get(name))) {
				result = setValueFromSchemaAttributeType(schemaAttrTypeMap, name, attributeValue);
			} else {
				result = attributeValue.toString();
			}
		}
		return result;
	}

	private void update(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());


		// Attribute requests are handled before permission requests. A failure thrown by the
		// attribute step skips the permission step for this account request.
		handleAttributeRequests(accountRequest, planNativeIdentity);
		handlePermissionRequests(accountRequest, planNativeIdentity);

	}

	private void handleAttributeRequests(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity)
			throws ConnectorException {
		List<ProvisioningPlan.AttributeRequest> attributeRequestList = accountRequest.getAttributeRequests();
		boolean updateAttrWithChangePassword = connector.getBooleanAttribute("updateAttrWithChangePassword");
		Map<String, List<ProvisioningPlan.AttributeRequest>> mapAttributeRequestsByOperation = new HashMap<>();
		if (!Util.isEmpty(attributeRequestList)) {
			// This checks whether any attribute request in the account request is for "password".
			boolean containsChangePassword = attributeRequestList.stream().anyMatch(att -> {
				return att.getName().equals("password");
			});
			for (ProvisioningPlan.AttributeRequest attributeRequest : attributeRequestList) {
				String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequest);
				// With the flag on and a password change present, every "Update Account" request
				// joins the "Change Password" group. A changed email then travels in the same call
				// as the new password.
				if (containsChangePassword && updateAttrWithChangePassword && connectorOperation.equals("Update Account")) {
					connectorOperation = "Change Password";
				}
				// Requests are grouped by operation name. Groups run in HashMap order, which need
				// not match the order of the requests in the plan.
				List listAttributeRequests = mapAttributeRequestsByOperation.get(connectorOperation);
				if (Util.isEmpty(listAttributeRequests)) {
					listAttributeRequests = new ArrayList<Object>();
					listAttributeRequests.add(attributeRequest);
				} else {
					listAttributeRequests.add(attributeRequest);
				}
				mapAttributeRequestsByOperation.put(connectorOperation, listAttributeRequests);
			}
			LOG.trace("Map by operation : " + mapAttributeRequestsByOperation);
			Iterator iterator = mapAttributeRequestsByOperation.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry pair = (Map.Entry) iterator.next();
				String connectorOperation = (String) pair.getKey();
				List listAttributeRequests = (List) pair.getValue();
				// All plain updates go out in a single call. A failure there is passed to
				// handleFailedAttributeRequest, which either rethrows it or marks just this group
				// failed.
				if (Util.isNotNullOrEmpty(connectorOperation) && connectorOperation.equals("Update Account")) {
					try {
						String nativeIdentity = accountRequest.getNativeIdentity();
						otherUpdateOperations(listAttributeRequests, nativeIdentity, planNativeIdentity, "Update Account");
					} catch (Exception e) {
						handleFailedAttributeRequest(mapAttributeRequestsByOperation, listAttributeRequests, e);
					}
				} else if (!Util.isEmpty(listAttributeRequests)) {
					String nativeIdentity = accountRequest.getNativeIdentity();
					LOG.debug("Updating native identity :" + nativeIdentity);
					// The combined password call is not wrapped in a try, so its failure
					// propagates and provision marks the whole account request failed.
					if (connectorOperation.equals("Change Password") && updateAttrWithChangePassword) {
						otherUpdateOperations(listAttributeRequests, nativeIdentity, planNativeIdentity, "Change Password");
					} else {
						// The remaining groups are entitlement operations, or "Change Password"
						// when the combining flag is off.
						addEntInSingleReq = connector.getBooleanAttribute("addRemoveEntInSingleReq");
						LOG.debug("Value of flag for add remove entitlement in single request : " + addEntInSingleReq);
						// In single-request mode a group goes out as one call, and every request
						// in it shares one result object. "Change Password" is excluded from this
						// mode, so it always takes the per-request loop below.
						if (addEntInSingleReq && !connectorOperation.equals("Change Password")) {
							ProvisioningResult result = addRemoveEntitlement(listAttributeRequests, nativeIdentity,
									planNativeIdentity);
							for (ProvisioningPlan.AttributeRequest attributeRequest : (List<ProvisioningPlan.AttributeRequest>) listAttributeRequests) {
								attributeRequest.setResult(result);
							}
						} else {
							// Each request is sent on its own and gets its own result.
							// addRemoveEntitlement records ConnectorException failures on that
							// result instead of throwing.
							for (ProvisioningPlan.AttributeRequest attributeRequest : (List<ProvisioningPlan.AttributeRequest>) listAttributeRequests) {
								ProvisioningResult result = addRemoveEntitlement(attributeRequest, nativeIdentity,
										planNativeIdentity);
								attributeRequest.setResult(result);
							}
						}
					}
				}

			}

		}
	}

	private void handleFailedAttributeRequest(Map<String, List<ProvisioningPlan.AttributeRequest>> mapAttributeRequestsByOperation,
			List<ProvisioningPlan.AttributeRequest> listAttributeRequests, Exception e) throws ConnectorException {
		LOG.error("Could not complete the update operation : " + e.getMessage(), e);
		// When plain updates were the only group, the error is rethrown so the whole account
		// request fails. Otherwise only this group's requests are marked failed, and the other
		// groups still run.
		if (mapAttributeRequestsByOperation.size() == 1) {
			throw new ConnectorException(e);
		} else {
			// An existing result on a request is reused, so earlier warnings or errors stay
			// alongside the new error.
			for (ProvisioningPlan.AttributeRequest attributeRequest : listAttributeRequests) {
				ProvisioningResult provisioningResult = attributeRequest.getResult();
				if (null == provisioningResult) {
					provisioningResult = new ProvisioningResult();
				}
				provisioningResult.setStatus(ProvisioningResult.STATUS_FAILED);
				provisioningResult.addError(e.getMessage());
				attributeRequest.setResult(provisioningResult);
			}
		}
	}

	private void delete(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opDelete);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());
		Map sortedMap = getSortedEndPointsByOperation("Delete Account", true);
		Map dataMap = new HashMap<>();
		// Both the list and the identity are passed as null, so setDataMap takes the attribute
		// requests and the identity from the account request. Enable, disable and unlock build
		// their data in the same way.
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);
		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Delete Account", dataMap);
	}

	private void enable(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opEnable);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());
		Map sortedMap = getSortedEndPointsByOperation("Enable Account", true);
		Map dataMap = new HashMap<>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);
		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Enable Account", dataMap);
	}

	private void disable(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opDisable);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());
		Map sortedMap = getSortedEndPointsByOperation("Disable Account", true);
		Map dataMap = new HashMap<>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);
		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Disable Account", dataMap);
	}

	private void unlock(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) throws ConnectorException {
		LoggerUtil.setOperation(LoggerUtil.opUnlock);
		LoggerUtil.setNativeIdentity(accountRequest.getNativeIdentity());
		Map sortedMap = getSortedEndPointsByOperation("Unlock Account", true);
		Map dataMap = new HashMap<>();
		dataMap = setDataMap(accountRequest, null, null, planNativeIdentity);
		LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
		reqOrchestratorObj.executeAllRequests(sortedMap, "Unlock Account", dataMap);
	}

	private void otherUpdateOperations(List<ProvisioningPlan.AttributeRequest> listAttributeRequests, String nativeIdentity,
			String planNativeIdentity, String operationType) throws ConnectorException {

		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(nativeIdentity);
		Map dataMap = new HashMap();
		Map sortedMap = getSortedEndPointsByOperation(operationType, true);
		try {
			// No account request is passed here, so callers must supply a non-null list and a
			// non-empty identity; otherwise setDataMap would fall back to the null request.
			dataMap = setDataMap(null, listAttributeRequests, nativeIdentity, planNativeIdentity);
			// The data map is left out of the log for password changes, because it holds the new
			// password.
			if ("Change Password".equals(operationType)) {
				LOG.debug("sortedMap : " + sortedMap + "operationType : " + operationType);
			} else {
				LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap + "operationType : " + operationType);
			}
			Object response = reqOrchestratorObj.executeAllRequests(sortedMap, operationType, dataMap);

			LOG.debug("Modify operation response : " + response);
		} catch (ConnectorException e) {
			LOG.debug("Could not complete the modify operation : " + e.getMessage(), e);
			// Failures are rethrown as a new ConnectorException wrapping the original.
			// handleAttributeRequests and provision decide whether that fails one group or the
			// whole request.
			throw new ConnectorException(e);
		} finally {
			LoggerUtil.clearMDCData();
		}
	}

	/**
	 * This method returns a map of the attribute and argument names and values of the request.
	 * 
	 * @param accountRequest
	 * 
	 * @return dataMap
	 */
	private Map<String, Object> setDataMap(ProvisioningPlan.AbstractRequest accountRequest,
			List<ProvisioningPlan.AttributeRequest> attributeList, String nativeIdentity, String planNativeIdentity) {
		Map<String, Object> dataMap = new HashMap<>();
		// Both values fall back to the account request when the list is null or the identity is
		// blank. Example: a list with a blank identity is replaced by all of the request's
		// attribute requests.
		if ((attributeList == null) || !Util.isNotNullOrEmpty(nativeIdentity)) {
			attributeList = accountRequest.getAttributeRequests();
			nativeIdentity = accountRequest.getNativeIdentity();
		}
		// The identity key is always present, even when its value is null.
		dataMap.put("nativeIdentity", nativeIdentity);
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		List<Schema> schemas = connector.getApplication().getSchemas();
		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");
		Map<String, String> schemaAttrTypeMap = getNonStringSchemaAttributesMap(isQuotesEnabled, schemas);
		if (attributeList != null) {
			// Each request's arguments are added before its attribute value, so an attribute
			// overrides an argument with the same name, and later requests override earlier ones.
			for (ProvisioningPlan.AttributeRequest attribute : attributeList) {
				Attributes argumentList = attribute.getArguments();
				if (!Util.isEmpty(argumentList)) {
					Iterator argumentIterator = argumentList.entrySet().iterator();
					while (argumentIterator.hasNext()) {
						Map.Entry argument = (Map.Entry) argumentIterator.next();
						String argumentName = (String) argument.getKey();
						Object argumentValue = argument.getValue();
						dataMap.put(argumentName, argumentValue);
					}
				}
				String name = attribute.getName();
				Object attributeValue = attribute.getValue();
				if (Util.isNotNullOrEmpty(name) && attributeValue != null) {
					dataMap.put(name, getAttributeValueForDataMap(isQuotesEnabled, schemaAttrTypeMap, name, attributeValue));
				}
			}
		}
		return dataMap;
	}

	public Object setValueFromSchemaAttributeType(Map<String, String> schemaAttrTypeMap, String name, Object attributeValue) {
		// The caller makes sure a type exists. Parsing failures fall back to the original value:
		// "abc" typed int is returned unchanged. Boolean.valueOf never fails, so "yes" typed
		// boolean becomes false.
		String type = schemaAttrTypeMap.get(name);
		Object obj = null;
		try {
			String value = attributeValue.toString();
			switch (type) {
			case "boolean":
				obj = Boolean.valueOf(value);
				break;
			case "int":
				obj = Integer.valueOf(value);
				break;
			case "long":
				obj = Long.valueOf(value);
				break;
			// Date attributes are parsed as Long; non-numeric values fall back to the original
			// value through the catch below.
			case "date":
				obj = Long.valueOf(value);
				break;
			default:
				obj = value;
			}
		} catch (Exception e) {
			LOG.error("Unable to parse" + obj + " " + e);
			obj = attributeValue;
		}
		return obj;
	}

	/**
	 * Get the attributes of boolean, long, int or date type with their types from the application schemas.
	 * 
	 * @param schemas
	 * @return Map<String, String>
	 */
	

	private Map<String, String> getNonStringSchemaAttributesMap(boolean isQuotesEnabled, List<Schema> schemas) {
		Map<String, String> schemaAttrTypeMap = new HashMap<>();
		// With quotes off the map stays empty. Entries are keyed only by attribute name, so when
		// two schemas define the same name, the schema read later decides its type.
		if (isQuotesEnabled) {
			for (Schema sch : schemas) {
				Set attrDefMap = sch.getAttributeMap().entrySet();
				for (Map.Entry entry : (Set<Map.Entry>) attrDefMap) {
					if ("boolean".equals(((AttributeDefinition) entry.getValue()).getType())
							|| "long".equals(((AttributeDefinition) entry.getValue()).getType())
							|| "int".equals(((AttributeDefinition) entry.getValue()).getType())
							|| "date".equals(((AttributeDefinition) entry.getValue()).getType())) {
						schemaAttrTypeMap.put((String) entry.getKey(), ((AttributeDefinition) entry.getValue()).getType());
					}
				}
			}
		}
		return schemaAttrTypeMap;
	}

	/**
	 * This method builds the data map used to add or remove entitlements.
	 * 
	 * @return dataMap
	 */
	private Map<String, Object> setDataMapForEntitlements(List<ProvisioningPlan.AttributeRequest> attributeList, String nativeIdentity,
			String planNativeIdentity) {
		Map<String, Object> dataMap = new HashMap<>();
		String value = null;
		// Identity is set first. In the quotes-off path an entitlement attribute named
		// "nativeIdentity" would replace it.
		dataMap.put("nativeIdentity", nativeIdentity);
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		Iterator attributeRequestIterator = attributeList.iterator();
		Application application = connector.getApplication();
		List entitlementLst = application.getEntitlementAttributeNames();
		LOG.debug("List of attributes marked as entitlement=true -> "+entitlementLst.toString());
		boolean isQuotesEnabled = connector.getApplication().getBooleanAttributeValue("isQuotesEnabled");
		while (attributeRequestIterator.hasNext()) {
			// The quotes setting is checked on every pass. On the quotes-on path the helper reads
			// the next request from the iterator itself, so each pass still uses exactly one
			// request.
			if (!isQuotesEnabled) {
				boolean isListInstance = false;
				ProvisioningPlan.AttributeRequest attribute = (ProvisioningPlan.AttributeRequest) attributeRequestIterator.next();
				String attributeName = attribute.getName();
				Object attributeValue = attribute.getValue();
				// A list value becomes JSON array text. For an entitlement attribute, that text
				// replaces anything already gathered under the same name.
				if (attributeValue instanceof List) {
					isListInstance = true;
					value = getJsonTokens((List) attributeValue);
				} else if (attributeValue instanceof Boolean) {
					dataMap.put(attributeName, attributeValue);
					continue;
				} else {
					value = (String) attributeValue;
				}
				// String values of entitlement attributes accumulate. Requests g1 and g2 for
				// "groups" give groups=[g1, g2]. Strings of other attributes are left out of the
				// map.
				if (entitlementLst.contains(attributeName)) {
					if (!isListInstance) {
						List<String> list = (List) dataMap.get(attributeName);
						if(Util.isEmpty(list)) {
							list = new ArrayList();
							dataMap.put(attributeName, (List)list);
						}
						list.add(value);
					} else {
						dataMap.put(attributeName, value);
					}
				} else {
					LOG.debug("Skipping attribute :" + attributeName
							+ "as it has not been marked as entitlement=true on the application");
				}
			}else {
				setEntitleWithIsQuotesEnabledTrue(dataMap, attributeRequestIterator, entitlementLst);
			}
		}
		return dataMap;
	}

	public void setEntitleWithIsQuotesEnabledTrue(Map<String, Object> dataMap, Iterator attributeRequestIterator,
			List<String> entitlementLst) {
		String value;
		ProvisioningPlan.AttributeRequest attribute = (ProvisioningPlan.AttributeRequest) attributeRequestIterator.next();
		String attributeName = attribute.getName();
		Object attributeValue = attribute.getValue();
		// Booleans, numbers and lists are stored as they are, replacing any earlier value with
		// that name.
		if (Util.isBooleanOrNumberOrList(attributeValue)) {
			dataMap.put(attributeName, attributeValue);
		} else {
			value = (String) attributeValue;
			// Strings of entitlement attributes accumulate into a list, the same way as on the
			// quotes-off path.
			if (entitlementLst.contains(attributeName)) {
				List<String> list = (List) dataMap.get(attributeName);
				if (Util.isEmpty(list)) {
					list = new ArrayList();
					dataMap.put(attributeName, list);
				}
				list.add(value);
			} else {
				// Unlike the quotes-off path, strings of non-entitlement attributes are still
				// stored here as a single value.
				dataMap.put(attributeName, value);
				LOG.debug("Skipping attribute :" + attributeName
						+ "as it has not been marked as entitlement=true on the application");
			}
		}
	}

	/**
	 * This method returns json format string for a list.
	 * 
	 * @param values
	 * @return String
	 */
	private String getJsonTokens(List<String> values) {
		// Example: the values a and b become the text ["a","b"].
		Gson gson = new Gson();
		return gson.toJson(values);
	}

	private void handlePermissionRequests(ProvisioningPlan.AbstractRequest accountRequest, String planNativeIdentity) {
		Object response = null;
		List permissionRequestList = accountRequest.getPermissionRequests();
		if (!Util.isEmpty(permissionRequestList)) {
			for (ProvisioningPlan.PermissionRequest permissionRequest : (List<ProvisioningPlan.PermissionRequest>) permissionRequestList) {
				// Each permission request gets a fresh map, so targets from earlier permissions do
				// not carry over.
				Map dataMap = new HashMap();
				dataMap.put("nativeIdentity", accountRequest.getNativeIdentity());
				if (!Util.isEmpty(planNativeIdentity)) {
					dataMap.put("planNativeIdentity", planNativeIdentity);
				}
				String connectorOperation = getConnectorOperationFromPermissionRequest(permissionRequest);
				ProvisioningResult result = new ProvisioningResult();
				try {
					result.setStatus(ProvisioningResult.STATUS_COMMITTED);
					Map sortedMap = getSortedEndPointsByOperation(connectorOperation, true);
					Object attributevalue = permissionRequest.getValue();
					LOG.debug("Executing the request, Permission value : " + attributevalue);
					// A string value is sent under the permission's target as the key. A value
					// that is neither a string nor a list sends nothing and leaves the result
					// committed.
					if (attributevalue instanceof String) {
						dataMap.put(permissionRequest.getTarget(), attributevalue);
						LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : "
								+ dataMap);
						response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);

					} else if (attributevalue instanceof List) {
						// One call is made per value, reusing the map with the target key
						// overwritten each time. A failure stops the remaining values of this
						// permission.
						List<String> valueList = new ArrayList<>();
						valueList.addAll((List) attributevalue);

						for (String value : valueList) {
							dataMap.put(permissionRequest.getTarget(), value);
							LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : "
									+ dataMap);
							response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
						}
					}
				} catch (ConnectorException e) {
					// The failure is recorded only on this permission's result, and the loop goes
					// on to the next permission.
					LOG.debug("Exception while updating permission(s) : " + e.getMessage(), e);
					result.addError(e.getMessage());
					result.setStatus(ProvisioningResult.STATUS_FAILED);
				}
				permissionRequest.setResult(result);
			}

		}
	}

	private ProvisioningResult addRemoveEntitlement(List<ProvisioningPlan.AttributeRequest> attributeRequestList, String nativeIdentity,
			String planNativeIdentity) throws ConnectorException {
		Object response = null;
		Map dataMap = new HashMap<>();
		ProvisioningResult result = new ProvisioningResult();
		try {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
			// The operation and the arguments come from the first request only. Callers pass one
			// operation group, so every request shares that operation, and the list must not be
			// empty.
			String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequestList.get(0));
			Map sortedMap = getSortedEndPointsByOperation(connectorOperation, true);
			dataMap = setDataMapForEntitlements(attributeRequestList, nativeIdentity, planNativeIdentity);
			// Arguments are merged after the entitlement values, so an argument overrides a value
			// with the same name.
			Attributes argumentList = attributeRequestList.get(0).getArguments();
			if (!Util.isEmpty(argumentList)) {
				Iterator argumentIterator = argumentList.entrySet().iterator();
				while (argumentIterator.hasNext()) {
					Map.Entry argument = (Map.Entry) argumentIterator.next();
					String argumentName = (String) argument.getKey();
					Object argumentValue = argument.getValue();
					dataMap.put(argumentName, argumentValue);
				}
			}
			LOG.debug("sortedMap : " + sortedMap + "dataMap : " + dataMap);
			response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
			LOG.debug("Update operation response : " + response);
		} catch (ConnectorException e) {
			// The error is recorded on the returned result instead of being thrown. That result is
			// then passed to shouldRetry, and the decision is logged.
			LOG.error("Exception while updating account.", e);
			result.addError(e.getMessage());
			boolean shouldRetry = connector.shouldRetry(e, null, result);
			LOG.error("Setting retry status for the entitlement as: " + shouldRetry);
		}
		return result;
	}

	private ProvisioningResult addRemoveEntitlement(ProvisioningPlan.AttributeRequest attributeRequest, String nativeIdentity,
			String planNativeIdentity) throws ConnectorException {

		Object response = null;
		Map dataMap = new HashMap<>();
		// Identity is put first, so an argument named "nativeIdentity" replaces it on the
		// single-value path.
		dataMap.put("nativeIdentity", nativeIdentity);
		if (!Util.isEmpty(planNativeIdentity)) {
			dataMap.put("planNativeIdentity", planNativeIdentity);
		}
		ProvisioningResult result = new ProvisioningResult();
		try {
			result.setStatus(ProvisioningResult.STATUS_COMMITTED);
			String connectorOperation = getConnectorOperationFromAttributeRequest(attributeRequest);
			Map sortedMap = getSortedEndPointsByOperation(connectorOperation, true);
			Object attributevalue = attributeRequest.getValue();

			Attributes argumentList = attributeRequest.getArguments();
			if (!Util.isEmpty(argumentList)) {
				Iterator argumentIterator = argumentList.entrySet().iterator();
				while (argumentIterator.hasNext()) {
					Map.Entry argument = (Map.Entry) argumentIterator.next();
					String argumentName = (String) argument.getKey();
					Object argumentValue = argument.getValue();
					dataMap.put(argumentName, argumentValue);
				}
			}
			// For password changes the value is left out of the logs.
			if (!connectorOperation.equals("Change Password"))
				LOG.debug("Executing the request, Entitlement value : " + attributevalue);

			// Strings and Booleans go in a single call. Any other non-list value, such as a
			// number, sends nothing, and the result stays committed.
			if (attributevalue instanceof String || attributevalue instanceof Boolean) {
				dataMap.put(attributeRequest.getName(), attributevalue);
				if (!connectorOperation.equals("Change Password"))
					LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : " + dataMap);
				response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMap);
			} else if (attributevalue instanceof List) {
				List<String> valueList = new ArrayList<>();
				valueList.addAll((List) attributevalue);

				// Each list value goes in its own call with a copy of the map gathered above
				// (identity, plan identity and arguments) plus that value.
				for (String value : valueList) {
					Map dataMapSingle = new HashMap(dataMap);
					// Re-putting the identity keeps an argument named "nativeIdentity" from
					// replacing it in these per-value calls.
					dataMapSingle.put("nativeIdentity", nativeIdentity);
					dataMapSingle.put(attributeRequest.getName(), value);
					if (!connectorOperation.equals("Change Password"))
						LOG.debug("connectorOperation : " + connectorOperation + " sortedMap : " + sortedMap + " dataMap : "
								+ dataMapSingle);
					response = reqOrchestratorObj.executeAllRequests(sortedMap, connectorOperation, dataMapSingle);
				}
			}
		} catch (ConnectorException e) {
			LOG.error("Exception while updating account.", e);
			result.addError(e.getMessage());
			boolean shouldRetry = connector.shouldRetry(e, null, result);
			LOG.error("Setting retry status for the entitlement as: " + shouldRetry);
		}
		return result;
	}

	/**
	 * This method performs the Authentication operation.
	 * 
	 * @throws ConnectorException
	 */

	private ResourceObject executeAuthenticateOperation(String username, String password, boolean isGetObjectRequiredForPTA)
			throws ConnectorException, InvalidConfigurationException, SchemaNotDefinedException {
		Map sortedMap = getSortedEndPointsByOperation("Pass-through Authentication", true);
		// A new orchestrator bound to this operation replaces the shared one, and later operations
		// keep using it with their own plans.
		this.reqOrchestratorObj = new RequestOrchestrator(this, this.connector.getApplication(), null, "Pass-through Authentication");
		// The map masks the password when printed, so logging it does not expose the password.
		Map datamap = createDataMapForPTA();
		datamap.put("username", username);
		datamap.put("password", password);
		Object response = null;
		try {
			response = reqOrchestratorObj.executeAllRequests(sortedMap, "Pass-through Authentication", datamap);
		} catch (Exception e) {
			// The inherited handler turns the failure into the exception that is thrown, which
			// authenticate then sorts by type.
			throw handleCustomException(e);
		}
		Map<String, Object> roObj = (Map) response;
		Schema schema = this.connector.getSchema("account");
		ResourceObject r = null;
		// A response object is built only when no account read was done before authentication.
		if (!isGetObjectRequiredForPTA && roObj != null) {
			r = WebServicesConnector.defaultTransformObject(schema, roObj);
		}
		return r;

	}

	private HashMap createDataMapForPTA() {
		// toString replaces every occurrence of the password text with asterisks. {username=bob,
		// password=pw1} prints as {username=bob, password=******}; a username equal to the
		// password would be masked too.
		HashMap dataMap = new HashMap() {
			@Override
			public String toString() {
				String returnValue = super.toString();
				String password = (String) this.get("password");
				if (Util.isNotNullOrEmpty(password)) {
					returnValue = returnValue.replace(password, "******");
				}
				return returnValue;
			}
		};
		return dataMap;
	}

	private void checkForObjectType(String objectType) throws SchemaNotDefinedException {
		// The schema itself is discarded. The call is made only for the exception the lookup may
		// throw.
		connector.getSchema(objectType);
	}

	/**
	 * Nothing to clean up.
	 */
	@Override
	public void cleanup() {

	}

	protected class WebServiceIterator extends AbstractObjectIterator<ResourceObject> {

		/**
		 * Holds the current page. Null means the next hasNext call must decide whether to fetch
		 * another page.
		 */
		Iterator<Map<String, Object>> restIterator;
		/**
		 * Forces at least one fetch, even when no "hasMore" value or pagination info calls for
		 * more pages.
		 */
		boolean firstRun;
		/**
		 * Keeps the record most recently returned by next.
		 */
		Map<String, Object> restobj;
		boolean enableHasMore;

		public WebServiceIterator(Schema schema) {
			super(schema);
			this.restIterator = null;
			this.firstRun = true;
			this.restobj = null;
			// Read once, when the iterator is created. It decides whether hasNext keeps fetching
			// past empty pages.
			this.enableHasMore = connector.getBooleanAttribute("enableHasMore");

		}

		/**
		 * Executes the operation configured and returns the rest iterator
		 * 
		 * @return Iterator<Map<String, Object>> rest iterator with response json string.
		 * @throws ConnectorException
		 */
		public Iterator<Map<String, Object>> getIterator() throws ConnectorException {

			try {
				String objectType = getObjectType();
				checkForObjectType(objectType);
				String operationType;
				// The type decides the operation name: "account" maps to "Account Aggregation",
				// "group" to "Group Aggregation", and any other type, for example "role", to
				// "Group Aggregation-role".
				switch (objectType) {
				case "account":
					operationType = "Account Aggregation";
					break;
				case "group":
					operationType = "Group Aggregation";
					break;
				default:
					operationType = "Group Aggregation-" + objectType;
				}
				Object response = null;
				Map sortedEndPtBySeq = getSortedEndPointsByOperation(operationType, true);
				// No data map is sent. Page state stays with the orchestrator and the pagination
				// info.
				response = reqOrchestratorObj.executeAllRequests(sortedEndPtBySeq, operationType, null);

				List<Map<String, Object>> objList = (List<Map<String, Object>>) response;
				// An empty or null page leaves restIterator unchanged. hasNext has already cleared
				// it, so null is returned and treated as having no data.
				if (!Util.isEmpty(objList)) {
					restIterator = objList.iterator();
				}
			} catch (Exception e) {
				LOG.error(
						"Exception in REST Web Service " + getObjectType() + " aggregation: " + e.getMessage(),
						e);
				throw new ConnectorException(e.getMessage(),e);
			}
			return restIterator;
		}

		/**
		 * Responsible for calling getIterator() if restIterator is null or doesn't have any entry. If restIterator is not null and
		 * contains entries, true is returned. If restIterator is null or has no entries and getIterator() is called and null is
		 * returned, false is returned.
		 * 
		 * @return boolean
		 */
		@Override
		public boolean hasNext() {
			boolean hasNext = false;
			if (null != restIterator) {
				hasNext = restIterator.hasNext();
			}
			// The current page is used up, so it is dropped and a new fetch is considered.
			if (!hasNext) {
				restIterator = null;
				Boolean hasMore = false;
				Iterator it = null;
				try {

					// In this mode, empty pages are skipped for as long as more pages are flagged.
					// Example: if page 1 is empty and hasMore is true, page 2 is fetched, and the
					// loop stops at the first page with records or when hasMore turns false.
					if (enableHasMore) {
						hasMore = checkHasMore();
						while (firstRun || hasMore) {
							firstRun = false;
							it = getIterator();
							if (it != null) {
								break;
							}
							hasMore = checkHasMore();
						}
					} else {
						// Without that mode there is at most one fetch per call. An empty page
						// then ends the iteration, even when more pages are flagged.
						hasMore = checkHasMore();
						if (firstRun || hasMore) {
							firstRun = false;
							it = getIterator();
						}

					}
					// checking if closeable iterator is null or if it has more elements
					hasNext = (it != null) && it.hasNext();

				} catch (Exception e) {
					// Iterator.hasNext cannot throw checked exceptions, so fetch failures are
					// rethrown unchecked.
					throw new RuntimeException(e);
				}

			}

			return hasNext;
		}

		/**
		 * This method checks whether transientValues contain key named "hasMore" and its value is true. Else hasMore is set
		 * based on paginationInfo
		 * 
		 * @return boolean
		 * @throws ConnectorException
		 */
		private boolean checkHasMore() throws ConnectorException {
			boolean hasMore;
			// The application's "transientValues" attribute takes precedence over the pagination
			// info.
			Map<String, Object> transientValues = (Map<String, Object>) connector.getApplication()
					.getAttributeValue("transientValues");
			if (!Util.isEmpty(transientValues) && transientValues.containsKey("hasMore")) {
				try {
					hasMore = (Boolean) transientValues.get("hasMore");
				} catch (ClassCastException cce) {
					// A "hasMore" value that is not a Boolean is reported as a configuration error
					// rather than as a ClassCastException.
					throw new ConnectorException(new Message("err_msg_rws_hasmore_boolean").toString());
				}
			} else {
				// Without a transient value, more pages exist only when pagination info is present
				// and not marked as terminated.
				hasMore = null != paginationInfo && !paginationInfo.isTerminate();
			}
			return hasMore;

		}

		/**
		 * Responsible for mapping the response json string from rest iterator to resource object
		 */
		@Override
		public ResourceObject next() {
			// Callers must call hasNext first, because that is what loads restIterator.
			restobj = restIterator.next();
			if (restobj != null) {
				// The returned record is removed from the page list, so the list shrinks as
				// records are consumed.
				restIterator.remove();
			}
			ResourceObject r = WebServicesConnector.defaultTransformObject(getSchema(), restobj);
			// A record whose "delete" value is truthy by Util.otob is returned flagged as deleted.
			if (restobj.containsKey("delete") && Util.otob(restobj.get("delete"))) {
				r.setDelete(true);
			}
			return r;

		}

		/**
		 * Nothing to release.
		 */
		public void close() {

		}

	}

}
