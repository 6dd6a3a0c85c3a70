// Stand-in for the connector host's operation result (eldevan API): status, messages and the object as it now stands.
package eldevan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import eldevan.tools.Message;

public class Result {

    public enum Status { Committed, Failed, Retry }

    private Status status;
    private Map<String, Object> object;
    private List<String> messages = new ArrayList<>();

    public Result() {
    }

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Map<String, Object> getObject() {
        return object;
    }

    public void setObject(Map<String, Object> object) {
        this.object = object;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }

    public void add(String message) {
        messages.add(message);
    }

    public void add(Message message) {
        messages.add(message.toString());
    }

    public void add(Throwable t) {
        messages.add(String.valueOf(t.getMessage()));
    }

    public void add(List<String> messages) {
        this.messages.addAll(messages);
    }

    /** Marks the result failed with the exception's message. */
    public void fail(Exception e) {
        status = Status.Failed;
        add(String.valueOf(e.getMessage()));
    }

    /** Marks the result for a later retry, with the exception's message. */
    public void setRetryableFailure(Exception e) {
        status = Status.Retry;
        add(String.valueOf(e.getMessage()));
    }

    /** True while nothing failed: no status set yet, or committed. */
    public boolean isSubmitted() {
        return status == null || status == Status.Committed;
    }

    @Override
    public String toString() {
        return status + " " + messages + (object == null ? "" : " " + object);
    }
}
