// Stand-in for the older connector host's localized message (branobex.tools): the newer host's message.
package branobex.tools;

public class Message extends eldevan.tools.Message {

    public Message(String key, Object... args) {
        super(key, args);
    }
}
