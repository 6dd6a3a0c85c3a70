/*
 * Builds the XML text of one Change_Other_IDs_Request element from three optional values held in
 * fields with plain getters and setters. Nothing is checked when a field is set; every decision is
 * made in toXML. That method opens the element, adds the version attribute only when a version is
 * set, and appends the business process parameters and then the change data, each rendered by its
 * own toXML. Children left null are simply omitted.
 */
package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Class Change_Other_IDs_RequestType bases on schema element Change_Other_IDs_RequestType
 */
public class Change_Other_IDs_RequestType implements WorkdayXMLRequest {

	protected Change_Other_IDs_Business_Process_DataType localChange_Other_IDs_Data;

	/**
	 * Declared by attribute : use=optional<br>
	 * type : String<br>
	 * The version attribute specifies the version of the web service.
	 */
	protected String localVersion;

	protected Business_Process_ParametersType localBusiness_Process_Parameters;

	public Change_Other_IDs_RequestType() {
	}

	public Business_Process_ParametersType getBusiness_Process_Parameters() {
		return localBusiness_Process_Parameters;
	}

	public void setBusiness_Process_Parameters(Business_Process_ParametersType param) {
		localBusiness_Process_Parameters = param;
	}

	public Change_Other_IDs_Business_Process_DataType getChange_Other_IDs_Data() {
		return localChange_Other_IDs_Data;
	}

	public void setChange_Other_IDs_Data(Change_Other_IDs_Business_Process_DataType param) {
		localChange_Other_IDs_Data = param;
	}

	public String getVersion() {
		return localVersion;
	}

	public void setVersion(String param) {
		localVersion = param;
	}

	@Override
	public String toXML() {
	    final StringBuilder change_Other_IDs_RequestTypeString = new StringBuilder();

		if (localVersion != null) {
			// MessageFormat puts the version into {0}, so a version of "v1" gives
			// bsvc:version="v1" on the opening tag.
			change_Other_IDs_RequestTypeString.append(MessageFormat.format("<bsvc:Change_Other_IDs_Request bsvc:version=\"{0}\">", localVersion));
		} else {
			// Without a version the element is still opened, just without the attribute
			change_Other_IDs_RequestTypeString.append("<bsvc:Change_Other_IDs_Request>");
		}

		// The parameters are written before the change data, so the element order in the output
		// follows the order of these two checks.
		if (localBusiness_Process_Parameters != null) {
			change_Other_IDs_RequestTypeString.append(localBusiness_Process_Parameters.toXML());
		}

		if (localChange_Other_IDs_Data != null) {
			change_Other_IDs_RequestTypeString.append(localChange_Other_IDs_Data.toXML());
		}

		// The closing tag is written whether or not any child was set, so an empty request still
		// produces a matching open and close pair.
		change_Other_IDs_RequestTypeString.append("</bsvc:Change_Other_IDs_Request>");

		return change_Other_IDs_RequestTypeString.toString();
	}

}
