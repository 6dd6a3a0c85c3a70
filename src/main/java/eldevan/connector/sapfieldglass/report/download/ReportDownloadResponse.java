package eldevan.connector.sapfieldglass.report.download;

import java.util.List;
import java.util.Map;

/**
 * The rows of a downloaded report, each mapped to the schema's attribute names.
 */
public class ReportDownloadResponse {

    /**
     * Null until setResources is called; the list is kept as given, not copied.
     */
    private List<Map<String, Object>> resources;

    public List<Map<String, Object>> getResources() {
        return resources;
    }

    public void setResources(List<Map<String, Object>> resources) {
        this.resources = resources;
    }
}
