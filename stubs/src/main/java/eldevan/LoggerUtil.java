// Stand-in for the connector host's logging context (eldevan API): the operation, object type and native
// identity being worked on, kept per thread for the log lines.
package eldevan;

import java.util.HashMap;
import java.util.Map;

public class LoggerUtil {

    public static final String opTestConfiguration = "TestConfiguration";
    public static final String opIterateObjects = "IterateObjects";
    public static final String opGetObject = "GetObject";
    public static final String opCreate = "Create";
    public static final String opModify = "Modify";
    public static final String opDelete = "Delete";
    public static final String opEnable = "Enable";
    public static final String opDisable = "Disable";
    public static final String opChangePassword = "ChangePassword";

    private static final ThreadLocal<Map<String, String>> MDC = ThreadLocal.withInitial(HashMap::new);

    protected LoggerUtil() {
    }

    public static void setOperation(String operation) {
        put("operation", operation);
    }

    public static void setObjectType(String objectType) {
        put("objectType", objectType);
    }

    public static void setNativeIdentity(String nativeIdentity) {
        put("nativeIdentity", nativeIdentity);
    }

    public static void unsetNativeIdentity() {
        MDC.get().remove("nativeIdentity");
    }

    protected static void put(String key, String value) {
        MDC.get().put(key, value);
    }

    public static void clearMDCData() {
        MDC.get().clear();
    }
}
