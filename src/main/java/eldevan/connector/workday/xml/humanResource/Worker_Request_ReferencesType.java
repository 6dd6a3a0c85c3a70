package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Request_References element of a Workday request.
 */
public class Worker_Request_ReferencesType implements WorkdayXMLRequest {

    protected WorkerObjectType[] localWorker_Reference;
    /** The API version the request is built for, without its "v". */
    protected String localApiVersion;

    /**
     * The version is stored, but toXML in this class does not read it.
     */
    public Worker_Request_ReferencesType(String apiVersion) {
        this.localApiVersion = apiVersion;
    }

    public void setWorker_Reference(WorkerObjectType[] param) {
        this.localWorker_Reference = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Request_References>");
        // With no references set, an empty Request_References element is still written.
        if (localWorker_Reference != null) {
            for (WorkerObjectType item : localWorker_Reference) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Request_References>");
        return xml.toString();
    }
}
