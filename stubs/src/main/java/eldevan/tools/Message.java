// Stand-in for the connector host's localized message (eldevan API): the host's message catalog is not
// here, so a message reads as its key followed by its arguments.
package eldevan.tools;

import java.util.Arrays;

public class Message {

    public enum Type { Info, Warn, Error }

    private final String key;
    private final Object[] args;

    public Message(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public Message(Type type, String key, Object... args) {
        this(key, args);
    }

    public String getMessage() {
        return args == null || args.length == 0 ? key : key + " " + Arrays.toString(args);
    }

    public String getLocalizedMessage() {
        return getMessage();
    }

    @Override
    public String toString() {
        return getMessage();
    }
}
