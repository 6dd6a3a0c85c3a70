package eldevan.connector;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.client.HttpClientWrapper;
import connector.common.http.client.HttpRequestWrapper;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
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
import eldevan.connector.workday.iterator.WorkDayDeltaIterator;
import eldevan.connector.workday.iterator.WorkDayIterator;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import eldevan.connector.workday.xml.WorkDayXMLGetObjectHandler;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_Business_Process_DataType;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_Request;
import eldevan.connector.workday.xml.humanResource.Change_Other_IDs_RequestType;
import eldevan.connector.workday.xml.humanResource.Custom_IDType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_DataType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeObjectIDType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeObjectType;
import eldevan.connector.workday.xml.humanResource.Custom_ID_TypeReferenceEnumeration;
import eldevan.connector.workday.xml.humanResource.Custom_Identification_DataType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectIDType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceObjectType;
import eldevan.connector.workday.xml.humanResource.Custom_Identifier_ReferenceReferenceEnumeration;
import eldevan.rest.RestApi;
import eldevan.tools.Message;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.databinding.ADBBean;
import org.apache.http.Header;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;
import org.json.JSONTokener;
import workday.com.Business_Process_ParametersType;
import workday.com.Change_Home_Contact_Information_Business_Process_DataType;
import workday.com.Change_Home_Contact_Information_Request;
import workday.com.Change_Home_Contact_Information_RequestType;
import workday.com.Change_Work_Contact_Information_Business_Process_DataType;
import workday.com.Change_Work_Contact_Information_Request;
import workday.com.Change_Work_Contact_Information_RequestType;
import workday.com.Communication_Method_Usage_Information_DataType;
import workday.com.Communication_Usage_TypeObjectIDType;
import workday.com.Communication_Usage_TypeObjectType;
import workday.com.Communication_Usage_TypeReferenceEnumeration;
import workday.com.Communication_Usage_Type_DataType;
import workday.com.Contact_Information_DataType;
import workday.com.Contact_Information_for_Person_Event_DataType;
import workday.com.Contingent_Worker_Reference_DataType;
import workday.com.Country_ISO_Code_type3;
import workday.com.Country_Phone_CodeObjectIDType;
import workday.com.Country_Phone_CodeObjectType;
import workday.com.Country_Phone_CodeReferenceEnumeration;
import workday.com.Email_Address_Information_DataType;
import workday.com.Email_Core_DataType;
import workday.com.Email_ReferenceObjectIDType;
import workday.com.Email_ReferenceObjectType;
import workday.com.Email_ReferenceReferenceEnumeration;
import workday.com.Employee_ReferenceType;
import workday.com.External_Integration_ID_Reference_DataType;
import workday.com.Get_References_Request;
import workday.com.Get_References_RequestType;
import workday.com.Get_References_RequestTypeChoice_type0;
import workday.com.Get_References_Request_CriteriaType;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.IDType;
import workday.com.Maintain_Contact_Information_for_Person_Event_Request;
import workday.com.Maintain_Contact_Information_for_Person_Event_RequestType;
import workday.com.Person_Contact_Information_DataType;
import workday.com.Person_Email_DataType;
import workday.com.Person_Email_Information_DataType;
import workday.com.Person_Phone_DataType;
import workday.com.Person_Phone_Information_DataType;
import workday.com.Phone_Core_DataType;
import workday.com.Phone_Device_TypeObjectIDType;
import workday.com.Phone_Device_TypeObjectType;
import workday.com.Phone_Device_TypeReferenceEnumeration;
import workday.com.Phone_Information_DataType;
import workday.com.Phone_ReferenceObjectIDType;
import workday.com.Phone_ReferenceObjectType;
import workday.com.Phone_ReferenceReferenceEnumeration;
import workday.com.Reference_ID_Type_type1;
import workday.com.Response_FilterType;
import workday.com.RoleObjectIDType;
import workday.com.RoleObjectType;
import workday.com.RoleReferenceEnumeration;
import workday.com.Server_Timestamp_Get;
import workday.com.Validation_FaultMsg;
import workday.com.Workday_Account_for_Worker_DataType;
import workday.com.Workday_Account_for_Worker_Update;
import workday.com.Workday_Account_for_Worker_UpdateType;
import workday.com.WorkerObjectIDType;
import workday.com.WorkerObjectType;
import workday.com.WorkerReferenceEnumeration;
import workday.com.Worker_ReferenceType;
import workday.com.Worker_ReferenceTypeChoice_type0;

/**
 * @Description : This class represents the Workday Direct Connector.
 *  WorkDay connector for integrating the WorkDay application with IAM System.
 *
 * Connector that applies account updates to Workday workers, splitting each request into contact,
 * delete, custom attribute, user id and custom id updates.
 * Connector that builds Workday SOAP stylesheets, REST custom object updates, custom ID updates
 * and OAuth refresh token exchanges.
 * Builds Workday email update payloads from a provisioning attribute map; list attributes are cast
 * unchecked to List<String>, so other element types fail only when iterated.
 */
@SuppressWarnings({ "UnusedDeclaration" })
public class WorkDay extends AbstractConnector {

    /**
     * The LOGGER for this class.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDay.class);

    public boolean _include_document_worker_data = false;
    // Created fresh in setObjectType and set back to null in close, so each object type starts
    // from an empty worker request.
    private Get_Workers_RequestType _workerRequestType = null;
    // Created alongside _workerRequestType in setObjectType and released in close.
    private Response_FilterType _responseFilter = null;

    // Read credentials for Basic authentication; setObjectType requires both when the auth type is
    // anything other than "OAuth2" and leaves them null in OAuth2 mode.
    private String _userName = null;
    private String _password = null;

    // Write credentials read from the provisioningUser and provisioningPassword settings; in the
    // shown code the user name is only written to the debug log.
    private String _provisioningUser = null;
    private String _provisioningPassword = null;

    // Number of workers per iterate request; setObjectType replaces the 500 default with
    // Integer.parseInt of the ChunkSize setting, so a value such as "250" gives 250 and a
    // non-numeric value makes setObjectType throw NumberFormatException.
    private int _chunkSize = 500;
    // Starts as "+1"; getFormatedPhoneMap overwrites it with the defaultCountryCode setting when
    // one exists and then strips a leading "+", so after the first phone is parsed it holds the
    // bare digits, for example "1" or "44".
    private String _defaultCountryCode = "+1";
    // Fallback used by getPrimaryPhoneType when the resolved primary phone type is empty or is not
    // one of the configured valid phone types.
    private String _defaultPrimaryPhoneType = "telephone";
    // Device type that findPhoneType returns when none of the valid types appears in a phone
    // string; getFormatedPhoneMap overwrites it with the defaultPhoneDevice setting when that is
    // present.
    private String _defaultPhoneDevice = "telephone";
    // Device type ID that checkDeviceTypeID starts from; getFormatedPhoneMap recomputes it on
    // every call from _defaultPhoneDevice, so its value follows whatever device type the
    // configuration names.
    private String _defaultPhoneDeviceTypeID = "1063.5";
    // Reset to true each time setObjectType runs.
    private boolean _firstIteration = true;

    /* REST config attributes. */
    private Boolean isRestEnabled = false;
    // Base URL for the custom object POSTs in updateCustomAttribute, which appends "/" and the
    // object alias; optional in both authentication modes.
    private String restEndpoint = null;
    // Token URL; required in OAuth2 mode, optional in Basic mode, and copied into _oauthAttributes
    // as token_url.
    private String restTokenEndpoint = null;
    private String restAuthEndpoint = null;
    // Client credentials and refresh token; required when authType is "OAuth2", otherwise read as
    // optional values that may stay null.
    private String restClientId = null;
    private String restClientSecret = null;
    private String restRefreshToken = null;
    // Authentication mode from the auth_type setting, "Basic" when that setting is empty; compared
    // case-sensitively against "OAuth2" and "Basic" and passed to every endpoint built by
    // prepareRestEndpoint.
    private String authType = null;

    // Taken from the deltaAggregation setting in getIndependentIterators; it selects the delta
    // iterator only when a last aggregation date also exists.
    private boolean _isDelta = false;
    // Server time zone resolved in setObjectType from ServerTimeZone, then CustomServerTimeZone,
    // then "UTC"; getEffectiveDateForContactUpdate uses it to compute today's date.
    private String _serverTimeZone = null;
    // Reference type of the last worker read, such as "Employee_ID", taken from WORKER_TYPE in
    // independentGetObject; update passes it to every request as the type of the worker or person
    // reference.
    private String _workerTypeID = null;
	/*
	 * List of attributes requested by IIQ, to be fetched from Workday.
	 */
    private ArrayList<String> _attributes = null;
    // Attribute name to XPath map rebuilt by setSchemaConfiguration on each read or iterate;
    // prepareChangeOtherIdRequest later pulls the custom ID type out of the XPath text stored
    // here.
    Map<String, String> _attributesMap = null;
    // Stylesheet text generated from _attributesMap; the iterators and the single-worker handler
    // apply it to each Get_Workers response.
    String xsltRequest = null;
    // Comma separated settings split into lists by setObjectType; the override service name is
    // kept as a plain string.
    private List<String> integrationSystemID = null;
    private List<String> integrationFields = null ;
    private String integrationFieldOverrideServiceName = null ;
    // Cached accounts; close clears the map and drops the reference when it holds entries.
    private Map<String, Map<String, Object>> _accountsMap = new HashMap<>();
    // Only filled in OAuth2 mode, with a copy of the whole config plus grant type, token URL,
    // client id, secret and refresh token; executeRestRequest builds its ExecutionMediator from
    // this map, so in Basic mode the mediator receives an empty map.
    private Map<String, Object> _oauthAttributes = new HashMap<>();
    // Endpoint state recorded by prepareRestEndpoint during a call; executeRestRequest copies
    // every entry except refresh_token into the connector state and config afterwards, and since
    // the map is not cleared here, earlier entries are written again on later calls.
    private final Map<String, Object> connectorStateToUpdate = new HashMap<>();

	// Primary contact attributes of the last worker read
    Map<String, String> Primary_Contacts_Map = new HashMap<>();

    // Starts as the upper-case name and is replaced by getCustomAttributeXpathMap with the
    // schema's own spelling when a schema attribute matches it ignoring case, so later lookups use
    // the exact key present in the account map.
    public String ATTR_LATEST_WORKER_RECORD = "LATEST_WORKER_RECORD__C";
    /**
     * The namespace prefix expected in responses.
	 * Prefix for workday response. Incase it is configured in application otherwise it is empty  
     * Namespace prefix placed before every step of the generated XPath expressions. Changing it
     * affects all three builders.
     */
    public String _responsePrefix = "ns1";

    // Stays null until setWorkDayExecutorUtility is called; close releases its resources only when
    // it has been set.
    private WorkDayExecutorUtility workDayExecutorUtility = null;

    /**
     * This can return null, because the constructor leaves the utility unset until
     * setWorkDayExecutorUtility is called.
     */
    public WorkDayExecutorUtility getWorkDayExecutorUtility() {
        return this.workDayExecutorUtility;
    }

    public void setWorkDayExecutorUtility(WorkDayExecutorUtility workDayExecutorUtility) {
        this.workDayExecutorUtility = workDayExecutorUtility;
    }

	/**
	 * The fields start at their declared defaults. Configuration values stay null until they are
	 * filled in elsewhere, while the maps are created empty so that later code can add to them
	 * without a null check.
	 */
	public WorkDay() throws Exception { 
	}

    // Both arguments go straight to the base class; every field keeps its declared default until
    // setObjectType reads the configuration.
    public WorkDay(ConnectorConfig config, Log logger) throws Exception {

        super(config,logger);

    }

    /**
     * Tests the connection to the Workday server.
     *
     * @throws ConnectorException if the server cannot be reached
     */
    @Override
    public void testConnection() throws ConnectorException {

        // Sets the logging operation name before the check so that messages written during the
        // call carry it.
        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);

        try {
            // Sends a server timestamp request; any failure, whether network, authentication or
            // SOAP fault, is logged and rethrown as the ConnectorException that exceptionBucketing
            // chooses for it.
            checkServerAlive();
        } catch (Exception e) {
            LOGGER.error(() -> "Test connection failed. Exception: ", e);
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
    }

    /**
     * Releases the cached data and the executor resources.
     *
     * @throws ConnectorException if releasing the resources fails
     */
    @Override
    public void close() throws ConnectorException {

        try {
            // Both request templates are dropped so that a later setObjectType call creates new
            // ones.
            _responseFilter = null;
            _workerRequestType = null;
            // The accounts cache is cleared and set to null only when it holds entries; an empty
            // map is left in place.
            if (null != _accountsMap) {
                if (_accountsMap.size() > 0) {
                    _accountsMap.clear();
                    _accountsMap = null;
                }
            }
            // closeResources is only called when an executor utility was injected through the
            // setter.
            if(null != workDayExecutorUtility){
                workDayExecutorUtility.closeResources();
            }

        } catch (Exception e) {
            // Any failure while releasing resources is converted by exceptionBucketing and thrown.
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
    }

    @Override
    public void setObjectType(String objectType) {
        // The base class records the object type first, because setSchemaConfiguration later
        // rejects anything other than "account".
        super.setObjectType(objectType);

        /* set the default auth type to Basic if not configured yet */
        authType = (Util.isNotNullOrEmpty(getString("auth_type")) ? getString("auth_type") : "Basic");
        // Logged so the effective mode is visible when auth_type is missing and "Basic" was
        // chosen.
        LOGGER.info(()->"Authentication Type : " + authType);
        /* Copy the delete rescind/corrected link flag into the config. */
        config.setAttribute("deleteRescindCorrectedLink", getBoolean("deleteRescindCorrectedLink"));
        LOGGER.info(()->"Workday Delete Corrected Recind User Link - " + getBoolean("deleteRescindCorrectedLink"));

        // csvToList splits the comma separated settings, for example "A,B" gives a two-element
        // list.
        integrationSystemID = Util.csvToList(getString("IntegrationSystemID"));
        integrationFields = Util.csvToList(getString("Integration_Field"));
        integrationFieldOverrideServiceName = getString("Integration_Field_Override_Service");
        // Write credentials are optional here and may remain null.
        _provisioningUser = getString("provisioningUser");
        _provisioningPassword = getString("provisioningPassword");

        // The returned url is not kept; the call is made only for its effect on the required
        // setting.
        getRequiredString("url") ;

        /* Use chunk size from config to chunk per iterate request */
        String chunk = config.getString("ChunkSize");
        // ChunkSize is optional; when it is absent the 500 default stays.
        if (null != chunk)
            _chunkSize = Integer.parseInt(chunk);

        // check for auth type
        isRestEnabled = getBoolean("isRestConfigEnabled");
        // The comparison is exact, so a setting of "oauth2" in other case takes the Basic branch
        // and requires user and password.
        if(authType.equals("OAuth2")){
            // In OAuth2 mode restEndpoint stays optional, while the token endpoint, client id,
            // client secret and refresh token are all required.
            restEndpoint = getString("restEndpoint");
            restTokenEndpoint = getRequiredString("tokenEndpoint");
            restClientId = getRequiredString("clientId");
            restClientSecret = getRequiredString("clientSecret");
            restRefreshToken = getRequiredString("refreshToken");

            // The full config is copied first so that the five entries below overwrite any config
            // keys of the same name, giving the mediator a refresh-token grant against
            // restTokenEndpoint.
            _oauthAttributes.putAll(config.getConfig());
            _oauthAttributes.put("grant_type", "REFRESH_TOKEN");
            _oauthAttributes.put("token_url", restTokenEndpoint);
            _oauthAttributes.put("client_id", restClientId);
            _oauthAttributes.put("client_secret", restClientSecret);
            _oauthAttributes.put("refresh_token", restRefreshToken);

        }else {
            // Basic mode requires user and password; the REST values are read as optional and may
            // stay null.
            _userName = getRequiredString("user");
            _password = getRequiredString("password");
            restEndpoint = getString("restEndpoint");
            restTokenEndpoint = getString("tokenEndpoint");
            restClientId = getString("clientId");
            restClientSecret = getString("clientSecret");
            restRefreshToken = getString("refreshToken");
        }

        // New request objects are created on every call so no filter or criteria from an earlier
        // object type carry over.
        _workerRequestType = new Get_Workers_RequestType();
        _responseFilter = new Response_FilterType();
        _firstIteration = true;

        /*
         * Server time zone from the config, else the custom time zone, else UTC.
         */

        String servertimeZone = config.getString("ServerTimeZone");
        // The presence of a custom time zone is written back as the useCustomTimeZone flag for the
        // helpers that read config.
        String customServerTimeZone = config.getString("CustomServerTimeZone");
        config.setAttribute("useCustomTimeZone", !Util.isAnyNullOrEmpty(customServerTimeZone));

        // Nested choice: ServerTimeZone wins, else CustomServerTimeZone, else "UTC"; for example
        // an empty ServerTimeZone and a custom value of "Asia/Kolkata" resolve to "Asia/Kolkata".
        _serverTimeZone = Util.isAnyNullOrEmpty(servertimeZone) ? Util.isAnyNullOrEmpty(customServerTimeZone) ? "UTC" : customServerTimeZone : servertimeZone;
        // The resolved zone is written back so helpers reading ServerTimeZone from config see the
        // same value as _serverTimeZone.
        config.setAttribute("ServerTimeZone",_serverTimeZone);
        LOGGER.debug(()-> "Time Zone value is : " + _serverTimeZone + " and Difference with PST is : " + WorkDayFullAggregationRequest.getTimeZoneDifferenceWithPST(_serverTimeZone));

        // Summarises the read and write users, chunk size, API version, URL, timeout and REST
        // endpoints in one debug message.
        LOGGER.debug(()->{
            return "userName  for read operation = " + _userName
                    + " : userName  for write operation = " + _provisioningUser
                    + " : chunk= " + chunk
                    + " : chunkSize= " + _chunkSize
                    + " :version= " + WorkDayCommonHelperUtility.getWorkdayAPIVersion(config)
                    + " : url=" + WorkDayCommonHelperUtility.getWorkdayUrl(config) + " : timeout= " + WorkDayCommonHelperUtility.getWorkdayTimeOut(config)
                    + " : restEndpoint= " + restEndpoint + " : restTokenEndpoint= " + restTokenEndpoint
                    + " : restAuthEndpoint= " + restAuthEndpoint;
        });
    }

    /**
     * This method is used to check server connectivity. This method is called
     * from {@link #testConnection() testConnection} method.
     *
     */
    @SuppressWarnings("rawtypes")
    public void checkServerAlive() throws ConnectorException {
        try {
            // The helper builds the timestamp request body from the configured version.
            Server_Timestamp_Get requestBody = WorkDayCommonHelperUtility.getServerTimeStampRequest(config);

            String serverTimeString = null;
            LOGGER.debug(() -> "Get Server timestamps Request : "
                    + WorkDayFullAggregationRequest.getWorkdayRequest(Server_Timestamp_Get.MY_QNAME, requestBody));

            // The start time measures how long the round trip to the server took.
            Date startDate = new Date();
            // The call is routed by authType inside prepareRestEndpoint, so this path serves both
            // Basic and OAuth2 configurations despite its name.
            serverTimeString = checkServerAliveOauth(requestBody);
            final String loggingServerTimeValue = serverTimeString;
            LOGGER.debug(() -> "Workday server timestamp response " + loggingServerTimeValue);

            Date endDate = new Date();
            // Elapsed wall-clock time in milliseconds; abs keeps it non-negative if the clock
            // moved backwards.
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());

            LOGGER.info(()->"Testconnection successful  at : " + endDate + " : Total Time taken : " + diffInMillies + " milliseconds");
        } catch (Exception exception) {
            // Every failure of the check is converted by exceptionBucketing into the
            // ConnectorException thrown to testConnection.
            throw WorkDayExceptionHandler.exceptionBucketing(exception);
        }
    }

    /**
     * This method is invoked from {@link #checkServerAlive() checkServerAlive} method to get the workday server
     * timestamp.
     *
     * @param requestBody
     *            the server timestamp request
     * @return Workday server timestamp.
     */
    @SuppressWarnings("rawtypes")
    private String checkServerAliveOauth(Server_Timestamp_Get requestBody)
            throws Exception {
        // The timestamp body is serialised as a full SOAP request under the Get_Workers_Request
        // QName.
        StringBuilder request = new StringBuilder(WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME, requestBody).toString());

        // The endpoint is built with "Test Connection" as both identifier and operation, the
        // shared state map so token refreshes can be recorded, and true to mark a read operation.
        EndpointConfig tcEndpoint = WorkDayCommonHelperUtility.prepareRestEndpoint(request.toString(), "Test Connection".toString(), "Test Connection",
                config, connectorStateToUpdate, this.authType, true);
        // This mediator is built from the full config, unlike executeRestRequest which uses
        // _oauthAttributes; try-with-resources closes it on success and on failure.
        try(ExecutionMediator executionMediator = new ExecutionMediator(config.getConfig())){
            executionMediator.processEndpoint(tcEndpoint, null, null);
        }catch (Exception e){
            // The error is logged with its message and rethrown unchanged so checkServerAlive can
            // convert it.
            LOGGER.error(()-> "Error in test connection. " + e.getMessage());
            throw e;
        }
        // processEndpoint stores the HTTP response on the endpoint config, so the server timestamp
        // is read from there after the mediator is closed.
        return tcEndpoint.getRawResponse().getResponse();
    }

    // Loads the worker type reference IDs, rebuilds the stylesheet in aggregation mode and returns
    // the iterator that streams workers; no worker is fetched until the iterator is used.
    @SuppressWarnings("unchecked")
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException, UnsupportedOperationException {

        // Sets the logging context to iterate on account objects before any request is sent.
        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType("account");

        // These two reference types let the worker processing translate worker type IDs;
        // fetchReferenceIDsFromMS only calls Workday for types missing from the cached
        // ReferenceIDMap.
        List<String> refIDList = new ArrayList<>();
        refIDList.add("Contingent_Worker_Type_ID");
        refIDList.add("Employee_Type_ID");

        // Fetch the worker type reference IDs
        LOGGER.debug(() -> "Fetching reference IDs");
        fetchReferenceIDsFromMS(refIDList);
        // false selects aggregation mode, so the primary contact and WID helper attributes used
        // only for updates are left out of the stylesheet.
        setSchemaConfiguration(false);
        LOGGER.debug(() -> "Started workday aggregation and fetching latest worker records");
        // The iterator takes the stylesheet built in the previous step, so setSchemaConfiguration
        // must run first.
        return getIndependentIterators(filter);

    }


	/**
	 * Method to get the Independent Iterators
	 * 
	 * @Return Iterator
	 * @throws ConnectorException on error
	 */

	public Iterator<Map<String, Object>> getIndependentIterators(final Filter filter) throws ConnectorException {
		// null when no earlier aggregation date is recorded in the configuration.
		final Date lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		_isDelta = config.getBoolean("deltaAggregation");
		// Delta needs both the flag and a previous date; with the flag set but no date, for
		// example on the first run, a full aggregation is done.
		if (_isDelta && lastAggregationDate != null) {
			LOGGER.debug(() -> "Performing delta aggregation, last aggregation date : " + lastAggregationDate);
			// Both iterators get the stylesheet, config, filter and this connector so they can
			// call back into it for requests.
			return new WorkDayDeltaIterator(xsltRequest, config, filter, this);
		} else {			
			return new WorkDayIterator(xsltRequest, config, filter, this);
		}
	}

	/**
	 * Method to set schema attribute list and Map as per XPath
	 */


	private void setSchemaConfiguration(final boolean isOpRead) throws ConnectorException {
		// Only the "account" object type is supported; any other type raises
		// InvalidRequestException with a suggestion.
		if (!"account".equals(objectType)) {
			final InvalidRequestException ire = new InvalidRequestException();
			ire.setDetailedError("Unhandled object type - " + objectType);
			ire.setPossibleSuggestion("Provide a supported object type.");
			throw ire;
		}
		// The list is rebuilt on every call, starting from the schema attribute names in schema
		// order.
		_attributes = new ArrayList<>();
		for (int i = 0; i < schema.getAttributes().size(); i++) {
			// Each schema attribute contributes its name, which is also the key looked up in the
			// XPath map.
			_attributes.add(((Schema.Attribute) schema.getAttributes().get(i)).getName());
		}
		// Helper attributes are added so the stylesheet selects them; most are removed again after
		// the stylesheet is generated so _attributes matches the schema afterwards.
		_attributes.add("IS_ACTIVE");
        // Retired and terminated flags are only needed to derive WORKER_STATUS, so they are added
        // only when the schema has it.
        if(_attributes.contains("WORKER_STATUS")) {
          _attributes.add("IS_RETIRED");
          _attributes.add("IS_TERMINATED");
        }
		// Phone descriptors are needed to know the device type of the primary home and work
		// phones.
		_attributes.add("PHONE_HOME_DESCRIPTOR");
		_attributes.add("PHONE_WORK_DESCRIPTOR");
		// Additional phone descriptors are requested only when the matching additional phone
		// attribute is in the schema.
		if(_attributes.contains("ADDITIONAL_PHONE_HOME")) {
		    _attributes.add("ADDITIONAL_PHONE_HOME_DESCRIPTOR");			  
		}
		if(_attributes.contains("ADDITIONAL_PHONE_WORK")) {
		    _attributes.add("ADDITIONAL_PHONE_WORK_DESCRIPTOR");			  
		}
		// Flags and country values used by the worker processing; FUTURE_ACTION_DESCRIPTION is not
		// removed below, and independentGetObject drops it from the read result instead.
		_attributes.add("CHECK_LATEST_WORKER_RECORD");
		_attributes.add("IS_RESCIND");
		_attributes.add("IS_CORRECTED");
		_attributes.add("HOME_COUNTRY");
		_attributes.add("FUTURE_ACTION_DESCRIPTION");
		
		// These flags record which primary contact attributes were added only for read mode, so
		// that exactly those are removed afterwards and any the schema itself requests stay.
		Boolean removePrimaryPhoneHomeAttr = false;
		Boolean removePrimaryPhoneWorkAttr = false;
		Boolean removePrimaryEmailHomeAttr = false;
		Boolean removePrimaryEmailWorkAttr = false;
		
		// Read mode serves update: the primary contacts and the WIDs of every phone and email are
		// needed to merge or delete contact records.
		if (isOpRead) {
			// Added only when missing from the schema, and the matching flag marks it for removal
			// after the stylesheet is built.
			if (!_attributes.contains("PHONE_HOME")) {
				_attributes.add("PHONE_HOME");
		        		removePrimaryPhoneHomeAttr = true;
			}
			if (!_attributes.contains("PHONE_WORK")) {
				_attributes.add("PHONE_WORK");
		        		removePrimaryPhoneWorkAttr = true;
			}
			if (!_attributes.contains("EMAIL_ADDRESS_HOME")) {
				_attributes.add("EMAIL_ADDRESS_HOME");
		        		removePrimaryEmailHomeAttr = true;		
			}
			if (!_attributes.contains("EMAIL_ADDRESS_WORK")) {
				_attributes.add("EMAIL_ADDRESS_WORK");
		        		removePrimaryEmailWorkAttr = true;			  
			}
			// WID attributes carry the reference IDs that the delete requests name.
			_attributes.add("ADDITIONAL_PHONE_WORK_WID");
			_attributes.add("ADDITIONAL_PHONE_HOME_WID");
			_attributes.add("PRIMARY_PHONE_WORK_WID");
			_attributes.add("PRIMARY_PHONE_HOME_WID");
			_attributes.add("ADDITIONAL_EMAIL_WORK_WID");
			_attributes.add("ADDITIONAL_EMAIL_HOME_WID");
			_attributes.add("PRIMARY_EMAIL_WORK_WID");
			_attributes.add("PRIMARY_EMAIL_HOME_WID");			
			// Raw list from the schema, iterated with an unchecked cast to String.
			final List schemaAttributeNames = schema.getAttributeNames();
			if (!schemaAttributeNames.isEmpty()) {
				for (final String schemaAttributeName : (List<String>) schemaAttributeNames) {
						// The "__custid" suffix is matched ignoring case and is 8 characters long,
						// so "BADGE__custid" gives "BADGE" and adds
						// "Custom_Identifier_Reference_ID_BADGE", the attribute holding the
						// existing reference used by prepareChangeOtherIdRequest.
						if (schemaAttributeName.toLowerCase().endsWith("__custid")) {
							final String attr = schemaAttributeName.substring(0, schemaAttributeName.length() - 8);
							_attributes.add("Custom_Identifier_Reference_ID_" + attr);
						}
               	}
			}
		}

		// Later putAll calls overwrite earlier keys, so configured XPaths override the built-in
		// ones, which override nothing else.
		_attributesMap = new HashMap<>();
		// XpathAttributesMap is a configuration map that createXpathForMobileAndTelephone may add
		// to and persist.
		final Map attributesMapWithXpath = (Map) config.getAttribute("XpathAttributesMap");
		if (!Util.isEmpty(attributesMapWithXpath)) {			
			// Each dynamic phone attribute that is requested but has no configured XPath gets one
			// generated from the phone device type IDs.
			for (final String currentAttribute : WorkDayConstants.dynamicXpathAttributes) {
				if (_attributes.contains(currentAttribute)) {
					if ((Util.isNullOrEmpty((String) attributesMapWithXpath.get(currentAttribute)))){
							createXpathForMobileAndTelephone(attributesMapWithXpath, currentAttribute);
					}
				}
			}
			LOGGER.debug(() -> "Attributes Map with Xpath "+ attributesMapWithXpath);
			// Order: built-in XPaths, then "__c" custom attribute XPaths, then rescind and
			// corrected XPaths, then the configured map, so a configured XPath replaces any
			// built-in one for the same key.
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
			_attributesMap.putAll(WorkDayCommonHelperUtility.getRescindOrCorrectedXpath(_responsePrefix));
			_attributesMap.putAll(attributesMapWithXpath);
			if(isOpRead) {
				// Custom ID reference XPaths are only needed in read mode, where updates may
				// change custom IDs.
				_attributesMap.putAll(WorkDayCommonHelperUtility.getCustomIdXpathMap(attributesMapWithXpath));
			}
		} else {
			// Without a configured XPath map only the built-in and custom attribute XPaths are
			// used.
			_attributesMap.putAll(getSchemaAttributeMap());
			_attributesMap.putAll(getCustomAttributeXpathMap(_attributes));
		}	
		// When specific organisations are configured, their reference IDs become one more
		// attribute with an XPath built from the comma separated list.
		if (WorkDayCommonHelperUtility.isSpecificOrgProvided(config)) {
	      	_attributes.add("Organization_Reference_ID");
		  	_attributesMap.put("Organization_Reference_ID", WorkDayCommonHelperUtility
		  			.getSpecificOrganizationReferenceIDXpath(Util.csvToList(
		  					config.getString("Organization_Reference_ID")), _responsePrefix));
	   	}
		// The stylesheet must be generated while the helper attributes are still in _attributes,
		// because createXSLTXmlFromMap only emits keys present in that list.
		xsltRequest = createXSLTXmlFromMap(_attributesMap);
		LOGGER.debug(() -> "XSLT File :"+ xsltRequest);
		// From here the helper attributes are taken out again so _attributes reflects the schema
		// for later callers.
		_attributes.remove("IS_ACTIVE");
        if(_attributes.contains("WORKER_STATUS")) {
          _attributes.remove("IS_RETIRED");
          _attributes.remove("IS_TERMINATED");
        }
		_attributes.remove("PHONE_HOME_DESCRIPTOR");
		_attributes.remove("PHONE_WORK_DESCRIPTOR");
		// The contains checks guard the removals of descriptors that were only added when the
		// matching additional phone was in the schema.
		if(_attributes.contains("ADDITIONAL_PHONE_HOME_DESCRIPTOR")) {
		    _attributes.remove("ADDITIONAL_PHONE_HOME_DESCRIPTOR");			  
		}
		if(_attributes.contains("ADDITIONAL_PHONE_WORK_DESCRIPTOR")) {
			_attributes.remove("ADDITIONAL_PHONE_WORK_DESCRIPTOR");			  
		}
		_attributes.remove("CHECK_LATEST_WORKER_RECORD");
		_attributes.remove("IS_RESCIND");
		_attributes.remove("IS_CORRECTED");
		_attributes.remove("HOME_COUNTRY");
		// Only the primary contact attributes this call added are removed; the flags keep
		// schema-requested ones in place.
		if (isOpRead) {
			if(removePrimaryPhoneHomeAttr) {
				_attributes.remove("PHONE_HOME");
			}
			if (removePrimaryPhoneWorkAttr) {
				_attributes.remove("PHONE_WORK");
			}
			if (removePrimaryEmailHomeAttr) {
				_attributes.remove("EMAIL_ADDRESS_HOME");
			}
			if (removePrimaryEmailWorkAttr) {
				_attributes.remove("EMAIL_ADDRESS_WORK");
			}			
			// The WID helpers are removed unconditionally in read mode because they were always
			// added there.
			_attributes.remove("ADDITIONAL_PHONE_WORK_WID");
			_attributes.remove("ADDITIONAL_PHONE_HOME_WID");
			_attributes.remove("PRIMARY_PHONE_WORK_WID");
			_attributes.remove("PRIMARY_PHONE_HOME_WID");
			_attributes.remove("ADDITIONAL_EMAIL_WORK_WID");
			_attributes.remove("ADDITIONAL_EMAIL_HOME_WID");
			_attributes.remove("PRIMARY_EMAIL_WORK_WID");
			_attributes.remove("PRIMARY_EMAIL_HOME_WID");	
					
		}

	}

	/**
	 * Method to create Xpath for mobile and telephone
	 * 
	 * @param attributesMapWithXpath
	 * @param xpathAttribute
	 * 
	 */
	
	private void createXpathForMobileAndTelephone(final Map<String,String> attributesMapWithXpath, final String xpathAttribute) {
		// Prefix selecting a public WORK phone whose Phone_Device_Type_ID equals the value
		// appended next; this builder writes the literal ns1 prefix rather than _responsePrefix.
		final String startXpathForWork = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']"
				+ "/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='WORK')"
				+ " and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";

		// Same prefix for HOME phones; only the Communication_Usage_Type_ID value differs.
		final String startXpathForHome = "ns1:Worker_Data/ns1:Personal_Data/ns1:Contact_Data/ns1:Phone_Data[(ns1:Usage_Data[@ns1:Public='true']"
				+ "/ns1:Type_Data/ns1:Type_Reference/ns1:ID[@ns1:type='Communication_Usage_Type_ID'] ='HOME')"
				+ " and (ns1:Phone_Device_Type_Reference/ns1:ID[@ns1:type='Phone_Device_Type_ID']='";
		String endXpath = null;
		// Stub versions "24.1" and "30.1" read the Formatted_Phone attribute, every other version
		// Workday_Traditional_Formatted_Phone.
		final String stubVersion = config.getString("version");
	    if(Util.isNotNullOrEmpty(stubVersion) && (stubVersion.equalsIgnoreCase("24.1") || stubVersion.equalsIgnoreCase("30.1"))) {
		endXpath = "')]/@ns1:Formatted_Phone";
	    }
	    else {
		endXpath = "')]/@ns1:Workday_Traditional_Formatted_Phone";
	    }
		String centerXpath = null;

		// The device type name comes from the attribute name: TELEPHONE attributes look up the
		// "Telephone" ID and MOBILE attributes the "Mobile" ID.
		switch (xpathAttribute) {
			case "WORK_TELEPHONE":
			case "HOME_TELEPHONE":
				centerXpath = createCenterXpath(xpathAttribute,"Telephone");
				break;
			case "WORK_MOBILE":
			case "HOME_MOBILE":
				centerXpath = createCenterXpath(xpathAttribute,"Mobile");
				break;		
			default:
				break;
		}
		final String xpathForMobileOrTelephone;
		// WORK_TELEPHONE and WORK_MOBILE use the work prefix; every other attribute uses the home
		// prefix.
		if (xpathAttribute.equalsIgnoreCase("WORK_TELEPHONE") || xpathAttribute.equalsIgnoreCase("WORK_MOBILE")) {
			// The finished XPath is prefix, device type ID and suffix; for WORK_MOBILE with
			// version 24.1 it ends in "='<mobile ID>')]/@ns1:Formatted_Phone".
			xpathForMobileOrTelephone = startXpathForWork + centerXpath +endXpath;
		} else {
			xpathForMobileOrTelephone = startXpathForHome + centerXpath +endXpath;
		}
		LOGGER.debug(() -> "Xpath for "+xpathAttribute+" is: "+xpathForMobileOrTelephone);

		// The generated XPath is stored in the same config map the caller iterates later, then
		// saved as connector state so later runs find it and skip generation.
		attributesMapWithXpath.put(xpathAttribute, xpathForMobileOrTelephone);
		setConnectorState("XpathAttributesMap", attributesMapWithXpath);
		saveConnectorState();
		LOGGER.diag(() -> "AttributesMapWithXpath is being persisted in application: "+attributesMapWithXpath);
}

	/**
	 * Method to get the Phone_Device_Type_ID reference id for a phone device type
	 * 
	 * @param xpathAttribute attribute whose Xpath is being built
	 * @param phoneDeviceType phone device type, Telephone or Mobile
	 * @return centerXpath String
	 * 
	 */
	
	private String createCenterXpath(final String xpathAttribute,final String phoneDeviceType) {
		// The cached reference map is checked first; when it exists but has no phone device types,
		// they are fetched, and because fetchReferenceIDsFromMS adds them to this same config map
		// object, the lookup below sees them.
		final Map referenceIdMap = (Map) config.getAttribute("ReferenceIDMap");
		if (!Util.isEmpty(referenceIdMap) &&
			Util.isEmpty((Map) referenceIdMap.get("Phone_Device_Type_ID"))) {
			 final List refIDList = new ArrayList<String>();
			 refIDList.add("Phone_Device_Type_ID");
			 fetchReferenceIDsFromMS(refIDList);	
		 }
		String centerXpath = null;
			// Returns null when the reference map or its phone device type entry is missing.
			if (null != referenceIdMap && null != referenceIdMap.get("Phone_Device_Type_ID")) {
				final Map phoneDeviceTypeID = (HashMap) referenceIdMap.get("Phone_Device_Type_ID");
				// Phone device types are stored descriptor to ID, so looking up "Mobile" or
				// "Telephone" gives the device type ID.
				centerXpath = (String) phoneDeviceTypeID.get(phoneDeviceType);
			}
		return centerXpath;

	}

	/**
	 * @param _attributes
	 * @return Map
	 * @Description method to get the Custom Attribute XPath
	 */

	private Map<String, String> getCustomAttributeXpathMap(final ArrayList<String> _attributes) {
		final Map CustomAttributeXpathMap = new HashMap<>();
		String xpath, custXpath = null;
		// Prefix selecting the Integration_Field_Override_Data whose field name ID equals the
		// attribute name; postXpath then selects its Value.
		final String preXpath = _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data["
				+ _responsePrefix + ":Field_Reference[" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Integration_Document_Field_Name']='";
		final String postXpath = "']]/" + _responsePrefix + ":Value";
		for (final String schemaAttribute : _attributes) {
			// The "__c" suffix is matched ignoring case; for "CostCode__c" the field name is
			// "CostCode" and the XPath becomes prefix + "CostCode" + "']]/<prefix>:Value".
			if (!schemaAttribute.isEmpty() && schemaAttribute.toLowerCase().endsWith("__c")) {
				xpath = schemaAttribute.substring(0, schemaAttribute.length() - 3);
				// A schema spelling that matches ATTR_LATEST_WORKER_RECORD ignoring case replaces
				// the field, so later lookups use the schema's exact key.
				if(schemaAttribute.equalsIgnoreCase(ATTR_LATEST_WORKER_RECORD)) {
					ATTR_LATEST_WORKER_RECORD = schemaAttribute;
				}
				custXpath = preXpath + xpath + postXpath;
				CustomAttributeXpathMap.put(schemaAttribute, custXpath);
			}
		}
		return CustomAttributeXpathMap;
	}


	/**
	 * Builds the map from schema attribute names to the XPath expressions used to read them
	 * from a worker response.
	 * @return Map<String, String>
	 */
	private Map<String, String> getSchemaAttributeMap()
	{
		// The version setting is parsed as a float, so "24.1" gives 24.1 and a value that is not a
		// plain number makes parseFloat throw.
		String strVersion = config.getString("version");
		Float version = null;
		
		Map<String, String> schemaAttributeMap = new HashMap<String, String>();
		
		if(Util.isNotNullOrEmpty(strVersion)){
			version = Float.parseFloat(strVersion);
		}
		
		// Version 25 and above read job data from Worker_Job_Data; lower versions and a missing
		// version read Position_Data directly under Employment_Data.
		if(version != null && version >= 25){
			getModifiedSchemaAttributesMap(schemaAttributeMap);
		} else{
			getDefaultSchemaAttributesMap(schemaAttributeMap);
		}
		
		// Start - Personal Information
		schemaAttributeMap.put("FILENUMBER", _responsePrefix+":Worker_Data/" + _responsePrefix+":Worker_ID");
		schemaAttributeMap.put("WORKER_DESCRIPTOR", _responsePrefix+":Worker_Reference/@"+ _responsePrefix+":Descriptor");
		schemaAttributeMap.put("USERID", _responsePrefix+":Worker_Data/" + _responsePrefix+":User_ID");
		// EMAIL_ADDRESS_WORK and EMAIL_ADDRESS share one XPath: the public primary email whose
		// usage type is WORK.
		schemaAttributeMap.put("EMAIL_ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		schemaAttributeMap.put("EMAIL_ADDRESS", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		schemaAttributeMap.put("EMAIL_ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/"+ _responsePrefix+":Email_Address");
		
		//Address Home and Work
		schemaAttributeMap.put("ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@"+ _responsePrefix+":Formatted_Address");
		// ADDRESS_WORK and ADDRESS share one XPath; unlike the email paths, the address usage
		// filter does not require Public='true'.
		schemaAttributeMap.put("ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@"+ _responsePrefix+":Formatted_Address");
		
		
		schemaAttributeMap.put("ADDRESS", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@"+ _responsePrefix+":Formatted_Address");
		
		// CITY takes the municipality of the public primary WORK address.
		schemaAttributeMap.put("CITY", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/"
				+ _responsePrefix+":Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='true']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Municipality");
		
		schemaAttributeMap.put("COST_CENTER_HIERARCHY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='COST_CENTER_HIERARCHY']]/" + _responsePrefix + ":Organization_Name");
		
		// The key contains a space; the union with "|" covers both the COST_CENTER and Cost_Center
		// spellings of the organisation type ID.
		schemaAttributeMap.put("Cost Center", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix+ ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Name | "
				+  _responsePrefix+":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix +":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Name");
		
		schemaAttributeMap.put("COST_CENTER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix+ ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Name | "
				+  _responsePrefix+":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix +":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix +":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Name");
		
		// TEAM and DIVISION match the organisation type by its Descriptor text rather than by an
		// ID.
		schemaAttributeMap.put("TEAM", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='TEAM']]/" + _responsePrefix + ":Organization_Name");
		
		schemaAttributeMap.put("DIVISION", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[@" + _responsePrefix + ":Descriptor='Sales Channel']]/" + _responsePrefix + ":Organization_Name");
		
		// Office Location 
		schemaAttributeMap.put("COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix + ":Contact_Data/" + _responsePrefix + ":Address_Data["+ _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data/" 
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID["
				+ "@"+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		// Business Site Location
		schemaAttributeMap.put("BUSINESS_SITE_LOCATION_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix 
				+ ":Business_Site_Summary_Data/" + _responsePrefix + ":Location_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Location_ID']");
		// Home Country
		schemaAttributeMap.put("HOME_COUNTRY", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix 
				+ ":Contact_Data/" + _responsePrefix + ":Address_Data["+ _responsePrefix + ":Usage_Data/" + _responsePrefix + ":Type_Data/" + _responsePrefix + ":Type_Reference/" + _responsePrefix 
				+ ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='ISO_3166-1_Alpha-3_Code']");
		
		// Employment Information
		schemaAttributeMap.put("DEPARTMENT", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='COST_CENTER']/" + _responsePrefix + ":Organization_Code | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='Cost_Center']/" + _responsePrefix + ":Organization_Code"
				+ ",'  ',"
				+  _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='COST_CENTER']/" + _responsePrefix + ":Organization_Name | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID[@"+ _responsePrefix + ":type='Organization_Type_ID'] ='Cost_Center']/" + _responsePrefix + ":Organization_Name)");
		// COMPANY_NAME is the organisation name whose type ID is COMPANY.
		schemaAttributeMap.put("COMPANY_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix 
				+ ":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference/" + _responsePrefix + ":ID [@" 
				+ _responsePrefix +":type='Organization_Type_ID']='COMPANY']/" + _responsePrefix + ":Organization_Name");
		// EMPLOYEE_TYPE reads the Descriptor of the worker type reference, while WORKER_TYPE
		// handling elsewhere uses IDs.
		schemaAttributeMap.put("EMPLOYEE_TYPE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" 
				+ _responsePrefix + ":Position_Data/"+ _responsePrefix +":Worker_Type_Reference/@"+ _responsePrefix +":Descriptor");
		schemaAttributeMap.put("TIME_TYPE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" 
				+ _responsePrefix + ":Position_Data/"+ _responsePrefix +":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix +":type='Position_Time_Type_ID']");
		schemaAttributeMap.put("HIREDATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Hire_Date");
		schemaAttributeMap.put("LAST_DAY_OF_WORK", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Termination_Last_Day_of_Work");
		// IS_ACTIVE, IS_TERMINATED and IS_RETIRED are the helper flags added in
		// setSchemaConfiguration; IS_EMPLOYEE_TERMINATED reads the same Terminated element under
		// its own key.
		schemaAttributeMap.put("IS_ACTIVE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Active");
		schemaAttributeMap.put("IS_TERMINATED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Terminated");
		
		schemaAttributeMap.put("IS_EMPLOYEE_TERMINATED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Terminated");
		schemaAttributeMap.put("IS_RETIRED", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Retired");
		// ON_LEAVE reads the On_Leave attribute of the first Leave_Status_Date only.
		schemaAttributeMap.put("ON_LEAVE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Leave_Status_Date[1]/@"
				+ _responsePrefix +":On_Leave");
		schemaAttributeMap.put("TERMINATION_DATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Status_Data/"+ _responsePrefix +":Termination_Date");
		schemaAttributeMap.put("CONTRACT_END_DATE", _responsePrefix + ":Worker_Data/" + _responsePrefix 
				+ ":Employment_Data/" + _responsePrefix +":Worker_Contract_Data/"+ _responsePrefix +":Contract_End_Date");
		schemaAttributeMap.put("FIRST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/"+ _responsePrefix +":Name_Data/"
				+ _responsePrefix+":Legal_Name_Data/"+ _responsePrefix +":Name_Detail_Data/"+ _responsePrefix+":First_Name");
		
		schemaAttributeMap.put("LAST_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix
				+":Personal_Data/"+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/"+ _responsePrefix
				+":Name_Detail_Data/"+ _responsePrefix+":Last_Name");
		
		schemaAttributeMap.put("LEGAL_MIDDLE_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/" + _responsePrefix +":Name_Detail_Data/" 
				+ _responsePrefix+":Middle_Name");
		
		schemaAttributeMap.put("MIDDLE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Legal_Name_Data/" + _responsePrefix +":Name_Detail_Data/" 
				+ _responsePrefix+":Middle_Name");
				
		// [last()] picks the final management chain entry, whose manager's Descriptor becomes
		// MANAGER.
		schemaAttributeMap.put("MANAGER", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
				+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
				+ _responsePrefix +":Manager_Reference/@"+ _responsePrefix+":Descriptor");	
		
		// Versions below 35 read the manager ID from Manager_Reference; version 35 and above, and
		// a missing version, read it from Manager/Worker_Reference; both accept Employee_ID or
		// Contingent_Worker_ID.
		if(version != null && version < 35)
		{
			// Manager ID read from Manager_Reference
			schemaAttributeMap.put("MANAGER_ID",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
					+ _responsePrefix +":Manager_Reference/"+ _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Employee_ID'] | " +
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
					+ _responsePrefix +":Manager_Reference/"+ _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Contingent_Worker_ID']");
		}
		
		else{
		// Manager ID read from Manager/Worker_Reference
		schemaAttributeMap.put("MANAGER_ID",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
				+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/" 
				+ _responsePrefix +":Manager/"+ _responsePrefix +":Worker_Reference/" + _responsePrefix + ":ID[@"
				+ _responsePrefix + ":type='Employee_ID'] | " +
					_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Management_Chain_Data/" 
					+ _responsePrefix+":Worker_Supervisory_Management_Chain_Data/"+ _responsePrefix+":Management_Chain_Data[last()]/"
					+ _responsePrefix +":Manager/"+ _responsePrefix +":Worker_Reference/" + _responsePrefix + ":ID[@"
					+ _responsePrefix + ":type='Contingent_Worker_ID']");
		
		}

		
		//WORKER_NAME
		schemaAttributeMap.put("WORKER_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix 
				+":Personal_Data/"+ _responsePrefix +":Name_Data/"+ _responsePrefix +":Preferred_Name_Data/"+ _responsePrefix+":Name_Detail_Data/" + "@" + _responsePrefix+":Formatted_Name");
		
		// Start - Pictures
		schemaAttributeMap.put("IMAGE", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/" + _responsePrefix+ ":Image");
		
		// IMAGE_NAME reads the photo file name next to the IMAGE content.
		schemaAttributeMap.put("IMAGE_NAME", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Photo_Data/"+ _responsePrefix +":Filename");
		
		// POSTAL_CODE comes from the WORK address without primary or public filters.
		schemaAttributeMap.put("POSTAL_CODE",_responsePrefix + ":Worker_Data/" + _responsePrefix +":Personal_Data/"+ _responsePrefix +":Contact_Data/" 
				+ _responsePrefix +":Address_Data["+ _responsePrefix +":Usage_Data/"+ _responsePrefix +":Type_Data/" + _responsePrefix+":Type_Reference/" + _responsePrefix 
				+ ":ID[@"+ _responsePrefix +":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix +":Postal_Code");
		
		// The union covers both phone format attributes, so whichever one the response carries is
		// returned.
		schemaAttributeMap.put("PHONE_HOME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		// The descriptor union returns the Descriptor attribute and the Phone_Device_Type_ID of
		// the primary home phone.
		schemaAttributeMap.put("PHONE_HOME_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		// Work counterpart of PHONE_HOME, filtered by WORK usage.
		schemaAttributeMap.put("PHONE_WORK",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		// Work counterpart of PHONE_HOME_DESCRIPTOR.
		schemaAttributeMap.put("PHONE_WORK_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		// Additional (non-primary) phones and emails
		schemaAttributeMap.put("ADDITIONAL_PHONE_HOME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		// Device descriptors of the non-primary home phones.
		schemaAttributeMap.put("ADDITIONAL_PHONE_HOME_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		// Non-primary work phones, under either format attribute.
		schemaAttributeMap.put("ADDITIONAL_PHONE_WORK",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Formatted_Phone"+" | "+
				_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/@" + _responsePrefix+":Workday_Traditional_Formatted_Phone"
				);
		
		// Device descriptors of the non-primary work phones.
		schemaAttributeMap.put("ADDITIONAL_PHONE_WORK_DESCRIPTOR",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix+":Phone_Device_Type_Reference/@" 
				+ _responsePrefix+":Descriptor"+" | "+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
				+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data["+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
				+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
				+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/" + _responsePrefix +":Phone_Device_Type_Reference/"
				+ _responsePrefix +":ID[@" + _responsePrefix+":type='Phone_Device_Type_ID']"
				);
		
		// Non-primary public WORK emails.
		schemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_WORK", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='false']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK']/"+ _responsePrefix+":Email_Address");
		// Non-primary public HOME emails.
		schemaAttributeMap.put("ADDITIONAL_EMAIL_ADDRESS_HOME", _responsePrefix+":Worker_Data/"+ _responsePrefix+":Personal_Data/"+ _responsePrefix+":Contact_Data/" 
				+ _responsePrefix+":Email_Address_Data["+ _responsePrefix+":Usage_Data[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data[@"+ _responsePrefix+":Primary='false']/" 
				+ _responsePrefix+":Type_Reference/"+ _responsePrefix+":ID[@"+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME']/"+ _responsePrefix+":Email_Address");

		//Termination Data, future Actions
		
		schemaAttributeMap.put("CHECK_LATEST_WORKER_RECORD", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Integration_Field_Override_Data["+ _responsePrefix + ":Field_Reference[" 
				+ _responsePrefix+":ID[@" + _responsePrefix +":type='Integration_Document_Field_Name']='LATEST_WORKER_RECORD']]");
		
		// ORGANIZATION_NAME matches the organisation whose type Descriptor is 'Business Unit'.
		schemaAttributeMap.put("ORGANIZATION_NAME",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/"
				                 + _responsePrefix+":Worker_Organization_Data/"+ _responsePrefix+":Organization_Data["
				                 + _responsePrefix +":Organization_Type_Reference[@" + _responsePrefix+":Descriptor ='Business Unit']]/"+_responsePrefix+":Organization_Name");
		
		// The union again covers both COST_CENTER and Cost_Center type IDs, returning the
		// organisation reference ID.
		schemaAttributeMap.put("COST_CENTER_REFERENCE_ID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='COST_CENTER']]/" + _responsePrefix + ":Organization_Reference_ID | " 
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Organization_Data/" + _responsePrefix
				+":Worker_Organization_Data/" + _responsePrefix + ":Organization_Data["+ _responsePrefix + ":Organization_Type_Reference[" + _responsePrefix + ":ID[@" 
				+ _responsePrefix+":type='Organization_Type_ID']='Cost_Center']]/" + _responsePrefix + ":Organization_Reference_ID");
		
		// PRIMARY_TERMINATION_REASON reads the reason Descriptor from the worker status data.
		schemaAttributeMap.put("PRIMARY_TERMINATION_REASON",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/"
                + _responsePrefix+":Worker_Status_Data/"+ _responsePrefix+":Primary_Termination_Reason_Reference/@"+ _responsePrefix+":Descriptor");

		
		// FUTURE_ACTION is only mapped when requested; it unions the business process type IDs of
		// five transaction log types and ends with a trailing space.
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_ACTION"))
		{
		// Each branch of the union selects the Business_Process_Type ID of one transaction log
		// type, such as 'Hire Employee' or 'Terminate Employee'.
		schemaAttributeMap.put("FUTURE_ACTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Hire Employee']/"+ _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']" +" | "
	   + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Contract Contingent Worker']/"
                + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Terminate Employee']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='Onboarding']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data/"+ _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type']='End Contingent Worker Contract']/"
                        + _responsePrefix +":ID" + "[@" + _responsePrefix +":type='Business_Process_Type']"
                        + " " //space
                        );
		}
		// FUTURE_DATE returns the Transaction_Effective_Moment of the same five transaction log
		// types.
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_DATE"))
		{
		schemaAttributeMap.put("FUTURE_DATE",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Effective_Moment" +" |"
	   + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                + "]='Contract Contingent Worker']]/"
                + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" +_responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
                        + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                        + "]='Terminate Employee']]/"
                        + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='Onboarding']]/"
	                    + _responsePrefix +":Transaction_Effective_Moment"
                        +" |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='End Contingent Worker Contract']]/"
                        + _responsePrefix +":Transaction_Effective_Moment"
                        + " " //space
                        
		);
		}
		// FUTURE_ACTION_DESCRIPTION is always in _attributes after setSchemaConfiguration adds it,
		// so this branch runs on every build from that method.
		if(!Util.isEmpty(_attributes) && _attributes.contains("FUTURE_ACTION_DESCRIPTION"))
		{
		// Returns the Transaction_Log_Description for the same five transaction types.
		schemaAttributeMap.put("FUTURE_ACTION_DESCRIPTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Log_Description" +" |"
                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                + "]='Terminate Employee']]/"
                + _responsePrefix +":Transaction_Log_Description"
                        + " |" +_responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
                        + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
                        + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
                        + "]='Onboarding']]/"
                        + _responsePrefix +":Transaction_Log_Description"
	                    + " |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
	                    + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='Contract Contingent Worker']]/"
	                    + _responsePrefix +":Transaction_Log_Description"
	                    + " |" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
	                    + _responsePrefix+":Transaction_Log_Entry/" + _responsePrefix+":Transaction_Log_Data["
	                    + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
	                    + "]='End Contingent Worker Contract']]/"
	                    + _responsePrefix +":Transaction_Log_Description"
		                + " " //space
		                
    );
		}
		//Add Schema Attributes for Rescind Action
				if(!Util.isEmpty(_attributes) && _attributes.contains("RESCINDED_DATE"))
				{
				// RESCINDED_DATE only looks at hire and contract transactions.
				schemaAttributeMap.put("RESCINDED_DATE",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
		                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
		                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Effective_Moment" +" |"
		                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
		                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
		                + "]='Contract Contingent Worker']]/"
		                + _responsePrefix +":Transaction_Effective_Moment"
		                        + " " //space
		                         
				);
				}
				//Adding schema attribute for Rescind description
				if(!Util.isEmpty(_attributes) && _attributes.contains("RESCINDED_DESCRIPTION"))
				{
				// RESCINDED_DESCRIPTION covers the same two transaction types as RESCINDED_DATE.
				schemaAttributeMap.put("RESCINDED_DESCRIPTION",_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data["+ _responsePrefix+":Transaction_Log_Type_Reference["
		                + _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'" 
		                + "]='Hire Employee']]/"+ _responsePrefix +":Transaction_Log_Description" +" |"
		                + _responsePrefix+":Worker_Data/" + _responsePrefix +":Transaction_Log_Entry_Data/"
		                + _responsePrefix+":Transaction_Log_Entry/"+ _responsePrefix+":Transaction_Log_Data[" 
		                + _responsePrefix+":Transaction_Log_Type_Reference["+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Business_Process_Type'"
		                + "]='Contract Contingent Worker']]/"
		                + _responsePrefix +":Transaction_Log_Description"
		                         + " " //space
		                         
				);
				}
				
				// Primary phone WID and device type joined by "^", terminated by "###"
				schemaAttributeMap.put("PRIMARY_PHONE_HOME_WID","concat(" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" + _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"^\","+
						_responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/" + _responsePrefix+":Contact_Data/" 
						+ _responsePrefix+":Phone_Data[(" + _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" 
						+ _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" + _responsePrefix +":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@ns1:type='Phone_Device_Type_ID'],\"###\")");
				
				// concat joins the primary work phone WID, "^", its device type ID and "###", for
				// example "<wid>^<device id>###"; the delete code later tests this text and trims
				// the device part before use.
				schemaAttributeMap.put("PRIMARY_PHONE_WORK_WID","concat(" + _responsePrefix+":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" + _responsePrefix +":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"^\","
						+ _responsePrefix + ":Worker_Data/" + _responsePrefix+":Personal_Data/" + _responsePrefix +":Contact_Data/"
						+ _responsePrefix +":Phone_Data[(" + _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" 
						+ _responsePrefix + ":ID[@" + _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@ns1:type='Phone_Device_Type_ID'],\"###\")");
				
				// The map entry selects only the WID, but createXSLTXmlFromMap replaces this key
				// with a per-phone loop producing "<wid>^<device id>###" for each additional
				// phone.
				schemaAttributeMap.put("ADDITIONAL_PHONE_HOME_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix +":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix 
						+":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix 
						+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix+":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@ns1:type='WID']" );
				
				// Same as ADDITIONAL_PHONE_HOME_WID for WORK phones; this map value is also
				// replaced by the dedicated loop in the stylesheet.
				schemaAttributeMap.put("ADDITIONAL_PHONE_WORK_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix +":Contact_Data/" + _responsePrefix +":Phone_Data[(" + _responsePrefix 
						+ ":Usage_Data[@" + _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" + _responsePrefix 
						+":Primary='false']/" + _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" + _responsePrefix + ":Phone_Reference/" 
						+ _responsePrefix + ":ID[@ns1:type='WID']");
				
				
				// Primary email WID terminated by "###"
				schemaAttributeMap.put("PRIMARY_EMAIL_HOME_WID","concat("+_responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix+":Contact_Data/" + _responsePrefix +":Email_Address_Data[("
						+ _responsePrefix+":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix+":Type_Data[@" + _responsePrefix +":Primary='true']/" + _responsePrefix 
						+":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"###\")");
				
				// Primary work email WID followed by "###".
				schemaAttributeMap.put("PRIMARY_EMAIL_WORK_WID","concat("+_responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix+":Contact_Data/" 
						+ _responsePrefix+":Email_Address_Data[("+ _responsePrefix+":Usage_Data[@" 
						+ _responsePrefix +":Public='true']/" + _responsePrefix +":Type_Data[@" 
						+ _responsePrefix+":Primary='true']/" + _responsePrefix +":Type_Reference/" 
						+ _responsePrefix +":ID[@" + _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID'],\"###\")");
				
			
						// Additional home email WIDs; the stylesheet builds these with
						// createXSLTForAdditionalEmailReferenceID instead.
						schemaAttributeMap.put("ADDITIONAL_EMAIL_HOME_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix 
						+ ":Personal_Data/" + _responsePrefix +":Contact_Data/" + _responsePrefix +":Email_Address_Data[(" 
						+ _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix+":Type_Data[@" + _responsePrefix +":Primary='false']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='HOME')]/" 
						+ _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@ns1:type='WID']" );
				
				// Additional work email WIDs, also produced by the dedicated loop in the
				// stylesheet.
				schemaAttributeMap.put("ADDITIONAL_EMAIL_WORK_WID", _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" 
						+ _responsePrefix +":Contact_Data/" + _responsePrefix +":Email_Address_Data[(" 
						+ _responsePrefix +":Usage_Data[@" + _responsePrefix +":Public='true']/" 
						+ _responsePrefix +":Type_Data[@" + _responsePrefix +":Primary='false']/" 
						+ _responsePrefix +":Type_Reference/" + _responsePrefix +":ID[@" 
						+ _responsePrefix+":type='Communication_Usage_Type_ID'] ='WORK')]/" + _responsePrefix + ":Email_Reference/" 
						+ _responsePrefix + ":ID[@ns1:type='WID']" );
				
			
				// The map holds every built-in key; only keys present in _attributes reach the
				// stylesheet.
				return schemaAttributeMap;
		
		
	}

    /**
     * Fills the given map with the schema attribute XPaths that read from Worker_Job_Data.
	 * 
	 * **/
	public void getModifiedSchemaAttributesMap(Map<String, String> defaultSchemaAttributeMap) {
			// CLASS joins position title, time type ID and worker type ID with two spaces; XPath
			// concat takes the first node of each set, so a worker with several positions yields
			// values from the first.
			defaultSchemaAttributeMap.put("CLASS", "concat("+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" + _responsePrefix+":Position_Data/"
				+ _responsePrefix+":Position_Title,'  ',"+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" + _responsePrefix+":Position_Data/"
				+ _responsePrefix+":Position_Time_Type_Reference/"+_responsePrefix+":ID[@"+_responsePrefix+":type='Position_Time_Type_ID'],'  ',"+_responsePrefix+":Worker_Data/"
				+ _responsePrefix+":Employment_Data/"+_responsePrefix+":Worker_Job_Data/"+_responsePrefix+":Position_Data/"+_responsePrefix+":Worker_Type_Reference/" + _responsePrefix+":ID[@"
				+ _responsePrefix+":type='Employee_Type_ID'])");

			// JOBCODE is the job profile ID of the position.
			defaultSchemaAttributeMap.put("JOBCODE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Job_Profile_Summary_Data/"+_responsePrefix+":Job_Profile_Reference/" + _responsePrefix+":ID[@" + _responsePrefix+":type='Job_Profile_ID']");

			// JOBTITLE is the position's business title.
			defaultSchemaAttributeMap.put("JOBTITLE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Business_Title");

			// LOCATION is the business site name.
			defaultSchemaAttributeMap.put("LOCATION", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
					+ _responsePrefix+":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Name");


			// FULLPARTTIME joins title and time type ID with two spaces, for example "Engineer
			// Full_time".
			defaultSchemaAttributeMap.put("FULLPARTTIME", "concat("+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+":Position_Data/"+_responsePrefix+":Position_Title,'  ',"+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/"
				+ _responsePrefix+":Position_Data/"+_responsePrefix+":Position_Time_Type_Reference/"+_responsePrefix+":ID[@" + _responsePrefix+":type='Position_Time_Type_ID'])");

			// ADDRESS_LINE_1 reads the site address line whose Type attribute is ADDRESS_LINE_1.
			defaultSchemaAttributeMap.put("ADDRESS_LINE_1", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+ ":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Address_Line_Data[@"+_responsePrefix+":Type = 'ADDRESS_LINE_1']");

			// STATE is the Country_Region_ID of the site address.
			defaultSchemaAttributeMap.put("STATE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Country_Region_Reference/" + _responsePrefix+":ID[@"
				+ _responsePrefix+":type='Country_Region_ID']");

			// COUNTRY_CODE uses the numeric ISO 3166-1 code of the site country.
			defaultSchemaAttributeMap.put("COUNTRY_CODE", ""+_responsePrefix+":Worker_Data/" + _responsePrefix+":Employment_Data/" + _responsePrefix+":Worker_Job_Data/" +
				_responsePrefix+ ":Position_Data/"+_responsePrefix+":Business_Site_Summary_Data/"+_responsePrefix+":Address_Data/"+_responsePrefix+":Country_Reference/" + _responsePrefix+":ID[@" + 
				_responsePrefix+":type='ISO_3166-1_Numeric-3_Code']");
	}

	 /**
     *
     * Fills the given map with the default schema attribute XPaths.
     *
     * @param defaultSchemaAttributeMap
     */
    public void getDefaultSchemaAttributesMap(Map<String, String> defaultSchemaAttributeMap) {
        // Same keys as getModifiedSchemaAttributesMap, with Position_Data read directly under
        // Employment_Data.
        defaultSchemaAttributeMap.put("CLASS",
                "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'],'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Worker_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Employee_Type_ID'])");

        // JOBCODE without the Worker_Job_Data level.
        defaultSchemaAttributeMap.put("JOBCODE",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Job_Profile_Summary_Data/" + _responsePrefix + ":Job_Profile_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Job_Profile_ID']");

        defaultSchemaAttributeMap.put("JOBTITLE",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Title");

        // LOCATION without the Worker_Job_Data level.
        defaultSchemaAttributeMap.put("LOCATION",
                "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Name");


        defaultSchemaAttributeMap.put("FULLPARTTIME", "concat(" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Title,'  '," + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Position_Time_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Position_Time_Type_ID'])");

        // ADDRESS_LINE_1 without the Worker_Job_Data level.
        defaultSchemaAttributeMap.put("ADDRESS_LINE_1", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Address_Line_Data[@" + _responsePrefix + ":Type = 'ADDRESS_LINE_1']");

        defaultSchemaAttributeMap.put("STATE", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Region_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Country_Region_ID']");

        // COUNTRY_CODE without the Worker_Job_Data level.
        defaultSchemaAttributeMap.put("COUNTRY_CODE", "" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Employment_Data/" + _responsePrefix + ":Position_Data/" + _responsePrefix + ":Business_Site_Summary_Data/" + _responsePrefix + ":Address_Data/" + _responsePrefix + ":Country_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='ISO_3166-1_Numeric-3_Code']");
    }
    
    /**
	 * This method creates XSLT from the given attribute map.
	 * @param attributeMap
	 * @return the XSLT text
	 * @throws ConnectorException
	 */
	private String createXSLTXmlFromMap(Map<String, String> attributeMap) throws ConnectorException {
		String start;
		String bridge;
		String end;
		String schemaAttr;
		try {
			// A configured responsePrefix replaces _responsePrefix here, and the stylesheet header
			// and every builder called afterwards use it.
			String prefix = config.getString("responsePrefix");
			if(Util.isNotNullOrEmpty(prefix)) {
				_responsePrefix = prefix;
				LOGGER.diag(()-> { return "Response prefix used " + _responsePrefix;});
			}

			// Header: declares XSLT 1.1, binds the prefix to urn:com.workday/bsvc, loops over each
			// Worker of a Get_Workers_Response and opens an object whose id is the Worker_ID.
			start = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"
					+ "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
					+ "<xsl:output method=\"xml\" />"
					+ "<xsl:template match=\"/\" xmlns:"+_responsePrefix+"=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
					+ "<results>" + "<xsl:for-each select=\"" + _responsePrefix+":Get_Workers_Response/"+ _responsePrefix+":Response_Data/"+ _responsePrefix+":Worker\">"
					+ "<object>" + "<xsl:attribute name=\"id\">"+ "<xsl:value-of select=\""+ _responsePrefix+":Worker_Data/"+ _responsePrefix+":Worker_ID\" />" + "</xsl:attribute>";
			// Footer closing the object, the loop, results, template and stylesheet opened by the
			// header.
			end = "</object>" + "</xsl:for-each>" + "</results>" + "</xsl:template>" + "</xsl:stylesheet>";
			bridge = "";

			// With an empty map the stylesheet still emits one object per worker carrying only its
			// id.
			if (!Util.isEmpty(attributeMap)) {

				for (Map.Entry<String, String> mapEntry : attributeMap.entrySet()) {
					schemaAttr = mapEntry.getKey();
					String value = mapEntry.getValue();

					// The map holds every built-in key, so only attributes present in _attributes
					// are emitted.
					if (_attributes.contains(schemaAttr)) {
						// Additional phone WIDs need one "<wid>^<device id>###" entry per phone,
						// so a dedicated for-each replaces the single XPath from the map.
						if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME_WID")) {
							String type = "Home".toUpperCase();
							//provides XSL txt for extended attribute.
							String phoneXsl = createXSLTForAdditionalPhoneReferenceID(type,schemaAttr);
							bridge = bridge + phoneXsl;

						}else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK_WID")) {
							String type = "Work".toUpperCase();
							//provides XSL txt for extended attribute.
							String phoneXsl = createXSLTForAdditionalPhoneReferenceID(type,schemaAttr);
							bridge = bridge + phoneXsl;

						} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_HOME_WID")) {
						// Additional email WIDs are emitted as one "<wid>###" entry per email.
						String type = "Home".toUpperCase();
						//provides XSL txt for extended attribute.
						String emailXsl = createXSLTForAdditionalEmailReferenceID(type,schemaAttr);
						bridge = bridge + emailXsl;

						}else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_WORK_WID")) {
							String type = "Work".toUpperCase();
							//provides XSL txt for extended attribute.
							String emailXsl = createXSLTForAdditionalEmailReferenceID(type,schemaAttr);
							bridge = bridge + emailXsl;

						}else if(WorkDayCommonHelperUtility.isMultiValueAttribute(schemaAttr,schema)) {

							// Multi-valued additional phones and emails get dedicated loops
							// producing "number^device id###" or "address###" entries; other
							// multi-valued attributes use the generic helper.
							if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
								String type = "Work".toUpperCase();
								//provides XSL txt for extended attribute.
								String phoneXsl = createXSLTForAdditionalPhone(type,schemaAttr);
								bridge = bridge + phoneXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
								String type = "Home".toUpperCase();
								//provides XSL txt for extended attribute.
								String phoneXsl = createXSLTForAdditionalPhone(type,schemaAttr);
								bridge = bridge + phoneXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
								String type = "Work".toUpperCase();
								//provides XSL txt for extended attribute.
								String emailXsl = createXSLTForAdditionalEmail(type,schemaAttr);
								bridge = bridge + emailXsl;

							} else if (schemaAttr.equalsIgnoreCase("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
								String type = "Home".toUpperCase();
								//provides XSL txt for extended attribute.
								String emailXsl = createXSLTForAdditionalEmail(type,schemaAttr);
								bridge = bridge + emailXsl;

							} else {
								// Generic multi-valued element built by the helper from the mapped
								// XPath.
								bridge = bridge 
										+ WorkDayCommonHelperUtility.createCentreElementForMultivalueXPath(value, schemaAttr);}

						} else{
							// Single-valued attributes use createCentreElement with the mapped
							// XPath.
							bridge = bridge 
									+ WorkDayCommonHelperUtility.createCentreElement(value, schemaAttr);}
					}
				}
			}

			// A configured XSLTStart or XSLTEnd replaces the whole generated header or footer,
			// while the attribute section in between is still generated.
			if (Util.isNotNullOrEmpty(config.getString("XSLTStart"))) {
				LOGGER.debug(()-> { return "XSLTStart attribute found in application config. replacing it in xslt";});
				start = config.getString("XSLTStart");
			}
			if (Util.isNotNullOrEmpty(config.getString("XSLTEnd"))) {
				LOGGER.debug(()-> { return "XSLTEnd attribute found in application config. replacing it in xslt";});
				end = config.getString("XSLTEnd");
			}

		} catch (Exception e) {
			LOGGER.error(()-> { return "Error occurred in createing XSLT from map :" + e;});
			// Any failure while building is logged and converted by exceptionBucketing.
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
		
		// The stylesheet is header, attribute elements and footer joined in that order.
		return start + bridge + end;
	}
    
    /**
	 * Forms the XSLT element for additional phones of the given usage type.
	 * @param type
	 * @param schemaAttr
	 * @return xpathBuilder
	 */
	private String createXSLTForAdditionalPhone(String type, String schemaAttr) {
		// Builds an attribute element that loops over the non-primary public phones of the given
		// usage and writes "number^device id###" for each, so two work phones give
		// "num1^id1###num2^id2###".
		String xpathBuilder = null;
		String formatedPhone = null;
		String version = config.getString("version");
		// Versions "30.1" and "24.1" take the number from Formatted_Phone; all others from
		// Workday_Traditional_Formatted_Phone.
		if(Util.isNotNullOrEmpty(version) && (version.equalsIgnoreCase("30.1") || version.equalsIgnoreCase("24.1"))) {
			/*
			 * These stub versions read the phone number from Formatted_Phone.
			 */
			formatedPhone = "Formatted_Phone";
		}
		else {
			formatedPhone = "Workday_Traditional_Formatted_Phone";
		}
		xpathBuilder = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + schemaAttr + "</xsl:attribute><xsl:for-each select=\""
				+ _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/"
				+ _responsePrefix + ":Contact_Data/"+ _responsePrefix + ":Phone_Data" + 
				"["+_responsePrefix+ ":Usage_Data"+ "[@"+ _responsePrefix+":Public='true']/"+ _responsePrefix+":Type_Data"+"[@"+ _responsePrefix+":Primary='false']/"+_responsePrefix+ ":Type_Reference" + "/"
				+ _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + type+ "']\">"+
				"<xsl:value-of select=\"" +"@"+_responsePrefix + ":"+ formatedPhone+"\"/>"+"^"+ 
				"<xsl:value-of select=\"concat("+_responsePrefix+":Phone_Device_Type_Reference/"+_responsePrefix+ ":ID[@" + _responsePrefix
				+":type='Phone_Device_Type_ID'],"+ "'"+"###"+"'" + ")\"/>"
				+ "</xsl:for-each></xsl:element>";  
		return xpathBuilder;		
	}


	// Like createXSLTForAdditionalPhone, but writes each phone's WID instead of its number, giving
	// "<wid>^<device id>###" per additional phone; the first parameter is the usage type, HOME or
	// WORK.
	private String createXSLTForAdditionalPhoneReferenceID(String phoneDeviceType, String fieldName) {
		String xsltString =
				"<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>" +
						"<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
						+ ":Phone_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
						+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">" +
						"<xsl:value-of select=\"" + _responsePrefix + ":Phone_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='WID']\"/>^" +
						"<xsl:value-of select=\"concat(" + _responsePrefix + ":Phone_Device_Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Phone_Device_Type_ID'],'" + "###" + "')\"/>" +
						"</xsl:for-each>" + "</xsl:element>";

		return xsltString;
	}

	// Writes "address###" for every non-primary public email of the given usage; the first
	// parameter is the usage type despite its name.
	private String createXSLTForAdditionalEmail(String phoneDeviceType, String fieldName) {
		String xsltString = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>"
				+ "<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">"
				+ "<xsl:value-of select=\"concat(" + _responsePrefix + ":Email_Address,'" + "###" + "')\"/>"
				+ "</xsl:for-each>" + "</xsl:element>";
		return xsltString;
	}

	// Writes "<wid>###" for every non-primary public email of the given usage.
	private String createXSLTForAdditionalEmailReferenceID(String phoneDeviceType, String fieldName) {
		String xsltString = "<xsl:element name=\"attribute\"><xsl:attribute name=\"name\">" + fieldName + "</xsl:attribute>"
				+ "<xsl:for-each select=\"" + _responsePrefix + ":Worker_Data/" + _responsePrefix + ":Personal_Data/" + _responsePrefix + ":Contact_Data/" + _responsePrefix
				+ ":Email_Address_Data[" + _responsePrefix + ":Usage_Data[@" + _responsePrefix + ":Public='true']/" + _responsePrefix + ":Type_Data[@" + _responsePrefix + ":Primary='false']/"
				+ _responsePrefix + ":Type_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='Communication_Usage_Type_ID'] ='" + phoneDeviceType + "']\">"
				+ "<xsl:value-of select=\"concat(" + _responsePrefix + ":Email_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='WID']"
						+ ",'" + "###" + "')\"/>"
				+ "</xsl:for-each>" + "</xsl:element>";

		return xsltString;
	}


	// Parses the results document produced by a stylesheet, where each object has an id and
	// attribute elements that hold either text or value children, into a map from object id to its
	// attribute map.
	public Map<String, Map<String, Object>> getReferenceIDsFromXMLResponse(final String formattedXmlResponse) throws Exception {
		final Map<String, Map<String, Object>> retVal = new HashMap<>();

		XMLInputFactory xmlif = null;
		XMLStreamReader xmlr = null;
		int eventType;
		Map<String, Object> object = null;
		// One buffer gathers text between tags; it is emptied at every end tag, so an element's
		// content is the text seen since the previous end tag, trimmed.
		final StringBuilder chars = new StringBuilder();
		String id = null;
		String property = null;
		String element = null;
		List<String> values = null;
		boolean widFound = false;

		// The factory comes from the helper, which owns its configuration.
		xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();

		try {
			// "results" is only the system id of the stream, used in parser messages.
			xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
			eventType = xmlr.getEventType();
			while (xmlr.hasNext()) {
				eventType = xmlr.next();

				switch (eventType) {
				case XMLStreamConstants.START_ELEMENT:
					element = xmlr.getLocalName();
					// Each object starts a new attribute map and takes its id from the id
					// attribute, which may be empty.
					if ("object".equals(element)) {
						object = new HashMap<>();
						id = xmlr.getAttributeValue("", "id");
					} else if ("attribute".equals(element)) {
						property = xmlr.getAttributeValue("", "name");
						// A new values list per attribute decides later whether the attribute is
						// single or multi-valued.
						values = new ArrayList<>();

						// Once any WORKER_WID attribute is seen, objects without an id are keyed
						// by WID as explained below.
						if (!widFound && "WORKER_WID".equals(property)) {
							widFound = true;
						}
					}
					break;
				case XMLStreamConstants.END_ELEMENT:
					element = xmlr.getLocalName();
					// Text collected since the last end tag, trimmed, for example "  Sales "
					// becomes "Sales".
					final String content = chars.toString().trim();
					chars.setLength(0);
					if ("attribute".equals(element)) {
						// Any value children make the attribute multi-valued; the list is stored
						// as is.
						if ((values.size() > 0) && Util.isNotNullOrEmpty(property)) { // multiValued
							object.put(property, values);
						} else { // single valued; log when nothing was found
							if (!Util.isNotNullOrEmpty(content)) {
								final String effId = id;
								final String effProperty = property;
								LOGGER.debug(()-> "For Worker Id [" + effId + "] unable to fetch Attribute [" + effProperty
										+ "] Please check provided XPATH or check whether worker [" + effId
										+ "] have permission to access [" + effProperty + "]");
							}
							// A named attribute without text is still stored, as an empty string.
							if (Util.isNotNullOrEmpty(property)) {
								object.put(property, content);
							}

						}
					} else if ("object".equals(element)) {
						// An object without an id is keyed by its WORKER_WID value (or "WORKER_WID"
						// when it has none) once any WORKER_WID attribute has been seen. widFound
						// is never reset, so this applies to every later id-less object in the
						// same response.
						if (Util.isNullOrEmpty(id) && widFound)
							{
								if(Util.isEmpty(object)) {
									object = new HashMap<>();
								}
								id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
							}
						// Empty objects are skipped; a later object with the same id replaces the
						// earlier one in the result.
						if (!Util.isEmpty(object)) {
							retVal.put(id, object);
						}
					} else if ("value".equals(element)) {
						// Each value element adds its text to the current attribute's list.
						values.add(content);
					}
					break;
				case XMLStreamConstants.CHARACTERS:
					// A parser may split text into several CHARACTERS events, so they are appended
					// rather than assigned.
					chars.append(xmlr.getText());
					break;
				default:
					break;
				}
			}
		} catch (final XMLStreamException e) {
			// Stream errors are logged and rethrown unchanged to the caller.
			LOGGER.error(() -> e);
			throw e;
		}

		return retVal;
	}


	// Single-account read: builds the read-mode stylesheet, fetches the worker, and reports a
	// missing worker through throwObjectNotFound.
	public Map<String, Object> read(final String nativeIdentifier) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		// The logging context is set before the read so the request and result logs carry the
		// native identity.
		LoggerUtil.setOperation(LoggerUtil.opGetObject);
		LoggerUtil.setNativeIdentity(nativeIdentifier);
		LoggerUtil.setObjectType("account"); //$NON-NLS-1$

		try {
			Map<String, Object> accPropMap = null;
			LOGGER.debug(() -> "Started indepenent individual aggregation with LATEST_WORKER_RECORD"); //$NON-NLS-1$
			// true selects read mode, which adds the primary contact and WID helpers that update
			// needs.
			accPropMap = independentGetObject(nativeIdentifier, true);

			// worker not found
			if (Util.isEmpty(accPropMap)) {
				// A second guard in case independentGetObject returned an empty map without
				// throwing.
				LOGGER.debug(()-> "No worker found for ID : " + nativeIdentifier); //$NON-NLS-1$
				WorkDayExceptionHandler.throwObjectNotFound(nativeIdentifier, super.objectType);// Will throw ObjectNotFoundException
			}

			return accPropMap;
		} catch (final Exception e) {
			LOGGER.error(() -> "Exception while get object for identity " + nativeIdentifier, e); //$NON-NLS-1$
			// Every exception, including the not-found case, goes through exceptionBucketing
			// before reaching the caller.
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		} finally {
			// The native identity is cleared in finally so it does not leak into later log lines.
			LoggerUtil.unsetNativeIdentity();
		}
	}

	// Rebuilds schema configuration and stylesheet for the requested mode, fetches one worker and
	// post-processes it; it also refreshes Primary_Contacts_Map and _workerTypeID, which update
	// relies on.
	public Map<String, Object> independentGetObject(final String nativeIdentifier, final boolean isOpRead)
			throws ConnectorException {

		// Rebuilding here means _attributes, _attributesMap and xsltRequest follow the mode of the
		// latest call.
		setSchemaConfiguration(isOpRead);
		// The handler applies the stylesheet to the Get_Workers response of this one worker.
		final WorkDayXMLGetObjectHandler getWorker = new WorkDayXMLGetObjectHandler(xsltRequest, config, config.getConfig(), this);
		final Map<String, Object> accPropMap = getWorker.getIndividualWorker(nativeIdentifier);

		// On success the primary contacts are captured before the worker map is formatted, so they
		// reflect the raw response values.
		if (!Util.isEmpty(accPropMap)) {

			// fetching values for primary contact information
			Primary_Contacts_Map = WorkDayCommonHelperUtility.fetchPrimaryContactAttributes(accPropMap, config);

			// worker attribute formatting
			WorkDayCommonHelperUtility.processWorkerObject(accPropMap, config, true);


			//employee type formatting
			WorkDayCommonHelperUtility.formatEmployeeType(accPropMap, config);

			// The worker type is kept in a field before its key is removed, because update needs
			// it as the reference type of every request.
			_workerTypeID =(String) accPropMap.get("WORKER_TYPE");

			// Helper keys used only during processing are removed so callers see schema attributes
			// only.
			accPropMap.remove("WORKER_TYPE");//removing privately maintained variable from map
			if( accPropMap.containsKey("IS_RESCIND")){
				accPropMap.remove("IS_RESCIND");
			}

			if( accPropMap.containsKey("IS_CORRECTED")){
				accPropMap.remove("IS_CORRECTED");
			}

			if( accPropMap.containsKey("FUTURE_ACTION_DESCRIPTION")){
				accPropMap.remove("FUTURE_ACTION_DESCRIPTION");
			}

			LOGGER.diag(() -> "Worker Map read method " + accPropMap);
		} else {
			LOGGER.error(()-> "No worker found for ID : " + nativeIdentifier); //$NON-NLS-1$
			WorkDayExceptionHandler.throwObjectNotFound(nativeIdentifier, super.objectType);// Will throw ObjectNotFoundException
		}

		// Custom identifier reference names are removed from the schema attribute name list;
		// iterating over a copy keeps the loop stable while removing.
		final List<String> schemaAttributeNames = schema.getAttributeNames();
		if (!schemaAttributeNames.isEmpty()) {
			for(final String schemaAttributeName:new ArrayList<>(schemaAttributeNames)){
				if(schemaAttributeName.toLowerCase().endsWith("__custid") == true){//$NON-NLS-1$
					final String attr = schemaAttributeName.substring(0,schemaAttributeName.length()-8);
					// For "BADGE__custid" this removes "Custom_Identifier_Reference_ID_BADGE".
					schemaAttributeNames.remove("Custom_Identifier_Reference_ID_"+attr); //$NON-NLS-1$
				}
			}
		}

		return accPropMap;
	}



	// Reads the account, loads phone device type IDs and applies the items by operation; a failure
	// is returned on the result instead of being thrown, with the user name and id prefixed to the
	// first message.
	public Result update(final String id, List<Item> items) throws ConnectorException, ObjectNotFoundException, UnsupportedOperationException {
		LoggerUtil.setOperation(LoggerUtil.opModify);
		LoggerUtil.setNativeIdentity(id);

		// A new Result defaults to whatever status the Result class gives it; it is set to Failed
		// only in the catch below.
		Result result = new Result();
		Map<String, Object> existAccMap = null;
		Date effectiveDatePrvPol = null;
		List<Item> updateItems = new ArrayList<Item>();
		Map<String, Object> addSetItemListMap = new HashMap<String, Object>();
		List<String> referenceIDList = new ArrayList<String>();

		referenceIDList.add("Phone_Device_Type_ID");
		// read must come first: it fills existingAccount, Primary_Contacts_Map, _workerTypeID and
		// _attributesMap, which every update step uses.
		existAccMap = read(id);
		// Phone device type IDs are needed to turn device names in phone strings into IDs; cached
		// IDs avoid a request.
		fetchReferenceIDsFromMS(referenceIDList);
		// autoComplete becomes both Auto_Complete and Run_Now on every business process sent
		// below.
		boolean autoComplete = config.getBoolean("autoComplete");

		if (existAccMap != null) {
			// WORKER_NAME is only used to label error messages.
			final String userName = (String) existAccMap.get("WORKER_NAME");
			LOGGER.debug(() -> "Worker type before updating " + _workerTypeID);
			// The item map is used only to read the optional effective date.
			Map<String, Object> provItemMap = eldevan.Util.getMapFromItemsList(items);

			try {
				// Items are grouped by operation; when neither group has items the update fails
				// with an empty-list message.
				addSetItemListMap = checkAddSetOperation(items);

				if (Util.isEmpty(addSetItemListMap)) {
					throw new ConnectorException(new Message("err_workday_empty_items_list_map").toString(), null, null);
				}

				if (provItemMap.containsKey("Effective_Date_For_Contact_Update")) {
					// The effective date item must hold a Date; any other type throws
					// ClassCastException, which is reported as a failed result.
					effectiveDatePrvPol = (Date) provItemMap.get("Effective_Date_For_Contact_Update");
				}

				// The groups come from a HashMap, so the Add and Set groups run in no fixed order,
				// each through the full updateWorkerData sequence.
				for (Map.Entry<String, Object> entry : addSetItemListMap.entrySet()) {
					updateItems = (List<Item>) entry.getValue();
					if (!Util.isEmpty(updateItems)) {
						updateWorkerData(id, updateItems, _workerTypeID, existAccMap, effectiveDatePrvPol, autoComplete);
					}
				}

			} catch (Exception e) {
				// The identity is cleared here as well, since the normal clear below is still
				// reached after the catch.
				LoggerUtil.unsetNativeIdentity();
				LOGGER.error(() -> "Error : " + e.getMessage());
				// exceptionBucketing fills the messages of this Failed result, whose first message
				// is then prefixed, for example "For user Jane(1001):<message>".
				result.setStatus(Result.Status.Failed);
				WorkDayExceptionHandler.exceptionBucketing(e, result);
				List<String> resultList = result.getMessages();
				String resultString = resultList.get(0);
				resultString = "For user " + userName + "(" + id + "):" + resultString;
				resultList.set(0, resultString);
				result.setMessages(resultList);
			}
		} else {
			// Reached when read returned null without throwing.
			WorkDayExceptionHandler.throwObjectNotFound(id, objectType);
		}

		LoggerUtil.unsetNativeIdentity();
		return result;
	}

	// Sorts items into "Add" and "Set" lists; contact attributes given as plain strings are
	// wrapped in single-element lists so later code can cast them to List.
	private Map<String, Object> checkAddSetOperation(List<Item> items) {
		List<Item> addOperationItemList = new ArrayList<Item>();
		List<Item> setOperationItemList = new ArrayList<Item>();
		Map<String, Object> addSetItemMap = new HashMap<String, Object>();

		if (!Util.isEmpty(items)) {
			for (Item singleItem : items) {
				if (singleItem != null) {
					Item.Operation operation = singleItem.getOperation();
					Object value = singleItem.getValue();
					String name = singleItem.getName();
					if (value != null) {
						// A contact attribute such as PHONE_WORK = "555 1234" becomes ["555 1234"]
						// on the item itself.
						if (WorkDayConstants.validUpdateAttr.contains(name) && value instanceof String) {
							List<Object> stringValueList = new ArrayList<Object>();
							stringValueList.add(value);
							singleItem.setValue(stringValueList);
						}

						// Only Add and Set items are kept; items with any other operation are
						// dropped here.
						if (operation.equals(Item.Operation.Add)) {
							addOperationItemList.add(singleItem);
						} else if (operation.equals(Item.Operation.Set)) {
							setOperationItemList.add(singleItem);
						}

					} else if (WorkDayConstants.validPhoneAttrList.contains(name)
							|| WorkDayConstants.validEmailAttrList.contains(name)
							|| name.toLowerCase().endsWith("__custid")) {
						// Null-valued phone, email and custom id items are passed on as Set so they get removed
						setOperationItemList.add(singleItem);
					} else {
						// Any other null-valued item is dropped with a warning and gets no result.
						LOGGER.warn(() -> new Message("err_workday_null_value_in_update_attr").toString() + " : " + name);
					}
				}
			}
		}

		// A key is present only when its list has items, so update's empty check sees both missing
		// as empty.
		if (!Util.isEmpty(addOperationItemList)) {
			addSetItemMap.put("Add", addOperationItemList);
		} else {
			LOGGER.warn(() -> new Message("err_workday_empty_add_list").toString());
		}

		if (!Util.isEmpty(setOperationItemList)) {
			addSetItemMap.put("Set", setOperationItemList);
		} else {
			LOGGER.warn(() -> new Message("err_workday_empty_set_list").toString());
		}
		return addSetItemMap;
	}

	// Runs the update steps for one group in a fixed order: phone deletes, email deletes, contact
	// changes, custom attributes, user ID, then custom IDs.
	public void updateWorkerData(final String id, final List<Item> items, final String workerType,
			final Map<String, Object> existingAccount, final Date effectiveDateForUpdate, final boolean autoComplete)
			throws ConnectorException, MalformedURLException {

		LOGGER.debug(() -> "Updating id (Worker)" + id);
		Map<String, List<Item>> segregatedItemMaps = new HashMap<String, List<Item>>();
		// segregateItemList fills the map only with the categories present among these items.
		segregateItemList(segregatedItemMaps, items);

		// Delete helpers record failures on their items and do not throw, so the later steps still
		// run.
		if (segregatedItemMaps.containsKey(WorkDayConstants.DELETE_PHONE_LIST)) {
			List<Item> deleteItemList = segregatedItemMaps.get(WorkDayConstants.DELETE_PHONE_LIST);
			deleteWorkerPhone(id, deleteItemList, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
		}
		if (segregatedItemMaps.containsKey(WorkDayConstants.DELETE_EMAIL_LIST)) {
			List<Item> deleteItemList = segregatedItemMaps.get(WorkDayConstants.DELETE_EMAIL_LIST);
			deleteWorkerEmail(id, deleteItemList, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
		}

		// updateWorkerPhoneAndEmail throws on failure, which ends this group and leaves the later
		// steps unsent.
		if (segregatedItemMaps.containsKey(WorkDayConstants.CONTACT_LIST)) {
			List<Item> contactItemList = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);
			updateWorkerPhoneAndEmail(id, contactItemList, workerType, existingAccount, effectiveDateForUpdate,
					autoComplete);
		}
		if (segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ATTR_LIST)) {
			List<Item> customAttrItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);
			// Custom attributes need REST; under Basic authentication without isRestConfigEnabled
			// each item is marked failed, while OAuth2 always proceeds.
			boolean restEnabled = getConfig().getBoolean("isRestConfigEnabled");

			if (authType.equals("Basic") && !restEnabled) {
				Exception e = new Exception(new Message("err_workday_rest_config_not_enabled").toString());
				setItemResult(customAttrItemList, e);
			} else {
				LOGGER.debug(() -> "REST config is enabled. Proceeding to update custom objects, if any.");

				updateCustomAttribute(customAttrItemList, existingAccount);
			}
		}

		// User ID items are kept under a literal key, not a WorkDayConstants name.
		if (segregatedItemMaps.containsKey("userIdAttrList")) {
			updateWorkerUserID(id, segregatedItemMaps.get("userIdAttrList"), workerType);
		}

		if (segregatedItemMaps.containsKey(WorkDayConstants.CUSTOM_ID_LIST)) {
			List<Item> customIdItemList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ID_LIST);
			// Custom IDs are sent as one Change_Other_IDs request.
			updateCustomId(id, customIdItemList, workerType, existingAccount, autoComplete);
		}
	}

	// Sorts the items into lists keyed by the kind of update they need
	private void segregateItemList(Map<String, List<Item>> segregatedItemMaps, List<Item> items) {
		// Assigns each item to at most one category; the order of the checks decides which one
		// wins.
		for (Iterator itemItr = items.iterator(); itemItr.hasNext();) {
			Item item = (Item) itemItr.next();
			String itemName = item.getName();
			Object value = item.getValue();

			// Contact attributes with a value go to the contact list; null-valued ones become
			// phone or email deletes depending on which valid list contains the name.
			if (WorkDayConstants.validUpdateAttr.contains(itemName)) {
				if (value != null) {
					List<Item> contactItems = segregatedItemMaps.get(WorkDayConstants.CONTACT_LIST);

					if (null == contactItems) {
						contactItems = new ArrayList();
						segregatedItemMaps.put(WorkDayConstants.CONTACT_LIST, contactItems);
					}

					contactItems.add(item);
				} else {
					// The same variable is reused for the email list below, so each category keeps
					// its own list in the map.
					List<Item> deleteItems = segregatedItemMaps.get(WorkDayConstants.DELETE_PHONE_LIST);
					if (WorkDayConstants.validPhoneAttrList.contains(itemName)) {
						if (null == deleteItems) {
							deleteItems = new ArrayList<Item>();
							segregatedItemMaps.put(WorkDayConstants.DELETE_PHONE_LIST, deleteItems);
						}
						deleteItems.add(item);
					}

					deleteItems = segregatedItemMaps.get(WorkDayConstants.DELETE_EMAIL_LIST);
					if (WorkDayConstants.validEmailAttrList.contains(itemName)) {
						if (null == deleteItems) {
							deleteItems = new ArrayList<Item>();
							segregatedItemMaps.put(WorkDayConstants.DELETE_EMAIL_LIST, deleteItems);
						}
						deleteItems.add(item);
					}
				}

			} else if (itemName.toLowerCase().endsWith("__c")) {
				List<Item> customAttrItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ATTR_LIST);

				if (null == customAttrItemsList) {
					customAttrItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ATTR_LIST, customAttrItemsList);
				}
				customAttrItemsList.add(item);
			} else if ("USERID".equals(itemName)) {
				List<Item> userIdAttrList = segregatedItemMaps.get("userIdAttrList");

				if (null == userIdAttrList) {
					userIdAttrList = new ArrayList<Item>();
					segregatedItemMaps.put("userIdAttrList", userIdAttrList);
				}

				userIdAttrList.add(item);
			} else if (itemName.toLowerCase().endsWith("__custid")) {
				List<Item> customIdItemsList = segregatedItemMaps.get(WorkDayConstants.CUSTOM_ID_LIST);

				if (null == customIdItemsList) {
					customIdItemsList = new ArrayList<Item>();
					segregatedItemMaps.put(WorkDayConstants.CUSTOM_ID_LIST, customIdItemsList);
				}
				customIdItemsList.add(item);
			} else if (itemName.equalsIgnoreCase("Effective_Date_For_Contact_Update")) {
				// The effective date item is consumed by update itself, so it is marked Committed
				// here without any request.
				item.setResult(new Result(Result.Status.Committed));
			} else {
				// Names outside every category get a Failed result with a message and are not
				// sent.
				final String msg = new Message("err_workday_invalid_schema_update_attr").toString() + " " + itemName;
				LOGGER.error(() -> msg);
				List<String> messages = new ArrayList<String>();
				messages.add(msg);

				Result result = new Result(Result.Status.Failed);
				result.setMessages(messages);
				item.setResult(result);
			}

		}
	}

	/**
	 * Sends the phone and email changes of one worker. Version v24.1 takes them in one Maintain
	 * Contact Information request; later versions in a Change Home and a Change Work Contact
	 * Information request. Items with only Add operations keep the worker's other contacts
	 * (add_only). A refused request is thrown, so that the update reports it.
	 */
	private void updateWorkerPhoneAndEmail(String id, List<Item> items, String workerType, Map<String, Object> existingAccount,
			Date effectiveDateForUpdate, boolean autoComplete) throws ConnectorException {
		try {
			final Map<String, Object> attrMap = eldevan.Util.getMapFromItemsList(items);
			LOGGER.debug(() -> "Contact attributes to update : " + attrMap.keySet());
			// add_only is true only when every contact item is an Add; one Set item makes it
			// false.
			final boolean add_only = items.stream().allMatch(item -> Item.Operation.Add.equals(item.getOperation()));
			// replace_All is fixed to false, so the builders below only set Replace_All when
			// additional contacts are given.
			final boolean replace_All = false;

			// Rewrites attrMap in place: validates phone strings against their device types, moves
			// non-primary phones into the ADDITIONAL_PHONE lists and stores the country code map
			// under COUNTRY_REF_CODE_.
			replaceDummyPhoneAttributes(attrMap, existingAccount, add_only);
			// Map values, such as the country code map, are left out of the per-attribute debug
			// lines.
			attrMap.keySet().stream().filter(n -> !(attrMap.get(n) instanceof Map))
					.forEach(n -> LOGGER.debug(() -> "Contact attribute " + n + " : " + attrMap.get(n)));

			// The helper returns the version with a leading "v", so this compares against "v24.1".
			if ("v24.1".equalsIgnoreCase(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config))) {
				final Maintain_Contact_Information_for_Person_Event_Request updateRequest = getUpdateEmailAndPhoneRequest(id, workerType,
						existingAccount, effectiveDateForUpdate, autoComplete, attrMap, add_only, replace_All);
				LOGGER.debug(() -> "Maintain contact information request : " + WorkDayFullAggregationRequest
						.getWorkdayRequest(Maintain_Contact_Information_for_Person_Event_Request.MY_QNAME, updateRequest));

				final Date startDate = new Date();
				LOGGER.info(() -> "Started maintain contact information request execution, time : " + startDate);
				// executeRequest sends the request through executeRestRequest; the operation and
				// action arguments are not used there.
				final String response = executeRequest(Maintain_Contact_Information_for_Person_Event_Request.MY_QNAME, updateRequest,
						"Change Contact Information", "maintain_Contact_Information",
						"urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Maintain_Contact_InformationInput");
				final Date endDate = new Date();
				// Duration in whole minutes; for example 90 seconds gives 1.
				final long diff = TimeUnit.MINUTES.convert(Math.abs(endDate.getTime() - startDate.getTime()), TimeUnit.MILLISECONDS);
				LOGGER.info(() -> "Ended maintain contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
				LOGGER.debug(() -> "maintain contact information Response : " + response);
			} else {
				// Later versions split the same changes into home and work parts; each part is
				// only sent when it carries data.
				final Map<String, Person_Phone_Information_DataType> changedContactPhone = changeContactPhone(attrMap, existingAccount, add_only, replace_All);
				final Map<String, Person_Email_Information_DataType> changedContactEmail = changeContactEmail(attrMap, add_only, replace_All);
				LOGGER.debug(() -> "Sending the home and the work contact changes separately");
				changeHomeContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
				changeWorkContactInfo(id, workerType, existingAccount, effectiveDateForUpdate, autoComplete, changedContactPhone, changedContactEmail);
			}
		} catch (Exception e) {
			LOGGER.error(() -> "Error while updating contact information : " + e.getMessage(), e);
			// The exception is first passed to checkingWorkdayNonThrowableException, then
			// converted and thrown to the caller.
			WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
			throw WorkDayExceptionHandler.exceptionBucketing(e);
		}
	}

	/**
	 * Deletes every home email when an item names a home email, and every work email when one
	 * names a work email: the additional ones first, then the primary one.
	 */
	private void deleteAllEmailRecord(String id, List<Item> items, String workerType, Map<String, Object> existingAccount,
			Date effectiveDateForUpdate, boolean autoComplete) throws Exception {
		// The name check ignores case, so "EMAIL_ADDRESS_HOME" and "ADDITIONAL_EMAIL_ADDRESS_HOME"
		// both select the home emails.
		if (items.stream().anyMatch(n -> n.getName().toLowerCase().contains("Home".toLowerCase()))) {
			// The WID lists hold the reference IDs read by read; they are unchecked casts of the
			// account values.
			List<String> refIdList = (List<String>) existingAccount.get("ADDITIONAL_EMAIL_HOME_WID");
			if (!Util.isEmpty(refIdList)) {
				LOGGER.debug(() -> "Deleting the additional home emails of " + workerType + " " + id);
				deleteHomeEmail(id, workerType, refIdList, existingAccount, effectiveDateForUpdate, autoComplete);
				// Clearing the account's list keeps a second group of the same update from naming
				// already deleted WIDs again.
				refIdList.clear();
			}
			refIdList = (List<String>) existingAccount.get("PRIMARY_EMAIL_HOME_WID");
			if (!Util.isEmpty(refIdList)) {
				LOGGER.debug(() -> "Deleting the primary home email of " + workerType + " " + id);
				deleteHomeEmail(id, workerType, refIdList, existingAccount, effectiveDateForUpdate, autoComplete);
				refIdList.clear();
			}
		}
		// Work emails are handled independently of the home emails, so items of both kinds delete
		// both.
		if (items.stream().anyMatch(n -> n.getName().toLowerCase().contains("Work".toLowerCase()))) {
			List<String> refIdList = (List<String>) existingAccount.get("ADDITIONAL_EMAIL_WORK_WID");
			if (!Util.isEmpty(refIdList)) {
				LOGGER.debug(() -> "Deleting the additional work emails of " + workerType + " " + id);
				deleteWorkEmail(id, workerType, refIdList, existingAccount, effectiveDateForUpdate, autoComplete);
				refIdList.clear();
			}
			refIdList = (List<String>) existingAccount.get("PRIMARY_EMAIL_WORK_WID");
			if (!Util.isEmpty(refIdList)) {
				LOGGER.debug(() -> "Deleting the primary work email of " + workerType + " " + id);
				deleteWorkEmail(id, workerType, refIdList, existingAccount, effectiveDateForUpdate, autoComplete);
				refIdList.clear();
			}
		}
	}

	/**
	 * Deletes the email records named by the given items: all of them with "deleteAllEmailRecord",
	 * else the primary and the additional emails the items name. Failures are recorded on the
	 * items instead of being thrown.
	 */
	private void deleteWorkerEmail(String id, List<Item> items, String workerType, Map<String, Object> existingAccount,
			Date effectiveDateForUpdate, boolean autoComplete) {
		try {
			LOGGER.debug(() -> "Deleting worker email records");
			// The helper returns the API version with a leading "v"; deletes are refused for v24.1
			// and the error is recorded on the items.
			String deleteNotSupported = WorkDayCommonHelperUtility.getWorkdayAPIVersion(config);
			if (deleteNotSupported.equalsIgnoreCase("v24.1")) {
				throw new ConnectorException(new Message("err_workday_delete_not_supported").toString(), null, null);
			}
			// deleteAllEmailRecord deletes every email of the named kinds; otherwise only the
			// primary and additional emails the items name are deleted.
			if (config.getBoolean("deleteAllEmailRecord")) {
				deleteAllEmailRecord(id, items, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
			} else {
				deletePrimaryEmail(id, items, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
				deleteAdditionalEmail(id, items, workerType, existingAccount, effectiveDateForUpdate, autoComplete);
			}
		} catch (Exception e) {
			WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
			// The failure is written to the result of every item in the list.
			setItemResult(items, e);
		}
	}

    /**
     * Deletes the home and work phone records named by the given items.
     * Failures are recorded on the items instead of being thrown.
     */
    private void deleteWorkerPhone(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) {

        try {
            String deleteNotSupported = WorkDayCommonHelperUtility.getWorkdayAPIVersion(config);
            if (deleteNotSupported.equalsIgnoreCase("v24.1")) {
                throw new ConnectorException(
                        new Message("err_workday_delete_not_supported").toString(), null, null);
            }

            // deleteAllPhoneRecord removes every phone of the named kinds; otherwise each item is
            // handled on its own.
            if (config.getBoolean("deleteAllPhoneRecord")) {
                deleteAllPhoneRecord(id, items, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            } else {
                for (Item item : items) {
                    String usageType = "";
                    String itemName = item.getName();
                    // The name is split on underscores and only a two-part name yields a type, so
                    // "HOME_MOBILE" gives "MOBILE" while "ADDITIONAL_PHONE_WORK" gives an empty
                    // string.
                    String[] components = itemName.split("\\_");
                    List<String> elements = new ArrayList<>(Arrays.asList(components));
                    if (elements.size() == 2) {
                        usageType = elements.get(1);

                    }
                    // Both handlers are called for every item; each acts only when the name
                    // contains its own location.
                    processHomePhoneItem(id, item, workerType, existingAccount, effectiveDateForUpdate,
                            autoComplete, usageType);
                    processWorkPhoneItem(id, item, workerType, existingAccount, effectiveDateForUpdate,
                            autoComplete, usageType);
                }

            }
        } catch (Exception e) {
            WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
            setItemResult(items, e);
        }
    }

    // Deletes the primary or an additional work phone for one item, choosing by whether the
    // primary WID text contains the type taken from the item name.
    private void processWorkPhoneItem(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType) {

        // The phone type taken from the item name decides whether the
        // primary or the additional work phone is deleted.
        if (item.getName().toLowerCase().contains("Work".toLowerCase())) {
            // The first primary work WID entry has the form "<wid>^<device id>###"; this read
            // expects PRIMARY_PHONE_WORK_WID to be present in the account.
            String defaultAttr = ((List<String>) existingAccount
                    .get("PRIMARY_PHONE_WORK_WID")).get(0);
            if (null == usageType) {
                usageType = "";
            }
            // An empty usageType is contained in every string, so when the primary entry exists an
            // item without a two-part name takes the primary branch.
            if (null != defaultAttr && defaultAttr.toLowerCase().contains(usageType.toLowerCase())) {
                List<String> refIdList = (List<String>) existingAccount
                        .get("PRIMARY_PHONE_WORK_WID");
                deletePrimaryPhoneData(id, item, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete, refIdList, "Work");
            } else {
                List<String> refIdList = (List<String>) existingAccount
                        .get("ADDITIONAL_PHONE_WORK_WID");
                // Otherwise the additional work phones are searched for the single one matching
                // the type.
                deleteAdditionslPhoneData(id, item, workerType, existingAccount,
                        effectiveDateForUpdate, autoComplete, usageType, refIdList,
                        "Work");
            }
        }
    }

    // Home counterpart of processWorkPhoneItem, reading the home WID lists.
    private void processHomePhoneItem(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType) {

        // The phone type taken from the item name decides whether the
        // primary or the additional home phone is deleted.
        if (item.getName().toLowerCase().contains("Home".toLowerCase())) {
            // Expects PRIMARY_PHONE_HOME_WID in the account, with entries like "<wid>^<device
            // id>###".
            String defaultAttr = ((List<String>) existingAccount
                    .get("PRIMARY_PHONE_HOME_WID")).get(0);
            if (null == usageType) {
                usageType = "";
            }
            // Same choice as for work phones: an empty type selects the primary phone when its
            // entry exists.
            if (null != defaultAttr && defaultAttr.toLowerCase().contains(usageType.toLowerCase())) {
                List<String> refIdList = (List<String>) existingAccount
                        .get("PRIMARY_PHONE_HOME_WID");
                deletePrimaryPhoneData(id, item, workerType, existingAccount, effectiveDateForUpdate,
                        autoComplete, refIdList, "Home");
            } else {
                List<String> refIdList = (List<String>) existingAccount
                        .get("ADDITIONAL_PHONE_HOME_WID");
                deleteAdditionslPhoneData(id, item, workerType, existingAccount,
                        effectiveDateForUpdate, autoComplete, usageType, refIdList,
                        "Home");

            }
        }
    }

    /**
     * Deletes the primary work or home phone; a failure is set as the item's result.
     */
    private void deletePrimaryPhoneData(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            List<String> refIdList, String usageType) {

        // The trim helper removes the device type part so only WIDs go into the request; the list
        // it returns is the one used and cleared below.
        refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(refIdList);

        try {
            // The usage argument picks which contact request is sent.
            if (usageType.equalsIgnoreCase("Work")) {
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            }
            if (usageType.equalsIgnoreCase("Home")) {
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
            }
        } catch (Exception e) {
            LOGGER.error(() -> "Error while deleting primary phone data.", e);
            // A delete failure becomes a Failed result on this item only.
            Result exceptionResult = new Result(Result.Status.Failed);
            WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
            item.setResult(exceptionResult);
        }

        // The list is cleared after the attempt, whether or not the delete succeeded.
        refIdList.clear(); /*
        * clear list of primary Phone-
        * Work/Home reference id
        */
    }

    /**
     * Deletes the additional work or home phone of the given phone type; more than
     * one matching reference id is an error. A delete failure is set as the item's result.
     */
    private void deleteAdditionslPhoneData(String id, Item item, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete,
            String usageType, List<String> refIdList, String additionalUsageType) {

        // Counts additional phones whose entry contains the type; a second match throws before any
        // request is sent, and deleteWorkerPhone then records it on every item in its list.
        int matchCount = 0;
        List<String> refreshedRefIdList = new ArrayList<>();
        for (String refId : refIdList) {
            if (refId.toLowerCase().contains(usageType.toLowerCase())) {
                matchCount += 1;
                if (matchCount > 1) {
                    throw new ConnectorException(
                            new Message("err_workday_multiple_phone_type_in_additional_error", usageType)
                                    .toString(), null, null);
                }
                refreshedRefIdList.add(refId);
            }

        }


        // Only the matching entry is trimmed to its WID and sent.
        refreshedRefIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(refreshedRefIdList);

        try {
            if (additionalUsageType.equalsIgnoreCase("Work")) {
                deleteWorkPhone(id, workerType, refreshedRefIdList, existingAccount,
                        effectiveDateForUpdate, autoComplete);
            }

            if (additionalUsageType.equalsIgnoreCase("Home")) {
                deleteHomePhone(id, workerType, refreshedRefIdList, existingAccount,
                        effectiveDateForUpdate, autoComplete);

            }
        } catch (Exception e) {
            LOGGER.error(() -> "Error while deleting additional phone data.", e);
            Result exceptionResult = new Result(Result.Status.Failed);
            WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
            item.setResult(exceptionResult);
        }

        // Clears the account's full additional list, not only the matched entry.
        refIdList.clear(); /* clear list of additional Phone- Work/Home reference id */
    }

    private void deleteAllPhoneRecord(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete)
            throws Exception {
        // Any item naming a home phone deletes every home phone: additional ones first, then the
        // primary one.
        if (items.stream().anyMatch(x -> x.getName().toLowerCase()
                .contains("Home".toLowerCase()))) {
            // The trim helper strips the device part so the list holds plain WIDs.
            List<String> refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                    (List<String>) existingAccount.get("ADDITIONAL_PHONE_HOME_WID"));
            if (!Util.isEmpty(refIdList)) {
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }
            // The primary list is sent whenever the account has the key, even when the list is
            // empty.
            if (null != existingAccount.get("PRIMARY_PHONE_HOME_WID")) {
                refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                        (List<String>) existingAccount.get("PRIMARY_PHONE_HOME_WID"));
                deleteHomePhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }

        }

        // Work phones follow the same order as home phones.
        if (items.stream().anyMatch(x -> x.getName().toLowerCase()
                .contains("Work".toLowerCase()))) {
            List<String> refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                    (List<String>) existingAccount.get("ADDITIONAL_PHONE_WORK_WID"));
            if (!Util.isEmpty(refIdList)) {
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }

            if (null != existingAccount.get("PRIMARY_PHONE_WORK_WID")) {
                refIdList = WorkDayCommonHelperUtility.trimPhoneTypeFromReferenceId(
                        (List<String>) existingAccount.get("PRIMARY_PHONE_WORK_WID"));
                deleteWorkPhone(id, workerType, refIdList, existingAccount, effectiveDateForUpdate,
                        autoComplete);
                refIdList.clear();
            }
        }
    }

    private void deleteAdditionalEmail(String id, List<Item> items, String workerType,
            Map<String, Object> existingAccount, Date effectiveDateForUpdate, boolean autoComplete) {

        // Each item is handled in its own try, so one failure does not stop the others.
        for (Item item : items) {
            try {
                String emailNameLowercase = item.getName().toLowerCase();
                // Only names containing "additional" are processed; primary emails are left to
                // deletePrimaryEmail.
                if (emailNameLowercase.contains("additional")) {

                    if (emailNameLowercase.contains("Home".toLowerCase())) {
                        List<String> refIdList = (List<String>) existingAccount
                                .get("ADDITIONAL_EMAIL_HOME_WID");
                        // With more than one additional email of that kind the item cannot say
                        // which to delete, so it fails with an error.
                        if (refIdList.size() > 1) {
                            throw new ConnectorException(new Message(
                                    "err_workday_multiple_email_in_additional_error").toString(), null, null);
                        }
                        deleteHomeEmail(id, workerType, refIdList, existingAccount,
                                effectiveDateForUpdate, autoComplete);
                        // The account list is cleared so a later group does not name the same WID
                        // again.
                        refIdList.clear();
                    }

                    if (emailNameLowercase.contains("Work".toLowerCase())) {
                        List<String> refIdList = (List<String>) existingAccount
                                .get("ADDITIONAL_EMAIL_WORK_WID");
                        if (refIdList.size() > 1) {
                            throw new ConnectorException(new Message(
                                    "err_workday_multiple_email_in_additional_error").toString(), null, null);
                        }
                        deleteWorkEmail(id, workerType, refIdList, existingAccount,
                                effectiveDateForUpdate, autoComplete);
                        refIdList.clear();
                    }

                }
            } catch (Exception e) {
                LOGGER.error(() -> "Error while deleting additional email data.", e);
                Result exceptionResult = new Result(Result.Status.Failed);
                WorkDayExceptionHandler.exceptionBucketing(e, exceptionResult);
                item.setResult(exceptionResult);
            }
        }
    }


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
		// Each item is tried separately; the failure of one becomes its own Failed result.
		for (Item item : emailDetails) {
			try {
				// Only the exact names EMAIL_ADDRESS_HOME and EMAIL_ADDRESS_WORK delete a primary
				// email; EMAIL_ADDRESS is skipped.
				if(item.getName().equalsIgnoreCase("EMAIL_ADDRESS_HOME") || item.getName().equalsIgnoreCase("EMAIL_ADDRESS_WORK")) {
					//home type
					if(item.getName().toLowerCase().contains("Home".toLowerCase())){
						// Every primary home email WID is sent, then the account's list is
						// cleared.
						List<String> primaryEmailRefIds= (List<String>)existingAccount.get("PRIMARY_EMAIL_HOME_WID");
						deleteHomeEmail(id, workerType, primaryEmailRefIds, existingAccount, effectiveDateForUpdate, autoComplete);
						primaryEmailRefIds.clear();
					}
					// work type
					if(item.getName().toLowerCase().contains("Work".toLowerCase())){
						List<String> primaryEmailRefIds= (List<String>)existingAccount.get("PRIMARY_EMAIL_WORK_WID");
						deleteWorkEmail(id, workerType, primaryEmailRefIds, existingAccount, effectiveDateForUpdate, autoComplete);
						primaryEmailRefIds.clear();
					}
				}
			}catch (Exception e) {
				LOGGER.error(() -> "Error while deleting primary email data",e);
				Result result = new Result(Result.Status.Failed);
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
		// Builds a Change Work Contact Information request that marks each given email WID for
		// deletion and sends it.
		Change_Work_Contact_Information_Request contactInfoReq = new Change_Work_Contact_Information_Request();
		Change_Work_Contact_Information_RequestType contactInfoReqType= new Change_Work_Contact_Information_RequestType();
		Change_Work_Contact_Information_Business_Process_DataType contactInfoBProcessType = new Change_Work_Contact_Information_Business_Process_DataType();
		Person_Contact_Information_DataType personContactInfoData= new Person_Contact_Information_DataType();
		Person_Email_Information_DataType emailInfoData = new Person_Email_Information_DataType();

		LOGGER.debug(()->"Delete Work Contact Information for id Worker"+id);
		LOGGER.debug(()->"Reference Id's of contact data to be deleted : "+refIdList);
		// autoComplete drives both Auto_Complete and Run_Now of the business process.
		contactInfoReqType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
		contactInfoReqType.setChange_Work_Contact_Information_Data(contactInfoBProcessType);
		//Person Reference
		contactInfoBProcessType.setPerson_Reference(setPersonRefForContactInfoUpdate(id,workerType));
		// Uses the caller's effective date, or today or the future hire date when none was given.
		contactInfoBProcessType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount,effectiveDateForUpdate));
		contactInfoBProcessType.setPerson_Contact_Information_Data(personContactInfoData);
		personContactInfoData.setPerson_Email_Information_Data(emailInfoData);
		// Replace_All false keeps the worker's other emails; only the referenced ones are deleted.
		emailInfoData.setReplace_All(false);
		// Each WID becomes one email entry with Delete=true and a reference of type "WID"; an
		// empty list sends a request with no entries.
		for (String refId:refIdList){
			Email_ReferenceReferenceEnumeration emailRefType = new Email_ReferenceReferenceEnumeration();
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
		contactInfoReq.setChange_Work_Contact_Information_Request(contactInfoReqType);
		LOGGER.debug(() -> "Change work contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(Change_Work_Contact_Information_Request.MY_QNAME, contactInfoReq));

		Date startDate = new Date();
		LOGGER.info(() -> "Started delete work contact information request execution, time : " + startDate);
		// Sent through executeRestRequest as an update; the operation and action strings are not
		// used by executeRequest.
		String response=executeRequest(Change_Work_Contact_Information_Request.MY_QNAME,contactInfoReq,"Delete Work Email" , "get_Change_Work_Contact_Information", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Work_Contact_InformationInput");

		final String logResp = response;
		Date endDate = new Date();
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		// The logged duration is in whole minutes.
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
		// Home counterpart of deleteWorkEmail, built on a Change Home Contact Information request.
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
		// Replace_All false keeps the worker's other home emails.
		emailInfoData.setReplace_All(false);
		// One Delete=true entry per WID, referenced by type "WID".
		for (String refId:refIdList){
			Email_ReferenceReferenceEnumeration emailRefType = new Email_ReferenceReferenceEnumeration();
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
		LOGGER.debug(() -> "Change home contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(Change_Home_Contact_Information_Request.MY_QNAME, contactInfoReq));

		Date startDate = new Date();
		LOGGER.info(() -> "Started delete home contact information request execution, time : " + startDate);
		// The response is only logged.
		String response=executeRequest(Change_Home_Contact_Information_Request.MY_QNAME,contactInfoReq,"Delete Home Email" , "get_Change_Home_Contact_Information", "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

		final String logResp = response;
		Date endDate = new Date();
		long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
		long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
		LOGGER.info(() -> "Ended delete home contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
		LOGGER.debug(() -> "delete home contact information Response : " + logResp);

	}




    // Builds a Change Home Contact Information request that marks each given phone WID for
    // deletion and sends it.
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

        // Business process parameters use the same flag for Auto_Complete and Run_Now.
        change_Home_Contact_Information_RequestType
                .setBusiness_Process_Parameters(getBusinessProcessParametersType(
                                            autoComplete));
        change_Home_Contact_Information_RequestType
                .setChange_Home_Contact_Information_Data(
                        change_Home_Contact_Information_Business_Process_DataType);

        change_Home_Contact_Information_Business_Process_DataType
                .setPerson_Reference(
                        setPersonRefForContactInfoUpdate(id, workerType));
        // Effective date chosen as in the other contact requests.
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
        // Each WID becomes a phone entry with Delete=true and a reference of type "WID";
        // Replace_All false keeps the other phones.
        for (String refId : refIdList)
        {

            Phone_ReferenceReferenceEnumeration prre = new Phone_ReferenceReferenceEnumeration();
            prre.setPhone_ReferenceReferenceEnumeration("WID");

            Person_Phone_DataType person_Phone_DataType = new Person_Phone_DataType();
            Phone_ReferenceObjectType phone_ReferenceObjectType = new Phone_ReferenceObjectType();

            Phone_ReferenceObjectIDType[] phone_ReferenceObjectIDType_Array = new Phone_ReferenceObjectIDType[1];
            Phone_ReferenceObjectIDType phone_ReferenceObjectIDType = new Phone_ReferenceObjectIDType();

            person_Phone_DataType.setDelete(true);
            person_Phone_DataType.setPhone_Reference(phone_ReferenceObjectType);
            phone_ReferenceObjectType
                    .setID(phone_ReferenceObjectIDType_Array);
            phone_ReferenceObjectIDType_Array[0] = phone_ReferenceObjectIDType;
            phone_ReferenceObjectIDType.setString(refId);
            phone_ReferenceObjectIDType.setType(prre);

            person_Phone_Information_DataType
                    .addPhone_Information_Data(person_Phone_DataType);
        }

        change_Home_Contact_Information_Request
                .setChange_Home_Contact_Information_Request(
                        change_Home_Contact_Information_RequestType);

        // log the request
        LOGGER.debug(() -> "Change home contact information request :"
                + WorkDayFullAggregationRequest.getWorkdayRequest(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        change_Home_Contact_Information_Request));

        final Date startDate = new Date();
        LOGGER.info(() -> "Started delete home contact information request execution, time : " + startDate);

        // The response is only logged; failures surface as exceptions from executeRestRequest.
        String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME,
                    change_Home_Contact_Information_Request,
                    "Delete Home Phone",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

        final String logResp = response;
        final Date endDate = new Date();
        final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
        final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);

        LOGGER.info(
                () -> "Ended delete home contact information request execution, time : " + endDate
                        + " , Total Time taken : " + diff);

        LOGGER.debug(() -> "delete home contact information Response : " + logResp);
    }

    // Work counterpart of deleteHomePhone, built on a Change Work Contact Information request.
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

        // The person reference uses the worker type as its ID type, for example "Employee_ID".
        change_Work_Contact_Information_Business_Process_DataType
                .setPerson_Reference(
                        setPersonRefForContactInfoUpdate(id, workerType));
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
        // Each WID becomes a phone entry with Delete=true; the worker's other work phones are
        // kept.
        for (String refId : refIdList)
        {

            Phone_ReferenceReferenceEnumeration prre = new Phone_ReferenceReferenceEnumeration();
            prre.setPhone_ReferenceReferenceEnumeration("WID");

            Person_Phone_DataType person_Phone_DataType = new Person_Phone_DataType();
            Phone_ReferenceObjectType phone_ReferenceObjectType = new Phone_ReferenceObjectType();

            Phone_ReferenceObjectIDType[] phone_ReferenceObjectIDType_Array = new Phone_ReferenceObjectIDType[1];
            Phone_ReferenceObjectIDType phone_ReferenceObjectIDType = new Phone_ReferenceObjectIDType();

            person_Phone_DataType.setDelete(true);
            person_Phone_DataType.setPhone_Reference(phone_ReferenceObjectType);
            phone_ReferenceObjectType
                    .setID(phone_ReferenceObjectIDType_Array);
            phone_ReferenceObjectIDType_Array[0] = phone_ReferenceObjectIDType;
            phone_ReferenceObjectIDType.setString(refId);
            phone_ReferenceObjectIDType.setType(prre);

            person_Phone_Information_DataType
                    .addPhone_Information_Data(person_Phone_DataType);
        }

        change_Work_Contact_Information_Request
                .setChange_Work_Contact_Information_Request(
                        change_Work_Contact_Information_RequestType);

        // log the request
        LOGGER.debug(() -> "Change work contact information request :"
                + WorkDayFullAggregationRequest.getWorkdayRequest(
                        Change_Work_Contact_Information_Request.MY_QNAME,
                        change_Work_Contact_Information_Request));

        final Date startDate = new Date();
        LOGGER.info(() -> "Started delete work contact information request execution, time : " + startDate);

        // The operation and action strings are passed along but executeRequest does not use them.
        String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME,
                    change_Work_Contact_Information_Request,
                    "Delete Work Phone",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

        final String logResp = response;
        final Date endDate = new Date();
        final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
        final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);

        LOGGER.info(
                () -> "Ended delete work contact information request execution, time : " + endDate
                        + " , Total Time taken : " + diff);

        LOGGER.debug(() -> "delete work contact information Response : " + logResp);
    }

    // Builds the single Maintain Contact Information request used by API v24.1, holding phones and
    // emails of both usages for one worker.
    public Maintain_Contact_Information_for_Person_Event_Request getUpdateEmailAndPhoneRequest(final String id, final String workerType, final Map<String, Object> existingAccount,
                                                                                                Date effectiveDateForUpdate,
                                                                                                final boolean autoComplete, final Map<String, Object> attrMap, final boolean add_only, final boolean replace_All) {

        LOGGER.debug(() -> "Maintain_Contact_Information for id Worker" + id);

        final Maintain_Contact_Information_for_Person_Event_Request maintain_contact_information_for_person_event_request = new Maintain_Contact_Information_for_Person_Event_Request();

        final Maintain_Contact_Information_for_Person_Event_RequestType maintain_contact_information_for_person_event_request_type =
                new Maintain_Contact_Information_for_Person_Event_RequestType();

        final Contact_Information_for_Person_Event_DataType contact_information_for_person_event_dataType = new Contact_Information_for_Person_Event_DataType();

        maintain_contact_information_for_person_event_request_type.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));

        //Worker id of the person whose contact information is being changed
        final WorkerObjectType workerObjectType = new WorkerObjectType();
        final WorkerObjectIDType workerObjectIDType = new WorkerObjectIDType();
        final WorkerReferenceEnumeration workerReferenceEnumeration = new WorkerReferenceEnumeration();
        // The worker reference ID type is the worker type from read, for example "Employee_ID".
        workerReferenceEnumeration.setWorkerReferenceEnumeration(workerType);
        workerObjectIDType.setType(workerReferenceEnumeration);
        workerObjectIDType.setString(id);
        workerObjectType.addID(workerObjectIDType);

        contact_information_for_person_event_dataType.setWorker_Reference(workerObjectType);

        final Contact_Information_DataType contact_information_dataType = new Contact_Information_DataType();

        //Setting Phone information
        final Phone_Information_DataType[] phone = updatePhone(attrMap, add_only, replace_All);

        if (!Util.isEmpty(phone)) {
            contact_information_dataType.setPhone_Data(phone);
        }

        //Setting Email information
        final Email_Address_Information_DataType[] emails = updateEmail(id, attrMap, add_only, replace_All);

        if (!Util.isEmpty(emails)) {
            contact_information_dataType.setEmail_Address_Data(emails);
        }

        // Effective date: the caller's date, or else today or the future hire date.
        contact_information_for_person_event_dataType.setEffective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

        contact_information_for_person_event_dataType.setWorker_Contact_Information_Data(contact_information_dataType);

        maintain_contact_information_for_person_event_request_type.setMaintain_Contact_Information_Data(contact_information_for_person_event_dataType);

        // Add_Only mirrors add_only, so Workday is told whether existing contacts may be replaced.
        maintain_contact_information_for_person_event_request_type.setAdd_Only(add_only);
        // Setting the request in wrapper class
        maintain_contact_information_for_person_event_request.setMaintain_Contact_Information_for_Person_Event_Request(
                maintain_contact_information_for_person_event_request_type);

        return maintain_contact_information_for_person_event_request;
    }

    // Sends a Change Home Contact Information request for the home phones and emails prepared by
    // changeContactPhone and changeContactEmail, only when at least one of them has entries.
    private void changeHomeContactInfo(final String id, final String workerType, final Map<String, Object> existingAccount, Date effectiveDateForUpdate,
                                       final boolean autoComplete, final Map<String, Person_Phone_Information_DataType> changedContactPhone,
                                       final Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {

        LOGGER.debug(() -> "Change_Home_Contact_Information for id Worker" + id);

        Change_Home_Contact_Information_Request change_home_contact_information_request = null;
        // The two maps always hold PHONE_HOME and EMAIL_ADDRESS_HOME, so these gets do not return
        // null; the request is skipped when both are empty.
        if ((changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null
                && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0)
                || (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null
                && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0)) {

            change_home_contact_information_request = new Change_Home_Contact_Information_Request();
            Change_Home_Contact_Information_RequestType change_home_contact_information_requestType = new Change_Home_Contact_Information_RequestType();
            change_home_contact_information_requestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Home_Contact_Information_Business_Process_DataType change_home_contact_information_business_process_dataType =
                    new Change_Home_Contact_Information_Business_Process_DataType();
            change_home_contact_information_requestType.setChange_Home_Contact_Information_Data(change_home_contact_information_business_process_dataType);
			/*
			 * setting person reference begins
			 */
            change_home_contact_information_business_process_dataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));

			/*
	         * setting person reference ends
	         */

			/*
			 * setting effective date begins
			 */
            change_home_contact_information_business_process_dataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

			/*
			 * setting effective date ends
			 */
            Person_Contact_Information_DataType person_contact_information_dataType = new Person_Contact_Information_DataType();
            // Only non-empty parts are attached, so an email-only change sends no phone section.
            if (changedContactPhone.get("PHONE_HOME").getPhone_Information_Data() != null
                    && changedContactPhone.get("PHONE_HOME").getPhone_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_HOME"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data() != null
                    && changedContactEmail.get("EMAIL_ADDRESS_HOME").getEmail_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_HOME"));
            }
            change_home_contact_information_business_process_dataType.setPerson_Contact_Information_Data(person_contact_information_dataType);
            change_home_contact_information_request.setChange_Home_Contact_Information_Request(change_home_contact_information_requestType);

            final Change_Home_Contact_Information_Request capturedRequest = change_home_contact_information_request;
            LOGGER.debug(() -> "change home contact information request : " + WorkDayFullAggregationRequest.getWorkdayRequest(
                    Change_Home_Contact_Information_Request.MY_QNAME, capturedRequest));

            final Date startDate = new Date();
            LOGGER.info(() -> "Started change home contact information request execution, time : " + startDate);
            // Sent through executeRestRequest as an update; the response is only logged.
            final String response = executeRequest(
                    Change_Home_Contact_Information_Request.MY_QNAME, change_home_contact_information_request, "Change Home Contact",
                    "get_Change_Home_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Home_Contact_InformationInput");

            final String logResp = response;
            final Date endDate = new Date();
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
            final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
            LOGGER.info(() -> "Ended change home contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
            LOGGER.debug(() -> "change home contact information Response : " + logResp);
        }
    }

    // Work counterpart of changeHomeContactInfo, using the PHONE_WORK and EMAIL_ADDRESS_WORK
    // entries.
    private void changeWorkContactInfo(final String id, final String workerType, final Map<String, Object> existingAccount, Date effectiveDateForUpdate,
                                       final boolean autoComplete, final Map<String, Person_Phone_Information_DataType> changedContactPhone,
                                       final Map<String, Person_Email_Information_DataType> changedContactEmail) throws Exception {

        LOGGER.debug(() -> "Change_Work_Contact_Information for id Worker" + id);

        Change_Work_Contact_Information_Request change_work_contact_information_request = null;
        // The request is only built and sent when the work phone or work email part has entries.
        if ((changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null
                && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0)
                || (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null
                && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0)) {

            change_work_contact_information_request = new Change_Work_Contact_Information_Request();
            Change_Work_Contact_Information_RequestType change_work_contact_information_requestType = new Change_Work_Contact_Information_RequestType();
            change_work_contact_information_requestType.setBusiness_Process_Parameters(getBusinessProcessParametersType(autoComplete));
            Change_Work_Contact_Information_Business_Process_DataType change_work_contact_information_business_process_dataType =
                    new Change_Work_Contact_Information_Business_Process_DataType();
            change_work_contact_information_requestType.setChange_Work_Contact_Information_Data(change_work_contact_information_business_process_dataType);
			/*
			 * setting person reference begins
			 */
            change_work_contact_information_business_process_dataType.setPerson_Reference(setPersonRefForContactInfoUpdate(id, workerType));

			/*
	         * setting person reference ends
	         */

			/*
			 * setting effective date begins
			 */

            change_work_contact_information_business_process_dataType.setEvent_Effective_Date(getEffectiveDateForWorkerContactUpdate(existingAccount, effectiveDateForUpdate));

			/*
			 * setting effective date ends
			 */
            Person_Contact_Information_DataType person_contact_information_dataType = new Person_Contact_Information_DataType();
            // The phone section is attached only when it has entries, and likewise the email
            // section below.
            if (changedContactPhone.get("PHONE_WORK").getPhone_Information_Data() != null
                    && changedContactPhone.get("PHONE_WORK").getPhone_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Phone_Information_Data(changedContactPhone.get("PHONE_WORK"));
            }
            if (changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data() != null
                    && changedContactEmail.get("EMAIL_ADDRESS_WORK").getEmail_Information_Data().length > 0) {
                person_contact_information_dataType.setPerson_Email_Information_Data(changedContactEmail.get("EMAIL_ADDRESS_WORK"));
            }
            change_work_contact_information_business_process_dataType.setPerson_Contact_Information_Data(person_contact_information_dataType);
            change_work_contact_information_request.setChange_Work_Contact_Information_Request(change_work_contact_information_requestType);
            final Change_Work_Contact_Information_Request capturedRequest = change_work_contact_information_request;
            LOGGER.debug(() -> "change work contact information request :" + WorkDayFullAggregationRequest.getWorkdayRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME, capturedRequest));

            final Date startDate = new Date();
            LOGGER.info(() -> "Started change work contact information request execution, time : " + startDate);
            // The response is only logged; failures arrive as exceptions.
            final String response = executeRequest(
                    Change_Work_Contact_Information_Request.MY_QNAME, change_work_contact_information_request, "Change Work Contact",
                    "get_Change_Work_Contact_Information",
                    "urn:com.workday/bsvc/Human_Resources:Human_ResourcesPort:Get_Change_Work_Contact_InformationInput");

            final String logResp = response;
            final Date endDate = new Date();
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
            final long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
            LOGGER.info(() -> "Ended change work contact information request execution, time : " + endDate + " , Total Time taken : " + diff);
            LOGGER.debug(() -> "change work contact information Response : " + logResp);
        }
    }


	/**
	 * This method is used for adding or updating email info.
	 * @param emailInfo
	 *            contains all the email information.
	 * @param isPrimary
	 *            represents :- if is true it is primary email.
	 * @param isPublic
	 *            represents :- if is true its public email.
	 * @param usage
	 *            email usage : Home or Work
	 * @param emailAdd
	 *            primary , secondary , work email address
	 */
	private void addChangeEmailInfo(Person_Email_Information_DataType emailInfo, Boolean isPrimary, Boolean isPublic, String usage, String emailAdd) {
		// Wraps one address in a Person_Email_Data with a single Email_Data and usage data, then
		// appends it to the given information object.
		Person_Email_DataType personEmail = new Person_Email_DataType();
		Email_Core_DataType email = new Email_Core_DataType();
		email.setEmail_Address(emailAdd);
		personEmail.addEmail_Data(email);
		// Usage data carries the usage type ("Home" or "Work"), the primary flag and the public
		// flag.
		personEmail.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, usage));
		emailInfo.addEmail_Information_Data(personEmail);
	}

	/**
	 * This method is used for adding or updating phone info.
	 * @param phoneInfo
	 *            contains all the phone information.
	 * @param isPrimary
	 *            represents :- if is true it is primary phone.
	 * @param isPublic
	 *            represents :- if is true its public phone.
	 * @param usage
	 *            phone usage : Home or Work
	 * @param value
	 *            info that need to be updated / added
	 * @param account
	 *            Map containing all other data passed from UI.
	 * @param countryCodeRef 
	 *            country phone code reference, derived from the account when null
	 */
	private void addChangePhoneInfo(Person_Phone_Information_DataType phoneInfo, Boolean isPrimary, Boolean isPublic, String usage, String value,
			Map<String, Object> account, String countryCodeRef) {
		// Parses the phone string into international code, area code, number, extension and device
		// type ID.
		Map<String, Object> phone = getFormatedPhoneMap(value);
		Phone_Core_DataType phoneData = new Phone_Core_DataType();
		// Complete number is area code followed by number, for example "512" and "5551234" give
		// "5125551234".
		phoneData.setComplete_Phone_Number(getCompletPhoneNo(phone));
		phoneData.setExtension(Util.otos(phone.get("phone_extension")));
		Phone_Device_TypeObjectType device_Type = new Phone_Device_TypeObjectType();
		Phone_Device_TypeObjectIDType type = new Phone_Device_TypeObjectIDType();
		Phone_Device_TypeReferenceEnumeration phTypeRef = new Phone_Device_TypeReferenceEnumeration();
		phTypeRef.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
		type.setType(phTypeRef);
		// The device type ID comes from the parsed device name, or the default device ID when none
		// matched.
		type.setString(Util.otos(phone.get("Phone_Device_Type_ID")));
		device_Type.addID(type);
		phoneData.setDevice_Type_Reference(device_Type);
		/* Country code reference: the passed value, else derived from the account country and the phone's international code */
		Country_Phone_CodeObjectType country_Phone_Code_Reference = new Country_Phone_CodeObjectType();
		// The country code reference is the value passed in, or else one derived from the
		// account's country and the parsed international code.
		Country_Phone_CodeObjectIDType cCodeType = new Country_Phone_CodeObjectIDType();
		Country_Phone_CodeReferenceEnumeration cCode = new Country_Phone_CodeReferenceEnumeration();
		cCode.setCountry_Phone_CodeReferenceEnumeration("Country_Phone_Code_ID");
		cCodeType.setType(cCode);
		// A null countryCodeRef, which happens when no COUNTRY_REF_CODE_ item was given for this
		// number, falls back to getCountryCodeReference.
		cCodeType.setString(countryCodeRef!=null ? countryCodeRef :getCountryCodeReference(account, Util.otos(phone.get("International_Phone_Code")), usage));
		country_Phone_Code_Reference.addID(cCodeType);
		phoneData.setCountry_Code_Reference(country_Phone_Code_Reference);
		Person_Phone_DataType personPhone = new Person_Phone_DataType();
		personPhone.addPhone_Data(phoneData);
		// Usage data marks the phone primary or not, public or not, and Home or Work.
		personPhone.addUsage_Data(getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, usage));
		phoneInfo.addPhone_Information_Data(personPhone);
	}

	/**
	 * This method is return completed phone number
	 * @param phone
	 *            formatted phone map holding area code and phone number
	 * @return Complete Phone number
	 */
	private String getCompletPhoneNo(Map<String, Object> phone) {
		// Joins area code and number, then removes any literal "null" text left by a missing part.
		String completePhoneNo = Util.otos(phone.get("Area_Code")) + Util.otos(phone.get("Phone_Number"));
		final String completePhone = completePhoneNo.replaceAll("null", "");
		LOGGER.debug(() -> "Complete Phone for Update Contact Info : " + completePhone);
		return completePhone;
	}

	/**
	 * Builds the country code reference from the account country and the phone country code.
	 * @param account
	 *            map contains all account information.
	 * @param phoneCountryCode
	 *            international phone code
	 * @param workOrHome
	 *            phone usage : Home or Work
	 * @return Country Code Reference
	 */
	private String getCountryCodeReference(Map<String, Object> account, String phoneCountryCode, String workOrHome) {
		// Home phones use HOME_COUNTRY, then COUNTRY, then the defaultCountryCode setting; Work
		// phones skip HOME_COUNTRY.
		String country = null;
		if ("Home".equals(workOrHome))
			country = Util.isNotNullOrEmpty((String) account.get("HOME_COUNTRY")) ? (String) account.get("HOME_COUNTRY")
			: Util.isNotNullOrEmpty((String) account.get("COUNTRY")) ? (String) account.get("COUNTRY") : config
			.getString("defaultCountryCode");
		else
			country = Util.isNotNullOrEmpty((String) account.get("COUNTRY")) ? (String) account.get("COUNTRY") : config
			.getString("defaultCountryCode");
		// For country "USA" and phone code "1" the reference is "USA_1".
		final String countryCodeReference = country + "_" + phoneCountryCode;
		LOGGER.debug(() -> "countryCode Reference for Update Contact Info : " + countryCodeReference);
		return countryCodeReference;
	}

	/**
	 * This method is used to create the reference for person reference
	 * @param login
	 *            is the ID that we are using
	 * @param refType
	 *            reference type of the ID
	 * @return RoleObjectType contains the reference
	 */
	private RoleObjectType setPersonRefForContactInfoUpdate(String login, String refType) {
		// Builds a role reference whose single ID has the given type, for example "Employee_ID"
		// with the worker's ID.
		RoleObjectType personReference = new RoleObjectType();
		RoleObjectIDType personRefId = new RoleObjectIDType();
		RoleReferenceEnumeration personRefEnum = new RoleReferenceEnumeration();
		personRefEnum.setRoleReferenceEnumeration(refType);
		personRefId.setType(personRefEnum);
		personRefId.setString(login);
		personReference.addID(personRefId);
		return personReference;
	}

	/**
	 * This method is to select which date to pass while updating the attribute as it is mandatory to pass for contact information update
	 * @param account
	 *            map contains all account information.
	 * @param effectiveDate
	 *            the date if passed by IAM system.
	 * @return effective date
	 */
	private Date getEffectiveDateForWorkerContactUpdate(Map<String, Object> account, Date effectiveDate) {
		// A caller-supplied date wins; otherwise the date comes from the hire date rule.
		Date selectedEffectiveDate = effectiveDate != null ? effectiveDate : getEffectiveDateForContactUpdate(account);
		LOGGER.debug(() -> "effective date for contact update : " + selectedEffectiveDate);
		return selectedEffectiveDate;
	}

	/**
	 * This method is used to set auto complete flag.
	 * @param autoComplete
	 *            set value into autoComplete flag and send to WD
	 * @return parameters with auto complete and run now set to the passed flag.
	 */
	private Business_Process_ParametersType getBusinessProcessParametersType(boolean autoComplete) {
		// Both Auto_Complete and Run_Now take the same value.
		Business_Process_ParametersType businessprocess;
		businessprocess = new Business_Process_ParametersType();
		LOGGER.debug(() -> "Auto complete flag value while update is : " + autoComplete);
		businessprocess.setAuto_Complete(autoComplete);
		businessprocess.setRun_Now(autoComplete);
		return businessprocess;
	}

	/**
	 * This is to select the date that need to pass while updating.
	 * @param workerAcc
	 *            map contains the account attribute.
	 * @return selected effective date
	 */
	private Date getEffectiveDateForContactUpdate(Map<String, Object> workerAcc) {
		// Starts from today in the server time zone and moves to the hire date only when the hire
		// date is later.
		Date effectiveDate = WorkDayCommonHelperUtility.getCurrentDate(_serverTimeZone);
		if (workerAcc.containsKey("HIREDATE")) {
			String hDate = (String) workerAcc.get("HIREDATE");
			// HIREDATE is parsed as "MM/dd/yyyy"; when the conversion gives null, today is kept.
			Date hireDate = WorkDayCommonHelperUtility.convertStringToDateUsingFormat(hDate, "MM/dd/yyyy");
			if (hireDate != null) {
				if (hireDate.after(effectiveDate)) {
					LOGGER.debug(() -> "Found worker hire date in future while updating contact, using hire date as effective date for update operation"); // NO_I18N
					effectiveDate = hireDate;
				} else {
					LOGGER.debug(() -> "Found worker hire date either today or before today, Using today as effective for update operation"); // NO_I18N
				}
			}
		}
		return effectiveDate;
	}

	/**
	 * Writes the custom attributes over REST: each custom object the items' REST aliases name
	 * ("object.field") is posted once to restEndpoint/object, with the worker's WID and its new
	 * field values, under a bearer token got with the refresh token. Each item gets the result of
	 * its object.
	 */
	private void updateCustomAttribute(List<Item> items, Map<String, Object> existingAccount) throws ConnectorException, MalformedURLException {
		// The worker's WID is the id placed in each custom object's worker field.
		final String workerWid = (String) existingAccount.get("WORKER_WID");
		LOGGER.debug(() -> "Updating the custom objects of worker " + workerWid);
		Map<String, List<Item>> customObjAliasToItemMap = new HashMap<>();
		Map<String, Map<String, Object>> customObjectsForUpdate = new HashMap<>();
		// Groups the items by custom object alias and builds one JSON body per object; items
		// without a valid alias get their result there.
		prepareCustomObjectsForUpdate(workerWid, items, customObjAliasToItemMap, customObjectsForUpdate);
		if (Util.isEmpty(customObjectsForUpdate)) {
			LOGGER.debug(() -> "No custom object to update");
			return;
		}
		// A new access token is requested for each update from the stored refresh token.
		String accessToken = generateNewAccessToken();
		if (Util.isNullOrEmpty(accessToken)) {
			LOGGER.debug(() -> "No access token was generated for the custom object update");
			// Without a token every item is marked failed with the REST configuration message.
			setItemResult(items, new ConnectorException(new Message("err_workday_rest_config_not_enabled").toString()));
			return;
		}
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Authorization", "Bearer " + accessToken);
		for (Map.Entry<String, Map<String, Object>> customObjInfo : customObjectsForUpdate.entrySet()) {
			List<Item> objectItems = customObjAliasToItemMap.get(customObjInfo.getKey());
			// The URL is restEndpoint, "/" and the object alias, for example
			// "<restEndpoint>/badgeInfo".
			final URL url = new URL(restEndpoint + "/" + customObjInfo.getKey());
			LOGGER.debug(() -> "Custom object URL : " + url);
			// The client is configured from the URL's host and port (URL.getPort gives -1 when the
			// URL has none) with https chosen by the protocol.
			try (HttpClientWrapper client = HttpClientWrapper.configure(url.getHost(), url.getPort(), "https".equals(url.getProtocol()),
					null, null, new HashMap<>())) {
				final Date startDate = new Date();
				final Object customObjectJson = JsonUtil.toJson(customObjInfo.getValue());
				LOGGER.debug(() -> "Started custom object update, time : " + startDate + " body : " + customObjectJson);
				// Each custom object is sent as one POST with the JSON body and the bearer token.
				final HttpResponseWrapper response = client.execute(new HttpRequestWrapper(HttpRequestWrapper.Type.POST, url.toString(),
						headers, customObjectJson.toString(), null));
				final int responseCode = response.getStatus();
				final Date endDate = new Date();
				final long diff = Math.abs(endDate.getTime() - startDate.getTime());
				LOGGER.info(() -> "Ended custom object update, time : " + endDate + " , Total Time taken : " + diff);
				LOGGER.debug(() -> "Custom object update response " + responseCode + " : " + response.getResponse());
				// Every item mapped to this object is marked Committed after the POST returns.
				for (Item item : objectItems) {
					item.setResult(new Result(Result.Status.Committed));
				}
			} catch (Exception e) {
				// A failure marks only the items of this object as failed; the other objects are
				// still posted.
				LOGGER.error(() -> "Error while updating the custom object " + customObjInfo.getKey(), e);
				setItemResult(objectItems, e);
			}
		}
	}

    private void updateWorkerUserID(String id, List<Item> items, String workerType)  throws ConnectorException {

            // The USERID value may be a list, of which the first element is used, or a plain
            // string.
            Map attrMap = eldevan.Util.getMapFromItemsList( items );
            Workday_Account_for_Worker_DataType data = new Workday_Account_for_Worker_DataType();

            try {
                Object effValue = attrMap.get( "USERID" );
                if (effValue instanceof List) {
                    List valueList = (List) effValue;
                    effValue = valueList.get( 0 );
                    data.setUser_Name( (String) effValue );
                }
                else {
                    data.setUser_Name( (String) effValue );
                }

                Object finalEffValue = effValue;
                LOGGER.debug( () -> "Updating User_Name: " + finalEffValue + " for id: " + id );

                // The worker is referenced by an integration ID with system ID "WD-EMPLID" and the
                // worker's ID.
                IDType workerRefIdType = new IDType();
                workerRefIdType.setSystem_ID( "WD-EMPLID" );
                workerRefIdType.setString(id);

                External_Integration_ID_Reference_DataType refClassIDType = new External_Integration_ID_Reference_DataType();
                refClassIDType.setID(workerRefIdType);

                Worker_ReferenceTypeChoice_type0 worker_ReferenceTypeChoice_type0 = new Worker_ReferenceTypeChoice_type0();

                LOGGER.debug( () -> "Setting worker reference for workday emplyee type " + workerType + " for id: " + id );

                // Employee_ID selects an employee reference; any other worker type selects a
                // contingent worker reference.
                if("Employee_ID".equals( workerType )) {
                    Employee_ReferenceType refClassType = new Employee_ReferenceType();
                    refClassType.setIntegration_ID_Reference( refClassIDType );

                    worker_ReferenceTypeChoice_type0.setEmployee_Reference( refClassType );
                }
                else {
                    Contingent_Worker_Reference_DataType refClassType = new Contingent_Worker_Reference_DataType();
                    refClassType.setIntegration_ID_Reference( refClassIDType );

                    worker_ReferenceTypeChoice_type0.setContingent_Worker_Reference( refClassType );
                }

                Worker_ReferenceType workerRef = new Worker_ReferenceType();
                workerRef.setWorker_ReferenceTypeChoice_type0( worker_ReferenceTypeChoice_type0 );

                Workday_Account_for_Worker_UpdateType wdAccUpdatetype = new Workday_Account_for_Worker_UpdateType();
                wdAccUpdatetype.setWorkday_Account_for_Worker_Data( data );
                wdAccUpdatetype.setWorker_Reference( workerRef );

                Workday_Account_for_Worker_Update wdAccRequest = new Workday_Account_for_Worker_Update();
                wdAccRequest.setWorkday_Account_for_Worker_Update( wdAccUpdatetype );

                Date startDate = new Date();
                LOGGER.info( () -> "Started update workday account request execution, time : " + startDate );

                String response = null;
                // The account update is serialised under the Get_Workers_Request QName and sent as
                // a write.
                String request = WorkDayFullAggregationRequest.getWorkdayRequest( Get_Workers_Request.MY_QNAME, wdAccRequest ).toString();
                response = executeRestRequest( request, "Update Worker User Id", "Update Account", false );

                Date endDate = new Date();
                long diffInMillies = Math.abs( endDate.getTime() - startDate.getTime() );
                // Duration in whole minutes, as in the other requests.
                long diff = TimeUnit.MINUTES.convert( diffInMillies, TimeUnit.MILLISECONDS );

                LOGGER.info( () -> "Ended update workday account request execution, time : " + endDate + " , Total Time taken : " + diff );

            } catch (Exception e) {
                LOGGER.error( () -> "Exception occurred" , e);
                // A validation fault for a worker not already treated as contingent is inspected;
                // when its second validation error says the employee integration ID does not
                // exist, the update is retried once as Contingent_Worker_ID, and that retry cannot
                // recurse because the condition excludes that type.
                if( e instanceof Validation_FaultMsg && !workerType.equals( "Contingent_Worker_ID" )) {
                    Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;
                    String errMsg = "Employee Reference Integration ID does not exist";

                    if(valFaultExc.getFaultMessage() != null && valFaultExc.getFaultMessage().getValidation_Fault() != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error().length > 1
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1] != null
                            && valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage() != null) {
                        if(valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[1].getMessage().contains(errMsg)) {
                            LOGGER.debug( () -> "Using Contingent_Worker_IDwhile updating data" );

                            // Retry the update with the worker treated as a contingent worker
                            updateWorkerUserID(id, items, "Contingent_Worker_ID");
                        }
                        else {
                            LOGGER.error( () -> e.getMessage() , e);
                            // Any other validation fault marks every USERID item as failed.
                            setItemResult(items, e);
                        }
                    }
                    else {
                        LOGGER.error( () -> e.getMessage() , e);
                        setItemResult(items, e);
                    }
                } else {
                    LOGGER.error( () -> e.getMessage() , e);
                    // Failures other than validation faults are recorded on the items as well.
                    setItemResult(items, e);
                }
            }
    }

    // One Failed result, filled by exceptionBucketing, is shared by all the given items.
    private void setItemResult(List<Item> items, Exception e) {
        Result result = new Result(Result.Status.Failed);
        WorkDayExceptionHandler.exceptionBucketing(e, result);

        if(!Util.isEmpty(items)) {
            Iterator<Item> itemItr = items.iterator();
            while(itemItr.hasNext()){
                Item item = itemItr.next();
                item.setResult(result) ;
            }
        }
    }

    /**
     * Processes the dummy values for phone attributes,
     * validating each phone number against its phone type.
     *
     * @param finalMap                  Map received before calling the api
     * @param existingAccount           Existing Account Map received after calling API
     * @param add_only                  Whether phones are only added instead of merged with existing ones
     * @throws ConnectorException       Custom Connector Exception
     */
    private void replaceDummyPhoneAttributes(Map<String, Object > finalMap, Map<String, Object> existingAccount, Boolean add_only) {
        // Rewrites the contact map before the request is built: validates phone strings, keeps
        // primary phones under their own key, gathers the other phones into ADDITIONAL_PHONE_WORK
        // or ADDITIONAL_PHONE_HOME and builds a value-to-country-code map.
        List<String> workPhones = new ArrayList<>();
        List<String> homePhones = new ArrayList<>();
        List<String> tempList = new ArrayList<String>();
        List<String> PhoneTypeList = new ArrayList<String>();
        String phoneNumber = null;

        Map<String, String> primaryPhoneTypeAttributeMap = new HashMap<>();
        String primaryPhoneHomeType = null;
        String primaryPhoneWorkType = null;
        List<String> validPhoneTypes = new ArrayList<>();

        // Valid phone types come from configuration and are lower-cased for case-free comparison.
        PhoneTypeList = WorkDayCommonHelperUtility.getPhoneListFromMap(config);

        if(!Util.isEmpty(PhoneTypeList)) {
            for (String str : PhoneTypeList) {
                validPhoneTypes.add(str.toLowerCase());
            }
        }

        // The primary phone type items are taken out of the map so they are not treated as contact
        // attributes below.
        primaryPhoneTypeAttributeMap = setPrimaryPhoneTypeAttributes(finalMap);

        if(!Util.isEmpty(primaryPhoneTypeAttributeMap)) {
            primaryPhoneHomeType = primaryPhoneTypeAttributeMap.get("primary_Home_Phone_Type");
            primaryPhoneWorkType = primaryPhoneTypeAttributeMap.get("primary_Work_Phone_Type");
        }

        // Iterating over a copy lets the loop remove and add entries in finalMap.
        Map<String, Object> cloneFinalMap = new HashMap<>(finalMap);
        Map<String, String> countryRefIdMap = new HashMap<>();

        for (Map.Entry<String, Object> entry : cloneFinalMap.entrySet()) {
            String strItemName = entry.getKey();
            // The location is the text before the first underscore and the type the text after it,
            // so "WORK_MOBILE" gives "WORK" and "mobile", while "ADDITIONAL_PHONE_WORK" gives
            // "ADDITIONAL" and "phone_work".
            if(Util.isNotNullOrEmpty(strItemName) && WorkDayConstants.validPhoneAttrList.contains(strItemName)) {
                String phoneLocation = strItemName.substring(0, strItemName.indexOf("_"));

                String primaryPhoneType = phoneLocation.equalsIgnoreCase("Home") ? primaryPhoneHomeType : primaryPhoneWorkType;

                String phoneType = strItemName.substring(strItemName.indexOf("_") + 1).toLowerCase();

                if (Util.isNotNullOrEmpty(phoneType)) {
                    tempList = (List<String>) finalMap.get(strItemName);
                    if(!Util.isEmpty(tempList)) {
                        // Only the first value of each phone attribute is examined, lower-cased.
                        phoneNumber = tempList.get(0).toLowerCase();
                    }

                    if (Util.isNotNullOrEmpty(phoneNumber)) {
                        // A number tagged with another device type is rejected, for example a
                        // WORK_MOBILE value "555 1234 (fax)" throws.
                        if(phoneType.equalsIgnoreCase("Mobile")) {
                            if(phoneNumber.contains("Telephone".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Pager".toLowerCase())) {

                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Telephone")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Pager".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Pager")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Fax".toLowerCase())
                                    || phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        } else if(phoneType.equalsIgnoreCase("Fax")) {
                            if(phoneNumber.contains("Mobile".toLowerCase()) || phoneNumber.contains("Pager".toLowerCase())
                                    || phoneNumber.contains("Telephone".toLowerCase())) {
                                throw new ConnectorException(new Message("err_workday_phone_number_valid_format_without_devicetype").toString(),null, null);
                            }
                        }

                        // Primary phones keep their own attribute; the others are tagged with their type and collected per location
                        if(isPrimaryPhone(phoneType, validPhoneTypes, primaryPhoneType, strItemName)) {
                            // A primary phone stays under its own attribute; only its country code
                            // entry is recorded.
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                            continue;
                        }
                        else {
                            if(validPhoneTypes.contains(phoneType)) {
                                // Non-primary phones are tagged with their type when it is valid,
                                // so "5551234" for type "mobile" becomes "5551234(mobile)".
                                phoneNumber = phoneNumber.contains(phoneType) ? phoneNumber : phoneNumber + "(" + phoneType + ")";
                            }
                        }

                        // The ADDITIONAL_PHONE_WORK name is checked separately because its
                        // location part is "ADDITIONAL", not "Work".
                        if (phoneLocation.equalsIgnoreCase("Work") || strItemName.equalsIgnoreCase("ADDITIONAL_PHONE_WORK")) {
                            workPhones.add(phoneNumber);
                            // The original attribute is removed so only the gathered list is sent
                            // for this phone.
                            finalMap.remove(strItemName);
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                        }

                        // Home counterpart: the phone joins the home list and leaves the map.
                        if (phoneLocation.equalsIgnoreCase("Home") || strItemName.equalsIgnoreCase("ADDITIONAL_PHONE_HOME")) {
                            homePhones.add(phoneNumber);
                            finalMap.remove(strItemName);
                            updateCountryCodeRefMap(finalMap, phoneNumber, countryRefIdMap, strItemName);
                        }
                    } else {
                        // A phone attribute without a value fails the whole update.
                        throw new ConnectorException(new Message("err_workday_null_value_in_update_attr").toString(), null, null);
                    }
                }
                else {
                    LOGGER.debug( () -> "Skipping attribute " + strItemName + "as phone type is null");
                }
            }
            else {
                // Other attributes, such as emails, also get a country code entry keyed by their
                // lower-cased first value.
                if(!strItemName.contains("COUNTRY_REF_CODE_")) {
                    updateCountryCodeRefMap(finalMap, ((List<String>)finalMap.get(strItemName)).get(0).toLowerCase(), countryRefIdMap, strItemName);
                }
            }
        }


        List<String> updatedPhoneList = null;

        //Process work phones
        if(!Util.isEmpty(workPhones)){
            // When not add_only, the new phones replace existing additional phones of the same
            // type; with add_only only the new phones are sent.
            if(!add_only){
                updatedPhoneList = updatingExistingPhoneAttr(workPhones, existingAccount, true);
                finalMap.put("ADDITIONAL_PHONE_WORK", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_WORK", workPhones);
            }
        }

        //Process home phones
        if(!Util.isEmpty(homePhones)) {
            // Home phones follow the same merge rule as work phones.
            if (!add_only) {
                updatedPhoneList = updatingExistingPhoneAttr(homePhones, existingAccount, false);
                finalMap.put("ADDITIONAL_PHONE_HOME", updatedPhoneList);
            } else {
                finalMap.put("ADDITIONAL_PHONE_HOME", homePhones);
            }
        }

        // Fills in existing primary contacts when only additional ones were given.
        handleSecondaryContacts(finalMap, countryRefIdMap);

        // The country code map is stored under COUNTRY_REF_CODE_, where changeContactPhone reads
        // it.
        finalMap.put("COUNTRY_REF_CODE_", countryRefIdMap);
    }


	/**
	 * Handles all the secondary Contacts
	 * 
	 * @param finalMap
	 * @param countryRefIdMap
	 */
	private void handleSecondaryContacts(Map<String, Object> finalMap,
			Map<String, String> countryRefIdMap) {

		// When only an additional home email is given, the current primary home email from the
		// last read is added, so the request, which may replace all home emails, still carries the
		// primary one.
		if (finalMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")
				&& !finalMap.containsKey("EMAIL_ADDRESS_HOME")) {
			setPrimaryContact(finalMap,
					"EMAIL_ADDRESS_HOME", countryRefIdMap);
		}
		if (finalMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")
				&& !finalMap.containsKey("EMAIL_ADDRESS_WORK")) {
			setPrimaryContact(finalMap,
					"EMAIL_ADDRESS_WORK", countryRefIdMap);
		}
		// A primary home phone counts as present when any name from the primary home contact list
		// is a key of finalMap.
		if (finalMap.containsKey("ADDITIONAL_PHONE_HOME")
				&& !this.isPrimaryNumberAvailableInMap(finalMap,
						WorkDayConstants.validPrimaryHomeContactNumberAttr)) {
			setPrimaryContact(finalMap,
					"PHONE_HOME", countryRefIdMap);
		}
		// The same rule applies to work phones with the work list.
		if (finalMap.containsKey("ADDITIONAL_PHONE_WORK")
				&& !this.isPrimaryNumberAvailableInMap(finalMap,
						WorkDayConstants.validPrimaryWorkContactNumberAttr)) {
			setPrimaryContact(finalMap,
					"PHONE_WORK", countryRefIdMap);

		}

	}


	/**
	 * check if primary number already exists in the finalMap
	 * 
	 * @param finalMap
	 * @param primaryHomeWorkContactList
	 */
	private boolean isPrimaryNumberAvailableInMap(
			Map<String, Object> finalMap,
			List<String> primaryHomeWorkContactList) {

		// Scans the map keys and stops at the first one found in the given list.
		boolean returnValue = false;
		Iterator<String> objIterator = finalMap.keySet().iterator();

		while (objIterator.hasNext()) {

			String value = objIterator.next();

			if (primaryHomeWorkContactList.contains(value)) {
				returnValue = true;
				break;
			}
		}

		return returnValue;
	}


	/**
	 * Set the Primary Contact Attributes
	 * 
	 * @param finalMap
	 * @param attrPrimaryContact
	 * @param countryRefIdMap
	 */
	@SuppressWarnings("unchecked")
	private void setPrimaryContact(Map<String, Object> finalMap,
			String attrPrimaryContact, Map<String, String> countryRefIdMap) {

		// to set the primary attributes
		List<String> primaryContactList = new ArrayList<String>();
		// The stored primary value comes from the last read of this worker.
		String primaryContact = Primary_Contacts_Map.get(attrPrimaryContact);
		primaryContactList.add(primaryContact);
		
		/*
		 * Check if the primary values that are returned by the attribute value map 
		 * need to replace old primary values
		 */
		if(Util.isNotNullOrEmpty(primaryContact))
		{
			// The primary value is only put back when it is non-empty, and it also gets a country
			// code entry.
			if (!Util.isEmpty(primaryContactList)) {
				finalMap.put(attrPrimaryContact, primaryContactList);
				updateCountryCodeRefMap(finalMap,
						((List<String>) finalMap.get(attrPrimaryContact)).get(0)
								.toLowerCase(), countryRefIdMap,
								attrPrimaryContact);
			}
		}
	}

	/**
	 * Moves the primary home and work phone types out of the item map into a
	 * map of lower-cased values.
	 * 
	 * @param itemMap
	 * @return
	 */
	@SuppressWarnings({ "unused", "unchecked" })
	private Map<String, String> setPrimaryPhoneTypeAttributes(
			Map<String, Object> itemMap) {
		// Takes primary_Home_Phone_Type and primary_Work_Phone_Type from the item map, lower-cases
		// their first values and removes them from the map.
		Map<String, String> primaryPhoneTypeMap = new HashMap<String, String>();
		List<String> PrimaryhomePhoneTypeList = new ArrayList<String>();
		List<String> PrimaryWorkPhoneTypeList = new ArrayList<String>();

		if (itemMap.containsKey("primary_Home_Phone_Type")) {
			PrimaryhomePhoneTypeList = (List<String>) itemMap
					.get("primary_Home_Phone_Type");

			if (!Util.isEmpty(PrimaryhomePhoneTypeList)) {
				String primaryPhoneHomeType = PrimaryhomePhoneTypeList.get(0)
						.toLowerCase();
				primaryPhoneTypeMap.put("primary_Home_Phone_Type",
						primaryPhoneHomeType);
				// The entry is removed only when its list has a value; an empty list stays in the
				// map.
				itemMap.remove("primary_Home_Phone_Type");
			}
		}

		if (itemMap.containsKey("primary_Work_Phone_Type")) {
			PrimaryWorkPhoneTypeList = (List<String>) itemMap
					.get("primary_Work_Phone_Type");

			if (!Util.isEmpty(PrimaryWorkPhoneTypeList)) {
				String primaryPhoneWorkType = PrimaryWorkPhoneTypeList.get(0)
						.toLowerCase();
				primaryPhoneTypeMap.put("primary_Work_Phone_Type",
						primaryPhoneWorkType);
				itemMap.remove("primary_Work_Phone_Type");
			}
		}
		return primaryPhoneTypeMap;
	}

	/**
	 * To create a map holding the COUNTRY_REF_CODE values for the
	 * contact values
	 * 
	 * @param finalMap
	 * @param newver_ContactValue
	 * @param countryRefIdMap
	 * @param strItemName
	 */
	@SuppressWarnings("unchecked")
	private void updateCountryCodeRefMap(Map<String, Object> finalMap,
			String newver_ContactValue, Map<String, String> countryRefIdMap,
			String strItemName) {
		
		// The key is the contact value lower-cased and the value the first entry of the matching
		// COUNTRY_REF_CODE_ item, or null; for PHONE_WORK "555 1234" with
		// COUNTRY_REF_CODE_PHONE_WORK ["USA_1"] this stores "555 1234" to "USA_1".
		countryRefIdMap.put(newver_ContactValue.toLowerCase(),

		(finalMap.get("COUNTRY_REF_CODE_" + strItemName) != null ? ((List<String>) finalMap.get("COUNTRY_REF_CODE_"+ strItemName)).get(0) : null));
		// The COUNTRY_REF_CODE_ item is removed so it is not sent as a contact attribute.
		finalMap.remove("COUNTRY_REF_CODE_" + strItemName);
		
	}
	
	/**
	 * @param listOfPhone
	 * @param existingAccount
	 * @param isWorkPhoneList
	 * @return
	 * @throws ConnectorException
	 */
	@SuppressWarnings("unchecked")
	private List<String> updatingExistingPhoneAttr(List<String> listOfPhone,
			Map<String, Object> existingAccount, boolean isWorkPhoneList) {

		// Merges new additional phones with the worker's existing ones: an existing phone of the
		// same type is replaced by the new one, other types are kept.
		String keyAttr = null;
		if (isWorkPhoneList) {
			keyAttr = "ADDITIONAL_PHONE_WORK";
		} else {
			keyAttr = "ADDITIONAL_PHONE_HOME";
		}
		
		// Starts empty; when the account has a list it is replaced by that list and changed in
		// place, so the merge is also visible in existingAccount.
		List<String> oldPhoneList = new ArrayList<String>();

		if (!Util.isEmpty(listOfPhone)) {

			// get the valid phone device list
			List<String> validPhoneTypes = WorkDayCommonHelperUtility.getPhoneListFromMap(config);

			// get old phone attribute values.
			Object phoneList = existingAccount.get(keyAttr);
			
			// Example: existing ["111(mobile)", "222(fax)"] and new "333(mobile)" give
			// ["222(fax)", "333(mobile)"].
			for (String phone : listOfPhone) {
				if (Util.isNotNullOrEmpty(phone)) {
					// find new update type
					String updatePhoneType = findPhoneType(validPhoneTypes, phone);
					
					// if old phone attribute value is not null then only
					// remove phone type that is same as new one
					if (phoneList == null) {
						// Without an existing value each new phone is simply added.
						oldPhoneList.add(phone);
					} else if (phoneList instanceof List) {
						oldPhoneList = (List<String>) phoneList;
						
						if (!Util.isEmpty(oldPhoneList)) {
							List<String> newPhoneList = new ArrayList<String>();
							for (String checkWorkerPhone : oldPhoneList) {
								// find type of check worker old phone
								String checkWorkerPhoneType = findPhoneType(
										validPhoneTypes, checkWorkerPhone);
								
								if (Util.isNotNullOrEmpty(updatePhoneType)
										&& updatePhoneType
												.equalsIgnoreCase(checkWorkerPhoneType)) {
									// Existing phones of the new phone's type are collected for
									// removal.
									newPhoneList.add(checkWorkerPhone);
								}
							}
							oldPhoneList.removeAll(newPhoneList);
							oldPhoneList.add(phone);
						}
					} else if (phoneList instanceof String) {

						String checkWorkerPhone = (String) phoneList;

						if (Util.isNotNullOrEmpty(checkWorkerPhone)) {
							// find type of check work old phone
							String checkPhoneType = findPhoneType(
									validPhoneTypes, checkWorkerPhone);
							// A single existing string is dropped when its type equals the new one
							// and kept before the new phone otherwise.
							if (checkPhoneType.equalsIgnoreCase(updatePhoneType)) {
								oldPhoneList.add(phone);
							}else{
								oldPhoneList.add(checkWorkerPhone);
								oldPhoneList.add(phone);
							}
						} else {
							oldPhoneList.add(phone);
						}

					}
				} else {
					// An empty phone value stops the update with an error.
					throw new ConnectorException(
							new Message("err_workday_null_value_in_update_attr").toString(), null, null);

				}

			}

		}
		return oldPhoneList;
	}

	/**
	 * Checks whether the current phone type is the primary phone type for the
	 * given attribute.
	 * 
	 * @param currentphoneType
	 * @param validPhoneTypes
	 * @param primaryPhoneType
	 * @param attr
	 * @return
	 */

	private boolean isPrimaryPhone(String currentphoneType, List<String> validPhoneTypes,
			String primaryPhoneType, String attr) {

		// A phone is primary when its type equals a valid explicit primary type, or else when the
		// attribute name contains the resolved primary type.
		boolean isPrimary = false;
		String workType = null;

		// to check if this phone is the primary phone number
		workType = getPrimaryPhoneType(
				attr.substring(0, attr.indexOf("_")),
				primaryPhoneType, currentphoneType, validPhoneTypes);
		// If a valid primary phone type is given,
		// check the current phone type matches with it
		if (Util.isNotNullOrEmpty(primaryPhoneType)
				&& validPhoneTypes.contains(primaryPhoneType.toLowerCase())
				&& primaryPhoneType.equalsIgnoreCase(currentphoneType)) {

			// Example: an explicit primary type "mobile" and current type "mobile" make the phone
			// primary.
			isPrimary = true;

		} else {
			// Otherwise the phone is primary when the attribute
			// contains the resolved primary phone type
			if (attr.toLowerCase().contains(workType.toLowerCase())) {
				// Example: attribute "WORK_TELEPHONE" is primary when the resolved type is
				// "telephone".
				isPrimary = true;
			}

		}


		return isPrimary;
	}

	// Resolves the primary phone type for a location: the explicit type when it matches the
	// current one, else a type taken from the last read's primary phone and the configured
	// default, and finally _defaultPrimaryPhoneType.
	private String getPrimaryPhoneType(String workOrHome, String primaryPhoneType, String currentphoneType, List<String> validPhoneTypes) {

		String defaultprimaryType = null;
		String primaryType = null;
		String existingprimaryWorkContactNumber = null;
		String existingprimaryHomeContactNumber = null;
		String[] splitPrimaryNumber = null;

		if (workOrHome.equalsIgnoreCase("Work")) {
			// An explicit type wins only when it equals the current phone's type.
			if (Util.isNotNullOrEmpty(primaryPhoneType) && primaryPhoneType.equalsIgnoreCase(currentphoneType)) {
				primaryType = primaryPhoneType;

			} else if (!Util.isEmpty(Primary_Contacts_Map) && Util.isNotNullOrEmpty(config.getString("primary_Work_Phone_Type"))) {
				
				// The last read's primary work phone is compared with the configured
				// primary_Work_Phone_Type.
				existingprimaryWorkContactNumber = Primary_Contacts_Map.get("PHONE_WORK");
				defaultprimaryType = config.getString("primary_Work_Phone_Type").trim();

				if (Util.isNotNullOrEmpty(existingprimaryWorkContactNumber)
						&& !(existingprimaryWorkContactNumber.toLowerCase().contains(defaultprimaryType.toLowerCase()))) {

					// Splitting on parentheses drops trailing empty parts, so "555 1234 (mobile)"
					// gives ["555 1234 ", "mobile"] and the type "mobile".
					splitPrimaryNumber = existingprimaryWorkContactNumber
							.split("[\\(\\)]");
					primaryType = splitPrimaryNumber[splitPrimaryNumber.length - 1];

				} else {

					// When the existing primary already mentions the configured type, or there is
					// none, the configured type is used.
					primaryType = defaultprimaryType;

				}

			}

		} else if (workOrHome.equalsIgnoreCase("Home")) {

			if (Util.isNotNullOrEmpty(primaryPhoneType)
					&& primaryPhoneType.equalsIgnoreCase(currentphoneType)) {

				primaryType = primaryPhoneType;

			} else if (!Util.isEmpty(Primary_Contacts_Map) 
					&& Util.isNotNullOrEmpty(config.getString("primary_Home_Phone_Type"))) {

				// Home counterpart using PHONE_HOME and primary_Home_Phone_Type.
				existingprimaryHomeContactNumber = Primary_Contacts_Map.get("PHONE_HOME");
				defaultprimaryType = config.getString("primary_Home_Phone_Type").trim();

				if (Util.isNotNullOrEmpty(existingprimaryHomeContactNumber)
						&& !(existingprimaryHomeContactNumber.toLowerCase().contains(defaultprimaryType.toLowerCase()))) {

					splitPrimaryNumber = existingprimaryHomeContactNumber.split("[\\(\\)]");

					primaryType = splitPrimaryNumber[splitPrimaryNumber.length - 1];

				} else {
					primaryType = defaultprimaryType;
				}

			}

		}

		// An empty or unlisted type falls back to _defaultPrimaryPhoneType, "telephone" unless
		// changed.
		if (Util.isNullOrEmpty(primaryType) ||!validPhoneTypes.contains(primaryType.toLowerCase()) ) {

			final String defaultPrimaryPhoneType = _defaultPrimaryPhoneType;
			LOGGER.debug(() -> {

				return new Message("err_workday_invalid_default_primary_value").toString() +defaultPrimaryPhoneType;
				
			});

			primaryType = _defaultPrimaryPhoneType;

		}

		return primaryType;
	}

	/**
	 * Finds the valid phone type contained in the phone number, or the
	 * default phone device when none matches.
	 * 
	 * @param validPhoneTypes
	 * @param phoneNumber
	 * @return
	 */
	private String findPhoneType(List<String> validPhoneTypes,
			String phoneNumber) {

		// Returns the first valid type contained in the number, ignoring case, for example
		// "5551234(fax)" gives "fax"; with no match it returns _defaultPhoneDevice.
		String phoneType = null;

		if (null != validPhoneTypes) {
			Iterator<String> iterator = validPhoneTypes.iterator();

			while (iterator.hasNext()) {

				String devicetype = iterator.next();

				if (phoneNumber.toLowerCase().contains(
						devicetype.toLowerCase())) {

					phoneType = devicetype;
					break;
				}

			}

			if (null == phoneType) {
				phoneType = _defaultPhoneDevice;
			}

		} else {
			// A null list of valid types stops the update with an error.
			throw new ConnectorException(
					new Message("err_workday_null_value_in_update_attr").toString(), null, null);
		}

		return phoneType;
	}

	
	// Builds usage data with one type reference of kind Communication_Usage_Type_ID, whose value
	// is "Home" or "Work", the primary flag on the type data and the public flag on the usage.
	public Communication_Method_Usage_Information_DataType getCommunication_Method_Usage_Information_DataType(Boolean isPrimary, Boolean isPublic, String workDayUsageType)  {

		Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType = new Communication_Method_Usage_Information_DataType ();
		Communication_Usage_Type_DataType communication_usage_type_dataType = new Communication_Usage_Type_DataType ();
		Communication_Usage_TypeObjectType communication_usage_typeOjectType = new Communication_Usage_TypeObjectType ();
		Communication_Usage_TypeObjectIDType communication_usage_typeObjectIDtype = new Communication_Usage_TypeObjectIDType ();
		communication_usage_typeObjectIDtype.setString(workDayUsageType);
		Communication_Usage_TypeReferenceEnumeration communication_usage_typeReferenceEnumeration = new Communication_Usage_TypeReferenceEnumeration ();
		communication_usage_typeReferenceEnumeration.setCommunication_Usage_TypeReferenceEnumeration("Communication_Usage_Type_ID");
		communication_usage_typeObjectIDtype.setType(communication_usage_typeReferenceEnumeration);
		communication_usage_typeOjectType.addID(communication_usage_typeObjectIDtype);
		communication_usage_type_dataType.setType_Reference(communication_usage_typeOjectType);
		communication_method_usage_information_dataType.addType_Data(communication_usage_type_dataType);
		communication_usage_type_dataType.setPrimary(isPrimary);
		communication_method_usage_information_dataType.setPublic(isPublic);
		return communication_method_usage_information_dataType;
		
	}
	
	

	// Builds separate home and work email information objects, keyed EMAIL_ADDRESS_HOME and
	// EMAIL_ADDRESS_WORK, from the email attributes in the map.
	private Map<String, Person_Email_Information_DataType> changeContactEmail(
			Map <String,Object> attrMap, 
			boolean add_only, boolean replace_All){
		
		final Person_Email_Information_DataType home_person_email_information_dataType
			= new Person_Email_Information_DataType();
		final Person_Email_Information_DataType work_person_email_information_dataType
			= new Person_Email_Information_DataType();
		// replace_All sets Replace_All on both; otherwise, when not add_only, only a kind with
		// additional addresses replaces its existing ones.
		if(replace_All){
			home_person_email_information_dataType.setReplace_All(true);
			work_person_email_information_dataType.setReplace_All(true);
		}else if(!add_only){
			// Additional addresses replace all existing ones of the same kind
			if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")){
				home_person_email_information_dataType.setReplace_All(true);
			}
			if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")){
				work_person_email_information_dataType.setReplace_All(true);
			}
		}
		
		Map <String,Person_Email_Information_DataType> changedEmail =
				new HashMap<String,Person_Email_Information_DataType>();
		changedEmail.put("EMAIL_ADDRESS_HOME", home_person_email_information_dataType); 
		changedEmail.put("EMAIL_ADDRESS_WORK", work_person_email_information_dataType);
		
		// Emails are public unless the isPublicContactVisibility setting says otherwise.
		Boolean isPublic = true;
		if(config.getString("isPublicContactVisibility") != null) {
			isPublic = config.getBoolean("isPublicContactVisibility");
		}
		
		String workOrHome = "Home";
		
		// Home primary addresses come first, then home additional ones marked non-primary.
		if(attrMap.containsKey("EMAIL_ADDRESS_HOME")){
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS_HOME"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(home_person_email_information_dataType, 
						true, isPublic, workOrHome, emailAdd);
			}
		}
		if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")){
			List <String> valueList = (List)attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(home_person_email_information_dataType,
						false, isPublic, workOrHome, emailAdd);
			}
		}
		
		// The usage switches to Work for the remaining attributes.
		workOrHome = "Work";
		
		// need to check both EMAIL_ADDRESS and EMAIL_ADDRESS_WORK when setting the primary email
		if(attrMap.containsKey("EMAIL_ADDRESS")){
			// EMAIL_ADDRESS and EMAIL_ADDRESS_WORK both add primary work entries, so giving both
			// sends two primary addresses.
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS"); 
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						true,isPublic, workOrHome, emailAdd);
			}
		}
		if(attrMap.containsKey("EMAIL_ADDRESS_WORK")){
			List <String> valueList = (List)attrMap.get("EMAIL_ADDRESS_WORK");
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						true,isPublic, workOrHome, emailAdd);
			}
		}
		
		// Additional work addresses are added as non-primary.
		if(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")){
			List <String> valueList = (List)attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
			for(String emailAdd : valueList){
				addChangeEmailInfo(work_person_email_information_dataType,
						false,isPublic, workOrHome, emailAdd);
			}
		}
		return  changedEmail;
		
	}
	/*
	 * Sets the final email address request to be sent to Workday.
	 * @param attrMap			the raw user map.
	 * @param email_count		the index in emails at which the next email is stored.
	 * @param emails			the array that will contain the list of emails
	 * @param isPrimary			a flag to indicate weather the new email should be seen as 
	 * 							a primary email. True if it should.
	 * @param isPublic			a flag to indicate weather the new email should be seen as 
	 * 							a public . True if it should.
	 * @param workOrHome		 String either Work or Home
	 * @param valueList			List of email addresses to set
	 * @param add_only			set to true if you want email information to have the Do_not_replace_all" set to true. 
	 * @return					the updated email count.
	 */
	@SuppressWarnings("unchecked")

	private int setFinalEmailRequest(
			Map <String,Object> attrMap,
			int email_count, 
			Email_Address_Information_DataType[] emails, 
			Boolean isPrimary,
			Boolean isPublic, 
			String workOrHome, 
			List <String> valueList,
			boolean add_only,
			boolean replaceSecondaryPhones) {
		// Writes one entry per address into the array from email_count onward and returns the next
		// free index; the caller's array has four slots, so all calls together must add four
		// addresses or fewer.
		if(!Util.isEmpty(valueList)){
			
			for(String value : valueList){
				final Email_Address_Information_DataType additional_email_address_information_dataType
					= new Email_Address_Information_DataType();

				additional_email_address_information_dataType.setEmail_Address(value.toString());
				// replaceSecondaryPhones forces Do_Not_Replace_All false; add_only forces true;
				// otherwise true only when no additional addresses are given.
				if(replaceSecondaryPhones){
					additional_email_address_information_dataType.setDo_Not_Replace_All(false);
				}else if(!add_only){
					// Without additional addresses the existing ones are kept
					if(!(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK"))
						&& !(attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME"))){
						additional_email_address_information_dataType.setDo_Not_Replace_All(true);
					}
				}else{
					additional_email_address_information_dataType.setDo_Not_Replace_All(true);
				}
				Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType
					= getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);
				additional_email_address_information_dataType.addUsage_Data(communication_method_usage_information_dataType);
				// The entry goes into the next free slot and the index moves on.
				emails[email_count] = additional_email_address_information_dataType;
				email_count++;
			}
		}
		return email_count;
		
	}


    // Builds home and work phone information objects, keyed PHONE_HOME and PHONE_WORK, from the
    // phone attributes prepared by replaceDummyPhoneAttributes.
    private Map<String, Person_Phone_Information_DataType> changeContactPhone(Map<String, Object> attrMap, Map<String, Object> existingAccount, boolean add_only, boolean replace_All) {
        Boolean isPublic = true;

        // hold on to the person phone information
        Person_Phone_Information_DataType home_person_phone_information_dataType = new Person_Phone_Information_DataType();
        Person_Phone_Information_DataType work_person_phone_information_dataType = new Person_Phone_Information_DataType();

        // replaceDummyPhoneAttributes always stores this map before returning, so it is present
        // here.
        Map<String, Object> countryCodeRefMap = (Map) attrMap.get("COUNTRY_REF_CODE_");
        LOGGER.debug(() -> "countryCodeRefMap : " + countryCodeRefMap.toString());

        // replace_All sets Replace_All on both; otherwise, when not add_only, a location with
        // additional phones replaces its existing ones.
        if (replace_All) {
            home_person_phone_information_dataType.setReplace_All(true);
            work_person_phone_information_dataType.setReplace_All(true);
        } else if (!add_only) {
            if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
                home_person_phone_information_dataType.setReplace_All(true);
            }
            if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
                work_person_phone_information_dataType.setReplace_All(true);
            }
        }

        Map<String, Person_Phone_Information_DataType> contactPhoneInfo = new HashMap<>();
        contactPhoneInfo.put("PHONE_WORK", work_person_phone_information_dataType);
        contactPhoneInfo.put("PHONE_HOME", home_person_phone_information_dataType);
        // Get the setting to determine whether to make it public or private
        // Default if a profile value isn't set
        if (config.getString("isPublicContactVisibility") != null) {
            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        // Primary home phones look up their country code by the lower-cased value before adding.
        if (attrMap.containsKey("PHONE_HOME")) {
            List<String> valueList = (List<String>) attrMap.get("PHONE_HOME");

            // set phone home number
            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating primary home phone number to " + value);
                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("PHONE_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("PHONE_WORK");

            // set phone work number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating primary work phone number to " + value);
                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        // Additional work phones are added as non-primary.
        if (attrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_WORK");

            // set additional work phone number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating additional home phone number to " + value);
                addChangePhoneInfo(work_person_phone_information_dataType, false, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        // Additional home phones are added as non-primary to the home object.
        if (attrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_PHONE_HOME");

            // set additional home phone number

            for (String value : valueList) {
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                LOGGER.debug(() -> "Updating additional work phone number to " + value);
                addChangePhoneInfo(home_person_phone_information_dataType, false, isPublic, "Home", value, existingAccount, countryCodeRef);
            }

        }

        if (attrMap.containsKey("WORK_MOBILE")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_MOBILE");

            // set phone work mobile number
            for (String value : valueList) {
                // The country code is looked up with the untagged value, then " (mobile)" is
                // appended when the value lacks it, so the parser can read the device type.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work mobile to " + effValue);

                // Device-specific attributes such as WORK_MOBILE are added as primary phones.
                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_TELEPHONE")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_TELEPHONE");

            // set phone work telephone number
            for (String value : valueList) {
                // WORK_TELEPHONE is tagged " (telephone)" when needed and added as primary.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work telephone to " + effValue);
                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_PAGER")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_PAGER");

            // set phone work pager number
            for (String value : valueList) {
                // WORK_PAGER is tagged " (pager)" when needed and added as primary.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work pager to " + effValue);

                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("WORK_FAX")) {
            List<String> valueList = (List<String>) attrMap.get("WORK_FAX");

            // set phone work fax number
            for (String value : valueList) {
                // WORK_FAX is tagged " (fax)" when needed and added as primary.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating work fax to " + effValue);

                addChangePhoneInfo(work_person_phone_information_dataType, true, isPublic, "Work", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_MOBILE")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_MOBILE");

            // set phone home mobile number
            for (String value : valueList) {
                // HOME_MOBILE is tagged and added as a primary home phone.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home mobile to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_TELEPHONE")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_TELEPHONE");

            // set phone home telephone number
            for (String value : valueList) {
                // HOME_TELEPHONE is tagged and added as a primary home phone.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home telephone to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_PAGER")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_PAGER");

            // set phone home pager number
            for (String value : valueList) {
                // HOME_PAGER is tagged and added as a primary home phone.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home pager to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        if (attrMap.containsKey("HOME_FAX")) {
            List<String> valueList = (List<String>) attrMap.get("HOME_FAX");

            // set phone home fax number
            for (String value : valueList) {
                // HOME_FAX is tagged and added as a primary home phone.
                String countryCodeRef = (String) countryCodeRefMap.get(value.toLowerCase());
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                String effValue = value;
                LOGGER.debug(() -> "Updating home fax to " + effValue);

                addChangePhoneInfo(home_person_phone_information_dataType, true, isPublic, "Home", value, existingAccount, countryCodeRef);
            }
        }

        // Both keys are always present, even when an object has no entries.
        return contactPhoneInfo;
    }


    private Email_Address_Information_DataType[] updateEmail(String id, Map<String, Object> attrMap, boolean add_only, boolean replace_All) {

        // Entries are written from index 0 by setFinalEmailRequest; unused slots stay null.
        Email_Address_Information_DataType[] emails = new Email_Address_Information_DataType[4];  // holds four email addresses
        Boolean isPrimary = true;
        Boolean isPublic = true;
        int email_count = 0;
        String workDayUsageType = "Work";

        // Get the setting to determine whether to make it public or private
        // Default if a profile value isn't set
        if (config.getString("isPublicContactVisibility") != null) {
            // The public flag defaults to true and follows isPublicContactVisibility when set.
            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        // Get the home email address
        if (attrMap.containsKey("EMAIL_ADDRESS_HOME")) {
            // Each attribute sets the usage type before its addresses are added, so the flag
            // follows the attribute rather than the previous one.
            workDayUsageType = "Home";
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_HOME");
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the home additional email address
        if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_HOME")) {
            workDayUsageType = "Home";
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_HOME");
            email_count = setFinalEmailRequest(attrMap, email_count, emails, false, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the work email address
        if (attrMap.containsKey("EMAIL_ADDRESS")) {
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS");
            workDayUsageType = "Work";
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the work email address (second one)
        if (attrMap.containsKey("EMAIL_ADDRESS_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("EMAIL_ADDRESS_WORK");
            workDayUsageType = "Work";
            email_count = setFinalEmailRequest(attrMap, email_count, emails, true, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        // Get the additional work email address
        if (attrMap.containsKey("ADDITIONAL_EMAIL_ADDRESS_WORK")) {
            List<String> valueList = (List<String>) attrMap.get("ADDITIONAL_EMAIL_ADDRESS_WORK");
            workDayUsageType = "Work";
            // Additional work addresses are marked non-primary.
            email_count = setFinalEmailRequest(attrMap, email_count, emails, false, isPublic, workDayUsageType, valueList, add_only, replace_All);
        }

        return emails;
    }


    // update phone numbers related method for update user
    private Phone_Information_DataType[] updatePhone(Map<String, Object> AttrMap, boolean add_only, boolean replace_All) {
        // Builds the v24.1 phone array: primary phones first, then additional ones, then
        // device-specific ones, each with usage data and a Do_Not_Replace_All choice.
        Boolean isPublic = true;
        int phoneCount = 0;
        // Twenty slots are filled from index 0; unused ones stay null.
        Phone_Information_DataType[] phoneList = new Phone_Information_DataType[20];

        if (config.getString("isPublicContactVisibility") != null) {

            isPublic = config.getBoolean("isPublicContactVisibility");
        }

        if (AttrMap.containsKey("PHONE_HOME")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("PHONE_HOME");

            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating primary home phone number to " + value);
                // Each phone string is parsed and placed in the next slot, returning the new
                // count.
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("PHONE_WORK")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("PHONE_WORK");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating primary work phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("ADDITIONAL_PHONE_WORK");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating additional work phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, false, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("ADDITIONAL_PHONE_HOME");
            for (String value : phoneList_temp) {
                LOGGER.debug(()->"Updating additional home phone number to " + value);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, false, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_MOBILE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_MOBILE");
            for (String value : phoneList_temp) {
                // Device-specific attributes are tagged with their type before parsing, as in
                // changeContactPhone.
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work mobile to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_TELEPHONE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_TELEPHONE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work telephone to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_PAGER")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_PAGER");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work pager to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("WORK_FAX")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("WORK_FAX");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating work fax to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Work", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_MOBILE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_MOBILE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("mobile")) {
                    value = value + " (mobile)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home mobile to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_TELEPHONE")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_TELEPHONE");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("telephone")) {
                    value = value + " (telephone)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home telephone to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_PAGER")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_PAGER");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("pager")) {
                    value = value + " (pager)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home pager to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }
        if (AttrMap.containsKey("HOME_FAX")) {
            List<String> phoneList_temp = (List<String>) AttrMap.get("HOME_FAX");
            for (String value : phoneList_temp) {
                if (!value.toLowerCase().contains("fax")) {
                    value = value + " (fax)";
                }
                final String effValue = value;
                LOGGER.debug(()->"Updating home fax to " + effValue);
                phoneCount =
                        setFinalPhoneRequest(AttrMap, phoneCount, phoneList, true, isPublic, "Home", value, add_only, replace_All);
            }
        }

        return phoneList;
    }

    // Builds one phone entry from the string, attaches usage data and sets Do_Not_Replace_All,
    // then stores it at phoneCount and returns the next index.
    private int setFinalPhoneRequest(Map<String, Object> AttrMap, int phoneCount, Phone_Information_DataType[] phoneList,
            Boolean isPrimary, Boolean isPublic, String workOrHome, String value, boolean add_only, boolean replaceSecondaryPhones) {
        Communication_Method_Usage_Information_DataType communication_method_usage_information_dataType =
                getCommunication_Method_Usage_Information_DataType(isPrimary, isPublic, workOrHome);
        Phone_Information_DataType phone_information_dataType = getPhone_Information_Object(value);
        phone_information_dataType.addUsage_Data(communication_method_usage_information_dataType);
        // replaceSecondaryPhones sets false, add_only sets true, otherwise true only when no
        // additional phones are in the map.
        if (replaceSecondaryPhones) {
            phone_information_dataType.setDo_Not_Replace_All(false);
        } else if (add_only) {
            phone_information_dataType.setDo_Not_Replace_All(true);
        } else {
            // With additional phones and neither flag set, Do_Not_Replace_All is left unset.
            if (AttrMap.containsKey("ADDITIONAL_PHONE_WORK") || AttrMap.containsKey("ADDITIONAL_PHONE_HOME")) {
                // this is an add with specified non primary number, no action
            } else {
                phone_information_dataType.setDo_Not_Replace_All(true);
            }
        }
        phoneList[phoneCount] = phone_information_dataType;
        phoneCount++;
        return phoneCount;
    }

    // Builds a v24.1 phone from the parsed parts: device type ID, international code, ISO code,
    // "(area) number" and extension, each set only when present.
    public Phone_Information_DataType getPhone_Information_Object(String value) {
        LOGGER.debug(()->"In getPhone_Information_Object phone value = " + value);
        Phone_Information_DataType phone_information_dataType;
        Map<String, Object> phoneMap = getFormatedPhoneMap(value);
        phone_information_dataType = new Phone_Information_DataType();
        Phone_Device_TypeObjectType phone_device_typeObjectType = new Phone_Device_TypeObjectType();
        Phone_Device_TypeObjectIDType phone_device_typeObjectIDtype = new Phone_Device_TypeObjectIDType();
        Phone_Device_TypeReferenceEnumeration phone_device_typeReferenceEnumeration =
                new Phone_Device_TypeReferenceEnumeration();
        phone_device_typeReferenceEnumeration.setPhone_Device_TypeReferenceEnumeration("Phone_Device_Type_ID");
        String phone_device_type_ID = null;
        phone_device_type_ID = Util.otos(phoneMap.get("Phone_Device_Type_ID"));
        // An empty device type ID leaves the ID string unset.
        if (Util.isNotNullOrEmpty(phone_device_type_ID)) {
            phone_device_typeObjectIDtype.setString(phone_device_type_ID);
        }
        phone_device_typeObjectIDtype.setType(phone_device_typeReferenceEnumeration);
        phone_device_typeObjectType.addID(phone_device_typeObjectIDtype);
        String area_code = Util.otos(phoneMap.get("Area_Code"));
        String international_phone_code = null;
        international_phone_code = Util.otos(phoneMap.get("International_Phone_Code"));
        if (Util.isNotNullOrEmpty(international_phone_code)) {
            phone_information_dataType.setInternational_Phone_Code(international_phone_code);
        }
        Country_ISO_Code_type3 contry_iso_code = new Country_ISO_Code_type3();
        String contry_iso_code_str = null;
        contry_iso_code_str = Util.otos(phoneMap.get("Country_ISO_Code"));
        if (Util.isNotNullOrEmpty(contry_iso_code_str)) {
            // Only US-pattern numbers carry "USA" as ISO code, so other numbers get no ISO code
            // here.
            contry_iso_code.setCountry_ISO_Code_type2(contry_iso_code_str);
            phone_information_dataType.setCountry_ISO_Code(contry_iso_code);
        }
        String phone_number = null;
        phone_number = Util.otos(phoneMap.get("Phone_Number"));
        if (Util.isNotNullOrEmpty(area_code)) {
            // Example: area "512" and number "5551234" give "(512) 5551234".
            phone_number = "(" + area_code + ") " + phone_number;
        }
        if (Util.isNotNullOrEmpty(phone_number)) {
            phone_information_dataType.setPhone_Number(phone_number);
        }
        phone_information_dataType.setPhone_Device_Type_Reference(phone_device_typeObjectType);
        String phone_Extension = null;
        phone_Extension = Util.otos(phoneMap.get("phone_extension"));
        if (Util.isNotNullOrEmpty(phone_Extension)) {
            phone_information_dataType.setPhone_Extension(phone_Extension);
        }
        return phone_information_dataType;
    }

      

    /**
     * Method to format phone number string.
     * 
     * @param value
     * @return map of the phone number parts
     */
    public Map<String, Object> getFormatedPhoneMap(Object value) {
        // Chooses the US or non-US pattern from the number and the default country code, then
        // delegates to splitPhoneNumber; example "+1 (512) 555-1234 x89 mobile" gives code "1",
        // area "512", number "5551234", extension "89" and device "mobile".
        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();

        /*
         * Works for US Numbers: optional country code 1, optional 3 digit
         * area code, 3 + 4 digits, optional extension (x1234) and optional
         * device type
         */
        String US = "^\\s*(?:\\+?(\\d{1}))?[-. (]*(\\d{3})?[-. ()]*"
                + "(\\d{3})[-. ()]*(\\d{4})(\\d+)?(?: *x(\\d+))?[-. ()]*(\\w+)?[-. )]*\\s*$";

        /* Works for NON US Numbers */

        String NONUS = "^\\s*(?:\\+?(\\d*))?[-. (]*(\\d*)?[-. ()]*"
                + "(\\d*)[-. ()]*(\\d*)(?: *x(\\d+))?[-. ()]*(\\w+)?"
                + "[-. )]*\\s*$";

        // The configured defaults replace the fields and stay in them for later calls.
        String defaultCountryCode = config
                .getString("defaultCountryCode");
        String defaultPhoneDevice = config
                .getString("defaultPhoneDevice");

        LOGGER.debug(() -> "Phone Number:" + value);
        if (null != defaultCountryCode) {
            _defaultCountryCode = defaultCountryCode;
        }

        if (null != defaultPhoneDevice) {
            _defaultPhoneDevice = defaultPhoneDevice;
        }

        // The default device ID is recomputed for the current default device on every call.
        _defaultPhoneDeviceTypeID = checkDeviceTypeID(_defaultPhoneDevice);
        /* Remove "+" sign if exist */
        if (_defaultCountryCode.startsWith("+")) {
            // "+44" becomes "44", so the prefix tests below compare digits only.
            _defaultCountryCode = _defaultCountryCode.substring(1);
        }
        if (value != null) {
            String phoneNumber = (String) value;

            /*
             * Start analyzing the phone number and call splitPhoneNumber, based
             * on the below four cases
             */
            if (phoneNumber.startsWith("+")) {
                // Numbers starting with "+1" take the US pattern; any other "+" prefix takes the
                // non-US pattern.
                if (phoneNumber.startsWith("+1")) {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                } else {
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                }
            } else if (_defaultCountryCode.equals("1")) {
                // With default code "1", numbers not already starting with "1" and a separator get
                // "1 " prepended, for example "512 555 1234" becomes "1 512 555 1234".
                if (!phoneNumber.startsWith("1 ")
                        && !phoneNumber.startsWith("1(")
                        && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    phoneNumber = _defaultCountryCode + " "
                            + phoneNumber;
                }
                phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);

            } else {
                // Numbers starting with "1" and a separator take the US pattern even when the
                // default is another code.
                if (!phoneNumber.startsWith("1 ")
                        && !phoneNumber.startsWith("1(")
                        && !phoneNumber.startsWith("1-")
                        && !phoneNumber.startsWith("1.")) {
                    // Otherwise the default code is prepended unless already present, so with
                    // default "44" the value "7946 0000" becomes "44 7946 0000".
                    if (!phoneNumber.startsWith(_defaultCountryCode
                            + " ")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + "(")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + "-")
                            && !phoneNumber.startsWith(_defaultCountryCode
                                    + ".")) {
                        phoneNumber = _defaultCountryCode
                                + " " + phoneNumber;
                    }
                    phoneDetailsMap = splitPhoneNumber(NONUS, phoneNumber, true);
                } else {
                    phoneDetailsMap = splitPhoneNumber(US, phoneNumber, false);
                }
            }

            return phoneDetailsMap;
        } else {
            // A null value stops the update with a phone format error.
            throw new ConnectorException("Invalid Phone Format:" + value + ". ",
                    new Message("err_workday_phone_number_null").toString(),
                    null);
        }
    }

    /**
     * Method splits phone number into different Fields.
     * 
     * @param regex
     * @param phoneNumber
     * @param isNONUS
     * @return Map<String,Object>
     */
    private Map<String, Object> splitPhoneNumber(String regex,
            String phoneNumber, final boolean isNONUS) {
        // Matches the whole string against the chosen pattern and copies its groups into a map
        // keyed International_Phone_Code, Area_Code, Phone_Number, phone_extension and
        // Phone_Device_Type_ID.
        Map<String, Object> phoneDetailsMap = new HashMap<String, Object>();
        String international_phone_code = null;
        String area_code = null;
        String phone_number = null;
        String phone_extension = null;
        String device_type = null;
        String xtraNum = null;

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneNumber);

        // A string that does not match throws a format error.
        if (matcher.matches()) {
            international_phone_code = matcher.group(1);
            area_code = matcher.group(2);
            // The number is the two digit groups joined, for example "555" and "1234" give
            // "5551234".
            phone_number = matcher.group(3) + matcher.group(4);

            if (!isNONUS) {
                // Group 5 of the US pattern captures extra digits after the line number, such as
                // the trailing 5 in "1 512 555 12345", which makes the number invalid.
                xtraNum = matcher.group(5);
                if (xtraNum != null) {
                    throw new ConnectorException("Invalid Phone Format:"
                            + phoneNumber + ". ", new Message(
                            "err_workday_phone_number_valid_format").toString(),
                            null);
                }
                phone_extension = matcher.group(6);
                device_type = matcher.group(7);
            } else {
                // In the non-US pattern the extension and device type are groups 5 and 6.
                phone_extension = matcher.group(5);
                device_type = matcher.group(6);
            }

            // The device text is turned into a device type ID, or the default ID when it matches
            // no valid type.
            device_type = checkDeviceTypeID(device_type);

            // The non-US pattern can put all digits in the area group and leave the number empty;
            // they are then moved to the number, so "44 79460000" gives number "79460000" and no
            // area code.
            if (isNONUS && Util.isNotNullOrEmpty(area_code)
                    && Util.isNullOrEmpty(phone_number)) {
                phone_number = area_code;
                area_code = null;
            }

            final String effinternational_phone_code = international_phone_code;
            final String effphone_number = phone_number;
            final String effarea_code = area_code;
            final String effphone_extension = phone_extension;
            final String effdevice_type = device_type;
            LOGGER.debug(() -> "International code:" + effinternational_phone_code
                    + "," + "Area Code:" + effarea_code + ","
                    + "Phone Number:" + effphone_number
                    + "Phone Extension" + effphone_extension + ","
                    + "DeviceType" + effdevice_type);

        } else {
            throw new ConnectorException("Invalid Phone Format:" + phoneNumber
                    + ". ", new Message("err_workday_phone_number_valid_format")
                    .toString(), null);
        }

        // US numbers also get the ISO code "USA".
        if (!isNONUS) {
            phoneDetailsMap.put("Country_ISO_Code", "USA");
        }

        phoneDetailsMap
                .put("International_Phone_Code", international_phone_code);
        phoneDetailsMap.put("Area_Code", area_code);
        phoneDetailsMap.put("Phone_Number", phone_number);
        phoneDetailsMap.put("phone_extension", phone_extension);
        phoneDetailsMap.put("Phone_Device_Type_ID", device_type);

        return phoneDetailsMap;
    }

    /**
     * Method to Check Device Type ID from Application Setting.
     * 
     * @param device_type
     * @return the matching device type ID, or the default one
     */
    private String checkDeviceTypeID(String device_type) {
        // Starts from the default device ID; for each valid type equal to the given text, ignoring
        // case, the reference ID is looked up, so the last matching type wins.
        String device_id = _defaultPhoneDeviceTypeID;
        List validPhoneType = WorkDayCommonHelperUtility
                .getPhoneListFromMap(config);
        if (device_type != null) {
            Iterator iterator = validPhoneType.iterator();
            while (iterator.hasNext()) {
                String phoneType = (String) iterator.next();
                String defaultPhoneTypeID = WorkDayCommonHelperUtility
                        .getdefaultphoneTypeID(phoneType, device_id);
                if (device_type.equalsIgnoreCase(phoneType)) {
                    device_id = WorkDayCommonHelperUtility.getReferenceID(
                            "Phone_Device_Type_ID", phoneType,
                            defaultPhoneTypeID, config);
                }
            }
        }
        return device_id;
    }

    /**
     * Method to fetch referenceIDs from Workday.
     * 
     * @param referenceIDTypeList
     */
    private void fetchReferenceIDsFromMS(List<String> referenceIDTypeList) {

        // Reads the cached ReferenceIDMap and, for each type with no entry, fetches the references
        // with a Get_References request, transforms and parses them, and saves the map once at the
        // end.
        Map referenceIdMap = (Map) config.getAttribute("ReferenceIDMap");
        Map internalMap = null;
        boolean isMapSaveRequired = false;
        for (String referenceIDType : referenceIDTypeList) {
            // With no cached map a new one is started; entries added below go into whichever map
            // is held here.
            if (Util.isEmpty(referenceIdMap)) {
                referenceIdMap = new HashMap();
            } else {
                internalMap = (Map) referenceIdMap.get(referenceIDType);
            }

            // Only missing or empty types are fetched and trigger a save.
            if (Util.isEmpty(internalMap)) {
                isMapSaveRequired = true;
                Get_References_Request get_References_Request = new Get_References_Request();
                Reference_ID_Type_type1 reference_ID_Type_type1 = new Reference_ID_Type_type1();
                reference_ID_Type_type1
                        .setReference_ID_Type_type0(referenceIDType);

                Get_References_Request_CriteriaType get_References_Request_CriteriaType = new Get_References_Request_CriteriaType();
                get_References_Request_CriteriaType
                        .setReference_ID_Type(reference_ID_Type_type1);

                Get_References_RequestTypeChoice_type0 get_References_RequestTypeChoice_type0 = new Get_References_RequestTypeChoice_type0();
                get_References_RequestTypeChoice_type0
                        .setRequest_Criteria(get_References_Request_CriteriaType);

                Get_References_RequestType getReferencesRequestType = new Get_References_RequestType();
                getReferencesRequestType
                        .setGet_References_RequestTypeChoice_type0(get_References_RequestTypeChoice_type0);

                get_References_Request.setGet_References_Request(getReferencesRequestType);

                try {
                    OMElement res = null;
                    StringBuilder integrationXmlResponse = null;
                    LOGGER.debug(() -> "Integration Request is: "
                            + WorkDayFullAggregationRequest
                                    .getWorkdayRequest(
                                    Get_References_Request.MY_QNAME,
                                    get_References_Request));

                    // The references request is serialised under the Get_Workers_Request QName and
                    // sent as a read.
                    StringBuilder request = new StringBuilder(
                            WorkDayFullAggregationRequest.getWorkdayRequest(
                            Get_Workers_Request.MY_QNAME,
                            get_References_Request).toString());

                    integrationXmlResponse = new StringBuilder(this
                            .executeRestRequest(request.toString(),
                            "Fetch Refrence IDs",
                            "Update Account", true));
                    if (null != integrationXmlResponse) {

                        // The response is transformed by the integration stylesheet into results
                        // objects, one per reference.
                        String formatedResult = WorkDayCommonHelperUtility
                                .createResultXML(integrationXmlResponse,
                                createXSLTForIntegration(referenceIDType));
                        final Map responseMap = getReferenceIDsFromXMLResponse(formatedResult);

                        LOGGER.diag(() -> "Response map obtained is: "
                                + responseMap);
                        // Phone device types are stored descriptor to ID because lookups use
                        // device names; worker types are stored ID to descriptor.
                        if ("Phone_Device_Type_ID"
                                .equals(referenceIDType)) {
                            getUpdatedRefIDMap(responseMap, false,
                                    referenceIDType, referenceIdMap);
                        } else {
                            getUpdatedRefIDMap(responseMap, true,
                                    referenceIDType, referenceIdMap);
                        }
                    } else {
                        LOGGER.debug(() -> "Received reference id response is empty ");
                    }
                } catch (Exception e) {
                    LOGGER.debug(() -> "Exception occurred while fetching RefrenceID for "
                            + referenceIDType);
                    // A failed fetch is logged and passed to checkingWorkdayNonThrowableException;
                    // the type stays missing and is fetched again next time.
                    WorkDayExceptionHandler.checkingWorkdayNonThrowableException(e);
                }
            }
        }
        // The map is written to config and saved as connector state only when something was
        // fetched.
        if (!Util.isEmpty(referenceIdMap) && isMapSaveRequired) {
            final Map effreferenceIdMap = referenceIdMap;
            LOGGER.debug(() -> "This map is being persisted in application config "
                    + effreferenceIdMap);

            config.setAttribute("ReferenceIDMap", referenceIdMap);
            setConnectorState("ReferenceIDMap", referenceIdMap);
            saveConnectorState();
        }
    }

    /**
     * Builds the map of reference IDs for the given type from the response
     * and stores it in the reference ID map.
     */
    private void getUpdatedRefIDMap(
            Map<String, Map<String, Object>> responseMap, boolean swapValue,
            String referenceIDType, Map<String, Object> referenceIdMap) {

        // Each response entry is reference ID to a map whose "value" is the descriptor; for ID "X"
        // with descriptor "Mobile", no swap gives {"Mobile": "X"} and swap gives {"X": "Mobile"}.
        Iterator mapIterator = responseMap.entrySet().iterator();
        Map mapFromMS = new HashMap();
        while (mapIterator.hasNext()) {
            Map.Entry pair = (Map.Entry) mapIterator.next();
            String finalValue = (String) pair.getKey();
            Map value = (Map) pair.getValue();
            String finalKey = (String) value.get("value");
            if (!swapValue) {
                mapFromMS.put(finalKey, finalValue);
            } else {
                mapFromMS.put(finalValue, finalKey);
            }
        }
        // Only the three known types are stored; any other type's data is discarded.
        if ("Phone_Device_Type_ID".equals(referenceIDType)) {
            referenceIdMap
                    .put("Phone_Device_Type_ID", mapFromMS);
        } else if ("Contingent_Worker_Type_ID"
                .equals(referenceIDType)) {
            referenceIdMap.put("Contingent_Worker_Type_ID",
                    mapFromMS);
        } else if ("Employee_Type_ID".equals(referenceIDType)) {
            referenceIdMap
                    .put("Employee_Type_ID", mapFromMS);
        }
    }

    /**
     * Creates the XSLT for integrations.
     * @param referenceIDType type of referenceID to fetch.
     * @return the XSLT stylesheet
     */
    private String createXSLTForIntegration(final String referenceIDType) {
        // A configured responsePrefix replaces _responsePrefix; only the v24.1 stylesheet uses it,
        // the other one is written with ns1.
        String responsePrefix = config.getString("responsePrefix");
        if(Util.isNotNullOrEmpty(responsePrefix)) {
            _responsePrefix = responsePrefix;
            LOGGER.debug(() -> "Response prefix used " + _responsePrefix);
        }
        String stylesheetStart = null;
        // v24.1 takes the descriptor from the reference's Descriptor attribute; later versions
        // take it from Referenced_Object_Descriptor.
        if ("v24.1".equals(WorkDayCommonHelperUtility.getWorkdayAPIVersion(config))) {
            stylesheetStart = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
                    "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
                    "<xsl:output method=\"xml\" />" +
                    "<xsl:template match=\"/\" xmlns:" + _responsePrefix + "=\"urn:com.workday/bsvc\" " +
                    "xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "<results>" +
                    "<xsl:for-each select=\"" + _responsePrefix + ":Get_References_Response/" + _responsePrefix + ":Response_Data/" + _responsePrefix + ":Reference_ID\">" +
                    "<object>" +
                    "<xsl:attribute name=\"id\">" +
                    "<xsl:value-of select=\"" + _responsePrefix + ":Reference_ID_Reference/" + _responsePrefix + ":ID[@" + _responsePrefix + ":type='" + referenceIDType + "']\" />" +
                    "</xsl:attribute>" +
                    "<xsl:element name=\"attribute\">" +
                    "<xsl:attribute name=\"name\">value</xsl:attribute>" +
                    "<xsl:value-of select=\"" + _responsePrefix + ":Reference_ID_Reference/@" + _responsePrefix + ":Descriptor\"/>" +
                    "</xsl:element>" ;
        }
        else {
            stylesheetStart = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>" +
                    "<xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
                    "    <xsl:output method=\"xml\" />" +
                    "    <xsl:template match=\"/\" xmlns:ns1=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">" +
                    "        <results>" +
                    "            <xsl:for-each select=\"ns1:Get_References_Response/ns1:Response_Data/ns1:Reference_ID\">" +
                    "                <object>" +
                    "                    <xsl:attribute name=\"id\">" +
                    "                        <xsl:value-of select=\"ns1:Reference_ID_Reference/ns1:ID[@ns1:type='" + referenceIDType + "']\" />" +
                    "                    </xsl:attribute>" +
                    "                    <xsl:element name=\"attribute\">" +
                    "                        <xsl:attribute name=\"name\">value</xsl:attribute>" +
                    "                        <xsl:value-of select=\"ns1:Reference_ID_Data/ns1:Referenced_Object_Descriptor\" />" +
                    "                    </xsl:element>";
        }

        // Both variants produce results/object(id)/attribute(name="value") elements, the shape
        // getReferenceIDsFromXMLResponse reads.
        String stylesheetEnd =
                "</object>" +
                "</xsl:for-each>" +
                "</results>" +
                "</xsl:template>" +
                "</xsl:stylesheet>";

        String result = stylesheetStart + stylesheetEnd;
        LOGGER.debug(() -> "XSLT created for integrations is: " + result);
        return result;
    }

    /**
     * Prepares the custom objects for update API.
     * @param workerWid worker id
     * @param items list of items to set
     * @param customObjAliasToItemMap mapping of custom object alias to item map (will be updated)
     * @param customObjectsForUpdate mapping of the items, alias and value to be used for update (will be updated)
     */
    private void prepareCustomObjectsForUpdate(String workerWid, List<Item> items,
                                               Map<String, List<Item>> customObjAliasToItemMap,
                                               Map<String, Map<String, Object>> customObjectsForUpdate) {
        // restCustomObjectAliasMap maps each custom attribute to "<object>.<field>"; without it
        // nothing is prepared.
        Map<String, String> restCustomObjectAliasMap = (Map<String, String>) getConfig().getAttribute("restCustomObjectAliasMap");
        LOGGER.debug(() -> "Rest custom object alias map: " + restCustomObjectAliasMap);

        if (!Util.isEmpty(restCustomObjectAliasMap)) {
            Iterator<Item> itemItr = items.iterator();
            // The same worker map, holding only the WID as id, is shared by every custom object
            // body.
            Map<String, Object> workerInfo = new HashMap<>(1);
            workerInfo.put("id", workerWid);
            while (itemItr.hasNext()) {
                Item item = itemItr.next();
                String itemName = item.getName();

                //We'll only handle custom attributes.
                if (!itemName.toLowerCase().endsWith("__c")) {
                    //Skip over non custom attributes.
                    continue;
                }
                LOGGER.debug(() -> "Custom attribute found: " + itemName);

                // An attribute without an alias fails on its own with a message and is skipped.
                String restAlias = restCustomObjectAliasMap.get(itemName);
                if (Util.isNullOrEmpty(restAlias)) {
                    Result result = new Result(Result.Status.Failed);
                    log.error(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
                    List<String> msg = new ArrayList<String>();
                    msg.add(new Message("err_workday_missing_rest_alias_mapping").toString() + itemName);
                    result.setMessages(msg);
                    item.setResult(result);
                    continue;
                }

                LOGGER.debug(() -> "Custom object: " + itemName + ", REST Alias: " + restAlias);

                // The alias has the form <custom object>.<field>
                String[] restAliasSplit = restAlias.split("\\.");
                // Only aliases of exactly two dot-separated parts are used; for "Badge__c" mapped
                // to "badgeInfo.number", the body of "badgeInfo" becomes {"worker": {"id": <wid>},
                // "number": <value>}.
                if (null != restAliasSplit && restAliasSplit.length == 2) {
                    List<Item> itemList = customObjAliasToItemMap.get(restAliasSplit[0]);
                    if (Util.isEmpty(itemList)) {
                        itemList = new ArrayList<>();
                        customObjAliasToItemMap.put(restAliasSplit[0], itemList);
                    }
                    // The item is remembered under its object so it gets that object's result.
                    itemList.add(item);
                    Map<String, Object> customObjectValueMap = customObjectsForUpdate.get(restAliasSplit[0]);
                    if (null == customObjectValueMap) {
                        customObjectValueMap = new HashMap<>();
                        customObjectValueMap.put("worker", workerInfo);
                        customObjectsForUpdate.put(restAliasSplit[0], customObjectValueMap);
                    }
                    customObjectValueMap.put(restAliasSplit[1], item.getValue());
                }
            }
            LOGGER.debug(() -> "Rest custom objects for update: " + customObjectsForUpdate);
        }
    }

    /**
     * Generates a new access token from the configured refresh token and saves it in the connector state.
     *
     * @return access token
     */
    private String generateNewAccessToken() throws ConnectorException {
        // Execute the request (POST an URL encoded form with the refresh token)
        String accessTokenVal = null;
        // The token request is a form post with a Basic authorization header built from client id
        // and secret.
        List<Header> headers = new ArrayList<>(2);
        headers.add(new BasicHeader("Content-Type", "application/x-www-form-urlencoded"));

        //add Basic Authentication header with clientId and clientSecret.
        UsernamePasswordCredentials creds = new UsernamePasswordCredentials(getRequiredString("clientId"),
        getRequiredString("clientSecret"));
        try {
            BasicScheme authenticationScheme = new BasicScheme();
            // BasicScheme needs a request object to build the header, so an empty GET is passed.
            Header authHeader = authenticationScheme.authenticate(creds, new HttpGet(), null);
            headers.add(authHeader);
            LOGGER.debug(() -> "Attempting to generate access token...");
            try (RestApi restApi = new RestApi(null, null, null, null, null, headers)) {
                // The body carries the refresh_token grant and the stored refresh token.
                String payload = "grant_type=refresh_token&refresh_token=" + getRequiredString("refreshToken");
                InputStream is = restApi.doRawPost(getRequiredString("tokenEndpoint"), payload);
                if (null != is) {
                    JSONObject accessTokenResponse = new JSONObject(new JSONTokener(new InputStreamReader(is, Charset.forName("UTF-8"))));
                    // getString throws when access_token is missing, which ends in the catch
                    // below.
                    accessTokenVal = accessTokenResponse.getString("access_token");
                    if (Util.isNotNullOrEmpty(accessTokenVal)) {
                        LOGGER.debug(() -> "Access token response recieved. Access token generated.");
                        // A new token is saved as connector state.
                        setConnectorState("access_token", accessTokenVal);
                        saveConnectorState();
                    }
                }
            }
        } catch (Exception ex) {
            // Failures are converted but not thrown, so the method returns null and the caller
            // fails the items.
            WorkDayExceptionHandler.exceptionBucketing(ex, null);
        }
        return accessTokenVal;
    }

    /**
     * Method to update the Custom IDs.
     */
    private void updateCustomId(String id, List<Item> items, String workerType, Map<String, Object> existingAccount,boolean autoComplete) throws ConnectorException {

        try{

            // Builds a Change_Other_IDs request for all custom ID items of the worker.
            String updateCustomidbody = prepareChangeOtherIdRequest(id, workerType, _attributesMap, items, existingAccount,autoComplete);
            LOGGER.info(() -> "update custom id request body : " + updateCustomidbody);
            // The request is sent as a write only when the serialised text is non-empty.
            if(!updateCustomidbody.isEmpty()){
                executeRestRequest(updateCustomidbody, "Update Custom ID", "Update Account", false);
            }
        }catch (Exception e){
            // A failure marks every custom ID item as failed.
            setItemResult(items, e);
        }
    }

    /**
     * Method to set person reference for workday custom ID update.
     */
    private eldevan.connector.workday.xml.humanResource.RoleObjectType setPersonRefForCustomIDUpdate(String id, String workerType){

        // Builds the person reference for the custom ID request from the humanResource types, with
        // the worker type as ID type.
        eldevan.connector.workday.xml.humanResource.RoleObjectType workerObj = new eldevan.connector.workday.xml.humanResource.RoleObjectType();

        eldevan.connector.workday.xml.humanResource.RoleObjectIDType idRef = new eldevan.connector.workday.xml.humanResource.RoleObjectIDType();
        eldevan.connector.workday.xml.humanResource.RoleReferenceEnumeration  roleRefEnum = new eldevan.connector.workday.xml.humanResource.RoleReferenceEnumeration();
        roleRefEnum.setRoleReferenceEnumeration(workerType);
        idRef.setType(roleRefEnum);
        idRef.setString(id);
        workerObj.addID(idRef);
        return workerObj;
    }

    // Builds one Change_Other_IDs request: new custom IDs when the account has no reference for
    // them, updates through the shared reference when a value is given, and deletes when the value
    // is empty.
    @SuppressWarnings("all")
    public String prepareChangeOtherIdRequest(String correlationAttributeValue, String idType,
            Map<String, String> attributesMapWithoutCustomID, List<Item> items, Map<String, Object> account, boolean autocompleteFlag) {
        Change_Other_IDs_Request change_other_ids_Request = new Change_Other_IDs_Request();

        List<Custom_IDType> customIDTypeList = new ArrayList<>();

        for (Item item : items) {
            String customIDName = item.getName();
            String customIDValue = (String) item.getValue();
            // The account value for this name is the existing custom identifier reference read in
            // read mode.
            String customIdReferenceId = (String) account.get(WorkDayCommonHelperUtility.getCustomIdentifierReferenceIdKey(customIDName));
            // If customIdReferenceId is null then most probably home screen custom ID is
            // being added to the target account and hence use Custom_ID_Data section to pass
            // the data
            if (Util.isNullOrEmpty(customIdReferenceId)) {
                // Adds a new custom ID carrying the value and its type.
                LOGGER.info(() -> "Adding Custom ID : " + customIDName);
                Custom_IDType customIDType = new Custom_IDType();

                // IDType object
                customIDType.setDelete(false);
                List<Custom_ID_TypeObjectIDType> CustomIdTypeObjectIDTypeList = new ArrayList<>();
                // ID Type Object
                Custom_ID_TypeObjectIDType custom_ID_TypeObjectIDType = new Custom_ID_TypeObjectIDType();
                // The custom ID type id is taken from the mapped attribute value
                String[] d = null;
                // The custom ID type is cut out of the mapped XPath text between
                // "Custom_ID_Type_ID']='" and the next quote, so an XPath ending in
                // "Custom_ID_Type_ID']='BADGE']" gives "BADGE".
                String custom_ID_TypeID = attributesMapWithoutCustomID.get(item.getName());
                if (eldevan.Util.isNotNullOrEmpty(custom_ID_TypeID)) {
                    String[] arr = custom_ID_TypeID.split("Custom_ID_Type_ID']='", 2);
                    d = arr[1].split("'");
                }
                custom_ID_TypeObjectIDType.setString(d[0]);

                // ID Type Object Reference
                Custom_ID_TypeReferenceEnumeration custom_ID_TypeReferenceEnumeration = new Custom_ID_TypeReferenceEnumeration();
                custom_ID_TypeReferenceEnumeration.setCustom_ID_TypeReferenceEnumeration("Custom_ID_Type_ID");
                custom_ID_TypeObjectIDType.setType(custom_ID_TypeReferenceEnumeration);

                CustomIdTypeObjectIDTypeList.add(custom_ID_TypeObjectIDType);

                // Id Type Object Type
                Custom_ID_TypeObjectType customIdTypeObjectType = new Custom_ID_TypeObjectType();
                customIdTypeObjectType.setID(CustomIdTypeObjectIDTypeList);

                // Custom ID Data
                Custom_ID_DataType custom_iD_DataType = new Custom_ID_DataType();
                custom_iD_DataType.setID((String) item.getValue());
                custom_iD_DataType.setID_Type_Reference(customIdTypeObjectType);
                customIDType.setCustom_ID_Data(custom_iD_DataType);

                customIDTypeList.add(customIDType);
            } else {
                // this else takes care of using the customIdReferenceId for existing custom IDs
                // in target account, if customIdReferenceId is not null for the given custom ID,
                // means the custom home screen field already exists and we have to use the
                // Custom_ID_Shared_Reference section to update it
                if (Util.isNotNullOrEmpty(customIDValue)) {
                    // Updates an existing custom ID through its shared reference and sends the new
                    // value with its type.
                    LOGGER.info(() -> "Updating Custom ID : " + customIDName);
                    
                    // Custom ID Reference
                    // this one takes care of the custom Id existing on the user's account at target
                    Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration = new Custom_Identifier_ReferenceReferenceEnumeration();
                    custom_Identifier_ReferenceReferenceEnumeration
                            .setCustom_Identifier_ReferenceReferenceEnumeration("Custom_Identifier_Reference_ID");

                    Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType = new Custom_Identifier_ReferenceObjectIDType();
                    custom_Identifier_ReferenceObjectIDType.setType(custom_Identifier_ReferenceReferenceEnumeration);
                    custom_Identifier_ReferenceObjectIDType.setString(customIdReferenceId);

                    List<Custom_Identifier_ReferenceObjectIDType> custom_Identifier_ReferenceObjectIDTypeList = new ArrayList<>();
                    custom_Identifier_ReferenceObjectIDTypeList.add(custom_Identifier_ReferenceObjectIDType);

                    Custom_Identifier_ReferenceObjectType custom_Identifier_ReferenceObjectType = new Custom_Identifier_ReferenceObjectType();
                    custom_Identifier_ReferenceObjectType.setID(custom_Identifier_ReferenceObjectIDTypeList);

                    // IDType object
                    Custom_IDType custom_idType = new Custom_IDType();
                    custom_idType.setDelete(false);
                    custom_idType.setCustom_ID_Shared_Reference(custom_Identifier_ReferenceObjectType);

                    List<Custom_ID_TypeObjectIDType> custom_ID_TypeObjectIDTypeList = new ArrayList<>();

                    // ID Type Object
                    Custom_ID_TypeObjectIDType custom_ID_TypeObjectIDType = new Custom_ID_TypeObjectIDType();
                    
                    String[] d = null;
                    // The type is cut out of the mapped XPath in the same way as for new custom
                    // IDs.
                    String id_type = attributesMapWithoutCustomID.get(item.getName());
                    if (eldevan.Util.isNotNullOrEmpty(id_type)) {
                        String[] arr = id_type.split("Custom_ID_Type_ID']='", 2);
                        d = arr[1].split("'");
                    }
                    custom_ID_TypeObjectIDType.setString(d[0]);

                    Custom_ID_TypeReferenceEnumeration custom_ID_TypeReferenceEnumeration = new Custom_ID_TypeReferenceEnumeration();
                    custom_ID_TypeReferenceEnumeration.setCustom_ID_TypeReferenceEnumeration("Custom_ID_Type_ID");
                    custom_ID_TypeObjectIDType.setType(custom_ID_TypeReferenceEnumeration);

                    custom_ID_TypeObjectIDTypeList.add(custom_ID_TypeObjectIDType);

                    // Id Type Object Type
                    Custom_ID_TypeObjectType customIdTypeObjectType = new Custom_ID_TypeObjectType();
                    customIdTypeObjectType.setID(custom_ID_TypeObjectIDTypeList);

                    // Custom ID Data
                    Custom_ID_DataType custom_iD_DataType = new Custom_ID_DataType();
                    custom_iD_DataType.setID((String) item.getValue());
                    custom_iD_DataType.setID_Type_Reference(customIdTypeObjectType);
                    custom_idType.setCustom_ID_Data(custom_iD_DataType);

                    customIDTypeList.add(custom_idType);
                } else {
                    // this deletes the existing custom id on target account as an empty or null
                    // value was sent here
                    LOGGER.info(() -> "Deleting Custom ID : " + customIDName + "because empty/null value was sent");
                    // Custom ID Reference
                    // this one selects the custom Id existing on the user's account at target
                    Custom_Identifier_ReferenceReferenceEnumeration custom_Identifier_ReferenceReferenceEnumeration = new Custom_Identifier_ReferenceReferenceEnumeration();
                    custom_Identifier_ReferenceReferenceEnumeration
                            .setCustom_Identifier_ReferenceReferenceEnumeration("Custom_Identifier_Reference_ID");

                    Custom_Identifier_ReferenceObjectIDType custom_Identifier_ReferenceObjectIDType = new Custom_Identifier_ReferenceObjectIDType();
                    custom_Identifier_ReferenceObjectIDType.setType(custom_Identifier_ReferenceReferenceEnumeration);
                    custom_Identifier_ReferenceObjectIDType.setString(customIdReferenceId);

                    List<Custom_Identifier_ReferenceObjectIDType> custom_Identifier_ReferenceObjectIDTypeList = new ArrayList<>();
                    custom_Identifier_ReferenceObjectIDTypeList.add(custom_Identifier_ReferenceObjectIDType);

                    Custom_Identifier_ReferenceObjectType custom_Identifier_ReferenceObjectType = new Custom_Identifier_ReferenceObjectType();
                    custom_Identifier_ReferenceObjectType.setID(custom_Identifier_ReferenceObjectIDTypeList);

                    // IDType object
                    Custom_IDType custom_idType = new Custom_IDType();
                    // A reference with an empty value is deleted; no type or value is sent.
                    custom_idType.setDelete(true);
                    custom_idType.setCustom_ID_Shared_Reference(custom_Identifier_ReferenceObjectType);
                    
                    customIDTypeList.add(custom_idType);
                }

            }

        }


        // Without any custom ID the request stays empty and is serialised as such.
        if (!customIDTypeList.isEmpty()) {
            Custom_Identification_DataType customIDData = new Custom_Identification_DataType();
            // Replace_All false keeps the worker's other custom IDs.
            customIDData.setReplace_All(false);
            customIDData.setCustom_ID(customIDTypeList);

            Change_Other_IDs_Business_Process_DataType changeOtherIdsBusinessProcessData = new Change_Other_IDs_Business_Process_DataType();
            changeOtherIdsBusinessProcessData.setPerson_Reference(setPersonRefForCustomIDUpdate(correlationAttributeValue, idType));
            changeOtherIdsBusinessProcessData.setCustom_Identification_Data(customIDData);

            Change_Other_IDs_RequestType Change_other_ids_req = new Change_Other_IDs_RequestType();
            // The configured version becomes the request version with a leading "v".
            String apiVersion = WorkDayCommonHelperUtility.getAPIversion(config.getString("version"));
            Change_other_ids_req.setVersion("v" + apiVersion);
            Change_other_ids_req.setBusiness_Process_Parameters(getBusinessProcessParametersTypeXml(autocompleteFlag));
            Change_other_ids_req.setChange_Other_IDs_Data(changeOtherIdsBusinessProcessData);

            change_other_ids_Request.setChange_Other_IDs_Request(Change_other_ids_req);
        }

        // The request is serialised to XML text, which executeRestRequest sends.
        return change_other_ids_Request.toXML();
    }

    /**
     * This method is responsible for executing Rest http requests against the
     * registered workday Service Endpoint on the
     * integration system
     *
     * @param request
     *            the request message as a string
     * @param endpointIdentifier
     *            the endpoint identifier registered on the integration system
     * @return the response
     */
    public String executeRestRequest(String request, String endpointIdentifier, String operationType, boolean isOpRead) {
        // Sends a request text to the named endpoint, returns the SOAP body text and saves the
        // endpoint state afterwards, on success and on failure.
        String response = null;
        try {
            LOGGER.info(() -> "Endpoint Name : " + endpointIdentifier);
            // The endpoint is built with authType and the shared state map, which the endpoint may
            // update, for example with a new token.
            EndpointConfig updateEndpointConfig = WorkDayCommonHelperUtility.prepareRestEndpoint(request, endpointIdentifier, operationType,
                    config, connectorStateToUpdate, authType, isOpRead);

            try (
                ExecutionMediator executionMediator = new ExecutionMediator(_oauthAttributes)){
                Date startDate = new Date();
                LOGGER.info(() -> {
                    return "Started rest endpoint execution, time : " + startDate;
                });
                // processEndpoint stores the response on the endpoint config, where it is read
                // next.
                executionMediator.processEndpoint(updateEndpointConfig, null, null);
                HttpResponseWrapper wrapper = updateEndpointConfig.getRawResponse();
                response = wrapper.getResponse();
                Date endDate = new Date();
                long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());
                long diff = TimeUnit.MINUTES.convert(diffInMillies, TimeUnit.MILLISECONDS);
                LOGGER.info(() -> "Ended rest endpoint execution, time : " + endDate + " , Total Time taken : " + diff);
                // Excluding SOAP envelope head from SOAP response
                if (response.indexOf("<env:Body>") != -1 && response.indexOf("</env:Body>") != -1) {
                    response = response.substring(response.indexOf("<env:Body>") + 10, response.indexOf("</env:Body>"));                    
                }
            } catch (WebServicesSdkException | CloneNotSupportedException e) {
                // Service and clone failures are converted by exceptionBucketing; the outer catch
                // converts anything else.
                throw WorkDayExceptionHandler.exceptionBucketing(e);
            }
        } catch (Exception e) {
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        } finally {
            // Every recorded state entry except refresh_token is copied to the connector state and
            // config, then saved.
            if (!Util.isEmpty(connectorStateToUpdate)) {
                for (Map.Entry<String, Object> entry : connectorStateToUpdate.entrySet()) {
                    // Not updating refresh_token in connectorState or config
                    if (!"refresh_token".equals(entry.getKey())) {
                        setConnectorState(entry.getKey(), entry.getValue());
                        config.setAttribute(entry.getKey(),entry.getValue());
                    }
                }
                saveConnectorState();
            }
        }

        return response;
    }

    // Serialises the payload under the given QName and sends it as an update through
    // executeRestRequest; the operation and action arguments are not used.
    private String executeRequest(QName qname, ADBBean payload, String endpointIdentifier, String operation, String action)
            throws Exception {
        String response = null;
        String request = WorkDayFullAggregationRequest.getWorkdayRequest(qname, payload).toString();
        response = executeRestRequest(request, endpointIdentifier, "Update Account", false);
        return response;
    }

    /*
     * This method returns business process parameters for every workday SOAP
     * request
     */
    @SuppressWarnings("all")
    public eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType getBusinessProcessParametersTypeXml(
            boolean autocompleteFlag) {
        // Business process parameters for the humanResource request types; Auto_Complete and
        // Run_Now take the same flag.
        eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType businessProcessParametersType = new eldevan.connector.workday.xml.humanResource.Business_Process_ParametersType();
        LOGGER.debug(() -> "Auto complete flag value while update : " + autocompleteFlag);
        businessProcessParametersType.setAuto_Complete(autocompleteFlag);
        businessProcessParametersType.setRun_Now(autocompleteFlag);
        return businessProcessParametersType;
    }

}
