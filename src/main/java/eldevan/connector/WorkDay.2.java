package eldevan.connector;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.Log;
import eldevan.LoggerUtil;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayExecutorUtility;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Response_FilterType;
import workday.com.Server_Timestamp_Get;

@SuppressWarnings({ "UnusedDeclaration" })
public class WorkDay extends AbstractConnector {

    private static final ConnectorLogger LOGGER;

    public boolean _include_document_worker_data = false;
    private Get_Workers_RequestType _workerRequestType = null;
    private Response_FilterType _responseFilter = null;

    private String _userName = null;
    private String _password = null;

    private String _provisioningUser = null;
    private String _provisioningPassword = null;

    private int _chunkSize = 500;
    private String _defaultCountryCode = "+1";
    private String _defaultPrimaryPhoneType = "telephone";
    private String _defaultPhoneDevice = "telephone";
    private String _defaultPhoneDeviceTypeID = "1063.5";
    private boolean _firstIteration = true;

    /* REST config attributes. */
    private Boolean isRestEnabled = false;
    private String restEndpoint = null;
    private String restTokenEndpoint = null;
    private String restAuthEndpoint = null;
    private String restClientId = null;
    private String restClientSecret = null;
    private String restRefreshToken = null;
    private String authType = null;

    private boolean _isDelta = false;
    private String _serverTimeZone = null;
    private String _workerTypeID = null;
    private ArrayList<String> _attributes = null;
    Map<String, String> _attributesMap = null;
    String xsltRequest = null;
    private List<String> integrationSystemID = null;
    private List<String> integrationFields = null ;
    private String integrationFieldOverrideServiceName = null ;
    private Map<String, Map<String, Object>> _accountsMap = new HashMap<>();
    private Map<String, Object> _oauthAttributes = new HashMap<>();
    private final Map<String, Object> connectorStateToUpdate = new HashMap<>();

    Map<String, String> Primary_Contacts_Map = new HashMap<>();

    public String ATTR_LATEST_WORKER_RECORD = "LATEST_WORKER_RECORD__C";
    public String _responsePrefix = "ns1";

    private WorkDayExecutorUtility workDayExecutorUtility = null;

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

        LoggerUtil.setOperation(LoggerUtil.opTestConfiguration);

        try {
            checkServerAlive();
        } catch (Exception e) {
            // Logged before bucketing so the original exception and its stack trace are kept even
            // if the bucketed exception replaces it.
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
            _responseFilter = null;
            _workerRequestType = null;
            // The map is cleared and nulled only when it holds entries. An empty map stays
            // allocated, so a second close is harmless, but after a non-empty close the field is
            // null.
            if (null != _accountsMap) {
                if (_accountsMap.size() > 0) {
                    _accountsMap.clear();
                    _accountsMap = null;
                }
            }
            if(null != workDayExecutorUtility){
                // Runs only if an executor was created. close does not null the field, so calling
                // close twice calls closeResources twice.
                workDayExecutorUtility.closeResources();
            }

        } catch (Exception e) {
            // Any failure, including from closeResources, is rethrown in the same bucketed form
            // used by testConnection.
            throw WorkDayExceptionHandler.exceptionBucketing(e);
        }
    }

    @Override
    public void setObjectType(String objectType) {
        super.setObjectType(objectType);

        /* set the default auth type to Basic if not configured yet */
        authType = (Util.isNotNullOrEmpty(getString("auth_type")) ? getString("auth_type") : "Basic");
        LOGGER.info(()->"Authentication Type : " + authType);
        /* Copy the delete rescind/corrected link flag into the config. */
        config.setAttribute("deleteRescindCorrectedLink", getBoolean("deleteRescindCorrectedLink"));
        LOGGER.info(()->"Workday Delete Corrected Recind User Link - " + getBoolean("deleteRescindCorrectedLink"));

        integrationSystemID = Util.csvToList(getString("IntegrationSystemID"));
        integrationFields = Util.csvToList(getString("Integration_Field"));
        integrationFieldOverrideServiceName = getString("Integration_Field_Override_Service");
        _provisioningUser = getString("provisioningUser");
        _provisioningPassword = getString("provisioningPassword");

        // The value is discarded. The call only makes setObjectType fail early when url is
        // missing.
        getRequiredString("url") ;

        /* Use chunk size from config to chunk per iterate request */
        String chunk = config.getString("ChunkSize");
        // Only a null value keeps the default of 500. An empty or non-numeric string makes
        // Integer.parseInt throw NumberFormatException out of setObjectType.
        if (null != chunk)
            _chunkSize = Integer.parseInt(chunk);

        // check for auth type
        isRestEnabled = getBoolean("isRestConfigEnabled");
        // The comparison is case sensitive: any value other than exactly "OAuth2", including the
        // "Basic" default, takes the user/password branch, where the REST settings are read but
        // not required.
        if(authType.equals("OAuth2")){
            restEndpoint = getString("restEndpoint");
            restTokenEndpoint = getRequiredString("tokenEndpoint");
            restClientId = getRequiredString("clientId");
            restClientSecret = getRequiredString("clientSecret");
            restRefreshToken = getRequiredString("refreshToken");

            // The whole config is copied first so the OAuth keys put below replace any config
            // entries of the same name. grant_type is always REFRESH_TOKEN here.
            _oauthAttributes.putAll(config.getConfig());
            _oauthAttributes.put("grant_type", "REFRESH_TOKEN");
            _oauthAttributes.put("token_url", restTokenEndpoint);
            _oauthAttributes.put("client_id", restClientId);
            _oauthAttributes.put("client_secret", restClientSecret);
            _oauthAttributes.put("refresh_token", restRefreshToken);

        }else {
            _userName = getRequiredString("user");
            _password = getRequiredString("password");
            restEndpoint = getString("restEndpoint");
            restTokenEndpoint = getString("tokenEndpoint");
            restClientId = getString("clientId");
            restClientSecret = getString("clientSecret");
            restRefreshToken = getString("refreshToken");
        }

        _workerRequestType = new Get_Workers_RequestType();
        _responseFilter = new Response_FilterType();
        // Fresh request and filter objects, with the first-iteration flag reset, so each
        // setObjectType call starts a new request state.
        _firstIteration = true;

        /*
         * Server time zone from the config, else the custom time zone, else UTC.
         */

        String servertimeZone = config.getString("ServerTimeZone");
        String customServerTimeZone = config.getString("CustomServerTimeZone");
        // Set from the custom zone alone, so this flag is true whenever CustomServerTimeZone is
        // non-empty, even if ServerTimeZone overrides it in the resolution below.
        config.setAttribute("useCustomTimeZone", !Util.isAnyNullOrEmpty(customServerTimeZone));

        // Precedence: a non-empty ServerTimeZone wins, then a non-empty CustomServerTimeZone, and
        // "UTC" only when both are null or empty. The result is written back to the config so
        // later readers see the resolved zone, not the raw setting.
        _serverTimeZone = Util.isAnyNullOrEmpty(servertimeZone) ? Util.isAnyNullOrEmpty(customServerTimeZone) ? "UTC" : customServerTimeZone : servertimeZone;
        config.setAttribute("ServerTimeZone",_serverTimeZone);
        LOGGER.debug(()-> "Time Zone value is : " + _serverTimeZone + " and Difference with PST is : " + WorkDayFullAggregationRequest.getTimeZoneDifferenceWithPST(_serverTimeZone));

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
            Server_Timestamp_Get requestBody = WorkDayCommonHelperUtility.getServerTimeStampRequest(config);

            String serverTimeString = null;
            LOGGER.debug(() -> "Get Server timestamps Request : "
                    + WorkDayFullAggregationRequest.getWorkdayRequest(Server_Timestamp_Get.MY_QNAME, requestBody));

            Date startDate = new Date();
            serverTimeString = checkServerAliveOauth(requestBody);
            // A final copy is needed because serverTimeString is assigned twice and so cannot be
            // captured by the logging lambda.
            final String loggingServerTimeValue = serverTimeString;
            LOGGER.debug(() -> "Workday server timestamp response " + loggingServerTimeValue);

            Date endDate = new Date();
            // Math.abs guards against a negative duration if the wall clock moves backwards
            // between the two Date readings.
            final long diffInMillies = Math.abs(endDate.getTime() - startDate.getTime());

            LOGGER.info(()->"Testconnection successful  at : " + endDate + " : Total Time taken : " + diffInMillies + " milliseconds");
        } catch (Exception exception) {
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
        // The envelope is built with the Get_Workers_Request QName while the body is a
        // Server_Timestamp_Get.
        StringBuilder request = new StringBuilder(WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME, requestBody).toString());

        EndpointConfig tcEndpoint = WorkDayCommonHelperUtility.prepareRestEndpoint(request.toString(), "Test Connection".toString(), "Test Connection",
                config, connectorStateToUpdate, this.authType, true);
        // try-with-resources closes the mediator whether or not processEndpoint throws. The catch
        // logs only the message and rethrows the same exception unchanged.
        try(ExecutionMediator executionMediator = new ExecutionMediator(config.getConfig())){
            executionMediator.processEndpoint(tcEndpoint, null, null);
        }catch (Exception e){
            LOGGER.error(()-> "Error in test connection. " + e.getMessage());
            throw e;
        }
        // Read after the mediator is closed. This relies on processEndpoint having stored the raw
        // response on tcEndpoint.
        return tcEndpoint.getRawResponse().getResponse();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) throws ConnectorException, UnsupportedOperationException {

        LoggerUtil.setOperation(LoggerUtil.opIterateObjects);
        LoggerUtil.setObjectType("account");

        // Both worker type reference ID kinds, contingent and employee, are fetched before the
        // schema is set up.
        List<String> refIDList = new ArrayList<>();
        refIDList.add("Contingent_Worker_Type_ID");
        refIDList.add("Employee_Type_ID");

        // Fetch the worker type reference IDs
        LOGGER.debug(() -> "Fetching reference IDs");
        // The order matters: reference IDs are fetched, then the schema is configured, then the
        // iterators are built from them.
        fetchReferenceIDsFromMS(refIDList);
        setSchemaConfiguration(false);
        LOGGER.debug(() -> "Started workday aggregation and fetching latest worker records");
        return getIndependentIterators(filter);

    }

}
