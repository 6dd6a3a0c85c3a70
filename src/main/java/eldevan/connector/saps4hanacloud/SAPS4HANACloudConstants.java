package eldevan.connector.saps4hanacloud;

import java.util.Collections;
import java.util.List;

/**
 * Constants of the S/4HANA Cloud services.
 */
public class SAPS4HANACloudConstants {

    /**
     * The paging of the business user query: its body has no paging value to move on, and the
     * service answers at most QueryHitsMaximumNumberValue (the page size) users, so one page is read.
     */
    public static final List<String> PAGINATION_STEPS = Collections.singletonList("TERMINATE_IF $RECORDS_COUNT$ <= $limit$");
}
