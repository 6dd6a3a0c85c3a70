package com.rsa.common;

/**
 * Base of the exceptions that carry a message key and its parameters, so that a client
 * can show the failure in its own language.
 */
public class LocalizableException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String messageKey;

    private final Object[] parameters;

    public LocalizableException(String message) {
        this(message, null, null);
    }

    public LocalizableException(String message, String messageKey) {
        this(message, messageKey, null);
    }

    /**
     * @param details the cause when it is a Throwable, the parameters when it is an array, else
     *            the one parameter (null gives none)
     */
    public LocalizableException(String message, String messageKey, Object details) {
        // super(message) leaves the cause unset, so initCause below can still run, once.
        super(message);
        this.messageKey = messageKey;
        this.parameters = toParameters(details);
        if (details instanceof Throwable) {
            initCause((Throwable) details);
        }
    }

    /** Carries the message, key and parameters of the given failure, with it as the cause. */
    public LocalizableException(LocalizableException cause) {
        // cause must not be null, since its getters are called before anything else.
        this(cause.getMessage(), cause.getMessageKey(), cause, cause.getParameters());
    }

    public LocalizableException(String message, String messageKey, Throwable cause, Object[] parameters) {
        super(message, cause);
        this.messageKey = messageKey;
        this.parameters = parameters;
    }

    /**
     * A Throwable yields no parameters, only a cause. An array is kept as given, not copied. Any
     * other value is wrapped: "x" gives {"x"}.
     */
    static Object[] toParameters(Object details) {
        if (details == null || details instanceof Throwable) {
            return null;
        }
        if (details instanceof Object[]) {
            return (Object[]) details;
        }
        return new Object[] { details };
    }

    public String getMessageKey() {
        return messageKey;
    }

    public Object[] getParameters() {
        return parameters;
    }
}
