/*
 * Writes the bsvc:Transaction_Log_Criteria_Data element with up to two optional parts: first the
 * date-range data, then the choice member that holds transaction type references. toXML fixes this
 * order, not the order of the setter calls. The outer element is written even when both parts are
 * unset.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Transaction_Log_Criteria_Data element of a Workday request.
 */
public class Transaction_Log_CriteriaType implements WorkdayXMLRequest {

    protected Effective_And_Updated_DateTime_DataType localTransaction_Date_Range_Data;
    protected Transaction_Log_CriteriaTypeChoice_type0 localTransaction_Log_CriteriaTypeChoice_type0;

    public void setTransaction_Date_Range_Data(Effective_And_Updated_DateTime_DataType param) {
        this.localTransaction_Date_Range_Data = param;
    }

    public void setTransaction_Log_CriteriaTypeChoice_type0(Transaction_Log_CriteriaTypeChoice_type0 param) {
        this.localTransaction_Log_CriteriaTypeChoice_type0 = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Transaction_Log_Criteria_Data>");
        if (localTransaction_Date_Range_Data != null) {
            xml.append(localTransaction_Date_Range_Data.toXML());
        }
        // The choice member writes no wrapper of its own, so its references land directly inside
        // this element.
        if (localTransaction_Log_CriteriaTypeChoice_type0 != null) {
            xml.append(localTransaction_Log_CriteriaTypeChoice_type0.toXML());
        }
        xml.append("</bsvc:Transaction_Log_Criteria_Data>");
        return xml.toString();
    }
}
