/*
 * Copies eleven named entries from a settings map into a new ServerConfiguration. It reads the
 * three service groups of name, port and protocol, then the two retry values. Strings are taken by
 * cast and numbers through number.
 */
package com.rsa.authmgr.internal.common.configuration;

import java.util.Map;

/**
 * Builds the server configuration from the stored settings of its instance (the settings' scope),
 * each setting named after the property it sets.
 */
public class ServerConfigBuilder {

    private String instanceId;

    /** @return the scope of the settings */
    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Each call returns a new object. A missing key yields null for a string and 0 for a number. A
     * null map throws at the first get, and an entry of the wrong type throws ClassCastException
     * from the cast.
     */
    public ServerConfiguration build(Map<String, Object> settings) {
        ServerConfiguration config = new ServerConfiguration();
        config.setAuthenticationServiceName((String) settings.get("authenticationServiceName"));
        config.setAuthenticationServicePort(number(settings.get("authenticationServicePort")));
        config.setAuthenticationServiceProtocol((String) settings.get("authenticationServiceProtocol"));
        config.setOfflineAuthenticationDownloadServiceName((String) settings.get("offlineAuthenticationDownloadServiceName"));
        config.setOfflineAuthenticationDownloadServicePort(number(settings.get("offlineAuthenticationDownloadServicePort")));
        config.setOfflineAuthenticationDownloadServiceProtocol((String) settings.get("offlineAuthenticationDownloadServiceProtocol"));
        config.setAgentAutoRegistrationServiceName((String) settings.get("agentAutoRegistrationServiceName"));
        config.setAgentAutoRegistrationServicePort(number(settings.get("agentAutoRegistrationServicePort")));
        config.setAgentAutoRegistrationServiceProtocol((String) settings.get("agentAutoRegistrationServiceProtocol"));
        config.setNumberOfRetries(number(settings.get("numberOfRetries")));
        config.setTimeBetweenRetries(number(settings.get("timeBetweenRetries")));
        return config;
    }

    /**
     * Accepts any Number and truncates it with intValue. For example, 2.9 gives 2, and a Long of
     * 5000000000 wraps to 705032704.
     */
    private static int number(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }
}
