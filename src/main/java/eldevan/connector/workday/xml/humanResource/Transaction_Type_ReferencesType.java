/*
 * Writes the bsvc:Transaction_Type_References element, holding each added
 * Transaction_Log_TypeObjectType in insertion order. It sits under Transaction_Log_CriteriaType,
 * reached through that type's choice member, and holds the per-type reference elements.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Transaction_Type_References element of a Workday request.
 */
public class Transaction_Type_ReferencesType implements WorkdayXMLRequest {

    protected List<Transaction_Log_TypeObjectType> localTransaction_Type_Reference;

    public void addTransaction_Type_Reference(Transaction_Log_TypeObjectType param) {
        // Lazy creation keeps the list null until the first add, and toXML treats null the same as
        // an empty list: the open and close tags with nothing between them.
        if (localTransaction_Type_Reference == null) {
            localTransaction_Type_Reference = new ArrayList<>();
        }
        localTransaction_Type_Reference.add(param);
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Transaction_Type_References>");
        if (localTransaction_Type_Reference != null) {
            for (Transaction_Log_TypeObjectType item : localTransaction_Type_Reference) {
                xml.append(item.toXML());
            }
        }
        xml.append("</bsvc:Transaction_Type_References>");
        return xml.toString();
    }
}
