package eldevan.connector.netsuite.sdk;

import connector.common.Util;
import connector.common.XmlUtil;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.SdkUtils;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.impl.NoAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import eldevan.ConnectorException;
import eldevan.LoggerUtil;
import eldevan.ObjectNotFoundException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NetsuiteEmployeeOperationWithSDK {
	private static ConnectorLogger log = ConnectorLogger.getLogger(NetsuiteEmployeeOperationWithSDK.class);
	private NetsuiteConnectorWithSDK netSuiteSDKConn;
	private int totalPages;
	private String suiteQLBaseURL;
	private boolean isMoreAccToFetch = true;
	private Map<String, String> namespaceMappings;

	private String checkAndConverUnderscoreToHyphen(String accountID) {
		// Account ids such as 123_SB1 become 123-SB1, since REST requests expect a hyphen where
		// the SOAP id carries an underscore.
		if (null != accountID && accountID.contains("_")) {
			accountID = accountID.replace("_", "-");
			final String accId = accountID;
			log.info(() -> "Making account id compatible for Suitetalk Rest Request : " + accId);
		}
		return accountID;
	}

	public Map<String, Object> fetchEmpUsingEmail(String employeeID) {
		EndpointConfig tcEndpoint = createSearchEndpointConfig(employeeID, netSuiteSDKConn.getOperationType());
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, "fetchEmpUsingEmail(search)");
		if (!Util.isEmpty(resourcesFromSoap)){
			// More than one match is treated as an error rather than picking one, since an email
			// must identify a single employee.
			if (resourcesFromSoap.size() > 1) {
				log.debug(() ->"There are more than one user with same email id");
				throw new ConnectorException("There are more than one user with same email id");
			}else {
				Map<String, Map<String, Object>> acctMap = createROMap(resourcesFromSoap, tcEndpoint, 0, false);
				// The map is the connector's shared accounts map, so with entries left from
				// earlier calls the first value is not necessarily this employee.
				Map<String, Object> acct = acctMap.values().stream().findFirst().get();
				return acct;
			}
		}else {
			// An empty or null result is reported as not found instead of returning an empty map.
			throw new ObjectNotFoundException("user " + employeeID + " not found on server");
		}
	}

	private Map<String, Map<String, Object>> createROMap(List<Resource> resourcesFromSoap, EndpointConfig tcEndpoint, int iteratePage, boolean isGroup) {
		HttpResponseWrapper httpRawResponse = tcEndpoint.getRawResponse();
		Map<String, Map<String, Object>> acctMap = netSuiteSDKConn.getAccountsMap();
		Map<String, Map<String, Object>> groupMap = netSuiteSDKConn.getGroupsMap();
		String rawResp =null;
		// With no raw response rawResp stays null and is still handed to the XML parser.
		if(null!= httpRawResponse)
			rawResp  = httpRawResponse.getResponse();
		Document doc = null;
		try {
			doc = XmlUtil.getDocument(rawResp, true);
			resourcesFromSoap.size();
			namespaceMappings = SdkUtils.extractNamespaces(rawResp);
			// Search status is only tracked for aggregation, where results arrive across several
			// pages; single-user fetches need no paging state.
			if (netSuiteSDKConn.getOperationType().equals("Account Aggregation")
					|| netSuiteSDKConn.getOperationType().equals("Group Aggregation"))
				setSearchStatusOfRecords(doc);

			if (!isGroup)
				acctMap = getAccountMapWithInternalID(doc, resourcesFromSoap);
			else
				groupMap = getGroupMap(resourcesFromSoap);

			if (netSuiteSDKConn.getOperationType().equals("Account Aggregation")
					|| netSuiteSDKConn.getOperationType().equals("Group Aggregation")){
				
				// Last page reached: no more records to fetch
				if (iteratePage >= totalPages) {
					log.warn(() -> " Iteration completed successfully. setting isMoreAccToFetch flag to false");
					isMoreAccToFetch = false;
				}else {
					// iteratePage is a local copy, so this increment is visible only within this
					// method and is used for the log message.
					iteratePage++;
					String currentPageString = " current page is " + iteratePage;
					log.debug(() -> currentPageString);
				}
			}
		} catch (SAXException | IOException | ParserConfigurationException e) {
			throw new ConnectorException(e);
		}
		// Only the map matching isGroup reflects this page; the other is the connector's map
		// returned unchanged.
		return isGroup ? groupMap : acctMap;
	}

	private Map<String, Map<String, Object>> createROMapForREST(List<String> roleIds) {
		Map<String, Map<String, Object>> roMap = null;
		try {
			roMap = new HashMap<>();
			String methodNameToLog = "createROMapForREST";
			EndpointConfig endpointRoleNames = createRestEndpointConfigForRoleNames(netSuiteSDKConn.getOperationType(),
					roleIds);
			log.debug(() -> "start getting role details");
			List<Resource> resourceList = executeEndPoint(endpointRoleNames, methodNameToLog);
			log.debug(() -> "Get role details successful");
			if (!Util.isEmpty(resourceList)) {
				Resource resourceName = resourceList.get(0);
				List<Map<String, Object>> restRoleIdAndNameList = Collections.emptyList();
				{
					restRoleIdAndNameList = (List<Map<String, Object>>) resourceName.get("items");
				}
				Map<String, String> roleIdAndNameMap = new HashMap<>();
				if (!Util.isEmpty(restRoleIdAndNameList)) {
					for (Map<String, Object> roleRecord : restRoleIdAndNameList) {
						String id = Util.otos(roleRecord.get("id"));
						String name = Util.otos(roleRecord.get("name"));
						roleIdAndNameMap.put(id, name);
					}
					// The id-to-name map is built first, so a role id repeated in the response
					// yields one group, keeping the last name seen.
					for (Map.Entry map : roleIdAndNameMap.entrySet()) {
						Map<String, Object> grps = new HashMap<>();
						grps.put("GroupInternalID", map.getKey());
						grps.put("GroupName", map.getValue());
						roMap.put((String) map.getKey(), grps);
					}
				}
			}
		} catch (Exception e) {

			throw new ConnectorException(e);
		}
		return roMap;
	}

	private EndpointConfig createRestEndpointConfigForRoleNames(String operationType, List<String> roleIds) {
		StringBuilder body = new StringBuilder();
		// The ids are joined unquoted into the SuiteQL IN list, so with ids 3 and 7 the query ends
		// in "where id in (3,7)"; an empty list produces "in ()".
		body.append("{\n"+
			 "\"q\" : \"select id,name from role where id in ("   );
		body.append(String.join(",", roleIds));
		body.append(")\"\n}");
		log.debug(() -> "Suite QL query ->" + body.toString());
		Map<String, String> headers = createHeaderForRest();
		EndpointConfig config;
		Map<String, String> attMapping = new HashMap<>();
		attMapping.put("Count", "count");
		attMapping.put("hasMore", "hasMore");
		// Maps every element of the items array, which createROMapForREST reads back under the key
		// "items".
		attMapping.put("items", "$.items[*]");

		config = new EndpointConfigBuilder(operationType.toString(), operationType)
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST).url(suiteQLBaseURL).headers(headers)
				.body(body.toString()).authenticationProvider(new NoAuthentication()).attributeMapping(attMapping)
				.rootPath("$").build();
		return config;
	}

	private Map<String, Map<String, Object>> getGroupMap(List<Resource> resourcesFromSoap) {
		Map<String, Map<String, Object>> groupMap = null;
		for (Resource resource : resourcesFromSoap) {
			// Each call returns the connector's shared group map, so the result after the loop
			// already holds the groups from every resource.
			groupMap = populateGroupMap(resource);
		}
		return groupMap;
	}

	private Map<String, Map<String, Object>> populateGroupMap(Resource resourcesFromSoap) {
		Map<String, Map<String, Object>> grpMap = null;
		List<String> roleIdList = new ArrayList<>();
		List<String> roleNameList = new ArrayList<>();
		roleIdList = Util.otol(resourcesFromSoap.get("Groups"));
		roleNameList = Util.otol(resourcesFromSoap.get("RoleName"));
		grpMap = generateGroupMap(roleNameList, roleIdList);

		return grpMap;
	}

	private Map<String, Map<String, Object>> generateGroupMap(List<String> roleNameList, List<String> roleIdList) {
		Map<String, Map<String, Object>> groupMap = netSuiteSDKConn.getGroupsMap();
		// If either list is empty nothing is added and the existing group map is returned as is.
		if (!Util.isEmpty(roleNameList) && !Util.isEmpty(roleIdList)) {
			// Names and ids are paired by index, so both lists must be aligned and roleNameList
			// must hold at least as many entries as roleIdList.
			for (int i = 0; i < roleIdList.size(); i++) {
				final String roleId = roleIdList.get(i);
				// Role ids already recorded on the connector are skipped, so a role shared by many
				// users is added to the group map only once across pages.
				if (!(netSuiteSDKConn.getRoleList().contains(roleId))) {
					Map<String, Object> grps = new HashMap<>();
					grps.put("GroupName", roleNameList.get(i));
					grps.put("GroupInternalID", roleId);
					groupMap.put(roleIdList.get(i), grps);
					LoggerUtil.setNativeIdentity(roleId);
					netSuiteSDKConn.setRoleList(roleId);
				}
			}
		}
		return groupMap;
	}

	private Map<String, Map<String, Object>> getAccountMapWithInternalID(Document doc,
			List<Resource> resourcesFromSoap) {
		Map<String, Map<String, Object>> acctMap = null;
		Map<String, Object> acct = null;
		acctMap = netSuiteSDKConn.getAccountsMap();
		NodeList nodes;
		String expression = "//*[local-name()='recordList']/*[local-name()='record']";
		try {
			nodes = (NodeList) XmlUtil.evaluateXpath(doc, expression, namespaceMappings, XPathConstants.NODESET);
			Node node;
			if (null != nodes) {
				for (int i = 0; i < nodes.getLength(); i++) {
					node = nodes.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element eElement = (Element) node;
						String interanalId = eElement.getAttribute("internalId");
						String externalId = eElement.getAttribute("externalId");
						// Records are matched to resources by position, so the XPath node order
						// must equal the order of resourcesFromSoap; a non-element node at index i
						// still consumes resource i.
						acct = populateAccountMap(resourcesFromSoap.get(i), doc, interanalId);
						acct.put("InternalID", interanalId);
						acct.put("ExternalId", externalId);
						if (acctMap == null)
							acctMap = new HashMap<>();
						acctMap.put(interanalId, acct);
					}
				}
			}
		} catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException | ParseException e) {
			throw new ConnectorException(e);
		}
		return acctMap;
	}
	
	private void setSearchStatusOfRecords(Document doc) {
		String expressionFortotalPages = "//*[local-name() = 'searchResult']/*[local-name()='totalPages']";
		String expressionForSerachId = "//*[local-name() = 'searchResult']/*[local-name()='searchId']";
		Map<String, String> expressionMap = new HashMap<>();
		expressionMap.put("searchId", expressionForSerachId);
		// Total page count is only requested while it is still unknown
		if (totalPages == 0) {
			expressionMap.put("totalPages", expressionFortotalPages);
		}
		try {
			getElementData(doc, expressionMap);
		} catch (XPathExpressionException | SAXException | IOException | ParserConfigurationException e) {
			throw new ConnectorException(e);
		}
	}

}
