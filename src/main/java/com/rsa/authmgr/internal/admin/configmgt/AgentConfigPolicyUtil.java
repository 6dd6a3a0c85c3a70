package com.rsa.authmgr.internal.admin.configmgt;

import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.Map;

/**
 * Reads the deployment's settings for the agent configuration, as the system (trusted).
 */
public class AgentConfigPolicyUtil {

    private ConfigurationService configurationService;

    public void setConfigurationService(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /** @return the setting's value, null if it is not set */
    public Object getTrustedConfigValue(String name) {
        return settings().get(name);
    }

    /** @return the setting's value, the default if it is not set */
    public Object getTrustedConfigValue(String name, int defaultValue) {
        Object value = getTrustedConfigValue(name);
        return value != null ? value : Integer.valueOf(defaultValue);
    }

    private Map<String, Object> settings() {
        try {
            return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Map<String, Object>>() {
                @Override
                public Map<String, Object> run() throws InsufficientPrivilegeException {
                    return configurationService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId());
                }
            });
        } catch (Exception e) {
            throw new SystemException("The deployment's settings cannot be read", e);
        }
    }
}
