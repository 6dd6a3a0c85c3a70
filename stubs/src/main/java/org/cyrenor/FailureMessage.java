/*
 * Stand-in for the org.cyrenor validation framework: a failure a validator reports, by message
 * key and text.
 */
package org.cyrenor;

public class FailureMessage {

    private String key;

    private String message;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
