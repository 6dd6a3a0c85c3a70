/*
 * Builds and runs the request that downloads a worker report, then maps its rows to schema
 * attributes. createEndPointConfigToDownloadReport builds a GET endpoint config for the report URL
 * with authentication, headers, SSL options and a mapping from getAttributeMapping.
 * processDownloadRequest runs that config through the execution mediator and wraps the rows in a
 * ReportDownloadResponse. The mapping always includes Id when a configured mapping is used, and
 * takes every entry that has a workerReportAttrName.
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

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.connector.sapfieldglass.auth.SAPFieldGlassAuthProvider;

/**
 * Worker report download processor class.
 */
public class WorkerDataDownloadProcessor extends BaseAccountsDataDownloadProcessor {
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(WorkerDataDownloadProcessor.class);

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
        // The filter query follows one more slash with only spaces turned into %20; reportId R1
        // and query x y give a URL ending /api/vc/report/R1/x%20y, and an empty query leaves a
        // trailing slash.
        String filterQueryParameters = createFilterParameterQuery(reportDownloadRequest.getFilterParameters());
        /** Encode white spaces in the filter query */
        filterQueryParameters = filterQueryParameters.replaceAll(" ", "%20");
        // Endpoint name, URL shape and root path $.Data[*] match the user download processor, so
        // each element of the Data array becomes one record; only the attribute mapping differs.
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
            // SDK and clone failures are rethrown as ConnectorException with the cause kept.
            throw new ConnectorException(e);
        }

        return reportDownloadResponse;
    }

    @Override
    protected Map<String, String> getAttributeMapping(ConnectorConfig connectorConfig) {
        Map<String, Object> jsonPathMappingForReports
                = (Map<String, Object>) connectorConfig.getConfig().get("jsonPathMappingForReports");

        Map<String, String> attributeMapping = new HashMap<>();
        // The configured mapping is used only when it is non-empty and has a Login Name key, even
        // though worker columns come from workerReportAttrName.
        if (!Util.isEmpty(jsonPathMappingForReports) && jsonPathMappingForReports.containsKey("Login Name")) {
            // Id is put before the loop, so a configured entry named Id with a
            // workerReportAttrName replaces this SP Consolidated Worker ID column.
            attributeMapping.put("Id",
                    wrapValueForJsonDeserialization("SP Consolidated Worker ID"));
            for (Map.Entry<String, Object> jsonPathMap : jsonPathMappingForReports.entrySet()) {
                String schemaAttrName = jsonPathMap.getKey();
                Map<String, Object> childMap = Util.otom(jsonPathMap.getValue());
                // Unlike user mapping, there is no exclusion set or Worker-prefix filter; only
                // entries with an empty name, no nested map or no workerReportAttrName are
                // skipped.
                if (Util.isEmpty(schemaAttrName)
                        || Util.isEmpty(childMap)
                        || childMap.get("workerReportAttrName") == null) continue;

                String attrNameInWorkerReport = Util.otos(childMap.get("workerReportAttrName"));
                attributeMapping.put(schemaAttrName, wrapValueForJsonDeserialization(attrNameInWorkerReport));
            }
        } else {
            // The fallback maps only Login Name to Username and adds no Id mapping.
            logger.warn(() ->
                    String.format("Json path mapping for report does not contain mapping for '%s' which is a must for "
                                    + "worker aggregation. Explicitly assuming '%s' as the report column name.",
                            "Login Name", "Username"));
            attributeMapping.put("Login Name",
                    wrapValueForJsonDeserialization("Username"));
        }
        return attributeMapping;
    }
}
