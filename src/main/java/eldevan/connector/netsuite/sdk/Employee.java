/*
 * A mutable holder of one employee's values. Each field is read and written only through its own
 * getter and setter, with no checks or conversions in between. Strings start null, flags start
 * false, and roles starts as an empty list.
 */
package eldevan.connector.netsuite.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * An employee record as the SOAP add and update requests send it: its fields, its roles (internal ids),
 * and the XML fragments of its attributes and custom fields built by NetsuiteEmployeeOperationWithSDK.
 */
public class Employee {

	/**
	 * Plain personal and job fields, each kept exactly as given and null until set.
	 */
	private String entityId;
	private String firstName;
	private String lastName;
	private String email;
	private String title;
	private String jobDescription;
	private String fax;
	private String homePhone;
	private String mobilePhone;
	private String officePhone;
	private String socialSecurityNumber;
	/**
	 * department, subsidiary and classification are held as plain strings, in whatever form the
	 * caller gives them.
	 */
	private String department;
	private String subsidiary;
	private String classification;
	private String defaultExpenseReportCurrency;
	/**
	 * password and confirmPassword are two separate fields, and nothing here compares them.
	 */
	private String password;
	private String confirmPassword;
	/**
	 * Both flags default to false. The getter of requirepwdchange is named getRequirepwdchange
	 * rather than isRequirepwdchange.
	 */
	private boolean requirepwdchange;
	private boolean giveAccess;
	/**
	 * Starts as an empty ArrayList, so getRoles returns a list ready for add unless setRoles was
	 * given null.
	 */
	private List<String> roles = new ArrayList<>();
	/**
	 * Defaults to false; this class attaches no behavior to it.
	 */
	private boolean replaceAll;
	/**
	 * internalId stays null until setInternalId runs; the class never fills it itself.
	 */
	private String internalId;
	/**
	 * Both hold prepared text that is stored and returned unchanged.
	 */
	private String customField;
	private String employeeAttributes;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJobDescription() {
		return jobDescription;
	}

	public void setJobDescription(String jobDescription) {
		this.jobDescription = jobDescription;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getSocialSecurityNumber() {
		return socialSecurityNumber;
	}

	public void setSocialSecurityNumber(String socialSecurityNumber) {
		this.socialSecurityNumber = socialSecurityNumber;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getSubsidiary() {
		return subsidiary;
	}

	public void setSubsidiary(String subsidiary) {
		this.subsidiary = subsidiary;
	}

	public String getClassification() {
		return classification;
	}

	public void setClassification(String classification) {
		this.classification = classification;
	}

	public String getDefaultExpenseReportCurrency() {
		return defaultExpenseReportCurrency;
	}

	public void setDefaultExpenseReportCurrency(String defaultExpenseReportCurrency) {
		this.defaultExpenseReportCurrency = defaultExpenseReportCurrency;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public boolean getRequirepwdchange() {
		return requirepwdchange;
	}

	public void setRequirepwdchange(boolean requirepwdchange) {
		this.requirepwdchange = requirepwdchange;
	}

	public boolean isGiveAccess() {
		return giveAccess;
	}

	public void setGiveAccess(boolean giveAccess) {
		this.giveAccess = giveAccess;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes this record's roles.
	 */
	public List<String> getRoles() {
		return roles;
	}

	/**
	 * Stores the caller's list itself, so later changes made by the caller show here; passing null
	 * replaces the empty default.
	 */
	public void setRoles(List<String> roles) {
		this.roles = roles;
	}

	public boolean isReplaceAll() {
		return replaceAll;
	}

	public void setReplaceAll(boolean replaceAll) {
		this.replaceAll = replaceAll;
	}

	public String getInternalId() {
		return internalId;
	}

	public void setInternalId(String internalId) {
		this.internalId = internalId;
	}

	public String getCustomField() {
		return customField;
	}

	public void setCustomField(String customField) {
		this.customField = customField;
	}

	public String getEmployeeAttributes() {
		return employeeAttributes;
	}

	public void setEmployeeAttributes(String employeeAttributes) {
		this.employeeAttributes = employeeAttributes;
	}
}
