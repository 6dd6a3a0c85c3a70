package eldevan.connector.aws;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.SdkClientException;
import com.amazonaws.services.identitymanagement.AmazonIdentityManagement;
import connector.common.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.AbstractConnector;
import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidConfigurationException;
import eldevan.Schema;
import eldevan.connector.ConnectorProxy;
import eldevan.connector.aws.service.AWSExceptionHandlerService;
import eldevan.tools.Message;
import org.apache.commons.collections4.MultiMap;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AWSConnectorSDK extends AbstractConnector {

    AWSExceptionHandlerService _exceptionService;

    private AWSExceptionHandlerService.ExceptionOperationTypes _currOpType;

    public boolean m_bDebugLogEnabled;

    private AWSConnectorHelper _helper;

    private AmazonIdentityManagement _iamClient;

    // List of AWS account Ids
    private List<String> _awsAccountIds;

    // To store summary of failed aggregation for aws account IAM data
    private Map<String, String> _failedAWSAccountsSummary;

    // To store failed aws accounts for test connection
    private MultiMap _failedAWSAccountsSummaryForTestConn;

    // To store current processed accountId
    private String _currentAWSAccountId;

    // To store IAM objects(user/role/group) found in aws accounts
    private Map<String, List<String>> _aggregationSummary;

    // Objects that need role based aggregation
    List<String> _iamObjectTypes;

    public int _pageSize;

    // AWS partition name
    private String _awsPartition;

    private boolean _isNativeIdentityARN;

    private String _assumeRoleName;

    private boolean _manageAllAccountsIAMData;

    private String _includeAWSAccountIdList;

    private String _excludeAWSAccountIdList;

    // used to track user inline policy attribute aggregation.
    public boolean _doneWithUserInlinePolicyAggregation;

    // used to track role inline policy attribute aggregation.
    public boolean _doneWithRoleInlinePolicyAggregation;

    // used to track group inline policy attribute aggregation.
    public boolean _doneWithGroupInlinePolicyAggregation;

    private static Log log = LogFactory.getLog(AWSConnectorSDK.class);


    /**
     * proxy configuration for AWS SDK Client
     * @return the proxy client configuration, or null when no proxy applies
     */
    public ClientConfiguration getIAMProxyConfiguration() {
        ClientConfiguration _iamClientConfiguration = null;
        ConnectorProxy proxy = new ConnectorProxy();
        proxy.readSystemProperties();
        Map syProperties = ConnectorProxy.getSysProxyProps();
        String proxyHost = null;
        String proxyUser =null;
        String proxyPassword = null;
        int proxyPort = -1;
        final String finalUrl = "https://iam.amazonaws.com/";
        final boolean isNonHostsUrl = proxy.validateNonProxyHosts(finalUrl);
        // The proxy is skipped when the IAM endpoint matches the non-proxy hosts.
        if (!isNonHostsUrl) {
            if (!Util.isEmpty((String) syProperties.get("http.proxyHost"))) {
                proxyHost = (String) syProperties.get("http.proxyHost");
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyPort"))) {
                // A non-numeric port throws NumberFormatException.
                proxyPort = Integer.parseInt((String) syProperties.get("http.proxyPort"));
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyUser"))) {
                proxyUser = (String) syProperties.get("http.proxyUser");
            }
            if (!Util.isEmpty((String) syProperties.get("http.proxyPassword"))) {
                proxyPassword = (String) syProperties.get("http.proxyPassword");
            }
            // https.* settings are read after http.*, so they override the http values when both
            // are set.
            if (!Util.isEmpty((String) syProperties.get("https.proxyHost"))) {
                proxyHost = (String) syProperties.get("https.proxyHost");
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyPort"))) {
                proxyPort = Integer.parseInt((String) syProperties.get("https.proxyPort"));
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyUser"))) {
                proxyUser = (String) syProperties.get("https.proxyUser");
            }
            if (!Util.isEmpty((String) syProperties.get("https.proxyPassword"))) {
                proxyPassword = (String) syProperties.get("https.proxyPassword");
            }
            // A proxy is configured only when both host and port are known. Credentials are
            // applied only when both user and password are present. Otherwise null is returned.
            if ((null != proxyHost) && (-1 != proxyPort)) {
                _iamClientConfiguration = new ClientConfiguration();
                _iamClientConfiguration.setProxyHost(proxyHost);
                _iamClientConfiguration.setProxyPort(proxyPort);
                if (!Util.isEmpty(proxyUser) && !Util.isEmpty(proxyPassword)) {
                    _iamClientConfiguration.setProxyUsername(proxyUser);
                    _iamClientConfiguration.setProxyPassword(proxyPassword);
                }
            }
        }
        return _iamClientConfiguration;
    }

    @Override
    public List<Feature> getSupportedFeatures(String objectType) {
        return Arrays.asList(Feature.values());
    }

    /**
     * Return a list of object types supported by this connector.
     */
    @Override
    public List<String> getSupportedObjectTypes() {
        List<String> list = null;
        String mName = "getSupportedObjectTypes()";
        // Adds "group" and "account" to the list returned by the base class. That list must be
        // mutable.
        list = super.getSupportedObjectTypes();
        list.add("group");
        list.add("account");
        return list;
    }

    /**
     * Returns a page iterator based on object type for the current page
     * @return Iterator
     */
    public Iterator<Map<String, Object>> IterateNextPage(Filter filter, int pageSize, String marker) {

        // Starts with an empty iterator, so an empty or null page yields no items and not null.
        Map<String, Map<String, Object>> objectsInCurrentPage = new HashMap();
        Iterator<Map<String, Object>> itr = new ArrayList<Map<String, Object>>(objectsInCurrentPage.values()).iterator();

        switch (objectType) {
            case "account":
                // The ARN flag for users is read from the "group" setting, not from "account".
                _isNativeIdentityARN = isNativeIdentityARN("group");
                objectsInCurrentPage = _helper.getAllIamUsers(pageSize, marker, _isNativeIdentityARN);
                break;
            case "group":
                objectsInCurrentPage = _helper.getAllGroups(pageSize, marker);
                break;
            case "AWSManagedPolicy":
                objectsInCurrentPage = _helper.getAllPolicies(pageSize, marker, objectType);
                break;
            case "CustomerManagedPolicy":
                objectsInCurrentPage = _helper.getAllPolicies(pageSize, marker, objectType);
                break;
            case "Role":
                objectsInCurrentPage = _helper.getAllRoles(pageSize, marker);
                break;
            case "InlinePolicy":
                objectsInCurrentPage = _helper.getAllInlinePolicy(pageSize, marker);
                break;
            case "AWSAccount":
                objectsInCurrentPage = _helper.getAllAWSAccounts(pageSize, marker);
                break;
            case "SCP":
                objectsInCurrentPage = _helper.getAllSCPs(pageSize, marker);
                break;
            case "OrganizationUnit":
                objectsInCurrentPage = _helper.getAllOrganizationUnits(pageSize, marker);
                break;
            default:
                throw new ConnectorException("Unhandled object type- " + objectType);
        }

        // Only IAM object types aggregated per account are recorded against the current account.
        if (_iamObjectTypes.contains(objectType)) {
            populateAggregationSummary(objectsInCurrentPage);
        }

        if (!Util.isEmpty(objectsInCurrentPage)) {
            itr = new ArrayList<Map<String, Object>>(objectsInCurrentPage.values()).iterator();
        }

        // A non-empty marker from the helper means more pages remain for this object type.
        if (Util.isNotNullOrEmpty(_helper.getMarker()) && m_bDebugLogEnabled) {
            log.debug("Finished aggregating data for a chunk. Going for next chunk.");
        }

        return itr;
    }

    // To populate the summary of IAM objects(user/group/role) wrt account.
    private void populateAggregationSummary(Map<String, Map<String, Object>> objectsInCurrentPage) {
        List<String> iamObjects = null;

        try {
            // Ids are recorded only while an account is being processed. A null or empty current
            // account id records nothing.
            if (Util.isNotNullOrEmpty(_currentAWSAccountId)) {
                // Later pages for the same account are appended to its existing list. The list is
                // replaced only while it is non-empty. If the first page was empty, its empty list
                // stays and later pages of that account are not added to it.
                if (_aggregationSummary.containsKey(_currentAWSAccountId) && !Util.isEmpty(objectsInCurrentPage)) {
                    iamObjects = _aggregationSummary.get(_currentAWSAccountId);
                    if (!Util.isEmpty(iamObjects)) {
                        iamObjects.addAll(new ArrayList(objectsInCurrentPage.keySet()));
                        _aggregationSummary.put(_currentAWSAccountId, iamObjects);
                    }
                } else {
                    iamObjects = new ArrayList<String>();
                    if (!Util.isEmpty(objectsInCurrentPage)) {
                        iamObjects.addAll(objectsInCurrentPage.keySet());
                    } else {
                        iamObjects.addAll(new ArrayList<String>());
                    }
                    _aggregationSummary.put(_currentAWSAccountId, iamObjects);
                }
            }
        } catch (Exception e) {
            log.error("Exception in populating aggregation summary: ", e);
        }
    }

    // To return IAM objects data from all AWS accounts
    private Iterator<Map<String, Object>> getAWSAccountsIAMData(String marker) {
        Iterator<Map<String, Object>> itr = null;
        Map<String, Map<String, Object>> data = new HashMap();
        itr = new ArrayList<Map<String, Object>>(data.values()).iterator();
        do {
            try {
                // The inline-policy progress flags and the helper's exception map are per account.
                // They must be cleared before the next account is built, or that account would
                // skip its user, role or group phases or inherit the previous errors.
                if (this.objectType.equals("InlinePolicy")) {
                    this._doneWithUserInlinePolicyAggregation = false;
                    this._doneWithRoleInlinePolicyAggregation = false;
                    this._doneWithGroupInlinePolicyAggregation = false;
                    this._helper.setInlinePolicyBooleanAttributesToFalse();
                    this._helper.resetExceptionMap();
                }
                buildIAMClientForAWSAccount();
                itr = IterateNextPage(null, _pageSize, marker);
            } catch (InvalidConfigurationException ice) {
                throw ice;
            } catch (Exception e) {
                if (!Util.isEmpty(_awsAccountIds)) {
                    log.error("Aggregation failed for account " + _currentAWSAccountId + " so, proceeding with next account " + " Exception: ", e);
                }
                // Records the failure and keeps going, so one unreachable account does not stop
                // aggregation of the others.
                _failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + e);
            }
            // Errors the helper gathered while paging, such as per-policy inline failures, also
            // mark the account as failed, even when a page was returned.
            if (!Util.isEmpty(_helper.getExceptionMap())) {
                _failedAWSAccountsSummary.put(_currentAWSAccountId, "Failure reason: " + _helper.getExceptionMap());
            }
            /*If the list is empty, it means if either all the accounts are exhausted or the objectType is AWSManagedPolicy.
            Hence we are breaking out of the do-while */
        } while (!Util.isEmpty(_awsAccountIds) && !itr.hasNext());
        return itr;
    }

    /**
     * Return an iterator over all of the objects in the application.
     *
     * @param filter The filter to use to return a subset of the objects.  See
     *               {@link Filter} for how to construct a filter.
     * @return An iterator over all of the users/groups in the application.
     */
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        Iterator<Map<String, Object>> itr;
        if (log.isInfoEnabled()) {
            Schema schema = config.getSchema(objectType);
            if (null != schema) {
                log.info("Native Identity for " + objectType + " schema is : " + schema.getIdentityAttribute());
            }
        }

        _currOpType = AWSExceptionHandlerService.ExceptionOperationTypes.ITERATE;
        initialSetUp();
        // Per-account aggregation applies when the request is not for a single account, or
        // whenever a role name to assume is configured.
        if (!isRequestForSingleAccount() || _assumeRoleName != null) {
            if (_iamObjectTypes.contains(objectType)) {
                // Per-account aggregation needs a role to assume in each account, so a missing
                // role name is a configuration error.
                if (null == _assumeRoleName) {
                    throw new InvalidConfigurationException("test_conf_aws_role_name_missing", null, null);

                }
                doAWSAccountsBasedAggregation();
                // When no account ids were resolved, aggregation falls through to the
                // single-client paging below.
                if (!Util.isEmpty(_awsAccountIds)) {
                    itr = new PageIterator(getAWSAccountsIAMData(null));
                    return itr;
                }
            }
        }

        // On IdentityNow without the CAM integration, an empty iterator is returned and nothing is
        // fetched.
        if (Util.isIdentityNow() && !isAWSCAMIntegrationEnabled()) {
            itr = new ArrayList<Map<String, Object>>().iterator();
        } else {
            itr = new PageIterator(IterateNextPage(filter, _pageSize, null));
        }
        return itr;
    }

    /**
     * Fills the list of AWS account ids to aggregate IAM data from.
     */
    private void doAWSAccountsBasedAggregation() throws ConnectorException {
        try {
            // AWS managed policies are the same in every account, so only one account is queued:
            // the current account when all accounts or organization types are managed, otherwise
            // the first id of the include list.
            if (objectType.equals("AWSManagedPolicy")) {
                if (_manageAllAccountsIAMData || isOrgObjTypesPresent()) {
                    String accountId = getAWSAccountId();
                    _awsAccountIds.add(accountId);
                } else {
                    if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
                        _awsAccountIds.add(Util.csvToList(_includeAWSAccountIdList).get(0));
                    } else {
                        throw new InvalidConfigurationException("test_conf_aws_invalid_config_combination", null, null);
                    }
                }
            } else {
                prepareAWSAccountIdList();
            }
        } catch (SdkClientException sce) {
            log.error("Aggregation failed with exception: ", sce);
            // Access-denied errors are matched by message text and passed to the exception
            // service. Any other client error is reported as a connection failure.
            if (sce.getMessage().contains("AccessDeniedException") || sce.getMessage().contains("AccessDenied")) {
                _exceptionService.handleException(sce, null, _currOpType);
            } else {
                throw new ConnectionFailedException(sce.getMessage(), null, null);
            }
        } catch (Exception e) {
            log.error("Aggregation failed with exception: ", e);
            throw new ConnectorException("Aggregation failed with exception: ", e);
        }
    }

    // to set the current AWS account Id and create a new IAM client for aggregating data from it.
    private void buildIAMClientForAWSAccount() throws Exception {
        // Removes the id from the head of the queue, so each account is visited once. An empty
        // list here throws IndexOutOfBoundsException, which getAWSAccountsIIAMData reports as a
        // failure for the previous account id.
        _currentAWSAccountId = _awsAccountIds.remove(0);
        log.info("Processing AWS account Id:- " + _currentAWSAccountId);
        // Builds the ARN of the role to assume in the target account. For example, partition
        // "aws", account "123456789012" and role "Audit" give
        // "arn:aws:iam::123456789012:role/Audit".
        String assumeRoleARN = "arn:" + _awsPartition + ":iam::" + _currentAWSAccountId + ":role/" + _assumeRoleName;
        log.debug("ROLE ARN " + assumeRoleARN);
        try {
            _iamClient = getAWSIAMClient(assumeRoleARN);
            _helper.setIamClient(_iamClient);
        } catch (AmazonServiceException ase) {
            // Outside test connection, a bad credential or signature ends the whole run as a
            // configuration error, because every account would fail the same way. Other service
            // errors fail only this account through the caller's catch.
            if (!_currOpType.equals(AWSExceptionHandlerService.ExceptionOperationTypes.TESTCONNECTION)) {
                if ("InvalidClientTokenId".equals(ase.getErrorCode()) || "SignatureDoesNotMatch".equals(ase.getErrorCode())) {
                    log.error("Invalid Application configuration  ", ase);
                    throw new InvalidConfigurationException(new Message("test_conf_aws_invalid_configuration", new Object[]{}).getLocalizedMessage(), ase);
                } else {
                    throw new ConnectorException(ase);
                }
            } else {
                // During test connection, failures are collected and not thrown. Only the part of
                // the message before the first ';' is kept, and ")" is appended to close it.
                // Account ids are grouped under that text, so accounts that fail for the same
                // reason are reported together.
                String[] parts = ase.getMessage().split(";");
                if (null != parts && parts.length >= 1) {
                    String exceptionMessage = parts[0] + ")";
                    _failedAWSAccountsSummaryForTestConn.put(exceptionMessage, _currentAWSAccountId);
                }

            }
        }
    }

    /**
     * If there are accounts in failure list which are associated with specific test connection validation error.
     * Then Invalid Configuration exception with specific format is thrown.
     */
    private void checkforTestConnectionException() {
        // code added to display the aggregation-validation error
        // for AWS account iam data aggregation.
        if (!Util.isEmpty(_failedAWSAccountsSummaryForTestConn)) {
            Set<String> exceptions = _failedAWSAccountsSummaryForTestConn.keySet();
            // Throws on the first message. Only one failure reason is reported, along with all the
            // accounts that share it.
            for (Iterator itr = exceptions.iterator(); itr.hasNext(); ) {
                String exceptionMsg = (String) itr.next();
                List<String> accountIdsList = (List<String>) _failedAWSAccountsSummaryForTestConn.get(exceptionMsg);
                log.error("Test connection failed for accounts " + accountIdsList + " Failure Reason=" + exceptionMsg);
                throw new InvalidConfigurationException("Test connection failed for accounts " + accountIdsList + " Failure Reason=" + exceptionMsg, "test_conf_aws_account_test_conn_failed_suggesion", null);
            }
        }
    }

    /*
     * used to prepare a list or set of aws account
     * ids in case of IAM data aggregation of all aws accounts from an organization.
     * It will also take care of explicitly including/excluding
     * certain account ids from the aggregation.
     */
    private void prepareAWSAccountIdList() throws Exception {
        Set<String> awsAccountIdsSet = new HashSet<String>();
        // The include list takes precedence. When it is set, the exclude list and the
        // organization-wide lookup are ignored. The set removes duplicate ids, but the queue order
        // is not defined.
        if (Util.isNotNullOrEmpty(_includeAWSAccountIdList)) {
            awsAccountIdsSet.addAll(Util.csvToList(_includeAWSAccountIdList));
        } else if (_manageAllAccountsIAMData) {
            awsAccountIdsSet.addAll(_helper.getAllAWSAccountId());
            if (Util.isNotNullOrEmpty(_excludeAWSAccountIdList)) {
                awsAccountIdsSet.removeAll(Util.csvToList(_excludeAWSAccountIdList));
            }
        }
        if (!Util.isEmpty(awsAccountIdsSet)) {
            _awsAccountIds.addAll(awsAccountIdsSet);
        }
        if (log.isDebugEnabled()) {
            log.debug("List of AWS Account Ids: " + _awsAccountIds);
        }
    }
}
