/*
 * Builds one suspend request as text: the opening envelope constructs, then the formatted
 * suspendRequest naming the personnel by psoID, then the closing tag given to the envelope helper.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;

/**
 * Builds an SPML suspendRequest for one personnel, inside a SOAP envelope.
 */
public class SuspendQuery {

    private static final String SUSPEND_REQUEST = "\t<suspendRequest xmlns=\"urn:oasis:names:tc:SPML:2:0:suspend\" requestID=\"{0}\">\n"
            + "\t\t<psoID ID=\"{1}\" targetID=\"{2}\" xmlns=\"urn:oasis:names:tc:SPML:2:0\"/>\n";

    private final String id;
    private final String targetId;

    public SuspendQuery(String id, String targetId) {
        this.id = id;
        this.targetId = targetId;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // Unlike EnableQuery, the element name is fixed here. Only the requestID, taken from the
        // clock on each call, and the escaped ids vary.
        sb.append(MessageFormat.format(SUSPEND_REQUEST, LocalDateTime.now().toString(), Util.escapeXmlSpecialChar(id),
                Util.escapeXmlSpecialChar(targetId)));
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</suspendRequest>\n");
        return sb.toString();
    }
}
