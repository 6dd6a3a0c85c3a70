package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.ParserConfigurationException;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class NetsuiteEmployeeOperationWithSDK {

    /**
     * Builds the SOAP search envelope used to page through all employees. The entityId "isNot"
     * filter with an empty search value is what makes the search match every employee rather than
     * a single one. The page size goes in the header searchPreferences, and bodyFieldsOnly=false
     * asks for the full records.
     */
    private String createMessageFormatedBodyForIterate() {
        String strXMLForIterate = null;
        //check for auth type

        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                // The four WSDL version arguments fill the namespace URIs {0}-{3}. All of them
                // must be the same version, or the request mixes schema namespaces.
                strXMLForIterate = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header><urn:searchPreferences>\n" +
                            " <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                            "<urn1:searchValue></urn1:searchValue>" +
                            "</listRel1:entityId></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId));
            } else {
                // In MessageFormat a doubled single quote '' produces one literal quote.
                // internalId =''{9}'' therefore renders as internalId ='value' with the argument
                // still substituted. A single ' would start a quoted section and stop {9} from
                // being replaced.
                strXMLForIterate = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header><urn:searchPreferences>\n" +
                            " <urn:pageSize>{4}</urn:pageSize>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{5}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{6}</email><password>{7}</password><account>{8}</account><urn1:role internalId =''{9}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                            "<urn1:searchValue></urn1:searchValue>" +
                            "</listRel1:entityId></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();

            // The token-based header has no applicationInfo and no role. The nonce, timestamp and
            // signature are inserted unescaped, exactly as createTokenBasedAttributes returns
            // them. The algorithm text must be the one the signature was computed with.
            strXMLForIterate = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                        "<soapenv:Header><urn:searchPreferences>\n" +
                        " <urn:pageSize>{4}</urn:pageSize>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{5}</account><consumerKey>{6}</consumerKey><token>{7}</token><nonce>{8}</nonce><timestamp>{9}</timestamp><signature algorithm=''{10}''>{11}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        // Body Name should be Employee
                        "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                        "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:entityId operator=\"isNot\" xsi:type=\"urn1:SearchStringField\">" +
                        "<urn1:searchValue></urn1:searchValue>" +
                        "</listRel1:entityId></listRel:basic>" +
                        "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), String.valueOf(this.pageSize), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"));
        }
        return strXMLForIterate;
    }

    /**
     * Creates end point for single record
     */
    private EndpointConfig createSearchEndpointConfig(String nativeIdentity, String operationType) {
        EndpointConfig endpointConfig;
        //check for auth type
        Map<String, String> headers = new HashMap<>();
        // SOAPAction must match the operation in the body (search). The get endpoint below sends
        // "get" to match its body.
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "search");

        String messageFormatedBody;
        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                // This header has no pageSize because a single-record lookup does not page. The
                // placeholder numbering therefore starts at {4} for applicationId, one lower than
                // in the iterate body.
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{4}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{5}</email><password>{6}</password><account>{7}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                            //search by the email of the employee
                            "<urn1:searchValue>{8}</urn1:searchValue>" +
                            "</listRel1:email></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(nativeIdentity));
            } else {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{4}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{5}</email><password>{6}</password><account>{7}</account><urn1:role internalId =''{8}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                            "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                            //search by the email of the employee
                            "<urn1:searchValue>{9}</urn1:searchValue>" +
                            "</listRel1:email></listRel:basic>" +
                            "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId), escapeXml(nativeIdentity));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();
            messageFormatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" \n" +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\" xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:listRel=\"urn:employees{2}.lists.webservices.netsuite.com\" xmlns:listRel1=\"urn:common{3}.platform.webservices.netsuite.com\">" +
                        "<soapenv:Header> <urn:searchPreferences>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{4}</account><consumerKey>{5}</consumerKey><token>{6}</token><nonce>{7}</nonce><timestamp>{8}</timestamp><signature algorithm=''{9}''>{10}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        // Body Name should be Employee
                        "<soapenv:Body><urn:search><urn:searchRecord xsi:type=\"listRel:EmployeeSearch\">" +
                        "<listRel:basic xsi:type=\"listRel1:EmployeeSearchBasic\"><listRel1:email operator=\"is\" xsi:type=\"urn1:SearchStringField\">" +
                        // search by the email of the employee
                        "<urn1:searchValue>{11}</urn1:searchValue>" +
                        "</listRel1:email></listRel:basic>" +
                        "</urn:searchRecord></urn:search></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"), escapeXml(nativeIdentity));
        }

        // No HTTP-level authentication is added because the credentials travel inside the SOAP
        // header passport. operationType is used both as the endpoint name and as its type.
        Map<String, String> schemaAttributemapping = this.getSchemaAttributeMappingForSOAP();
        // Use the EndpointConfigBuilder to create an EndpointConfig.
        // If auth is needed, add an Authentication to the config via .authenticationProvider()
        endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody).authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping).rootPath("//platformCore:record").build();
        return endpointConfig;
    }

    /**
     * Fetches an Employee from Netsuite
     *
     * @throws ConnectorException
     */
    Map<String, Object> fetchEmp(String nativeIdentity) {
        Map<String, Object> acct = null;
        //create endpoint for the fetch Employee
        try {
            EndpointConfig tcEndpoint = createGetEndpointConfig(nativeIdentity, netSuiteSDKConn.getOperationType());
            // Use the executeEndPoint method to call out to the endpoint
            List<Resource> resourcesFromSoap = this.executeEndPoint(tcEndpoint, "fetchEmp(get)");
            if (!Util.isEmpty(resourcesFromSoap)) {
                // Only the first resource is used
                Resource response = resourcesFromSoap.get(0);
                // A missing status parses as false, so a response without a status element is
                // treated as a failure and raises an exception.
                if (!Boolean.parseBoolean((String) response.get("status"))) {
                    // The request body is logged before the exception is thrown, so the failing
                    // envelope can be seen. It carries the credentials from the header.
                    logRequestBody(tcEndpoint);
                    String code = (String) response.get("errorCode");
                    String error = (String) response.get("message");
                    // Only this code is mapped to ObjectNotFoundException, so callers can tell a
                    // missing employee apart from other errors. The errorCode and message keys
                    // come from the mapping added in createGetEndpointConfig.
                    if ("RCRD_DSNT_EXIST".equals(code)) {
                        throw new ObjectNotFoundException("Exception occurred in fetchEmp " + code + ":" + error);
                    } else {
                        throw new ConnectorException("Exception occurred in fetchEmp " + code + ":" + error);
                    }
                }
                // The raw XML is parsed again, separately from the mapped resource, so
                // populateAccountMap can read parts of the response that the attribute mapping
                // does not cover. If there is no raw response, null is passed to the parser.
                String resp = null;
                if (null != tcEndpoint.getRawResponse()) {
                    resp = tcEndpoint.getRawResponse().getResponse();
                }
                Document doc = XmlUtil.getDocument(resp, true);
                acct = this.populateAccountMap(response, doc, nativeIdentity);
            }
        } catch (ParseException | ParserConfigurationException | SAXException | IOException e) {
            throw new ConnectorException(e);
        }
        return acct;
    }

    /**
     * Builds a get endpoint for one employee record by internal id. nativeIdentity fills the
     * single-quoted internalId attribute of baseRef, which is why escapeXml also escapes the
     * apostrophe. This body declares only two versioned namespaces, so only {0} and {1} are
     * version arguments.
     */
    private EndpointConfig createGetEndpointConfig(String nativeIdentity, String operationType) {
        EndpointConfig endpointConfig;
        //check for auth type
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/xml");
        headers.put("SOAPAction", "get");

        String messageFormatedBody;

        if (this.authType.equals("userCredentials")) {
            // <urn:role internalId =''0'' ?> is optional. so write body diff as per available
            if (Util.isNullOrEmpty(this.adminRoleId)) {
                // The placeholders shift by one compared with the role variant: nativeIdentity is
                // {6} here and {7} there. Keep the argument lists aligned when editing either
                // template.
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{2}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{3}</email><password>{4}</password><account>{5}</account></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{6}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(nativeIdentity));
            } else {
                messageFormatedBody = MessageFormat.format(
                    "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                            "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                            "<soapenv:Header> <urn:searchPreferences>\n" +
                            " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                            " </urn:searchPreferences>" +
                            "<urn:applicationInfo><applicationId>{2}</applicationId></urn:applicationInfo>" +
                            "<urn:passport><email>{3}</email><password>{4}</password><account>{5}</account><urn1:role internalId =''{6}'' ></urn1:role></urn:passport>" +
                            "</soapenv:Header>" +
                            "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{7}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.applicationId), escapeXml(this.adminEmail), escapeXml(this.adminPassword), escapeXml(this.adminAccountId), escapeXml(this.adminRoleId), escapeXml(nativeIdentity));
            }
        } else {
            //now going for tokenBased Auth. please note here roleId is not used
            Map<String, String> tokenAttributes = this.createTokenBasedAttributes();
            messageFormatedBody = MessageFormat.format(
                "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
                        "xmlns:urn=\"urn:messages{0}.platform.webservices.netsuite.com\"  xmlns:urn1=\"urn:core{1}.platform.webservices.netsuite.com\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">" +
                        "<soapenv:Header> <urn:searchPreferences>\n" +
                        " <urn:bodyFieldsOnly>false</urn:bodyFieldsOnly>\n" +
                        " </urn:searchPreferences>" +
                        "<urn:tokenPassport><account>{2}</account><consumerKey>{3}</consumerKey><token>{4}</token><nonce>{5}</nonce><timestamp>{6}</timestamp><signature algorithm=''{7}''>{8}</signature></urn:tokenPassport>" +
                        "</soapenv:Header>" +
                        "<soapenv:Body><urn:get><urn:baseRef type=\"employee\" internalId=''{9}'' xsi:type=\"urn1:RecordRef\"></urn:baseRef></urn:get></soapenv:Body></soapenv:Envelope>", netSuiteSDKConn.getWsdlVersion(), netSuiteSDKConn.getWsdlVersion(), escapeXml(this.adminAccountId), escapeXml(this.clientId), escapeXml(this.tokenId), tokenAttributes.get("nonce"), tokenAttributes.get("timeStamp"), "HMAC-SHA256", tokenAttributes.get("tokenSignature"), escapeXml(nativeIdentity));
        }
        // The status detail code and message are added on top of the schema mapping so fetchEmp
        // can classify errors. These two keys must match the names read in fetchEmp.
        Map<String, String> schemaAttributemapping = this.getSchemaAttributeMappingForGET();
        schemaAttributemapping.put("errorCode", "platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaAttributemapping.put("message", "platformCore:status/platformCore:statusDetail/platformCore:message");
        // Use the EndpointConfigBuilder to create an EndpointConfig. If auth is needed, add an Authentication to the config via .authenticationProvider()
        endpointConfig = new EndpointConfigBuilder(operationType.toString(), operationType).httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(headers).body(messageFormatedBody).authenticationProvider(new NoAuthentication()).attributeMapping(schemaAttributemapping).rootPath("//readResponse").build();
        return endpointConfig;
    }

    /**
     * Escapes the five XML special characters so that credentials and identities can be placed
     * inside element text or inside the single-quoted internalId attributes without breaking the
     * envelope. For example, a password a<b&'c becomes a&lt;b&amp;&apos;c. A null input returns
     * null, and MessageFormat then writes the text "null" into the body.
     */
    private static String escapeXml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Each character is checked on its own, so an existing entity such as &amp; is escaped
            // again to &amp;amp;. Callers must pass raw values, not values that are already
            // escaped.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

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
    private long pageSize;

}
