/*
 * Turns any exception into a thrown connector exception and picks its subclass from the AWS error
 * code. The checks run in order and the first match wins; anything unmatched becomes a plain
 * ConnectorException.
 */
package eldevan.connector.aws.serviceimpl;

import com.amazonaws.AmazonServiceException;

import eldevan.AuthenticationFailedException;
import eldevan.ConnectorException;
import eldevan.InsufficientPermissionException;
import eldevan.ObjectAlreadyExistsException;
import eldevan.ObjectNotFoundException;
import eldevan.connector.aws.service.AWSExceptionHandlerService;

/**
 * Reports an AWS failure by the error code the service answered: a refused permission, refused
 * credentials, a missing or an existing entity; a connector exception passes as it is.
 */
public class AWSExceptionHandler implements AWSExceptionHandlerService {

    @Override
    public void handleException(Exception e, String message, ExceptionOperationTypes operationType) throws ConnectorException {
        // An exception that is already a connector exception is rethrown unchanged, so its subtype
        // and message are kept.
        if (e instanceof ConnectorException) {
            throw (ConnectorException) e;
        }
        // For example, a DELETE that fails with message "x" reports "DELETE failed: x".
        String text = operationType + " failed: " + (message != null ? message : e.getMessage());
        String errorCode = e instanceof AmazonServiceException ? ((AmazonServiceException) e).getErrorCode() : null;
        // Only AWS service exceptions carry an error code; any other exception, or one without a
        // code, ends here.
        if (errorCode == null) {
            throw new ConnectorException(text, e);
        }
        // These are prefix checks, so a code such as "AccessDeniedException" also counts.
        if (errorCode.startsWith("AccessDenied") || errorCode.startsWith("UnauthorizedOperation")) {
            throw new InsufficientPermissionException(text, e);
        }
        if (errorCode.equals("InvalidClientTokenId") || errorCode.equals("SignatureDoesNotMatch")
                || errorCode.equals("UnrecognizedClientException")) {
            throw new AuthenticationFailedException(text, e);
        }
        // The suffix check also takes codes such as "ResourceNotFoundException".
        if (errorCode.equals("NoSuchEntity") || errorCode.endsWith("NotFoundException")) {
            throw new ObjectNotFoundException(text, e);
        }
        if (errorCode.equals("EntityAlreadyExists")) {
            throw new ObjectAlreadyExistsException(text, e);
        }
        throw new ConnectorException(text, e);
    }
}
