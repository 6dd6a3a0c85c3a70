package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0;
import eldevan.connector.workday.xml.humanResource.Assign_UserBased_Security_Groups_Request_ReferencesType;
import eldevan.connector.workday.xml.humanResource.Get_Assign_UserBased_Security_Group_Request;
import eldevan.connector.workday.xml.humanResource.Response_FilterType;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupObjectIDType;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupObjectType;
import eldevan.connector.workday.xml.humanResource.UserBased_Security_GroupReferenceEnumeration;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
public class WorkdayAccountsGroupRequestFactory {
	private static ConnectorLogger logger = null;

	private WorkdayAccountsGroupRequestFactory() {

	}

	static {
		logger = ConnectorLogger.getLogger(WorkdayAccountsGroupRequestFactory.class);
	}

	public static String getGroupRequest(int pageNumber, int pageSize, String id, Calendar asOfEntryDateTime,
			String version) {

		return createSecurityGroupRequest(pageNumber, pageSize, id, asOfEntryDateTime, version);
	}

	/**
	 * This method is used for loading all entitlements from the data object
	 * i.e. getting all User based security groups, or only the one with the
	 * given reference id.
	 */
	public static String getGroupQuery(String id) {

		StringBuilder queryPart1 = new StringBuilder();
		// Appended after the optional id filter so ORDER BY always ends the query.
		String queryPart2 = " ORDER BY type DESC, securityGroup ASC";

		queryPart1.append("SELECT securityGroup, referenceID, comment FROM securityGroups")
				.append(" WHERE type=\"User-Based Security Group\"");
		// A null id leaves out the referenceID filter and returns every user-based security group.
		// The id is inserted between double quotes as given.
		if (id != null)
			queryPart1.append(" AND referenceID=\"").append(id).append("\"");
		queryPart1.append(queryPart2);
		logger.debug(() -> "Group aggregation query : " + queryPart1.toString());
		return queryPart1.toString();
	}

	/**
	 * This method is used to return the attribute mapping between the fields
	 * required for the entitlement/group objects and the fields returned by the
	 * query.
	 * 
	 * @return Map<String, String>
	 */
	public static Map<String, String> getAttributeMappingForUserBasedSecurityGroup() {

		Map<String, String> attributeMapping = new HashMap<String, String>();

		/**
		 * Mapping should be: ID -> referenceID, COMMENT -> comment,
		 * DESCRIPTOR -> securityGroup.descriptor (the name of the security
		 * group).
		 */

		attributeMapping.put("ID", "referenceID");
		attributeMapping.put("COMMENT", "comment");
		// The descriptor comes from a nested field of securityGroup, not from a top-level column.
		attributeMapping.put("DESCRIPTOR", "securityGroup.descriptor");

		return attributeMapping;
	}

	/**
	 * This method is used to prepare the SOAP request so as to fetch the user
	 * based security groups from the data object . If id is provided prepare
	 * the SOAP request so as to fetch only group associated with the id
	 * provided.
	 * 
	 * @param pageNumber,
	 *            int
	 * @param pageSize,
	 *            int
	 * @param id,
	 *            String
	 * @param asOfEntryDateTime,
	 *            Calendar
	 * @param version,
	 *            String
	 * @return String i.e. the xml string representing the SOAP request
	 */
	private static String createSecurityGroupRequest(int pageNumber, int pageSize, String id,
			Calendar asOfEntryDateTime, String version) {

		Get_Assign_UserBased_Security_Group_Request securityGroupRequest;

		logger.debug(() -> "Creating User based  Security group request ");
		securityGroupRequest = new Get_Assign_UserBased_Security_Group_Request();
		securityGroupRequest.setLocalVersion(version);

		// With a null id no reference criteria are set, and the request covers every user-based
		// security group.
		if (null != id) { // if id is provided fetch details only for that id
			securityGroupRequest.setAssign_UserBased_Security_Groups_Request_ReferencesType(getRequestForSecurityId(id));
		}

		// Always created so the as-of dates below can be set even when paging is off. It is
		// replaced when paging is on, so the dates must be applied after that replacement or they
		// are lost.
		Response_FilterType responseFilter = new Response_FilterType();
		// if page size is greater than 0
		if (pageSize > 0) {
			responseFilter = getResponseFilter(pageNumber, pageSize);
		}

		// if Calendar is passed with entryDateTime and EffectiveDate
		if (null != asOfEntryDateTime) {
			// One Calendar sets both the effective date and the entry date, so the two can never
			// differ in a request.
			responseFilter.setAs_Of_Effective_Date(asOfEntryDateTime);
			responseFilter.setAs_Of_Entry_DateTime(asOfEntryDateTime);
		}

		securityGroupRequest.setResponse_FilterType(responseFilter);

		logger.debug(() -> "User based Security group request: " + securityGroupRequest.toXML());
		// returning xml representation of userBasedSecurityGroup request
		return securityGroupRequest.toXML();
	}

	private static Assign_UserBased_Security_Groups_Request_ReferencesType getRequestForSecurityId(String id) {

		Assign_UserBased_Security_Groups_Request_ReferencesType assign_UserBased_Security_Groups_Request_ReferencesType;
		Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0 param;
		List localUserBased_Security_Group_Reference;
		UserBased_Security_GroupObjectType user_based_Security_GroupObjectIDType;
		UserBased_Security_GroupObjectIDType idType;
		UserBased_Security_GroupReferenceEnumeration based_Security_GroupReferenceEnumeration;

		assign_UserBased_Security_Groups_Request_ReferencesType = new Assign_UserBased_Security_Groups_Request_ReferencesType();
		param = new Assign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0();
		// Holds exactly one group reference, the one built from the given id.
		localUserBased_Security_Group_Reference = new ArrayList();
		user_based_Security_GroupObjectIDType = new UserBased_Security_GroupObjectType();
		idType = new UserBased_Security_GroupObjectIDType();
		idType.setString(id);
		based_Security_GroupReferenceEnumeration = new UserBased_Security_GroupReferenceEnumeration();
		// The id is matched as a Tenant_Security_Group_ID, so callers must pass that kind of id
		// and not another reference type.
		based_Security_GroupReferenceEnumeration.setUserBased_Security_GroupReferenceEnumeration("Tenant_Security_Group_ID");
		idType.setType(based_Security_GroupReferenceEnumeration);
		user_based_Security_GroupObjectIDType.addID(idType);
		localUserBased_Security_Group_Reference.add(user_based_Security_GroupObjectIDType);
		param.setUserBased_Security_Group_Reference(localUserBased_Security_Group_Reference);
		assign_UserBased_Security_Groups_Request_ReferencesType
				.setLocalAssign_UserBased_Security_Groups_Request_CriteriaTypeChoice_type0(param);
		return assign_UserBased_Security_Groups_Request_ReferencesType;
	}

	private static Response_FilterType getResponseFilter(int pageNumber, int pageSize) {
		Response_FilterType responseFilter;

		responseFilter = new Response_FilterType();
		responseFilter.setPage(pageNumber);
		responseFilter.setCount(pageSize);
		return responseFilter;
	}
}
