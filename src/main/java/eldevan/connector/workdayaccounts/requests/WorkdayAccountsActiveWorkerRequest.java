package eldevan.connector.workdayaccounts.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workdayaccounts.WorkdayAccountsVariableUtility;

import workday.com.Count_type1;
import workday.com.CountryObjectIDType;
import workday.com.CountryObjectType;
import workday.com.CountryReferenceEnumeration;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.OrganizationObjectIDType;
import workday.com.OrganizationObjectType;
import workday.com.OrganizationReferenceEnumeration;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class is responsible to create and return requests
 * to get page wise worker data in WorkDay.
 */
public class WorkdayAccountsActiveWorkerRequest implements WorkdayAccountsWorkerRequestInterface
{

    private static ConnectorLogger logger;
	
	/**
	 * To set the flag by default for exclude Inactive Worker, Contingent Worker, Employee 
	 */
	private static boolean excludeInactiveWorkers;
	
	private static boolean excludeContigentWorkers;
	
	private static boolean excludeEmployees;
	
	/**
	 * Workday Account connector application 
	 */
	private ConnectorConfig config;
			
	/**
	 * date time argument to fetch the data asOfEntryDateTime
	 */
	private Calendar asOfEntryDateTime;
	
	/**
	 * date time argument to fetch the data asOfEffectiveDate
	 */
	private Date asOfEffectiveDate;
	
	/**
	 * boolean argument to fetch the data If Optimized Aggregation is activated
	 */
	private boolean isOptimizedAggregation;
	
	/**
	 *  integer argument to fetch the data according to page size.
	 */
	private int pageSize;
	
	/**
	 * boolean argument to fetch the data according to include roles.
	 */
	private boolean includeRoles;
	
	/**
	 *  string argument for the version of the request.
	 */
	private String version;
	
	/**
	 * Constructor to get configuration objects
	 */
	public WorkdayAccountsActiveWorkerRequest(ConnectorConfig config, Calendar asOfEntryDateTime, Date asOfEffectiveDate, int pageSize, boolean includeRoles, String version)
	{
		this.config = config;
		// The optimization flag is read from the config once, when the object is built. Later
		// config changes do not affect this instance.
		this.isOptimizedAggregation = config.getBoolean("optimizeWorkerRequest");
		this.asOfEffectiveDate = asOfEffectiveDate;
		this.asOfEntryDateTime = asOfEntryDateTime;
		this.pageSize = pageSize;
		this.includeRoles = includeRoles;
		this.version = version;
	}
	
	@Override
    public String getRequest(int pageNumber)
    {
	    // Only the page number varies between calls. Every page of one aggregation shares the same
	    // size, roles flag, as-of dates and version.
	    return createActiveWorkerRequest(pageNumber, pageSize, includeRoles, asOfEntryDateTime, asOfEffectiveDate, isOptimizedAggregation, version);
    }
	
	/**
	 * To create a request to fetch all event technical parameter details Active Worker type from the WorkDay
	 * @return String
	 */
	public static String createActiveWorkerRequest(int pageNumber, int pageSize, boolean includeRoles, Calendar asOfEntryDateTime, Date asOfEffectiveDate, boolean isOptimizedAggregation, String version)
	{
	    
		logger.debug(()-> "Creating ActiveWorkers request for Page " +  pageNumber);

		
		/* Initializing request */
		Get_Workers_Request workerRequest = getActiveWorkerRequest(pageNumber, pageSize, includeRoles, asOfEntryDateTime, asOfEffectiveDate, isOptimizedAggregation, version);

		// This returns the request serialized under the Get_Workers_Request element name. Callers
		// that need the object instead use getActiveWorkerRequest.
		return WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME, workerRequest).toString();
	}
	
	/**
	 * To create a request object to fetch all event technical parameter details Active Worker type from the WorkDay
	 * @return Get_Workers_Request
	 */
	public static Get_Workers_Request getActiveWorkerRequest(int pageNumber, int pageSize, boolean includeRoles, Calendar asOfEntryDateTime, Date asOfEffectiveDate, boolean isOptimizedAggregation, String version)
	{
	    
		logger.debug(()-> "Creating ActiveWorkers request for Page " +  pageNumber);

		
		/* Initializing request */
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		// These objects are fresh for every call, so requests for different pages never share
		// state.
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Response_FilterType responseFilter = new Response_FilterType();

		/* Setting the request criteria */
			
		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);
		workerRequestCriteria.setExclude_Contingent_Workers(excludeContigentWorkers);
		workerRequestCriteria.setExclude_Employees(excludeEmployees);
		
		/* Setting the worker response group */
		workerResponseGroupType.setInclude_Reference(true);
		workerResponseGroupType.setInclude_Roles(includeRoles);
		
		/* Setting the page */
		Page_type1 page_type = new Page_type1();
		// An int-built BigDecimal already has scale 0, so the rounding mode never changes the
		// value. For example, page 3 stays exactly 3. The call only pins the scale sent to
		// Workday.
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);  
		responseFilter.setPage(page_type);	
		
		/* Setting the optimization parameter */
		if (isOptimizedAggregation)
		{			
			responseFilter.setAs_Of_Effective_Date(asOfEffectiveDate);			
			responseFilter.setAs_Of_Entry_DateTime(asOfEntryDateTime);
		}
		
		/* Setting the response version */
		workerRequestType.setVersion(version);

		/* Setting count information */			
		Count_type1 count_of_account = new Count_type1();
		// The page size is written as the Count of the response filter. For example, a pageSize of
		// 100 gives a Count of 100, with the same scale handling as the page number.
		BigDecimal count_of_account_type = new BigDecimal(pageSize);
		count_of_account_type = count_of_account_type.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_of_account_type);
		responseFilter.setCount(count_of_account);
		
		/* Setting worker request */
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		
		/* Setting worker response group */
		workerRequestType.setResponse_Group(workerResponseGroupType);
		
		/* Setting worker response filter */
		workerRequestType.setResponse_Filter(responseFilter);
		
		/* Completing request */
		workerRequest.setGet_Workers_Request(workerRequestType);
		return workerRequest;
	}
	
	/**
	 * This method will create the request to get worker data via organization.
	 * 
	 * @param pageNumber
	 * @param pageSize
	 * @param includeRoles
	 * @param asOfEntryDateTime
	 * @param asOfEffectiveDate
	 * @param isOptimizedAggregation
	 * @param accountVariableUtility
	 * @return request string
	 */
	public static String createActiveWorkerViaOrgRequest(int pageNumber, int pageSize, boolean includeRoles, Calendar asOfEntryDateTime, Date asOfEffectiveDate, boolean isOptimizedAggregation, WorkdayAccountsVariableUtility accountVariableUtility)
	{
		
		logger.debug(()-> "Creating ActiveWorkers via organization request for Page " +  pageNumber);
		
		/* Initializing request */
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
		Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
		Response_FilterType responseFilter = new Response_FilterType();

		/* Setting the request criteria */
			
		workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);
		workerRequestCriteria.setExclude_Contingent_Workers(excludeContigentWorkers);
		workerRequestCriteria.setExclude_Employees(excludeEmployees);
		// Only workers directly in the current organization are requested, not those in child
		// organizations. This keeps each per-organization page set limited to that one
		// organization.
		workerRequestCriteria.setInclude_Subordinate_Organizations(false);
		
		// The organization reference is set before the country filter. When both are set, the
		// criteria carry both an organization and a country.
		setRequestToFetchWorkersViaOrganization(workerRequestCriteria, accountVariableUtility);
		
		// Apply the country code filter only when a country list is configured.
		if (!Util.isEmpty(accountVariableUtility.getCountrylist()))
		{   
			setCountryCodeFilterInWorkerRequest(workerRequestCriteria, accountVariableUtility);
		}
		
		/* Setting the worker response group */
		workerResponseGroupType.setInclude_Reference(true);
		workerResponseGroupType.setInclude_Roles(includeRoles);
		
		/* Setting the page */
		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);  
		responseFilter.setPage(page_type);	
		
		/*Setting the optimization parameter */
		if (isOptimizedAggregation)
		{			
			responseFilter.setAs_Of_Effective_Date(asOfEffectiveDate);			
			responseFilter.setAs_Of_Entry_DateTime(asOfEntryDateTime);
		}
		
		/* Setting the response version */
		workerRequestType.setVersion("v32.1");

		/* Setting count information */			
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_of_account_type = new BigDecimal(pageSize);
		count_of_account_type = count_of_account_type.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_of_account_type);
		responseFilter.setCount(count_of_account);
		
		/* Setting worker request */
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		
		/* Setting worker response group */
		workerRequestType.setResponse_Group(workerResponseGroupType);
		
		/* Setting worker response filter */
		workerRequestType.setResponse_Filter(responseFilter);
		
		/* Completing request */
		workerRequest.setGet_Workers_Request(workerRequestType);
		return WorkDayFullAggregationRequest.getWorkdayRequest (Get_Workers_Request.MY_QNAME, workerRequest).toString();
	}

	/**
	 * This method will set the current organization ID from the variable utility object in the request.
	 * 
	 * @param workerRequestCriteria
	 * @param accountVariableUtility
	 */
	private static void setRequestToFetchWorkersViaOrganization(Worker_Request_CriteriaType workerRequestCriteria, WorkdayAccountsVariableUtility accountVariableUtility) 
	{
		 // The organization filter is applied only while the current index does not exceed the
		 // total. Past that point the criteria carry no organization reference at all.
		 if(accountVariableUtility.totalOrganization >= accountVariableUtility.currentOrganizationIndex)
		{
			String currentOrgRefID = getCurrentOrganizationID(accountVariableUtility);
			// A null or empty ID leaves the criteria without an organization reference. This
			// happens, for example, when the organization list is empty.
			if (Util.isNotNullOrEmpty(currentOrgRefID))
			{
				logger.debug(()-> "Fetching data for organization no : " + accountVariableUtility.currentOrganizationIndex  + " with reference ID " + currentOrgRefID);
	
				OrganizationObjectType[] organizationObjectTypeArr = addOrganizationIDInRequest(currentOrgRefID);
				workerRequestCriteria.setOrganization_Reference(organizationObjectTypeArr);
			}		
		}
	}
	
	/**
	 * This method will get the current organization id as per the organization index which is present in accountVariableUtility list. 
	 * @param accountVariableUtility
	 * @return string
	 */
	public static String getCurrentOrganizationID(WorkdayAccountsVariableUtility accountVariableUtility)
	{
    		if (!accountVariableUtility.getOrganizationlist().isEmpty())
		{	
			// List.get throws IndexOutOfBoundsException when the current index is not below the
			// list size. Callers must keep the index inside the list.
			return accountVariableUtility.getOrganizationlist().get(accountVariableUtility.currentOrganizationIndex);
		}
		// Null signals that no organizations are configured.
		return null;
	}

	/**
	 * This method will set the organization ID in the request object.
	 * 
	 * @param currentOrganizationRefId
	 * @return OrganizationObjectType[]
	 */
	private static OrganizationObjectType[] addOrganizationIDInRequest(String currentOrganizationRefId)
	 {
		logger.debug(()-> "fetching data for organization : " + currentOrganizationRefId);
		/* Creating references */
		OrganizationObjectType[] organizationObjectTypeArr = new OrganizationObjectType[1];
		OrganizationObjectType organizationObjectType = new OrganizationObjectType();
		OrganizationObjectIDType[] OrganizationObjectIDTypeArr = new OrganizationObjectIDType[1];
		OrganizationObjectIDType organizationObjectIDType = new OrganizationObjectIDType();
		OrganizationReferenceEnumeration organizationReferenceEnumeration = new OrganizationReferenceEnumeration();
		/* Putting organization reference ID in request */	
		organizationReferenceEnumeration.setOrganizationReferenceEnumeration("Organization_Reference_ID");
		organizationObjectIDType.setType(organizationReferenceEnumeration);
		organizationObjectIDType.setString(currentOrganizationRefId);
		
		/* Setting reference in organization reference*/
		OrganizationObjectIDTypeArr[0] = organizationObjectIDType;			
		organizationObjectType.setID(OrganizationObjectIDTypeArr);
		organizationObjectTypeArr[0] = organizationObjectType;
		return organizationObjectTypeArr;
	}
	

	/**
	 * This method will set the current country ID from the variable utility object in the request.
	 * 
	 * @param workerRequestCriteria
	 * @param accountVariableUtility
	 */
	private static void setCountryCodeFilterInWorkerRequest(Worker_Request_CriteriaType workerRequestCriteria,WorkdayAccountsVariableUtility accountVariableUtility)
	{
		// This uses the same bound check as the organization filter, applied to the country index
		// and total.
		if(accountVariableUtility.totalCountry >= accountVariableUtility.currentCountryIndex)
		{
			String currentCountryID = getCurrentCountryID(accountVariableUtility);
			// A null or empty country ID leaves the criteria without a country reference.
			if (Util.isNotNullOrEmpty(currentCountryID))
			{
				logger.debug(()-> "Fetching data for country no : " + accountVariableUtility.currentCountryIndex  + " with ID " + currentCountryID);
	
				CountryObjectType[] countryObjectTypeArr = addCountryIDInRequest(currentCountryID);
				workerRequestCriteria.setCountry_Reference(countryObjectTypeArr);
			}		
		}
	}
	
	/**
	 * This method will get the current country id as per the country index which is present in accountVariableUtility list. 
	 * @param accountVariableUtility
	 * @return string
	 */
	public static String getCurrentCountryID(WorkdayAccountsVariableUtility accountVariableUtility)
	{
    		if (!accountVariableUtility.getCountrylist().isEmpty())
		{	
			// This throws IndexOutOfBoundsException when the country index is not below the list
			// size.
			return accountVariableUtility.getCountrylist().get(accountVariableUtility.currentCountryIndex);
		}
		return null;
	}
	
	/**
	 * This method will set the country ID in the request object.
	 * 
	 * @param currentCountryID
	 * @return CountryObjectType[]
	 */
	private static CountryObjectType[] addCountryIDInRequest(String currentCountryID)
	{
		logger.debug(()-> "fetching data for country : " + currentCountryID);
		/* Creating references */
		CountryObjectType[] countryObjectTypeArr = new CountryObjectType[1];
		CountryObjectType countryObjectType = new CountryObjectType();
		CountryObjectIDType[] CountryObjectIDTypeArr = new CountryObjectIDType[1];
		CountryObjectIDType countryObjectIDType = new CountryObjectIDType();
		CountryReferenceEnumeration countryReferenceEnumeration = new CountryReferenceEnumeration();
		/* Putting country ID in request */
		countryReferenceEnumeration.setCountryReferenceEnumeration("ISO_3166-1_Alpha-3_Code");
		countryObjectIDType.setType(countryReferenceEnumeration);
		countryObjectIDType.setString(currentCountryID);
			
		/* Setting reference in country reference */
		CountryObjectIDTypeArr[0] = countryObjectIDType;			
		countryObjectType.setID(CountryObjectIDTypeArr);
		countryObjectTypeArr[0] = countryObjectType;
		return countryObjectTypeArr;
	}
	
    /**
     * Runs before any static method can be called, so the logger and the three exclusion flags are
     * always set by the time a request is built. Excluding only inactive workers keeps contingent
     * workers and employees in the result, so every request asks for active workers of both kinds.
     */
    static 
    {
        logger = ConnectorLogger.getLogger(WorkdayAccountsActiveWorkerRequest.class);

        excludeInactiveWorkers = true;
        excludeContigentWorkers = false;
        excludeEmployees = false;
    }
}
