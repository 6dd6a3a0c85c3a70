package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;

import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class is responsible for forming the SOAP request for
 * Worker Fetch from req/workers
 */ 
@connector.common.logging.ConnectorTracing
@SuppressWarnings("WeakerAccess")
public class WorkdayAccountsActiveWorkerRequest {    
    private static ConnectorLogger logger = ConnectorLogger.getLogger(WorkdayAccountsActiveWorkerRequest.class);

    /**
     * Terminated workers are excluded from the active worker request
     */
    private static boolean excludeInactiveWorkers = true;
    /**
     * Contingent workers are included in the active worker request
     */
    private static boolean excludeContigentWorkers = false;
    /**
     * Employees are included in the active worker request
     */
    private static boolean excludeEmployees = false;

    /**
     * This is the default constructor.
     */
    private WorkdayAccountsActiveWorkerRequest(){

	}

    /**
     * This method populates the SOAP request which will fetch
     * Active workers
     * @param pageNumber    [int] the page number of the result set
     * @param pageSize      [int] the page size is the count of accounts we process per page
     * @param includeRoles  boolean telling whether roles are included in the response
     * @return A String for the request body
     */
    @SuppressWarnings({"WeakerAccess"})
    public static String createActiveWorkerRequest(int pageNumber, int pageSize, boolean includeRoles){

        // The page number goes into the request exactly as passed; no range check is done here, so
        // a zero or negative page reaches Workday unchanged.
        logger.debug(()->"Creating ActiveWorkers request for Page "+pageNumber);
        Get_Workers_Request workerRequest = new Get_Workers_Request();
        Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
        Response_FilterType responseFilter = new Response_FilterType();

        /*
        request for Worker Criteria. We are not returning Inactive worker data here.
         */
        workerRequestCriteria.setExclude_Inactive_Workers(excludeInactiveWorkers);
        // These flags are static and shared by every call, so changing one changes every
        // active-worker request built afterwards.
        workerRequestCriteria.setExclude_Contingent_Workers(excludeContigentWorkers);
        workerRequestCriteria.setExclude_Employees(excludeEmployees);
        /*
        Always fetch reference; roles are included when requested
         */
        workerResponseGroupType.setInclude_Reference(true);
        // Reference data is always requested, while role data is added only when the caller asks
        // for it, which keeps pages smaller by default.
        workerResponseGroupType.setInclude_Roles(includeRoles);
        /*
        Pagination details of result set, pageNumber is now dynamic.
         */
        Page_type1 page_type = new Page_type1();
        // An int converts to a BigDecimal with scale 0 already, so the rounding mode never comes
        // into play; page 3 stays 3.
        BigDecimal page_num = new BigDecimal(pageNumber);
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        responseFilter.setPage(page_type);
        /*
        Version of the request, expressed in Major.revision format
         */
        workerRequestType.setVersion("v32.1");
        /*
        Batch Size (Count of accounts we process per page)
         */
        Count_type1 count_of_account = new Count_type1();
        // Like the page number, the count is sent as a whole number; a pageSize of 100 becomes 100
        // with scale 0.
        BigDecimal count_per_page = new BigDecimal(pageSize);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);
        /*
        Assemble all the fields starting from the most leaf level of the SOAP REQUEST body
         */
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        workerRequest.setGet_Workers_Request(workerRequestType);
        // The request tree must be fully assembled before this call, because the string is built
        // from the finished object.
        return  WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME,  workerRequest).toString();

    }
}
