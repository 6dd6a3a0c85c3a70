package eldevan.connector.oracleerp;

import connector.common.Util;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;
import connector.sdk.webservices.resource.Resource;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorConfig;

public class OracleERPCloudService {

	private ConnectorConfig config;

	/**
	 * Builds the request that schedules the report at the given absolute path with CSV output.
	 * Output is saved and data is not saved, so later calls fetch the saved output by id.
	 */
	EndpointConfig createEndpointConfigForScheduleReport(String pathToSeededRolesReport, String userName, String password, String baseUrl){
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		// Every endpoint in this class sends the same SOAPAction value; the operation actually
		// called is chosen by the body element, such as scheduleReport.
		soapAction = "login";
		// Credentials travel twice, as HTTP basic auth and again as userID and password inside the
		// envelope, so both must carry the same values.
		basicAuth = new BasicAuthentication(userName,password);
		// The response field is read through this path beneath the rootPath set below, and the
		// namespace prefix must match what the SDK maps for the reply.
		returnAttributes.put("scheduleReportReturnValue", "tempns1:scheduleReportResponse/tempns1:scheduleReportReturn");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
	// Substituted values go in as plain text because MessageFormat does not parse its arguments as
	// patterns, so only the template itself must avoid apostrophes and braces. A null argument is
	// written as the text "null" inside the element.
	String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:scheduleReport>\n         <v2:scheduleRequest>\n            <v2:reportRequest>\n               <v2:attributeFormat>csv</v2:attributeFormat>\n               <v2:reportAbsolutePath>{0}</v2:reportAbsolutePath>\n            </v2:reportRequest>\n            <v2:saveDataOption>false</v2:saveDataOption>\n            <v2:saveOutputOption>true</v2:saveOutputOption>\n            <v2:schedulePublicOption>false</v2:schedulePublicOption>\n            <v2:userJobName>Report Job created via ScheduleService</v2:userJobName>\n         </v2:scheduleRequest>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:scheduleReport>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(pathToSeededRolesReport),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	/**
	 * Returns the jobId of the first history entry that matches the filter, or null when the
	 * response yields no resources.
	 */
	String getAllScheduledReportHistory(String id, String userName, String password, String baseUrl){
		String jobId = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForScheduledReportHistory(id,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			// Only the first resource is used, and any further results are ignored.
			Resource statusResp = resourcesFromSoap.get(0);
			jobId = (String)statusResp.get("jobId");
		}
		return jobId;
	}
	EndpointConfig createEndpointConfigForScheduledReportHistory(String id, String userName, String password, String baseUrl){
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		// Only the jobId under the first matching item is mapped, so one resource is expected per
		// result.
		returnAttributes.put("jobId", "tempns1:getAllScheduledReportHistoryResponse/tempns1:getAllScheduledReportHistoryReturn/jobInfoList/item/jobId");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		// Placeholder {1} fills both owner and userID, so history is filtered to jobs owned by the
		// calling user. beginIdx starts at 1.
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getAllScheduledReportHistory>\n         <v2:filter>\n            <v2:jobId>{0}</v2:jobId>\n            <v2:owner>{1}</v2:owner>\n         </v2:filter>\n         <v2:beginIdx>1</v2:beginIdx>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getAllScheduledReportHistory>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(id),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	/**
	 * Returns the status string of the given job instance, or null when nothing comes back. The
	 * endpoint built below calls getScheduledJobInfo, whatever its method name says.
	 */
	String getScheduledJobInfo(String jobId, String userName, String password, String baseUrl){
		String status = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForGetAllScheduledReportHistory(jobId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			status = (String)statusResp.get("status");
		}
		return status;
	}
	EndpointConfig createEndpointConfigForGetAllScheduledReportHistory(String jobId, String userName, String password, String baseUrl){
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("status", "tempns1:getScheduledJobInfoResponse/tempns1:getScheduledJobInfoReturn/status");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getScheduledJobInfo>\n         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getScheduledJobInfo>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(jobId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	/**
	 * Returns the outputId of the job's output, not a status, despite the local variable name. The
	 * result is null when no resource is returned.
	 */
	String getScheduledReportOutputInfo(String jobId, String userName, String password, String baseUrl){
		String status = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForgetScheduledReportOutputInfo(jobId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			status = (String)statusResp.get("outputId");
		}
		return status;
	}
	EndpointConfig createEndpointConfigForgetScheduledReportOutputInfo(String jobId, String userName, String password, String baseUrl){
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		// This path has no prefix on the segments after the response element, unlike the
		// scheduleReport and history paths, so those segments are matched without a namespace.
		returnAttributes.put("outputId", "tempns1:getScheduledReportOutputInfoResponse/getScheduledReportOutputInfoReturn/jobOutputList/item/outputId");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:getScheduledReportOutputInfo>\n         <v2:jobInstanceID>{0}</v2:jobInstanceID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:getScheduledReportOutputInfo>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(jobId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	/**
	 * Returns the value of downloadDocumentDataReturn for the given output id, or null when the
	 * response is empty.
	 */
	String getDocumentPath(String outputId, String userName, String password, String baseUrl){
		String downloadDocumentDataReturn = null;
		EndpointConfig tcEndpoint = this.createEndpointConfigForDownloadDocumentData(outputId,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			downloadDocumentDataReturn = (String)statusResp.get("downloadDocumentDataReturn");
		}
		return downloadDocumentDataReturn;
	}
	EndpointConfig createEndpointConfigForDownloadDocumentData(String outputId, String userName, String password, String baseUrl){
		AuthenticationProvider basicAuth = null;
		String soapAction = null;
		Map<String, Object> returnAttributes = new HashMap<String, Object>();
		Map<String, String> headers = new HashMap<String, String>();
		soapAction = "login";
		basicAuth = new BasicAuthentication(userName,password);
		returnAttributes.put("downloadDocumentDataReturn", "tempns1:downloadDocumentDataResponse/downloadDocumentDataReturn");
		headers.put("Content-Type", "text/xml");
		headers.put("SOAPAction", soapAction);
		String messageFormatedBody = MessageFormat.format("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:v2=\"http://xmlns.oracle.com/oxp/service/v2\">\n   <soapenv:Header/>\n   <soapenv:Body>\n      <v2:downloadDocumentData>\n         <v2:jobOutputID>{0}</v2:jobOutputID>\n         <v2:userID>{1}</v2:userID>\n         <v2:password>{2}</v2:password>\n      </v2:downloadDocumentData>\n   </soapenv:Body>\n</soapenv:Envelope>",escapeSoapValue(outputId),escapeSoapValue(userName),escapeSoapValue(password));
		String url = baseUrl + "/xmlpserver/services/v2/ScheduleService?wsdl";
	
		EndpointConfig config = new EndpointConfigBuilder("Group Aggregation", "Group Aggregation")
				.httpMethod(WebServicesSdkConstants.HTTP_METHOD.POST)
				.url(url)
				.headers(headers)
				.body(messageFormatedBody)
				.authenticationProvider(basicAuth)
				.attributeMapping(returnAttributes)
				.rootPath("//soapenv:Body")
				.build();

		return config;		
	}
	
	/**
	 * Fetches one chunk of report data starting at offset. The returned map holds the next
	 * soapApiOffset and the chunk text. It is empty, not null, when no resource comes back, so
	 * callers must handle missing keys.
	 */
	Map<String, String> downloadReportDataChunk(String location, String offset, String size, String userName, String password, String baseUrl){
		Map<String, String> reportDataChunk = new HashMap<String, String>(); 
		EndpointConfig tcEndpoint = this.createEndpointConfigFordownloadReportDataChunk(location,offset,size,userName, password,baseUrl);
		List<Resource> resourcesFromSoap = executeEndPoint(tcEndpoint, null);
		if(!Util.isEmpty(resourcesFromSoap)){
			Resource statusResp = resourcesFromSoap.get(0);
			// Both values are cast to String, so a mapping that yields another type fails here
			// with ClassCastException.
			reportDataChunk.put("soapApiOffset", (String)statusResp.get("soapApiOffset"));
			reportDataChunk.put("reportDataChunk", (String)statusResp.get("reportDataChunk"));
		}
		return reportDataChunk;
	}

	// Escapes XML special characters so values cannot alter the SOAP envelope; null stays null.
	private static String escapeSoapValue(String value){
		if(value == null){
			return null;
		}
		// The initial capacity equals the input length, and the builder grows when entities
		// lengthen the output.
		StringBuilder escaped = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			switch(c){
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
