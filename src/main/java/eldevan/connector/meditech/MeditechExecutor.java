package eldevan.connector.meditech;

import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;
import connector.common.oauth2.OAuth2Exception;
import connector.sdk.webservices.EndpointConfig;
import connector.sdk.webservices.ExecutionMediator;
import connector.sdk.webservices.exception.WebServicesSdkException;
import connector.sdk.webservices.mediator.ThrottledExecutionMediator;
import connector.sdk.webservices.resource.Resource;

import java.net.MalformedURLException;
import java.util.List;

import eldevan.ConnectorConfig;
import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.connector.errorutil.WebSdkErrorHandler;

/**
 * Runs web service calls through a throttled mediator, retrying errors that appear in the
 * configured list.
 */
public class MeditechExecutor {

	/**
	 * Retries used so far; shared by all calls on this instance and reset to 0 after any success.
	 */
	private int retyCount;
	private ExecutionMediator executionMediator;
	List<String> errorList;
	private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(MeditechExecutor.class);

	/**
	 * Creates an executor for web sdk calls.
	 * 
	 * @param config connector configuration
	 * @param errorList list of retryable errors
	 */
	public MeditechExecutor(ConnectorConfig config, List<String> errorList) {
		retyCount = 0;
		// The mediator is built from the raw configuration map, so throttling settings are read
		// from the same config.
		executionMediator = new ThrottledExecutionMediator(config.getConfig());
		this.errorList = errorList;
	}

	/**
	 * This method executes the web sdk call. It has a retry mechanism in
	 * place for retry able resources.
	 * 
	 * @param endpointConfig endpoint to execute
	 * @return resources returned by the endpoint
	 */
	protected List<Resource> executeRequest(EndpointConfig endpointConfig) {

		List<Resource> resourcesList = null;
		try {
			// Uses a 30-second pause between tries. A call is made at most 4 times, the first try
			// plus 3 retries.
			resourcesList = executionMediator.processEndpoint(endpointConfig, null, null);
			retyCount = 0;
		} catch (WebServicesSdkException wse) {

			// Check if it's a retry able exception and if its retrying more
			// than 3 times

			if (MeditechUtil.shouldRetry(wse, errorList) && retyCount < 3) {
				// It's a retry able exception and if its retrying less than 3
				// times
				retyCount++;
				try {
					LOGGER.warn(() -> "Retryable exception has occured. Retry after 30000 MS");
					// A recursive call; each level counts one more retry, so the depth is limited
					// to 3.
					Thread.sleep(30000);

					resourcesList = executeRequest(endpointConfig);
					return resourcesList;
				} catch (InterruptedException e) {

					// If interrupted, the retry is dropped and handling continues with the
					// original exception.
					e.printStackTrace();

				}

			}
			if (wse.getCause() instanceof HttpException) {
				// if http exception, verify if it's a invalid creds error
				LOGGER.error(() -> "Web Services Failed to Execute", wse);
				// check the custom error list and throw appropriate exception
				WebSdkErrorHandler.handleError(wse, MeditechConstants.MEDITECH);

				// Reached only when handleError did not throw a more specific exception.
				throw new ConnectorException(wse);
			}

			else if (wse.getCause() instanceof OAuth2Exception) {
				// Because && binds tighter than ||, any message containing "unknown protocol"
				// leads here whatever the cause is.
				if (wse.getCause() != null && wse.getCause().getCause() instanceof MalformedURLException && wse.getMessage().contains("no protocol") || wse.getMessage().contains("unknown protocol")) {
					throw new InvalidConfigurationException(wse.getMessage(), "a) Enter the correct Meditech platform URL in the application configuration. " + "b) Ensure that the Meditech System is accessible.", wse);
				} else {
					// Wraps the OAuth error's own cause so the shared handler can classify the
					// underlying failure.
					WebServicesSdkException we = new WebServicesSdkException(wse.getCause().getCause());
					WebSdkErrorHandler.handleError(we, MeditechConstants.MEDITECH);
					throw new ConnectorException(wse);
				}
			} else {
				throw new ConnectorException(wse);
			}

		} catch (CloneNotSupportedException e) {
			throw new ConnectorException(e);
		}

		return resourcesList;
	}

	/**
	 * Releases the mediator; it is safe to call when none was created.
	 */
	protected void close() {
		if (null != executionMediator) {
			executionMediator.close();
		}

	}

}
