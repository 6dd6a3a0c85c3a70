/*
 * Builds the bsvc:Response_Group element from 58 optional boolean options: 23 Exclude options
 * followed by 35 Include options. Each option is a value field paired with a tracker flag that its
 * setter raises. toXML walks the options in declaration order and writes a child element only for
 * those whose tracker is set. The API version given to the constructor is read only to gate three
 * Include elements, which are written just when the version equals
 * WorkdayXmlConstants.VERSION_30_1.
 */
package eldevan.connector.workday.xml.humanResource;

import eldevan.connector.workday.xml.WorkdayXMLRequest;
import eldevan.connector.workday.xml.WorkdayXmlConstants;

/**
 * Writes the bsvc:Response_Group element of a Workday request.
 */
public class Worker_Response_GroupType implements WorkdayXMLRequest {

    /**
     * A primitive boolean starts false, so the value alone cannot tell an explicit false from an
     * option never chosen. The tracker below it also starts false, records that the setter ran,
     * and is what toXML tests.
     */
    protected boolean localExclude_Business_Unit_Hierarchies;
    protected boolean localExclude_Business_Unit_HierarchiesTracker = false;
    /**
     * Each option's child element is named after its field without the local prefix, so this pair
     * becomes <bsvc:Exclude_Business_Units>.
     */
    protected boolean localExclude_Business_Units;
    protected boolean localExclude_Business_UnitsTracker = false;
    protected boolean localExclude_Companies;
    protected boolean localExclude_CompaniesTracker = false;
    protected boolean localExclude_Company_Hierarchies;
    protected boolean localExclude_Company_HierarchiesTracker = false;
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
    /**
     * setExclude_Grants touches only this pair and never the Grant_Hierarchies pair above it.
     * Every option needs its own setter call.
     */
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
    protected boolean localExclude_Region_Hierarchies;
    protected boolean localExclude_Region_HierarchiesTracker = false;
    protected boolean localExclude_Regions;
    protected boolean localExclude_RegionsTracker = false;
    protected boolean localExclude_Supervisory_Organizations;
    protected boolean localExclude_Supervisory_OrganizationsTracker = false;
    /**
     * This is the last Exclude option. The Include options that follow keep the same relative
     * order in the setters and in toXML.
     */
    protected boolean localExclude_Teams;
    protected boolean localExclude_TeamsTracker = false;
    /**
     * This is the first Include pair. From here on each pair again maps to a child named after the
     * field, for example localInclude_Goals to <bsvc:Include_Goals>.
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
    protected boolean localInclude_Contingent_Worker_Tax_Authority_Form_Information;
    protected boolean localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker = false;
    protected boolean localInclude_Contracts_for_Terminated_Workers;
    protected boolean localInclude_Contracts_for_Terminated_WorkersTracker = false;
    protected boolean localInclude_Development_Items;
    protected boolean localInclude_Development_ItemsTracker = false;
    protected boolean localInclude_Employee_Contract_Data;
    protected boolean localInclude_Employee_Contract_DataTracker = false;
    protected boolean localInclude_Employee_Review;
    protected boolean localInclude_Employee_ReviewTracker = false;
    protected boolean localInclude_Employment_Information;
    protected boolean localInclude_Employment_InformationTracker = false;
    /**
     * One of three options whose element also depends on the constructor's API version. Setting it
     * under any other version leaves it out of the output.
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
     * This pair and the next one, the corrected and rescinded subevents, are the other two
     * version-gated options.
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
     * The last option declared and, in toXML, the last child written before the closing tag.
     */
    protected boolean localInclude_Worker_Documents;
    protected boolean localInclude_Worker_DocumentsTracker = false;
    /** The API version the request is built for, without its "v". */
    protected String localApiVersion;

    /**
     * The version passed here is read only in toXML, where three elements are written just when it
     * equals WorkdayXmlConstants.VERSION_30_1; all other options ignore it. No setter exists for
     * it, so it stays fixed for the life of the object.
     */
    public Worker_Response_GroupType(String apiVersion) {
        this.localApiVersion = apiVersion;
    }

    /**
     * Like every setter here, it raises the tracker and stores the value. The tracker is never
     * lowered again, so once set an option stays in the output for the life of the object.
     */
    public void setExclude_Business_Unit_Hierarchies(boolean param) {
        localExclude_Business_Unit_HierarchiesTracker = true;
        this.localExclude_Business_Unit_Hierarchies = param;
    }

    /**
     * For example, setExclude_Business_Units(false) still yields
     * <bsvc:Exclude_Business_Units>false</bsvc:Exclude_Business_Units>, because the tracker, not
     * the value, decides whether the element appears.
     */
    public void setExclude_Business_Units(boolean param) {
        localExclude_Business_UnitsTracker = true;
        this.localExclude_Business_Units = param;
    }

    /**
     * Calling setExclude_Companies(true) and then setExclude_Companies(false) writes a single
     * element carrying false. The last value wins, and the element is never duplicated.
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

    /**
     * Independent of setExclude_Cost_Center_Hierarchies: each setter writes only its own pair of
     * fields.
     */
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

    /**
     * Setters return void, so options are set in separate statements and calls cannot be chained.
     */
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

    public void setExclude_Supervisory_Organizations(boolean param) {
        localExclude_Supervisory_OrganizationsTracker = true;
        this.localExclude_Supervisory_Organizations = param;
    }

    public void setExclude_Teams(boolean param) {
        localExclude_TeamsTracker = true;
        this.localExclude_Teams = param;
    }

    /**
     * The first Include setter. Its element follows every Exclude element in the output, whatever
     * order the setters were called in.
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

    /**
     * On a fresh object, setInclude_Compensation(true) alone gives
     * <bsvc:Response_Group><bsvc:Include_Compensation>true</bsvc:Include_Compensation></bsvc:Response_Group>.
     */
    public void setInclude_Compensation(boolean param) {
        localInclude_CompensationTracker = true;
        this.localInclude_Compensation = param;
    }

    public void setInclude_Contingent_Worker_Tax_Authority_Form_Information(boolean param) {
        localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker = true;
        this.localInclude_Contingent_Worker_Tax_Authority_Form_Information = param;
    }

    public void setInclude_Contracts_for_Terminated_Workers(boolean param) {
        localInclude_Contracts_for_Terminated_WorkersTracker = true;
        this.localInclude_Contracts_for_Terminated_Workers = param;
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

    /**
     * Records the value whatever the API version, because only toXML checks the version. Under a
     * version other than WorkdayXmlConstants.VERSION_30_1 this call changes nothing in the output
     * and raises no error.
     */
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

    public void setInclude_Multiple_Managers_in_Management_Chain_Data(boolean param) {
        localInclude_Multiple_Managers_in_Management_Chain_DataTracker = true;
        this.localInclude_Multiple_Managers_in_Management_Chain_Data = param;
    }

    public void setInclude_Organizations(boolean param) {
        localInclude_OrganizationsTracker = true;
        this.localInclude_Organizations = param;
    }

    public void setInclude_Personal_Information(boolean param) {
        localInclude_Personal_InformationTracker = true;
        this.localInclude_Personal_Information = param;
    }

    public void setInclude_Photo(boolean param) {
        localInclude_PhotoTracker = true;
        this.localInclude_Photo = param;
    }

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

    /**
     * Stored unconditionally like the contract-details option. Whether it reaches the XML is
     * decided later by the version check in toXML.
     */
    public void setInclude_Subevents_for_Corrected_Transaction(boolean param) {
        localInclude_Subevents_for_Corrected_TransactionTracker = true;
        this.localInclude_Subevents_for_Corrected_Transaction = param;
    }

    /**
     * Version-gated like the corrected-transaction option just above. The two are checked
     * separately, so each needs its own setter call to appear.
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
     * The last setter. Its branch is the last child written in toXML.
     */
    public void setInclude_Worker_Documents(boolean param) {
        localInclude_Worker_DocumentsTracker = true;
        this.localInclude_Worker_Documents = param;
    }

    /**
     * Reads the trackers in declaration order and never modifies a field. Repeated calls therefore
     * return the same string, and the order of setter calls has no effect on the order of
     * elements.
     */
    @Override
    public String toXML() {
        // The outer element is written unconditionally. With no setter called, the result is just
        // <bsvc:Response_Group></bsvc:Response_Group>.
        StringBuilder xml = new StringBuilder("<bsvc:Response_Group>");
        // Every branch follows one rule. A raised tracker yields an element whose text is
        // String.valueOf of the value: the lower-case word true or false, the forms xsd:boolean
        // accepts. A lowered tracker yields nothing.
        if (localExclude_Business_Unit_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Business_Unit_Hierarchies>").append(String.valueOf(localExclude_Business_Unit_Hierarchies)).append("</bsvc:Exclude_Business_Unit_Hierarchies>");
        }
        // The tag names are constants and the text can only be true or false, so none of these
        // branches passes data through Util.escapeXmlSpecialChar, unlike the string-valued
        // reference types.
        if (localExclude_Business_UnitsTracker) {
            xml.append("<bsvc:Exclude_Business_Units>").append(String.valueOf(localExclude_Business_Units)).append("</bsvc:Exclude_Business_Units>");
        }
        if (localExclude_CompaniesTracker) {
            xml.append("<bsvc:Exclude_Companies>").append(String.valueOf(localExclude_Companies)).append("</bsvc:Exclude_Companies>");
        }
        if (localExclude_Company_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Company_Hierarchies>").append(String.valueOf(localExclude_Company_Hierarchies)).append("</bsvc:Exclude_Company_Hierarchies>");
        }
        if (localExclude_Cost_Center_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Cost_Center_Hierarchies>").append(String.valueOf(localExclude_Cost_Center_Hierarchies)).append("</bsvc:Exclude_Cost_Center_Hierarchies>");
        }
        if (localExclude_Cost_CentersTracker) {
            xml.append("<bsvc:Exclude_Cost_Centers>").append(String.valueOf(localExclude_Cost_Centers)).append("</bsvc:Exclude_Cost_Centers>");
        }
        if (localExclude_Custom_OrganizationsTracker) {
            xml.append("<bsvc:Exclude_Custom_Organizations>").append(String.valueOf(localExclude_Custom_Organizations)).append("</bsvc:Exclude_Custom_Organizations>");
        }
        if (localExclude_Fund_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Fund_Hierarchies>").append(String.valueOf(localExclude_Fund_Hierarchies)).append("</bsvc:Exclude_Fund_Hierarchies>");
        }
        // setExclude_Funds(true) adds exactly <bsvc:Exclude_Funds>true</bsvc:Exclude_Funds> at
        // this point, after the fund-hierarchy element and before the gift-hierarchy element when
        // those are set.
        if (localExclude_FundsTracker) {
            xml.append("<bsvc:Exclude_Funds>").append(String.valueOf(localExclude_Funds)).append("</bsvc:Exclude_Funds>");
        }
        if (localExclude_Gift_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Gift_Hierarchies>").append(String.valueOf(localExclude_Gift_Hierarchies)).append("</bsvc:Exclude_Gift_Hierarchies>");
        }
        if (localExclude_GiftsTracker) {
            xml.append("<bsvc:Exclude_Gifts>").append(String.valueOf(localExclude_Gifts)).append("</bsvc:Exclude_Gifts>");
        }
        if (localExclude_Grant_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Grant_Hierarchies>").append(String.valueOf(localExclude_Grant_Hierarchies)).append("</bsvc:Exclude_Grant_Hierarchies>");
        }
        if (localExclude_GrantsTracker) {
            xml.append("<bsvc:Exclude_Grants>").append(String.valueOf(localExclude_Grants)).append("</bsvc:Exclude_Grants>");
        }
        if (localExclude_Location_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Location_Hierarchies>").append(String.valueOf(localExclude_Location_Hierarchies)).append("</bsvc:Exclude_Location_Hierarchies>");
        }
        if (localExclude_Matrix_OrganizationsTracker) {
            xml.append("<bsvc:Exclude_Matrix_Organizations>").append(String.valueOf(localExclude_Matrix_Organizations)).append("</bsvc:Exclude_Matrix_Organizations>");
        }
        if (localExclude_Organization_Support_Role_DataTracker) {
            xml.append("<bsvc:Exclude_Organization_Support_Role_Data>").append(String.valueOf(localExclude_Organization_Support_Role_Data)).append("</bsvc:Exclude_Organization_Support_Role_Data>");
        }
        if (localExclude_Pay_GroupsTracker) {
            xml.append("<bsvc:Exclude_Pay_Groups>").append(String.valueOf(localExclude_Pay_Groups)).append("</bsvc:Exclude_Pay_Groups>");
        }
        if (localExclude_Program_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Program_Hierarchies>").append(String.valueOf(localExclude_Program_Hierarchies)).append("</bsvc:Exclude_Program_Hierarchies>");
        }
        if (localExclude_ProgramsTracker) {
            xml.append("<bsvc:Exclude_Programs>").append(String.valueOf(localExclude_Programs)).append("</bsvc:Exclude_Programs>");
        }
        if (localExclude_Region_HierarchiesTracker) {
            xml.append("<bsvc:Exclude_Region_Hierarchies>").append(String.valueOf(localExclude_Region_Hierarchies)).append("</bsvc:Exclude_Region_Hierarchies>");
        }
        if (localExclude_RegionsTracker) {
            xml.append("<bsvc:Exclude_Regions>").append(String.valueOf(localExclude_Regions)).append("</bsvc:Exclude_Regions>");
        }
        if (localExclude_Supervisory_OrganizationsTracker) {
            xml.append("<bsvc:Exclude_Supervisory_Organizations>").append(String.valueOf(localExclude_Supervisory_Organizations)).append("</bsvc:Exclude_Supervisory_Organizations>");
        }
        if (localExclude_TeamsTracker) {
            xml.append("<bsvc:Exclude_Teams>").append(String.valueOf(localExclude_Teams)).append("</bsvc:Exclude_Teams>");
        }
        // With setExclude_Teams(false) and setInclude_Account_Provisioning(true) called in either
        // order, the output holds Exclude_Teams and then Include_Account_Provisioning, since
        // branch order alone fixes the sequence.
        if (localInclude_Account_ProvisioningTracker) {
            xml.append("<bsvc:Include_Account_Provisioning>").append(String.valueOf(localInclude_Account_Provisioning)).append("</bsvc:Include_Account_Provisioning>");
        }
        if (localInclude_Additional_JobsTracker) {
            xml.append("<bsvc:Include_Additional_Jobs>").append(String.valueOf(localInclude_Additional_Jobs)).append("</bsvc:Include_Additional_Jobs>");
        }
        if (localInclude_Background_Check_DataTracker) {
            xml.append("<bsvc:Include_Background_Check_Data>").append(String.valueOf(localInclude_Background_Check_Data)).append("</bsvc:Include_Background_Check_Data>");
        }
        if (localInclude_Benefit_EligibilityTracker) {
            xml.append("<bsvc:Include_Benefit_Eligibility>").append(String.valueOf(localInclude_Benefit_Eligibility)).append("</bsvc:Include_Benefit_Eligibility>");
        }
        if (localInclude_Benefit_EnrollmentsTracker) {
            xml.append("<bsvc:Include_Benefit_Enrollments>").append(String.valueOf(localInclude_Benefit_Enrollments)).append("</bsvc:Include_Benefit_Enrollments>");
        }
        if (localInclude_CareerTracker) {
            xml.append("<bsvc:Include_Career>").append(String.valueOf(localInclude_Career)).append("</bsvc:Include_Career>");
        }
        if (localInclude_Collective_Agreement_DataTracker) {
            xml.append("<bsvc:Include_Collective_Agreement_Data>").append(String.valueOf(localInclude_Collective_Agreement_Data)).append("</bsvc:Include_Collective_Agreement_Data>");
        }
        if (localInclude_CompensationTracker) {
            xml.append("<bsvc:Include_Compensation>").append(String.valueOf(localInclude_Compensation)).append("</bsvc:Include_Compensation>");
        }
        if (localInclude_Contingent_Worker_Tax_Authority_Form_InformationTracker) {
            xml.append("<bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>").append(String.valueOf(localInclude_Contingent_Worker_Tax_Authority_Form_Information)).append("</bsvc:Include_Contingent_Worker_Tax_Authority_Form_Information>");
        }
        if (localInclude_Contracts_for_Terminated_WorkersTracker) {
            xml.append("<bsvc:Include_Contracts_for_Terminated_Workers>").append(String.valueOf(localInclude_Contracts_for_Terminated_Workers)).append("</bsvc:Include_Contracts_for_Terminated_Workers>");
        }
        if (localInclude_Development_ItemsTracker) {
            xml.append("<bsvc:Include_Development_Items>").append(String.valueOf(localInclude_Development_Items)).append("</bsvc:Include_Development_Items>");
        }
        if (localInclude_Employee_Contract_DataTracker) {
            xml.append("<bsvc:Include_Employee_Contract_Data>").append(String.valueOf(localInclude_Employee_Contract_Data)).append("</bsvc:Include_Employee_Contract_Data>");
        }
        if (localInclude_Employee_ReviewTracker) {
            xml.append("<bsvc:Include_Employee_Review>").append(String.valueOf(localInclude_Employee_Review)).append("</bsvc:Include_Employee_Review>");
        }
        if (localInclude_Employment_InformationTracker) {
            xml.append("<bsvc:Include_Employment_Information>").append(String.valueOf(localInclude_Employment_Information)).append("</bsvc:Include_Employment_Information>");
        }
        // Gated twice: the tracker must be raised, and the constructor's version must equal
        // WorkdayXmlConstants.VERSION_30_1. Under any other version string the option is dropped
        // silently, even though its setter ran.
        if (localInclude_Extended_Employee_Contract_DetailsTracker && WorkdayXmlConstants.VERSION_30_1.equals(localApiVersion)) {
            xml.append("<bsvc:Include_Extended_Employee_Contract_Details>").append(String.valueOf(localInclude_Extended_Employee_Contract_Details)).append("</bsvc:Include_Extended_Employee_Contract_Details>");
        }
        if (localInclude_Feedback_ReceivedTracker) {
            xml.append("<bsvc:Include_Feedback_Received>").append(String.valueOf(localInclude_Feedback_Received)).append("</bsvc:Include_Feedback_Received>");
        }
        if (localInclude_GoalsTracker) {
            xml.append("<bsvc:Include_Goals>").append(String.valueOf(localInclude_Goals)).append("</bsvc:Include_Goals>");
        }
        if (localInclude_Management_Chain_DataTracker) {
            xml.append("<bsvc:Include_Management_Chain_Data>").append(String.valueOf(localInclude_Management_Chain_Data)).append("</bsvc:Include_Management_Chain_Data>");
        }
        if (localInclude_Multiple_Managers_in_Management_Chain_DataTracker) {
            xml.append("<bsvc:Include_Multiple_Managers_in_Management_Chain_Data>").append(String.valueOf(localInclude_Multiple_Managers_in_Management_Chain_Data)).append("</bsvc:Include_Multiple_Managers_in_Management_Chain_Data>");
        }
        // Independent of every Exclude organization option. Setting it together with, say,
        // setExclude_Teams writes both elements, with the Exclude one first.
        if (localInclude_OrganizationsTracker) {
            xml.append("<bsvc:Include_Organizations>").append(String.valueOf(localInclude_Organizations)).append("</bsvc:Include_Organizations>");
        }
        if (localInclude_Personal_InformationTracker) {
            xml.append("<bsvc:Include_Personal_Information>").append(String.valueOf(localInclude_Personal_Information)).append("</bsvc:Include_Personal_Information>");
        }
        if (localInclude_PhotoTracker) {
            xml.append("<bsvc:Include_Photo>").append(String.valueOf(localInclude_Photo)).append("</bsvc:Include_Photo>");
        }
        if (localInclude_Probation_Period_DataTracker) {
            xml.append("<bsvc:Include_Probation_Period_Data>").append(String.valueOf(localInclude_Probation_Period_Data)).append("</bsvc:Include_Probation_Period_Data>");
        }
        if (localInclude_QualificationsTracker) {
            xml.append("<bsvc:Include_Qualifications>").append(String.valueOf(localInclude_Qualifications)).append("</bsvc:Include_Qualifications>");
        }
        if (localInclude_ReferenceTracker) {
            xml.append("<bsvc:Include_Reference>").append(String.valueOf(localInclude_Reference)).append("</bsvc:Include_Reference>");
        }
        if (localInclude_Related_PersonsTracker) {
            xml.append("<bsvc:Include_Related_Persons>").append(String.valueOf(localInclude_Related_Persons)).append("</bsvc:Include_Related_Persons>");
        }
        if (localInclude_RolesTracker) {
            xml.append("<bsvc:Include_Roles>").append(String.valueOf(localInclude_Roles)).append("</bsvc:Include_Roles>");
        }
        if (localInclude_SkillsTracker) {
            xml.append("<bsvc:Include_Skills>").append(String.valueOf(localInclude_Skills)).append("</bsvc:Include_Skills>");
        }
        // Same double condition as the contract-details branch. With all 58 setters called, toXML
        // writes 55 children under a different version and all 58 under the matching one.
        if (localInclude_Subevents_for_Corrected_TransactionTracker && WorkdayXmlConstants.VERSION_30_1.equals(localApiVersion)) {
            xml.append("<bsvc:Include_Subevents_for_Corrected_Transaction>").append(String.valueOf(localInclude_Subevents_for_Corrected_Transaction)).append("</bsvc:Include_Subevents_for_Corrected_Transaction>");
        }
        // Checked on its own, so when both subevent options are set under the matching version,
        // this element comes right after the corrected-transaction element.
        if (localInclude_Subevents_for_Rescinded_TransactionTracker && WorkdayXmlConstants.VERSION_30_1.equals(localApiVersion)) {
            xml.append("<bsvc:Include_Subevents_for_Rescinded_Transaction>").append(String.valueOf(localInclude_Subevents_for_Rescinded_Transaction)).append("</bsvc:Include_Subevents_for_Rescinded_Transaction>");
        }
        if (localInclude_Succession_ProfileTracker) {
            xml.append("<bsvc:Include_Succession_Profile>").append(String.valueOf(localInclude_Succession_Profile)).append("</bsvc:Include_Succession_Profile>");
        }
        if (localInclude_Talent_AssessmentTracker) {
            xml.append("<bsvc:Include_Talent_Assessment>").append(String.valueOf(localInclude_Talent_Assessment)).append("</bsvc:Include_Talent_Assessment>");
        }
        if (localInclude_Transaction_Log_DataTracker) {
            xml.append("<bsvc:Include_Transaction_Log_Data>").append(String.valueOf(localInclude_Transaction_Log_Data)).append("</bsvc:Include_Transaction_Log_Data>");
        }
        // setInclude_User_Account(false) writes an explicit false element. That output differs
        // from never calling the setter, in which case no element appears.
        if (localInclude_User_AccountTracker) {
            xml.append("<bsvc:Include_User_Account>").append(String.valueOf(localInclude_User_Account)).append("</bsvc:Include_User_Account>");
        }
        // The final child: only the closing tag is written after it.
        if (localInclude_Worker_DocumentsTracker) {
            xml.append("<bsvc:Include_Worker_Documents>").append(String.valueOf(localInclude_Worker_Documents)).append("</bsvc:Include_Worker_Documents>");
        }
        // Appended after every option, so the result is always one complete element.
        xml.append("</bsvc:Response_Group>");
        return xml.toString();
    }
}
