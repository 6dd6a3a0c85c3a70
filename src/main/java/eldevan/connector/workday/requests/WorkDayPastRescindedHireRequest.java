/*
 * Builds paged Workday Get_Workers requests that look for past rescinded hires during account
 * aggregation. The constructor reads the page size and fixes an aggregation start time once. Each
 * getRequest call passes to createPastRescindedHireRequest, which fills three parts: the request
 * criteria, a response group limited to employment, personal and transaction log data, and a
 * response filter with page, count and as-of time. The response group map is a field shared across
 * calls, so entries put by one call are already present when the next call builds its criteria.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This Class adds the required filters to request past rescinded hires for
 * WorkDay account aggregation.
 */
public class WorkDayPastRescindedHireRequest implements WorkDayRequest {
	private final static ConnectorLogger LOGGER = ConnectorLogger
			.getLogger(WorkDayPastRescindedHireRequest.class);
	private ConnectorConfig config = null;

	/**
	 * Map used for response group filter
	 */
	private Map<String, String> responseGroupMap = null;
	/**
	 * Records per page, sent as the Count of the response filter; stays 100 unless ChunkSize is
	 * set.
	 */
	private int chunkCount = 100;
	/**
	 * Captured once in the constructor and reused as the as-of entry time for every page this
	 * instance builds, so all pages query the same point in time.
	 */
	private Calendar aggregationStartTime = null;

	public WorkDayPastRescindedHireRequest(final ConnectorConfig config) {
		this.config = config;
		this.responseGroupMap = new HashMap<String, String>();
		String size = config.getString("ChunkSize");

		// Only a non-empty ChunkSize replaces the default; for example "250" makes each page ask
		// for 250 workers.
		if (Util.isNotNullOrEmpty(size))
			chunkCount = Util.atoi(size);
		// Falls back to UTC when ServerTimeZone is not configured.
		aggregationStartTime = WorkDayCommonHelperUtility
				.intializeTransactionDate(config
						.getString("ServerTimeZone") != null ? config
						.getString("ServerTimeZone")
						: "UTC");
	}

	/**
	 * @param pageNumber
	 *            for which request is to be created
	 * @return Get_Workers_Request request
	 */

	@Override
	public Get_Workers_Request getRequest(final int pageNumber) {

		return this.createPastRescindedHireRequest(pageNumber);
	}

	/*
	 * Creates a request for aggregation of Past Rescinded Hires. With
	 * pre-defined number of records per page, filter request based on past
	 * rescinded offset and list of business process names.
	 */
	public Get_Workers_Request createPastRescindedHireRequest(
			final int pageNumber) {
		LOGGER.debug(() -> "Creating request for Page " + pageNumber);
		final Get_Workers_Request workerRequest = new Get_Workers_Request();

		// The criteria are built from the map before the entries below are put. On this instance's
		// first call the map is still the empty one created in the constructor; later calls pass
		// in the entries put by earlier calls.
		final Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest
				.setRequestCriteria(responseGroupMap, false);
		// The response group asks for employment, personal and transaction log data. It turns off
		// the company, cost center and custom organization sections, along with every optional
		// section set to false below.
		this.responseGroupMap.put("Include_Employment_Information", "true");
		this.responseGroupMap.put("Include_Personal_Information", "true");
		this.responseGroupMap.put("Include_Transaction_Log_Data", "true");
		this.responseGroupMap.put("Exclude_Companies", "true");
		this.responseGroupMap.put("Exclude_Company_Hierarchies", "true");
		this.responseGroupMap.put("Exclude_Cost_Center_Hierarchies", "true");
		this.responseGroupMap.put("Exclude_Cost_Centers", "true");
		this.responseGroupMap.put("Exclude_Custom_Organizations", "true");
		this.responseGroupMap.put("Include_Account_Provisioning", "false");
		this.responseGroupMap.put("Include_Background_Check_Data", "false");
		this.responseGroupMap.put("Include_Career", "false");
		this.responseGroupMap.put("Include_Compensation", "false");
		this.responseGroupMap.put("Include_Development_Items", "false");
		this.responseGroupMap.put("Include_Employee_Review", "false");
		this.responseGroupMap.put("Include_Feedback_Received", "false");
		this.responseGroupMap.put("Include_Goals", "false");
		this.responseGroupMap.put("Include_Management_Chain_Data", "false");
		this.responseGroupMap.put("Include_Qualifications", "false");
		this.responseGroupMap.put("Include_Related_Persons", "false");
		this.responseGroupMap.put("Include_Skills", "false");
		this.responseGroupMap.put("Include_Succession_Profile", "false");
		this.responseGroupMap.put("Include_Talent_Assessment", "false");
		this.responseGroupMap.put("Include_User_Account", "false");

		// The response group combines these flags with the account schema attribute names and the
		// API version read from the version setting.
		final Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest
				.setResponseGroupFilter(this.responseGroupMap,
						WorkDayCommonHelperUtility.getSchemaAttributeNames(
								this.config,
								"account"),
								WorkDayCommonHelperUtility.getAPIversion(this.config
										.getString("version")));

		// Reads the flag back from the map: the "true" put above parses to true, while a missing
		// or empty entry would give false.
		workerResponseGroupType
		.setInclude_Transaction_Log_Data(Util.isNotNullOrEmpty(this.responseGroupMap
				.get("Include_Transaction_Log_Data"))
				? Boolean.parseBoolean(this.responseGroupMap
						.get("Include_Transaction_Log_Data"))
						: false);
		// Only these two business processes, hires and contingent worker contracts, are passed as
		// the processes whose rescinded events are searched.
		final List<String> pastRescindedBusinessProcess = new ArrayList<>();
		pastRescindedBusinessProcess.add("Hire Employee");
		pastRescindedBusinessProcess
		.add("Contract Contingent Worker");

		// Util.otoi converts the pastRescindedOffset setting. The offset, the server time zone and
		// the two process names are then applied to the same criteria object used for the request.
		WorkDayFullAggregationRequest.setPastRescindedWorkerRequest(
				Util.otoi(this.config.getString("pastRescindedOffset")),
				WorkDayCommonHelperUtility.getServerTimeZone(this.config
						.getString("ServerTimeZone")),
						pastRescindedBusinessProcess, workerRequestCriteria);

		// Adds an organization reference to the same criteria when the helper finds the config
		// calls for one.
		WorkDayCommonHelperUtility.addOrganizationReferenceIDIfApplicable(
				this.config, workerRequestCriteria);

		final Page_type1 page_type = new Page_type1();

		// pageNumber is an int, so scale 0 changes nothing: page 3 is sent as 3.
		BigDecimal page_num = new BigDecimal(pageNumber);
		page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		page_type.setPage_type0(page_num);

		final Response_FilterType responseFilter = new Response_FilterType();
		responseFilter.setPage(page_type);

		final Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
		workerRequest.setGet_Workers_Request(workerRequestType);

		// setting workday response filter
		responseFilter.setPage(page_type);

		final Count_type1 count_of_account = new Count_type1();
		// Same conversion for the page size: a chunk count of 100 is sent as Count 100.
		BigDecimal count_per_page = new BigDecimal(this.chunkCount);
		count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
		count_of_account.setCount_type0(count_per_page);
		responseFilter.setCount(count_of_account);

		// Uses the start time fixed in the constructor, not the current time, so every page built
		// by one instance shares an as-of entry time.
		responseFilter.setAs_Of_Entry_DateTime(WorkDayCommonHelperUtility
				.getAsOfEntryCalenderDate(this.aggregationStartTime,
						this.config
						.getString("ServerTimeZone")));

		// Criteria, response group and filter are attached to the request type only after all of
		// them are filled.
		workerRequestType.setRequest_Criteria(workerRequestCriteria);
		workerRequestType.setResponse_Group(workerResponseGroupType);
		workerRequestType.setResponse_Filter(responseFilter);
		// Set the request on the document
		workerRequest.setGet_Workers_Request(workerRequestType);

		return workerRequest;
	}

}
