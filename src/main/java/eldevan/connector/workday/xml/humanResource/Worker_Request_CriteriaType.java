/*
 * Builds the bsvc:Request_Criteria element from optional parts written in a fixed order:
 * organization references, transaction log criteria, eligibility criteria, three exclude flags,
 * then field and parameter criteria. Lists grow through add methods and keep insertion order,
 * while the eligibility array is set whole. A part is skipped when it is null or, for a flag, when
 * its setter was never called. The outer element is always written.
 */
package eldevan.connector.workday.xml.humanResource;

import java.util.ArrayList;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Writes the bsvc:Request_Criteria element of a Workday request.
 */
public class Worker_Request_CriteriaType implements WorkdayXMLRequest {

    /**
     * Repeating children are lists created on the first add, so a null list means none were added.
     */
    protected List<OrganizationObjectType> localOrganization_Reference;
    protected List<Transaction_Log_CriteriaType> localTransaction_Log_Criteria_Data;
    /**
     * The array is stored as given, not copied, so later changes to its entries show up in the
     * output.
     */
    protected Eligibility_Criteria_DataType[] localEligibility_Criteria_Data;
    /**
     * Each flag pairs with a tracker. false is both the default and a real value, so only the
     * tracker tells a false that was set from one that was never set.
     */
    protected boolean localExclude_Contingent_Workers;
    protected boolean localExclude_Contingent_WorkersTracker = false;
    protected boolean localExclude_Employees;
    protected boolean localExclude_EmployeesTracker = false;
    protected boolean localExclude_Inactive_Workers;
    protected boolean localExclude_Inactive_WorkersTracker = false;
    protected Field_And_Parameter_Criteria_DataType localField_And_Parameter_Criteria_Data;

    public void addOrganization_Reference(OrganizationObjectType param) {
        if (localOrganization_Reference == null) {
            localOrganization_Reference = new ArrayList<>();
        }
        localOrganization_Reference.add(param);
    }

    public void addTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param) {
        if (localTransaction_Log_Criteria_Data == null) {
            localTransaction_Log_Criteria_Data = new ArrayList<>();
        }
        localTransaction_Log_Criteria_Data.add(param);
    }

    /**
     * Replaces any array set before. Passing null removes the eligibility criteria from the
     * output.
     */
    public void setEligibility_Criteria_Data(Eligibility_Criteria_DataType[] param) {
        this.localEligibility_Criteria_Data = param;
    }

    /**
     * The tracker is raised along with the value, so setExclude_Contingent_Workers(false) still
     * writes <bsvc:Exclude_Contingent_Workers>false</bsvc:Exclude_Contingent_Workers>.
     */
    public void setExclude_Contingent_Workers(boolean param) {
        localExclude_Contingent_WorkersTracker = true;
        this.localExclude_Contingent_Workers = param;
    }

    public void setExclude_Employees(boolean param) {
        localExclude_EmployeesTracker = true;
        this.localExclude_Employees = param;
    }

    public void setExclude_Inactive_Workers(boolean param) {
        localExclude_Inactive_WorkersTracker = true;
        this.localExclude_Inactive_Workers = param;
    }

    public void setField_And_Parameter_Criteria_Data(Field_And_Parameter_Criteria_DataType param) {
        this.localField_And_Parameter_Criteria_Data = param;
    }

    @Override
    public String toXML() {
        StringBuilder xml = new StringBuilder("<bsvc:Request_Criteria>");
        if (localOrganization_Reference != null) {
            for (OrganizationObjectType item : localOrganization_Reference) {
                xml.append(item.toXML());
            }
        }
        if (localTransaction_Log_Criteria_Data != null) {
            for (Transaction_Log_CriteriaType item : localTransaction_Log_Criteria_Data) {
                xml.append(item.toXML());
            }
        }
        if (localEligibility_Criteria_Data != null) {
            for (Eligibility_Criteria_DataType item : localEligibility_Criteria_Data) {
                // A null entry in the array would throw NullPointerException here, as would a null
                // added to either list above.
                xml.append(item.toXML());
            }
        }
        // String.valueOf gives the text true or false. No method lowers a tracker, so once a flag
        // is set it stays in the output.
        if (localExclude_Contingent_WorkersTracker) {
            xml.append("<bsvc:Exclude_Contingent_Workers>").append(String.valueOf(localExclude_Contingent_Workers)).append("</bsvc:Exclude_Contingent_Workers>");
        }
        if (localExclude_EmployeesTracker) {
            xml.append("<bsvc:Exclude_Employees>").append(String.valueOf(localExclude_Employees)).append("</bsvc:Exclude_Employees>");
        }
        if (localExclude_Inactive_WorkersTracker) {
            xml.append("<bsvc:Exclude_Inactive_Workers>").append(String.valueOf(localExclude_Inactive_Workers)).append("</bsvc:Exclude_Inactive_Workers>");
        }
        if (localField_And_Parameter_Criteria_Data != null) {
            xml.append(localField_And_Parameter_Criteria_Data.toXML());
        }
        xml.append("</bsvc:Request_Criteria>");
        return xml.toString();
    }
}
