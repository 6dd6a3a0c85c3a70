// Stand-in for the older SCIM helper library's failure (branobex.scim.common).
package branobex.scim.common;

public class SCIMException extends Exception {

    private static final long serialVersionUID = 1L;

    public SCIMException(String message, Throwable cause) {
        super(message, cause);
    }
}
