/*
 * Holds the raw role reference type name; toXML returns that text unchanged, and RoleObjectIDType
 * escapes it before putting it in the ID's type attribute.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

public class RoleReferenceEnumeration implements WorkdayXMLRequest {

	protected String localRoleReferenceEnumeration;

	public String getRoleReferenceEnumeration() {
		return localRoleReferenceEnumeration;
	}

	public void setRoleReferenceEnumeration(String param) {
		this.localRoleReferenceEnumeration = param;
	}

	@Override
	public String toString() {
		return localRoleReferenceEnumeration.toString();
	}

	@Override
	public String toXML() {
		StringBuilder builder = new StringBuilder();

		// An unset value yields an empty string rather than null.
		if (localRoleReferenceEnumeration != null) {
			builder.append(localRoleReferenceEnumeration);
		}

		return builder.toString();
	}
}
