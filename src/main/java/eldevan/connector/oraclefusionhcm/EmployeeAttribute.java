/*
 * Maps each employee attribute the connector handles to its field name and path expression in two
 * record layouts, emps and workers. Each constant carries four strings fixed at construction and
 * exposed only through getters, so nothing changes after class loading. Emps paths mostly read
 * flat top-level fields or filter a single assignments array. Workers paths walk nested arrays
 * such as workRelationships, assignments, managers, phones, addresses and nationalIdentifiers.
 * getEnums gathers the constants' own names, not any of the four strings, into a set.
 */
package eldevan.connector.oraclefusionhcm;

import java.util.HashSet;

enum EmployeeAttribute {
	/*
	 * Enumeration of different attributes, as value we place the attribute name
	 * and mapping specific to each version of the employee schema (emps and
	 * workers)
	 *
	 */
	ASSIGNMENT_MANAGER_TYPE(
	 		"ManagerType",
	 		"ManagerType",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerType",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].managers[?(@.PrimaryFlag==true)].ManagerType"
	 		),

	/**
	 * Shares the emps name ManagerId with ASSIGNMENT_MANAGER_ID below, so looking up a constant by
	 * emps name alone cannot tell the two apart. The workers side keeps them apart as
	 * ManagerAssignmentNumber and ManagerAssignmentId.
	 */
	ASSIGNMENT_MANAGER_NUMBER(
	 		"ManagerId",
	 		"ManagerAssignmentNumber",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].managers[?(@.PrimaryFlag==true)].ManagerAssignmentNumber"
	 ),
	/**
	 * Workers paths pick an assignment in two filtering steps. First they take the work
	 * relationship whose PrimaryFlag is true, then the assignment within it whose
	 * PrimaryAssignmentFlag is true. Emps paths filter the assignments array by
	 * PrimaryWorkRelationFlag only.
	 */
	ASSIGNMENT_STATUS(
	 		"AssignmentStatus",
	 		"AssignmentStatusType",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentStatus",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].AssignmentStatusType"
	 ),
	ASSIGNMENT_STATUS_TYPE_ID(
	 		"AssignmentStatusTypeId",
	 		"AssignmentStatusTypeId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentStatusTypeId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].AssignmentStatusTypeId"
	 ),
	ASSIGNMENT_EFFECTIVE_START_DATE(
	 		"EffectiveStartDate",
	 		"EffectiveStartDate",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveStartDate",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].EffectiveStartDate"
	 ),
	ASSIGNMENT_DEPARTMENT_ID(
	 		"DepartmentId",
	 		"DepartmentId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].DepartmentId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].DepartmentId"
	 ),
	/**
	 * The same plain top-level field name fills all four slots, so neither layout needs a nested
	 * lookup; USER_NAME below follows the same pattern.
	 */
	PERSON_NUMBER(
	 		"PersonNumber",
	 		"PersonNumber",
	 		"PersonNumber",
	 		"PersonNumber"
	 ),
	ASSIGNMENT_POSITION_ID(
	 		"PositionId",
	 		"PositionId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].PositionId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].PositionId"
	 ),
	/**
	 * WORK_TELEPHONE, WORK_MOBILE and HOME_TELEPHONE all have the workers name PhoneNumber. Only
	 * the PhoneType filter in the path (W1, WM or H1) tells them apart, so the name alone does not
	 * identify which phone is meant.
	 */
	WORK_TELEPHONE(
	 		"WorkPhoneNumber",
	 		"PhoneNumber",
	 		"WorkPhoneNumber",
	 		"phones[?(@.PhoneType=='W1')].PhoneNumber"
	 ),
	WORK_MOBILE(
	 		"WorkMobilePhoneNumber",
	 		"PhoneNumber",
	 		"WorkMobilePhoneNumber",
	 		"phones[?(@.PhoneType=='WM')].PhoneNumber"
	 		),
	/**
	 * The workers path takes the first element of the names array by position, not by a flag;
	 * FIRST_NAME and DISPLAY_NAME do the same.
	 */
	LAST_NAME(
	 		"LastName",
	 		"LastName",
	 		"LastName",
	 		"names[0].LastName"
	 ),
	ASSIGNMENT_EFFECTIVE_END_DATE(
		 	"EffectiveEndDate",
		 	"EffectiveEndDate",
		 	"assignments[?(@.PrimaryWorkRelationFlag==true)].EffectiveEndDate",
		 	"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].EffectiveEndDate"
	 ),
	ASSIGNMENT_MANAGER_ID(
	 		"ManagerId",
	 		"ManagerId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].ManagerId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].managers[?(@.PrimaryFlag==true)].ManagerAssignmentId"
	 ),
	FIRST_NAME(
	 		"FirstName",
	 		"FirstName",
	 		"FirstName",
	 		"names[0].FirstName"
	 ),
	ASSIGNMENT_NAME(
	 		"AssignmentName",
	 		"AssignmentName",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].AssignmentName",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].AssignmentName"
	 ),
	COUNTRY(
	 		"Country",
	 		"Country",
	 		"Country",
	 		"addresses[?(@.PrimaryFlag==true)].Country"
	 ),
	/**
	 * In the workers layout this is called StartDate and is read from the first work relationship
	 * by index. TERMINATION_DATE and WORKER_TYPE instead filter work relationships by PrimaryFlag.
	 */
	HIRE_DATE(
	 		"HireDate",
	 		"StartDate",
	 		"HireDate",
	 		"workRelationships[0].StartDate"
	 ),
	NATIONAL_ID(
	 		"NationalId",
	 		"NationalIdentifierNumber",
	 		"NationalId",
	 		"nationalIdentifiers[?(@.PrimaryFlag==true)].NationalIdentifierNumber"
	 ),
	NATIONAL_ID_EXPIRATION_DATE(
	 		"NationalIdExpirationDate",
	 		"ExpirationDate",
	 		"NationalIdExpirationDate",
	 		"nationalIdentifiers[?(@.PrimaryFlag==true)].ExpirationDate"
	),
	ASSIGNMENT_LOCATION_ID(
	 		"LocationId",
	 		"LocationId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].LocationId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].LocationId"
	 ),
	ASSIGNMENT_ACTION_CODE(
	 		"ActionCode",
	 		"ActionCode",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].ActionCode",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].ActionCode"
	 ),
	ADDRESS_LINE_1(
	 		"AddressLine1",
			"AddressLine1",
			"AddressLine1",
			"addresses[?(@.PrimaryFlag==true)].AddressLine1"
	),
    ADDRESS_LINE_2(
    		"AddressLine2",
    		"AddressLine2",
    		"AddressLine2",
    		"addresses[?(@.PrimaryFlag==true)].AddressLine2"
    ),
    ADDRESS_LINE_3(
    		"AddressLine3",
    		"AddressLine3",
    		"AddressLine3",
    		"addresses[?(@.PrimaryFlag==true)].AddressLine3"
    ),
    /**
     * Like HIRE_DATE, the workers path uses index 0 of workRelationships rather than the
     * PrimaryFlag filter.
     */
    LEGAL_ENTITY_ID(
	 		"LegalEntityId",
	 		"LegalEntityId",
	 		"LegalEntityId",
	 		"workRelationships[0].LegalEntityId"
	 ),
	ASSIGNMENT_TERMINATION_DATE(
	 		"ActualTerminationDate",
	 		"TerminationDate",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].ActualTerminationDate",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].ActualTerminationDate"
	 ),
	ASSIGNMENT_JOB_ID(
	 		"JobId",
	 		"JobId",
	 		"assignments[?(@.PrimaryWorkRelationFlag==true)].JobId",
	 		"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].JobId"
	 ),
	USER_NAME(
			"UserName",
			"UserName",
			"UserName",
			"UserName"
	),
	DISPLAY_NAME(
			"DisplayName",
			"DisplayName",
			"DisplayName",
			"names[0].DisplayName"
	),
	HOME_TELEPHONE(
	 		"HomePhoneNumber",
	 		"PhoneNumber",
	 		"HomePhoneNumber",
	 		"phones[?(@.PhoneType=='H1')].PhoneNumber"
	 ),
	REGION(
	 		"Region",
	 		"Region1",
	 		"Region",
	 		"addresses[?(@.PrimaryFlag==true)].Region1"
	 ),
	TERMINATION_DATE(
	 		"TerminationDate",
			"TerminationDate",
			"TerminationDate",
			"workRelationships[?(@.PrimaryFlag==true)].TerminationDate"
	 ),
	CITY(
	 		"City",
	 		"TownOrCity",
	 		"City",
	 		"addresses[?(@.PrimaryFlag==true)].TownOrCity"
	 ),
	NATIONAL_ID_TYPE(
	 		"NationalIdType",
	 		"NationalIdentifierType",
	 		"NationalIdType",
	 		"nationalIdentifiers[?(@.PrimaryFlag==true)].NationalIdentifierType"
	),
	ASSIGNMENT_BUSINESS_UNIT_ID(
		 	"BusinessUnitId",
		 	"BusinessUnitId",
		 	"assignments[?(@.PrimaryWorkRelationFlag==true)].BusinessUnitId",
		 	"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].BusinessUnitId"
	 ),
	WORKER_TYPE(
		 	"WorkerType",
		 	"WorkerType",
		 	"WorkerType",
		 	"workRelationships[?(@.PrimaryFlag==true)].WorkerType"
	),
	ASSIGNMENT_WORKER_CATEGORY(
		 	"WorkerCategory",
		 	"WorkerCategory",
		 	"assignments[?(@.PrimaryWorkRelationFlag==true)].WorkerCategory",
		 	"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryAssignmentFlag==true)].WorkerCategory"
	),
	WORK_EMAIL(
		 	"WorkEmail",
		 	"EmailAddress",
		 	"WorkEmail",
		 	"emails[?(@.EmailType=='W1')].EmailAddress"
	 ),
	/**
	 * The extension key is written in bracket-quoted form because the URN contains colons and
	 * dots, which dot notation would treat as path syntax. Both layouts read the manager from this
	 * same extension object.
	 */
	Manager_Name(
		 	"manager",
		 	"AssignmentSupervisorId",
		 	"['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.manager",
		 	"['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.manager"
	 ),
	 Business_Unit_Name(
		 	"businessUnit",
		 	"BusinessUnitName",
		 	"['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.businessUnit",
		 	"workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryFlag==true)].BusinessUnitName"
	 ),
	 Department_Name(
			 "department",
			 "DepartmentName",
			 "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.department",
			 "workRelationships[?(@.PrimaryFlag==true)].assignments[?(@.PrimaryFlag==true)].DepartmentName"
	 ),
	 /**
	  * Like Manager_Name, this constant uses one identical path for emps and workers.
	  */
	 Job_Name(
			 "job",
			 "JobCode",
			 "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.job",
			 "['urn:scim:schemas:extension:fa:2.0:faUser'].workerInformation.job"
	 );



	private final String empsAttributeName;
	private final String workersAttributeName;
	/**
	 * Both mapping fields hold path expressions relative to a single employee record. A bare name
	 * such as LastName refers to a top-level field, while bracketed filters select array elements
	 * by a field value.
	 */
	private final String empMapping;
	private final String workersMapping;

	EmployeeAttribute(String empsAttributeName, String workersAttributeName, String empMapping, String workersMapping){
		this.empsAttributeName = empsAttributeName;
		this.workersAttributeName = workersAttributeName;
		this.empMapping = empMapping;
		this.workersMapping = workersMapping;
	}

    /**
     * Despite the getter's name, this returns the emps attribute name, such as ManagerId, not the
     * constant's own name.
     */
    public String getEmpEnumName() {
        return empsAttributeName;
    }
    public String getWorkersAttributeName() {
        return workersAttributeName;
    }
    public String getEmpMapping() { return empMapping; }
    public String getWorkersMapping() { return workersMapping; }
    /**
     * Builds a new set on each call from every constant's toString. Since the enum does not
     * override toString, each entry is the declared constant name, such as PERSON_NUMBER or
     * Manager_Name, with its mixed case kept. Membership checks against the set are therefore
     * case-sensitive, and the HashSet gives no defined iteration order.
     */
    public static HashSet<String> getEnums() {
    	HashSet<String> values = new HashSet<>();
    	for(EmployeeAttribute c : EmployeeAttribute.values()) {
    		values.add(c.toString());
    	}
    	return values;
    }

}
