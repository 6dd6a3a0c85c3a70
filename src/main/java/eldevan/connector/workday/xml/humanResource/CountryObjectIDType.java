/*
 * Renders a country identifier as an XML ID element. The enumeration value writes the opening tag
 * and the string value completes it. Output is produced only when both values are set.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Class CountryObjectIDType bases on schema element CountryObjectIDType
 */
public class CountryObjectIDType implements WorkdayXMLRequest {

    private String localString;

	private CountryReferenceEnumeration localType;

	public CountryObjectIDType() {
        localString = null;
        localType = null;
	}

	public String getString() {
		return localString;
	}

	public void setString(String param) {
		localString = param;
	}

	public CountryReferenceEnumeration getType() {
		return localType;
	}

	public void setType(CountryReferenceEnumeration param) {
		localType = param;
	}

	@Override
	public String toXML() {
	    final StringBuilder countryObjectIDTypeString = new StringBuilder();

        // The type writes the opening ID tag, the value closes it
        if (localString != null && localType != null) {
            countryObjectIDTypeString.append(localType.toXML());
            // With a value of "X", this appends X</bsvc:ID> followed by a carriage return and line
            // feed.
            countryObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n", localString));
        }

		// If either field is null, the result is an empty string, so a parent appending it adds
		// nothing.
		return countryObjectIDTypeString.toString();
	}

}
