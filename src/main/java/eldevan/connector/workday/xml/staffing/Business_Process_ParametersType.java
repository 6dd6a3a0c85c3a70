/*
 * Writes the two boolean process options as XML text. A tracker flag per option records that its
 * setter ran, so an option still at its default false is told apart from one set to false.
 */
package eldevan.connector.workday.xml.staffing;

/**
 * Writes the bsvc:Business_Process_Parameters element of a Workday request.
 */
public class Business_Process_ParametersType implements XmlRequest {

    protected boolean localAuto_Complete;
    protected boolean localAuto_CompleteTracker = false;
    protected boolean localRun_Now;
    protected boolean localRun_NowTracker = false;

    public void setAuto_Complete(boolean param) {
        localAuto_CompleteTracker = true;
        this.localAuto_Complete = param;
    }

    public void setRun_Now(boolean param) {
        localRun_NowTracker = true;
        this.localRun_Now = param;
    }

    @Override
    public String toXml() {
        StringBuilder xml = new StringBuilder("<bsvc:Business_Process_Parameters>");
        // Only options whose setter ran are written. For example, setRun_Now(true) alone gives
        // <bsvc:Run_Now>true</bsvc:Run_Now> inside the element, and with neither set the element
        // is empty.
        if (localAuto_CompleteTracker) {
            xml.append("<bsvc:Auto_Complete>").append(String.valueOf(localAuto_Complete)).append("</bsvc:Auto_Complete>");
        }
        if (localRun_NowTracker) {
            xml.append("<bsvc:Run_Now>").append(String.valueOf(localRun_Now)).append("</bsvc:Run_Now>");
        }
        xml.append("</bsvc:Business_Process_Parameters>");
        return xml.toString();
    }
}
