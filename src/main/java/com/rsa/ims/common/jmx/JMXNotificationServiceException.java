package com.rsa.ims.common.jmx;

/**
 * The container's state notifications cannot be listened to.
 */
public class JMXNotificationServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * The cause may be null, as when the constructor is handed something other than an MBean
     * server.
     */
    public JMXNotificationServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
