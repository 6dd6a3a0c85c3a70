package eldevan.connector.atlassian;

import java.util.Map;

/**
 * The settings of a Jira site that the Atlassian helpers run their requests with: its base URL and REST API
 * version, the basic credentials, the client's SSL and timeout options, whether it is a cloud site, and the
 * threads and page size of an aggregation.
 */
public class AtlassianConfigurations {

    private final String baseURL;
    private final String apiVersion;
    private final String username;
    private final String password;
    private final Map<String, Object> sslOptions;
    private final boolean cloudConfig;
    private final int threadCount;
    private final int pageSize;

    /**
     * Values are kept as given, unchecked. The sslOptions map is kept by reference, so later
     * changes by the caller show through. AtlassianUsers raises a thread count below 1 to 1.
     */
    public AtlassianConfigurations(String baseURL, String apiVersion, String username, String password,
            Map<String, Object> sslOptions, boolean cloudConfig, int threadCount, int pageSize) {
        this.baseURL = baseURL;
        this.apiVersion = apiVersion;
        this.username = username;
        this.password = password;
        this.sslOptions = sslOptions;
        this.cloudConfig = cloudConfig;
        this.threadCount = threadCount;
        this.pageSize = pageSize;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public Map<String, Object> getSslOptions() {
        return sslOptions;
    }

    /**
     * Boxes the primitive, so it is never null. It decides between the account id (cloud) and the
     * user name (server) as a user's key.
     */
    public Boolean isCloudConfig() {
        return cloudConfig;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public int getPageSize() {
        return pageSize;
    }
}
