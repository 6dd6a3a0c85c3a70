/*
 * Converts exceptions raised around Atlassian calls into connector exceptions by reducing each one
 * to a single message string and matching that string against known text fragments.
 * getExceptionMsg builds the string, and both public methods log it and then always throw, so
 * neither returns normally. exceptionBucketing applies the cloud fragments and
 * serverExceptionBucketing the server ones. A recognised configuration problem becomes an
 * InvalidConfigurationException with error and suggestion keys, a missing object becomes
 * ObjectNotFoundException (cloud only), and anything else becomes ConnectorException.
 */
package eldevan.connector.atlassian;

import connector.common.JsonUtil;
import connector.common.Util;
import connector.common.http.exception.HttpException;
import connector.common.logging.ConnectorLogger;

import java.util.Map;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.tools.Message;

/**
 *  Common handler for exception
 */
public class AtlassianExceptionHandler {

    /**
     * INVALID_TOKEN through UNKNOWN_HOST are compared with the lowercased message, so they must
     * stay lowercase to match at all.
     */
    private static final String INVALID_TOKEN = "basic authentication with passwords is deprecated";
    private static final String INVALID_SITE_URL = "site temporarily unavailable";
    private static final String INVALID_EMAIL = "error.no-permission";
    private static final String EMPTY_API_TOKEN = "config attribute 'apitoken' is required";
    private static final String EMPTY_EMAIL_ADDRESS = "config attribute 'emailaddress' is required";
    private static final String EMPTY_SITE_URL = "config attribute 'siteurl' is required";
    private static final String UNKNOWN_HOST = "no such host is known";
    /**
     * UNKNOWN_ERROR and USER_NOT_FOUND are compared with the message in its original case;
     * UNKNOWN_ERROR is the literal JSON of an error body with no entries.
     */
    private static final String UNKNOWN_ERROR = "{\"errorMessages\":[],\"errors\":{}}";
    private static final String USER_NOT_FOUND = "com.atlassian.idp.client.exceptions.UserNotFoundException";
    //server error
    private static final String EMPTY_BASE_URL = "config attribute 'baseurl' is required";
    /**
     * Every server fragment is compared with the lowercased message, so each must stay lowercase.
     */
    private static final String EMPTY_USERNAME = "config attribute 'username' is required";
    private static final String EMPTY_PASSWORD = "config attribute 'password' is required";
    private static final String FILE_NOT_FOUND_ERROR = "404 - file or directory not found";
    /**
     * Class names also match, because a message such as "java.net.UnknownHostException: x"
     * contains this text once lowercased.
     */
    private static final String UNKNOWN_HOST_EXCEPTION = "unknownhostexception";
    private static final String CONNECTION_ERROR = "httphostconnectexception";
    private static final String TIMEOUT_ERROR = "connecttimeoutexception";
    private static final String SSL_EXCEPTION = "sslexception: unrecognized ssl message";
    private static final String BASE_URL_WITHOUT_PROTOCOL = "no protocol:";
    private static final String UNAUTHORIZED_ERROR = "unauthorized (401)";
    private static final String RESOURCE_NOT_FOUND_ERROR = "connectorexception: 404";
    private static final String OBJECT_NOT_FOUND_ERROR = "does not exist";
    private static final String FORBIDDEN_ERROR = "forbidden (403)";
    private static final ConnectorLogger logger = ConnectorLogger.getLogger(AtlassianExceptionHandler.class);

    /**
     * To get specific message for exception
     *
     * @param e Exception
     * @return Error msg
     */
    private static String getExceptionMsg(final Exception e) {
        String expMsg;
        // The cause's message is taken whenever a cause exists, even if it is null; the
        // exception's own message is used only when there is no cause.
        if (e.getCause() != null) {
            expMsg = e.getCause().getMessage();
        } else {
            expMsg = e.getMessage();
        }
        if (Util.isNotNullOrEmpty(expMsg)) {
            //Extracting only the error message
            try {
                // A JSON body such as {"message":"Forbidden (403)"} is reduced to "Forbidden
                // (403)"; an empty map or one without a "message" key leaves the raw text
                // unchanged.
                final Map exceptionMap = JsonUtil.toMap(expMsg);
                final Object exceptionMsg = !Util.isEmpty(exceptionMap) && exceptionMap.containsKey("message") ?
                        exceptionMap.get("message") : expMsg;
                // A null value under "message" throws NullPointerException here, and the catch
                // below absorbs it, so the raw text is kept.
                expMsg = exceptionMsg.toString();
            } catch (RuntimeException re) { //handling invalid json exception message
                // expMsg is reassigned above, so the lambda cannot capture it; this effectively
                // final copy is what gets logged.
                final String invalidJsonExp = expMsg;
                logger.debug(() -> "Found invalid json exception message " + invalidJsonExp);
            }
        } else if (e.getCause() instanceof HttpException) {
            // Reached only when the chosen message is null or empty; the HTTP error code then
            // becomes the message text.
            final HttpException ex = (HttpException) e.getCause();
            expMsg = Util.otos(ex.getErrorCode());
        } else {
            // With a null or empty message, toString yields the class name, for example
            // "java.net.UnknownHostException", which the server fragments can still match.
            expMsg = e.toString();
        }
        return expMsg;
    }


    /**
     * To bucket the exception
     *
     * @param e Exception
     */
    public static void exceptionBucketing(final Exception e) {
        final String expMsg = getExceptionMsg(e);
        logger.error(() -> "Exception while performing operation " + expMsg);
        {
            // Checks run in order and the first match wins. A message containing both "site
            // temporarily unavailable" and "does not exist" is therefore reported as an invalid
            // site URL, not as a missing object.
            if (expMsg.toLowerCase().contains(INVALID_TOKEN)) {
                throw new InvalidConfigurationException("err_msg_atlassian_invalid_api_token",
                        "sugg_msg_atlassian_invalid_api_token", e);
            } else if (expMsg.toLowerCase().contains(INVALID_SITE_URL)) {
                throw new InvalidConfigurationException("err_msg_atlassian_invalid_site_url",
                        "sugg_msg_atlassian_invalid_site_url", e);
            } else if (expMsg.toLowerCase().contains(INVALID_EMAIL)) {
                throw new InvalidConfigurationException("err_msg_atlassian_invalid_email",
                        "sugg_msg_atlassian_invalid_email", e);
            } else if (expMsg.toLowerCase().contains(EMPTY_API_TOKEN)) {
                throw new InvalidConfigurationException("err_msg_atlassian_empty_api_token",
                        "sugg_msg_atlassian_empty_api_token", e);
            } else if (expMsg.toLowerCase().contains(EMPTY_EMAIL_ADDRESS)) {
                throw new InvalidConfigurationException("err_msg_atlassian_empty_email_address",
                        "sugg_msg_atlassian_empty_email_address", e);
            } else if (expMsg.toLowerCase().contains(EMPTY_SITE_URL)) {
                throw new InvalidConfigurationException("err_msg_atlassian_empty_site_url",
                        "sugg_msg_atlassian_empty_site_url", e);
            } else if (expMsg.toLowerCase().contains(UNKNOWN_HOST)) {
                // An unknown host produces the same keys as an unavailable site, so users see a
                // single invalid-site-URL message for both.
                throw new InvalidConfigurationException("err_msg_atlassian_invalid_site_url",
                        "sugg_msg_atlassian_invalid_site_url", e);
            } else if (expMsg.contains(UNKNOWN_ERROR)) {
                //Empty error payload, no specific message available
                throw new ConnectorException(new Message("err_msg_atlassian_invalid_operation1").toString() + " "
                        + new Message("err_msg_atlassian_invalid_operation2").toString());
            } else if (expMsg.toLowerCase().contains(OBJECT_NOT_FOUND_ERROR)) {
                // The original message text is passed through unchanged, so callers see the
                // service's own wording.
                throw new ObjectNotFoundException(expMsg, e);
            } else if (expMsg.contains(USER_NOT_FOUND)) {
                // Only the localized text is kept; neither the original message nor e is attached.
                throw new ConnectorException(new Message("err_msg_atlassian_user_not_found").toString());
            } else {
                // Any message that matches none of the fragments is rethrown unchanged, with e as
                // its cause.
                throw new ConnectorException(expMsg, e);
            }
        }
    }

    /**
     * To bucket the exception for the server
     *
     * @param e Exception
     */
    public static void serverExceptionBucketing(final Exception e) {
        final String expMsg = getExceptionMsg(e);
        logger.error(() -> "Exception while performing operation " + expMsg);
        // The message is lowercased once here, so every server check below ignores case.
        final String lowerExpMsg = expMsg.toLowerCase();
        if (lowerExpMsg.contains(EMPTY_BASE_URL)) {
            throw new InvalidConfigurationException("err_msg_atlassian_empty_base_url",
                    "sugg_msg_atlassian_empty_base_url", e);
        } else if (lowerExpMsg.contains(EMPTY_USERNAME)) {
            throw new InvalidConfigurationException("err_msg_atlassian_empty_username",
                    "sugg_msg_atlassian_empty_username", e);
        } else if (lowerExpMsg.contains(EMPTY_PASSWORD)) {
            throw new InvalidConfigurationException("err_msg_atlassian_empty_password",
                    "sugg_msg_atlassian_empty_password", e);
        } else if (lowerExpMsg.contains(UNKNOWN_HOST_EXCEPTION) || lowerExpMsg.contains(CONNECTION_ERROR)
                || lowerExpMsg.contains(FILE_NOT_FOUND_ERROR) || lowerExpMsg.contains(SSL_EXCEPTION)
                || lowerExpMsg.contains(TIMEOUT_ERROR) || lowerExpMsg.contains(RESOURCE_NOT_FOUND_ERROR)) {
            throw new InvalidConfigurationException("err_msg_atlassian_invalid_base_url",
                    "sugg_msg_atlassian_invalid_base_url", e);
        } else if (lowerExpMsg.contains(UNAUTHORIZED_ERROR)) {
            // This is tested only after the connection group, so a message that contains both a
            // 404 and a 401 fragment is reported as an invalid base URL.
            throw new InvalidConfigurationException("err_msg_atlassian_invalid_credentials",
                    "sugg_msg_atlassian_invalid_credentials", e);
        } else if (lowerExpMsg.contains(BASE_URL_WITHOUT_PROTOCOL)) {
            throw new InvalidConfigurationException("err_msg_atlassian_base_url_without_protocol",
                    "sugg_msg_atlassian_base_url_without_protocol", e);
        } else if (lowerExpMsg.contains(FORBIDDEN_ERROR)) {
            throw new InvalidConfigurationException("err_msg_atlassian_forbidden_user",
                    "sugg_msg_atlassian_forbidden_user", e);
        } else {
            // Unmatched server messages keep their original case and carry e as the cause.
            throw new ConnectorException(expMsg, e);
        }

    }
}
