// Stand-in for the older connector host's provisioning result (branobex.object).
package branobex.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import branobex.tools.Message;

public class ProvisioningResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String STATUS_COMMITTED = "committed";
    public static final String STATUS_FAILED = "failed";

    private String status;
    private final List<Message> errors = new ArrayList<>();
    private final List<Message> warnings = new ArrayList<>();
    private ResourceObject object;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /** A message, an exception (its message) or a text. */
    public void addError(Object error) {
        errors.add(message(error));
    }

    public List<Message> getWarnings() {
        return warnings;
    }

    public void addWarning(Object warning) {
        warnings.add(message(warning));
    }

    private static Message message(Object o) {
        return o instanceof Message ? (Message) o
                : new Message(String.valueOf(o instanceof Throwable ? ((Throwable) o).getMessage() : o));
    }

    public ResourceObject getObject() {
        return object;
    }

    public void setObject(ResourceObject object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return status + (errors.isEmpty() ? "" : " errors " + errors) + (warnings.isEmpty() ? "" : " warnings " + warnings);
    }
}
