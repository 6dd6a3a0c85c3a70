package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Item;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.connector.netsuite.NetsuiteConstants;

/**
 * The connector's operations over the SuiteTalk SOAP web service (and SuiteQL for the roles when it is
 * enabled), carried out by one NetsuiteEmployeeOperationWithSDK. It holds the configuration map that
 * NetsuiteConnector fills, the operation in progress, and the accounts and groups read so far.
 */
public class NetsuiteConnectorWithSDK {

	/** The SuiteTalk version in the namespaces of every request and in the default port address. */
	private static final String WSDL_VERSION = "_2019_2";

	/**
	 * Package-private, so other classes of this package can read and change the settings directly.
	 */
	Map<String, Object> confMap;
	private final NetsuiteEmployeeOperationWithSDK employeeOperation;
	private String objectType = NetsuiteConstants.OBJECT_TYPE_ACCOUNT;
	/**
	 * Each operation sets this before its first call, so it names the operation in progress.
	 */
	private String operationType = "Test Connection";
	private String authEmail;
	private String authPassword;
	/**
	 * Linked maps keep the records in the order they were added.
	 */
	private Map<String, Map<String, Object>> accountsMap = new LinkedHashMap<>();
	private Map<String, Map<String, Object>> groupsMap = new LinkedHashMap<>();
	private List<String> roleList = new ArrayList<>();
	private Map<String, CustomEntity> customEntityMap;
	private Map<String, String> serverCustEntMap;

	public NetsuiteConnectorWithSDK(Map<String, Object> configMap) {
		this.confMap = configMap;
		// The helper is given this before the constructor has finished.
		this.employeeOperation = new NetsuiteEmployeeOperationWithSDK(this);
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setDataCenterUrls() {
		employeeOperation.setDataCenterUrls();
	}

	public void testConnection() {
		operationType = "Test Connection";
		if (!login()) {
			throw new ConnectorException("Test connection failed for account " + confMap.get(NetsuiteConstants.ACCOUNT_ID));
		}
	}

	/** Logs in with the passport (user credentials, or the end user's in pass-through) or the token passport. */
	private boolean login() {
		if (NetsuiteConstants.TOKEN_BASED_AUTHENTICATION.equals(confMap.get(NetsuiteConstants.AUTH_TYPE))) {
			return employeeOperation.testServerRespForTokenBasedAuthentication();
		}
		return employeeOperation.testServerRespForUserCredentails();
	}

	/**
	 * All employees (accounts), or the roles given to them (groups), page after page; with SuiteQL
	 * enabled the groups are all roles that employees hold, read over REST.
	 */
	public Iterator<Map<String, Object>> iterate(Filter filter) {
		boolean isGroup = NetsuiteConstants.OBJECT_TYPE_GROUP.equals(objectType);
		operationType = isGroup ? "Group Aggregation" : "Account Aggregation";
		// Reset on every iteration, so only what the pages read now is returned.
		accountsMap = new LinkedHashMap<>();
		groupsMap = new LinkedHashMap<>();
		roleList = new ArrayList<>();
		// With SuiteQL the roles come from one REST call. No paging and no SOAP search are done.
		if (isGroup && Util.otob(confMap.get(NetsuiteConstants.IS_SUITE_QL_ENABLE))) {
			return new ArrayList<>(employeeOperation.getNetSuiteRoles().values()).iterator();
		}
		if (!isGroup) {
			// Custom fields are loaded only for accounts.
			loadCustomAttributes(false);
		}
		// Set before the first page so the loop condition starts true.
		employeeOperation.setIsMoreStatus(true);
		Map<String, Map<String, Object>> page = employeeOperation.searchEmployee(1, isGroup);
		// Pages are numbered from 1. The loop stops on a null page or when no more are left to
		// fetch.
		for (int pageIndex = 2; page != null && employeeOperation.isMoreAccToFetch(); pageIndex++) {
			page = employeeOperation.searchMore(pageIndex, isGroup);
		}
		// A copy, so later changes to the maps do not affect an iteration in progress.
		return new ArrayList<>((isGroup ? groupsMap : accountsMap).values()).iterator();
	}

	public Map<String, Object> read(String id) {
		if (NetsuiteConstants.OBJECT_TYPE_GROUP.equals(objectType)) {
			// Runs the whole group aggregation to find one role, which also resets accountsMap and
			// operationType.
			iterate(null);
			if (!groupsMap.containsKey(id)) {
				throw new ObjectNotFoundException("role " + id + " not found on server");
			}
			return groupsMap.get(id);
		}
		operationType = "Get Object";
		loadCustomAttributes(false);
		Map<String, Object> account = employeeOperation.fetchEmp(id);
		if (account == null) {
			throw new ObjectNotFoundException("user " + id + " not found on server");
		}
		return account;
	}

	public Result create(String id, List<Item> items) {
		operationType = "Create Account";
		loadCustomAttributes(true);
		// committed calls read, which sets operationType to Get Object and loads the custom fields
		// again, this time for reading.
		return committed(employeeOperation.addEmployee(items));
	}

	public Result update(String id, List<Item> items) {
		operationType = "Update Account";
		loadCustomAttributes(true);
		employeeOperation.updateEmployee(id, items);
		return committed(id);
	}

	/** Deletes the employee when the configuration enables deletes (isDeleteEnable); refuses otherwise. */
	public Result delete(String id) {
		operationType = "Delete Account";
		if (!Util.otob(confMap.get(NetsuiteConstants.CONFIG_IS_DELETE_FLAG))) {
			throw new ConnectorException("Delete is not enabled for this application (" + NetsuiteConstants.CONFIG_IS_DELETE_FLAG + ")");
		}
		employeeOperation.deleteEmployee(id);
		return new Result(Result.Status.Committed);
	}

	public Result enable(String id, Map<String, Object> options) {
		operationType = "Enable Account";
		employeeOperation.setEmployeeStatus(id);
		return committed(id);
	}

	public Result disable(String id, Map<String, Object> options) {
		operationType = "Disable Account";
		employeeOperation.setEmployeeStatus(id);
		return committed(id);
	}

	public Result setPassword(String id, String newPassword, String currentPassword, Date expiration, Map<String, Object> options) {
		operationType = "Change Password";
		employeeOperation.setPassword(id, newPassword);
		return new Result(Result.Status.Committed);
	}

	/** Logs in as the user (email and password) and returns the employee with that email. */
	public Map<String, Object> authenticate(String id, String password) {
		operationType = "Pass-through Authentication";
		// Kept for login, which reads them through the getters. They stay set after this call.
		authEmail = id;
		authPassword = password;
		if (!login()) {
			throw new AuthenticationFailedException("Authentication failed for " + id);
		}
		loadCustomAttributes(false);
		return employeeOperation.fetchEmpUsingEmail(id);
	}

	public void close() {
		employeeOperation.cleanup();
	}

	private Result committed(String internalId) {
		Result result = new Result(Result.Status.Committed);
		result.setObject(read(internalId));
		return result;
	}

	/**
	 * Reads the custom fields of employees when custom attributes are configured: by label for the
	 * requests that set them, by internal id for the reads.
	 */
	private void loadCustomAttributes(boolean isSetOperation) {
		// When no custom attribute is configured, nothing is read and serverCustEntMap keeps its
		// earlier value.
		if (!Util.isEmpty(getIiqCustomAttributeList())) {
			Map<String, String> customAttrMap = employeeOperation.getCustomAttrMetaData(isSetOperation);
			// Only reads keep the map; the map read for a set operation is not stored here.
			if (!isSetOperation) {
				serverCustEntMap = customAttrMap;
			}
		}
	}

	public String getWsdlVersion() {
		return WSDL_VERSION;
	}

	public String getOperationType() {
		return operationType;
	}

	/** The service's base URL (setting baseUrl), by default NetSuite's public host. */
	public String getBaseUrl() {
		String baseUrl = (String) confMap.get("baseUrl");
		// A null or empty setting falls back to the default host.
		return Util.isNullOrEmpty(baseUrl) ? NetsuiteConstants.BASE_URL : baseUrl;
	}

	public String getNetSuitePort() {
		String port = (String) confMap.get(NetsuiteConstants.NETSUITE_PORT_ADDRESS);
		// For example services/NetSuitePort_2019_2 when no port address is set.
		return Util.isNullOrEmpty(port) ? "services/NetSuitePort" + WSDL_VERSION : port;
	}

	public String getAuthEmail() {
		return authEmail;
	}

	public String getAuthPasssword() {
		return authPassword;
	}

	public Map<String, Map<String, Object>> getAccountsMap() {
		return accountsMap;
	}

	public Map<String, Map<String, Object>> getGroupsMap() {
		return groupsMap;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getAdditionalAttrMap() {
		// An unchecked cast: a setting of another map type fails only later, where its entries are
		// used.
		return (Map<String, String>) confMap.get(NetsuiteConstants.ADDITIONAL_ATTR_MAPPING);
	}

	/** The names of the additional attributes; null when there are none. */
	public List<String> getAdditionalAttrList() {
		Map<String, String> additionalAttrMap = getAdditionalAttrMap();
		// A new list on each call, in the key order of the configured map.
		return additionalAttrMap == null ? null : new ArrayList<>(additionalAttrMap.keySet());
	}

	public Map<String, CustomEntity> getCustomEntityMap() {
		return customEntityMap;
	}

	public void setCustomEntityMap(Map<String, CustomEntity> customEntityMap) {
		this.customEntityMap = customEntityMap;
	}

	/** The custom fields' labels by internal id, as read for the last aggregation or read. */
	public Map<String, String> getServerCustEntMap() {
		return serverCustEntMap;
	}

	/** The configured custom attributes (setting customAttribute); null when there are none. */
	public List<String> getIiqCustomAttributeList() {
		return AbstractConnector.getAsStringList(confMap.get(NetsuiteConstants.CUSTOM_ATTRIBUTE));
	}

	public List<String> getRoleList() {
		return roleList;
	}

	/**
	 * Appends one role id and never replaces the list; only iterate resets it.
	 */
	public void setRoleList(String roleId) {
		roleList.add(roleId);
	}
}
