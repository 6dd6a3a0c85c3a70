/*
 * Wraps each role ID entry's XML in one bsvc:Person_Reference element; addID creates the list on
 * first use, so setID need not come first.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

public class RoleObjectType implements WorkdayXMLRequest {

	protected List<RoleObjectIDType> localID;

	public List<RoleObjectIDType> getID() {
		return localID;
	}

	public void setID(List<RoleObjectIDType> param) {
		this.localID = param;
	}

	public void addID(RoleObjectIDType param) {
		if (this.localID == null) {
			this.localID = new ArrayList<RoleObjectIDType>();
		}
		this.localID.add(param);
	}

	@Override
	public String toXML() {
		StringBuilder builder = new StringBuilder();

		// A null list yields an empty string, but an empty list still yields an empty wrapper
		// element.
		if (localID != null) {
			builder.append("<bsvc:Person_Reference>");
			for (RoleObjectIDType item : localID) {
				builder.append(item.toXML());
			}
			builder.append("</bsvc:Person_Reference>");
		}
		return builder.toString();
	}
}
