/*
 * Writes one personnel search: the envelope's opening constructs, the searchRequest with its
 * query, one attribute element per requested attribute, and then the closing tag through the
 * envelope helper. The enums supply the literal values: returnData comes from
 * ReturnDataType.toSpml, and the status comes from the StatusType name in lower case.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;
import java.util.List;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;
import eldevan.connector.cerner.helper.ReturnDataType;
import eldevan.connector.cerner.helper.StatusType;

/**
 * Builds an SPML searchRequest for the personnel whose first and last names begin with the given text ("*"
 * for any first name) and whose status matches, returning nothing, the identifiers or the data of the
 * requested attributes, inside a SOAP envelope.
 */
public class StatusSearchQuery {

    /**
     * Placeholders: {0} requestID, {1} returnData, {2} target id, {3} first name, {4} last name,
     * {5} status. query and personnelSearch are closed here, but searchRequest is left open for
     * the attribute elements.
     */
    private static final String SEARCH_REQUEST_START = "\t<searchRequest xmlns=\"urn:oasis:names:tc:SPML:2:0\"\n"
            + "\t\txmlns:mlnm=\"urn:cerner:xmlns:security-provisioning\" requestID=\"{0}\" returnData=\"{1}\">\n"
            + "\t\t<query targetID=\"{2}\" scope=\"subTree\">\n"
            + "\t\t\t<mlnm:personnelSearch>\n"
            + "\t\t\t\t<mlnm:firstName>{3}</mlnm:firstName>\n"
            + "\t\t\t\t<mlnm:lastName>{4}</mlnm:lastName>\n"
            + "\t\t\t\t<mlnm:status>{5}</mlnm:status>\n"
            + "\t\t\t</mlnm:personnelSearch>\n"
            + "\t\t</query>\n";

    private final String firstName;
    private final String lastName;
    private final StatusType statusType;
    private final String targetId;
    private final ReturnDataType returnDataType;
    private final List<String> attributes;

    public StatusSearchQuery(String firstName, String lastName, StatusType statusType, String targetId,
            ReturnDataType returnDataType, List<String> attributes) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.statusType = statusType;
        this.targetId = targetId;
        this.returnDataType = returnDataType;
        this.attributes = attributes;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // IGNORE_STATUS is sent as ignore_status and IDENTIFIER as identifier. Neither enum value
        // is escaped, since both come from fixed constant names.
        sb.append(MessageFormat.format(SEARCH_REQUEST_START, LocalDateTime.now().toString(), returnDataType.toSpml(),
                Util.escapeXmlSpecialChar(targetId), Util.escapeXmlSpecialChar(firstName),
                Util.escapeXmlSpecialChar(lastName), statusType.name().toLowerCase()));
        // attributes must not be null. An empty list writes no attribute elements, and each
        // element written lands after the query, inside searchRequest.
        for (String attribute : attributes) {
            sb.append("\t\t<mlnm:attribute>").append(Util.escapeXmlSpecialChar(attribute)).append("</mlnm:attribute>\n");
        }
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</searchRequest>\n");
        return sb.toString();
    }
}
