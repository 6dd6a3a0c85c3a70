// Stand-in for the connector host's base exception (eldevan API), with the detail and suggestion the host shows.
package eldevan;

import eldevan.tools.Message;

public class ConnectorException extends RuntimeException {

    private String detailedError;
    private String possibleSuggestion;

    public ConnectorException() {
    }

    public ConnectorException(String message) {
        super(message);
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

    public String getDetailedError() {
        return detailedError;
    }

    /** The detail, a message key with its arguments. */
    public void setDetailedError(String detailedError, Object... args) {
        this.detailedError = new Message(detailedError, args).toString();
    }

    public void setDetailedError(Message detailedError) {
        this.detailedError = detailedError == null ? null : detailedError.toString();
    }

    public String getPossibleSuggestion() {
        return possibleSuggestion;
    }

    /** The suggestion, a message key with its arguments. */
    public void setPossibleSuggestion(String possibleSuggestion, Object... args) {
        this.possibleSuggestion = new Message(possibleSuggestion, args).toString();
    }

    public void setPossibleSuggestion(Message possibleSuggestion) {
        this.possibleSuggestion = possibleSuggestion == null ? null : possibleSuggestion.toString();
    }
}
