// Stand-in for the connector host's log handed to a connector (eldevan API): writes to standard error;
// debug lines only when the system property "connector.debug" is true.
package eldevan;

import java.util.function.Supplier;

public class Log {

    private final boolean debug = Boolean.getBoolean("connector.debug");

    public boolean isDebugEnabled() {
        return debug;
    }

    public void debug(Object message) {
        if (debug) {
            write("DEBUG", message, null);
        }
    }

    public void debug(Supplier<String> message) {
        if (debug) {
            write("DEBUG", message.get(), null);
        }
    }

    public void error(Object message) {
        write("ERROR", message, null);
    }

    public void error(Object message, Throwable t) {
        write("ERROR", message, t);
    }

    private static void write(String level, Object message, Throwable t) {
        System.err.println(level + " " + message);
        if (t != null) {
            t.printStackTrace();
        }
    }
}
