package eldevan.connector.workday.xml.humanResource;

import java.text.MessageFormat;

import connector.common.Util;
import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * A Workday reference ID type: opens the bsvc:ID element of that type, which the ID writes
 * on with its value and the closing tag.
 */
public class External_Field_and_Parameter_Initialization_ProviderReferenceEnumeration implements WorkdayXMLRequest {

    protected String localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;

    public void setExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration(String param) {
        this.localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration = param;
    }

    @Override
    public String toString() {
        // Raw, unescaped value, and null when unset. toXML gives the form for a document.
        return localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration;
    }

    @Override
    public String toXML() {
        // Returns only the opening tag: a value X gives <bsvc:ID bsvc:type="X">, and the ID closes
        // it. The value is a MessageFormat argument, so braces in it are not parsed.
        return localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration == null ? "" : MessageFormat.format("<bsvc:ID bsvc:type=\"{0}\">", Util.escapeXmlSpecialChar(localExternal_Field_and_Parameter_Initialization_ProviderReferenceEnumeration));
    }
}
