package eldevan.connector.netsuite;

import connector.common.logging.ConnectorTracingAspect;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Turns raw exceptions from connector operations into ConnectorException subclasses that carry a
 * localized detailed error and an optional suggestion key. Every classification path ends in
 * buildAndThrowException, which always throws.
 */
public class NetSuiteExceptionHandlerService {
	private static Log log = LogFactory.getLog(NetSuiteExceptionHandlerService.class);

	public NetSuiteExceptionHandlerService() {
		;
	}

	/**
	 * This method is used to filter any caught exception into more user friendly message
	 * 
	 * @param ex
	 *            our exception object for current failure
	 * @param nativeIdentity
	 *            account user id
	 * @param opType
	 *            the operation type which caught the exception
	 * @param authType
	 *            authentication type which is currently used
	 */
	public void handleNetSuiteException(Exception ex, String nativeIdentity, NetSuiteExceptionOperationTypes opType,
			String authType) {

		// we should not change the root exception like "ObjectNotFound" or other
		if (ex instanceof ConnectorException &&
				((ConnectorException) ex).getDetailedError() != null) {
			// An exception that already carries a detailed error has been classified before, so it
			// is passed through as it is rather than matched again against message text.
			throw (ConnectorException) ex;
		}

		String opTypeStr = opType.toString();// to be able use it in the errormessage as operation name

		// Only GETOBJECT, ITERATE and the provisioning cases run preOperationCheck first.
		// TESTCONNECTION and UNKNOWN use handlers that repeat the relevant checks themselves.
		switch (opType) {

		case GETOBJECT:
			// preOperationCheck throws only when a known configuration or login error matches.
			// Otherwise it returns normally, and the operation-specific handler below classifies
			// the error.
			preOperationCheck(ex, opTypeStr, authType);
			handleGetObjectsException(ex, nativeIdentity);
			break;

		case ITERATE:
			preOperationCheck(ex, opTypeStr, authType);
			handleIterateObjectsException(ex);
			break;

			case ENABLE:
			case DISABLE:
			case CREATE:
			case MODIFY:
			case DELETE:
			case AUTHENTICATE:
			preOperationCheck(ex, opTypeStr, authType);
			handleProvisionException(ex, nativeIdentity);
			break;

			// The authType checks here are more complete than in preOperationCheck, because many
			// branches fall back to the default error.
			case TESTCONNECTION:
			handleTestConfigurationException(ex, authType);
			break;

		case UNKNOWN:
			handleUnknownObjectsException(ex);
			break;

		default:
			// we can't filter it too much so, if we can't identify the error
			buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null, null,
					nativeIdentity);
			break;
		}
	}

	/**
	 * This method will be invoked in case of ENABLE/DISABLE/CREATE/MODIFY/DELETE/AUTHENTICATE operations for failure case
	 * 
	 * @param ex
	 *            Root exception object
	 * @param nativeIdentity
	 *            account user id
	 */
	private void handleProvisionException(Exception ex, String nativeIdentity) {

		// ENABLE/DISABLE/CREATE/MODIFY/DELETE
		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";

		// Matching is by substring on the exception message; a failure without a message matches
		// no marker and gets the default error.
		// Branch order decides which key wins when a message holds several markers.
		if (exceptionMessage.contains("not found on server")) {
			// this situation can normally happen for DELETE operation
			// (e.g. user doesn't exist with 'test23test' name)
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_netsuite_object_not_found_error", null,
					"con_netsuite_object_not_found_error_suggestion", nativeIdentity);
		} else if (exceptionMessage.contains("DUP_EMPL_ENTITY_NAME")) {
			buildAndThrowException(ex, ObjectAlreadyExistsException.class, "con_netsuite_user_exist_error",
					null, "con_netsuite_user_exist_error_suggestion", nativeIdentity);
		} else if (exceptionMessage.contains("INVALID_KEY_OR_REF")) {
			// for SuiteTalk SOAP user provision validation
			buildAndThrowException(ex, InvalidConfigurationException.class,
					"con_netsuite_invalid_role_prov_configuration_error", null,
					"con_netsuite_invalid_role_prov_configuration_error_suggestion_tokenBasedAuthentication", null);
		} else {
			// A null nativeIdentity makes the log line leave out the identity.
			buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null,
					null, null);
		}
	}

	/**
	 * This is our fall back method in case of unknown reason and error. In case this method can't identify the error to be more detail then it will go to default error message
	 * 
	 * @param ex
	 *            Our root exception object
	 */
	private void handleUnknownObjectsException(Exception ex) {
		// this exception situation usually happens when companyId is wrong. Other cases may be also included
		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";

		// Both markers must be present. A USER_ERROR without the company text gets the default
		// error.
		if (exceptionMessage.contains("USER_ERROR") && exceptionMessage.contains("Company Id is invalid")) {
			buildAndThrowException(ex, InvalidConfigurationException.class,
					"con_netsuite_invalid_configuration_error", null,
					"con_netsuite_invalid_companyid_error_suggestion", null);
		} else if (exceptionMessage.contains("java.net.UnknownHostException")) {
			buildAndThrowException(ex, InvalidConfigurationException.class,
					"con_netsuite_invalid_configuration_error", null,
					"con_netsuite_invalid_error_suggestion", null);
		} else {
			// we can't filter it
			buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null,
					null, null);
		}
	}

	/**
	 * This method is for REST and will be called for iterating accounts
	 * 
	 * @param ex
	 *            our root exception
	 */
	private void handleIterateObjectsException(Exception ex) {

		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";
		// The match is on plain substrings, so any message containing "401" anywhere is treated as
		// an authorization failure.
		if (exceptionMessage.contains("Unauthorized") || exceptionMessage.contains("401")) {
			String detailedErrorKey = "con_netsuite_invalid_role_for_rest";
			String errorSuggestionKey = "con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication";

			buildAndThrowException(ex, InvalidConfigurationException.class, detailedErrorKey, null,
					errorSuggestionKey, null);
		} else {
			buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null,
					null, null);
		}
	}

	/**
	 * This method will be called for not EXISTING object Exception in case of SuiteTalk SOAP
	 * 
	 * @param ex
	 *            our root detail exception object
	 * @param nativeIdentity
	 *            account user id
	 */
	private void handleGetObjectsException(Exception ex, String nativeIdentity) {
		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";
		// Two different phrasings of a missing object map to the same not-found error and
		// suggestion.
		if (exceptionMessage.contains("not found on server")) {
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_netsuite_object_not_found_error", null,
					"con_netsuite_object_not_found_error_suggestion", nativeIdentity);
		} else if (exceptionMessage.contains("was not found")) {
			buildAndThrowException(ex, ObjectNotFoundException.class, "con_netsuite_object_not_found_error", null,
					"con_netsuite_object_not_found_error_suggestion", nativeIdentity);
		} else {
			// we can't filter it
			buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null,
					null, null);
		}
	}

	/**
	 * This method will be called for pre-check of all operations
	 * 
	 * @param ex
	 *            our root detail exception object
	 * @param opTypeStr
	 *            string value of operation type
	 * @param authType
	 *            authentication type which is currently used
	 */
	private void preOperationCheck(Exception ex, String opTypeStr, String authType) {

		// general error message check
		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";
		// Network-level failures are checked before any credential marker. An unreachable host
		// would otherwise never reach the credential checks below.
		if (exceptionMessage.contains("java.net.UnknownHostException")
				|| exceptionMessage.contains("Connection refused")) {
			// this is related to invalid account id or different error regarding the same
			buildAndThrowException(ex, InvalidConfigurationException.class,
					"con_netsuite_invalid_configuration_error", null,
					"con_netsuite_invalid_accountId_error_suggestion", null);
		} else {
			// following errors can happen due to bad combination of authType and webservice type
			if (exceptionMessage.contains("InvalidCredentialsFault")) {
				// webservice type is userCredentials and tokenBasedAuthentication is enabled
				if (null != authType && authType.equals("userCredentials")) {
					// opTypeStr is passed so that the detailed error receives the operation name
					// as its first argument, ahead of the raw message.
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", opTypeStr,
							"con_netsuite_invalid_configuration_error_suggestion_userCredentials", null);
				}// webservice type is tokenBasedAuthentication and userCredentials is enabled
				else if (null != authType && authType.equals("tokenBasedAuthentication")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", opTypeStr,
							"con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication", null);
				}
			} else if (exceptionMessage.contains("INVALID_LOGIN_CREDENTIALS")) {
				// for userCredentials login credentials invalid check
				if (exceptionMessage
						.contains("You have entered an invalid email address or password. Please try again")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_email_password_configuration_error", null,
							"con_netsuite_invalid_email_password_configuration_error_suggestion_userCredentials",
							null);
				}
			} else if (exceptionMessage.contains("INVALID_ROLE") && null != authType
					&& authType.equals("userCredentials")) {
				// invalid role id check for invalid account id and activeRole combination
				buildAndThrowException(ex, InvalidConfigurationException.class,
						"con_netsuite_invalid_role_configuration_error", null,
						"con_netsuite_invalid_role_configuration_error_suggestion_userCredentials", null);
			} else if (exceptionMessage.contains("USER_ERROR")) {
				// applicationid or ssoid is invalid in case of userCredentials
				if (null != authType && authType.equals("userCredentials")
						&& exceptionMessage.contains("Invalid application id")) {
					// Under userCredentials, a USER_ERROR without "Invalid application id" still
					// goes on to the login-attempt, company and integration checks.
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_applicationid_configuration_error", null,
							"con_netsuite_invalid_applicationid_configuration_error_suggestion_userCredentials",
							null);
				} // for token based we have exception as "Invalid login attempt" but could be more
				// cases
				else if (exceptionMessage.contains("Invalid login attempt")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_token_based_auth_invalid_configuration_error", null,
							"con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication",
							null);
				} else if (exceptionMessage.contains("Company Id is invalid")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", null,
							"con_netsuite_invalid_companyid_error_suggestion", null);
				} else if (exceptionMessage.contains("Integration blocked")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_applicationid_configuration_error", null,
							"con_netsuite_applicationid_configuration_error_suggestion_userCredentials", null);
				}

			} else if (exceptionMessage.contains("INVALID_SEARCH_PAGE_SIZE")) {// pageSize is invalid
				// An invalid page size is reported as a configuration error because it comes from
				// connector settings.
				buildAndThrowException(ex, InvalidConfigurationException.class,
						"con_netsuite_invalid_page_configuration_error", null,
						"con_netsuite_invalid_page_error_suggestion", null);
			} else if (exceptionMessage.contains("LOGIN_DISABLED")) {// for userCredentials
				buildAndThrowException(ex, InvalidConfigurationException.class,
						"con_netsuite_user_disable_error", null, "con_netsuite_user_disable_error_suggestion",
						null);
			} else if (exceptionMessage.contains("UNEXPECTED_ERROR")
					|| exceptionMessage.contains("An unexpected error occurred")) {// for
				// userCredentials
				buildAndThrowException(ex, InvalidConfigurationException.class,
						"con_netsuite_exception_default_error", null,
						"con_netsuite_unexpected_error_suggestion", null);
			}
		}
	}

	/**
	 * This method will be called for "Test Configuration" operation
	 * 
	 * @param ex
	 *            root exception object
	 * @param authType
	 *            authentication type
	 */
	private void handleTestConfigurationException(Exception ex, String authType) {

		// Test connection check
		String exceptionMessage = null != ex.getMessage() ? ex.getMessage() : "";
		// The order matches preOperationCheck: network failures are tested before credential
		// markers.
		if (exceptionMessage.contains("java.net.UnknownHostException")
				|| exceptionMessage.contains("Connection refused")) {
			// this is related to invalid account id or different error regarding the same
			buildAndThrowException(ex, InvalidConfigurationException.class,
					"con_netsuite_invalid_configuration_error", null,
					"con_netsuite_invalid_accountId_error_suggestion", null);
		} else {
			// following errors can happen due to bad combination of authType and webservice type
			if (exceptionMessage.contains("InvalidCredentialsFault")) {
				// webservice type is userCredentials and tokenBasedAuthentication is enabled
				if (null != authType && authType.equals("userCredentials")) {
					// No operation name is passed here, so the detailed error has only the raw
					// message as its argument.
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", null,
							"con_netsuite_invalid_configuration_error_suggestion_userCredentials", null);
				}// webservice type is tokenBasedAuthentication and userCredentials is enabled
				else if (null != authType && authType.equals("tokenBasedAuthentication")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", null,
							"con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication",
							null);
				} else {// default case
					buildAndThrowException(ex, ConnectorException.class,
							"con_netsuite_exception_default_error", null, null, null);
				}
			} else if (exceptionMessage.contains("INVALID_LOGIN_CREDENTIALS")) {
				// for userCredentials login credentials invalid check
				if (null != authType && authType.equals("userCredentials")) {
					// check for complete email/password error
					if (exceptionMessage
							.contains("You have entered an invalid email address or password. Please try again")) {
						buildAndThrowException(ex, InvalidConfigurationException.class,
								"con_netsuite_invalid_email_password_configuration_error", null,
								"con_netsuite_invalid_email_password_configuration_error_suggestion_userCredentials",
								null);
					} else// default case
					{
						buildAndThrowException(ex, ConnectorException.class,
								"con_netsuite_exception_default_error", null, null, null);
					}

				}
			} else if (exceptionMessage.contains("INVALID_ROLE")) {
				// invalid role id check for invalid account id and activeRole combination
				if (null != authType && authType.equals("userCredentials")) {// userCredentials
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_role_configuration_error", null,
							"con_netsuite_invalid_role_configuration_error_suggestion_userCredentials", null);
				}
			} else if (exceptionMessage.contains("USER_ERROR")) {
				// applicationid or ssoid is invalid in case of userCredentials
				if (null != authType && authType.equals("userCredentials")) {
					if (exceptionMessage.contains("Invalid application id")) {
						buildAndThrowException(ex, InvalidConfigurationException.class,
								"con_netsuite_invalid_applicationid_configuration_error", null,
								"con_netsuite_invalid_applicationid_configuration_error_suggestion_userCredentials",
								null);
					} else// default case
					{
						buildAndThrowException(ex, ConnectorException.class,
								"con_netsuite_exception_default_error", null, null, null);
					}
				}// for token based we have exception as "Invalid login attempt" but could be more cases
				else if (exceptionMessage.contains("Invalid login attempt")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_token_based_auth_invalid_configuration_error", null,
							"con_netsuite_invalid_configuration_error_suggestion_tokenBasedAuthentication",
							null);
				} else if (exceptionMessage.contains("Company Id is invalid")) {
					buildAndThrowException(ex, InvalidConfigurationException.class,
							"con_netsuite_invalid_configuration_error", null,
							"con_netsuite_invalid_companyid_error_suggestion", null);
				} else {// default case
					buildAndThrowException(ex, ConnectorException.class,
							"con_netsuite_exception_default_error", null, null, null);
				}

			} else if (exceptionMessage.contains("LOGIN_DISABLED")) {
				// disabled login error
				buildAndThrowException(ex, InvalidConfigurationException.class,
						"con_netsuite_user_disable_error", null, "con_netsuite_user_disable_error_suggestion",
						null);
			} else {// default case
				buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error",
						null, null, null);
			}
		}
		// a case the branches above leave without an error (INVALID_LOGIN_CREDENTIALS and INVALID_ROLE under
		// token authentication) ends in the default error too
		buildAndThrowException(ex, ConnectorException.class, "con_netsuite_exception_default_error", null, null, null);
	}

	/**
	 * 
	 * @param rootException
	 *            exception we will modify
	 * @param identifiedExClassType
	 *            the target java class type which we want to convert to, for example {@code ObjectNotFoundException.class}
	 * @param errorMessageKey
	 *            error message key for detailed error message
	 * @param exOperationType
	 *            operation type simply for showing error message to user
	 * @param suggestionMessageKey
	 *            suggestion message key for possible suggestion
	 * @param nativeIdentity
	 *            account user id
	 * 
	 * @param <T>
	 *            child class of {@code ConnectorException} for defining {@code identifiedExClassType} as {@code Class<T>}
	 */

	public <T extends ConnectorException> void buildAndThrowException(Exception rootException,
			Class<T> identifiedExClassType, String errorMessageKey,
			String exOperationType, String suggestionMessageKey, String nativeIdentity) {

		ConnectorException identifiedException = null;

		// instantiate the instance of target detailed exception
		try {
			// The target class must have an accessible no-argument constructor. Otherwise a plain
			// ConnectorException describing the failure is thrown instead.
			identifiedException = identifiedExClassType.newInstance();
			// The original exception stays available as the cause for callers and in the logged
			// stack trace.
			identifiedException.initCause(rootException);

			if (errorMessageKey != null) {
				if (exOperationType != null) {
					// The message arguments are positional: the operation name first, then the raw
					// message. Without an operation only the raw message is passed, so the two
					// forms need message templates with matching placeholders.
					identifiedException.setDetailedError(errorMessageKey, new Object[] { exOperationType,
							rootException.getMessage() });
				} else {
					identifiedException.setDetailedError(errorMessageKey,
							new Object[] { rootException.getMessage() });
				}

			}
			if (suggestionMessageKey != null) {
				// Suggestions take no arguments, so an empty array is passed.
				identifiedException.setPossibleSuggestion(suggestionMessageKey, new Object[0]);
			}

		} catch (InstantiationException | IllegalAccessException objCreateEx) {
			throw new ConnectorException(
					"Failed to instantiate exception object." + objCreateEx.getMessage(), null,
					objCreateEx);
		}

		// The exception is logged here, with its stack, before it is thrown to the caller.
		if (log.isErrorEnabled()) {
			if (nativeIdentity != null) {
				// exOperationType is concatenated as is, so it appears as "null" in the log when
				// no operation name was supplied.
				log.error("Error occurred in " + exOperationType + " operation. Native identity: " +
						nativeIdentity + ". " + identifiedException.getMessage(), identifiedException);
			} else {
				log.error("Error occurred in " + exOperationType + ". " +
						identifiedException.getMessage(), identifiedException);
			}
		}

		// finally throw the identified exception
		throw identifiedException;
	}
}
