/*
 * Builds the bsvc:Response_Filter element from up to four optional children, written in a fixed
 * order: As_Of_Effective_Date, As_Of_Entry_DateTime, Count, Page. Null calendars are left out.
 * Numbers whose setters were never called are also left out.
 */
package eldevan.connector.workday.xml.humanResource;

import javax.xml.bind.DatatypeConverter;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Response_Filter element of a Workday request.
 */
public class Response_FilterType implements WorkdayXMLRequest {

    protected java.util.Calendar localAs_Of_Effective_Date;
    protected java.util.Calendar localAs_Of_Entry_DateTime;
    /**
     * Count and Page are primitives, so 0 cannot mean unset. Each has a tracker flag that its
     * setter raises, and toXML writes the element only when that flag is true.
     */
    protected int localCount;
    protected boolean localCountTracker = false;
    protected int localPage;
    protected boolean localPageTracker = false;

    public void setAs_Of_Effective_Date(java.util.Calendar param) {
        this.localAs_Of_Effective_Date = param;
    }

    public void setAs_Of_Entry_DateTime(java.util.Calendar param) {
        this.localAs_Of_Entry_DateTime = param;
    }

    public void setCount(int param) {
        localCountTracker = true;
        this.localCount = param;
    }

    public void setPage(int param) {
        localPageTracker = true;
        this.localPage = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Response_Filter>");
        if (localAs_Of_Effective_Date != null) {
            // printDate renders the Calendar in the XML Schema date form, without a time of day.
            // The entry time below uses printDateTime, which keeps the time.
            xml.append("<bsvc:As_Of_Effective_Date>").append(DatatypeConverter.printDate(localAs_Of_Effective_Date)).append("</bsvc:As_Of_Effective_Date>");
        }
        if (localAs_Of_Entry_DateTime != null) {
            xml.append("<bsvc:As_Of_Entry_DateTime>").append(DatatypeConverter.printDateTime(localAs_Of_Entry_DateTime)).append("</bsvc:As_Of_Entry_DateTime>");
        }
        if (localCountTracker) {
            // For example, setCount(0) writes <bsvc:Count>0</bsvc:Count>, while never calling
            // setCount writes no Count element at all.
            xml.append("<bsvc:Count>").append(String.valueOf(localCount)).append("</bsvc:Count>");
        }
        if (localPageTracker) {
            xml.append("<bsvc:Page>").append(String.valueOf(localPage)).append("</bsvc:Page>");
        }
        xml.append("</bsvc:Response_Filter>");
        return xml.toString();
    }
}
