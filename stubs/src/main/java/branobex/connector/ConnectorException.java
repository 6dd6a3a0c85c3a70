// Stand-in for the older connector host's connector failure (branobex.connector).
package branobex.connector;

import branobex.object.ResourceObject;
import branobex.tools.GeneralException;
import branobex.tools.Message;

public class ConnectorException extends GeneralException {

    private static final long serialVersionUID = 1L;

    private String localizedMessage;
    private String possibleSuggestion;
    private ResourceObject resourceObject;
    private String nativeIdentity;

    public ConnectorException() {
        super((String) null);
    }

    public ConnectorException(String message) {
        super(message);
    }

    public ConnectorException(Message message) {
        super(message.toString());
    }

    public ConnectorException(Throwable cause) {
        super(cause);
    }

    public ConnectorException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConnectorException(String message, String possibleSuggestion, Throwable cause) {
        super(message, cause);
        this.possibleSuggestion = possibleSuggestion;
    }

    @Override
    public String getLocalizedMessage() {
        return localizedMessage == null ? getMessage() : localizedMessage;
    }

    public void setLocalizedMessage(Message localizedMessage) {
        this.localizedMessage = localizedMessage.toString();
    }

    public String getPossibleSuggestion() {
        return possibleSuggestion;
    }

    public ResourceObject getResourceObject() {
        return resourceObject;
    }

    public void setResourceObject(ResourceObject resourceObject) {
        this.resourceObject = resourceObject;
    }

    public String getNativeIdentity() {
        return nativeIdentity;
    }

    public void setNativeIdentity(String nativeIdentity) {
        this.nativeIdentity = nativeIdentity;
    }
}
