/*
 * Builds paged Get_Workers requests that limit a worker fetch to a list of organizations gathered
 * up front. The constructor reads chunk size, response groups, auth type and time zone from the
 * config, then pages through organizations by building fetch requests, sending them through the
 * connector's REST call and handing each response to the shared variables object. Each getRequest
 * call then assembles criteria, response group and page filter for one page number. The
 * organization list, page counters and totals live in the WorkDayVariablesUtility instance, so
 * that object carries state between the constructor and every later request.
 */
package eldevan.connector.workday.requests;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import eldevan.ConnectorConfig;
import eldevan.connector.WorkDay;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;
import eldevan.connector.workday.utility.WorkDayExceptionHandler;
import eldevan.connector.workday.utility.WorkDayVariablesUtility;

import workday.com.Count_type1;
import workday.com.Get_Organizations_Request;
import workday.com.Get_Organizations_Response;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

public class WorkDayActiveWorkerViaOrganizationRequest implements WorkDayRequest {

    private final static ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayActiveWorkerViaOrganizationRequest.class);

    /**
     * User-configured response groups; an empty map when the config has none, so later builders
     * never receive null.
     */
    private Map<String, String> responseGroupMap;


    /**
     * Set to true in the constructor and not changed by this class; it is passed to
     * setRequestCriteria for every page.
     */
    private boolean excludeInactiveWorkers;
    private ConnectorConfig config;
    /**
     * Workers per page, sent as the filter Count; 100 unless ChunkSize is set.
     */
    private int chunkCount;
    private WorkDayVariablesUtility workDayVariables;
    /**
     * Fixed once in the constructor, so every page asks for data as of the same instant.
     */
    private Calendar aggregationStartTime;
    String authType;
    WorkDay connector;


    public WorkDayActiveWorkerViaOrganizationRequest(ConnectorConfig config, WorkDayVariablesUtility workVariables, WorkDay connector) {
        this.responseGroupMap = null;
        this.excludeInactiveWorkers = true;
        this.config = null;
        this.chunkCount = 100;
        this.workDayVariables = null;
        this.aggregationStartTime = null;
        this.authType = null;
        this.connector = null;
        // config, workDayVariables and connector are all assigned before prepareOrganizationList
        // runs at the end, because it reads all three.
        this.config = config;

        // Use if any custom groups has been added by the user for fetching worker attributes
        this.responseGroupMap = config.getAttribute("Configure_Response_Group") != null ? (Map) config.getAttribute("Configure_Response_Group") : new HashMap();

        String chunk = config.getString("ChunkSize");
        if (Util.isNotNullOrEmpty(chunk)) {
            // A ChunkSize of "250", for example, makes each page ask for 250 workers.
            this.chunkCount = Util.atoi(chunk);
        }

        this.workDayVariables = workVariables;
        this.connector = connector;
        // Falls back to "Basic" when auth_type is missing or empty.
        this.authType = Util.isNotNullOrEmpty(config.getString("auth_type")) ? config.getString("auth_type") : "Basic";
        prepareOrganizationList();

        // Uses +=, so the total grows by this list's size each time an instance is built on the
        // same variables object.
        workDayVariables.totalOrganization += workDayVariables.getOrganizationlist().size();

        LOGGER.debug(()->"Total Organization : " + workDayVariables.totalOrganization + " Organizationlist : " + workDayVariables.getOrganizationlist());

        // Defaults to UTC when ServerTimeZone is not configured.
        this.aggregationStartTime = WorkDayCommonHelperUtility.intializeTransactionDate(config.getString("ServerTimeZone") != null ? config.getString("ServerTimeZone") : "UTC");

    }

    @Override
    public Get_Workers_Request getRequest(int pageNumber) {
        return createActiveWorkerViaOrganizationRequest(pageNumber);
    }


    /**
     * Prepares the organization list to fetch workers from organization ids.
     */
    public void prepareOrganizationList() {

        // Without Organization_Page_Size, the page size already held by the variables object is
        // kept.
        if (config.getString("Organization_Page_Size") != null) {
            workDayVariables.setOrgPageSize(Util.atoi(config.getString("Organization_Page_Size")));
        }

        // By default, it's taking Cost_Center, if not provided by user
        String organizationTypeId = config.getString("Organization_Type_ID");
        if (Util.isNullOrEmpty(organizationTypeId)) {
            organizationTypeId = "COST_CENTER";
        }


        // Each pass asks for the page given by getCurrentPage; this loop body changes neither that
        // page nor continueFetchOrganization itself.
        while (workDayVariables.continueFetchOrganization) {

            Get_Organizations_Request get_Organizations_Request = WorkDayFullAggregationRequest.createFetchOrganizationListRequest(workDayVariables.getOrgPageSize(), organizationTypeId, workDayVariables.getCurrentPage());

            try {
                LOGGER.debug(()->"Get organization Request : " + WorkDayFullAggregationRequest.getWorkdayRequest(Get_Organizations_Request.MY_QNAME, get_Organizations_Request));

                Get_Organizations_Response get_Organizations_Response = null;


                String request = WorkDayFullAggregationRequest.getWorkdayRequest(Get_Organizations_Request.MY_QNAME, get_Organizations_Request).toString();

                // The raw REST response is converted before being parsed into the organization
                // list.
                String response = WorkDayCommonHelperUtility.convertResponseFormat(connector.executeRestRequest(request, "Fetch Organization List", "Account Aggregation", true));
                WorkDayFullAggregationRequest.prepareOrganizationListFromResponse(response, workDayVariables, config);
            } catch (Exception e) {
                // Any failure, in building, sending or parsing, is rethrown through
                // exceptionBucketing and aborts construction.
                throw WorkDayExceptionHandler.exceptionBucketing(e);
            }
        }

    }

    public Get_Workers_Request createActiveWorkerViaOrganizationRequest(int pageNumber) {

        LOGGER.debug(()->"Creating request for Page " + pageNumber);

        final Get_Workers_Request workerRequest = new Get_Workers_Request();


        // Criteria are built first so the organization references can be added into the same
        // object below.
        Worker_Request_CriteriaType workerRequestCriteria = WorkDayFullAggregationRequest.setRequestCriteria(responseGroupMap, excludeInactiveWorkers);

        Worker_Response_GroupType workerResponseGroupType = WorkDayFullAggregationRequest.setResponseGroupFilter(responseGroupMap,WorkDayCommonHelperUtility.getSchemaAttributeNames(config, "account"),WorkDayCommonHelperUtility.getAPIversion(config.getString("version")));

        WorkDayFullAggregationRequest.setRequestToFetchWorkersViaOrganization(workerRequestCriteria, workDayVariables);


        Page_type1 page_type = new Page_type1();
        BigDecimal page_num = new BigDecimal(pageNumber);
        // Scale 0 keeps the page a whole number, so page 3 is sent as 3.
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);

        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);

        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        workerRequest.setGet_Workers_Request(workerRequestType);

        responseFilter.setPage(page_type);

        Count_type1 count_of_account = new Count_type1();
        BigDecimal count_per_page = new BigDecimal(chunkCount);
        // Scale 0 keeps the per-page count a whole number as well.
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);
        responseFilter.setAs_Of_Entry_DateTime(aggregationStartTime); // to fetch active workers from the start of the aggregation

        // Criteria, response group and filter are attached to the one request type that the outer
        // request wraps.
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        workerRequest.setGet_Workers_Request(workerRequestType);

        return workerRequest;
    }

}
