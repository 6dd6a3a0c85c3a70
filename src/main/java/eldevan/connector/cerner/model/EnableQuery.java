/*
 * Builds one enable request as text. The envelope helper writes the opening constructs, the
 * formatted request body follows, and the helper is then given the matching closing tag. Each
 * toXML call stamps a new requestID taken from the clock.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;

/**
 * Builds an SPML request that enables one personnel again, inside a SOAP envelope: "resume" lifts a
 * suspension (resumeRequest), "activate" makes an inactive personnel active (activateRequest).
 */
public class EnableQuery {

    /**
     * Placeholders: {0} is the operation, which also names the element, {1} the requestID, {2} the
     * personnel id and {3} the target id.
     */
    private static final String ENABLE_REQUEST = "\t<{0}Request xmlns=\"urn:oasis:names:tc:SPML:2:0:suspend\" requestID=\"{1}\">\n"
            + "\t\t<psoID ID=\"{2}\" targetID=\"{3}\" xmlns=\"urn:oasis:names:tc:SPML:2:0\"/>\n";

    private final String id;
    private final String targetId;
    private final String operation;

    public EnableQuery(String id, String targetId, String operation) {
        this.id = id;
        this.targetId = targetId;
        this.operation = operation;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // operation goes in unescaped because it forms the element name, so "resume" yields
        // resumeRequest.
        sb.append(MessageFormat.format(ENABLE_REQUEST, operation, LocalDateTime.now().toString(),
                Util.escapeXmlSpecialChar(id), Util.escapeXmlSpecialChar(targetId)));
        // The closing tag is built from the same operation as the opening one, so the two element
        // names always match.
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</" + operation + "Request>\n");
        return sb.toString();
    }
}
