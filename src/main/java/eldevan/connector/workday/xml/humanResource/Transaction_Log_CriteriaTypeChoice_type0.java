/*
 * Contributes bare content to the element of whatever holds it. When transaction type references
 * are set it returns their XML, otherwise an empty string, so no element of its own ever appears.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Members written inside the element of the type that holds them.
 */
public class Transaction_Log_CriteriaTypeChoice_type0 implements WorkdayXMLRequest {

    protected Transaction_Type_ReferencesType localTransaction_Type_References;

    public void setTransaction_Type_References(Transaction_Type_ReferencesType param) {
        this.localTransaction_Type_References = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder();
        if (localTransaction_Type_References != null) {
            xml.append(localTransaction_Type_References.toXML());
        }
        return xml.toString();
    }
}
