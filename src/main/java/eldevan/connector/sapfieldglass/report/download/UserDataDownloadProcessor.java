/*
 * Builds and runs the request that downloads a user report, then maps its rows to schema
 * attributes. createEndPointConfigToDownloadReport turns a download request into a GET endpoint
 * config. The config holds the report URL, authentication, headers, SSL options and an attribute
 * mapping from getAttributeMapping. processDownloadRequest must receive that config and passes it
 * to the execution mediator, wrapping the returned rows in a ReportDownloadResponse.
 * getAttributeMapping reads the connector's jsonPathMappingForReports and keeps only entries with
 * a userReportAttrName, minus a fixed set of excluded names.
 */
package eldevan.connector.sapfieldglass.report.download;

import connector.common.Util;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.sapfieldglass.auth.SAPFieldGlassAuthProvider;

/**
 * User data download processor class.
 */
public class UserDataDownloadProcessor extends BaseAccountsDataDownloadProcessor {
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(UserDataDownloadProcessor.class);

    /**
     * Schema names in this set are never mapped from the report by getAttributeMapping, even when
     * their entry carries a userReportAttrName.
     */
    private static final Set<String> SCIM_ATTR_NAMES_TO_BE_EXCLUDED
            = Stream.of("Id", "Active", "First Name", "Last Name", "Display Name", "Formatted Name", "User Type",
            "Email", "Manager", "Country", "Postal Code", "Region", "Street Address", "Phone Number",  "Timezone",
            "Employee ID", "Job Title", "Cost Center", "Division").collect(Collectors.toSet());

    /**
     * Creates a endpoint config object which is used for sdk.
     *
     * @param reportDownloadRequest download request for which endpoint configuration need to be created
     * @return endpoint configuration object
     */
    @Override
    public EndpointConfig createEndPointConfigToDownloadReport(ReportDownloadRequest reportDownloadRequest) {
        // requireNonNull makes a null request fail with NullPointerException before any attribute
        // is read.
        Map<String, Object> applicationAttributes = Objects.requireNonNull(reportDownloadRequest).getApplicationAttributes();
        String reportId = reportDownloadRequest.getReportId();
        String baseAPIUrl = Util.otos(applicationAttributes.get("hostCopy"));

        String endpointURL = baseAPIUrl + "/api/vc/report" + "/" + reportId;
        // The filter query is appended after one more slash, and only its spaces become %20; with
        // reportId R1 and a query x y the URL ends /api/vc/report/R1/x%20y, while an empty query
        // still leaves a trailing slash.
        String filterQueryParameters = createFilterParameterQuery(reportDownloadRequest.getFilterParameters());
        /** Encode white spaces in the filter query */
        filterQueryParameters = filterQueryParameters.replaceAll(" ", "%20");
        // The root path $.Data[*] makes each element of the response's Data array one record,
        // whose fields are picked by the mapping built below; the auth provider is given the
        // application attributes and an empty second map.
        EndpointConfig endPointConfigToDownloadUserData
                = new EndpointConfigBuilder("user-download-report-acc-agg", "user-download-report-acc-agg")
                .url(endpointURL + "/" + filterQueryParameters)
                .httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
                .authenticationProvider(
                        new SAPFieldGlassAuthProvider(reportDownloadRequest.getApplicationAttributes(), new HashMap<>()))
                .headers(getRequestHeaders())
                .sslOptions(getSslOptionMap(applicationAttributes))
                .rootPath("$.Data[*]")
                .attributeMapping(getAttributeMapping(reportDownloadRequest.getConnectorConfig())).build();

        return endPointConfigToDownloadUserData;
    }

    /**
     * Processes the download report request and return the response
     *
     * @param downloadReportEndpointConfig endpoint configuration object
     * @param executionMediator execution mediator object
     * @return Report download response object
     */
    @Override
    public ReportDownloadResponse processDownloadRequest(EndpointConfig downloadReportEndpointConfig,
                                                         ExecutionMediator executionMediator) {
        ReportDownloadResponse reportDownloadResponse = new ReportDownloadResponse();

        try {
            // The unchecked cast assumes the mediator returns a list of attribute maps for a
            // config that has a root path.
            List<Map<String, Object>> resources
                    = (List<Map<String, Object>>) executionMediator.processEndpoint(downloadReportEndpointConfig, null, null);

            reportDownloadResponse.setResources(resources);
        } catch (WebServicesSdkException | CloneNotSupportedException e) {
            // SDK and clone failures are rethrown as ConnectorException with the original cause
            // kept, so callers handle no checked exceptions.
            throw new ConnectorException(e);
        }

        return reportDownloadResponse;
    }

    @Override
    protected Map<String, String> getAttributeMapping(ConnectorConfig connectorConfig) {
        Map<String, Object> jsonPathMappingForReports
                = (Map<String, Object>) connectorConfig.getConfig().get("jsonPathMappingForReports");

        Map<String, String> attributeMapping = new HashMap<>();
        // The configured mapping is used only when it is non-empty and contains a Login Name key;
        // otherwise the fallback branch maps Login Name alone.
        if (!Util.isEmpty(jsonPathMappingForReports) && jsonPathMappingForReports.containsKey("Login Name")) {
            for (Map.Entry<String, Object> jsonPathMap : jsonPathMappingForReports.entrySet()) {
                String schemaAttrName = jsonPathMap.getKey();
                Map<String, Object> childMap = Util.otom(jsonPathMap.getValue());
                // An entry is skipped if its name is empty, is excluded, or starts with Worker, or
                // if it has no nested map or no userReportAttrName. For example, Department with
                // userReportAttrName Dept yields Department mapped to the wrapped Dept, while
                // Email or Worker Status is dropped.
                if (Util.isEmpty(schemaAttrName)
                        || SCIM_ATTR_NAMES_TO_BE_EXCLUDED.contains(schemaAttrName)
                        || schemaAttrName.startsWith("Worker")
                        || Util.isEmpty(childMap)
                        || childMap.get("userReportAttrName") == null) continue;

                String attrNameInUserReport = Util.otos(childMap.get("userReportAttrName"));
                attributeMapping.put(schemaAttrName, wrapValueForJsonDeserialization(attrNameInUserReport));
            }
        } else {
            // The fallback maps Login Name to the Username report column so user aggregation still
            // has a login attribute.
            logger.warn(() ->
                    String.format("Json path mapping for report does not contain mapping for '%s' which is a must for "
                                    + "user aggregation. Explicitly assuming '%s' as the report column name.",
                            "Login Name", "Username"));
            attributeMapping.put("Login Name",
                    wrapValueForJsonDeserialization("Username"));
        }
        return attributeMapping;
    }
}
