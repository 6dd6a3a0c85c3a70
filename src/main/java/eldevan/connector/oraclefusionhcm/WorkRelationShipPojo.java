/*
 * Holds one work relationship record: legal employer, worker type, primary flag, start and
 * termination dates, legal entity id, and its assignments, each AssignementPojo in turn holding
 * its own list of ManagerPojo. Both nested types are inner (non-static) classes, so every instance
 * must be created through an existing WorkRelationShipPojo, as in rel.new AssignementPojo(), and
 * creating one does not add it to any list. No constructor is declared, so every field, the lists
 * included, starts null until its setter is called.
 */
package eldevan.connector.oraclefusionhcm;

import java.util.Date;
import java.util.List;

class WorkRelationShipPojo{
	private String LegalEmployerName;
	private String WorkerType;
	/**
	 * This is a Boolean, so the flag can be true, false or unset (null), while the
	 * assignment-level PrimaryFlag is a String.
	 */
	private Boolean PrimaryFlag;
	private Date StartDate;
	private Date TerminationDate;
	private String LegalEntityId;
	/**
	 * Stays null unless setAssignments is called, so code walking the list must check for null
	 * first.
	 */
	private List<AssignementPojo> assignments;
	/**
	 * Returns the stored Date object itself, so calling setTime on the result changes this record,
	 * and the same holds for every Date getter here.
	 */
	public Date getTerminationDate() {
		return TerminationDate;
	}
	public void setTerminationDate(Date terminationDate) {
		// Fields start with a capital letter and parameters do not, so the bare name refers to the
		// field without needing this.
		TerminationDate = terminationDate;
	}
	public String getLegalEmployerName() {
		return LegalEmployerName;
	}
	public void setLegalEmployerName(String legalEmployerName) {
		LegalEmployerName = legalEmployerName;
	}
	public String getWorkerType() {
		return WorkerType;
	}
	public void setWorkerType(String workerType) {
		WorkerType = workerType;
	}
	public Boolean getPrimaryFlag() {
		return PrimaryFlag;
	}
	public void setPrimaryFlag(Boolean primaryFlag) {
		PrimaryFlag = primaryFlag;
	}
	public Date getStartDate() {
		return StartDate;
	}
	public void setStartDate(Date startDate) {
		StartDate = startDate;
	}
	public String getLegalEntityId() {
		return LegalEntityId;
	}
	public void setLegalEntityId(String legalEntityId) {
		LegalEntityId = legalEntityId;
	}
	public List<AssignementPojo> getAssignments() {
		return assignments;
	}
	public void setAssignments(List<AssignementPojo> assignments) {
		this.assignments = assignments;
	}
	@Override
	public String toString() {
		// Shows at most maxLen assignments: with 25 the view subList(0, min(25, 10)) prints the
		// first 10, with 3 all three print, and a null list prints null. PrimaryFlag, StartDate
		// and TerminationDate are left out.
		final int maxLen = 10;
		return "WorkRelationShipPojo [LegalEmployerName=" + LegalEmployerName + ", WorkerType=" + WorkerType
				+ ", LegalEntityId=" + LegalEntityId + ", assignments="
				+ (assignments != null ? assignments.subList(0, Math.min(assignments.size(), maxLen)) : null) + "]";
	}
	
	
	
	/**
	 * Each instance keeps a hidden reference to the WorkRelationShipPojo it was created through,
	 * which may differ from the relationship whose assignments list ends up holding it.
	 */
	class AssignementPojo{
		private String AssignmentId;
		private String AssignmentNumber;
		private String AssignmentName;
		private String ActionCode;
		private Date EffectiveStartDate;
		private Date EffectiveEndDate;
		private String BusinessUnitId;
		private String BusinessUnitName;
		private String DepartmentName;
		private String AssignmentType;
		private String AssignmentStatusType;
		private String AssignmentStatusTypeId;
		private String UserPersonType;
		/**
		 * This is text, unlike the outer Boolean PrimaryFlag, so callers compare strings rather
		 * than test a boolean.
		 */
		private String PrimaryFlag;
		private Date CreationDate;
		private String DepartmentId;
		private String PositionId;
		private String LocationId;
		private String JobId;
		private String JobCode;
		private String WorkerCategory;
		/**
		 * Null until setManagers is called, like the outer assignments list.
		 */
		private List<ManagerPojo> managers;
		
		
		public String getAssignmentStatusTypeId() {
			return AssignmentStatusTypeId;
		}
		public void setAssignmentStatusTypeId(String assignmentStatusTypeId) {
			AssignmentStatusTypeId = assignmentStatusTypeId;
		}
		public List<ManagerPojo> getManagers() {
			return managers;
		}
		public void setManagers(List<ManagerPojo> managers) {
			this.managers = managers;
		}
		public String getJobCode() {
			return JobCode;
		}
		public void setJobCode(String jobCode) {
			JobCode = jobCode;
		}
		public String getDepartmentName() {
			return DepartmentName;
		}
		public void setDepartmentName(String departmentName) {
			DepartmentName = departmentName;
		}
		public String getWorkerCategory() {
			return WorkerCategory;
		}
		public void setWorkerCategory(String workerCategory) {
			WorkerCategory = workerCategory;
		}
		public String getJobId() {
			return JobId;
		}
		public void setJobId(String jobId) {
			JobId = jobId;
		}
		public String getLocationId() {
			return LocationId;
		}
		public void setLocationId(String locationId) {
			LocationId = locationId;
		}
		public String getPositionId() {
			return PositionId;
		}
		public void setPositionId(String positionId) {
			PositionId = positionId;
		}
		public String getDepartmentId() {
			return DepartmentId;
		}
		public void setDepartmentId(String departmentId) {
			DepartmentId = departmentId;
		}
		public String getAssignmentId() {
			return AssignmentId;
		}
		public void setAssignmentId(String assignmentId) {
			AssignmentId = assignmentId;
		}
		public String getAssignmentNumber() {
			return AssignmentNumber;
		}
		public void setAssignmentNumber(String assignmentNumber) {
			AssignmentNumber = assignmentNumber;
		}
		public String getAssignmentName() {
			return AssignmentName;
		}
		public void setAssignmentName(String assignmentName) {
			AssignmentName = assignmentName;
		}
		public String getActionCode() {
			return ActionCode;
		}
		public void setActionCode(String actionCode) {
			ActionCode = actionCode;
		}
		public Date getEffectiveStartDate() {
			return EffectiveStartDate;
		}
		public void setEffectiveStartDate(Date effectiveStartDate) {
			EffectiveStartDate = effectiveStartDate;
		}
		public Date getEffectiveEndDate() {
			return EffectiveEndDate;
		}
		public void setEffectiveEndDate(Date effectiveEndDate) {
			EffectiveEndDate = effectiveEndDate;
		}
		public String getBusinessUnitId() {
			return BusinessUnitId;
		}
		public void setBusinessUnitId(String businessUnitId) {
			BusinessUnitId = businessUnitId;
		}
		public String getBusinessUnitName() {
			return BusinessUnitName;
		}
		public void setBusinessUnitName(String businessUnitName) {
			BusinessUnitName = businessUnitName;
		}
		public String getAssignmentType() {
			return AssignmentType;
		}
		public void setAssignmentType(String assignmentType) {
			AssignmentType = assignmentType;
		}
		public String getAssignmentStatusType() {
			return AssignmentStatusType;
		}
		public void setAssignmentStatusType(String assignmentStatusType) {
			AssignmentStatusType = assignmentStatusType;
		}
		public String getUserPersonType() {
			return UserPersonType;
		}
		public void setUserPersonType(String userPersonType) {
			UserPersonType = userPersonType;
		}
		public String getPrimaryFlag() {
			return PrimaryFlag;
		}
		public void setPrimaryFlag(String primaryFlag) {
			PrimaryFlag = primaryFlag;
		}
		public Date getCreationDate() {
			return CreationDate;
		}
		public void setCreationDate(Date creationDate) {
			CreationDate = creationDate;
		}
		/**
		 * Prints only the identity, action, date, business unit, type, status, person type, flag
		 * and creation fields. Department name and id, position, location, job id and code, worker
		 * category, status type id and managers are omitted.
		 */
		@Override
		public String toString() {
			return "AssignementPojo [AssignmentId=" + AssignmentId + ", AssignmentNumber=" + AssignmentNumber
					+ ", AssignmentName=" + AssignmentName + ", ActionCode=" + ActionCode + ", EffectiveStartDate="
					+ EffectiveStartDate + ", EffectiveEndDate=" + EffectiveEndDate + ", BusinessUnitId="
					+ BusinessUnitId + ", BusinessUnitName=" + BusinessUnitName + ", AssignmentType=" + AssignmentType
					+ ", AssignmentStatusType=" + AssignmentStatusType + ", UserPersonType=" + UserPersonType
					+ ", PrimaryFlag=" + PrimaryFlag + ", CreationDate=" + CreationDate + "]";
		}
		
	}
	
	/**
	 * Also an inner class of WorkRelationShipPojo, not of AssignementPojo, so it is created as
	 * rel.new ManagerPojo() even though it is listed under an assignment. Without a toString
	 * override it prints as its class name and hash code.
	 */
	class ManagerPojo{
		private Date  EffectiveStartDate;
		private String ManagerAssignmentId;
		private String ManagerType;
		private String ManagerName;
		private String ManagerAssignmentNumber;
		public String getManagerName() {
			return ManagerName;
		}
		public void setManagerName(String managerName) {
			ManagerName = managerName;
		}
		public Date getEffectiveStartDate() {
			return EffectiveStartDate;
		}
		public void setEffectiveStartDate(Date effectiveStartDate) {
			EffectiveStartDate = effectiveStartDate;
		}
		/**
		 * Stored as given, and nothing checks that it matches the AssignmentId of any
		 * AssignementPojo.
		 */
		public String getManagerAssignmentId() {
			return ManagerAssignmentId;
		}
		public void setManagerAssignmentId(String managerAssignmentId) {
			ManagerAssignmentId = managerAssignmentId;
		}
		public String getManagerType() {
			return ManagerType;
		}
		public void setManagerType(String managerType) {
			ManagerType = managerType;
		}
		
		/**
		 * Kept apart from ManagerAssignmentId: the two are set independently and nothing keeps
		 * them consistent.
		 */
		public String getManagerAssignmentNumber() {
			return ManagerAssignmentNumber;
		}
		public void setManagerAssignmentNumber(String managerAssignmentNumber) {
			ManagerAssignmentNumber = managerAssignmentNumber;
		}
		
	}
}
