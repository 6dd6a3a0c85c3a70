/*
 * Sorts exceptions raised by Workday web-service calls into the connector's exception categories,
 * each with a suggestion key, and logs them. checkingWorkdayException either throws the result or
 * records it on a Result, while checkingWorkdayNonThrowableException only logs. exceptionBucketing
 * returns a categorized exception. It first passes through any exception that is already
 * categorized, then matches message fragments in handleTestConnectionException, and falls back to
 * handleWorkDayException, which looks at the cause and then at the fault type.
 * getExceptionStringFromXMLResponse pulls the faultstring text out of an XML fault body for
 * messages that carry a validationError. All members are static, so the class holds no state
 * beyond its logger and constant strings.
 */
package eldevan.connector.workday.utility;

import connector.common.logging.ConnectorLogger;

import java.io.StringReader;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import eldevan.ConnectionFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectNotFoundException;
import eldevan.Result;
import eldevan.TimeoutException;

import workday.com.Processing_FaultMsg;
import workday.com.Validation_FaultMsg;

/**
 * Utility class for handling Workday exceptions
 */
public class WorkDayExceptionHandler {
    /**
     * Shared by every static method here; the class keeps no other mutable state.
     */
    private static final ConnectorLogger LOGGER = ConnectorLogger.getLogger(WorkDayExceptionHandler.class);


    /**
     * Message fragments that handleTestConnectionException looks for, mostly with contains and
     * once with equalsIgnoreCase. Each fragment maps to an exception category and a suggestion
     * key. The checks run in a fixed order, so a message holding two fragments takes the earlier
     * branch.
     */
    private static final String NOT_VALID_INTEGRATION_SYSTEM_ID = "not a valid ID value for type = 'Integration_System_ID'";
    private static final String INVALID_STUB_ELEMENT = "org.apache.axis2.databinding.ADBException: Unexpected subelement";
    private static final String INVALID_SERVER_NAME = "Invalid request";
    private static final String INVALID_USERNAME_AND_PASSWORD = "invalid username or password";
    private static final String MISSING_TENANT_NAME = "Tenant name cannot be null";
    private static final String INVALID_WEB_SERVICE_VERSION = "The web service or version is invalid for the requested operation";
    private static final String CLOUD_GATEWAY_NOT_REACHABLE = "Cloud Gateway cannot be reached";
    private static final String PROXY_NOT_REACHABLE = "Connection refused: connect";
    private static final String NETWORK_NOT_REACHABLE = "Network is unreachable";
    private static final String CONNECTION_TIMEOUT = "Connection timed out";
    private static final String TASK_UNAUTHORIZED = "The task submitted is not authorized";
    /**
     * The validation-fault branches also use this fragment and the next one to report an invalid
     * worker ID as ObjectNotFoundException rather than a generic failure.
     */
    private static final String INVALID_EMPLOYEE_ID = "is not a valid ID value for type = 'Employee_ID'";
    private static final String INVALID_CONTINGENT_WORKER_ID = "is not a valid ID value for type = 'Contingent_Worker_ID'";
    private static final String INVALID_ORGANIZATION_REFERENCE_ID = "is not a valid ID value for type = 'Organization_Reference_ID'";
    private static final String UPDATED_THROUGH_MUST_BE_LESS_THAN_CURRENT_TIME = "Updated Through must be less than or equal to Current Moment";
    private static final String INVALID_PHONE_FORMAT = "Please provide phone number in specified format";
    private static final String WORKDAY_ACCOUNT_NOT_FOUND = "No Workday Account found for referenced Worker";
    private static final String EMPTY_VALUE_FOR_FIELDS = "One of the values provided is empty";
    private static final String INSUFFICIENT_PERMISSIONS = "user has insufficient permissions";
    private static final String INVALID_CLIENTID = "invalid_client";
    private static final String INVALID_ACCESS_TOKEN = "Invalid access token.";

    /**
     * Message prefixes and markers. VALIDATION_ERROR does not label anything; when it appears in a
     * message, that message is parsed as an XML fault body.
     */
    private static final String EXCEPTION = "Exception : ";
    private static final String OBJECT_NOT_FOUND = "Object Not Found : ";
    private static final String STUB_CLASS_OR_VERSION_MISMATCH = " Exception: One of the reasons could be Workday stub class and version mismatch. ";
    private static final String VALIDATION_ERROR = "validationError";

    /**
     * Method for checking Workday Exception
     * Logs the workday errors and Bucketize it in proper vertical
     */
    public static void checkingWorkdayException(Exception e, Result result) {
        // Logged before any branch, so every path leaves an error entry even when it goes on to
        // throw.
        LOGGER.error(() -> EXCEPTION, e);

        // A processing fault carries a detail message inside its fault object. When every link
        // down to that message is present, the message becomes the ConnectorException text;
        // otherwise the original exception is wrapped as it is.
        if (e instanceof Processing_FaultMsg) {
            final Processing_FaultMsg procFaultExc = (Processing_FaultMsg) e;//NOSONAR
            if ((procFaultExc != null) && (procFaultExc.getFaultMessage() != null)
                    && (procFaultExc.getFaultMessage().getProcessing_Fault() != null)
                    && (procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() != null)) {

                LOGGER.error(() -> procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
                // Every branch follows the same contract. A null result means the caller wants the
                // exception thrown; a non-null result has the failure recorded on it and the
                // method returns normally.
                if (result == null) {
                    throw new ConnectorException(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
                }
                result.fail(new ConnectorException(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(),
                        procFaultExc));

            } else {
                if (result == null) {
                    throw new ConnectorException(e);
                }
                result.fail(new ConnectorException(e));
            }
        } else if (e instanceof Validation_FaultMsg) {
            final Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;//NOSONAR

            // Only the first entry of the validation error array is read and any later entries are
            // ignored. Each getter in the chain is checked before getMessage is used.
            if ((valFaultExc.getFaultMessage() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null)) {

                // Example: a first error whose message contains "is not a valid ID value for type
                // = 'Employee_ID'" is reported as ObjectNotFoundException. It is logged at debug
                // level instead of error level.
                if ((valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
                        .contains(INVALID_EMPLOYEE_ID))
                        || (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
                        .contains(INVALID_CONTINGENT_WORKER_ID))) {
                    LOGGER.debug(()-> OBJECT_NOT_FOUND + valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage());

                    if (result == null) {
                        throw new ObjectNotFoundException(
                                valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                                null);
                    }
                    // The ObjectNotFoundException recorded on the result is built with no
                    // arguments. The return stops the generic failure below from also being
                    // recorded, so the result is failed only once.
                    result.fail(new ObjectNotFoundException());
                    return;
                }

                LOGGER.error(() -> valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                        valFaultExc);
                if (result == null) {
                    throw new ConnectorException(
                            valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                            valFaultExc);
                }
                result.fail(new ConnectorException(
                        valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                        valFaultExc));
            } else {
                // This is a second error log of the same exception, after the one at the top of
                // the method.
                LOGGER.error(()-> EXCEPTION, e);
                if (result == null) {
                    throw new ConnectorException(e);
                }
                result.fail(new ConnectorException(e));
            }

        } else {
            // For Stub throwing ADB Exception.
            if (null != e.getMessage() && e.getMessage().contains("Unexpected subelement")) {
                if (result == null) {
                    throw new ConnectorException(STUB_CLASS_OR_VERSION_MISMATCH + e);
                }
                result.fail(new ConnectorException(STUB_CLASS_OR_VERSION_MISMATCH + e));
            } else {
                // Any other exception is wrapped with its message behind the fixed prefix and
                // keeps the original as cause.
                if (result == null) {
                    throw new ConnectorException(EXCEPTION + e.getMessage(), e);
                }
                result.fail(new ConnectorException(EXCEPTION + e.getMessage(), e));
            }
        }
    }

    /**
     * Method for checking Non-throwable Workday Exception
     * Logs the workday errors, this method does not throw an exception
     */
    public static void checkingWorkdayNonThrowableException(Exception e) {
        // Classifies in the same way as checkingWorkdayException but only logs. Nothing is thrown
        // or recorded, so the caller carries on after the failure.
        if (e instanceof Processing_FaultMsg) {
            final Processing_FaultMsg procFaultExc = (Processing_FaultMsg) e;//NOSONAR
            if ((procFaultExc != null) && (procFaultExc.getFaultMessage() != null)
                    && (procFaultExc.getFaultMessage().getProcessing_Fault() != null)
                    && (procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() != null)) {

                LOGGER.error(() -> procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);

            } else {
                LOGGER.error(()-> EXCEPTION, e);
            }
        } else if (e instanceof Validation_FaultMsg) {
            final Validation_FaultMsg valFaultExc = (Validation_FaultMsg) e;//NOSONAR

            if ((valFaultExc.getFaultMessage() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null)
                    && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null)) {

                LOGGER.error(() -> valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                        valFaultExc);
            } else {
                LOGGER.error(()-> EXCEPTION, e);
            }
        } else {
            // Non-fault exceptions log only their message, with no stack trace attached.
            LOGGER.error(() -> e.getMessage());
        }
    }

    /**
     * API Method for bucketising the response by verticals
     * Capture and proper Bucketize the exception in the exception handler framework, which help to generate proper suggestions for identified verticals
     */
    public static ConnectorException exceptionBucketing(Exception exception, Result result) {
        // Delegates the classification to the single-argument overload, then records the outcome
        // when a result is given. The exception is returned in both cases, so the caller can still
        // throw it.
        ConnectorException ex = exceptionBucketing(exception);
        if (null != result) {
            result.fail(ex);
        }
        return ex;
    }

    /**
     * API Method for bucketising the response by verticals without result object
     * Capture and proper Bucketize the exception in the exception handler framework, which help to generate proper suggestions for identified verticals
     */
    public static ConnectorException exceptionBucketing(Exception exception) {
        ConnectorException ex = null;

        // An exception that is already categorized is cast and returned unchanged, so passing it
        // through here again does not wrap it a second time.
        if (!checkIfExceptionIsAlreadyBucketized(exception)) {

            String exceptionMsg = exception.getMessage();
            // Message matching needs a non-null message and is skipped otherwise. When no fragment
            // matches, null comes back and the cause/type fallback decides instead.
            if(exceptionMsg != null){
                ex = handleTestConnectionException(exception, exceptionMsg);
            }
            if (null != ex) {
                return ex;
            }
            return handleWorkDayException(exception);
        } else {
            return (ConnectorException) exception;
        }

    }

    /**
     * Method for feeding Exception object to bucketing framework for unidentified run-time exception
     * Method for feeding Exception object to bucketing framework for unidentified run-time exceptions for particular Identified Suggestions
     */
    private static ConnectorException handleWorkDayException(Exception exception) {
        ConnectorException ex;

        // Exception bucketing in connection failed Category
        if (exception.getCause() != null) {
            Throwable cause = exception.getCause();
            // SocketTimeoutException is not a SocketException subclass, so it needs its own check
            // to be grouped with the other network failures.
            if ((cause instanceof SocketException) || (cause instanceof UnknownHostException)
                    || (cause instanceof NoRouteToHostException)
                    || (cause instanceof SocketTimeoutException)) {
                ex = new ConnectionFailedException(exception.getMessage(), "sugg_workday_unknown_host", exception);
            } else {
                ex = new ConnectorException(EXCEPTION + exception.getMessage(), null, exception);
            }

        } else {

            if (exception instanceof Processing_FaultMsg) {
                ex = handleProcessingFaultException(exception);

            } else if (exception instanceof Validation_FaultMsg) {
                ex = handleValidationFaultException(exception);

            } else {

                // For Stub throwing ADB Exception.
                if (null != exception.getMessage() && exception.getMessage().contains("Unexpected subelement")) {
                    // The hint replaces the original text as the message; the original exception
                    // is kept as the cause.
                    ex = new ConnectorException(STUB_CLASS_OR_VERSION_MISMATCH, null, exception);

                } else {
                    ex = new ConnectorException(EXCEPTION + exception.getMessage(), null,
                            exception);
                }
            }
        }

        return ex;
    }

    /**
     * Method for feeding Validation object to bucketing framework for unidentified run-time exception
     * Method for feeding Validation run-time exceptions for particular Identified Suggestions
     */
    private static ConnectorException handleValidationFaultException(Exception exception) {
        // Called only after an instanceof check in handleWorkDayException, so this cast holds.
        final Validation_FaultMsg valFaultExc = (Validation_FaultMsg) exception;
        ConnectorException ex;
        if ((valFaultExc.getFaultMessage() != null)
                && (valFaultExc.getFaultMessage().getValidation_Fault() != null)
                && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error() != null)
                && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0] != null)
                && (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage() != null)) {


            // Applies the same worker-ID rule as checkingWorkdayException. Here, though, the
            // ObjectNotFoundException keeps the fault message and has the fault as its cause.
            if ((valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
                    .contains(INVALID_EMPLOYEE_ID))
                    || (valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage()
                    .contains(INVALID_CONTINGENT_WORKER_ID))) {
                LOGGER.debug(()->OBJECT_NOT_FOUND + valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage());
                ex = new ObjectNotFoundException(
                        valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(), null,
                        valFaultExc);
            } else {
                LOGGER.error(()-> valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                        valFaultExc);
                ex = new ConnectorException(
                        valFaultExc.getFaultMessage().getValidation_Fault().getValidation_Error()[0].getMessage(),
                        null, valFaultExc);
            }
        } else {
            LOGGER.error(()-> EXCEPTION, exception);
            // A fault without a readable first error message falls back to the exception's own
            // message behind the prefix.
            ex = new ConnectorException(EXCEPTION + exception.getMessage(), null, exception);
        }
        return ex;
    }

    /**
     * Method for feeding Processing object to bucketing framework for unidentified run-time exception
     * Method for feeding Processing run-time exceptions for particular Identified Suggestions
     */
    private static ConnectorException handleProcessingFaultException(Exception exception) {
        // Mirrors the processing-fault branch of checkingWorkdayException, except that it returns
        // the exception instead of throwing or recording it.
        final Processing_FaultMsg procFaultExc = (Processing_FaultMsg) exception;
        ConnectorException ex;
        if ((procFaultExc != null) && (procFaultExc.getFaultMessage() != null)
                && (procFaultExc.getFaultMessage().getProcessing_Fault() != null)
                && (procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message() != null)) {

            LOGGER.error(() -> procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(), procFaultExc);
            ex = new ConnectorException(procFaultExc.getFaultMessage().getProcessing_Fault().getDetail_Message(),
                    procFaultExc);
        } else {

            ex = new ConnectorException(EXCEPTION + exception.getMessage(), exception);
        }
        return ex;
    }

    /**
     * Method for feeding message string to bucketing framework for unidentified run-time exception
     * Method for bucketizing test connection exceptions for particular Identified Suggestions
     */
    private static ConnectorException handleTestConnectionException(Exception exception, String exceptionMsg) {
        // Checks run from top to bottom and the first match wins; null is returned when nothing
        // matches. Example: "Connection refused: connect" yields ConnectionFailedException with
        // the proxy suggestion key.
        ConnectorException ex = null;

        if (exceptionMsg.contains(NOT_VALID_INTEGRATION_SYSTEM_ID)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_integration_system",
                    exception);
        } else if (exceptionMsg.contains(INVALID_STUB_ELEMENT)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_stub_version",
                    exception);
        } else if (exceptionMsg.contains(INVALID_SERVER_NAME) || exceptionMsg.equalsIgnoreCase(INVALID_WEB_SERVICE_VERSION)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_webservice_version",
                    exception);
        } else if (exceptionMsg.contains(INVALID_USERNAME_AND_PASSWORD)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_user_password",
                    exception);
        } else if (exceptionMsg.contains(MISSING_TENANT_NAME)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_tenant_name_missing",
                    exception);
        } else if (exceptionMsg.contains(CLOUD_GATEWAY_NOT_REACHABLE)) {
            ex = new ConnectionFailedException(exceptionMsg, "sugg_workday_cloudgateway_not_reachable",
                    exception);
        } else if (exceptionMsg.contains(PROXY_NOT_REACHABLE)) {
            ex = new ConnectionFailedException(exceptionMsg, "sugg_workday_proxy_not_reachable", exception);
        } else if (exceptionMsg.contains(TASK_UNAUTHORIZED)) {
            ex = new InsufficientPermissionException(exceptionMsg, "sugg_workday_task_unauthorized", exception);
        } else if (exceptionMsg.contains(INVALID_EMPLOYEE_ID)) {
            ex = new ObjectNotFoundException(exceptionMsg, "sugg_workday_invalid_employee_id", exception);
        } else if (exceptionMsg.contains(INVALID_CONTINGENT_WORKER_ID)) {
            ex = new ObjectNotFoundException(exceptionMsg, "sugg_workday_invalid_contingent_worker_id", exception);
        } else if (exceptionMsg.contains(NETWORK_NOT_REACHABLE) || exceptionMsg.contains(CONNECTION_TIMEOUT)) {
            ex = new TimeoutException(exceptionMsg, "sugg_workday_network_unreachable", exception);
        } else if (exceptionMsg.contains(UPDATED_THROUGH_MUST_BE_LESS_THAN_CURRENT_TIME)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_updated_through_less_current_moment",
                    exception);
        } else if (exceptionMsg.contains(INVALID_ORGANIZATION_REFERENCE_ID)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_organization_reference",
                    exception);
        } else if (exceptionMsg.contains(INVALID_PHONE_FORMAT)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_phone_format", exception);
        } else if (exceptionMsg.contains(INSUFFICIENT_PERMISSIONS)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_task_unauthorized", exception);
        } else if (exceptionMsg.contains(WORKDAY_ACCOUNT_NOT_FOUND)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_no_workdday_account", exception);
        } else if (exceptionMsg.contains(EMPTY_VALUE_FOR_FIELDS)) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_empty_value", exception);
        } else if ((exceptionMsg.contains(INVALID_CLIENTID)) || (exceptionMsg.contains(INVALID_ACCESS_TOKEN))) {
            ex = new InvalidConfigurationException(exceptionMsg, "sugg_workday_invalid_clientid_clientsecret_refreshtoken", exception);
        } else if (exceptionMsg.contains(VALIDATION_ERROR)) {
            try {
                String exMsg = getExceptionStringFromXMLResponse(exceptionMsg);
                if (exMsg.toLowerCase().contains("invalid subelement person_reference")) {
                    ex = new InvalidConfigurationException(exMsg, "Please use version 32.1 or above", exception);
                } else {
                    ex = new InvalidConfigurationException(exMsg, "sugg_workday_action_pending", exception);
                }
            } catch (Exception e) {
                throw new ConnectorException("Exception while parsing error message : " + e);
            }
        }
        return ex;
    }

    /**
     * Method checks whether the exception type already bucketized or not
     */
    public static boolean checkIfExceptionIsAlreadyBucketized(Exception ce) {
        // Every type listed here is assigned to a ConnectorException variable elsewhere in this
        // class, so the cast in exceptionBucketing succeeds for each match.
        return ce instanceof ConnectorException ||
                ce instanceof ObjectNotFoundException ||
                ce instanceof InvalidConfigurationException ||
                ce instanceof ConnectionFailedException ||
                ce instanceof TimeoutException ||
                ce instanceof InsufficientPermissionException;
    }

    /**
     * Always throws and never returns normally. Example: objectType "worker" with nativeIdentifier
     * "123" gives "The worker '123' was not found in the Workday system." The suggestion and the
     * cause are both null.
     */
    public static void throwObjectNotFound(String nativeIdentifier, String objectType) throws ObjectNotFoundException {
        throw new ObjectNotFoundException("The " + objectType + " '" + nativeIdentifier + "' was not found" +
                " in the Workday system.", null, null);
    }

    /**
     * Method for parsing Exception string from XML response
     * @throws Exception
     */
    public static String getExceptionStringFromXMLResponse(String formattedXmlResponse) throws Exception {
        // The factory comes from a shared helper, so the parser settings are decided there rather
        // than here.
        XMLInputFactory xmlif = WorkDayCommonHelperUtility.getXMLInputFactoryInstance();
        XMLStreamReader xmlr;
        StringBuilder chars = new StringBuilder();

        try {
            // The first argument is only the system ID used in parser location reports; the whole
            // string is read as the document.
            xmlr = xmlif.createXMLStreamReader("faultcode", new StringReader(formattedXmlResponse));
            int eventType = xmlr.getEventType();
            String element = null;

            // Tracks the name of the latest start or end tag. Text is collected while that name is
            // faultstring, so text split across several CHARACTERS events, or held in more than
            // one faultstring element, is joined in order.
            while (xmlr.hasNext()) {
                eventType = xmlr.next();
                switch (eventType) {
                    case XMLEvent.START_ELEMENT:
                        element = xmlr.getLocalName();
                        break;
                    case XMLEvent.CHARACTERS:
                        if ("faultstring".equals(element)) {
                            chars.append(xmlr.getText());
                        }
                        break;
                    case XMLEvent.END_ELEMENT:
                        element = xmlr.getLocalName();
                        break;
                    default:
                        break;
                }
            }
        } catch (XMLStreamException e) {
            throw e;
        }
        // Returns an empty string when no faultstring text was found; the caller lower-cases this
        // value before matching on it.
        return chars.toString();
    }
}
