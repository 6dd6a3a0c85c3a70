package eldevan.connector.workday.xml;

import eldevan.connector.workday.xml.humanResource.Get_Workers_Request;

/**
 * A Get_Workers request written as XML text, built page by page.
 */
public interface WorkDayGetWorkerRequest {

    /** The request for the given page, counted from 1. */
    Get_Workers_Request getRequest(int pageNumber);
}
