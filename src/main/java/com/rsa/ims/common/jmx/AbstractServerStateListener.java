package com.rsa.ims.common.jmx;

import javax.management.AttributeChangeNotification;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationListener;

/**
 * Listens to the changes of the container's "State" attribute (RUNNING, STANDBY, RESUMING,
 * SHUTTING_DOWN) and calls the method of the new state.
 */
public abstract class AbstractServerStateListener implements NotificationListener {

    /** The state the container is in once it has started. */
    public static final String RUNNING = "RUNNING";

    /**
     * @param mbeanServer the container's MBean server
     */
    protected AbstractServerStateListener(Object mbeanServer) throws JMXNotificationServiceException {
        // The server is not kept. The check only makes construction fail when it is handed
        // anything but an MBeanServer.
        if (!(mbeanServer instanceof MBeanServer)) {
            throw new JMXNotificationServiceException("Not an MBean server: " + mbeanServer, null);
        }
    }

    /** Acts as if the container had just entered the running state. */
    protected void startup() {
        // This runs the running-state work for a listener that starts after the container is
        // already running, without waiting for a notification.
        onState(RUNNING);
    }

    @Override
    public void handleNotification(Notification notification, Object handback) {
        if (notification instanceof AttributeChangeNotification) {
            AttributeChangeNotification change = (AttributeChangeNotification) notification;
            // Other attributes and a null new value are ignored. The new value is compared by its
            // toString, so a string or an enum both work.
            if ("State".equals(change.getAttributeName()) && change.getNewValue() != null) {
                onState(change.getNewValue().toString());
            }
        }
    }

    private void onState(String state) {
        // A state other than these four names calls no method.
        if (RUNNING.equals(state)) {
            onServerRunning();
        } else if ("STANDBY".equals(state)) {
            onServerStandby();
        } else if ("RESUMING".equals(state)) {
            onServerResuming();
        } else if ("SHUTTING_DOWN".equals(state)) {
            onServerStopping();
        }
    }

    protected abstract void onServerRunning();

    protected abstract void onServerStandby();

    protected abstract void onServerResuming();

    protected abstract void onServerStopping();
}
