package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import eldevan.connector.netsuite.NetsuiteConstants;

public class NetsuiteEmployeeOperationWithSDK {

    private NetsuiteConnectorWithSDK netSuiteSDKConn;

    private String adminEmail;

    private String adminPassword;

    private String adminRoleId;

    private String adminAccountId;

    private String applicationId;

    private String clientId;

    private String tokenId;

    private String authType;

    private String dataCenterUrl;

    private Map<String, String> additionalAttrMap;

    private String searchId;

    private long pageSize;


    /**
     * Converts an ISO-8601 timestamp into a MM/dd/yyyy date in PST.
     * 
     * @param responseDate
     * @return the formatted date, or null if responseDate is null
     * @throws ParseException 
     */
    private String getFormatedDate(String responseDate) throws ParseException {
        String formatedDate = null;
        if (responseDate != null) {
            // The XXX pattern accepts both a "Z" suffix and numeric offsets such as +05:30, and
            // the milliseconds part is required, so a timestamp without ".SSS" throws
            // ParseException.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")
                    .parse(responseDate);
            SimpleDateFormat fm = new SimpleDateFormat("MM/dd/yyyy");
            // The day is computed in PST, not the JVM zone, so an instant at 02:00 UTC is reported
            // as the previous calendar day (PST is UTC-8).
            fm.setTimeZone(TimeZone.getTimeZone("PST"));
            formatedDate = fm.format(date);
        }
        return formatedDate;
    }

    /**
     * Return default Account Mapping for GET responses
     * 
     * @return Map
     */
    private Map<String, String> getSchemaAttributeMappingForGET() {
        /* TODO : Below schema may be updated on the requirement */
        Map<String, String> getAttMapping = new HashMap<String, String>();
        getAttMapping.put("status", "platformCore:status/@isSuccess");
        getAttMapping.put("InternalID", "tempns1:record/@internalId");
        getAttMapping.put("EmpID", "tempns1:record/listEmp:entityId");
        getAttMapping.put("Email", "tempns1:record/listEmp:email");
        getAttMapping.put("GiveAccess", "tempns1:record/listEmp:giveAccess");
        getAttMapping.put("Initial", "tempns1:record/listEmp:initials");
        getAttMapping.put("OfficePhoneNumber", "tempns1:record/listEmp:officePhone");
        getAttMapping.put("HomePhoneNumber", "tempns1:record/listEmp:homePhone");
        getAttMapping.put("MobilePhoneNumber", "tempns1:record/listEmp:mobilePhone");
        getAttMapping.put("Department", "tempns1:record/listEmp:department/platformCore:name");
        getAttMapping.put("Class", "tempns1:record/listEmp:class/platformCore:name");
        getAttMapping.put("GlobalSubscriptionStatus", "tempns1:record/listEmp:globalSubscriptionStatus");
        getAttMapping.put("SocialSecurityNumber", "tempns1:record/listEmp:socialSecurityNumber");
        getAttMapping.put("Supervisor", "tempns1:record/listEmp:supervisor/platformCore:name");
        getAttMapping.put("Type", "tempns1:record/listEmp:employeeType/platformCore:name");
        getAttMapping.put("DateOfBirth", "tempns1:record/listEmp:birthDate");
        getAttMapping.put("DateOfHiring", "tempns1:record/listEmp:hireDate");
        getAttMapping.put("JobTitle", "tempns1:record/listEmp:title");
        getAttMapping.put("jobDescription", "tempns1:record/listEmp:jobDescription");
        getAttMapping.put("EmployeeStatus", "tempns1:record/listEmp:employeeStatus/platformCore:name");
        getAttMapping.put("Fax", "tempns1:record/listEmp:fax");
        getAttMapping.put("isInactive", "tempns1:record/listEmp:isInactive");
        getAttMapping.put("Groups", "tempns1:record/listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId");
        getAttMapping.put("customID", "tempns1:record/listEmp:customFieldList/platformCore:customField/@internalId");
        getAttMapping.put("customValue", "tempns1:record/listEmp:customFieldList/platformCore:customField/platformCore:value");
        getAttMapping.put("customType", "tempns1:record/listEmp:customFieldList/platformCore:customField/@xsi:type");
        getAttMapping.put("TimeApprover", "tempns1:record/listEmp:timeApprover/platformCore:name");
        getAttMapping.put("FirstName", "tempns1:record/listEmp:firstName");
        getAttMapping.put("LastName", "tempns1:record/listEmp:lastName");
        getAttMapping.put("Subsidiary", "tempns1:record/listEmp:subsidiary/platformCore:name");
        getAttMapping.put("DefaultExpenseReportCurrency", "tempns1:record/listEmp:defaultExpenseReportCurrency/platformCore:name");
        getAttMapping.put("Currency", "tempns1:record/listEmp:currency/platformCore:name");
        getAttMapping.put("RequirePwdChange", "tempns1:record/listEmp:requirePwdChange");
        getAttMapping.put("ExternalId", "tempns1:record/@externalId");



        // Configurable attributes are added after the fixed entries, so any name that also appears
        // above is overwritten with the plain "tempns1:record/listEmp:<name>" path.
        List<String> configurableAttrList = new ArrayList<String>();
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_STRING);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_BOOLEAN);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_DOUBLE);
        configurableAttrList.addAll(NetsuiteConstants.XSD_TYPE_DATETIME);
        // Each name is used both as the map key and as the element name under listEmp, so it must
        // match the employee element name exactly.
        for (String attr : configurableAttrList) {


            String path = "tempns1:record/listEmp:" + attr;
            getAttMapping.put(attr, path);
        }
        // Additional attributes are applied last and therefore override both the fixed and the
        // configurable entries with the same key.
        if (!Util.isEmpty(additionalAttrMap)) {

            Map<String, String> tempMap = new HashMap<String, String>();
            for (Map.Entry<String, String> temp : additionalAttrMap.entrySet()) {

                // The configured value is a path relative to the record, so the GET root prefix is
                // prepended here; the SOAP search mapping uses the same values without this
                // prefix.
                tempMap.put(temp.getKey(), "tempns1:record/" + temp.getValue());


            }
            // Entries are collected in a separate map first and merged in one step; the merge
            // order relative to the loops above is what decides precedence.
            getAttMapping.putAll(tempMap);
        }

        return getAttMapping;
    }

    /**
     * Builds the attribute paths for search responses, relative to each matched
     * //platformCore:record node, which is why there is no "tempns1:record/" prefix here unlike
     * the GET mapping.
     */
    private Map<String, String> getSchemaAttributeMappingForSOAP() {
        /* TODO : Below schema may be updated on the requirement */
        Map<String, String> searchAttrMapping = new HashMap<String, String>();
        searchAttrMapping.put("EmpID", "listEmp:entityId");
        searchAttrMapping.put("Email", "listEmp:email");
        searchAttrMapping.put("Initial", "listEmp:initials");
        searchAttrMapping.put("OfficePhoneNumber", "listEmp:officePhone");
        searchAttrMapping.put("HomePhoneNumber", "listEmp:homePhone");
        searchAttrMapping.put("MobilePhoneNumber", "listEmp:mobilePhone");
        searchAttrMapping.put("Department", "listEmp:department/platformCore:name");
        searchAttrMapping.put("Class", "listEmp:class/platformCore:name");
        searchAttrMapping.put("GlobalSubscriptionStatus", "listEmp:globalSubscriptionStatus");
        searchAttrMapping.put("SocialSecurityNumber", "listEmp:socialSecurityNumber");
        searchAttrMapping.put("Supervisor", "listEmp:supervisor/platformCore:name");
        searchAttrMapping.put("Type", "listEmp:employeeType/platformCore:name");
        searchAttrMapping.put("DateOfBirth", "listEmp:birthDate");
        searchAttrMapping.put("DateOfHiring", "listEmp:hireDate");
        searchAttrMapping.put("JobTitle", "listEmp:title");
        searchAttrMapping.put("jobDescription", "listEmp:jobDescription");
        searchAttrMapping.put("EmployeeStatus", "listEmp:employeeStatus/platformCore:name");
        searchAttrMapping.put("Fax", "listEmp:fax");
        searchAttrMapping.put("isInactive", "listEmp:isInactive");
        searchAttrMapping.put("customID", "listEmp:customFieldList/platformCore:customField/@internalId");
        searchAttrMapping.put("customValue", "listEmp:customFieldList/platformCore:customField/platformCore:value");
        searchAttrMapping.put("customType", "listEmp:customFieldList/platformCore:customField/@xsi:type");
        searchAttrMapping.put("Groups", "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/@internalId");
        searchAttrMapping.put("RoleName", "listEmp:rolesList/listEmp:roles/listEmp:selectedRole/platformCore:name");
        searchAttrMapping.put("TimeApprover", "listEmp:timeApprover/platformCore:name");
        searchAttrMapping.put("FirstName", "listEmp:firstName");
        searchAttrMapping.put("LastName", "listEmp:lastName");
        searchAttrMapping.put("Subsidiary", "listEmp:subsidiary/platformCore:name");
        searchAttrMapping.put("DefaultExpenseReportCurrency", "listEmp:defaultExpenseReportCurrency/platformCore:name");
        searchAttrMapping.put("Currency", "listEmp:currency/platformCore:name");
        searchAttrMapping.put("RequirePwdChange", "listEmp:requirePwdChange");
        searchAttrMapping.put("GiveAccess", "listEmp:giveAccess");

        // Additional attributes are used as given and replace any fixed entry with the same key.
        if (!Util.isEmpty(additionalAttrMap)) {
            searchAttrMapping.putAll(additionalAttrMap);
        }


        return searchAttrMapping;
    }


    /**
     * Fetches the given page of an earlier search.
     * 
     * @param iteratePage
     * @param isGroup
     * @return the resource map, or null if the page holds no resources
     */

    public Map<String, Map<String, Object>> searchMore(int iteratePage, boolean isGroup) {
        // Stays null when the page has no resources, so callers must treat null as the end of the
        // results.
        Map<String, Map<String, Object>> acct = null;
        EndpointConfig tcEndpoint = createSearchWithIdEndpointConfig(netSuiteSDKConn.getOperationType(), iteratePage);
        List resourcesFromSoap = executeEndPoint(tcEndpoint,
                "searchMore with " + (isGroup ? "Group Aggregation" : "Account Aggregation"));
        // A null or empty list from the endpoint skips mapping entirely.
        if (!Util.isEmpty(resourcesFromSoap)) {
            acct = createROMap(resourcesFromSoap, tcEndpoint, iteratePage, isGroup);
        }

        return acct;
    }

    /**
     * Builds the endpoint config for a searchMoreWithId call.
     * 
     * @param iteratePage
     * @return
     */
    private EndpointConfig createSearchWithIdEndpointConfig(String operationType, int iteratePage) {
        // SOAP 1.1 needs text/xml and a SOAPAction header naming the operation being called in the
        // body.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "searchMoreWithId");

        String messageFormatedBody = createMessageFormatedBodyForSearchMoreWithId(iteratePage);

        Map<String, String> schemaAttributemapping = getSchemaAttributeMappingForSOAP();
        // Credentials travel inside the SOAP header, so no HTTP-level authentication provider is
        // attached.
        EndpointConfig endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody)
                .authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping)
                .rootPath("//platformCore:record").build();

        return endpointConfig;
    }


    /**
     * Builds the SOAP body of a searchMoreWithId request for the configured authentication type.
     * 
     * @param iteratePage
     * @return
     */
    private String createMessageFormatedBodyForSearchMoreWithId(int iteratePage) {
        String body = null;

        // Any authType other than "userCredentials" takes the token-based branch; authType must be
        // non-null here.
        if ((authType).equals("userCredentials")) {

            /* If admin Role Id is not provided */
            if (Util.isNullOrEmpty(adminRoleId)) {

                {
                    // The WSDL version is substituted into four namespace URIs ({0} to {3}); all
                    // of them must use the same version for the request to match one schema.
                    String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                            "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                            "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account>" +
                            "</urn:passport></soapenv:Header>" +
                            "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{9}</urn:searchId>\n         <urn:pageIndex>{10}</urn:pageIndex>\n      </urn:searchMoreWithId>" +
                            "</soapenv:Body></soapenv:Envelope>";

                    // Argument order must follow the placeholder numbers: without a role, searchId
                    // is {9} and the page index is {10}.
                    body =
                            MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                                    netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), pageSize, applicationId, adminEmail,
                                    adminPassword, adminAccountId, searchId, iteratePage);

                }
            }
            /* If admin Role Id is provided */
            else {
                {
                    // In MessageFormat a doubled single quote ('') yields one literal quote; a
                    // single quote would start a quoted section and leave {9} unreplaced.
                    String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                            "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                            "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                            "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo><urn:passport>" +
                            "<email>{6}</email><password>{7}</password><account>{8}</account>" +
                            "<urn1:role internalId =''{9}'' ></urn1:role></urn:passport></soapenv:Header>" +
                            "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{10}</urn:searchId>\n         <urn:pageIndex>{11}</urn:pageIndex>\n      </urn:searchMoreWithId>" +
                            "</soapenv:Body></soapenv:Envelope>";

                    // The role adds one placeholder, so searchId moves to {10} and the page index
                    // to {11}; a new header field must renumber everything after it.
                    body = MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), pageSize, applicationId, adminEmail, adminPassword,
                            adminAccountId, adminRoleId, searchId, iteratePage);
                }
            }
        }

        else {
            // Nonce, timestamp and signature come from this map under the keys "nonce",
            // "timeStamp" and "tokenSignature"; a missing key is formatted as the text "null".
            Map<String, String> tokenAttributeMap = createTokenBasedAttributes();

            // The token passport replaces the applicationInfo and passport elements; the algorithm
            // attribute uses doubled quotes for the same MessageFormat reason as the role
            // attribute.
            String messageFormatedBody = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                    "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" " +
                    "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" " +
                    "xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\"><soapenv:Header>" +
                    "<urn:searchPreferences>\n <urn:pageSize>{4}</urn:pageSize>\n" +
                    " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n </urn:searchPreferences>" +
                    "<urn:tokenPassport>" +
                    "<account>{5}</account>" +
                    "<consumerKey>{6}</consumerKey><token>{7}</token>" +
                    "<nonce>{8}</nonce>" +
                    "<timestamp>{9}</timestamp>" +
                    "<signature algorithm=''{10}''>{11}</signature>" +
                    "</urn:tokenPassport></soapenv:Header>" +
                    "<soapenv:Body> <urn:searchMoreWithId>\n         <urn:searchId>{12}</urn:searchId>\n         <urn:pageIndex>{13}</urn:pageIndex>\n" +
                    "</urn:searchMoreWithId></soapenv:Body></soapenv:Envelope>";
            // The algorithm name passed here has to match how the signature in the token map was
            // produced.
            body =
                    MessageFormat.format(messageFormatedBody, netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(),
                            netSuiteSDKConn.getWsdlVersion(),

                            pageSize,
                            adminAccountId,
                            clientId,
                            tokenId, tokenAttributeMap.get("nonce"),
                            tokenAttributeMap.get("timeStamp"),
                            "HMAC-SHA256",
                            tokenAttributeMap.get("tokenSignature"),
                            searchId,
                            iteratePage);
        }

        return body;

    }



}
