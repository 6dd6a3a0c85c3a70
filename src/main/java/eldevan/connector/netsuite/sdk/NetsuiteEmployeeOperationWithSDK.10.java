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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.Item;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;

import org.apache.commons.lang.RandomStringUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class NetsuiteEmployeeOperationWithSDK {

	private static ConnectorLogger log;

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
	

	@SensitiveTraceReturn
	private String createSOAPAddRequest(Employee emp) {

		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		// An authType other than these two values, or null, adds no passport to the header and the
		// request goes out unauthenticated.
		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		StringBuilder addReq = new StringBuilder(
				MessageFormat.format("<add><record xsi:type=\"Employee\" xmlns=\"urn:employees{0}.lists.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));

		// Employee attributes and custom field content are appended as they are, with no escaping
		// here, so they must already be valid XML fragments.
		addReq.append(emp.getEmployeeAttributes());

		// A new record always sends replaceAll=false, so roles are added alongside whatever the
		// server assigns by default.
		addReq.append(addRoleList(false, emp.getRoles()));
		soapReqStr.append(addReq);

		// The custom field list goes after the roles list but still inside the record element,
		// which is closed only once the custom fields are written.
		if (null != emp.getCustomField()) {
			soapReqStr.append(MessageFormat.format("<customFieldList xsi:type=\"ns3:CustomFieldList\" xmlns:ns3=\"urn:core{0}.platform.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));
			soapReqStr.append(emp.getCustomField());
			soapReqStr.append("</customFieldList>");
		}

		soapReqStr.append("</record></add>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	private EndpointConfig createEndPointForUpdateSOAPRequest(Employee employee) {

		Map<String, String> requestHeader = prepareSOAPHeaderMap("update");

		String requestBody = createSOAPUpdateRequest(employee);

		Map<String, String> attrMap = new HashMap<>();

		attrMap.put("status", "//updateResponse/platformMsgs:writeResponse/platformCore:status/@isSuccess");
		attrMap.put("internalId", "//updateResponse/platformMsgs:writeResponse/platformMsgs:baseRef/@internalId");
		attrMap.put("errorCode", "//platformCore:status/platformCore:statusDetail/platformCore:code");
		attrMap.put("message", "//platformCore:status/platformCore:statusDetail/platformCore:message");

		// Authentication travels inside the SOAP header, so the HTTP layer uses NoAuthentication.
		EndpointConfig endPointConfig = new EndpointConfigBuilder("NetSuite::Provisioning::Update Account",
				"Update Account").httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl)
						.headers(requestHeader).body(requestBody).authenticationProvider(new NoAuthentication())
						.attributeMapping(attrMap).rootPath("//soapenv:Envelope").build();

		return endPointConfig;
	}

	@SensitiveTraceReturn
	private String createSOAPUpdateRequest(Employee emp) {

		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		StringBuilder updateReq = new StringBuilder(
				MessageFormat.format("<update><record internalId=\"{0}\" xsi:type=\"Employee\" xmlns=\"urn:employees{1}.lists.webservices.netsuite.com\">",StringEscapeUtils.escapeXml(Util.otos(emp.getInternalId())), netSuiteSDKConn.getWsdlVersion()));
		updateReq.append(emp.getEmployeeAttributes());
		// Only one kind of change goes into an update: a password change, an active-flag toggle,
		// or role/access changes, chosen by the connector's current operation type.
		if ("Change Password".equals(netSuiteSDKConn.getOperationType())) {
			updateReq.append(MessageFormat.format(" <password xsi:type=\"xsd:string\">{0}</password> <password2 xsi:type=\"xsd:string\">{1}</password2>",StringEscapeUtils.escapeXml(emp.getPassword()),StringEscapeUtils.escapeXml(emp.getConfirmPassword())));
		}
		else if ("Enable Account".equals(netSuiteSDKConn.getOperationType()) ||
				"Disable Account".equals(netSuiteSDKConn.getOperationType())) {
			// Writes true for "Disable Account" and false for "Enable Account", so isInactive
			// follows the operation name directly.
			updateReq.append(MessageFormat.format("<isInactive xsi:type=\"xsd:boolean\">{0}</isInactive>","Disable Account".equals(netSuiteSDKConn.getOperationType())));
		}else {
			// A role list is sent whenever access is granted or any role remains; giveAccess=false
			// is sent only when access is off and the role list is empty.
			if (emp.isGiveAccess() || !emp.getRoles().isEmpty())
				updateReq.append(addRoleList(emp.isReplaceAll(), emp.getRoles()));
			else 
				updateReq.append(MessageFormat.format("<giveAccess xsi:type=\"xsd:boolean\">{0}</giveAccess>",emp.isGiveAccess()));
		}

		soapReqStr.append(updateReq);

		if (null != emp.getCustomField()) {
			soapReqStr.append(MessageFormat.format("<customFieldList xsi:type=\"ns3:CustomFieldList\" xmlns:ns3=\"urn:core{0}.platform.webservices.netsuite.com\">", netSuiteSDKConn.getWsdlVersion()));
			soapReqStr.append(emp.getCustomField());
			soapReqStr.append("</customFieldList>");
		}

		soapReqStr.append("</record></update>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	private EndpointConfig createEndPointForGetListSOAPRequest(Map<String, String> customAtrrMap) {
		Map<String, String> requestHeader = prepareSOAPHeaderMap("getList");
		String requestBody = createSOAPGetListRequest(customAtrrMap);

		Map<String, String> attrMap = new HashMap<>();

		attrMap.put("customFieldType", "platformMsgs:record/setupCustom:fieldType");
		attrMap.put("customScriptId", "platformMsgs:record/setupCustom:scriptId");
		attrMap.put("customInternalId", "platformMsgs:record/@internalId");
		attrMap.put("appliesToEmployee", "platformMsgs:record/setupCustom:appliesToEmployee");
		attrMap.put("customAttrLabel", "platformMsgs:record/setupCustom:label");

		attrMap.put("isSuccess", "platformCore:status/@isSuccess");
		attrMap.put("errorCode", "//platformCore:status/platformCore:statusDetail/platformCore:code");
		attrMap.put("message", "//platformCore:status/platformCore:statusDetail/platformCore:message");

		// The operation type becomes both the endpoint name and its description.
		EndpointConfig endPointConfig = new EndpointConfigBuilder(
				Util.otos(netSuiteSDKConn.getOperationType()), netSuiteSDKConn.getOperationType())
						.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(dataCenterUrl).headers(requestHeader)
						.body(requestBody).authenticationProvider(new NoAuthentication()).attributeMapping(attrMap)
						.rootPath("//platformMsgs:readResponse").build();

		return endPointConfig;
	}

	@SensitiveTraceReturn
	private String createSOAPGetListRequest(Map<String, String> customAtrrMap) {
		StringBuilder soapReqStr = new StringBuilder();
		soapReqStr.append(
				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">");
		soapReqStr.append("<soapenv:Header>");

		if (authType != null && authType.equals("userCredentials")) {
			soapReqStr.append(getPassportElement());
		} else if (authType != null && authType.equals("tokenBasedAuthentication")) {
			soapReqStr.append(getTokenPassportElement());

		}

		soapReqStr.append("<searchPreferences><bodyFieldsOnly>false</bodyFieldsOnly></searchPreferences>");
		soapReqStr.append("</soapenv:Header>");
		soapReqStr.append("<soapenv:Body>");
		soapReqStr.append("<getList>");

		soapReqStr.append(getBaseRefForCustomAtt(customAtrrMap));
		
		soapReqStr.append("</getList>");
		soapReqStr.append("</soapenv:Body>");
		soapReqStr.append("</soapenv:Envelope>");

		return soapReqStr.toString();
	}

	/**
	 * One baseRef is written per map entry: the key is the custom field internal id and the value
	 * is its name, both escaped. An empty map produces an empty getList.
	 */
	private String getBaseRefForCustomAtt(Map<String, String> customAtrrMap) {
		StringBuilder baseRef = new StringBuilder();
		for (Map.Entry<String, String> custAttr : customAtrrMap.entrySet()) {
			baseRef.append(MessageFormat.format("<baseRef internalId=\"{0}\" type=\"{1}\" xsi:type=\"ns1:{2}\" xmlns:ns1=\"urn:core{3}.platform.webservices.netsuite.com\">\n"
					+ "      <ns1:name xsi:type=\"xsd:string\">{4}</ns1:name>\n"
					+ "   </baseRef>",StringEscapeUtils.escapeXml(custAttr.getKey()),"entityCustomField","CustomizationRef",netSuiteSDKConn.getWsdlVersion(),StringEscapeUtils.escapeXml(custAttr.getValue())));
		}
		return baseRef.toString();
	}

	@Untraced
	private String getTokenPassportElement() {

		// The nonce and the timestamp in seconds are generated fresh for every request and both go
		// into the signature, so each passport can be used only once.
		String nonce = RandomStringUtils.randomAlphanumeric(20);
		long timeStamp = System.currentTimeMillis() / 1000;
		String signature = computeSignature(nonce, timeStamp);

		// MessageFormat drops the single quotes around the algorithm, so they are put back afterwards
		String tokenPassport = MessageFormat.format(
				"<tokenPassport><account>{0}</account><consumerKey>{1}</consumerKey><token>{2}</token><nonce>{3}</nonce><timestamp>{4}</timestamp><signature algorithm='HMAC-SHA256'>{5}</signature></tokenPassport>",
				StringEscapeUtils.escapeXml(adminAccountId), StringEscapeUtils.escapeXml(clientId), StringEscapeUtils.escapeXml(tokenId), nonce, Util.ltoa(timeStamp), signature);
		// MessageFormat treats single quotes as quoting characters, so the quotes around the
		// algorithm in the pattern are consumed; this restores them. Any other literal quote added
		// to the pattern would be lost the same way.
		return tokenPassport.replace("HMAC-SHA256", "'HMAC-SHA256'");
	}

	@Untraced
	private String getPassportElement() {

		String appInfo = MessageFormat.format("<applicationInfo><applicationId>{0}</applicationId></applicationInfo>",StringEscapeUtils.escapeXml(applicationId));
		String passportElement = MessageFormat.format("<passport><email>{0}</email><password>{1}</password><account>{2}</account>",StringEscapeUtils.escapeXml(adminEmail),StringEscapeUtils.escapeXml(adminPassword),StringEscapeUtils.escapeXml(adminAccountId));

		// The role element is optional and is left out when no admin role id is configured.
		if (!Util.isNullOrEmpty(adminRoleId)) {
			String role = MessageFormat.format("<role internalId=\"{0}\"></role>", StringEscapeUtils.escapeXml(adminRoleId));
			return appInfo + passportElement + role + "</passport>";
		}

		return appInfo + passportElement + "</passport>";
	}

	private String addRoleList(boolean isReplaceAll, List<String> roleList) {

		StringBuilder roleListString = new StringBuilder();
		// replaceAll=true makes the server replace the whole role set with the listed roles; false
		// adds the listed roles to the existing ones.
		roleListString.append(MessageFormat.format("<rolesList replaceAll=\"{0}\" xsi:type=\"EmployeeRolesList\">", isReplaceAll));

		for (String roleInternalId : roleList) {
			roleListString.append(MessageFormat.format("<roles xsi:type=\"EmployeeRoles\"><selectedRole internalId=\"{0}\" xsi:type=\"n1:RecordRef\" xmlns:n1=\"urn:core{1}.platform.webservices.netsuite.com\"/></roles>",StringEscapeUtils.escapeXml(roleInternalId), netSuiteSDKConn.getWsdlVersion()));
		}

		roleListString.append("</rolesList>");

		return roleListString.toString();

	}

	private Map<String, String> prepareSOAPHeaderMap(String operation) {
		Map<String, String> headers = new HashMap<>();
		headers.put("Content-Type", "text/xml");
		// The SOAPAction header carries the bare operation name, for example "update" or
		// "getList".
		headers.put("SOAPAction", operation);

		return headers;
	}

	void addRemoveEmployeeRoles(Map<String, Item.Operation> rolesMap, Employee employee) {

		// Only when role update is there, we need to modify role list present in
		// the server.

		if (!rolesMap.isEmpty()) {
			List<String> empRoleList = employee.getRoles();

			// Add all roleid in the server to the roles map with operation as
			// Add so that they will not be removed.
			for (String serverRoleId : empRoleList) {
				// Roles already on the employee that the request did not mention are kept as Add,
				// so the replaceAll list sent later does not drop them.
				if (!rolesMap.containsKey(serverRoleId)) {
					rolesMap.put(serverRoleId, Item.Operation.Add);
				}
			}
			// reset the role List.

			empRoleList = new ArrayList<>();
			// The rebuilt list holds only Add and Set entries; roles marked for removal are left
			// out and so disappear when replaceAll is true. Iteration order follows the HashMap,
			// not the request order.
			for (Map.Entry<String, Item.Operation> entry : rolesMap.entrySet()) {
				if (entry.getValue() == Item.Operation.Add || entry.getValue() == Item.Operation.Set) {
					empRoleList.add(entry.getKey());
					
					 log.debug(() -> "Role internal id is :" + entry.getKey());
					 
				}
			}

			// If every role ends up removed, giveAccess and replaceAll are set to false instead of
			// sending an empty replacing list, so the update request writes a giveAccess element.
			if (!Util.isEmpty(empRoleList)) {
				employee.setReplaceAll(true);
				employee.setRoles(empRoleList);
		
			} else {
				employee.setGiveAccess(false);
				employee.setReplaceAll(false);
		
			}

		}

		log.debug(() -> "addRemoveEmployeeRoles completed");
	}

	public boolean deleteEmployee(String nativeIdentifier) {

		LoggerUtil.setOperation(LoggerUtil.opDelete);

		EndpointConfig endpointConfig = createEndPointForDeleteSOAPRequest(nativeIdentifier);
		List<Resource> response = executeEndPoint(endpointConfig, "deleteEmployee");

		// Only the first resource of the response is checked; a null or empty response leaves the
		// method returning false without throwing.
		Resource deleteResponse = !Util.isEmpty(response) ? response.get(0) : null;
		boolean returnVal = false;

		if (null != deleteResponse) {
			// A status that is missing or not "true" counts as a failure.
			if (!Util.otob(deleteResponse.get("status"))) {

				logRequestBody(endpointConfig);
				String errorCode = (String) deleteResponse.get("errorCode");
				String message = (String) deleteResponse.get("message");

				// errorCode is read without a null check, so a failed status with no statusDetail
				// code would throw a NullPointerException here instead of a ConnectorException.
				if (errorCode.contains("RCRD_DSNT_EXIST"))
					throw new ObjectNotFoundException(" with internal id " + nativeIdentifier);
				throw new ConnectorException(message);

			} else {
				// Logged at warn level so a successful delete is visible in the log even when
				// debug logging is off.
				log.warn(() -> "Employee " + nativeIdentifier + " Deleted from server");
				returnVal = true;
			}
		}
		return returnVal;
	}

}
