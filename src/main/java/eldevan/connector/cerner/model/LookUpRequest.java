/*
 * Builds one lookup request as text: the opening envelope constructs, then the formatted
 * lookupRequest with returnData fixed at everything, then the closing tag handed to the envelope
 * helper.
 */
package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;

/**
 * Builds an SPML lookupRequest that reads everything of one personnel, inside a SOAP envelope.
 */
public class LookUpRequest {

    private static final String LOOKUP_REQUEST = "\t<lookupRequest xmlns=\"urn:oasis:names:tc:SPML:2:0\" requestID=\"{0}\" returnData=\"everything\">\n"
            + "\t\t<psoID ID=\"{1}\" targetID=\"{2}\"/>\n";

    private final String targetId;
    private final String id;

    /**
     * Note the argument order: target id first, then personnel id, the reverse of SuspendQuery and
     * EnableQuery.
     */
    public LookUpRequest(String targetId, String id) {
        this.targetId = targetId;
        this.id = id;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // id fills psoID ID and targetId fills targetID, while the requestID is the current local
        // date-time text.
        sb.append(MessageFormat.format(LOOKUP_REQUEST, LocalDateTime.now().toString(), Util.escapeXmlSpecialChar(id),
                Util.escapeXmlSpecialChar(targetId)));
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</lookupRequest>\n");
        return sb.toString();
    }
}
