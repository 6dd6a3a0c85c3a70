/*
 * Turns failures from web services SDK calls into connector exceptions that carry a detailed error
 * message and, for most known cases, a suggestion that names the application. handleError first
 * requires an HttpException cause. A positive status code goes to handleErrorCode, and the
 * HttpException's own cause goes to handleWireException. Anything left over becomes a generic
 * ConnectorException. Every path ends in throwConnectorException or inside the caller's handler,
 * so the public methods never return normally.
 */
package eldevan.connector.errorutil;

import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.sdk.webservices.exception.WebServicesSdkException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.function.Consumer;
import java.util.stream.IntStream;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.InvalidRequestException;
import eldevan.InvalidResponseException;
import eldevan.TimeoutException;
import eldevan.tools.Message;

public class WebSdkErrorHandler {

	/**
	 * The class holds only static methods, so instances are blocked.
	 */
	private WebSdkErrorHandler(){

	}

	/**
	 * Uses the default mapping, with no override handler and no codes to override.
	 */
	public static void handleError(final WebServicesSdkException wse, String app) {
		handleError(wse, app, null, null);
	}

	/**
	 * An override needs both a handler and codes to override. A handler that returns normally does
	 * not end processing: the error is still thrown below, either from the wire cause or as a
	 * generic ConnectorException.
	 */
	public static void handleError(final WebServicesSdkException wse, String app,
			final Consumer<WebServicesSdkException> connectorsExceptionHandler, final int[] codesToOverride) {
		final Throwable cause = wse.getCause();

		// Without an HTTP-level cause there is no status or wire error to inspect. This throw also
		// guards the cast on the next statement.
		if (!(cause instanceof HttpException)) {
			Message detailedError = new Message("err_msg_failed_request_execution", wse.getMessage());
			throwConnectorException(new ConnectorException(wse), detailedError, null);
		} 

		final HttpException httpEx = (HttpException) cause;
		final int errorCode = httpEx.getErrorCode();

		// Only positive codes are treated as statuses. Other codes go straight to the wire-cause
		// check.
		if (errorCode > 0) {
			// Prefers the underlying cause's text, such as a socket error message, over the
			// HttpException's own message.
			final String errorMsg = httpEx.getCause() == null ? httpEx.getMessage() : httpEx.getCause().getMessage();
			handleErrorCode(wse, app, errorCode, errorMsg, connectorsExceptionHandler, codesToOverride);
		}

		// Reached only when there was no positive status or when the override handler returned
		// normally.
		final Throwable innerException = cause.getCause();
		if (innerException != null) {
			handleWireException(innerException, app, wse);
		}

		Message detailedError = new Message("err_msg_failed_request_execution", wse.getMessage());
		throwConnectorException(new ConnectorException(wse), detailedError, null);
	}

	private static void handleErrorCode(final WebServicesSdkException wse, String app, final int errorCode,
			final String errorMsg, final Consumer<WebServicesSdkException> connectorsExceptionHandler,
			final int[] codesToOverride) {
		boolean overrideHTTPError = false;
		// Example: with codes {429}, a handler and status 429, wse is passed to the handler. With
		// status 404, control falls to the switch instead. A null handler keeps overrideHTTPError
		// false.
		if (!Util.isEmpty(codesToOverride) && connectorsExceptionHandler != null) {
			overrideHTTPError = IntStream.of(codesToOverride).anyMatch(code -> code == errorCode);
		}
		if (overrideHTTPError) {
			connectorsExceptionHandler.accept(wse);
			
		} else {
			Message detailedError;
			Message suggestion;
			// The cases have no break because each throwConnectorException call throws. If that
			// call ever returned, control would fall into the next case.
			switch (errorCode) {
			case 401:
				
				detailedError = new Message("err_msg_ice401", errorCode, errorMsg);
				suggestion = new Message("sugg_msg_ice401", app, app);
				throwConnectorException(new InvalidConfigurationException(wse), detailedError, suggestion);

			case 407:
				detailedError = new Message("err_msg_ice407", errorCode, errorMsg);
				suggestion = new Message("sugg_msg_ice407", new Object[] {});
				throwConnectorException(new InvalidConfigurationException(wse), detailedError, suggestion);

			case 403:
				detailedError = new Message("err_msg_ipe403", errorCode, errorMsg);
				suggestion = new Message("sugg_msg_ipe403", new Object[] {});
				throwConnectorException(new InsufficientPermissionException(wse), detailedError, suggestion);
				
			case 404:
				detailedError = new Message("err_msg_ice404", errorCode, errorMsg);
				suggestion = new Message("sugg_msg_ice404", new Object[] {});
				throwConnectorException(new InvalidConfigurationException(wse), detailedError, suggestion);

			case 400:
				// Unlike the other statuses, a 400 names the application in the error message and
				// gives no suggestion.
				detailedError = new Message("err_msg_ire400", app, errorCode, errorMsg);
				throwConnectorException(new InvalidRequestException(wse), detailedError, null);

			
			case 429:
				detailedError = new Message("err_msg_ire429", errorCode, errorMsg);
				suggestion = new Message("sugg_msg_ire429", new Object[] {});
				throwConnectorException(new InvalidRequestException(wse), detailedError, suggestion);
			}

			// Statuses without a case, such as 500, get a generic message built from wse's message
			// and the code.
			detailedError = new Message("err_msg_failed_request_execution_with_status", wse.getMessage(), errorCode);
			throwConnectorException(new ConnectorException(wse), detailedError, null);
		}
	}

	private static void handleWireException(Throwable t, String app, WebServicesSdkException wse) {
		Message detailedError = null;
		Message suggestion = null;
		String errorMsg = t.getMessage();

		// Order matters here. UnknownHostException is an IOException, and NoRouteToHostException
		// and ConnectException are SocketExceptions. Testing them first keeps them from being
		// reported as timeouts or generic I/O failures.
		if (t instanceof UnknownHostException) {
			detailedError = new Message("err_msg_ice_for_unknown_host", errorMsg);
			suggestion = new Message("sugg_msg_ice_for_unknown_host", app, app);
			throwConnectorException(new InvalidConfigurationException(wse), detailedError, suggestion);

		} else if (t instanceof NoRouteToHostException) {
			detailedError = new Message("err_msg_ice_for_no_route_to_host", errorMsg);
			suggestion = new Message("sugg_msg_ice_for_no_route_to_host", app, app);
			throwConnectorException(new InvalidConfigurationException(wse), detailedError, suggestion);
			
		} else if (t instanceof ConnectException) {
			detailedError = new Message("err_msg_connection_failed", app, errorMsg);
			suggestion = new Message("sugg_msg_connection_failed", new Object[] {});
			throwConnectorException(new ConnectionFailedException(wse), detailedError, suggestion);
			
		} else if (t instanceof SocketException || t instanceof SocketTimeoutException) {
			detailedError = new Message("err_msg_timeout", errorMsg);
			suggestion = new Message("sugg_msg_timeout", app, app);
			throwConnectorException(new TimeoutException(wse), detailedError, suggestion);
			
		} else if (t instanceof IOException) {
			detailedError = new Message("err_msg_cfe_for_io", errorMsg);
			suggestion = new Message("sugg_msg_cfe_for_io", app, app);
			throwConnectorException(new ConnectionFailedException(wse), detailedError, suggestion);
			
		} else if (t instanceof ParseException) {
			detailedError = new Message("err_msg_invalid_response", errorMsg);
			throwConnectorException(new InvalidResponseException(wse), detailedError, null);
			
		}
		// Any other throwable, such as a runtime exception, gets the same generic message as a
		// non-HTTP failure.
		detailedError = new Message("err_msg_failed_request_execution", wse.getMessage());
		throwConnectorException(new ConnectorException(wse), detailedError, null);
	}

	// Attaches the messages to the exception and throws it; never returns normally.
	private static void throwConnectorException(ConnectorException e, Message error, Message suggestion) {
		// The suggestion may be null, as it is for generic, 400 and parse errors.
		e.setDetailedError(error);
		e.setPossibleSuggestion(suggestion);
		throw e;
	}

}
