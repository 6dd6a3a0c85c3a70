package eldevan.connector.oracleerp;

import connector.common.http.HttpUtils;
import connector.common.logging.ConnectorLogger;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.WebServicesSdkConstants;
import connector.sdk.webservices.auth.AuthenticationProvider;
import connector.sdk.webservices.auth.impl.BasicAuthentication;
import connector.sdk.webservices.builder.EndpointConfigBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;

// Builds endpoint configurations for Oracle ERP Cloud data access, user deletion and
// data access updates, and provides URL encoding and quote escaping helpers.
public class OracleERPCloudService {

	private static final ConnectorLogger logger;
	private ConnectorConfig config;
	private String userName;
	private String password;
	private String baseUrl;
	private Integer connTimeout;
	private Integer pageSize;

		/**
		 * Builds a paged GET of active data access records for one user, with the user name
		 * URL-encoded in the finder.
		 */
		private EndpointConfig getDataAccessEndpointForGetObject(String userNameForData) {

			EndpointConfig endpointForAccountGet = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			/**
			 * Url for getObject() API
			 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf=Username
			 */
			String getDataAccessUrl = baseUrl
					+ "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf="
					+ userNameForData;

			logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: "
					+ getDataAccessUrl);
			
			try {
				/**
				 * Url for getObject() API
				 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf=Username&limit=<pageSize>&offset=0
				 */
				String encodedURL = baseUrl
						+ "/fscmRestApi/resources/latest/dataSecurities?onlyData=true&q=ActiveFlag=true&finder=ManageDataAccessRF;Userrf="
						+ URLEncoder.encode(userNameForData, "UTF-8");
				// Only the first page is requested here with offset 0; later pages are built by
				// the pagination steps, which rebuild the URL from the unencoded-limit base
				// encodedURL, so changing the query here also means changing the third step.
				String endpointUrl = encodedURL + "&" + "limit" + "=" + pageSize + "&" + "offset" + "="
						+ 0;

				// Pagination stops when the response reports hasMore false; otherwise offset
				// advances by limit from the response offset, e.g. offset 0 and limit 25 gives 25,
				// then 50.
				endpointForAccountGet = new EndpointConfigBuilder("Get Object",
						"Get Object")
						.url(encode(endpointUrl)).httpMethod(WebServicesSdkConstants.HTTP_METHOD.GET)
						.authenticationProvider(authenticationProvider)
						.attributeMapping(getAttributeMappingForDataAccess())
						.rootPath("items")
						.pageSize(pageSize)
						.paginationSteps(
								Arrays.asList("TERMINATE_IF $response.hasMore$ == FALSE",
										"$offset$ = $response.offset$ + $limit$",
										"$endpoint.url$ = \"" + encodedURL + "&limit=\" + $limit$ + \"&offset=\" + $offset$"))
						.sslOptions(getSslOptionMap(connTimeout)).build();
			}catch(UnsupportedEncodingException e) {
				// UTF-8 is always supported, so this path is reached only if the platform lacks
				// it.
				throw new ConnectorException("Error while encoding url for data access get Object ", e);
			}
			
			return endpointForAccountGet;

		}

      	/**
    	 * Creates the endpoint configuration that updates a data access assignment.
    	 * 
    	 * @param assignmentId
    	 * @param requestBody
    	 * @return
    	 */
      	
		public EndpointConfig getUpdateDataAccessEndpoint(String assignmentId, String requestBody) {

			EndpointConfig endpointForAccountUpdate = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			/**
			 * Url for updating a data access assignment
			 * E.g. baseUrl/fscmRestApi/resources/latest/dataSecurities/Assignmentid
			 */
			String getDataAccessUrl = baseUrl
					+ "/fscmRestApi/resources/latest/dataSecurities" + "/"
					+ assignmentId;

			logger.debug(() -> "Oracle ERP Cloud Data Access endpoint Url is: "
					+ getDataAccessUrl);

			// The PATCH body is sent as given; the assignment id is appended to the path without
			// encoding.
			endpointForAccountUpdate = new EndpointConfigBuilder("Update Account",
								"Update Account")
										.url(getDataAccessUrl)
										.httpMethod(WebServicesSdkConstants.HTTP_METHOD.PATCH)
										.authenticationProvider(authenticationProvider)
										.attributeMapping(getAttributeMappingForDataAccess())
										.rootPath("items")
										.body(requestBody)
										.sslOptions(
											getSslOptionMap(connTimeout)).build();
			
			return endpointForAccountUpdate;

		}

	
      	/**
    	 * Creates the endpoint configuration that deletes a user.
    	 * 
    	 * @param userId
    	 * @return
    	 */

		
		public EndpointConfig createEndpointForDeleteUser(String userId) {

			EndpointConfig endpointForDeleteUser = null;

			// Authentication provider
			AuthenticationProvider authenticationProvider = new BasicAuthentication(
					userName, password);

			// The user id is appended without encoding, so it must already be URL-safe.
			String endpointUrl = baseUrl
					+ "/hcmRestApi/scim/Users" + "/" + userId;

			logger.debug(() -> "Delete user API Url " + endpointUrl);

			// Build API configuration
			endpointForDeleteUser = new EndpointConfigBuilder(
					" EndpointConfig for deleting user " + userId,
					"Delete Account").url(endpointUrl)
					.httpMethod(WebServicesSdkConstants.HTTP_METHOD.DELETE)
					.authenticationProvider(authenticationProvider)
					.sslOptions(getSslOptionMap(connTimeout))
					.rootPath("$").build();

			return endpointForDeleteUser;
		}


	public String encode(String value) throws ConnectorException {

		String encodedUrl = null;

		try {
			// The input is decoded first, so an already encoded URL is not encoded twice, e.g. %20
			// becomes a space and is encoded back to %20.
			String strUrl = HttpUtils.decode(value);
			// Need to remove query, if it is trying to encode something already
			// encoded
			int qIdx = strUrl.indexOf('?');
			// A '?' at index 0 is not treated as a query separator, and the whole value is then
			// encoded as a path.
			if (qIdx > 0) {
				strUrl = strUrl.substring(0, qIdx);
			}

			StringBuffer encodedBuffer = new StringBuffer(HttpUtils.encodeUrl(strUrl));

			// Append query
			qIdx = value.indexOf('?');
			// The query is taken from the original value, not the decoded one, and everything
			// after the first '?' goes to encodeQuery.
			if (qIdx > 0) {
				encodedBuffer.append("?").append(HttpUtils.encodeQuery(value.substring(qIdx + 1)));
			}

			encodedUrl = encodedBuffer.toString();
		} catch (Exception e) {
			// Any failure in decoding or encoding, including a null value, surfaces as a
			// ConnectorException that carries the input.
			throw new ConnectorException("Error while encoding Url: " + value, e);
		}

		return encodedUrl;
	}
       

		/**
	 * Escapes double quotes in the given value.
	 * @param value
	 * @return
	 * @throws ConnectorException
	 */
	public String escape(String value) throws ConnectorException {
		try {
			// A null value throws NullPointerException here, which is rethrown as a
			// ConnectorException.
			if (value.indexOf('"') > -1) {
				// The replacement string is a regex replacement, so four backslashes yield one
				// literal backslash before each quote, e.g. a"b becomes a\"b.
				value = value.replaceAll("\"", "\\\\\"");
			}
		} catch(Exception e) {
			throw new ConnectorException("Error while escaping: " + value, e);
		}
		return value;
	}
}
