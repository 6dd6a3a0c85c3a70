// Stand-in for the older connector host's logging context (branobex.connector): the newer host's, with the
// application and its type and the operations only the older host names.
package branobex.connector;

public class LoggerUtil extends eldevan.LoggerUtil {

    public static final String opAuthenticate = "Authenticate";
    public static final String opUnlock = "Unlock";

    protected LoggerUtil() {
    }

    public static void setApplication(String application) {
        put("application", application);
    }

    public static void setAppType(String appType) {
        put("appType", appType);
    }
}
