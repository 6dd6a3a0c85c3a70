package eldevan.connector.cerner.model;

import java.text.MessageFormat;
import java.time.LocalDateTime;

import eldevan.connector.cerner.helper.CernerEnvelopHelper;

/**
 * Builds an SPML deleteRequest for one PSO ID on a target, inside a SOAP envelope.
 */
public class DeleteQuery {
  private final String id;
  private final String targetId;

  /**
   * Method is a constructor for DeleteQuery
   *
   * @param id
   * @param targetId
   */
  public DeleteQuery(String id, String targetId) {
    this.id = id;
    this.targetId = targetId;
  }

  /**
   * Method generate delete query
   */
  public String toXML() {

    // {0} is the request ID, {1} the PSO ID and {2} the target ID.
    String template =
        "<deleteRequest requestID=\"{0}\" xmlns=\"urn:oasis:names:tc:SPML:2:0\"> <psoID ID=\"{1}\" targetID=\"{2}\"/>\n" +
            "</deleteRequest>";

    StringBuilder sb = new StringBuilder();
    //START : Add soapenv
    CernerEnvelopHelper.buildStartConstructsOfEnvelop(sb);
    //END : Add soapenv

    sb.append(MessageFormat.format(template, LocalDateTime.now(), id, targetId));

    //START: END soapenv Body and Envelope
    sb.append("</soapenv:Body></soapenv:Envelope>");
    //END: END soapenv body and envelope

    return sb.toString();
  }

}
