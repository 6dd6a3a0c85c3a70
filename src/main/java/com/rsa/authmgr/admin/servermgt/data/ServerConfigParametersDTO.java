package com.rsa.authmgr.admin.servermgt.data;

import com.rsa.authmgr.internal.admin.servermgt.impl.ServerConfigHelperImpl;
import com.rsa.authmgr.internal.common.configuration.ServerConfiguration;

/**
 * The server configuration parameters as the commands send and show them: the values of a
 * ServerConfiguration, which a command checks before it is sent.
 */
public class ServerConfigParametersDTO extends ServerConfiguration {
    private static final long serialVersionUID = 1L;

    /**
     * @return whether the parameters can be used: every service named on a port, and the retries
     *         and the time between them within the choices offered
     */
    public boolean validate() {
        // Each check short-circuits, so the first failing one ends validation; the retry and
        // timeout bounds are inclusive at both ends.
        return service(getAuthenticationServiceName(), getAuthenticationServicePort())
                && service(getOfflineAuthenticationDownloadServiceName(), getOfflineAuthenticationDownloadServicePort())
                && service(getAgentAutoRegistrationServiceName(), getAgentAutoRegistrationServicePort())
                && getNumberOfRetries() >= ServerConfigHelperImpl.MIN_ALLOWED_RETRIES
                && getNumberOfRetries() <= ServerConfigHelperImpl.MAX_ALLOWED_RETRIES
                && getTimeBetweenRetries() >= ServerConfigHelperImpl.MIN_ALLOWED_TIMEOUT_SECS
                && getTimeBetweenRetries() <= ServerConfigHelperImpl.MAX_ALLOWED_TIMEOUT_SECS;
    }

    private static boolean service(String name, int port) {
        // Ports 1 to 65535 pass; 0 or a negative port fails, and an empty name fails like a null
        // one.
        return name != null && name.length() > 0 && port > 0 && port <= 65535;
    }
}
