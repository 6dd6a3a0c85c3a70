package eldevan.connector.workdayaccounts;

import connector.common.logging.ConnectorLogger;

import java.math.BigDecimal;
import java.util.List;

import eldevan.connector.workday.requests.WorkDayFullAggregationRequest;
import eldevan.connector.workday.utility.WorkDayCommonHelperUtility;

import workday.com.Count_type1;
import workday.com.Get_Workers_Request;
import workday.com.Get_Workers_RequestType;
import workday.com.Page_type1;
import workday.com.Response_FilterType;
import workday.com.Worker_Request_CriteriaType;
import workday.com.Worker_Response_GroupType;

/**
 * This class is responsible for forming the SOAP request for
 * Worker Fetch from req.worker with parameters containing the
 * time intervals for the time bound events in Workday system such as Pending Terminations etc
 */
@connector.common.logging.ConnectorTracing
@SuppressWarnings("WeakerAccess")
public class WorkdayAccountsTerminatedWorkerRequest {

    private static ConnectorLogger logger = ConnectorLogger.getLogger(WorkdayAccountsTerminatedWorkerRequest.class);

    /**
     * This is the default constructor.
     */
    private WorkdayAccountsTerminatedWorkerRequest(){

    }

    /**
     * This method populates the SOAP request which will fetch
     * Terminated workers
     * @param pageNumber    [int] the page number with respect to the terminating intervals
     * @param pastTerminationOffset [int] the offset in past for start date
     * @param terminatingBusinessProcesses    [List<String>] the business process name which indicate termination
     * @param pageSize      [int] the page size is the count of accounts we process per page
     * @param includeRoles  boolean telling whether roles are included in the response
     * @return A String for the request body
     */
    @SuppressWarnings({"WeakerAccess"})
    public static String createTerminatedWorkerRequest(int pageNumber, int pastTerminationOffset, List<String> terminatingBusinessProcesses, int pageSize, boolean includeRoles){

        // Unlike the active request, this request never excludes anyone, so terminated workers,
        // contingent workers and employees can all come back.
        logger.debug(()->"Creating request for Terminated Workers for Page "+pageNumber);
        Get_Workers_Request workerRequest = new Get_Workers_Request();
        Worker_Request_CriteriaType workerRequestCriteria = new Worker_Request_CriteriaType();
        /*
        Include inactive workers, contingent workers and employees
         */
        workerRequestCriteria.setExclude_Inactive_Workers(false);
        workerRequestCriteria.setExclude_Contingent_Workers(false);
        workerRequestCriteria.setExclude_Employees(false);
        Worker_Response_GroupType workerResponseGroupType = new Worker_Response_GroupType();
        workerResponseGroupType.setInclude_Reference(true);
        workerResponseGroupType.setInclude_Roles(includeRoles);
        /*
        Add the past termination parameters (UTC based) to the request criteria and response group
         */
        WorkDayFullAggregationRequest.setPastTerminatedWorkerRequest(pastTerminationOffset,WorkDayCommonHelperUtility.getCurrentDate("UTC"),"UTC",terminatingBusinessProcesses,workerRequestCriteria,workerResponseGroupType);
        /*
        Drop all the pagination details, response group information and batch size to the SOAP REQUEST BODY
         */
        Page_type1 page_type = new Page_type1();
        // The page number counts pages within the termination window, not across all workers, so
        // paging restarts whenever the window or the process list changes.
        BigDecimal page_num = new BigDecimal(pageNumber);
        page_num = page_num.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        page_type.setPage_type0(page_num);
        Response_FilterType responseFilter = new Response_FilterType();
        responseFilter.setPage(page_type);
        /*
        Adding things to the element present in the request body
         */
        Get_Workers_RequestType workerRequestType = new Get_Workers_RequestType();
        // The request type is attached here and again below; both calls pass the same object, so
        // fields set in between still reach the request.
        workerRequest.setGet_Workers_Request(workerRequestType);
        Count_type1 count_of_account = new Count_type1();
        // The pageSize value becomes a scale-0 decimal, so 50 is sent as 50 and the rounding mode
        // has no effect.
        BigDecimal count_per_page = new BigDecimal(pageSize);
        count_per_page = count_per_page.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        count_of_account.setCount_type0(count_per_page);
        responseFilter.setCount(count_of_account);
        workerRequestType.setRequest_Criteria(workerRequestCriteria);
        workerRequestType.setResponse_Group(workerResponseGroupType);
        workerRequestType.setResponse_Filter(responseFilter);
        /*
        Parent Envelope Holding the Soap Request body with info related to SOAP Header
         */
        workerRequest.setGet_Workers_Request(workerRequestType);
        // Both the active and terminated builders return the envelope as text, so callers handle
        // the two kinds of request the same way.
        return  WorkDayFullAggregationRequest.getWorkdayRequest(Get_Workers_Request.MY_QNAME,  workerRequest).toString();

    }

}
