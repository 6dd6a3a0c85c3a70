package com.rsa.ims.common.jmx;

/**
 * Passes the container's state notifications to listeners.
 */
public interface JMXNotificationService {

    /** @return what removeListener takes to remove the listener again */
    Object addListener(AbstractServerStateListener listener) throws JMXNotificationServiceException;

    /**
     * Takes the object that addListener returned for the listener to be removed.
     */
    void removeListener(Object registration) throws JMXNotificationServiceException;
}
