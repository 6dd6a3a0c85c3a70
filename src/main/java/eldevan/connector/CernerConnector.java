/*
 * Manages personnel accounts and groups on a remote system by posting XML request bodies to the
 * configured url and turning the replies into attribute maps. configure stores the target id and
 * url. The account operations build request models from the eldevan.connector.cerner.model package
 * and send them; create and update then read the account back by the psoID in the reply. Account
 * aggregation splits the search into 'firstName=lastName' filter strings held in a deque: iterate
 * fetches the block for the first filter, and PagingIterator fetches later blocks on demand,
 * retrying timed-out filters on longer last-name prefixes. The parser, filters, status type,
 * timeout, version and delimiter are instance state set by the initialize methods, so iterate must
 * run before any status search that needs the timeout.
 */
package eldevan.connector;

import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.resource.Resource;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import eldevan.AbstractConnector;
import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.Filter;
import eldevan.InvalidRequestException;
import eldevan.Item;
import eldevan.Log;
import eldevan.Result;
import eldevan.connector.cerner.helper.CernerUtil;
import eldevan.connector.cerner.helper.RequestHelper;
import eldevan.connector.cerner.helper.ReturnDataType;
import eldevan.connector.cerner.helper.StatusType;
import eldevan.connector.cerner.model.AddRequest;
import eldevan.connector.cerner.model.DeleteQuery;
import eldevan.connector.cerner.model.EnableQuery;
import eldevan.connector.cerner.model.LookUpRequest;
import eldevan.connector.cerner.model.ModifyRequest;
import eldevan.connector.cerner.model.SetPasswordRequest;
import eldevan.connector.cerner.model.StatusSearchQuery;
import eldevan.connector.cerner.model.SuspendQuery;
import eldevan.connector.cerner.model.UpdateParameter;
import eldevan.connector.cerner.response.CernerResponseParser;
import eldevan.connector.errorutil.WebSdkErrorHandler;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * The Cerner connector provides integration with Cerner target
 *
 */
public class CernerConnector extends AbstractConnector {

    /**
     * Create Logger instance
     */
    private final static ConnectorLogger LOGGER = ConnectorLogger.getLogger(CernerConnector.class);

    /**
     * Target identifier read from the "targetID" setting and placed in every request body built by
     * this class.
     */
    private String targetId;

    /**
     * Iterator over the first block of an aggregation, built in iterate and handed to
     * PagingIterator as its starting point.
     */
    private Iterator<Map<String, Object>> it;

    /**
     * Response parser shared by read, aggregation, create, update and fetchPsoId. read and the
     * create and update setup build it only when it is null, while each account aggregation
     * replaces it with a new one.
     */
    private CernerResponseParser parser;

    /**
     * Pending aggregation filters in the form "firstName=lastName", where the head is the filter
     * being fetched. For example, "A=B" gives firstName "A" and last-name prefix "B".
     * getNextBlockOfPersonnels removes the head only after its block is obtained or recovered.
     */
    private Deque<String> filters;

    /**
     * Status filter for the account status searches, derived from the userStatus and isActive
     * settings at the start of each account aggregation.
     */
    private StatusType statusType;

    private String url;

    /**
     * HTTP timeout in seconds. It is set only by initializeHTTPTimeout, which iterate calls, and
     * prepareSSLOptionsMap unboxes it, so a status search run before iterate would fail on null.
     */
    private Integer timeout;

    /**
     * Version value placed in create, modify and password requests, "1.0" when the setting is
     * empty.
     */
    private String version;

    /**
     * Delimiter passed to the add and modify request models, "#~#" when the setting is empty.
     */
    private String cernerDelimiter;

    /**
     * Starts with no iterator and an empty filter deque, so the deque is never null before the
     * first aggregation replaces it.
     */
    public CernerConnector() {
        super();
        it = null;
        this.filters = new ArrayDeque<String>();
    }

    @Override
    public void configure(ConnectorConfig config, Log log) {
        // The base configuration is applied first, then the two values that every request needs
        // are read.
        super.configure(config, log);

        this.targetId = getRequiredString("targetID");
        this.url = getRequiredString("url");

    }

    @Override
    public void testConnection() {
        try {

            // A status search with placeholder names, IGNORE_STATUS and ReturnDataType.NOTHING
            // asks for no data. A completed round trip is the test, and the response is discarded.
            String statusSearchXml = new StatusSearchQuery("dummy", 
                "dummy", StatusType.IGNORE_STATUS,
                this.targetId, ReturnDataType.NOTHING, Collections.emptyList()).toXML();

            CernerUtil.processXmlQueryAndFetchResponse(statusSearchXml, "//tempns1:data", "Test Connection", url);

        } catch (WebServicesSdkException e) {
            // Only a ConnectorException thrown by the handler is logged and rethrown. If the
            // handler returns normally, the method ends without error.
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    return "Test Connection failed.";
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                return "Test Connection failed.";
            }, e);
            throw e;
        } catch (Exception e) {
            // Any other failure is wrapped so callers only see ConnectorException, with the cause
            // kept.
            ConnectorException conException = new ConnectorException("Test connection failed. " + e.getMessage(), null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }
    }

    @Override
    public Map<String, Object> read(String id) {
        Resource resource = null;
        try {
            // The parser is created lazily so read works whether or not an aggregation or create
            // ran first.
            if (this.parser == null) {
                this.parser = new CernerResponseParser(config);
            }

            String requestXml = new LookUpRequest(targetId, id).toXML();

            // Unlike the aggregation search, this endpoint sets rootPath "//tempns1:data" and no
            // SSL timeout options, so read does not depend on the timeout field.
            EndpointConfig endpointConfig = new EndpointConfigBuilder("Get Object",
                    "Get Object")
                            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                            .url(url)
                            .headers(CernerUtil.HEADERS)
                            .body(requestXml)
                            .rootPath("//tempns1:data")
                            .attributeMapping(Collections.emptyMap())
                            .possibleHttpErrorMessages(CernerUtil.POSSIBLE_ERROR_MESSAGES)
                            .responseParser(this.parser)
                            .build();

            final List<Resource> dataList = executeRequest(endpointConfig);
            // The first resource is taken as the account. An empty list makes get(0) throw, which
            // the generic catch turns into a "Failed to read" ConnectorException.
            resource = dataList.get(0);

            // resource is reassigned above, so an effectively final copy is needed for the logging
            // lambda to capture it.
            final Resource effFinalResource = resource;
            LOGGER.debug(() -> {
                StringBuilder msg = new StringBuilder("Read operation successful for personnel with id : ");
                msg.append(id);
                msg.append(" and displayName : ");
                msg.append(effFinalResource.get("displayName"));
                return msg.toString();
            });

        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    StringBuilder err = new StringBuilder("Failed to read the ");
                    err.append(objectType);
                    err.append(" '");
                    err.append(id);
                    err.append("'. ");
                    return err.toString();
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                StringBuilder err = new StringBuilder("Failed to read the ");
                err.append(objectType);
                err.append(" '");
                err.append(id);
                err.append("'. ");
                return err.toString();
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Failed to read the " + objectType + " '" + id + "'. ", null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }

        // Null when the SDK error handler returned without throwing.
        return resource;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Iterator<Map<String, Object>> iterate(Filter filter) {
        // Must come before any status search, because performStatusSearchQuery builds its SSL
        // options from the timeout set here.
        initializeHTTPTimeout();

        LOGGER.debug(()-> 
            { return "Aggregation Start time: " + LocalDateTime.now().toString(); });

        try {
            // Accounts are fetched one filter block at a time. Any other object type is treated as
            // group data and loaded in a single chunk.
            if ("account".equals(getObjectType())) {
                initializeAccountAggregationParameters();
                Map<String, Map<String, Object>> personnelChunk = new HashMap<>();
                // The head filter supplies the starting last-name prefix. An empty deque makes
                // getFirst throw, and a filter with nothing after '=' yields a one-element array
                // here; both end as an aggregation failure through the generic catch.
                String lastName = this.filters.getFirst().split("=")[1];
                // This call removes the head filter once the block is fetched, so PagingIterator
                // continues with the next filter.
                personnelChunk = this.getNextBlockOfPersonnels(false, lastName, personnelChunk, false);
                it = new ArrayList<>(personnelChunk.values()).iterator();
            } else {
                Map<String, Map<String, Object>> groupChunk = this.getGroupChunk();
                it = new ArrayList<>(groupChunk.values()).iterator();

            }
        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    return "Aggregation failed for " + objectType + ". " + e.getMessage();
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                return "Aggregation failed for " + objectType + ". " + e.getMessage();
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Aggregation failed for " + objectType + ". " + e.getMessage(), null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }

        // The wrapper fetches further account blocks when the current one runs out.
        return new PagingIterator(it);

    }

    private void initializeAccountAggregationParameters() throws CloneNotSupportedException {
        // Status type, a fresh parser and a new filter deque are rebuilt on every account
        // aggregation, so state left by an earlier aggregation is replaced.
        boolean isActive = this.config.getBoolean("isActive");

        final String userStatus = this.config.getString("userStatus");
        this.statusType = CernerUtil.evaluateStatusType(userStatus, isActive);
        this.parser = new CernerResponseParser(this.config);
        Object filterObj = this.config.getAttribute("customCharSet");
        // Filters come from the customCharSet setting and replace the deque created by the
        // constructor.
        this.filters = CernerUtil.constructFilterList(filterObj);
    }

    /**
     * Fetches all personnel for the head filter and then removes that filter. With timeOutOccurred
     * false and badData false, it runs one status search for firstName and lastName. With badData
     * set, it falls back to identifier search plus individual reads. With timeOutOccurred set, it
     * splits lastName into 26 longer prefixes. Results are merged into personnelChunk by ID, so a
     * later entry with the same ID replaces an earlier one.
     */
    private Map<String, Map<String, Object>> getNextBlockOfPersonnels(boolean timeOutOccurred,
            String lastName, Map<String, Map<String, Object>> personnelChunk, boolean badData) {
        String filterString = this.filters.getFirst();
        LOGGER.debug(() -> {
            return "Fetching personnel's for the filter combination" + filterString;
        });
        String firstName = filterString.split("=")[0];
        try {
            // Timeout mode queries lastName extended by each of the first 26 CernerUtil.ALPHABETS
            // entries. A further timeout re-enters this method with the longer prefix through the
            // catch below, narrowing the search again.
            if (timeOutOccurred) {
                String tempFilter = lastName;
                char nextChar;
                int alphaLength = 26;
                for (int i = 0; i < alphaLength; i++) {
                    lastName = tempFilter + CernerUtil.ALPHABETS[i];
                    Map<String, Map<String, Object>> tempPersonnelChunk = this.performStatusSearchQuery(firstName,
                            lastName);
                    personnelChunk.putAll(tempPersonnelChunk);

                }

                // This walks back up the prefix one character at a time, down to the configured
                // prefix, and queries the remaining siblings at each level. A second-to-last
                // character of 'Z' has no siblings left, so that level is dropped without a query.
                while (lastName.length() > filterString.split("=")[1].length() + 1) {

                    // Worked case: prefix "B" and a retry at "BC" query the 26 extensions of "BC".
                    // Here lastName has length 3 > 2, nextChar is 'C' at index 2 of the letter
                    // string, and "B" plus ALPHABETS entries 3 to 25 are queried before tempFilter
                    // shrinks to "B" and the loop ends.
                    nextChar = lastName.charAt(lastName.length() - 2);
                    if ('Z' == nextChar) {
                        lastName = lastName.substring(0, lastName.length() - 1);
                    } else {
                        int index = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(nextChar) + 1;
                        for (int j = index; j < alphaLength; j++) {
                            lastName = tempFilter.substring(0, tempFilter.length() - 1) + CernerUtil.ALPHABETS[j];
                            Map<String, Map<String, Object>> tempPersonnelChunk = this
                                    .performStatusSearchQuery(firstName, lastName);
                            personnelChunk.putAll(tempPersonnelChunk);
                        }
                    }
                    tempFilter = tempFilter.substring(0, tempFilter.length() - 1);

                }
            } else if (badData) {
                // The bad-data result is assigned rather than merged, so this filter's block is
                // exactly the records read one by one.
                personnelChunk = this.performStatusSearchQueryForBadData(filterString);
            } else {
                Map<String, Map<String, Object>> personnels = this.performStatusSearchQuery(firstName, lastName);
                personnelChunk.putAll(personnels);
            }

        } catch (CloneNotSupportedException e) {
            throw new ConnectorException(e.getMessage(), e);
        } catch (WebServicesSdkException e) {
            
            LOGGER.error(() -> {
                return "Error occurred while fetching personnel's for filter: " + filterString + "." 
                    + e.getMessage();
            }, e);
            
            // These error texts are matched against the SDK message, so the order of the checks
            // decides which recovery is used. The secureEmails error is checked first and is
            // retried as bad data.
            // The retries below run this method again, which consumes the current filter itself, so
            // their result is returned without removing a filter here.
            if (e.getMessage().contains("An error has occurred retrieving secureEmails")) {

                // The bad-data retry works on the filter's own configured names, not on an
                // extended prefix.
                return getNextBlockOfPersonnels(false, lastName, personnelChunk, true);

            } else if ((e.getMessage().toLowerCase()).contains("timeout".toLowerCase())
                    || (e.getMessage().toLowerCase()).contains("timed out".toLowerCase())) {
                /** When response times out, call the getNextBlock method once again with same lastName */
                LOGGER.error(() -> {
                    return "Time out error occurred for the filter combination : " + filterString;
                });
                // personnelChunk is passed along, so records gathered before the timeout are kept
                // and the retry adds to them.
                return getNextBlockOfPersonnels(true, lastName, personnelChunk, false);

            } else if ((e.getMessage().toLowerCase()).contains("Bad file".toLowerCase())) {
                LOGGER.error(() -> {
                    return "Bad file in response for the filter combination : " + filterString;
                });
                // Fall back to fetching the identifiers and reading each personnel individually
                try {
                    // Assigned, not merged, so records gathered earlier in this call are replaced
                    // by the individually read ones.
                    personnelChunk = this.performStatusSearchQueryForBadData(filterString);
                } catch (Exception ex) {
                    LOGGER.error(() -> {
                        return "Error occurred while fetching personnel's for Bad file " + ex.getMessage();
                    }, ex);
                    throw new ConnectorException(ex);
                }
            }

            else {
                // The cause decides the recovery: an XML parse failure in the reply leads to the
                // bad-data fallback.
                Throwable t = e.getCause();
                // Errors of any other kind that are not parse errors are rethrown.
                if (t instanceof SAXException || t instanceof ParserConfigurationException) {

                    // Special handling for giving free form data in request but the response is having some
                    // invalid data which app is not able parse it.
                    try {
                        personnelChunk = this.performStatusSearchQueryForBadData(filterString);
                    } catch (Exception ex) {
                        LOGGER.error(() -> {
                            return "Error occurred while fetching personnel's for bad data: " + ex.getMessage();
                        }, ex);
                        throw new ConnectorException(ex);
                    }
                } else {
                    // The head filter stays in the deque when this exception leaves the method.
                    throw new ConnectorException(e);
                }
            }
        }
        // Reached after a normal fetch or an in-place recovery. It removes exactly one filter for
        // this call.
        this.filters.removeFirst();

        return personnelChunk;
    }

    /**
     * Fallback used when a full-data search cannot be parsed. It asks only for identifiers,
     * extracts every psoID ID attribute by local name, and reads each account separately. An
     * account whose read fails is logged and skipped, so one bad record does not stop the block.
     */
    private Map<String, Map<String, Object>> performStatusSearchQueryForBadData(
            String filterString) throws CloneNotSupportedException {
        String firstName = filterString.split("=")[0];
        String lastName = filterString.split("=")[1];

        Map<String, Map<String, Object>> personnelChunk = new HashMap<>();
        String statusSearchXml = new StatusSearchQuery(firstName, 
            lastName, statusType, 
            this.targetId,
            ReturnDataType.IDENTIFIER, this.parser.getSchemaAttributesByObjectType("account"))
                .toXML();
        // A null root path is passed here because the raw response text is searched with XPath
        // below.
        String response = CernerUtil.processXmlQueryAndFetchResponse(statusSearchXml, null,
                "Get Object", url);

        final List<Resource> objects = new ArrayList<>();
        List<String> psoIds = CernerUtil.getPsoElements(response, "//*[local-name()='psoID']/@ID", false);
        
        // perform readOperation for each userid
        for (String psoId : psoIds) {
            Resource object;
            try {
                object = (Resource) read(psoId);
            } catch (Exception e) {
                LOGGER.warn(() -> {
                    return "Not able to perform aggregation for psoID: " + psoId;
                }, e);
                continue;
            }
            objects.add(object);
        }

        if (objects.isEmpty()) {
            return personnelChunk;
        }

        // Keyed by each resource's "ID". Two resources with the same ID make Collectors.toMap
        // throw IllegalStateException.
        personnelChunk = objects.stream()
                .collect(Collectors.toMap(r -> (String) r.get("ID"), r -> r));
        
        return personnelChunk;
    }

    /**
     * Runs one full-data status search for a first-name and last-name prefix pair and keys the
     * resulting resources by "ID". The socket and connection timeouts come from
     * prepareSSLOptionsMap, so a slow reply surfaces as a WebServicesSdkException whose message
     * getNextBlockOfPersonnels inspects.
     */
    private Map<String, Map<String, Object>> performStatusSearchQuery(String filterFName,
            String filterLName) throws CloneNotSupportedException {
        Map<String, Map<String, Object>> personnelChunk = new HashMap<>();
        String statusSearchXml = new StatusSearchQuery(filterFName, 
            filterLName,
            statusType, 
            this.targetId, ReturnDataType.DATA, this.parser.getSchemaAttributesByObjectType("account")).toXML();

        EndpointConfig endpointConfig = new EndpointConfigBuilder("Account Aggregation",
                    "Account Aggregation")
                            .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                            .url(url)
                            .headers(CernerUtil.HEADERS)
                            .sslOptions(this.prepareSSLOptionsMap())
                            .body(statusSearchXml)
                            .attributeMapping(Collections.emptyMap())
                            .possibleHttpErrorMessages(CernerUtil.POSSIBLE_ERROR_MESSAGES)
                            .responseParser(this.parser)
                            .build();

        final List<Resource> resources = executeRequest(endpointConfig);

        // No match yields an empty map, which PagingIterator treats as a reason to move on to the
        // next filter.
        if (resources.isEmpty()) {
            return personnelChunk;
        }

        personnelChunk = resources.stream()
                .collect(Collectors.toMap(r -> (String) r.get("ID"), r -> r));

        return personnelChunk;
    }
    
    /**
     * Builds all group records at once from reference data. Each entry of the id-to-name map
     * becomes a map holding the id and display name, keyed by the id. For example, entry "42" ->
     * "Nurses" becomes {ID=42, display=Nurses} for the "group" type, or {Id=42, Display=Nurses}
     * otherwise.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Map<String, Object>> getGroupChunk()
            throws CloneNotSupportedException {
        Map<String, Map<String, Object>> grpChunk = new HashMap<>();
        
        /** Based on the objectType reference data will be extracted either for groups or 
         * organizationGroups.
         */

        String attrName;
        String idKeyIdentifier;
        String displayNameIdentifier;

        final String objectType = this.getObjectType();
        // For "group", the attribute name comes from the account schema's group attribute. Every
        // other type uses "organizationGroup" with capitalized key names.
        if ("group".equals(objectType)) {
            attrName = this.config.getSchema("account").getGroupAttribute();
            idKeyIdentifier = "ID";
            displayNameIdentifier = "display";
        } else {
            attrName = "organizationGroup";
            idKeyIdentifier = "Id";
            displayNameIdentifier = "Display";
        }
        
        final List<String> schemaList = Collections.singletonList(attrName);
        final XPathFactory xpathfactory = XPathFactory.newInstance();
        final XPath xpath = xpathfactory.newXPath();
        // The reference data is keyed by the lower-cased attribute name, so the lookup below must
        // lower-case it too.
        final Map<String, Object> refData = CernerUtil.constructReferenceData(xpath, this.targetId,
                this.getString("url"), schemaList);

        final Map<String, String> groupMap = (Map<String, String>) refData
                .get(attrName.toLowerCase());
        
        // A missing entry leaves groupMap null and this call throws, which iterate reports as an
        // aggregation failure.
        final Iterator<Map.Entry<String, String>> mapIterator = groupMap.entrySet().iterator();

        while (mapIterator.hasNext()) {
            final Map<String, Object> group = new HashMap<>();
            Map.Entry<String, String> entry = mapIterator.next();
            group.put(idKeyIdentifier, entry.getKey());
            group.put(displayNameIdentifier, entry.getValue());
            grpChunk.put(entry.getKey(), group);
        }

        return grpChunk;
    }

    /**
     * Delete operation of Cerner is implemented as a disable operation with the
     * {@code status} option set to {@code delete}.
     */
    @Override
    public Result delete(String id, Map<String, Object> options) {
        // When Util.isEmpty reports the options empty, a new map is used; otherwise the caller's
        // map gains the status entry.
        if (Util.isEmpty(options)) {
            options = new HashMap<>();
        }
        options.put("status", "delete");
        /** Here disable operation is given as delete operation */
        final Result result = this.disable(id, options);
        return result;
    }

    /**
     * Performs a disable operation for a user in Cerner.If {@code suspend} value is passed as an
     * options for disable operation then a xml request for suspend operation is formed otherwise if
     * another value - {@code delete} is passed then request for delete operation is formed.
     */
    @Override
    public Result disable(String id, Map<String, Object> options) {
        // The result is Committed unless an exception leaves the method; the response body is only
        // logged.
        Result result = new Result(Result.Status.Committed);
        try {
            String disableOp = "suspend";

            // Without a status option the operation defaults to suspend.
            if (!Util.isEmpty(options) && options.get("status") != null) {
                disableOp = (String) options.get("status");
            }

            String requestXml;
            String operation;

            // Any status other than "suspend" (case ignored), such as "delete" or "remove", sends
            // a DeleteQuery.
            if (disableOp.equalsIgnoreCase("suspend")) {
                requestXml = new SuspendQuery(id, this.targetId).toXML();
                operation = "Disable Account";

            } else {
                requestXml = new DeleteQuery(id, this.targetId).toXML();
                operation = "Delete Account";
            }
            LOGGER.debug(() -> {
                return "Request Envelop: " + requestXml;
            });
            
            final String response = CernerUtil.processXmlQueryAndFetchResponse(requestXml, "",
                    operation, url);
            LOGGER.debug(() -> {
                return "Response Envelop: " + response;
            });

        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    return "Failed to disable the user" + id;
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                return "Failed to disable the user" + id;
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Disable operation failed. " + e.getMessage(), null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }
        return result;
    }

    @Override
    public Result enable(String id, Map<String, Object> options) {
        Result result = new Result(Result.Status.Committed);
        try {
            // The account is read first because the enable path depends on its
            // beginEffectiveDateTime.
            final Map<String, Object> accountMap = this.read(id);
            /** Flag to check whether a user is an active user or not */
            boolean isActiveUser = isActiveUser(accountMap);

            // The user's begin effective date is in the past, so the account is resumed. If the
            // target says the user is not currently active, activation is sent instead. Any other
            // failure of the resume is rethrown.
            if (isActiveUser) {
                /** Begin effective date has passed, user has to be resumed */
                String xmlQuery = new EnableQuery(id, this.targetId, "resume").toXML();
                LOGGER.debug(() -> {
                    return "Request Envelop: " + xmlQuery;
                });

                try {
                    CernerUtil.processXmlQueryAndFetchResponse(xmlQuery, "",
                            "Enable Account", url);
                } catch (WebServicesSdkException ex) {

                    // Only an HTTP error whose message contains "is not currently active." falls
                    // back to activation. Any other resume failure is rethrown.
                    if (ex.getCause() instanceof HttpException
                            && ex.getMessage().contains("is not currently active.")) {
                        LOGGER.warn(() -> {
                            return "Unsuccessful resume request, activating user";
                        });

                        String activateXmlQuery = new EnableQuery(id, this.targetId, "activate").toXML();
                        LOGGER.debug(() -> {
                            return "Request Envelop: " + activateXmlQuery;
                        });

                        CernerUtil.processXmlQueryAndFetchResponse(
                                activateXmlQuery, "", "Enable Account", url);
                    } else {
                        throw ex;
                    }
                }

            } else {
                // A begin date of today or later is moved to today through update, which reads the
                // account, sends a modify request and returns the re-read account.
                result = updateUserAndGetResult(id);
            }
        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    return "Failed to enable user: " + id;
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                return "Failed to enable user: " + id;
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Enable operation failed. "
                    + e.getMessage(), null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }
        return result;
    }

    /**
     * LocalDate.toString gives yyyy-MM-dd. Replacing '-' with '/' gives yyyy/MM/dd, the form
     * isActiveUser converts back when parsing.
     */
    private Result updateUserAndGetResult(String id) {
        String localDate = LocalDate.now().toString();
        localDate = localDate.replace('-', '/');
        Item item = new Item("beginEffectiveDateTime", Item.Operation.Set,
                localDate);
        List<Item> items = new ArrayList<>();
        items.add(item);
        Result result = this.update(id, items);
        return result;
    }

    /**
     * Converts a yyyy/MM/dd begin date to ISO form and reports true only when today is strictly
     * after it, so a begin date of today counts as not active. A missing value throws on replace,
     * and a malformed date makes LocalDate.parse throw, and enable wraps either as a failure.
     */
    private static boolean isActiveUser(Map<String, Object> accountMap) {
        /** Flag to check whether a user is an active user or not */
        boolean isActiveUser = false;
        String beginEffectiveDate = (String) accountMap.get("beginEffectiveDateTime");

        String date = beginEffectiveDate;
        date = date.replace('/', '-');
        LocalDate beginEffDate = LocalDate.parse(date);

        if (LocalDate.now().isAfter(beginEffDate)) {
            isActiveUser = true;
        }
        return isActiveUser;
    }

    private Map<String, Object> prepareSSLOptionsMap() {
        Map<String, Object> sslOptions = new HashMap<>();
        // Seconds are converted to milliseconds: the default 300 becomes 300000. Above 35791
        // minutes of configured timeout, the product overflows int.
        sslOptions.put("http.socket.timeout", Integer.valueOf((timeout * 1000)));
        sslOptions.put("http.connection.timeout", Integer.valueOf((timeout * 1000)));

        return sslOptions;
    }

    private void initializeHTTPTimeout() {
        try {
            // Default HTTP socket timeout value is kept 5 minute.
            final String target = this.config.getString("timeout");

            if (!Util.isEmpty(target)) {
                this.timeout = Integer.parseInt(target);
                this.timeout = this.timeout > 0 ? this.timeout : 5;
                this.timeout = this.timeout * 60;
            } else {
                this.timeout = 300;
            }
        } catch (NumberFormatException ignore) {
            // Default HTTP timeout value is kept 5 minute.
            this.timeout = 300;

        }
    }

    @Override
    public Result create(String id, List<Item> items) {
        Result result = new Result(Result.Status.Committed);
        try {
            // Sets up the parser, version and delimiter that the add request needs.
            this.initializeCreateOperationParameters();

            Set<String> schemaAttr = new HashSet<>(this.parser.getSchemaAttributesByObjectType("account"));
            // The id argument is not put in the request; it appears only in error messages.
            final String requestXml = new AddRequest(targetId, items, 
                version, this.parser.getInverseRefDataMap(), this.cernerDelimiter, schemaAttr).toXML();

            LOGGER.debug(() -> {
                return "Request Envelop: " + requestXml;
            });

            final String response = CernerUtil.processXmlQueryAndFetchResponse(requestXml, "",
                    "Create Account", url);
            LOGGER.debug(() -> {
                return "Response Envelop: " + response;
            });

            // The psoID from the reply identifies the new account, which is read back so the
            // result carries its stored attributes.
            final String key = fetchPsoId(response);

            final Map<String, Object> resource = this.read(key);
            result.setObject(resource);

        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    StringBuilder err = new StringBuilder("Failed to create the ");
                    err.append(objectType);
                    err.append(" '");
                    err.append(id);
                    err.append("'. ");
                    return err.toString();
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                StringBuilder err = new StringBuilder("Failed to create the ");
                err.append(objectType);
                err.append(" '");
                err.append(id);
                err.append("'. ");
                return err.toString();
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Failed to create the " + objectType + " '" + id + "'. ", null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }

        return result;
    }

    /**
     * Shared by create and update. The parser is kept when it already exists, while version and
     * delimiter are read again on each call.
     */
    private void initializeCreateOperationParameters() throws CloneNotSupportedException {
        if (this.parser == null) {
            this.parser = new CernerResponseParser(this.config);
        }
        initializeVersion();

        this.cernerDelimiter = this.getString("cernerDelimiter");
        // Fully qualified because connector.common.Util is imported under the same simple name.
        this.cernerDelimiter = eldevan.Util.isEmpty(this.cernerDelimiter) ? "#~#" : this.cernerDelimiter;
    }

    @Override
    public Result update(String id, List<Item> items) throws IllegalArgumentException {
        Result result = new Result(Result.Status.Committed);
        try {

            // When the helper reports that no modify request is needed, a Committed result is
            // returned with no request and no object.
            boolean isManageRole = RequestHelper.isAvoidCreatingModRequest(items);

            if (isManageRole) {
                return result;
            }

            // The account is read before the modify request so its current username can be
            // included. An absent username becomes an empty string.
            Map<String, Object> account = this.read(id);
            /** check whether username is present in read response or not */
            String username = account.get("username") == null ? "" : String.valueOf(account.get("username"));

            UpdateParameter updateParameter = this.initializeUpdateOperationParameters(id, items, username);

            final ModifyRequest modifyRequest = new ModifyRequest(updateParameter);
            final String requestXml = modifyRequest.toXML();

            LOGGER.debug(() -> {
                return "Request Envelop: " + requestXml;
            });

            final String response = CernerUtil.processXmlQueryAndFetchResponse(requestXml, "",
                    "Update Account", url);
            LOGGER.debug(() -> {
                return "Response Envelop: " + response;
            });

            final String key = fetchPsoId(response);

            // Reads the account back by the psoID returned, not by the id passed in.
            final Map<String, Object> resource = this.read(key);
            result.setObject(resource);

        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    StringBuilder err = new StringBuilder("Failed to update the ");
                    err.append(objectType);
                    err.append(" '");
                    err.append(id);
                    err.append("'. ");
                    return err.toString();
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {
            LOGGER.error(() -> {
                StringBuilder err = new StringBuilder("Failed to update the ");
                err.append(objectType);
                err.append(" '");
                err.append(id);
                err.append("'. ");
                return err.toString();
            }, e);
            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Failed to update the " + objectType
                    + " '" + id + "'. ", null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }

        return result;

    }

    /**
     * Parses the reply, collects elements whose local name is psoID through the XPath template,
     * and returns the ID attribute of the first one. With no such element, item(0) is null and the
     * following call throws, which the callers wrap as an operation failure.
     */
    private String fetchPsoId(String response) {
        Document xmlDocument = CernerUtil.getDocument(response);

        final NodeList list = CernerUtil.getNodeList(xmlDocument, parser.getXpath(), "psoID",
                "//*[local-name()=\"{0}\"]");

        final String textContent = list.item(0).getAttributes().getNamedItem("ID").getTextContent();
        return textContent;

    }

    private UpdateParameter initializeUpdateOperationParameters(String id,
            List<Item> items, String username) throws CloneNotSupportedException {
        
        // Reuses the create setup, so parser, version and delimiter are ready before the parameter
        // object is filled.
        initializeCreateOperationParameters();

        /*
         * Accounts are disassociated unless the disassociateAccount attribute is set and false.
         */
        boolean disassociateFlag = config.getAttribute("disassociateAccount") != null
                ? config.getBoolean("disassociateAccount") : true;

        // Bundles everything the modify request needs: ids, reverse reference-data map, content-id
        // map, delimiter, version, changed items, username, disassociate flag and account schema
        // attribute names.
        UpdateParameter updateParameter = new UpdateParameter(id, this.targetId,
                this.parser.getInverseRefDataMap());
        updateParameter.setCernerDelimiter(this.cernerDelimiter);
        updateParameter.setVersion(this.version);
        updateParameter.setContentIdMap(this.parser.getContentIdMap());
        updateParameter.setItems(items);
        updateParameter.setDisAssociateAccount(disassociateFlag);
        updateParameter.setUsername(username);

        Set<String> schemaAttr = new HashSet<>(this.parser.getSchemaAttributesByObjectType("account"));
        updateParameter.setSchemaAttributes(schemaAttr);

        return updateParameter;

    }

    /**
     * Set password or change password operation in Cerner application is implemented in two ways -
     * One is Administrator mode and second is Self-service mode. Administrator mode is used when the
     * {@code preExpire} flag is sent in options as true, otherwise the request is sent in self
     * service mode.
     */
    @Override
    public Result setPassword(String id, String newPassword, String currentPassword, Date expiration,
            Map<String, Object> options) {

        // Built with the no-argument constructor, unlike the other operations, which start from
        // Committed.
        Result result = new Result();

        // Called outside the try, so only the version is prepared here; read supplies the parser.
        this.initializeVersion();

        try {
            final Map<String, Object> personnel = this.read(id);
            final String username = (String) personnel.get("username");

            // Rejects the change before any request when the account has no username or is marked
            // disabled.
            validateUser(personnel, username);

            String requestXml;

            // Only Boolean.TRUE selects administrator mode; a missing key, false or a string
            // "true" choose self-service. A null options map throws here and is wrapped as a
            // failure.
            if (options.containsKey("preExpire") && options.get("preExpire").equals(Boolean.TRUE)) {
                LOGGER.debug(() -> {
                    return "Change password request in administrator mode for personnel: "
                            + id;
                });
                requestXml = new SetPasswordRequest(id, this.targetId, this.version, username,
                        newPassword, false).toXML();

            } else {
                LOGGER.debug(() -> {
                    return "Change password request in self-service mode for personnel: "
                            + id;
                });
                requestXml = new SetPasswordRequest(id, this.targetId, this.version, username,
                        newPassword, true).toXML();

            }

            if (requestXml != null) {
                // The request envelope carries the new password, so only the personnel id is logged
                LOGGER.debug(() -> {
                    return "Sending change password request for personnel: " + id;
                });

                final String response = CernerUtil.processXmlQueryAndFetchResponse(requestXml, "",
                        "Change Password", url);
                LOGGER.debug(() -> {
                    return "Response Envelop: " + response;
                });
            }
        } catch (WebServicesSdkException e) {
            try {
                WebSdkErrorHandler.handleError(e, "Cerner");
            } catch (ConnectorException conException) {
                LOGGER.error(() -> {
                    StringBuilder err = new StringBuilder("Failed to change the password of ");
                    err.append(objectType);
                    err.append(" '");
                    err.append(id);
                    err.append("'. ");
                    return err.toString();
                }, conException);
                throw conException;
            }

        } catch (ConnectorException e) {

            LOGGER.error(() -> {
                StringBuilder err = new StringBuilder("Failed to change the password of ");
                err.append(objectType);
                err.append(" '");
                err.append(id);
                err.append("'. ");
                return err.toString();
            }, e);

            throw e;
        } catch (Exception e) {
            ConnectorException conException = new ConnectorException("Failed to change the password of " + objectType
                    + " '" + id + "'. ", null, e);
            LOGGER.error(conException::getMessage, conException);
            throw conException;
        }
        return result;
    }

    /**
     * Requires a non-null username and a "*disabled*" value of false. A missing "*disabled*" entry
     * fails on unboxing, which setPassword wraps as a failure.
     */
    private void validateUser(final Map<String, Object> personnel, final String username) {
        if (username == null) {
            throw new InvalidRequestException("Account must have username in order to change the password");
        }

        boolean isDisabled = (Boolean) personnel.get("*disabled*");

        if (isDisabled) {
            throw new ConnectorException("Password can not be changed for disabled account");
        }
    }

    private void initializeVersion() {
        String versionStr = this.getString("version");
        this.version = eldevan.Util.isEmpty(versionStr) ? "1.0" : versionStr;
    }

    /**
     * Opens a new ExecutionMediator for each request, and try-with-resources closes it after the
     * endpoint is processed, even when processing throws.
     */
    private List<Resource> executeRequest(EndpointConfig endpointConfig) throws CloneNotSupportedException {
        List<Resource> response;
        
        try (ExecutionMediator executionMediator = new ExecutionMediator(Collections.emptyMap())) {
            response = executionMediator.processEndpoint(endpointConfig, null, null);
        }
        
        return response;
    }

    /**
     * Lazy initialized iterator for large lists.
     * 
     */
    private class PagingIterator implements Iterator<Map<String, Object>> {

        /**
         * Current block. It is replaced with the next non-empty block when it runs dry during an
         * account aggregation.
         */
        private Iterator<Map<String, Object>> iterator;

        PagingIterator(Iterator<Map<String, Object>> it) {
            this.iterator = it;
        }

        @Override
        public boolean hasNext() {
            // Remaining records in the current block are served before anything else is fetched.
            if (this.iterator != null && this.iterator.hasNext()) {
                return true;
            }

            // Only accounts load more blocks; groups were loaded whole by iterate, so they end
            // when the first iterator is empty.
            if (getObjectType().equals("account")) {
                if (!filters.isEmpty()) {

                    String lastName = filters.getFirst().split("=")[1];

                    Map<String, Map<String, Object>> personnelChunk = new HashMap<>();

                    personnelChunk = getNextBlockOfPersonnels(false, lastName, personnelChunk, false);

                    // Filters whose block comes back empty are skipped, each call removing one
                    // filter, until a block has records or the deque is empty.
                    while (personnelChunk.isEmpty() && !filters.isEmpty()) {

                        lastName = filters.getFirst().split("=")[1];
                        personnelChunk = getNextBlockOfPersonnels(false, lastName, personnelChunk, false);
                    }

                    this.iterator = new ArrayList<>(personnelChunk.values()).iterator();

                } else {
                    // No filters left, so the aggregation is complete.
                    return false;
                }

            }

            return this.iterator.hasNext();
        }
        

        /**
         * Does not fetch new blocks itself, so callers must call hasNext before each next for
         * paging to advance. An exhausted block throws NoSuchElementException.
         */
        @Override
        public Map<String, Object> next() {
            Map<String, Object> obj = this.iterator.next();

            if (obj != null) {
                // Each returned record is removed from the block's list, so the list keeps only
                // records not yet handed out.
                this.iterator.remove();
            }

            return obj;
        }
    }

}
