package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.common.logging.SensitiveTraceReturn;
import connector.common.logging.Untraced;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.netsuite.NetsuiteConstants;

public class NetsuiteEmployeeOperationWithSDK {

    private static ConnectorLogger log;

    private NetsuiteConnectorWithSDK netSuiteSDKConn;
    private String authType;
    private String dataCenterUrl;
    private List iiqList;

    Map<String, String> departmentMap;
    Map<String, String> classificationMap;
    Map<String, String> subsidiaryMap;
    Map<String, String> currencyMap;

    // Sets the attribute on the employee and appends its SOAP fragment to the employee's attribute XML.
    private void setEmpAttribute(Employee emp, String itemName, Object itemValue) {
        StringBuilder empSoapAttributes = new StringBuilder();

        if (itemName.equalsIgnoreCase("EmpID")) {
            emp.setEntityId(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<entityId xsi:type=\"xsd:string\">{0}</entityId>", emp.getEntityId()));
        } else if (itemName.equalsIgnoreCase("password") || (itemName.equalsIgnoreCase("*password*"))) {
            // Rejects the password before any field is set, so a bad value leaves the employee
            // unchanged; unlike the other strings it is then inserted unescaped.
            checkForSpecialChar(Util.otos(itemValue));
            emp.setPassword(Util.otos(itemValue));
            emp.setConfirmPassword(Util.otos(itemValue));
            // Setting a password also turns on giveAccess, and the same value goes into both
            // password and password2.
            emp.setGiveAccess(true);
            empSoapAttributes.append(MessageFormat.format("<password xsi:type=\"xsd:string\">{0}</password>", emp.getPassword()));
            empSoapAttributes.append(MessageFormat.format("<password2 xsi:type=\"xsd:string\">{0}</password2>", emp.getConfirmPassword()));
            empSoapAttributes.append(MessageFormat.format("<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>", emp.isGiveAccess()));
        } else if (itemName.equalsIgnoreCase("Email")) {
            emp.setEmail(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<email xsi:type=\"xsd:string\">{0}</email>", emp.getEmail()));
        } else if (itemName.equalsIgnoreCase("OfficePhoneNumber")) {
            emp.setOfficePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<officePhone xsi:type=\"xsd:string\">{0}</officePhone>", emp.getOfficePhone()));
        } else if (itemName.equalsIgnoreCase("HomePhoneNumber")) {
            emp.setHomePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<homePhone xsi:type=\"xsd:string\">{0}</homePhone>", emp.getHomePhone()));
        } else if (itemName.equalsIgnoreCase("MobilePhoneNumber")) {
            emp.setMobilePhone(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<mobilePhone xsi:type=\"xsd:string\">{0}</mobilePhone>", emp.getMobilePhone()));
        } else if (itemName.equalsIgnoreCase("Fax")) {
            emp.setFax(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<fax xsi:type=\"xsd:string\">{0}</fax>", emp.getFax()));
        } else if (itemName.equalsIgnoreCase("JobTitle")) {
            emp.setTitle(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<title xsi:type=\"xsd:string\">{0}</title>", emp.getTitle()));
        } else if (itemName.equalsIgnoreCase("jobDescription")) {
            emp.setJobDescription(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<jobDescription xsi:type=\"xsd:string\">{0}</jobDescription>", emp.getJobDescription()));
        } else if (itemName.equalsIgnoreCase("SocialSecurityNumber")) {
            emp.setSocialSecurityNumber(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<socialSecurityNumber xsi:type=\"xsd:string\">{0}</socialSecurityNumber>", emp.getSocialSecurityNumber()));
        } else if (itemName.equalsIgnoreCase("FirstName")) {
            emp.setFirstName(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<firstName xsi:type=\"xsd:string\">{0}</firstName>", emp.getFirstName()));
        } else if (itemName.equalsIgnoreCase("LastName")) {
            emp.setLastName(Util.escapeXmlSpecialChar(Util.otos(itemValue)));
            empSoapAttributes.append(MessageFormat.format("<lastName xsi:type=\"xsd:string\">{0}</lastName>", emp.getLastName()));
        } else if (itemName.equalsIgnoreCase("Department") && departmentMap.containsKey(itemValue)) {
            emp.setDepartment(departmentMap.get(itemValue));
            // The lookup map turns the display value into an internal id, sent as a RecordRef
            // whose namespace carries the connector's WSDL version.
            empSoapAttributes.append(MessageFormat.format("<department internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getDepartment(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("Subsidiary") && subsidiaryMap.containsKey(itemValue)) {
            emp.setSubsidiary(subsidiaryMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<subsidiary internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getSubsidiary(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("Class") && classificationMap.containsKey(itemValue)) {
            emp.setClassification(classificationMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<class internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getClassification(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("DefaultExpenseReportCurrency") && currencyMap.containsKey(itemValue)) {
            emp.setDefaultExpenseReportCurrency(currencyMap.get(itemValue));
            empSoapAttributes.append(MessageFormat.format("<defaultExpenseReportCurrency internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/>", emp.getDefaultExpenseReportCurrency(), netSuiteSDKConn.getWsdlVersion()));
        } else if (itemName.equalsIgnoreCase("RequirePwdChange")) {
            emp.setRequirepwdchange(Util.otob(itemValue));
            empSoapAttributes.append(MessageFormat.format("<requirePwdChange xsi:type=\"xsd:boolean\">{0}</requirePwdChange>", emp.getRequirepwdchange()));
        }

        // Runs for every attribute, including those handled above, so a name in both the fixed
        // branches and a NetsuiteConstants XSD list is emitted twice.
        checkIfConfigurableAttributes(empSoapAttributes, itemName, itemValue);

        // Appends to existing fragments, so calling this once per attribute builds up the full
        // attribute XML; calling it twice for one name adds the element twice.
        String temp = "";
        if (emp.getEmployeeAttributes() != null) temp = emp.getEmployeeAttributes();
        emp.setEmployeeAttributes(temp + empSoapAttributes.toString());
    }

    /**
     * Adds an element for attribute names listed in the NetsuiteConstants XSD type sets; the name
     * itself becomes the tag, so it must be a valid XML element name. Names in no set add nothing.
     */
    private void checkIfConfigurableAttributes(StringBuilder empSoapAttributes, String itemName, Object itemValue) {
        String value = Util.escapeXmlSpecialChar(Util.otos(itemValue));
        if (NetsuiteConstants.XSD_TYPE_STRING.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:string\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_BOOLEAN.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:boolean\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_DOUBLE.contains(itemName)) {
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:double\">{1}</{2}>", itemName, value, itemName));
        } else if (NetsuiteConstants.XSD_TYPE_DATETIME.contains(itemName)) {
            // dateTime values are reformatted with a time zone before being written.
            value = getFormattedDateWithTimeZone(value);
            empSoapAttributes.append(MessageFormat.format("<{0} xsi:type=\"xsd:dateTime\">{1}</{2}>", itemName, value, itemName));
        }
    }

    /**
     * Untraced keeps the password argument out of trace logging.
     */
    @Untraced
    private void checkForSpecialChar(String password) {
        for (String specialChar : NetsuiteConstants.XML_SPECIAL_CHAR_LIST) {
            if (password.contains(specialChar)) {
                // Only the offending character is reported, escaped so the message itself is not
                // broken XML.
                throw new ConnectorException("Password contains disallowed character(s): " + Util.escapeXmlSpecialChar(specialChar) +
                        " The following special characters are allowed: ~!@#$%^*_+-={}\\][:;?,.");
            }
        }
    }

    /**
     * Copies the value only when iiqList is set and holds itemName; with a null list every
     * attribute is dropped silently. A non-String value fails the cast.
     */
    private void fillCustomAttributes(String itemName, Object itemValue, Map<String, String> customItemMap) {
        if (null != iiqList) {
            if (iiqList.contains(itemName)) {
                log.debug(() -> "found entry for " + itemName);
                customItemMap.put(itemName, Util.escapeXmlSpecialChar((String) itemValue));
            } else {
                log.debug(() -> "Ignoring  entry for " + itemName);
            }
        }
    }

    public Employee getEmpDetailUsingInternalId(String internalId) {

        Employee emp = null;
        EndpointConfig endpointConfig = createEndPointForGetSOAPRequest(internalId);
        List empDetailsResoponse = executeEndPoint(endpointConfig, "getEmpDetailUsingInternalId");
        // An empty or null result list leaves the response null, and the method then returns null
        // with no error.
        Resource response = !Util.isEmpty(empDetailsResoponse) ? (Resource) empDetailsResoponse.get(0) : null;

        if (null != response) {
            Object status = response.get("status");
            // A missing or non-true status counts as failure; the request body is logged before
            // the error code and message are raised as ObjectNotFoundException.
            if (!Util.otob(status)) {
                logRequestBody(endpointConfig);
                String code = (String) response.get("errorCode");
                String error = (String) response.get("message");
                throw new ObjectNotFoundException("Exeception occurred in getEmpDetailUsingInternalId "+code+":"+error);
            }

            emp = new Employee();
            // Both the entity id and the internal id are taken from the response's InternalID
            // field.
            emp.setEntityId(Util.otos(response.get("InternalID")));
            emp.setInternalId(Util.otos(response.get("InternalID")));
            emp.setEmail(Util.otos(response.get("Email")));
            emp.setGiveAccess(Util.otob(response.get("GiveAccess")));
            emp.setHomePhone(Util.otos(response.get("HomePhoneNumber")));
            emp.setMobilePhone(Util.otos(response.get("MobilePhoneNumber")));
            emp.setOfficePhone(Util.otos(response.get("OfficePhoneNumber")));
            emp.setJobDescription(Util.otos(response.get("jobDescription")));
            emp.setTitle(Util.otos(response.get("JobTitle")));
            emp.setPassword(Util.otos(response.get("password")));
            // The confirm password is filled from the same response field as the password.
            emp.setConfirmPassword(Util.otos(response.get("password")));
            emp.setSocialSecurityNumber(Util.otos(response.get("SocialSecurityNumber")));
            emp.setRoles(Util.otol(response.get("Groups")));
        }

        return emp;
    }

    /**
     * Builds a POST to the data center URL using a SOAP get request. Authentication travels inside
     * the SOAP header, so the SDK uses NoAuthentication.
     */
    private EndpointConfig createEndPointForGetSOAPRequest(String internalId) {
        Map<String, String> headerMap = prepareSOAPHeaderMap("get");
        String request = createSOAPGetRequest(internalId);
        Map<String, String> schemaMap = getSchemaAttributeMappingForGET();
        // errorCode and message are added to the GET schema mapping so that a failed read can
        // report the details NetSuite returns.
        schemaMap.put("errorCode","//platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaMap.put("message","//platformCore:status/platformCore:statusDetail/platformCore:message");

        EndpointConfig config = new EndpointConfigBuilder("NetSuite::Provisioning::Create Account","Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(dataCenterUrl)
                .headers(headerMap)
                .body(request)
                .authenticationProvider(new NoAuthentication())
                .attributeMapping(schemaMap)
                .rootPath("//readResponse")
                .build();

        return config;
    }

    /**
     * The returned body can hold passport or token credentials, so it is marked sensitive for
     * tracing.
     */
    @SensitiveTraceReturn
    private String createSOAPGetRequest(String internalId) {
        StringBuilder request = new StringBuilder();
        request.append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
        request.append("<soapenv:Header>");
        // Only userCredentials and tokenBasedAuthentication add a passport element; any other or
        // null authType sends the header with no credentials.
        if ((authType != null) && authType.equals("userCredentials")) {
            request.append(getPassportElement());
        } else if ((authType != null) && authType.equals("tokenBasedAuthentication")) {
            request.append(getTokenPassportElement());
        }
        // bodyFieldsOnly false asks for sublists as well as body fields, which is how Groups can
        // be read into roles.
        request.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
        request.append("</soapenv:Header>");

        request.append("<soapenv:Body>");

        // The WSDL version is placed in both the messages and core namespaces; the record type is
        // always employee.
        String getRequestElement = MessageFormat.format("<get xmlns=\"urn:messages{0}.platform.webservices.netsuite.com\">" +
                "<baseRef internalId=\"{1}\" type=\"{2}\" xsi:type=\"ns1:RecordRef\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\" /></get>", netSuiteSDKConn.getWsdlVersion(), internalId, "employee", netSuiteSDKConn.getWsdlVersion());

        request.append(getRequestElement);

        request.append("</soapenv:Body>");
        request.append("</soapenv:Envelope>");
        return request.toString();
    }

    /**
     * Builds the add request; status and internalId come from the writeResponse, and errorCode and
     * message from the status detail.
     */
    private EndpointConfig createEndPointForAddSOAPRequest(Employee employee) {
        Map<String, String> headerMap = prepareSOAPHeaderMap("add");
        String request = createSOAPAddRequest(employee);
        Map<String, String> schemaMap = new HashMap<String, String>();
        schemaMap.put("status", "//addResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess");
        schemaMap.put("internalId", "//addResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId");
        schemaMap.put("errorCode","//platformCore:status/platformCore:statusDetail/platformCore:code");
        schemaMap.put("message","//platformCore:status/platformCore:statusDetail/platformCore:message");

        EndpointConfig config = new EndpointConfigBuilder("NetSuite::Provisioning::Create Account","Create Account")
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
                .url(dataCenterUrl)
                .headers(headerMap)
                .body(request)
                .authenticationProvider(new NoAuthentication())
                .attributeMapping(schemaMap)
                .rootPath("//soapenv:Envelope")
                .build();

        return config;
    }
}
