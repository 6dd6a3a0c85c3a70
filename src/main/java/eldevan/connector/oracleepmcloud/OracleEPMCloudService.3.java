package eldevan.connector.oracleepmcloud;

import connector.common.Util;
import connector.common.http.client.HttpResponseWrapper;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eldevan.ConnectorConfig;

public class OracleEPMCloudService {
    private static final ConnectorLogger logger;

    private ConnectorConfig config;
    private String epmBaseUrl;
    private Integer connTimeout;
    private ExecutionMediator execMediator;
    private Map<String, Object> applicationAttributes;
    private OracleEPMJwtAuthenticationProvider provider;

	/**
	 * Builds a GET request for the contents of the named snapshot file.
	 */
	EndpointConfig downloadAggregationReportDataEndpoint(String fileName) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//GET {epm_base_url}/interop/rest/11.1.2.3.600/applicationsnapshots/{fileName}/contents
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append(String.format("/interop/rest/11.1.2.3.600/applicationsnapshots/%s/contents", fileName));
		final String url = urlBuilder.toString();

		logger.debug(() -> "Group aggregation report data API Url: " + url);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/octet-stream");
		headers.put("Authorization", "$application.accesstoken$");

		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(provider)
				.headers(headers)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * The given url is appended to the base URL as-is, so it must start with "/". The report file
	 * name is sent as the form field "filename".
	 */
	EndpointConfig runGroupAggregationReportEndpoint(String reportName, String url) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//POST {epm_base_url}{url}
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append(url);
		final String endpointUrl = urlBuilder.toString();

		logger.debug(() -> "Run Group aggregation API Url: " + endpointUrl);

		Map<String, Object> requestParams = new HashMap<>();
		requestParams.put("filename", reportName);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("charset", "utf-8");
		headers.put("Authorization", "$application.accesstoken$");

		Map<String, String> attributes =  new HashMap<>();
		attributes.put("status", "status");
		attributes.put("links", "links");

		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(endpointUrl))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.authenticationProvider(provider)
				.body(requestParams)
				.headers(headers)
				.attributeMapping(attributes)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * Builds a GET request for an absolute url, such as a job status link. The operation name
	 * labels the endpoint.
	 */
	EndpointConfig getEndPoint(String url, Map<String,String> attributeMap, String operation){
		EndpointConfig config = null;

		logger.debug(() -> "Endpoint Url: " + url);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Authorization", "$application.accesstoken$");

		config = new EndpointConfigBuilder(operation, operation)
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
				.authenticationProvider(provider)
				.headers(headers)
				.attributeMapping(attributeMap)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}
	
	/**
	 * Builds a POST request that deletes the named file. Only "status" is mapped from the
	 * response.
	 */
	EndpointConfig deleteCSVFileEndpoint(String fileName) {
		EndpointConfig config = null;
		StringBuilder urlBuilder = null;

		//POST {epm_base_url}/interop/rest/v3/files/delete
		urlBuilder = new StringBuilder(epmBaseUrl);
		urlBuilder.append("/interop/rest/v3/files/delete");
		final String url = urlBuilder.toString();

		logger.debug(() -> "Delete csv aggregation API Url: " + url);
		
		Map<String, Object> requestParams = new HashMap<>();
		requestParams.put("fileName", fileName);

		Map<String, Object> headers = new HashMap<>();
		headers.put("Content-Type", "application/json");
		headers.put("Authorization", "$application.accesstoken$");

		Map<String, String> attributes =  new HashMap<>();
		attributes.put("status", "status");


		config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.url(encode(url))
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.authenticationProvider(provider)
				.body(requestParams)
				.headers(headers)
				.attributeMapping(attributes)
				.rootPath("$")
				.sslOptions(getSslOptionMap(connTimeout))
				.build();

		return config;
	}

	/**
	 * Runs the report at the path given by the third argument, polls its status link once,
	 * downloads the file if the status is 0, then deletes it. Returns the raw file text, or null
	 * on any failure.
	 */
	String runEPMReportAndReturnDownloadContents(String groupsReportFileName, String groupAggregation, String securityRoleAggreagefileName) {
		String reportContents = null;
		Integer state;

		EndpointConfig epmEndPointConfig = runGroupAggregationReportEndpoint(groupsReportFileName, securityRoleAggreagefileName);
		List<Resource> epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());

		String status = "";

		if (Util.isEmpty(epmRunGroupAggregationResult)) {
			return reportContents;
		} else {
			status = Util.otos(epmRunGroupAggregationResult.get(0).get("status"));
		}

		// Only a run status of "-1" lets the flow continue. Any other value, including an empty
		// string when the field is missing, logs the details and returns null.
		if(!"-1".equalsIgnoreCase(status)) {
			String details  = Util.otos(epmRunGroupAggregationResult.get(0).get("details"));
			logger.error(() -> "Report run is unsuccessful.Returning empty Set :: reason : " + details);
			return reportContents;
		}
		
		// With no links in the run response, nothing is polled or deleted, and null is returned.
		if(null != epmRunGroupAggregationResult.get(0).get("links")) {
			List<Map> linkList = (List) epmRunGroupAggregationResult.get(0).get("links");
			
			String getReportLink = "";
			
			// the first link with a GET action points to the report job status
			for (Map link: linkList) {
				if("GET".equalsIgnoreCase((String) link.get("action"))) {
					getReportLink = Util.otos(link.get("href"));
					break;
				}
			}
			
			if(Util.isNullOrEmpty(getReportLink)) {
				logger.error(() -> "Download link is unavailable");
				return reportContents;
			}
			
			Map<String,String> attrs = new HashMap<>();
			attrs.put("status", "status");
			epmEndPointConfig = getEndPoint(getReportLink, attrs, groupAggregation);
			epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());

			// The default of -1 means that an empty status response skips the download, just as a
			// non-zero status does.
			state = -1;
			if (!Util.isEmpty(epmRunGroupAggregationResult)) {
				Resource epmOutputResult = epmRunGroupAggregationResult.get(0);
				state = Util.otoi(epmOutputResult.get("status"));
			}
			// the report contents are downloaded only when the job reports status 0
			if(state == 0) {
				epmEndPointConfig = downloadAggregationReportDataEndpoint(groupsReportFileName);
				epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
				// The CSV body is read from the endpoint config's raw response. The parsed
				// resource list from this call is not used.
				HttpResponseWrapper rawResponse = epmEndPointConfig.getRawResponse();
				if (null != rawResponse) {
					reportContents = rawResponse.getResponse();
				}
			}

			// The delete request is sent whenever a status link was found, even if the job status
			// was not 0 and nothing was downloaded.
			epmEndPointConfig = deleteCSVFileEndpoint(groupsReportFileName);
			epmRunGroupAggregationResult = executeEndPoint(epmEndPointConfig, config.getConfig());
			state = -1;
			if (!Util.isEmpty(epmRunGroupAggregationResult)) {
				Resource deleteStatusOutputResult = epmRunGroupAggregationResult.get(0);
				state = Util.otoi(deleteStatusOutputResult.get("status"));
				if(state == 0) {
					logger.info(() -> "File Deleted Successfully");
				}
			}
		}
		
		return reportContents;
	}

    /**
     * Builds one resource per non-empty role name in the role assignment report, minus the
     * predefined roles.
     */
    public Set<Resource> fetchRoles(Map<String, Object> applicationAttributes) {
        Set<Resource> appsRoles = new HashSet<>();
        Set<String> predefinedRolesToSkip = null;

        String response = null;

        // The mediator is created on first use and reused on later calls.
        if (null == execMediator) {
            execMediator = new ExecutionMediator(config.getConfig());
        }

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date date = Calendar.getInstance().getTime();
        String currDateStr = formatter.format(date);

        // The millisecond timestamp keeps successive runs apart. The same name is used for the
        // run, the download and the delete, so it must not change between those calls.
        String filename = "group" + currDateStr + ".csv";
        
        response = runEPMReportAndReturnDownloadContents(filename, "Group Aggregation", "/interop/rest/security/v1/roleassignmentreport");

        if (Util.isNotNullOrEmpty(response)) {
            // Handles both LF and CRLF line endings.
            List<String> dataStr = Arrays.asList(response.split("\\r?\\n"));
            // the first line holds the column headers; the role name is the fifth column
            for (int i = 1; i < dataStr.size(); i++){
                String[] reportData = dataStr.get(i).split(",");
                // Rows with fewer than five fields are ignored. split never returns null, so only
                // the length check has any effect.
                if (null != reportData && reportData.length > 4) {
                    Resource ro = new Resource();
                    String roleName = reportData[4];
                    if(Util.isNullOrEmpty(roleName)) {
                        logger.warn(() -> "Skipping a role assigned to user since the role name is null or empty.");
                    }
                    else {
                        ro.put("Role Name",reportData[4]);
                        appsRoles.add(ro);
                    }
                }
            }
            // Predefined roles are removed only after every row is collected. Removal goes through
            // the iterator so that the set is not modified while it is being iterated.
            predefinedRolesToSkip = extractPredefinedRoleNames(getPredefinedRolesFromIDCS());

            for (Iterator iterator = appsRoles.iterator(); iterator.hasNext();) {
                Resource ro = (Resource) iterator.next();
                // A null or empty skip set leaves every collected role in place.
                if (!Util.isEmpty(predefinedRolesToSkip) && predefinedRolesToSkip.contains(ro.get("Role Name"))) {
                    iterator.remove();
                }
            }
            logger.info(() -> "Roles fetched Successfully");
        } else {
        	logger.error(() -> "Roles Fetch Unsuccessful");
        }

        // When nothing is left, the caller gets the shared immutable empty set rather than the
        // mutable set built here.
        return (!Util.isEmpty(appsRoles)) ? appsRoles : Collections.emptySet();
    }

}
