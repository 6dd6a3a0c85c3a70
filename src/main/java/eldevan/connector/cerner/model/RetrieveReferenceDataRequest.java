/*
 * Collects the data types to ask for, then writes them into one request. Each given attribute
 * comes first, followed by whatever CernerUtil.relatedReferenceData returns for it, and the set
 * drops repeats while keeping first-seen order. The envelope helper frames the body the same way
 * as in the other request builders.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;
import eldevan.connector.cerner.helper.CernerUtil;

/**
 * Builds a request for the reference data (code to display value) of the given attributes, and of the
 * code tables their relationship elements use, inside a SOAP envelope.
 */
public class RetrieveReferenceDataRequest {

    private static final String REQUEST_START = "\t<retrieveReferenceDataRequest xmlns=\"urn:cerner:xmlns:security-provisioning:reference\"\n"
            + "\t\trequestID=\"{0}\" targetID=\"{1}\">\n";

    private final String targetId;
    private final List<String> attributes;

    public RetrieveReferenceDataRequest(String targetId, List<String> attributes) {
        this.targetId = targetId;
        this.attributes = attributes;
    }

    public String toXML() {
        // Example: attributes [a, b], where relatedReferenceData(a) returns [b, c], give a, b, c;
        // the second b is not added again.
        Set<String> dataTypes = new LinkedHashSet<>();
        for (String attribute : attributes) {
            dataTypes.add(attribute);
            dataTypes.addAll(CernerUtil.relatedReferenceData(attribute));
        }
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        sb.append(MessageFormat.format(REQUEST_START, LocalDateTime.now().toString(), Util.escapeXmlSpecialChar(targetId)));
        // An empty attribute list still writes the request element, just with no dataType
        // children.
        for (String dataType : dataTypes) {
            sb.append("\t\t<dataType>").append(Util.escapeXmlSpecialChar(dataType)).append("</dataType>\n");
        }
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</retrieveReferenceDataRequest>\n");
        return sb.toString();
    }
}
