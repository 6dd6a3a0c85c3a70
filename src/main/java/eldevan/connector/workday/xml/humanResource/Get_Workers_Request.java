/*
 * Wraps the Get_Workers_Request type; when no type is set, it writes an empty string, not an empty
 * element.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * The request element; its type writes the element with the request's version.
 */
public class Get_Workers_Request implements WorkdayXMLRequest {

    protected Get_Workers_RequestType localGet_Workers_Request;

    /**
     * Gives callers the inner type so they can adjust it after the request is built.
     */
    public Get_Workers_RequestType getGet_Workers_Request() {
        return localGet_Workers_Request;
    }

    public void setGet_Workers_Request(Get_Workers_RequestType param) {
        this.localGet_Workers_Request = param;
    }

    @Override
    public String toXML() {
        return localGet_Workers_Request == null ? "" : localGet_Workers_Request.toXML();
    }
}
