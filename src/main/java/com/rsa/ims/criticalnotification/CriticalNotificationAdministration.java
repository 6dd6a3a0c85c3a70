package com.rsa.ims.criticalnotification;

import com.rsa.common.InvalidConfigurationException;

/**
 * Tells the administrators of critical events.
 */
public interface CriticalNotificationAdministration {

    /**
     * @param configurationKey the setting that enables notifications of this kind of event
     */
    void notifyEvent(String message, String configurationKey) throws InvalidConfigurationException;
}
