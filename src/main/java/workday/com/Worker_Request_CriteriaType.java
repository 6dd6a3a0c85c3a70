/*
 * Holds the filters of a worker request: lists of organization, country, transaction log and
 * eligibility criteria, one field criteria block, and four optional boolean switches. Array fields
 * are written as repeated children, and null entries are skipped. Each boolean has a tracker that
 * its setter sets, so an explicit false is written while an untouched switch is left out.
 * Serialize writes the children in a fixed order unrelated to the order the fields are declared,
 * so a new field's write must be placed at the right position.
 */
package workday.com;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axis2.databinding.ADBBean;
import org.apache.axis2.databinding.ADBDataSource;
import org.apache.axis2.databinding.ADBException;
import org.apache.axis2.databinding.utils.ConverterUtil;

/**
 * Type Worker_Request_CriteriaType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Worker_Request_CriteriaType implements ADBBean {

    /**
     * setOrganization_Reference replaces this array as a whole and addOrganization_Reference grows
     * it; both act on this one field.
     */
    protected OrganizationObjectType[] localOrganization_Reference;
    protected Transaction_Log_CriteriaType[] localTransaction_Log_Criteria_Data;
    protected CountryObjectType[] localCountry_Reference;
    protected Eligibility_Criteria_DataType[] localEligibility_Criteria_Data;
    protected boolean localExclude_Contingent_Workers;
    /**
     * Each tracker starts false, only its setter sets it, and nothing resets it, so a later call
     * cannot unset a switch.
     */
    protected boolean localExclude_Contingent_WorkersTracker = false;
    protected boolean localExclude_Employees;
    protected boolean localExclude_EmployeesTracker = false;
    protected boolean localExclude_Inactive_Workers;
    protected boolean localExclude_Inactive_WorkersTracker = false;
    protected Field_And_Parameter_Criteria_DataType localField_And_Parameter_Criteria_Data;
    protected boolean localInclude_Subordinate_Organizations;
    protected boolean localInclude_Subordinate_OrganizationsTracker = false;

    /**
     * Replaces the whole array and discards earlier adds; passing null clears the references so
     * none are written.
     */
    public void setOrganization_Reference(OrganizationObjectType[] param) {
        this.localOrganization_Reference = param;
    }

    /**
     * Appends to the current array, including one given to setOrganization_Reference; when the
     * field is null the call creates a one-slot array.
     */
    public void addOrganization_Reference(OrganizationObjectType param) {
        localOrganization_Reference = localOrganization_Reference == null ? new OrganizationObjectType[] { param } : BsvcSerializer.append(localOrganization_Reference, param);
    }

    /**
     * No setter exists for this list, so its entries only accumulate through this method.
     */
    public void addTransaction_Log_Criteria_Data(Transaction_Log_CriteriaType param) {
        localTransaction_Log_Criteria_Data = localTransaction_Log_Criteria_Data == null ? new Transaction_Log_CriteriaType[] { param } : BsvcSerializer.append(localTransaction_Log_Criteria_Data, param);
    }

    /**
     * No add method exists for countries or eligibility data, so these lists are supplied as
     * complete arrays.
     */
    public void setCountry_Reference(CountryObjectType[] param) {
        this.localCountry_Reference = param;
    }

    public void setEligibility_Criteria_Data(Eligibility_Criteria_DataType[] param) {
        this.localEligibility_Criteria_Data = param;
    }

    public void setExclude_Contingent_Workers(boolean param) {
        // Setting the tracker is what keeps a false value distinct from a switch that was never
        // set.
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

    public void setInclude_Subordinate_Organizations(boolean param) {
        localInclude_Subordinate_OrganizationsTracker = true;
        this.localInclude_Subordinate_Organizations = param;
    }

    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        return factory.createOMElement(new ADBDataSource(this, parentQName));
    }

    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
        return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(parentQName, xmlWriter, false);
    }

    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        // Output order: Transaction_Log_Criteria_Data, Organization_Reference,
        // Include_Subordinate_Organizations, Country_Reference, Field_And_Parameter_Criteria_Data,
        // Eligibility_Criteria_Data, then the three exclude switches.
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        if (localTransaction_Log_Criteria_Data != null) {
            for (Transaction_Log_CriteriaType value : localTransaction_Log_Criteria_Data) {
                // Null entries are skipped in every list, so an array of two with one null yields
                // a single child.
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Transaction_Log_Criteria_Data"), xmlWriter);
                }
            }
        }
        if (localOrganization_Reference != null) {
            for (OrganizationObjectType value : localOrganization_Reference) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Organization_Reference"), xmlWriter);
                }
            }
        }
        // Example: after setInclude_Subordinate_Organizations(false) the element is written with
        // the text false; without that call it is absent.
        if (localInclude_Subordinate_OrganizationsTracker) {
            BsvcSerializer.writeElement("Include_Subordinate_Organizations", ConverterUtil.convertToString(localInclude_Subordinate_Organizations), xmlWriter);
        }
        if (localCountry_Reference != null) {
            for (CountryObjectType value : localCountry_Reference) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Country_Reference"), xmlWriter);
                }
            }
        }
        if (localField_And_Parameter_Criteria_Data != null) {
            // A single optional block, written only when it has been set; its own serialize
            // supplies the tags.
            localField_And_Parameter_Criteria_Data.serialize(new QName(BsvcSerializer.NAMESPACE, "Field_And_Parameter_Criteria_Data"), xmlWriter);
        }
        if (localEligibility_Criteria_Data != null) {
            for (Eligibility_Criteria_DataType value : localEligibility_Criteria_Data) {
                if (value != null) {
                    value.serialize(new QName(BsvcSerializer.NAMESPACE, "Eligibility_Criteria_Data"), xmlWriter);
                }
            }
        }
        // The exclude switches follow the same tracker rule and are written in the order inactive
        // workers, employees, contingent workers.
        if (localExclude_Inactive_WorkersTracker) {
            BsvcSerializer.writeElement("Exclude_Inactive_Workers", ConverterUtil.convertToString(localExclude_Inactive_Workers), xmlWriter);
        }
        if (localExclude_EmployeesTracker) {
            BsvcSerializer.writeElement("Exclude_Employees", ConverterUtil.convertToString(localExclude_Employees), xmlWriter);
        }
        if (localExclude_Contingent_WorkersTracker) {
            BsvcSerializer.writeElement("Exclude_Contingent_Workers", ConverterUtil.convertToString(localExclude_Contingent_Workers), xmlWriter);
        }
        // The enclosing element is closed even when no filter was set, which gives an empty
        // criteria element.
        xmlWriter.writeEndElement();
    }
}
