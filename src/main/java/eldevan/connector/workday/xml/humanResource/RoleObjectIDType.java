package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

public class RoleObjectIDType implements WorkdayXMLRequest {
	
	protected String localString;
	protected RoleReferenceEnumeration localType;

	public String getString() {
		return localString;
	}

	public void setString(String param) {
		this.localString = param;
	}

	@Override
	public String toString() {
		// Throws NullPointerException when no ID string has been set.
		return localString.toString();
	}

	public RoleReferenceEnumeration getType() {
		return localType;
	}

	public void setType(RoleReferenceEnumeration param) {
		this.localType = param;
	}

	@Override
	public String toXML() {
		StringBuilder builder = new StringBuilder();

		// Only emitted when both the ID value and its type are set
		if ((localString != null) && (localType != null)) {
			// The type attribute and the ID text are both escaped, so quotes or ampersands in
			// either cannot break the attribute or element; e.g. "A&B" becomes "A&amp;B".
			builder.append(MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">{1}</bsvc:ID>", escapeXml(localType.toXML()), escapeXml(localString)));
		}

		return builder.toString();
	}

	/**
	 * Replaces the five XML special characters with entities and copies every other character
	 * unchanged; the value must not be null.
	 */
	private static String escapeXml(String value) {
		StringBuilder out = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&apos;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}
}
