package eldevan.connector.saps4hanacloud.serviceimpl;

import connector.common.Util;
import connector.common.http.exception.HttpException;

import eldevan.ConnectorException;
import eldevan.InvalidConfigurationException;
import eldevan.connector.saps4hanacloud.service.ISAPS4HANACloudExceptionHandlerService;
import eldevan.tools.Message;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * One to One mapping between provider/service and exception handler to get 
 * control on specific handling of exceptions and let user to configure them as cause is completely configuration dependent. 
 */
public class SAPS4HANACloudExceptionHandlerServiceImpl implements ISAPS4HANACloudExceptionHandlerService {
	
	private static Log log = LogFactory.getLog(SAPS4HANACloudExceptionHandlerServiceImpl.class);
	
	@Override
	public void handleException(Exception ex, String nativeIdentity,
			ExceptionOperationTypes opType) throws ConnectorException {

		// Every listed operation takes the same path, and any other value falls through to default
		// and returns normally, so callers cannot count on an exception.
		switch (opType) {
		case TESTCONNECTION:
			preOperationExceptionCheck(ex, opType);
			break;
		case ITERATE:
			preOperationExceptionCheck(ex, opType);
			break;
		case UPDATE:
			preOperationExceptionCheck(ex, opType);
			break;
		case READ:
			preOperationExceptionCheck(ex, opType);
			break;
        default:
        	break;
		}
		
	}

	/*
	 * Specific Pre-operation (Test Configuration, Iterate, Update and Read) checks on exception. 
	 */
	private void preOperationExceptionCheck(Exception ex, ExceptionOperationTypes opType) throws ConnectorException {
		// In the non-HTTP branches a root exception with a null message is mapped to a generic
		// connector error before any message matching happens.
		String errorMessage = ex.getMessage();
		/*
		 * in case 401 URL is not pointing to the same instance
		 * in case 403 For not sufficient access to read
		 * 404 for not url not found to any service
		 */ 
		if(ex.getCause() instanceof HttpException)
		{
			HttpException httpEx = (HttpException)ex.getCause();
			int errorCode = httpEx.getErrorCode();
			switch(errorCode)
			{
			case 401:
			{
				buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
				break;
			}
			case 403:
			{
				buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_forbidden_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
				break;
			}
			case 404:
			{
				// A 404 whose message lacks the localized not-found text throws nothing, and
				// control returns to the caller.
				if (Util.isNotNullOrEmpty(errorMessage) && errorMessage.contains(new Message("s4hanacloud_url_not_found_error").getMessage())) {
					buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_invalid_configuration_invalid_url_error", null, "s4hanacloud_invalid_configuration_invalid_url_suggestion", null);
				}
				break;
			}
			case 500:
			{
				// A 500 becomes a configuration error only when the message carries the
				// missing-authorization text; any other 500 is reported as a generic connector
				// error.
				if (Util.isNotNullOrEmpty(errorMessage)
						&& errorMessage.contains(new Message("s4hanacloud_authorization_missing_for_service").getMessage())) {
					buildAndThrowException(ex, InvalidConfigurationException.class, "s4hanacloud_authorization_missing_for_service", null, "s4hanacloud_invalid_configuration_suggestion", null);
				}
				else {
				buildAndThrowException(ex, ConnectorException.class, "s4hanacloud_default_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
				}
				break;
			}
			default: {
				buildAndThrowException(ex, ConnectorException.class, "s4hanacloud_default_error", null, "s4hanacloud_invalid_configuration_suggestion", null);
				break;
			}
			}	
		}
		else if (errorMessage == null) {
			buildAndThrowException(ex, ConnectorException.class, null, null, "s4hanacloud_invalid_configuration_suggestion", null);
		} else if (errorMessage.contains("Identity attribute")) {
			// The raw message is passed as the detail code here and in the branches below, so the
			// text is used as given in place of a message key.
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_identity_attribute_not_found_suggestion", null);
		} else if (errorMessage.contains(new Message("s4hanacloud_invalid_role_detail_file_path_error").toString())) {
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_invalid_role_detail_file_path_suggestion", null);
		} else if (errorMessage.contains(new Message("s4hanacloud_empty_role_detail_file_error").toString())) {
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_empty_role_detail_file_suggestion", null);
		} else if (errorMessage.contains("File type") && errorMessage.contains("does not support")) {
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_unsupported_file_type_suggestion", null);
		} else if (errorMessage.contains(new Message("s4hanacloud_role_detail_file_permission_error").toString())) {
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_role_detail_file_permission_suggestion", null);
		}else if (Util.isNotNullOrEmpty(errorMessage) && (errorMessage.contains("MalformedJsonException") || errorMessage.contains("is required"))) {
			buildAndThrowException(ex, InvalidConfigurationException.class, errorMessage, null, "s4hanacloud_invalid_configuration_suggestion", null);
		}else {
			buildAndThrowException(ex, ConnectorException.class, errorMessage, null, "s4hanacloud_invalid_configuration_suggestion", null);
		}
	}

	/*
	 * Build and throw appropriate exception based on configuration
	 * 
	 * @param Exception intermediate root exception which will be the cause for identified exception
	 * @param Class<T> class type of the identified exception  
	 * @param Detail error message of the exception
	 * @param exception specific message
	 * 
	 * 
	 */
	private <T extends ConnectorException> void buildAndThrowException(Exception rootException,
			Class<T> identifiedExClassType, String detailErrorMessageCode, String exOperationType, String suggestionMessageCode,
			String nativeIdentity) throws T, ConnectorException {
		ConnectorException identifiedException;
		try {
			// newInstance needs a public no-arg constructor on the target class, otherwise the
			// failure surfaces as a plain ConnectorException.
			identifiedException = identifiedExClassType.newInstance();
			identifiedException.initCause(rootException);
			if(detailErrorMessageCode != null) {
				if(exOperationType != null) {
					// Every caller in this class passes a null operation type, so only the
					// two-argument form is reached and the logs read "Error occurred in null".
					identifiedException.setDetailedError(detailErrorMessageCode, exOperationType, rootException.getMessage());
				} else {
					identifiedException.setDetailedError(detailErrorMessageCode, rootException.getMessage());
				}
			}
			if(suggestionMessageCode != null) {
				identifiedException.setPossibleSuggestion(suggestionMessageCode);
			}
		} catch (InstantiationException | IllegalAccessException objCreateEx) {
			// Should never reach here
			throw new ConnectorException("Failed to instantiate exception object. " + objCreateEx.getMessage(), null, objCreateEx);
		}
		
		// Logging happens before the throw, so callers that log again record the error twice.
		if (nativeIdentity != null) {
			log.error("Error occurred in " + exOperationType + " operation. Native identity: " + nativeIdentity + ". " + identifiedException.getMessage(), identifiedException);
		} else {
			log.error("Error occurred in " + exOperationType + ". " + identifiedException.getMessage(), identifiedException);
		}
		
		// When the requested type is InvalidConfigurationException, that is the runtime type
		// thrown, which lets callers tell configuration problems apart from generic failures.
		throw identifiedException;
	}
	
}
