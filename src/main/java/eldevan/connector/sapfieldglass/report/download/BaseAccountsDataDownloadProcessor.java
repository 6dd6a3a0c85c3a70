package eldevan.connector.sapfieldglass.report.download;

import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import eldevan.ConnectorConfig;

/**
 * The base of the report download processors: a processor builds the endpoint that downloads its
 * report and reads the report's rows into accounts.
 */
public abstract class BaseAccountsDataDownloadProcessor {

    public abstract EndpointConfig createEndPointConfigToDownloadReport(ReportDownloadRequest reportDownloadRequest);

    public abstract ReportDownloadResponse processDownloadRequest(EndpointConfig downloadReportEndpointConfig,
            ExecutionMediator executionMediator);

    /** @return schema attribute name to the JSON path of its column in a report row */
    protected abstract Map<String, String> getAttributeMapping(ConnectorConfig connectorConfig);

    /** @return the filter parameters as the query of the report URL ("?name=value&..."), empty when none */
    protected String createFilterParameterQuery(Map<String, String> filterParameters) {
        if (filterParameters == null || filterParameters.isEmpty()) {
            return "";
        }
        // Names and values are joined unencoded, in the map's iteration order. Example: {from=1,
        // to=2} may give "?from=1&to=2".
        return filterParameters.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining("&", "?", ""));
    }

    protected Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // Reports are asked for as JSON, which the attribute mapping reads with JSON paths.
        headers.put("Accept", "application/json");
        return headers;
    }

    /** @return the connection and read time-outs of the application's "timeout" (milliseconds), when set */
    protected Map<String, Object> getSslOptionMap(Map<String, Object> applicationAttributes) {
        Map<String, Object> sslOptions = new HashMap<>();
        // A null attribute map throws here; an absent "timeout" gives an empty map.
        Object timeout = applicationAttributes.get("timeout");
        if (timeout != null) {
            // The one value sets both time-outs; a value that is not an integer throws
            // NumberFormatException. Example: "30000" gives 30000 for each.
            sslOptions.put("http.connection.timeout", Integer.valueOf(timeout.toString()));
            sslOptions.put("http.socket.timeout", Integer.valueOf(timeout.toString()));
        }
        return sslOptions;
    }

    /** @return the JSON path of a report column, whose name may hold spaces */
    protected String wrapValueForJsonDeserialization(String columnName) {
        // Bracket notation keeps a name with spaces or dots as one key. Example: "First Name"
        // gives $['First Name'].
        return "$['" + columnName + "']";
    }
}
