package eldevan.connector.cerner.model;

import connector.common.Util;

import java.text.MessageFormat;
import java.time.LocalDateTime;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;

/**
 * Builds an SPML setPasswordRequest for the account of one personnel, inside a SOAP envelope. In
 * self-service mode the new password stays valid; in administrator mode it is expired at once, so that
 * the user sets a new one at the next logon.
 */
public class SetPasswordRequest {

    /**
     * A MessageFormat template: a literal apostrophe added here would have to be doubled.
     */
    private static final String SET_PASSWORD_REQUEST = "\t<setPasswordRequest xmlns=\"urn:oasis:names:tc:SPML:2:0:password\"\n"
            + "\t\txmlns:mlnm=\"urn:cerner:xmlns:security-provisioning\" requestID=\"{0}\" mode=\"{1}\">\n"
            + "\t\t<psoID ID=\"{2}\" targetID=\"{3}\" xmlns=\"urn:oasis:names:tc:SPML:2:0\"/>\n"
            + "\t\t<password>{4}</password>\n"
            + "\t\t<mlnm:personnel version=\"{5}\">\n"
            + "\t\t\t<mlnm:account>\n"
            + "\t\t\t\t<mlnm:username>{6}</mlnm:username>\n"
            + "\t\t\t</mlnm:account>\n"
            + "\t\t</mlnm:personnel>\n";

    private final String id;
    private final String targetId;
    private final String version;
    private final String username;
    private final String password;
    private final boolean selfService;

    public SetPasswordRequest(String id, String targetId, String version, String username, String password,
            boolean selfService) {
        this.id = id;
        this.targetId = targetId;
        this.version = version;
        this.username = username;
        this.password = password;
        this.selfService = selfService;
    }

    public String toXML() {
        StringBuilder sb = new StringBuilder();
        CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
        // Arguments follow placeholder order ({4} password, {5} version), not field order. Mode is
        // "selfService" or "administrator". Every value but the mode is escaped, so '&' or '<' in
        // a password travels as text.
        sb.append(MessageFormat.format(SET_PASSWORD_REQUEST, LocalDateTime.now().toString(),
                selfService ? "selfService" : "administrator", Util.escapeXmlSpecialChar(id),
                Util.escapeXmlSpecialChar(targetId), Util.escapeXmlSpecialChar(password),
                Util.escapeXmlSpecialChar(version), Util.escapeXmlSpecialChar(username)));
        CernerEnvelopHelper.buildEndConstructsOfEnvelop(sb, "\t</setPasswordRequest>\n");
        return sb.toString();
    }
}
