package eldevan.connector.workday.requests;

import java.util.Iterator;
import java.util.Map;

/**
 * Runs a WorkDayRequest page by page and turns each response into worker objects.
 */
public interface WorkDayRequestor {

    /** The workers of the current page by id, or null once there is no page left. */
    Map<String, Map<String, Object>> getAllWorkers();

    /** Fetches the next page and iterates over its workers. */
    Iterator<Map<String, Object>> iterateNextPage();

    /** The workers of a response the stylesheet has transformed, by id. */
    Map<String, Map<String, Object>> getObjectFromXMLResponse(String formattedXmlResponse) throws Exception;

    /** Applies the customization of a worker object, if the requestor has one. */
    @SuppressWarnings("rawtypes")
    void processCustomization(Map tempCustomiztionMap) throws Exception;
}
