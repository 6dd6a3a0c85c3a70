package eldevan.connector.sapfieldglass.report.download;

import java.util.Map;

import eldevan.ConnectorConfig;

/**
 * A request to download one report: the application's attributes (host, credentials), the report's
 * id, its filter parameters (name to value) and the connector's configuration.
 */
public class ReportDownloadRequest {

    private final Map<String, Object> applicationAttributes;
    private final String reportId;
    private final Map<String, String> filterParameters;
    private final ConnectorConfig connectorConfig;

    /**
     * The maps are kept as given, not copied, so later changes by the caller show through the
     * getters.
     */
    public ReportDownloadRequest(Map<String, Object> applicationAttributes, String reportId,
            Map<String, String> filterParameters, ConnectorConfig connectorConfig) {
        this.applicationAttributes = applicationAttributes;
        this.reportId = reportId;
        // May be null or empty; createFilterParameterQuery then gives an empty query for both.
        this.filterParameters = filterParameters;
        this.connectorConfig = connectorConfig;
    }

    public Map<String, Object> getApplicationAttributes() {
        return applicationAttributes;
    }

    public String getReportId() {
        return reportId;
    }

    public Map<String, String> getFilterParameters() {
        return filterParameters;
    }

    public ConnectorConfig getConnectorConfig() {
        return connectorConfig;
    }
}
