/*
 * Builds paged Get_Workers requests that select workers with future-dated hire and other
 * configured business process events. The constructor reads the response group map, the page size
 * and the business process list from config. Before each page, getRequest reloads the last
 * aggregation date and the effective-date offset. The request type and response filter are fields,
 * so every page reuses and overwrites the same two objects. Criteria and response groups come from
 * the full-aggregation helpers, and the delta helper adds the future-dated event criteria.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayConstants;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * Prepares the request for Future effective dated hire events
 *
 */
public class WorkDayFutureEffectiveDatedHireRequest implements WorkDayRequest
{
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayFutureEffectiveDatedHireRequest.class);

	 private Get_Workers_RequestType workerRequestType;
	 private workday.com.Response_FilterType responseFilter;
	 private Map<String, String> responseGroupMap;
	 private boolean excludeInactiveWorkers = false;
	 private ConnectorConfig config = null;
	 /**
	  * Number of workers asked for per page; stays 100 unless ChunkSize is set.
	  */
	 private int chunkCount = 100;
	 private Date lastAggregationDate = null;
	 /**
	  * Read from EffectiveDateOffset on each getRequest; it sets both the as-of effective date and
	  * the future event criteria.
	  */
	 private int futureOffset=0;
	 /**
	  * Filled by prepareFutureBusinessProcessList with addAll, so a process named in both config
	  * lists appears twice.
	  */
	 private List<String> futureBusinessProcesses = new ArrayList<>();


	 public WorkDayFutureEffectiveDatedHireRequest(ConnectorConfig config) throws ConnectorException {
			workerRequestType = new Get_Workers_RequestType();
			responseFilter = new workday.com.Response_FilterType();
			this.config = config;

			// Must run after config is assigned, because it reads attributes from it.
			prepareFutureBusinessProcessList();

			// A missing Configure_Response_Group becomes an empty map, so the helper methods never
			// receive null.
			responseGroupMap=  (Map<String, String>) config.getAttribute("Configure_Response_Group")!=null?
					(Map<String, String>) config.getAttribute("Configure_Response_Group"): new HashMap<>();

			String chunk = config.getString("ChunkSize");

			// An absent or empty ChunkSize keeps the default of 100.
			if (Util.isNotNullOrEmpty(chunk)) {
			chunkCount = Util.atoi(chunk);
			}//End of if

	  }//End of CTOR

	@Override
	public Get_Workers_Request getRequest(int pageNumber) {
		// Runs on every page, so the last aggregation date and the offset always come from the
		// current config.
		setInitialParameters();
		return createFutureEffectiveDatedDeltaRequest(pageNumber);


	}//End of Method getRequest

	// Builds Delta Aggregation parameters
	public Get_Workers_Request createFutureEffectiveDatedDeltaRequest(int pageNumber)
	{
			LOGGER.debug(()->"Creating request for Page " + pageNumber);
			Get_Workers_Request workerRequest = new Get_Workers_Request();

			Worker_Request_CriteriaType workerRequestCriteria =
					WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap,
							excludeInactiveWorkers);

			Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,
					WorkDayCommonHelperUtility.getSchemaAttributeNames(config,"account"),
					WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));


			// The as-of date is shifted by futureOffset in the configured server time zone, so
			// future-dated records are visible.
			responseFilter.setAs_Of_Effective_Date(WorkDayCommonHelperUtility.getAsOfEffectiveCalenderDate(futureOffset,
					WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone"))).getTime());

			WorkDayDeltaAggregationRequests.setFutureEffectiveDatedDeltaRequest(WorkDayCommonHelperUtility.getServerTimeZone(config.getString("ServerTimeZone")),
					lastAggregationDate,
					futureOffset,
					futureBusinessProcesses,
					workerRequestCriteria);


			WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(config, workerRequestCriteria);

			// Asks for transaction log data along with each worker in the response.
			workerResponseGroupType.setInclude_Transaction_Log_Data(true);

			//Set Page details
			workday.com.Page_type1 page_type = new Page_type1();
			BigDecimal page_num = new BigDecimal(pageNumber);
			// A BigDecimal built from an int already has scale 0, so page 3 stays 3.
			page_num = page_num.setScale(0, RoundingMode.HALF_EVEN);
			page_type.setPage_type0(page_num);

			responseFilter.setPage(page_type);
			workerRequest.setGet_Workers_Request(workerRequestType);


			responseFilter.setPage(page_type);

			workday.com.Count_type1 count_of_account = new Count_type1();
			BigDecimal count_per_page = new BigDecimal(chunkCount);
			// With the default chunkCount, the count is sent as 100 workers per page.
			count_per_page = count_per_page.setScale(0, RoundingMode.HALF_EVEN);
			count_of_account.setCount_type0(count_per_page);
			responseFilter.setCount(count_of_account);

			workerRequestType.setRequest_Criteria(workerRequestCriteria);
			workerRequestType.setResponse_Group(workerResponseGroupType);
			workerRequestType.setResponse_Filter(responseFilter);

			workerRequest.setGet_Workers_Request(workerRequestType);

			return workerRequest;

	}//End of method createFutureEffectiveDatedDeltaRequest

	// Sets all the initial parameters
	public void setInitialParameters()
	{
		lastAggregationDate = WorkDayCommonHelperUtility.getLastAggregationDate(config);
		String effective_date_offset = config.getString("EffectiveDateOffset");
		futureOffset = Util.atoi(effective_date_offset);



	}//setInitialParameters

	// Collects the business processes tracked as future dated hires
	public void prepareFutureBusinessProcessList(){
		//first get the future event parameters.
				List<String> futureHireEvents =  (List<String>) config.getAttribute("Future_Hire_Events")!=null ? (List<String>) config.getAttribute("Future_Hire_Events"):
				 WorkDayConstants.default_future_hire_events;

				// The default event list is used only when Future_Hire_Events is absent; a
				// configured but empty list adds no hire events and does not fall back to the
				// defaults.
				if(!Util.isEmpty(futureHireEvents))
				{
					futureBusinessProcesses.addAll(futureHireEvents);
					LOGGER.debug(()->"Future hiring events " + futureHireEvents);
				}

				// Extra processes are appended after the hire events; calling this method again
				// appends every entry a second time.
				if((List<String>) config.getAttribute("Future_Data_Business_Process")!=null)
				{
				LOGGER.debug(()->"Found Additional Future Data Business process Key " + (List<String>) config.getAttribute("Future_Data_Business_Process"));
				futureBusinessProcesses.addAll((List<String>) config.getAttribute("Future_Data_Business_Process"));
				}


	}//End of Method prepareFutureBusinessProcessList

}//End of Class WorkDayFutureEffectiveDatedHireRequest
