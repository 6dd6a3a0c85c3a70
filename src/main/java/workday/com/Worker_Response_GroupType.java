/*
 * Builds the response-group part of a request as XML, writing each boolean option only if a caller
 * set it. Every option is a pair of fields: the value and a tracker that starts false and turns
 * true in that option's setter. serialize writes a wrapper element, then one child for each
 * tracked option in declaration order (all 23 Exclude options before all 34 Include options), then
 * closes the wrapper. getOMElement and getPullParser defer to that same method through
 * ADBDataSource. The tracker, not the value, decides whether an element appears, so an explicit
 * false is still written.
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
 * Type Worker_Response_GroupType of the urn:com.workday/bsvc namespace.
 */
@SuppressWarnings("serial")
public class Worker_Response_GroupType implements ADBBean {

    /**
     * Value half of the first pair. Java starts it at false, but that default is never written by
     * itself because serialize tests the tracker below, not this field.
     */
    protected boolean localExclude_Business_Unit_Hierarchies;
    /**
     * Starting at false keeps an untouched instance from writing Exclude_Business_Unit_Hierarchies
     * at all. Only the matching setter flips this tracker, and nothing in the class sets it back,
     * so once an option is set it stays in the output for the life of the object.
     */
    protected boolean localExclude_Business_Unit_HierarchiesTracker = false;
    /**
     * Every later pair repeats this value-then-tracker layout. A new option needs both fields, a
     * setter that marks the tracker, and a matching block in serialize; without the block, the
     * setter would record a value that is never written.
     */
    protected boolean localExclude_Business_Units;
    protected boolean localExclude_Business_UnitsTracker = false;
    protected boolean localExclude_Companies;
    protected boolean localExclude_CompaniesTracker = false;
    protected boolean localExclude_Company_Hierarchies;
    protected boolean localExclude_Company_HierarchiesTracker = false;
    /**
     * Hierarchy and plain variants are separate pairs, here Cost_Center_Hierarchies and
     * Cost_Centers. Setting one has no effect on whether the other is written.
     */
    protected boolean localExclude_Cost_Center_Hierarchies;
    protected boolean localExclude_Cost_Center_HierarchiesTracker = false;
    protected boolean localExclude_Cost_Centers;
    protected boolean localExclude_Cost_CentersTracker = false;
    protected boolean localExclude_Custom_Organizations;
    protected boolean localExclude_Custom_OrganizationsTracker = false;
    protected boolean localExclude_Fund_Hierarchies;
    protected boolean localExclude_Fund_HierarchiesTracker = false;
    protected boolean localExclude_Funds;
    protected boolean localExclude_FundsTracker = false;
    protected boolean localExclude_Gift_Hierarchies;
    protected boolean localExclude_Gift_HierarchiesTracker = false;
    protected boolean localExclude_Gifts;
    protected boolean localExclude_GiftsTracker = false;
    protected boolean localExclude_Grant_Hierarchies;
    protected boolean localExclude_Grant_HierarchiesTracker = false;
    protected boolean localExclude_Grants;
    protected boolean localExclude_GrantsTracker = false;
    protected boolean localExclude_Location_Hierarchies;
    protected boolean localExclude_Location_HierarchiesTracker = false;
    protected boolean localExclude_Matrix_Organizations;
    protected boolean localExclude_Matrix_OrganizationsTracker = false;
    protected boolean localExclude_Organization_Support_Role_Data;
    protected boolean localExclude_Organization_Support_Role_DataTracker = false;
    protected boolean localExclude_Pay_Groups;
    protected boolean localExclude_Pay_GroupsTracker = false;
    protected boolean localExclude_Program_Hierarchies;
    protected boolean localExclude_Program_HierarchiesTracker = false;
    protected boolean localExclude_Programs;
    protected boolean localExclude_ProgramsTracker = false;
    /**
     * Region_Hierarchies and Regions split the same way as the other hierarchy and plain pairs:
     * two trackers, two elements, no coupling.
     */
    protected boolean localExclude_Region_Hierarchies;
    protected boolean localExclude_Region_HierarchiesTracker = false;
    protected boolean localExclude_Regions;
    protected boolean localExclude_RegionsTracker = false;
    protected boolean localExclude_Supervisory_Organizations;
    protected boolean localExclude_Supervisory_OrganizationsTracker = false;
    /**
     * Last of the 23 Exclude pairs. serialize writes this group before any Include element, so
     * moving a block changes the element order in the output even though the fields are
     * independent.
     */
    protected boolean localExclude_Teams;
    protected boolean localExclude_TeamsTracker = false;
    /**
     * First of the 34 Include pairs, which follow the same tracker rule. For example, a fresh
     * object with only setInclude_Photo(true) called serializes to a wrapper holding a single
     * Include_Photo child with text true.
     */
    protected boolean localInclude_Account_Provisioning;
    protected boolean localInclude_Account_ProvisioningTracker = false;
    protected boolean localInclude_Additional_Jobs;
    protected boolean localInclude_Additional_JobsTracker = false;
    protected boolean localInclude_Background_Check_Data;
    protected boolean localInclude_Background_Check_DataTracker = false;
    protected boolean localInclude_Benefit_Eligibility;
    protected boolean localInclude_Benefit_EligibilityTracker = false;
    protected boolean localInclude_Benefit_Enrollments;
    protected boolean localInclude_Benefit_EnrollmentsTracker = false;
    protected boolean localInclude_Career;
    protected boolean localInclude_CareerTracker = false;
    protected boolean localInclude_Collective_Agreement_Data;
    protected boolean localInclude_Collective_Agreement_DataTracker = false;
    protected boolean localInclude_Compensation;
    protected boolean localInclude_CompensationTracker = false;
    /**
     * The element name written for a pair is the field name without the local prefix and the
     * Tracker suffix. serialize gets these names from string literals, so renaming a field does
     * not rename its element.
     */
    protected boolean localInclude_Contingent_Worker_Tax_Authority_Form_Information;
    protected boolean localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker = false;
    protected boolean localInclude_Development_Items;
    protected boolean localInclude_Development_ItemsTracker = false;
    protected boolean localInclude_Employee_Contract_Data;
    protected boolean localInclude_Employee_Contract_DataTracker = false;
    protected boolean localInclude_Employee_Review;
    protected boolean localInclude_Employee_ReviewTracker = false;
    protected boolean localInclude_Employment_Information;
    protected boolean localInclude_Employment_InformationTracker = false;
    /**
     * Employee_Contract_Data and Extended_Employee_Contract_Details are unrelated pairs here;
     * either can be written without the other.
     */
    protected boolean localInclude_Extended_Employee_Contract_Details;
    protected boolean localInclude_Extended_Employee_Contract_DetailsTracker = false;
    protected boolean localInclude_Feedback_Received;
    protected boolean localInclude_Feedback_ReceivedTracker = false;
    protected boolean localInclude_Goals;
    protected boolean localInclude_GoalsTracker = false;
    protected boolean localInclude_Management_Chain_Data;
    protected boolean localInclude_Management_Chain_DataTracker = false;
    protected boolean localInclude_Multiple_Managers_in_Management_Chain_Data;
    protected boolean localInclude_Multiple_Managers_in_Management_Chain_DataTracker = false;
    protected boolean localInclude_Organizations;
    protected boolean localInclude_OrganizationsTracker = false;
    protected boolean localInclude_Personal_Information;
    protected boolean localInclude_Personal_InformationTracker = false;
    /**
     * A primitive boolean cannot hold an unset state, so each value needs its own tracker to tell
     * "never set" apart from "set to false".
     */
    protected boolean localInclude_Photo;
    protected boolean localInclude_PhotoTracker = false;
    protected boolean localInclude_Probation_Period_Data;
    protected boolean localInclude_Probation_Period_DataTracker = false;
    protected boolean localInclude_Qualifications;
    protected boolean localInclude_QualificationsTracker = false;
    protected boolean localInclude_Reference;
    protected boolean localInclude_ReferenceTracker = false;
    protected boolean localInclude_Related_Persons;
    protected boolean localInclude_Related_PersonsTracker = false;
    protected boolean localInclude_Roles;
    protected boolean localInclude_RolesTracker = false;
    protected boolean localInclude_Skills;
    protected boolean localInclude_SkillsTracker = false;
    /**
     * The corrected and rescinded subevent options are independent pairs. Setting one leaves the
     * other untracked and absent from the output.
     */
    protected boolean localInclude_Subevents_for_Corrected_Transaction;
    protected boolean localInclude_Subevents_for_Corrected_TransactionTracker = false;
    protected boolean localInclude_Subevents_for_Rescinded_Transaction;
    protected boolean localInclude_Subevents_for_Rescinded_TransactionTracker = false;
    protected boolean localInclude_Succession_Profile;
    protected boolean localInclude_Succession_ProfileTracker = false;
    protected boolean localInclude_Talent_Assessment;
    protected boolean localInclude_Talent_AssessmentTracker = false;
    protected boolean localInclude_Transaction_Log_Data;
    protected boolean localInclude_Transaction_Log_DataTracker = false;
    protected boolean localInclude_User_Account;
    protected boolean localInclude_User_AccountTracker = false;
    /**
     * Last declared pair and the last element serialize writes, just before the wrapper is closed.
     */
    protected boolean localInclude_Worker_Documents;
    protected boolean localInclude_Worker_DocumentsTracker = false;

    /**
     * Each setter marks its tracker before storing the value. Neither step reads the other, so
     * their order does not matter. Repeated calls keep only the last value, and the tracker stays
     * true.
     */
    public void setExclude_Business_Unit_Hierarchies(boolean param) {
        // Because the tracker is set unconditionally, setExclude_Business_Unit_Hierarchies(false)
        // still causes the element to be written with text false, which differs from never calling
        // the setter.
        localExclude_Business_Unit_HierarchiesTracker = true;
        this.localExclude_Business_Unit_Hierarchies = param;
    }

    public void setExclude_Business_Units(boolean param) {
        localExclude_Business_UnitsTracker = true;
        this.localExclude_Business_Units = param;
    }

    /**
     * Example: setExclude_Companies(true) followed by setExclude_Companies(false) leaves the
     * tracker true and the value false, so serialize writes Exclude_Companies with text false.
     */
    public void setExclude_Companies(boolean param) {
        localExclude_CompaniesTracker = true;
        this.localExclude_Companies = param;
    }

    public void setExclude_Company_Hierarchies(boolean param) {
        localExclude_Company_HierarchiesTracker = true;
        this.localExclude_Company_Hierarchies = param;
    }

    public void setExclude_Cost_Center_Hierarchies(boolean param) {
        localExclude_Cost_Center_HierarchiesTracker = true;
        this.localExclude_Cost_Center_Hierarchies = param;
    }

    public void setExclude_Cost_Centers(boolean param) {
        localExclude_Cost_CentersTracker = true;
        this.localExclude_Cost_Centers = param;
    }

    public void setExclude_Custom_Organizations(boolean param) {
        localExclude_Custom_OrganizationsTracker = true;
        this.localExclude_Custom_Organizations = param;
    }

    public void setExclude_Fund_Hierarchies(boolean param) {
        localExclude_Fund_HierarchiesTracker = true;
        this.localExclude_Fund_Hierarchies = param;
    }

    public void setExclude_Funds(boolean param) {
        localExclude_FundsTracker = true;
        this.localExclude_Funds = param;
    }

    public void setExclude_Gift_Hierarchies(boolean param) {
        localExclude_Gift_HierarchiesTracker = true;
        this.localExclude_Gift_Hierarchies = param;
    }

    public void setExclude_Gifts(boolean param) {
        localExclude_GiftsTracker = true;
        this.localExclude_Gifts = param;
    }

    public void setExclude_Grant_Hierarchies(boolean param) {
        localExclude_Grant_HierarchiesTracker = true;
        this.localExclude_Grant_Hierarchies = param;
    }

    public void setExclude_Grants(boolean param) {
        localExclude_GrantsTracker = true;
        this.localExclude_Grants = param;
    }

    public void setExclude_Location_Hierarchies(boolean param) {
        localExclude_Location_HierarchiesTracker = true;
        this.localExclude_Location_Hierarchies = param;
    }

    public void setExclude_Matrix_Organizations(boolean param) {
        localExclude_Matrix_OrganizationsTracker = true;
        this.localExclude_Matrix_Organizations = param;
    }

    /**
     * Whether the element appears depends on the call being made, not on the argument passed.
     */
    public void setExclude_Organization_Support_Role_Data(boolean param) {
        localExclude_Organization_Support_Role_DataTracker = true;
        this.localExclude_Organization_Support_Role_Data = param;
    }

    public void setExclude_Pay_Groups(boolean param) {
        localExclude_Pay_GroupsTracker = true;
        this.localExclude_Pay_Groups = param;
    }

    public void setExclude_Program_Hierarchies(boolean param) {
        localExclude_Program_HierarchiesTracker = true;
        this.localExclude_Program_Hierarchies = param;
    }

    /**
     * Programs and Program_Hierarchies are set independently. Calling only
     * setExclude_Programs(true) writes Exclude_Programs but no Exclude_Program_Hierarchies.
     */
    public void setExclude_Programs(boolean param) {
        localExclude_ProgramsTracker = true;
        this.localExclude_Programs = param;
    }

    public void setExclude_Region_Hierarchies(boolean param) {
        localExclude_Region_HierarchiesTracker = true;
        this.localExclude_Region_Hierarchies = param;
    }

    public void setExclude_Regions(boolean param) {
        localExclude_RegionsTracker = true;
        this.localExclude_Regions = param;
    }

    /**
     * Returns nothing, so calls cannot be chained; configuring several options takes one call each
     * on the same instance before serializing.
     */
    public void setExclude_Supervisory_Organizations(boolean param) {
        localExclude_Supervisory_OrganizationsTracker = true;
        this.localExclude_Supervisory_Organizations = param;
    }

    public void setExclude_Teams(boolean param) {
        localExclude_TeamsTracker = true;
        this.localExclude_Teams = param;
    }

    /**
     * Include setters mirror the Exclude ones. Nothing here checks combinations, so an Include
     * option and an Exclude option can both be set, and both are written.
     */
    public void setInclude_Account_Provisioning(boolean param) {
        localInclude_Account_ProvisioningTracker = true;
        this.localInclude_Account_Provisioning = param;
    }

    public void setInclude_Additional_Jobs(boolean param) {
        localInclude_Additional_JobsTracker = true;
        this.localInclude_Additional_Jobs = param;
    }

    public void setInclude_Background_Check_Data(boolean param) {
        localInclude_Background_Check_DataTracker = true;
        this.localInclude_Background_Check_Data = param;
    }

    public void setInclude_Benefit_Eligibility(boolean param) {
        localInclude_Benefit_EligibilityTracker = true;
        this.localInclude_Benefit_Eligibility = param;
    }

    public void setInclude_Benefit_Enrollments(boolean param) {
        localInclude_Benefit_EnrollmentsTracker = true;
        this.localInclude_Benefit_Enrollments = param;
    }

    public void setInclude_Career(boolean param) {
        localInclude_CareerTracker = true;
        this.localInclude_Career = param;
    }

    public void setInclude_Collective_Agreement_Data(boolean param) {
        localInclude_Collective_Agreement_DataTracker = true;
        this.localInclude_Collective_Agreement_Data = param;
    }

    public void setInclude_Compensation(boolean param) {
        localInclude_CompensationTracker = true;
        this.localInclude_Compensation = param;
    }

    /**
     * The class has no getters or reset methods. A caller that needs an option removed from the
     * output must build a new instance; passing false here does not remove it.
     */
    public void setInclude_Contingent_Worker_Tax_Authority_Form_Information(boolean param) {
        localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker = true;
        this.localInclude_Contingent_Worker_Tax_Authority_Form_Information = param;
    }

    public void setInclude_Development_Items(boolean param) {
        localInclude_Development_ItemsTracker = true;
        this.localInclude_Development_Items = param;
    }

    public void setInclude_Employee_Contract_Data(boolean param) {
        localInclude_Employee_Contract_DataTracker = true;
        this.localInclude_Employee_Contract_Data = param;
    }

    public void setInclude_Employee_Review(boolean param) {
        localInclude_Employee_ReviewTracker = true;
        this.localInclude_Employee_Review = param;
    }

    public void setInclude_Employment_Information(boolean param) {
        localInclude_Employment_InformationTracker = true;
        this.localInclude_Employment_Information = param;
    }

    public void setInclude_Extended_Employee_Contract_Details(boolean param) {
        localInclude_Extended_Employee_Contract_DetailsTracker = true;
        this.localInclude_Extended_Employee_Contract_Details = param;
    }

    public void setInclude_Feedback_Received(boolean param) {
        localInclude_Feedback_ReceivedTracker = true;
        this.localInclude_Feedback_Received = param;
    }

    public void setInclude_Goals(boolean param) {
        localInclude_GoalsTracker = true;
        this.localInclude_Goals = param;
    }

    public void setInclude_Management_Chain_Data(boolean param) {
        localInclude_Management_Chain_DataTracker = true;
        this.localInclude_Management_Chain_Data = param;
    }

    /**
     * Independent of setInclude_Management_Chain_Data; setting only this one writes only its own
     * element.
     */
    public void setInclude_Multiple_Managers_in_Management_Chain_Data(boolean param) {
        localInclude_Multiple_Managers_in_Management_Chain_DataTracker = true;
        this.localInclude_Multiple_Managers_in_Management_Chain_Data = param;
    }

    public void setInclude_Organizations(boolean param) {
        localInclude_OrganizationsTracker = true;
        this.localInclude_Organizations = param;
    }

    /**
     * The primitive argument means no null can reach this field, so serialize never has to guard
     * the value itself.
     */
    public void setInclude_Personal_Information(boolean param) {
        localInclude_Personal_InformationTracker = true;
        this.localInclude_Personal_Information = param;
    }

    public void setInclude_Photo(boolean param) {
        localInclude_PhotoTracker = true;
        this.localInclude_Photo = param;
    }

    /**
     * No setter writes anything. XML is produced only when serialize runs, either directly or
     * through getOMElement or getPullParser.
     */
    public void setInclude_Probation_Period_Data(boolean param) {
        localInclude_Probation_Period_DataTracker = true;
        this.localInclude_Probation_Period_Data = param;
    }

    public void setInclude_Qualifications(boolean param) {
        localInclude_QualificationsTracker = true;
        this.localInclude_Qualifications = param;
    }

    public void setInclude_Reference(boolean param) {
        localInclude_ReferenceTracker = true;
        this.localInclude_Reference = param;
    }

    public void setInclude_Related_Persons(boolean param) {
        localInclude_Related_PersonsTracker = true;
        this.localInclude_Related_Persons = param;
    }

    public void setInclude_Roles(boolean param) {
        localInclude_RolesTracker = true;
        this.localInclude_Roles = param;
    }

    public void setInclude_Skills(boolean param) {
        localInclude_SkillsTracker = true;
        this.localInclude_Skills = param;
    }

    public void setInclude_Subevents_for_Corrected_Transaction(boolean param) {
        localInclude_Subevents_for_Corrected_TransactionTracker = true;
        this.localInclude_Subevents_for_Corrected_Transaction = param;
    }

    /**
     * Calling both subevent setters yields two separate elements, corrected first and rescinded
     * second, which follows the block order in serialize.
     */
    public void setInclude_Subevents_for_Rescinded_Transaction(boolean param) {
        localInclude_Subevents_for_Rescinded_TransactionTracker = true;
        this.localInclude_Subevents_for_Rescinded_Transaction = param;
    }

    public void setInclude_Succession_Profile(boolean param) {
        localInclude_Succession_ProfileTracker = true;
        this.localInclude_Succession_Profile = param;
    }

    public void setInclude_Talent_Assessment(boolean param) {
        localInclude_Talent_AssessmentTracker = true;
        this.localInclude_Talent_Assessment = param;
    }

    public void setInclude_Transaction_Log_Data(boolean param) {
        localInclude_Transaction_Log_DataTracker = true;
        this.localInclude_Transaction_Log_Data = param;
    }

    public void setInclude_User_Account(boolean param) {
        localInclude_User_AccountTracker = true;
        this.localInclude_User_Account = param;
    }

    /**
     * Last setter. Like the rest, it returns nothing and cannot fail, since it only assigns two
     * booleans.
     */
    public void setInclude_Worker_Documents(boolean param) {
        localInclude_Worker_DocumentsTracker = true;
        this.localInclude_Worker_Documents = param;
    }

    /**
     * Returns an Axiom element backed by an ADBDataSource over this bean. serialize runs only when
     * the element's content is read or written, and it reads the fields as they are at that
     * moment, not as they were when this method was called. Setters called in between therefore
     * still affect the result.
     */
    public OMElement getOMElement(QName parentQName, OMFactory factory) throws ADBException {
        return factory.createOMElement(new ADBDataSource(this, parentQName));
    }

    /**
     * Builds the element with the default Axiom factory and returns its reader. The events come
     * from the same serialize path, so tracked options appear in the same order as with a direct
     * serialize call.
     */
    public XMLStreamReader getPullParser(QName qName) throws XMLStreamException {
        return getOMElement(qName, OMAbstractFactory.getOMFactory()).getXMLStreamReader();
    }

    /**
     * Convenience overload that always passes false for serializeType.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter) throws XMLStreamException, ADBException {
        serialize(parentQName, xmlWriter, false);
    }

    /**
     * Writes the wrapper named by parentQName, then up to 57 child elements (one per tracked
     * option), then closes the wrapper. An object with no setter called still produces an empty
     * wrapper. If any write throws, the exception propagates before writeEndElement is reached, so
     * the wrapper is left open on that writer.
     */
    public void serialize(QName parentQName, XMLStreamWriter xmlWriter, boolean serializeType)
            throws XMLStreamException, ADBException {
        // Opened before any child so that every option element nests inside it; the matching
        // writeEndElement must stay last.
        BsvcSerializer.writeStartElement(parentQName, xmlWriter);
        // Presence depends only on the tracker. With the tracker true and the value false, the
        // child is written with text false; with the tracker false, nothing is written regardless
        // of the value.
        if (localExclude_Business_Unit_HierarchiesTracker) {
            // ConverterUtil.convertToString turns the boolean into its XML Schema text form, true
            // or false. That text goes to BsvcSerializer.writeElement together with the bare
            // element name.
            BsvcSerializer.writeElement("Exclude_Business_Unit_Hierarchies", ConverterUtil.convertToString(localExclude_Business_Unit_Hierarchies), xmlWriter);
        }
        if (localExclude_Business_UnitsTracker) {
            BsvcSerializer.writeElement("Exclude_Business_Units", ConverterUtil.convertToString(localExclude_Business_Units), xmlWriter);
        }
        // Example: if only setExclude_Companies(true) was called, this is the one block whose test
        // passes, and the wrapper contains just Exclude_Companies with text true.
        if (localExclude_CompaniesTracker) {
            BsvcSerializer.writeElement("Exclude_Companies", ConverterUtil.convertToString(localExclude_Companies), xmlWriter);
        }
        if (localExclude_Company_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Company_Hierarchies", ConverterUtil.convertToString(localExclude_Company_Hierarchies), xmlWriter);
        }
        if (localExclude_Cost_Center_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Cost_Center_Hierarchies", ConverterUtil.convertToString(localExclude_Cost_Center_Hierarchies), xmlWriter);
        }
        if (localExclude_Cost_CentersTracker) {
            BsvcSerializer.writeElement("Exclude_Cost_Centers", ConverterUtil.convertToString(localExclude_Cost_Centers), xmlWriter);
        }
        if (localExclude_Custom_OrganizationsTracker) {
            BsvcSerializer.writeElement("Exclude_Custom_Organizations", ConverterUtil.convertToString(localExclude_Custom_Organizations), xmlWriter);
        }
        if (localExclude_Fund_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Fund_Hierarchies", ConverterUtil.convertToString(localExclude_Fund_Hierarchies), xmlWriter);
        }
        if (localExclude_FundsTracker) {
            BsvcSerializer.writeElement("Exclude_Funds", ConverterUtil.convertToString(localExclude_Funds), xmlWriter);
        }
        if (localExclude_Gift_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Gift_Hierarchies", ConverterUtil.convertToString(localExclude_Gift_Hierarchies), xmlWriter);
        }
        if (localExclude_GiftsTracker) {
            BsvcSerializer.writeElement("Exclude_Gifts", ConverterUtil.convertToString(localExclude_Gifts), xmlWriter);
        }
        if (localExclude_Grant_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Grant_Hierarchies", ConverterUtil.convertToString(localExclude_Grant_Hierarchies), xmlWriter);
        }
        if (localExclude_GrantsTracker) {
            BsvcSerializer.writeElement("Exclude_Grants", ConverterUtil.convertToString(localExclude_Grants), xmlWriter);
        }
        if (localExclude_Location_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Location_Hierarchies", ConverterUtil.convertToString(localExclude_Location_Hierarchies), xmlWriter);
        }
        if (localExclude_Matrix_OrganizationsTracker) {
            BsvcSerializer.writeElement("Exclude_Matrix_Organizations", ConverterUtil.convertToString(localExclude_Matrix_Organizations), xmlWriter);
        }
        // Each block reads only its own pair, so blocks can be reordered to change the element
        // order without changing which elements appear.
        if (localExclude_Organization_Support_Role_DataTracker) {
            BsvcSerializer.writeElement("Exclude_Organization_Support_Role_Data", ConverterUtil.convertToString(localExclude_Organization_Support_Role_Data), xmlWriter);
        }
        if (localExclude_Pay_GroupsTracker) {
            BsvcSerializer.writeElement("Exclude_Pay_Groups", ConverterUtil.convertToString(localExclude_Pay_Groups), xmlWriter);
        }
        if (localExclude_Program_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Program_Hierarchies", ConverterUtil.convertToString(localExclude_Program_Hierarchies), xmlWriter);
        }
        if (localExclude_ProgramsTracker) {
            BsvcSerializer.writeElement("Exclude_Programs", ConverterUtil.convertToString(localExclude_Programs), xmlWriter);
        }
        if (localExclude_Region_HierarchiesTracker) {
            BsvcSerializer.writeElement("Exclude_Region_Hierarchies", ConverterUtil.convertToString(localExclude_Region_Hierarchies), xmlWriter);
        }
        if (localExclude_RegionsTracker) {
            BsvcSerializer.writeElement("Exclude_Regions", ConverterUtil.convertToString(localExclude_Regions), xmlWriter);
        }
        if (localExclude_Supervisory_OrganizationsTracker) {
            BsvcSerializer.writeElement("Exclude_Supervisory_Organizations", ConverterUtil.convertToString(localExclude_Supervisory_Organizations), xmlWriter);
        }
        // Last Exclude block. Every Exclude element comes before every Include element in the
        // output, whatever order the setters were called in.
        if (localExclude_TeamsTracker) {
            BsvcSerializer.writeElement("Exclude_Teams", ConverterUtil.convertToString(localExclude_Teams), xmlWriter);
        }
        // Include blocks use the same tracker test. For example, after setExclude_Teams(true) and
        // setInclude_Roles(false), the wrapper holds Exclude_Teams with true, then Include_Roles
        // with false, and no other children.
        if (localInclude_Account_ProvisioningTracker) {
            BsvcSerializer.writeElement("Include_Account_Provisioning", ConverterUtil.convertToString(localInclude_Account_Provisioning), xmlWriter);
        }
        if (localInclude_Additional_JobsTracker) {
            BsvcSerializer.writeElement("Include_Additional_Jobs", ConverterUtil.convertToString(localInclude_Additional_Jobs), xmlWriter);
        }
        if (localInclude_Background_Check_DataTracker) {
            BsvcSerializer.writeElement("Include_Background_Check_Data", ConverterUtil.convertToString(localInclude_Background_Check_Data), xmlWriter);
        }
        if (localInclude_Benefit_EligibilityTracker) {
            BsvcSerializer.writeElement("Include_Benefit_Eligibility", ConverterUtil.convertToString(localInclude_Benefit_Eligibility), xmlWriter);
        }
        if (localInclude_Benefit_EnrollmentsTracker) {
            BsvcSerializer.writeElement("Include_Benefit_Enrollments", ConverterUtil.convertToString(localInclude_Benefit_Enrollments), xmlWriter);
        }
        if (localInclude_CareerTracker) {
            BsvcSerializer.writeElement("Include_Career", ConverterUtil.convertToString(localInclude_Career), xmlWriter);
        }
        if (localInclude_Collective_Agreement_DataTracker) {
            BsvcSerializer.writeElement("Include_Collective_Agreement_Data", ConverterUtil.convertToString(localInclude_Collective_Agreement_Data), xmlWriter);
        }
        if (localInclude_CompensationTracker) {
            BsvcSerializer.writeElement("Include_Compensation", ConverterUtil.convertToString(localInclude_Compensation), xmlWriter);
        }
        // Like every child, this one is named by a bare local-name string, whereas the wrapper is
        // written from the full parentQName.
        if (localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker) {
            BsvcSerializer.writeElement("Include_Contingent_Worker_Tax_Authority_Form_Information", ConverterUtil.convertToString(localInclude_Contingent_Worker_Tax_Authority_Form_Information), xmlWriter);
        }
        if (localInclude_Development_ItemsTracker) {
            BsvcSerializer.writeElement("Include_Development_Items", ConverterUtil.convertToString(localInclude_Development_Items), xmlWriter);
        }
        if (localInclude_Employee_Contract_DataTracker) {
            BsvcSerializer.writeElement("Include_Employee_Contract_Data", ConverterUtil.convertToString(localInclude_Employee_Contract_Data), xmlWriter);
        }
        if (localInclude_Employee_ReviewTracker) {
            BsvcSerializer.writeElement("Include_Employee_Review", ConverterUtil.convertToString(localInclude_Employee_Review), xmlWriter);
        }
        if (localInclude_Employment_InformationTracker) {
            BsvcSerializer.writeElement("Include_Employment_Information", ConverterUtil.convertToString(localInclude_Employment_Information), xmlWriter);
        }
        if (localInclude_Extended_Employee_Contract_DetailsTracker) {
            BsvcSerializer.writeElement("Include_Extended_Employee_Contract_Details", ConverterUtil.convertToString(localInclude_Extended_Employee_Contract_Details), xmlWriter);
        }
        if (localInclude_Feedback_ReceivedTracker) {
            BsvcSerializer.writeElement("Include_Feedback_Received", ConverterUtil.convertToString(localInclude_Feedback_Received), xmlWriter);
        }
        if (localInclude_GoalsTracker) {
            BsvcSerializer.writeElement("Include_Goals", ConverterUtil.convertToString(localInclude_Goals), xmlWriter);
        }
        if (localInclude_Management_Chain_DataTracker) {
            BsvcSerializer.writeElement("Include_Management_Chain_Data", ConverterUtil.convertToString(localInclude_Management_Chain_Data), xmlWriter);
        }
        // Written independently of Include_Management_Chain_Data just above; the code enforces no
        // dependency between the two options.
        if (localInclude_Multiple_Managers_in_Management_Chain_DataTracker) {
            BsvcSerializer.writeElement("Include_Multiple_Managers_in_Management_Chain_Data", ConverterUtil.convertToString(localInclude_Multiple_Managers_in_Management_Chain_Data), xmlWriter);
        }
        if (localInclude_OrganizationsTracker) {
            BsvcSerializer.writeElement("Include_Organizations", ConverterUtil.convertToString(localInclude_Organizations), xmlWriter);
        }
        if (localInclude_Personal_InformationTracker) {
            BsvcSerializer.writeElement("Include_Personal_Information", ConverterUtil.convertToString(localInclude_Personal_Information), xmlWriter);
        }
        if (localInclude_PhotoTracker) {
            BsvcSerializer.writeElement("Include_Photo", ConverterUtil.convertToString(localInclude_Photo), xmlWriter);
        }
        if (localInclude_Probation_Period_DataTracker) {
            BsvcSerializer.writeElement("Include_Probation_Period_Data", ConverterUtil.convertToString(localInclude_Probation_Period_Data), xmlWriter);
        }
        if (localInclude_QualificationsTracker) {
            BsvcSerializer.writeElement("Include_Qualifications", ConverterUtil.convertToString(localInclude_Qualifications), xmlWriter);
        }
        // The test and the write must name the same pair; otherwise one option's tracker would
        // control another option's output.
        if (localInclude_ReferenceTracker) {
            BsvcSerializer.writeElement("Include_Reference", ConverterUtil.convertToString(localInclude_Reference), xmlWriter);
        }
        if (localInclude_Related_PersonsTracker) {
            BsvcSerializer.writeElement("Include_Related_Persons", ConverterUtil.convertToString(localInclude_Related_Persons), xmlWriter);
        }
        if (localInclude_RolesTracker) {
            BsvcSerializer.writeElement("Include_Roles", ConverterUtil.convertToString(localInclude_Roles), xmlWriter);
        }
        if (localInclude_SkillsTracker) {
            BsvcSerializer.writeElement("Include_Skills", ConverterUtil.convertToString(localInclude_Skills), xmlWriter);
        }
        if (localInclude_Subevents_for_Corrected_TransactionTracker) {
            BsvcSerializer.writeElement("Include_Subevents_for_Corrected_Transaction", ConverterUtil.convertToString(localInclude_Subevents_for_Corrected_Transaction), xmlWriter);
        }
        if (localInclude_Subevents_for_Rescinded_TransactionTracker) {
            BsvcSerializer.writeElement("Include_Subevents_for_Rescinded_Transaction", ConverterUtil.convertToString(localInclude_Subevents_for_Rescinded_Transaction), xmlWriter);
        }
        if (localInclude_Succession_ProfileTracker) {
            BsvcSerializer.writeElement("Include_Succession_Profile", ConverterUtil.convertToString(localInclude_Succession_Profile), xmlWriter);
        }
        if (localInclude_Talent_AssessmentTracker) {
            BsvcSerializer.writeElement("Include_Talent_Assessment", ConverterUtil.convertToString(localInclude_Talent_Assessment), xmlWriter);
        }
        // ConverterUtil is called only when the tracker is true, so untracked options cost no
        // string conversion.
        if (localInclude_Transaction_Log_DataTracker) {
            BsvcSerializer.writeElement("Include_Transaction_Log_Data", ConverterUtil.convertToString(localInclude_Transaction_Log_Data), xmlWriter);
        }
        if (localInclude_User_AccountTracker) {
            BsvcSerializer.writeElement("Include_User_Account", ConverterUtil.convertToString(localInclude_User_Account), xmlWriter);
        }
        // Final child block; anything added after it and before the close would appear after
        // Include_Worker_Documents.
        if (localInclude_Worker_DocumentsTracker) {
            BsvcSerializer.writeElement("Include_Worker_Documents", ConverterUtil.convertToString(localInclude_Worker_Documents), xmlWriter);
        }
        // Closes the most recently opened element on the writer, which must be the wrapper for the
        // output to nest correctly. Without this call, the wrapper would stay open for whatever
        // the caller writes next.
        xmlWriter.writeEndElement();
    }
}
