// Stand-in for the older connector host's SchemaNotDefinedException (branobex.connector).
package branobex.connector;

import branobex.tools.Message;

public class SchemaNotDefinedException extends ConnectorException {

    private static final long serialVersionUID = 1L;

    public SchemaNotDefinedException() {
    }

    public SchemaNotDefinedException(String message) {
        super(message);
    }

    public SchemaNotDefinedException(Message message) {
        super(message);
    }

    public SchemaNotDefinedException(Throwable cause) {
        super(cause);
    }

    public SchemaNotDefinedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaNotDefinedException(String message, String possibleSuggestion, Throwable cause) {
        super(message, possibleSuggestion, cause);
    }
}
