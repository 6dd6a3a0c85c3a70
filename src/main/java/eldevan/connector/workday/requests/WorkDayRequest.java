package eldevan.connector.workday.requests;

import workday.com.Get_Workers_Request;

/**
 * A Get_Workers request of one kind of aggregation, built page by page.
 */
public interface WorkDayRequest {

    /** The request for the given page, counted from 1. */
    Get_Workers_Request getRequest(int pageNumber);
}
