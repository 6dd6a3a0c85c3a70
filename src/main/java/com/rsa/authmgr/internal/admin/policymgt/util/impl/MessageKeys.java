package com.rsa.authmgr.internal.admin.policymgt.util.impl;

/** The message and the PIN and fixed passcode message keys that one generic policy error maps to. */
public class MessageKeys {

    /**
     * null when built with the two-argument constructor.
     */
    private final String message;

    private final String pinKey;

    private final String passcodeKey;

    /**
     * One entry: a generic message with its PIN key and its fixed passcode key.
     */
    public MessageKeys(String message, String pinKey, String passcodeKey) {
        this.message = message;
        this.pinKey = pinKey;
        this.passcodeKey = passcodeKey;
    }

    /** Keys only: an enforcement response carries no message. */
    public MessageKeys(String pinKey, String passcodeKey) {
        this(null, pinKey, passcodeKey);
    }

    public String getMessage() {
        return message;
    }

    public String getPinKey() {
        return pinKey;
    }

    public String getPasscodeKey() {
        return passcodeKey;
    }
}
