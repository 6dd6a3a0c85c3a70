/*
 * Static helpers for aggregating worker accounts from a SOAP HR web service. They build the
 * Get_Workers request, flatten XSLT-transformed responses into maps keyed by worker ID, and enrich
 * those maps with organization roles, supervisory organization, active status, user-based security
 * groups and learning courses. Enrichment calls get an EndpointConfig from
 * getEndpointForOperation, which picks an OAuth2 or basic-auth SOAP endpoint from auth_type. They
 * run it with an ExecutionMediator, and the fetch methods merge the parsed Resource values into
 * the caller's worker map in place. WQL helpers build a paginated JSON query endpoint on the same
 * host, with timeouts, API version and page size read from ConnectorConfig with fixed defaults.
 */
package eldevan.connector.workdayaccounts;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.OAuth2Authentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import connector.sdk.webservices.response.XmlResponseParser;

import java.io.StringReader;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import eldevan.ConnectorConfig;
import eldevan.Schema;
import eldevan.connector.workday.SOAPXMLRequestUtility;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBException;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkdayAccountsHelper {

    private static final ConnectorLogger logger = ConnectorLogger.getLogger(WorkdayAccountsHelper.class);
    /**
     * Namespace prefix placed before every element name in the learning-program XSLT built by
     * createXSLTXmlForLearningProgramDetails. It is public, static and not final. Once a
     * configuration supplies responsePrefix, the new value stays in effect for every later call in
     * the same class loader, including calls whose configuration has none.
     */
    public static String _responsePrefix = "ns1";
    /**
     * Every member is static, so the private constructor only stops instances from being created.
     */
    private WorkdayAccountsHelper() {

    }

    /**
     * This method return Web Service Call XML request, which will be use to make WS call.
     * @param includeRoles
     * @param version
     * @return
     */
    public static Get_Workers_Request getWorkerRequest(boolean includeRoles,String version) {
        // The request is assembled bottom-up. Criteria, response group and response filter are
        // filled first and attached to the request type, which is finally wrapped in the top-level
        // request object.
        Get_Workers_Request workerRequest = new Get_Workers_Request();
        Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
        Get_Workers_RequestType  workerRequestType = new Get_Workers_RequestType();
        Response_FilterType responseFilter=new Response_FilterType();
        Worker_Response_GroupType workerResponseGroupType=new Worker_Response_GroupType();

        // All three exclude flags are false, so inactive workers, contingent workers and employees
        // are all returned rather than filtered out.
        workerRequestCriteria.setExclude_Inactive_Workers(false);
        workerRequestCriteria.setExclude_Contingent_Workers(false);
        workerRequestCriteria.setExclude_Employees(false);

        // References are always included, while role data is returned only when the caller passes
        // includeRoles as true.
        workerResponseGroupType.setInclude_Reference(true);
        workerResponseGroupType.setInclude_Roles(includeRoles);

        Page_type1 pageType=new Page_type1();
        Count_type1 countofAccount=new Count_type1();

        // The filter asks for a count of 1 per page; setScale(0) leaves the value a whole number
        // with no fraction digits.
        BigDecimal countperPage=new BigDecimal(1);
        countperPage=countperPage.setScale(0,BigDecimal.ROUND_HALF_EVEN);

        // The caller-supplied version goes into the request body itself; the endpoint helpers
        // separately append the version from getApiVersion to the URL.
        workerRequestType.setVersion(version);


        countofAccount.setCount_type0(countperPage);
        responseFilter.setCount(countofAccount);

        // Page 1 together with the count of 1 above means the built request selects only the first
        // worker of the result set.
        BigDecimal pageNumber=new BigDecimal(1);
        pageNumber=pageNumber.setScale(0,BigDecimal.ROUND_HALF_EVEN);

        pageType.setPage_type0(pageNumber);
        responseFilter.setPage(pageType);

        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        workerRequest.setGet_Workers_Request(workerRequestType);

        // getWorkdayRequest returns null when serialization fails, in which case this debug line
        // shows null instead of the XML.
        logger.debug(() -> "Get Worker Request : " + getWorkdayRequest(Get_Workers_Request.MY_QNAME, workerRequest));

        return workerRequest;
    }

    /**
     * This method will parse XML response and return worker IDs grouped by worker type.
     * @param workerRespone
     * @param xsltRequest
     * @return Map of worker ID lists
     *
     * @throws Exception
     */
    public static Map<String, List<String>> getWorkerIDs(String workerRespone, String xsltRequest) throws Exception {
        // The result stays empty, with no keys at all, when the response is null or empty or when
        // parsing yields no workers, so callers must not assume the three list keys exist.
        Map<String, Map<String, Object>> workerRoMap = null;
        Map<String, List<String>> workerIDs = new HashMap<>();

        if(Util.isNotNullOrEmpty(workerRespone)){
            // Call on XML response to parse
            workerRoMap = getWorkerRoFromResponse(workerRespone, xsltRequest);

            List<String> employeeIds = new ArrayList<>();
            List<String> contingentWorkerIDs = new ArrayList<>();
            List<String> serviceCenterRepIDs = new ArrayList<>();

            if (!Util.isEmpty(workerRoMap)) {
                // The worker maps come from a HashMap, so IDs inside each list are not in response
                // order. WORKER_TYPE is matched case-insensitively, and a worker whose type is
                // none of the three known ID types is left out of every list.
                for (Map<String, Object> worker : workerRoMap.values()) {
                    String workerId = (String) worker.get("ID");
                    String workerType = (String) worker.get("WORKER_TYPE");

                        if (workerType.equalsIgnoreCase("Employee_ID")) {
                                employeeIds.add(workerId);
                        } else if (workerType.equalsIgnoreCase("Contingent_Worker_ID")) {
                                contingentWorkerIDs.add(workerId);
                        } else if (workerType.equalsIgnoreCase("Service_Center_Representative_ID")) {
                                serviceCenterRepIDs.add(workerId);
                    }
                }
                // Once at least one worker was parsed, all three keys are present even when a list
                // stays empty. For example, two employees and no other workers give EmployeeIDs
                // with two IDs and the other two keys mapped to empty lists.
                workerIDs.put("EmployeeIDs", employeeIds);
                workerIDs.put("ContingentWorkerIDs", contingentWorkerIDs);
                workerIDs.put("ServiceCenterRepresentativeIDs", serviceCenterRepIDs);
            }
        }
        return workerIDs;
    }

    /**
     * This method applies the XSLT on the XML response and parses the result into a map of workers.
     * @param workerRespone XML response
     * @param xsltRequest XML document for respective WS operation
     * @return map of worker RO
     */

    public static Map<String, Map<String, Object>> getWorkerRoFromResponse(String workerRespone, String xsltRequest) throws Exception {
        // Returns null, not an empty map, when the response is null or empty; otherwise the XSLT
        // output is handed to getObjectFromXMLResponse.
        Map<String, Map<String, Object>> workerRoMap = null;
        if (Util.isNotNullOrEmpty(workerRespone)) {
            StringBuilder workersXmlResponse = new StringBuilder(workerRespone);
            // From XSLT to generate result XML
            String formatedresult = WorkDayCommonHelperUtility.createResultXML(workersXmlResponse,xsltRequest);
            logger.debug(() -> "XML Result after XSLT applied on XML response :"+formatedresult);
            workerRoMap = getObjectFromXMLResponse(formatedresult);
        }
        return workerRoMap;

    }

    /**
     * This method will take XML response of user and returns Map of user which we are getting from XML response.
     * @param formattedXmlResponse --> XML response for user once applied xslt
     * @return
     * @throws XMLStreamException
     */
    public static Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception {
        // Streams the XSLT output with StAX, keeping only the current object, attribute name and
        // value list as state. Each object is complete when its end tag is reached and is then
        // stored in retVal under its id.
        logger.diag(() -> "formattedXmlResponse : " + formattedXmlResponse);
        Map<String, Map<String, Object>> retVal = new HashMap<>();
        Map<String, Object> object = null;
        XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
        XMLStreamReader xmlr;
        String id = null;
        String property = null;
        String element = null;
        List<String> values = null;
        boolean widFound=false;
        try {
            // The first argument is the system ID the StAX reader reports in locations and errors;
            // the XML itself comes from the StringReader.
            xmlr = xmlif.createXMLStreamReader("results", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            // Text is gathered across CHARACTERS events because one text node may arrive in
            // several events. The buffer is cleared only at end tags, and trimming later removes
            // whitespace picked up before nested start tags.
            StringBuilder chars = new StringBuilder();
            while (xmlr.hasNext()) {
                eventType = xmlr.next();
                switch (eventType) {
                    case XMLStreamReader.START_ELEMENT:
                        element = xmlr.getLocalName();
                        // Each object start begins a fresh attribute map; id is read from the
                        // object's id attribute and may be null or empty when the stylesheet
                        // writes none.
                        if ("object".equals(element)) {
                            object = new HashMap<>();
                            id = xmlr.getAttributeValue("", "id");
                        } else if ("attribute".equals(element)) {
                            // A new value list is started for every attribute, so values from one
                            // attribute never leak into the next.
                            property = xmlr.getAttributeValue("", "name");
                            values = new ArrayList<>();
                            // widFound is set the first time any attribute named WORKER_WID is
                            // seen and is never reset, so it applies to every later object in the
                            // same response.
                            if(!widFound) {
                                if ("WORKER_WID".equals(property)) {
                                    widFound = true;
                                }
                            }
                            }

                        break;
                    case XMLStreamReader.CHARACTERS:
                        chars.append(xmlr.getText());
                        break;
                    case XMLStreamReader.END_ELEMENT:
                        element = xmlr.getLocalName();
                        String content = chars.toString().trim();
                        chars = new StringBuilder();
                        // An attribute with value children is stored as a list, otherwise as its
                        // trimmed text. Example: an attribute named ROLES holding values A and B
                        // is stored as ROLES mapped to the list A, B, while an attribute named
                        // NAME with text Jo is stored as the string Jo.
                        if ("attribute".equals(element)) {
                            if(values.size() > 0 && Util.isNotNullOrEmpty(property)) {
                            object.put(property, values);
                            }
                            else {
                                // Empty text is only logged at debug level; the attribute is still
                                // stored below, as an empty string, as long as it has a name.
                                if (!Util.isNotNullOrEmpty(content)) {

                                    String finalId = id;
                                    String finalProperty = property;
                                    logger.debug(() -> "For Worker Id [" + finalId + "]" + " unable to fetch"  + " Attribute [" + finalProperty + "] Please check provided XPATH or check whether worker [" + finalId + "] have permission to access [" + finalProperty + "]");
                                }
                                if (Util.isNotNullOrEmpty(property)) {
                                    object.put(property, content);
                                }
                            }

                        } else if ("object".equals(element)) {
                            // An object without an id, after a WORKER_WID attribute has been seen,
                            // is stored under its WORKER_WID value, or under the fixed key
                            // "WORKER_WID" when it has none.
                            if(Util.isNullOrEmpty(id) && widFound){
                                // An empty object is replaced by a new map only so the WORKER_WID
                                // lookup has a map to read; it still fails the non-empty check
                                // below and is not stored.
                                if(Util.isEmpty(object))
                                {
                                    object = new HashMap<>();
                                }
                                id = Util.otos(object.getOrDefault("WORKER_WID", "WORKER_WID"));
                            }
                            // Objects without any attributes are dropped, and a later object with
                            // the same id replaces the earlier one in retVal.
                            if (!Util.isEmpty(object)) {
                                retVal.put(id, object);
                            }
                        }
                        else if("value".equals(element)){
                            // Each value end tag adds its trimmed text to the current attribute's
                            // list, which was created when that attribute started.
                            values.add(content);

                        }
                        break;
                }
            }
        } catch (XMLStreamException e) {
            // Parse errors are logged and rethrown unchanged, so callers receive the original
            // XMLStreamException and no partial map.
            logger.error(() -> "Exception while parsing xml response", e);
            throw e;
        }

        return retVal;
    }

    /**
     * This method maps the worker type to its display value, converts boolean attribute values
     * from String to Boolean and formats the account expiration date.
     *
     * @param accountMap
     * @param schemaAttr
     */
    public static void formatResourceObject(Map<String, Object> accountMap, List<Schema.Attribute> schemaAttr) {
        // Nothing happens, not even date formatting, unless both the schema list and the account
        // map are non-empty. Only attributes named in the schema are examined; other keys in the
        // map are left untouched.
        if (!Util.isEmpty(schemaAttr) && !Util.isEmpty(accountMap)) {
            for (Schema.Attribute attr : schemaAttr) {
                if (accountMap.containsKey(attr.getName())) {
                    Object value = accountMap.get(attr.getName());
                    // Only non-empty String values are transformed; lists, already-converted
                    // objects and empty strings skip the worker-type mapping and the boolean
                    // conversion.
                    if (value instanceof String && Util.isNotNullOrEmpty((String) value)) {
                        String strValue = (String) value;
                        if (attr.getName().equalsIgnoreCase("WORKER_TYPE")) {

                                // Example: Contingent_Worker_ID in any letter case becomes
                                // Contingent_Worker. A value matching none of the three IDs is
                                // written back unchanged.
                                if(strValue.equalsIgnoreCase("Employee_ID")){
                                    value="Employee";
                                }else if(strValue.equalsIgnoreCase("Contingent_Worker_ID")){
                                    value="Contingent_Worker";
                                }
                                else if(strValue.equalsIgnoreCase("Service_Center_Representative_ID")){
                                    value="Service Center Representative";
                                }
                                accountMap.put(attr.getName(), value);
                        }
                        // The boolean conversion uses value as it stands after the worker-type
                        // step; Util.otob turns it into a Boolean, which replaces the string in
                        // the map.
                        if (attr.getType().equals(Schema.Type.BOOLEAN)) {
                            Object finalValue = value;
                            logger.debug(()->"converting boolean attribute " + attr.getName() +" value : "+finalValue);
                            // Convert boolean to otob
                            accountMap.put(attr.getName(), Util.otob(value));
                        }
                    }
                    else {
                        // Non-String values are put back as they are, and null values are left in
                        // place, so this branch keeps the map's contents as they were.
                        if(value!=null){
                            accountMap.put(attr.getName(), value);
                        }
                    }
                }
            }
            //Formating date to "MM/dd/yyyy" from "yyyy-MM-dd'T'HH:mm:ssZ" format
            formatDate(accountMap,"ACCOUNT_EXPIRATION_DATE");
        }
    }

    /**
     * The method parses the get_worker response into the organization roles assigned to each worker.
     * @param workerResponse --> The XML response for get_worker request
     * @param orgRoleXpath --> xpath for the organization roles
     * @return workerId as Key and organization roles as Value
     */
    public static HashMap<Object,Object> getOrganizationRoles(String workerResponse, String orgRoleXpath) {
        // Worker IDs are taken from either an Employee_ID or a Contingent_Worker_ID reference
        // through an XPath union, so Service_Center_Representative_ID workers get no key here.
        // These XPaths are relative to each Worker node selected by the root path given to
        // parseResources.
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("WORKER_ID", "ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']");
        attributeMapping.put("ORGANIZATION_ROLES", orgRoleXpath);
        XmlResponseParser xmlParser = new XmlResponseParser();
        List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, "/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker", attributeMapping);
        HashMap<Object,Object> map;
        if (!Util.isEmpty(workerRoleResources)) {
            // Each parsed Worker becomes one entry keyed by WORKER_ID, and if two resources share
            // an ID the later one wins. The third collect argument merges partial maps when the
            // stream is split.
            map = workerRoleResources.stream().collect(HashMap::new, (m, v) -> m.put(v.get("WORKER_ID"), v.get("ORGANIZATION_ROLES")), HashMap::putAll);
        }
        else {
            // An empty map, not null, is returned when nothing was parsed, unlike
            // getSupervisoryOrganization and getWorkerActiveAttr.
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * The method parses the get_worker response into the organization roles of each worker along with the organizations in which the role is assigned.
     * @param workerResponse --> The XML response for get_worker request
     * @return workerId as Key and organization roles as Value
     */
    public static HashMap<Object,Object> getOrganizationRolesWithOrgs(String workerResponse) {
        // These XPaths begin at ns1:Worker, unlike the XmlResponseParser mappings in the
        // neighbouring methods. They are handed with the Worker root path to
        // WorkdayAccountsRoleParser.prepareWorkerWithRoles, and the value stored under
        // ORG_ROLE##ORG_NAME is whatever that parser produces.
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("WORKER_ID", "ns1:Worker/ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker/ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']");
        attributeMapping.put("ORG_ROLE##ORG_NAME", "ns1:Worker/ns1:Worker_Data/ns1:Role_Data/ns1:Organization_Role_Data/ns1:Organization_Role[*]");
        List<Map<String, Object>> resources = WorkdayAccountsRoleParser.prepareWorkerWithRoles(workerResponse, "/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker", attributeMapping);
        HashMap<Object,Object> map;
        if (!Util.isEmpty(resources)) {
            // Entries are keyed by WORKER_ID and hold the ORG_ROLE##ORG_NAME value; a repeated ID
            // keeps the last value.
            map = resources.stream().collect(HashMap::new, (m, v) -> m.put(v.get("WORKER_ID"), v.get("ORG_ROLE##ORG_NAME")), HashMap::putAll);
        }
        else {
            map = new HashMap<>();
        }
        return map;
    }


    /**
     * The method parses the get_worker response into the supervisory organization of each worker.
     * @param workerResponse --> The XML response for get_worker request
     * @param supervisoryOrgXpath --> xpath for the supervisory organization
     * @return workerId as Key and supervisory organization as Value, null if nothing was parsed
     */
    public static HashMap<Object,Object> getSupervisoryOrganization(String workerResponse, String supervisoryOrgXpath) {
        // The caller supplies the organization XPath, such as the one getSupervisoryOrgXpath
        // returns, and the same Employee_ID or Contingent_Worker_ID union identifies each worker.
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("WORKER_ID", "ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']");
        attributeMapping.put("SUPERVISORY_ORG_REF_ID", supervisoryOrgXpath);
        XmlResponseParser xmlParser = new XmlResponseParser();

        List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, "/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker", attributeMapping);
        HashMap<Object,Object> map;
        if (!Util.isEmpty(workerRoleResources)) {
            map = workerRoleResources.stream().collect(HashMap::new, (m, v) -> m.put(v.get("WORKER_ID"), v.get("SUPERVISORY_ORG_REF_ID")), HashMap::putAll);
        }
        else {
            // Callers must check for null here, since an empty parse yields null rather than an
            // empty map.
            map = null;
        }
        return map;
    }

    /**
     * The method parses the get_worker response into the active status of each worker.
     * @param workerResponse --> The XML response for get_worker request
     * @return workerId as Key and active status as Value, null if nothing was parsed
     */
    public static HashMap<Object,Object> getWorkerActiveAttr(String workerResponse) {
        Map<String, String> attributeMapping = new HashMap<>();
        attributeMapping.put("WORKER_ID", "ns1:Worker_Reference/ns1:ID[@ns1:type='Employee_ID'] | ns1:Worker_Reference/ns1:ID[@ns1:type='Contingent_Worker_ID']");
        // IS_ACTIVE is read from the worker's status data as the parser returns it; this method
        // does no Boolean conversion of it.
        attributeMapping.put("IS_ACTIVE", "ns1:Worker_Data/ns1:Employment_Data/ns1:Worker_Status_Data/ns1:Active");
        XmlResponseParser xmlParser = new XmlResponseParser();

        List<Resource> workerRoleResources = xmlParser.parseResources(workerResponse, "/ns1:Get_Workers_Response/ns1:Response_Data/ns1:Worker", attributeMapping);
        HashMap<Object,Object> map;
        if (!Util.isEmpty(workerRoleResources)) {
            map = workerRoleResources.stream().collect(HashMap::new, (m, v) -> m.put(v.get("WORKER_ID"), v.get("IS_ACTIVE")), HashMap::putAll);
        }
        else {
            // As with getSupervisoryOrganization, a null result means no worker was parsed.
            map = null;
        }
        return map;
    }

    /**
     * Gets User Based Security Groups for many users in one Api call
     * @param workerUserNames
     * @param config
     * @return
     */
    public static HashMap<String,Object> getUserBasedSecurityGroups(Set<String> workerUserNames,ConnectorConfig config) {
        HashMap<String,Object> secGroups = null;
        // All user names go into a single request, so one call returns groups for the whole batch;
        // the API version from configuration is passed to the request builder.
        String request = WorkdayAccountsRequest.createGetUserBasedSecurityGroupsForAccountsRequest(workerUserNames,getApiVersion(config));
        Map<String, String> attributeMapping = new HashMap<>();
        // These XPaths use the wd prefix and apply to each Assign_User-Based_Security_Groups
        // element selected by the root path below. USERID comes from the account reference's
        // user-name ID and becomes the key of the result.
        attributeMapping.put("USERID", "wd:Workday_Account_Reference/wd:ID[@wd:type='WorkdayUserName']");
        attributeMapping.put("USER_BASED_SECURITY_GROUPS", "wd:Assign_User-Based_Security_Groups_Data/wd:User-Based_Security_Group_Reference/wd:ID[@wd:type='Tenant_Security_Group_ID']");

        EndpointConfig getUserSecGroupsEp = null;
        config.getString("auth_type");
        // A fresh state map is passed for the OAuth2 provider to update; it is local to this call
        // and is not read afterwards.
        Map<String, Object> connectorStateMap = new HashMap<>();
        getUserSecGroupsEp = getEndpointForOperation(config, request,
                "//wd:Get_Assign_User-Based_Security_Groups_Response/wd:Response_Data/wd:Assign_User-Based_Security_Groups", attributeMapping,
                "Account Aggregation", connectorStateMap, config.getString("url"));
        // try-with-resources closes the mediator whether or not processEndpoint throws.
        try(ExecutionMediator executionMediator = new ExecutionMediator(config.getConfig())) {
            List<Resource> resources = executionMediator.processEndpoint(getUserSecGroupsEp, null, null);
            if (!Util.isEmpty(resources)) {
                // Each resource yields one entry from USERID to its group value, and a repeated
                // USERID keeps the last value.
                secGroups = resources.stream().collect(HashMap::new,
                        (m, v) -> m.put((String) v.get("USERID"), v.get("USER_BASED_SECURITY_GROUPS")),
                        HashMap::putAll);
            }
        }
        catch (Exception e) {
            logger.error(() -> "Exception while fetching security groups ", e);
            // The failure is logged and passed to the exception handler as an ITERATE operation.
            // If the handler returns without throwing, the method returns null, just as it does
            // when no resources came back.
            new WorkdayAccountsExceptionHandler().handleSOAPException(e, WorkdayAccountsExceptionHandlerService.ExceptionOperationTypes.ITERATE.toString());
        }
        return secGroups;
    }


    /**
     * This method converts accountRoMap which contains Worker ID as key to userID as key
     */
    public static Map<String, String> mapUserIDsWithWorkerIDs(Map<String, Map<String, Object>> accountRoMap) {
        // Inverts the worker map into user ID to worker ID. Workers without a non-empty USERID are
        // skipped, and if two workers share a user ID the one iterated last wins. Example: worker
        // 1001 with USERID user1 gives user1 mapped to 1001.
        Map<String, String> userIDsWithWorkerIDs = new HashMap<>();
        for(Map.Entry<String, Map<String, Object>> entry : accountRoMap.entrySet()) {
            String userID = (String) entry.getValue().get("USERID");
            if(Util.isNotNullOrEmpty(userID)) {
                userIDsWithWorkerIDs.put(userID,entry.getKey());
            }
        }
        return userIDsWithWorkerIDs;
    }

    /**
     * This Method fetches the user based security groups and adds them to the account map of the matching worker
     * @param workerRoMap --> map having worker ID as Key and AccountMap as value
     */
    public static void fetchSecGroupsInWorkerMap(Map<String, Map<String, Object>> workerRoMap,ConnectorConfig config) {
        // The inverted map supplies both the user names for the batch request and, afterwards, the
        // way back from each returned user ID to the worker key in workerRoMap.
        Map<String, String> userIDsWithWorkerID = mapUserIDsWithWorkerIDs(workerRoMap);
        HashMap<String, Object> secGroups = getUserBasedSecurityGroups(userIDsWithWorkerID.keySet(), config);
        if (!Util.isEmpty(secGroups)) {
            for (Map.Entry<String, Object> entry : secGroups.entrySet()) {
                // The security-group result is keyed by user ID, so each entry is first mapped
                // back to its worker ID, named fileNumber here, before the account map is updated
                // in place.
                String fileNumber = userIDsWithWorkerID.get(entry.getKey());
                Object secGroupForUser = entry.getValue();
                logger.debug(()->"Found User based security groups for user " +fileNumber+ " : "+secGroupForUser);
                Map<String, Object> accountMap = workerRoMap.get(fileNumber);
                // Results for users that do not resolve to an account map in workerRoMap are
                // ignored.
                if (!Util.isEmpty(accountMap)) {
                    accountMap.put("USER_BASED_SECURITY_GROUPS", secGroupForUser);
                    workerRoMap.put(fileNumber, accountMap);
                }
            }
        }
    }

    /**
     * This Method takes date from accountMap,key as parameter and format date
     */
    public static void formatDate(Map<String, Object> accountMap, String key) {
        // Runs only when the key is present and its value is a non-empty string; the stored value
        // is cast to String.
        if(!Util.isEmpty(accountMap) && accountMap.containsKey(key)) {
            String date = (String)accountMap.get(key);
            if(Util.isNotNullOrEmpty(date)) {
                try {
                    DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
                    // Example: "2024-03-05T00:00:00-08:00" is parsed with its own offset and then
                    // printed as "03/05/2024" in that same offset, so the day does not shift.
                    DateTime expirationDate = formatter.withOffsetParsed().parseDateTime(date);
                    String strDate = expirationDate.toString("MM/dd/yyyy");
                    accountMap.put(key,strDate);
                }
                catch (Exception e) {
                    // A value that does not match the pattern is left unchanged and only logged at
                    // debug level, so unconverted values can remain in the map.
                    logger.debug(()->"Exception in parse date "+" for :"+key+"  -- "+e.getMessage());
                }

            }
        }
    }

    /**
     * This Method returns Xpath for supervisoryOrg Details
     */

    public static String getSupervisoryOrgXpath(ConnectorConfig config) {
        // A configured SUPERVISORY_ORG_REF_ID replaces the default XPath entirely. The default is
        // a union of two paths that differ only in matching the organization type ID as
        // SUPERVISORY or Supervisory, since XPath string comparison is case-sensitive. Both paths
        // pick the Organization_Reference_ID of the worker's supervisory organization.
        String supervisoryOrgXpath = Util.isNothing(config.getString("SUPERVISORY_ORG_REF_ID")) ? "ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='SUPERVISORY']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID'] | ns1:Worker_Data/ns1:Organization_Data/ns1:Worker_Organization_Data[ns1:Organization_Data[ns1:Organization_Type_Reference[ns1:ID[@ns1:type='Organization_Type_ID']='Supervisory']]]/ns1:Organization_Reference/ns1:ID[@ns1:type='Organization_Reference_ID']":
                config.getString("SUPERVISORY_ORG_REF_ID");

        return supervisoryOrgXpath;
    }

    /**
     * An auth_type of OAuth2, in any letter case, selects the OAuth2 endpoint; every other value
     * selects basic authentication with credentials in the SOAP header. connectorStateToUpdate is
     * only handed on in the OAuth2 case.
     */
    public static EndpointConfig getEndpointForOperation(ConnectorConfig config, String request, String rootPath,
                                                         Map<String, String> attributeMapping, String operationType, Map<String, Object> connectorStateToUpdate, String url)
    {

        EndpointConfig ep = null;
        String authType = config.getString("auth_type");
        if (authType.equalsIgnoreCase("OAuth2")) {
            ep = prepareOauthEndpoint(config, request, rootPath, attributeMapping,
                    operationType, connectorStateToUpdate, url);
        } else {
            ep = prepareBasicAuthEndpoint(config, request, rootPath, attributeMapping,
                    operationType, url);
        }
        return ep;
    }

    /**
     * Builds a paginated JSON POST endpoint for a WQL query, authenticated with OAuth2 from the
     * same configuration keys as prepareOauthEndpoint. getWQLUrl builds a URL carrying the
     * $offset$ placeholder that the pagination steps here advance.
     */
    public static EndpointConfig prepareWQLEndpoint(ConnectorConfig config, String query, String rootPath, Map<String, String> attributeMapping,
                                                    String operationType, Map<String, Object> connectorStateToUpdate, String url){

        // customTimeOut is in minutes, since getSslOptionMap multiplies it by 60000. When unset,
        // this endpoint uses 1 minute, and a non-numeric value makes Integer.parseInt throw.
        int timeout = Util.isNullOrEmpty(config.getString("customTimeOut")) ? 1 : Integer
                .parseInt(config.getString("customTimeOut"));
        // Page size defaults to 500 and is overridden by the pageSize setting. getWQLUrl reads the
        // same setting for the URL limit, so the limit and the offset step below agree when both
        // use the same configuration.
        int pageSize = 500;
        String pageSizeString = config.getString("pageSize");
        if(Util.isNotNullOrEmpty(pageSizeString)) {
            pageSize = Util.otoi(pageSizeString);
        }

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");

        String excludeHeaders = Util.otos(config.getAttribute("oauth_headers_to_exclude"));
        // The Authorization header is skipped when the oauth_headers_to_exclude setting contains
        // that word anywhere, since this is a substring test on the whole setting.
        boolean skipAuthzHeader = !Util.isEmpty(excludeHeaders) && excludeHeaders.contains("Authorization");
        AuthenticationProvider authProvider = new OAuth2Authentication(config.getConfig(), connectorStateToUpdate,
                Util.convertStringToSet(Util.otos(config.getAttribute("oauth_body_attrs_to_exclude")), ","),
                Util.otom(config.getAttribute("oauth_request_parameters")),
                (Map<String,String>) config.getAttribute("oauth_headers"), skipAuthzHeader,
                Util.otob(config.getAttribute("oauth_force_authentication")));

        // Following error codes will be retried against during transient platform issues
        Set<String> possibleErrorMessages = new HashSet<>();
        // These three built-in messages are always in the set, and any retryableErrors list from
        // configuration is added to them.
        possibleErrorMessages.add("invalid username or password");
        possibleErrorMessages.add("Connection reset");
        possibleErrorMessages.add("failed to respond");

        //Get retryable errors
        ArrayList<String> retryErrorList=(ArrayList) config.getAttribute("retryableErrors");
        // Add execution specific retryable errors
        if(!Util.isEmpty(retryErrorList)) {
            possibleErrorMessages.addAll(retryErrorList);
        }
        // Prepare EndpointConfigBuilder object using  builder instance
        EndpointConfigBuilder epBuilder = new EndpointConfigBuilder(operationType, operationType) //builder instance
                .url(url)
                .body(getJsonQuery(query))
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .headers(headerMap)
                .authenticationProvider(authProvider)
                .possibleHttpErrorMessages(possibleErrorMessages)
                .sslOptions(getSslOptionMap(timeout))
                .pageInitialOffset(0)
                .pageSize(pageSize)
                .paginationSteps( Arrays.asList("$offset$ = $offset$ + " + pageSize, "TERMINATE_IF $response.total$ < $offset$ "));
        // Read in order, the pagination steps in the builder chain above start at offset 0, add
        // the page size after each page, and stop once the response total is below the new offset.
        // With 500 per page and a total of 1200, pages are requested at offsets 0, 500 and 1000,
        // and the step to 1500 ends the loop. rootPath and attributeMapping are only set when
        // non-empty.
        if(Util.isNotNullOrEmpty(rootPath)) {
            epBuilder.rootPath(rootPath);
        }
        if(!Util.isEmpty(attributeMapping)){
            epBuilder.attributeMapping(attributeMapping);
        }
        EndpointConfig ep = epBuilder.build();

        return ep;
    }

    /**
     * Wraps the query text as the only field, named query, of a JSON object that becomes the
     * request body.
     */
    private static String getJsonQuery(String query){
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("query", query);
        String json = JsonUtil.toJson(queryMap);
        return json;
    }


    public static String getWQLUrl(ConnectorConfig config) throws Exception{
        StringBuilder wqlUrl = new StringBuilder();
        String wqlVersion = "v1";
        if(Util.isNotNullOrEmpty(config.getString("wqlVersion"))) {
            wqlVersion = config.getString("wqlVersion");
        }
        String URL1 = config.getString("url");
        // Only the part from the last /Human_Resources onward is removed, so the tenant is the
        // segment right before it.
        if(URL1.contains("Human_Resources")){
            URL1 = URL1.substring(0, URL1.lastIndexOf("/Human_Resources"));
        }
        String[] stringArr = URL1.split("/");
        String Tenant = stringArr[stringArr.length - 1];

        URL url = null;
        try {
            // The URL is parsed only to split out protocol and authority; an invalid value is
            // logged and the MalformedURLException rethrown.
            url = new URL(URL1);
        } catch (MalformedURLException e) {
            logger.error(() -> "Invalid URL - ", e);
            throw e;
        }
        int pageSize = 500;
        String pageSizeString = config.getString("pageSize");
        if(Util.isNotNullOrEmpty(pageSizeString)) {
            pageSize = Util.otoi(pageSizeString);
        }
        // The $offset$ placeholder is left as literal text and matches the variable advanced by
        // the pagination steps in prepareWQLEndpoint.
        wqlUrl.append(url.getProtocol()).append("://").append(url.getAuthority()).
                append("/api/wql/").append(wqlVersion).append("/").append(Tenant).
                append("/data").append("?limit=").append(pageSize).append("&offset=")
                .append("$offset$");

        return wqlUrl.toString();
    }


    /**
     * Serializes a generated ADB bean into an Axiom element under the given qualified name.
     * Serialization errors are logged as warnings and yield null rather than an exception.
     */
    protected static OMElement getWorkdayRequest(QName name, ADBBean bean) {
        OMElement element;
        try {
            element = bean.getOMElement(name, OMAbstractFactory.getOMFactory());
        } catch (ADBException e) {
            logger.warn(() -> "Failed getting OMElement", e);
            element = null;
        }

        return element;
    }

    /**
     * The SOAP envelope carries no credentials; authentication comes from the OAuth2 provider. The
     * endpoint URL is url followed by a slash and the API version, for example ending in /v32.1
     * when no version is configured.
     */
    public static EndpointConfig prepareOauthEndpoint(ConnectorConfig config, String request, String rootPath, Map<String, String> attributeMapping,
                                                      String operationType, Map<String, Object> connectorStateToUpdate, String url){
        int timeout = Util.isNullOrEmpty(config.getString("customTimeOut")) ? 1 : Integer
                .parseInt(config.getString("customTimeOut"));
        String apiVersion=getApiVersion(config);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/xml");

        // Wrap the request in a SOAP envelope
        String requestXml = SOAPXMLRequestUtility.createXMLSOAPRequest(SOAPXMLRequestUtility.createXMLSoapHeaderEnvelopeWithoutBasicCreds(new HashMap<String, Object>() {
            {
                put("Include_Reference_Descriptors_In_Response", config.getString("Include_Reference_Descriptors_In_Response"));
            }
        }), request);

        String excludeHeaders = Util.otos(config.getAttribute("oauth_headers_to_exclude"));
        // Same substring test on oauth_headers_to_exclude as in prepareWQLEndpoint.
        boolean skipAuthzHeader = !Util.isEmpty(excludeHeaders) && excludeHeaders.contains("Authorization");

        // Configuring authentication provider
        AuthenticationProvider authProvider = new OAuth2Authentication(config.getConfig(), connectorStateToUpdate,
                Util.convertStringToSet(Util.otos(config.getAttribute("oauth_body_attrs_to_exclude")), ","),
                Util.otom(config.getAttribute("oauth_request_parameters")),
                (Map<String,String>) config.getAttribute("oauth_headers"), skipAuthzHeader, Util.otob(config.getAttribute("oauth_force_authentication")));

        // Following error codes will be retried against during transient platform issues
        Set<String> possibleErrorMessages = new HashSet<>();
        // Only this one message is registered as retryable for SOAP OAuth2 calls; the configured
        // retryableErrors list is not consulted here.
        possibleErrorMessages.add("invalid username or password");

        // Prepare EndpointConfigBuilder object using builder instance
        EndpointConfigBuilder epBuilder = new EndpointConfigBuilder(operationType, operationType) //builder instance
                .url(url + "/" + apiVersion)
                .body(requestXml).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .headers(headerMap)
                .authenticationProvider(authProvider)
                .possibleHttpErrorMessages(possibleErrorMessages).sslOptions(getSslOptionMap(timeout));

        if(Util.isNotNullOrEmpty(rootPath)) {
            epBuilder.rootPath(rootPath);
        }
        if(!Util.isEmpty(attributeMapping)){
            epBuilder.attributeMapping(attributeMapping);
        }
        EndpointConfig ep = epBuilder.build();

        return ep;
    }

    /**
     * Puts the user and password from configuration into the SOAP header envelope instead of using
     * an authentication provider, and registers no retryable error messages.
     */
    public static EndpointConfig prepareBasicAuthEndpoint(ConnectorConfig config, String request, String rootPath, Map<String, String> attributeMapping,
                                                          String operationType, String url)
    {
        // When customTimeOut is unset this endpoint uses WorkdayAccountsConstant.DEFAULT_TIMEOUT
        // minutes, where the OAuth2 and WQL endpoints use 1.
        int timeout = Util.isNullOrEmpty(config.getString("customTimeOut")) ? WorkdayAccountsConstant.DEFAULT_TIMEOUT
                : Integer.parseInt(config.getString("customTimeOut"));
        String apiVersion = getApiVersion(config);

        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/xml");

        // Wrap the request in a SOAP envelope with the basic credentials
        String requestXml = SOAPXMLRequestUtility.createXMLSOAPRequest(SOAPXMLRequestUtility.createXMLSoapHeaderEnvelope(config.getString("user"),config.getString("password"),
                new HashMap<String,Object>()
                {
                    {
                        put("Include_Reference_Descriptors_In_Response",config.getString("Include_Reference_Descriptors_In_Response"));
                    }
                }), request);

        // Prepare EndpointConfigBuilder object using builder instance
        EndpointConfigBuilder epBuilder = new EndpointConfigBuilder(operationType,operationType) //builder instance
                .url(url + "/" + apiVersion)
                .body(requestXml).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .headers(headerMap).sslOptions(getSslOptionMap(timeout));
        if(Util.isNotNullOrEmpty(rootPath)) {
            epBuilder.rootPath(rootPath);
        }
        if(!Util.isEmpty(attributeMapping)){
            epBuilder.attributeMapping(attributeMapping);
        }
        EndpointConfig ep = epBuilder.build();

        return ep;
    }

    /**
     * Converts a timeout in minutes to milliseconds and uses it for both the connection and the
     * socket timeout. Example: 2 gives 120000 ms, while 0 or a negative value falls back to
     * DEFAULT_TIMEOUT minutes.
     */
    public static Map<String,Object> getSslOptionMap(int timeout) {
        Map<String, Object> sslOptionMap = new HashMap<>();
        int timeoutInMs = timeout>0 ? timeout*60000 : WorkdayAccountsConstant.DEFAULT_TIMEOUT*60000;
        logger.debug(()->"Timeout for operation : "+timeoutInMs);
        sslOptionMap.put("http.connection.timeout",timeoutInMs);
        sslOptionMap.put("http.socket.timeout",timeoutInMs);
        return sslOptionMap;
    }


    /**
     * Returns the configured version, or v32.1 when config is null or the version is empty. The
     * result is appended to SOAP endpoint URLs and passed to the request builders.
     */
    public  static String getApiVersion(ConnectorConfig config) {
        String apiVersion = "v32.1";
        if(null != config && Util.isNotNullOrEmpty(config.getString("version"))) {
            apiVersion = config.getString("version");
        }
        return apiVersion;
    }



    /**
     * This Method fetches all courses accounts connected to user to be included in account fetch flow
     */
    public static void fetchCoursesConnectedToAccount(Map<String, Map<String, Object>> workerRoMap, ConnectorConfig config, Calendar asOfEntryDateTime, Date asOfEffectiveDate,
                                                      boolean isOptimizedAggregation, WorkdayAccountsVariableUtility accountUtility) {

        // The delimiter joins course ID and dates in completed-course entries and defaults to #.
        String courseDelimiter = config.getString("workday_account_lms_course_delimiter");
        if(Util.isNullOrEmpty(courseDelimiter)) {
            courseDelimiter = "#";
        }

        // resources is null when the learning call failed, and then no account is changed.
        List<Resource> resources= getAccountsConnectedCourses(workerRoMap, config, asOfEntryDateTime,asOfEffectiveDate, isOptimizedAggregation, accountUtility);
        Schema schema = config.getSchema("account");
        List<String> accountSchemaAttributes = schema.getAttributeNames();
        if (!Util.isEmpty(resources)) {
            for (Resource resource : resources) {
                // Each resource is one enrollment, so the per-resource lists below hold at most
                // one entry.
                String completeCourse = null;
                String activeCourse = null;
                String courseId = null;
                List<String> activeCourseList = new ArrayList<>();
                List<String> completeCourseList = new ArrayList<>();
                String actID = (String) resource.get("ID");
                logger.debug(() -> "Found courses connected to user " + actID + " : " + resource.toString());

                // An offering ID takes precedence over a course ID; when neither is present
                // courseId stays null and only a warning is logged.
                if (Util.isNotNullOrEmpty((String) resource.get("Learning_Course_Offering_ID"))) {
                    courseId = (String) resource.get("Learning_Course_Offering_ID");
                } else if (Util.isNotNullOrEmpty((String) resource.get("Learning_Course_ID"))) {
                    courseId = (String) resource.get("Learning_Course_ID");
                } else {
                    logger.warn(() -> "Learning course ID not found");
                }

                String Learning_Enrollment_Completion_Date = (String) resource.get("Learning_Enrollment_Completion_Date");
                // A completion date marks the enrollment complete. Example with delimiter #:
                // course C1 becomes C1, then #, then the completion date, then #, then the
                // registered date, joined into one string. Without a completion date the entry is
                // just C1 and counts as active.
                if (Util.isNotNullOrEmpty(Learning_Enrollment_Completion_Date)) {
                    completeCourse = courseId + courseDelimiter + Learning_Enrollment_Completion_Date + courseDelimiter + (String) resource.get("Registered_Date");
                    if (Util.isNotNullOrEmpty(completeCourse)) {
                        completeCourseList.add(completeCourse);
                    }
                } else {
                    activeCourse = courseId;
                    if (Util.isNotNullOrEmpty(activeCourse)) {
                        activeCourseList.add(activeCourse);
                    }
                }
                // Learner IDs that do not match a key of workerRoMap are skipped, since only
                // existing accounts are updated.
                Map<String, Object> accountMap = workerRoMap.get(actID);
                // Check if user exists
                if (!Util.isEmpty(accountMap)) {
                    logger.debug(() -> "Already connected COMPLETED_COURSES " + accountMap.get("COMPLETED_COURSES") + " and ACTIVE_COURSES " + accountMap.get("ACTIVE_COURSES"));

                    List<String> userCompletedCourse = new ArrayList<>();
                    List<String> userActiveCourse = new ArrayList<>();
                    // Add Already fetched complete course into list
                    Object actCompleteCourse = accountMap.get("COMPLETED_COURSES");
                    if (actCompleteCourse != null) {
                        if (actCompleteCourse instanceof List) {
                            userCompletedCourse.addAll((List<String>) actCompleteCourse);
                        } else {
                            userCompletedCourse.add((String) actCompleteCourse);
                        }
                    }
                    // Add Already fetched active course into list
                    Object actActiveCourse = accountMap.get("ACTIVE_COURSES");
                    if (actActiveCourse != null) {
                        if (actActiveCourse instanceof List) {
                            userActiveCourse.addAll((List<String>) actActiveCourse);
                        } else {
                            userActiveCourse.add((String) actActiveCourse);
                        }
                    }
                    // Check if schema have course attribute
                    if (accountSchemaAttributes.contains("COMPLETED_COURSES") && !Util.isEmpty(completeCourseList)) {
                        if (Util.isEmpty(userCompletedCourse)) {
                            accountMap.put("COMPLETED_COURSES", completeCourseList);
                            workerRoMap.put(actID, accountMap);
                        } else {
                            userCompletedCourse.addAll(completeCourseList);
                            accountMap.put("COMPLETED_COURSES", userCompletedCourse);
                            workerRoMap.put(actID, accountMap);
                        }
                    }
                    if (accountSchemaAttributes.contains("ACTIVE_COURSES") && !Util.isEmpty(activeCourseList)) {
                        if (Util.isEmpty(userActiveCourse)) {
                            accountMap.put("ACTIVE_COURSES", activeCourseList);
                            workerRoMap.put(actID, accountMap);
                        } else {
                            userActiveCourse.addAll(activeCourseList);
                            accountMap.put("ACTIVE_COURSES", userActiveCourse);
                            workerRoMap.put(actID, accountMap);
                        }
                    }
                }
            }
        }
    }

    public static List<Resource> getAccountsConnectedCourses(Map<String, Map<String, Object>> workerRoMap, ConnectorConfig config, Calendar asOfEntryDateTime, Date asOfEffectiveDate,
                                                             boolean isOptimizedAggregation, WorkdayAccountsVariableUtility accountUtility){

        // The keys of workerRoMap are passed as the names for the request, together with the as-of
        // times and the optimized-aggregation flag.
        Set<String> workerUserNames = workerRoMap.keySet();
        EndpointConfig getUserLearningEp = null;
        Map<String,Object> connectorStateMap = new HashMap<>();

        String request = WorkdayAccountsRequest.createLearningEnrolmentRequest(workerRoMap,workerUserNames,getApiVersion(config),asOfEntryDateTime,asOfEffectiveDate, isOptimizedAggregation);

        // Get the endpoint
        getUserLearningEp = getEndpointForOperation(config, request, "//wd:Get_Learning_Enrollments_Response/wd:Response_Data/wd:Learning_Enrollment",
                getAttributeMappingForLearnigEnrollment(),"Account Aggregation", connectorStateMap,getLearningURL(config.getString("url")));
        // The endpoint built above targets the learning service URL from getLearningURL and
        // selects each Learning_Enrollment element of the response.
        List<Resource> resources = null;
        try(ExecutionMediator executionMediator = new ExecutionMediator(config.getConfig())) {
            resources = executionMediator.processEndpoint(getUserLearningEp,null,null);
            List<Resource> finalResources = resources;
            logger.debug(()->"Resources received from get learning enrollment request "+finalResources);
        }
        catch (Exception e) {
            // A null message is treated as empty, so the contains checks below work on any
            // exception.
            String message = e.getMessage() == null ? "" : e.getMessage();
            // The processing-error warning is logged only once per accountUtility, which remembers
            // it in its flag, while any other failure is warned each time. In both cases the
            // exception is swallowed and null is returned.
            if(message.contains(WorkdayAccountsConstant.PROCESSING_ERROR) && !accountUtility.isProcessingErrorOccur()) {
                accountUtility.setIsProcessingErrorOccur(true);
                logger.warn(() -> "Exception while executing GET_LEARNING_ENROLLMENT_REQUEST: User is not authorized. ", e);
            }
            else if(!message.contains(WorkdayAccountsConstant.PROCESSING_ERROR))
            {
                logger.warn(() -> "Exception while executing get learning enrollment request ", e);
            }
        }
        return resources;
    }

    /**
     * String.replace swaps every occurrence of Human_Resources, so a URL ending in
     * /Human_Resources ends in /Learning instead.
     */
    protected static String getLearningURL(String url) {
        url = url.replace("Human_Resources","Learning");
        return url;
    }


    /**
     * This Method returns Attribute Mapping to get CompletedCourse and ActiveCourse from WD API
     * @return Attribute map
     */
    protected static Map<String, String> getAttributeMappingForLearnigEnrollment() {
        Map<String, String> attributeMapping;
        attributeMapping = new HashMap<>();
        // ID takes the learner reference ID of any type other than WID;
        // fetchCoursesConnectedToAccount matches it against the keys of workerRoMap.
        attributeMapping.put("ID", "wd:Learning_Enrollment_Data/wd:Learner_Reference/wd:ID[@wd:type!='WID']");
        attributeMapping.put("Learning_Course_ID", "wd:Learning_Enrollment_Data/wd:Learning_Content_Reference/wd:ID[@wd:type='Learning_Course_ID']");
        attributeMapping.put("Registered_Date", "wd:Learning_Enrollment_Data/wd:Registered_Date");
        attributeMapping.put("Learning_Enrollment_Completion_Date", "wd:Learning_Enrollment_Data/wd:Learning_Enrollment_Completion_Date");
        attributeMapping.put("Learning_Course_Offering_ID", "wd:Learning_Enrollment_Data/wd:Learning_Content_Reference/wd:ID[@wd:type='Learning_Course_Offering_ID']");
        return attributeMapping;
    }


    /**
     * This Method returns XSLT to be Applied on program API response.
     * @param config
     * @return Respective XSLT in String Format
     */
    protected static String createXSLTXmlForLearningProgramDetails(ConnectorConfig config){
        // Builds a stylesheet that turns each Learning_Program into an object element with
        // attribute elements named ID, NAME, DESCRIPTION and UNDERLYING_COURSE. This is the same
        // results, object and attribute layout that getObjectFromXMLResponse reads.
        try{
            String XSLTend = "</object></xsl:for-each></results></xsl:template></xsl:stylesheet>";
            String XSLTStart;

            // Get the response prefix if it has been set in the connector configuration.
            String responsePrefix = config.getString("responsePrefix");
            // A configured responsePrefix overwrites the shared static prefix, which then stays in
            // effect for later calls.
            if(Util.isNotNullOrEmpty(responsePrefix)) {
                _responsePrefix = responsePrefix;
            }

            // Each Program_Content_Data entry yields one UNDERLYING_COURSE attribute. Its text is
            // the blended-course ID and name joined by a colon, followed by the digital-course ID
            // and name joined the same way.
            XSLTStart = "<?xml version=\"1.0\" encoding=\"iso-8859-1\"?><xsl:stylesheet version=\"1.1\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\"><xsl:output method=\"xml\" /><xsl:template match=\"/\" xmlns:" + _responsePrefix + "=\"urn:com.workday/bsvc\" xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><results><xsl:for-each select=\"" +
                    _responsePrefix + ":Get_Learning_Programs_Response/" +
                    _responsePrefix + ":Response_Data/" +
                    _responsePrefix + ":Learning_Program\"><object><xsl:attribute name=\"id\"><xsl:value-of select=\"" +
                    _responsePrefix + ":Learning_Program_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course_ID']\" /></xsl:attribute><xsl:element name=\"attribute\"><xsl:attribute name=\"name\">ID</xsl:attribute><xsl:value-of select=\"" +
                    _responsePrefix + ":Learning_Program_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course_ID']\" /></xsl:element><xsl:element name=\"attribute\"><xsl:attribute name=\"name\">NAME</xsl:attribute><xsl:value-of select=\"" +
                    _responsePrefix + ":Learning_Program_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course']\" /></xsl:element><xsl:element name=\"attribute\"><xsl:attribute name=\"name\">DESCRIPTION</xsl:attribute><xsl:value-of select=\"" +
                    _responsePrefix + ":Learning_Program_Data/" +
                    _responsePrefix + ":Description\" /></xsl:element><xsl:for-each select=\"" +
                    _responsePrefix + ":Learning_Program_Data/" +
                    _responsePrefix + ":Program_Content_Data\"><xsl:element name=\"attribute\"><xsl:attribute name=\"name\">UNDERLYING_COURSE</xsl:attribute><xsl:value-of select=\"concat(" +
                    _responsePrefix + ":Blended_Course_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course_ID']," + "'" + ":" + "'," + _responsePrefix + ":Blended_Course_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course'])\"/><xsl:value-of select=\"concat(" +
                    _responsePrefix + ":Digital_Course_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course_ID']," + "'" + ":" + "'," + _responsePrefix + ":Digital_Course_Reference/" +
                    _responsePrefix + ":ID[@" + _responsePrefix + ":type='Learning_Course'])\"/></xsl:element></xsl:for-each>";

            // Get the response start XSLT if it's overridden by connector configuration, if not use the default
            if(Util.isNotNullOrEmpty(config.getString("XSLTStart"))){
                // An XSLTStart override replaces the whole opening part, including the prefix
                // built above, so the prefix has no effect on it.
                XSLTStart = config.getString("XSLTStart");
            }

            // Get the response end XSLT if it's overridden by connector configuration, if not use the default
            if(Util.isNotNullOrEmpty(config.getString("XSLTEnd"))) {
                // The default end closes the object, for-each, results, template and stylesheet
                // opened by the default start, so an override has to close whatever its start
                // opens.
                XSLTend = config.getString("XSLTEnd");
            }
            String xsltRequest = (XSLTStart + XSLTend);
            return xsltRequest;
        }
        catch(Exception e){
            throw e;
        }
    }


    /**
     * This Method returns Attribute Mapping to get digital courses from WD API
     * @return Attribute map
     */
    protected static Map<String, String> getDigitalCourseAttributeMapping() {
        Map<String, String> attributeMapping;
        attributeMapping = new HashMap<>();
        // PAGES uses an absolute path, so every resource carries the response's total page count
        // rather than a per-course value.
        attributeMapping.put("ID", "wd:Learning_Digital_Course_Reference/wd:ID[@wd:type='Learning_Course_ID']");
        attributeMapping.put("NAME", "wd:Learning_Digital_Course_Reference/wd:ID[@wd:type='Learning_Course']");
        attributeMapping.put("PAGES", "//wd:Get_Learning_Digital_Courses_Response/wd:Response_Results/wd:Total_Pages/text()");
        attributeMapping.put("DESCRIPTION","wd:Learning_Digital_Course_Data/wd:Description");
        return attributeMapping;
    }

    /**
     * This Method returns Attribute Mapping to get the page count of learning programs from WD API
     * @return Attribute map
     */
    protected static Map<String, String> getProgramAttributeMapping() {
        Map<String, String> attributeMapping;
        attributeMapping = new HashMap<>();
        // Only the page count is mapped here, and with the ns1 prefix rather than the wd prefix of
        // the other mappings.
        attributeMapping.put("PAGES", "//ns1:Get_Learning_Programs_Response/ns1:Response_Results/ns1:Total_Pages/text()");
        return attributeMapping;
    }


    /**
     * This Method returns Attribute Mapping to get blended course offerings from WD API
     * @return Attribute map
     */
    protected static Map<String, String> getBlendedCourseAttributeMapping() {
        Map<String, String> attributeMapping;
        attributeMapping = new HashMap<>();
        attributeMapping.put("ID", "wd:Learning_Course_Offering_Reference/wd:ID[@wd:type='Learning_Course_Offering_ID']");
        attributeMapping.put("NAME", "wd:Learning_Course_Offering_Data_from_Course/wd:Title");
        attributeMapping.put("PAGES", "//wd:Get_Learning_Course_Offerings_Response/wd:Response_Results/wd:Total_Pages/text()");
        attributeMapping.put("DESCRIPTION","wd:Learning_Course_Offering_Data_from_Course/wd:Description");
        // UNDERLYING_COURSE is the blended course ID and name joined by a colon, the same form the
        // program XSLT produces.
        attributeMapping.put("UNDERLYING_COURSE","concat(wd:Learning_Course_Offering_Data/wd:Blended_Course_Reference/wd:ID[@wd:type='Learning_Course_ID'],':',wd:Learning_Course_Offering_Data/wd:Blended_Course_Reference/wd:ID[@wd:type='Learning_Course'])");
        attributeMapping.put("COURSE_REFERENCE_NAME","wd:Learning_Course_Offering_Data/wd:Blended_Course_Reference/wd:ID[@wd:type='Learning_Course']");
        return attributeMapping;
    }
}
