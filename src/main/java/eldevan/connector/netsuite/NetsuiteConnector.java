package eldevan.connector.netsuite;

import connector.common.logging.ConnectorLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import eldevan.Plan;
import eldevan.Request;
import eldevan.Result;
import eldevan.Schema;
import eldevan.connector.netsuite.sdk.NetsuiteConnectorWithSDK;

/**
 * Connector that checks the plan and the configuration, then forwards each call to a
 * NetsuiteConnectorWithSDK rebuilt in setObjectType; every SDK failure goes to the exception
 * handler service together with the current operation type and auth type.
 */
public class NetsuiteConnector extends AbstractConnector {

	private static final ConnectorLogger log = ConnectorLogger.getLogger(NetsuiteConnector.class);

	private String authType;
	private String objectType;
	Map<String, Object> configMap;
	private NetSuiteExceptionHandlerService netsuiteExceptionHandlerService;
	private NetSuiteExceptionOperationTypes currOpType;
	private NetsuiteConnectorWithSDK netsuiteConnectorSDK;

	/**
	 * Constructor of NetSuite Connector
	 */
	public NetsuiteConnector() {
		authType = null;
		objectType = "account";
		currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;
		configMap = new HashMap<>();
		netsuiteExceptionHandlerService = new NetSuiteExceptionHandlerService();

	}

	@Override
	public void provision(Plan plan) throws ConnectorException, UnsupportedOperationException {

		if (plan != null) {
			log.info(() -> "Provisioning Plan:" + '\n' + plan.toJson());
			List<Request> requests = plan.getRequests();

			Item pwd;
			String nativeId = null;

			if (null != requests) {
				for (Request req : requests) {
					nativeId = req.getId();
					Request.Operation op = req.getEffectiveOperation();
					LoggerUtil.setOperation(op.toString());

					// Only Create may come without a native id; every other operation is rejected
					// when the id is null.
					boolean idRequired = !Request.Operation.Create.equals(op);

					if ((null == nativeId) && idRequired) {
						throw new InvalidRequestException("Request was missing an id, unable to process request.", null, null);
					}

					else if (op == Request.Operation.Delete) {
						LoggerUtil.setOperation(LoggerUtil.opDelete);
						Result result = null;
						try {
							result = delete(nativeId, buildOptions(req));
							if (result == null) {
								result = new Result();
							}
						} catch (ConnectorException ce) {
							// A Delete for an object that no longer exists counts as Committed, so
							// deleting twice does not fail the plan.
							if (ce instanceof ObjectNotFoundException) {
								log.info(() -> "Converting ObjectNotFouncException to success on op=Delete");
								result = new Result(Result.Status.Committed);
							} else if (isExceptionRetryable(ce)) {
								result = new Result();
								result.setRetryableFailure(ce);
							} else {
								throw ce;
							}
						}
						setRetryStatus(result);
						req.setResult(result);

					} else {
						List<Item> schemaItems = req.getSchemaItems();
						List<Item> systemItems = req.getSystemItems();
						boolean isGroupProv = false;

						if (null != schemaItems) {
							Item item;
							for (Iterator iter = schemaItems.iterator(); iter.hasNext();) {
								item = (Item) iter.next();
								// A schema item named "Groups" marks an Update as group
								// provisioning, which lets the password be moved as well.
								if ((null != item.getName()) && "Groups".equals(item.getName())) {
									isGroupProv = true;
									break;
								}
							}
						}

						if ((op == Request.Operation.Create) || ((op == Request.Operation.Update) && isGroupProv)) {
							// The password item is taken out of the system items and added to the
							// schema items, so it goes with the create or update call and is not
							// handled again as a system item.
							pwd = Item.remove(systemItems, "*password*");
							if (pwd != null) {
								if (schemaItems == null) {
									schemaItems = new ArrayList<Item>();
								}
								schemaItems.add(pwd);
							}
						}

						Result result = null;
						try {
							if (op == Request.Operation.Create) {
								LoggerUtil.setOperation(LoggerUtil.opCreate);
								result = create(nativeId, schemaItems);
								if (result == null) {
									result = new Result();
								}

							} else if (schemaItems != null) {
								result = update(nativeId, schemaItems);
							}

						} catch (ConnectorException ce) {
							if (isExceptionRetryable(ce)) {
								result = new Result();
								result.setRetryableFailure(ce);
							} else {
								throw ce;
							}
						}

						// System items run only when no Result came back or the Result is still
						// submitted; a committed or failed Result skips them.
						if ((result == null) || result.isSubmitted()) {

							Result systemItemsResult = doSystemItems(req, systemItems, nativeId);

							if (result == null) {
								result = systemItemsResult;

							} else if (systemItemsResult != null) {
								// When both results exist, only the messages of the system-item
								// result are merged into the main result.
								result.add(systemItemsResult.getMessages());
							}
						}

						// A request always ends with a non-null Result, even when no step produced
						// one.
						if (result == null) {
							result = new Result();
						}
						setRetryStatus(result);
						req.setResult(result);
					}
				}
			}
		
		}
	}

	/**
	 * Updates given object in Netsuite with provided items
	 *
	 * @param nativeIdentifier
	 *            The native id of the object to update.
	 * @param items
	 *            The items to update.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result update(String nativeIdentifier, List<Item> items) {

		Result result = null;
		try {
			// currOpType is set before the call so the exception handler reports the operation
			// that failed.
			currOpType = NetSuiteExceptionOperationTypes.MODIFY;
			// Every SDK call sets the object type first, because one SDK instance serves the
			// account and group calls alike.
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.update(nativeIdentifier, items);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		// Null when the handler returns instead of throwing.
		return result;
	}

	/**
	 * Creates object based on native identifier with properties specified in items
	 *
	 * @param nativeIdentifier The native id of the object to create.
	 * @param items            The items to create.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result create(String nativeIdentifier, List<Item> items) {

		Result result = null;
		try {
			currOpType = NetSuiteExceptionOperationTypes.CREATE;
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.create(nativeIdentifier, items);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return result;
	}

	/**
	 * Disables the specified account in Netsuite
	 *
	 * @param nativeIdentifier The native id of the object to disable.
	 * @param options          Map that may container options for the operation.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result disable(String nativeIdentifier, Map<String, Object> options) {

		Result result = null;
		currOpType = NetSuiteExceptionOperationTypes.DISABLE;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.disable(nativeIdentifier, options);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return result;
	}

	/**
	 * Enables the specified account in Netsuite
	 *
	 * @param nativeIdentifier The native id of the object to enable.
	 * @param options          Map that may container options for the operation.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result enable(String nativeIdentifier, Map<String, Object> options) {

		LoggerUtil.setOperation(LoggerUtil.opEnable);
		Result result = null;
		currOpType = NetSuiteExceptionOperationTypes.ENABLE;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.enable(nativeIdentifier, options);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return result;
	}

	/**
	 * Sets the password for the given account in Netsuite
	 *
	 * @param nativeIdentifier The native id of the object to set password for.
	 * @param newPassword      The new password.
	 * @param currentPassword  The current password.
	 * @param expiration       The new expiration date.
	 * @param options          Map that may container options for the operation.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result setPassword(String nativeIdentifier, String newPassword, String currentPassword, Date expiration, Map<String, Object> options) {

		Result result = null;
		// A password change is reported to the exception handler as MODIFY.
		currOpType = NetSuiteExceptionOperationTypes.MODIFY;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.setPassword(nativeIdentifier, newPassword, currentPassword, expiration, options);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return result;
	}

	/**
	 * Checks account can authenticate or not to in given account in Netsuite
	 *
	 * @param nativeIdentifier
	 *            The native id of the account to authenticate.
	 * @param password
	 *            The password to check.
	 * @return Map<String, Object>
	 * @throws ConnectorException
	 */
	public Map<String, Object> authenticate(String nativeIdentifier, String password) {

		Map<String, Object> object = null;
		currOpType = NetSuiteExceptionOperationTypes.AUTHENTICATE;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			object = netsuiteConnectorSDK.authenticate(nativeIdentifier, password);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return object;
	}

	/**
	 * Gets specified object in Netsuite
	 *
	 * @param id
	 *            The native id of the object to read.
	 * @return Map<String, Object>
	 * @throws ConnectorException
	 */
	public Map<String, Object> read(String id) {

		Map<String, Object> object = null;
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(id);

		currOpType = NetSuiteExceptionOperationTypes.GETOBJECT;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			object = netsuiteConnectorSDK.read(id);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return object;

	}

	/**
	 * Test connection for Netsuite account
	 */
	@Override
	public void testConnection() {

		LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);
		currOpType = NetSuiteExceptionOperationTypes.TESTCONNECTION;
		try {
			netsuiteConnectorSDK.testConnection();
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
	}

	/**
	 * Return iterator for netsuite objects
	 *
	 * @param filter
	 *            Optional filter for iteratable objects.
	 * @return Iterator <Map<String, List<Object>> list of netsuite objects with its
	 *         properties
	 * @throws ConnectorException
	 */
	@Override
	public Iterator<Map<String, Object>> iterate(Filter filter) 

	{
		// Stays null when the SDK call fails and the handler does not throw.
		Iterator<Map<String, Object>> sdkResult = null;
		LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
		currOpType = NetSuiteExceptionOperationTypes.ITERATE;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			sdkResult = netsuiteConnectorSDK.iterate(filter);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return sdkResult;
	}

	/**
	 * Assumes setObjectType has built the SDK instance; before that, netsuiteConnectorSDK is null.
	 */
	@Override
	public void close() {
		netsuiteConnectorSDK.close();
	}

	/**
	 * To delete object from netsuite accounts
	 *
	 * @param nativeIdentifier
	 *            The native id of the object to delete.
	 * @param options
	 *            Map that may container options for the operation.
	 * @return Result
	 * @throws ConnectorException
	 */
	public Result delete(String nativeIdentifier, Map<String, Object> options) {

		Result result = null;
		currOpType = NetSuiteExceptionOperationTypes.DELETE;
		try {
			netsuiteConnectorSDK.setObjectType(objectType);
			result = netsuiteConnectorSDK.delete(nativeIdentifier);
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
		return result;
	}

	/**
	 * Sets the object type and rebuilds the SDK connector from the configuration.
	 *
	 * @param type
	 *            The object type to set.
	 */
	@Override
	public void setObjectType(String type) {
		try {
			super.setObjectType(type);
			this.objectType = type;
			if (type == null) {
				// A null type falls back to "account", the same default the constructor uses.
				this.objectType = "account";
			}
			currOpType = NetSuiteExceptionOperationTypes.UNKNOWN;
			// The config map has to be filled before the SDK is built, since the SDK is
			// constructed from it.
			initializeParam();
			this.netsuiteConnectorSDK = new NetsuiteConnectorWithSDK(configMap);
			// The SDK instance sets its data center URLs right after it is built, before any
			// operation runs.
			this.netsuiteConnectorSDK.setDataCenterUrls();
		} catch (final Exception e) {
			netsuiteExceptionHandlerService.handleNetSuiteException(e, null, currOpType, authType);
		}
	}
	
	/**
	 * Copies configuration values into configMap. accountId is always required; the other required
	 * keys depend on authType, and optional keys are copied only when present so the SDK can tell
	 * them apart from missing ones.
	 */
	private void initializeParam() {
		this.authType = this.config.getString("authType");
		this.configMap.put("authType", this.authType);

		String adminRoleId = this.config.getString("roleID");
		this.configMap.put("roleID", adminRoleId);

		String adminAccountId = this.getRequiredString("accountId");
		this.configMap.put("accountId", adminAccountId);

		// The SOAP service's address for getDataCenterUrls; without it the SDK asks NetSuite's public host.
		this.configMap.put("baseUrl", this.config.getString("baseUrl"));

		String netsuitePortAddress = this.config.getString("NetsuitePortAddress");
		this.configMap.put("NetsuitePortAddress", netsuitePortAddress);

		String sizeOfPage = this.config.getString("PageSize");
		this.configMap.put("PageSize", sizeOfPage);

		// Any authType other than "userCredentials" or "tokenBasedAuthentication", null included,
		// adds no credentials.
		if ((null != this.authType) && this.authType.equals("userCredentials")) {
			String adminEmail = this.getRequiredString("email");
			this.configMap.put("email", adminEmail);

			String adminPassword = this.getRequiredString("password");
			this.configMap.put("password", adminPassword);

			String applicationId = this.getRequiredString("applicationId");
			this.configMap.put("applicationId", applicationId);

		} else if ((null != this.authType) && this.authType.equals("tokenBasedAuthentication")) {

			String clientId = this.getRequiredString("clientId");
			this.configMap.put("clientId", clientId);

			String clientSecret = this.getRequiredString("clientSecret");
			this.configMap.put("clientSecret", clientSecret);

			String tokenId = this.getRequiredString("tokenId");
			this.configMap.put("tokenId", tokenId);

			String tokenSecret = this.getRequiredString("tokenSecret");
			this.configMap.put("tokenSecret", tokenSecret);

			// tokenBasedApplicationId is optional and may be null in the map.
			String tokenBasedApplicationId = this.config.getString("tokenBasedApplicationId");
			this.configMap.put("tokenBasedApplicationId", tokenBasedApplicationId);

		}
		
		if(null != this.config.getString("maxRetry"))
		{
			String 	maxRetry = this.config.getString("maxRetry");
			this.configMap.put("maxRetry", maxRetry);
		}
		
		if(null != this.config.getString("waitTimeForRetry"))
		{
			String 	waitTimeForRetry = this.config.getString("waitTimeForRetry");
			this.configMap.put("waitTimeForRetry", waitTimeForRetry);
		}
		// The identity attribute of each schema is stored under the schema's name, "account" or
		// "group".
		if(this.config.getSchema("account")!=null) {
			String accNativeIdentity=this.config.getSchema("account").getIdentityAttribute();
			this.configMap.put("account",accNativeIdentity);
		}
		if(this.config.getSchema("group")!=null) {
			String grpNativeIdentity=this.config.getSchema("group").getIdentityAttribute();
			this.configMap.put("group",grpNativeIdentity);
		}
		
		if(null!=this.config.getAttribute("isDeleteEnable"))
		{
			// Read as a boolean, while isSuiteQLEnable below stays a string.
			boolean 	isDeleteEnable = this.getBoolean("isDeleteEnable");
			this.configMap.put("isDeleteEnable", isDeleteEnable);
		}
		
		if(null!=this.config.getAttribute("isSuiteQLEnable"))
		{
			String 	isRestEnable = this.getString("isSuiteQLEnable");
			this.configMap.put("isSuiteQLEnable", isRestEnable);
		}
		if(null!=config.getAttribute("additionalAttributeMapping")) {
			Map<String,String> addAttrMap = (Map<String,String>)this.config.getAttribute("additionalAttributeMapping");
			this.configMap.put("additionalAttributeMapping",addAttrMap);
		}
		
		Object customList = this.config.getAttribute("customAttribute");
		this.configMap.put("customAttribute",customList);
		
		// Uses the object type already resolved in setObjectType, never null, so the schema
		// matches the type the SDK works on.
		Schema schemas = this.config.getSchema(objectType);
		this.configMap.put("schema",schemas);

	}
}
