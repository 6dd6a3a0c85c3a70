// Stand-in for the older connector host's base checked exception (branobex.tools).
package branobex.tools;

public class GeneralException extends Exception {

    private static final long serialVersionUID = 1L;

    public GeneralException(String message) {
        super(message);
    }

    public GeneralException(Throwable cause) {
        super(cause);
    }

    public GeneralException(String message, Throwable cause) {
        super(message, cause);
    }
}
