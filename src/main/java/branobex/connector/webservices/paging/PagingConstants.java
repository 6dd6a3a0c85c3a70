package branobex.connector.webservices.paging;

import java.util.Arrays;
import java.util.List;

/** Constants of the web-services connector's paging. */
public final class PagingConstants {

    /** The form of the reply that paging reads its $response.path$ variables from. */
    public enum PaginatorType {
        /**
         * XML replies are read with XPath as text; JSON replies with a JSON path from the root.
         */
        JSON, XML
    }

    /** The operators that take numbers. */
    public static final List<String> NUMERIC_OP_LIST = Arrays.asList("+", "-", "*", "/", ">", ">=", "<", "<=");

    private PagingConstants() {
    }
}
