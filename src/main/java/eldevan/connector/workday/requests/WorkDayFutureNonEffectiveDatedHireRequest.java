package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkDayFutureNonEffectiveDatedHireRequest implements WorkDayRequest {
	
	
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureNonEffectiveDatedHireRequest.class);
	
	/**
	 * Workday worker request type object
	 */
	private Get_Workers_RequestType workerRequestType = null;

	/**
	 * Workday Response Filter object
	 */
	private Response_FilterType responseFilter = null;

	/**
	 * Map for saving the response group map from the config attribute
	 */
	private Map<String, String> responseGroupMap = null;

	/**
	 * Boolean for identifying whether to include the data or not
	 */
	private boolean excludeInactiveWorkers = false;

	/**
	 * The config object
	 */
	private ConnectorConfig config = null;

	/**
	 * Variable for storing the chunkSize
	 */
	private int chunkCount = 100;

	/**
	 * Last Aggregation Date for Aggregation
	 */
	private Date lastAggregationDate = null;
	
	
	private Date deltaStartAggregationDate = null;
	
	

	/**
	 * The Effective Date Offset
	 */
	private int futureOffset = 0;

	/**
	 * Business Process list which needs to be included for future hiring and
	 * data changes
	 */
	private List<String> futureBusinessProcesses = new ArrayList<>();

	/**
	 * Constructor
	 */
	public WorkDayFutureNonEffectiveDatedHireRequest(ConnectorConfig config,Date deltaStartAggregationDate) {
		this.workerRequestType = null;
		this.responseFilter = null;
		this.responseGroupMap = null;
		this.excludeInactiveWorkers = false;
		this.config = null;
		this.chunkCount = 100;
		this.lastAggregationDate = null;
		this.futureOffset = 0;
		this.futureBusinessProcesses = new ArrayList<>();
		this.workerRequestType = new Get_Workers_RequestType();
		this.responseFilter = new Response_FilterType();
		this.config = config;
		// Must run after config is assigned, since it reads the business process lists from
		// config.
		prepareFutureBusinessProcessList();
		// Without a configured response group map an empty map is used, so the shared builders
		// always receive a non-null map.
		this.responseGroupMap = (config.getAttribute("Configure_Response_Group") != null)
				? (Map) config.getAttribute("Configure_Response_Group") : new HashMap();
		// A missing or empty ChunkSize keeps the default of 100 workers per page.
		String chunk = config.getString("ChunkSize");
		if (Util.isNotNullOrEmpty(chunk))
			this.chunkCount = Util.atoi(chunk);

		this.deltaStartAggregationDate = deltaStartAggregationDate;
	}

	/**
	 * Override of WorkDayRequest Get Next Request method
	 */
	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// Re-reads the last aggregation date and offset from config on every page, so every page
		// of one run uses the values that config holds at that moment.
		setInitialParameters();
		return createFutureNonEffectiveDatedDeltaRequest(pageNumber);
	}

	/**
	 * Method for creating the Aggregation requests for Future Non effective
	 * dated worker
	 */
	public Get_Workers_Request createFutureNonEffectiveDatedDeltaRequest(int pageNumber) {
		LOGGER.debug(() -> "Creating request for Page " + pageNumber);
		Get_Workers_Request workerRequest = new Get_Workers_Request();
		Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,
				excludeInactiveWorkers);
		Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,
				WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),
				WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));
		// The as-of date is the server-time-zone date moved forward by futureOffset days, so the
		// response shows data as it will be on that future date; with an offset of 0 it is the
		// current date.
		responseFilter.setAs_Of_Effective_Date(
				WorkDayCommonHelperUtility
						.getAsOfEffectiveCalenderDate(futureOffset,
								WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")))
						.getTime());

		// Adds the future-dated delta criteria to the same criteria object that is placed on the
		// request below, so it must run after setRequestCriteria and before setRequest_Criteria.
		WorkDayDeltaAggregationRequests.setFutureNonEffectiveDatedDeltaRequest(
				WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")), lastAggregationDate, futureOffset, futureBusinessProcesses,
				workerRequestCriteria, deltaStartAggregationDate);
		// Adding Organization_Reference_ID when Scoped_Organizations is
		// configured in UI.
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

		// Transaction log data is always requested here, whatever the configured response group
		// says.
		workerResponseGroupType.setInclude_Transaction_Log_Data(true);

		Page_type1 page_type = new Page_type1();
		BigDecimal page_num = new BigDecimal(pageNumber);
		// Scale 0 with rounding mode 6 (ROUND_HALF_EVEN) keeps the page number a whole value; an
		// int-built BigDecimal already has scale 0, so this never changes the value.
		page_num = page_num.setScale(0, 6);
		page_type.setPage_type0(page_num);

		this.responseFilter.setPage(page_type);

		workerRequest.setGet_Workers_Request(this.workerRequestType);

		this.responseFilter.setPage(page_type);

		// Page size comes from chunkCount, which is fixed once in the constructor and reused for
		// every page.
		Count_type1 count_of_account = new Count_type1();
		BigDecimal count_per_page = new BigDecimal(chunkCount);
		count_per_page = count_per_page.setScale(0, 6);
		count_of_account.setCount_type0(count_per_page);

		this.responseFilter.setCount(count_of_account);

		this.workerRequestType.setRequest_Criteria(workerRequestCriteria);
		this.workerRequestType.setResponse_Group(workerResponseGroupType);
		this.workerRequestType.setResponse_Filter(this.responseFilter);
		workerRequest.setGet_Workers_Request(this.workerRequestType);

		return workerRequest;
	}

	// Initialize all the parametric data which is getting used for
	// the further processing in case of future Non effective dated Hiring

	public void setInitialParameters() {
		// Refreshed on each call, so the value set in the constructor is never used for a request.
		this.lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);		
		String effective_date_offset = config.getString("EffectiveDateOffset");
		// An unset or empty EffectiveDateOffset is passed straight to Util.atoi, so the offset
		// depends on what atoi returns for such input.
		this.futureOffset = Util.atoi(effective_date_offset);
	}

	/**
	 * Method for preparing Future Business Process List of workers
	 */

	public void prepareFutureBusinessProcessList() {
		// Using the Hiring Events for future hiring data updates

		List futureHireEvents = (config.getAttribute("Future_Hire_Events") != null)
				? (List) config.getAttribute("Future_Hire_Events") : WorkDayConstants.default_future_hire_events;

		// Adding the configured or default future Hire events
		if (!Util.isEmpty(futureHireEvents)) {
			// A configured Future_Hire_Events list replaces the defaults entirely; the defaults
			// are used only when the attribute is absent.
			futureBusinessProcesses.addAll(futureHireEvents);
			LOGGER.debug(() -> "Future hiring events " + futureHireEvents);
		}

		// Adding the additional Business process

		if ((List) config.getAttribute("Future_Data_Business_Process") != null) {
			LOGGER.debug(() -> "Found Additional Future Data Business process Key "
					+ (List) config.getAttribute("Future_Data_Business_Process"));
			// Additional processes are appended after the hire events and duplicates are not
			// removed, so a process listed in both appears twice.
			futureBusinessProcesses.addAll((List) config.getAttribute("Future_Data_Business_Process"));
		}

	}

}
