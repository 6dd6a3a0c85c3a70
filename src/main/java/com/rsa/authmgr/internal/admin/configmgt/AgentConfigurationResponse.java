/*
 * Holds the answer that AgentConfigPolicyAdministration.process returns to an agent: a status
 * string, the identity and last update of the configuration, the port and URL of the
 * authentication, configuration and message key services, a connection and a read timeout, the
 * trusted root certificate, and the servers to connect to. Every field is a plain property with no
 * validation, so whoever builds the response decides which fields are filled.
 */
package com.rsa.authmgr.internal.admin.configmgt;

import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Date;

/** The answer to an agent's configuration request, as the agent configuration administration builds it. */
public class AgentConfigurationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any string is accepted; this class defines no set of status values.
     */
    private String status;
    private GUID configId;
    private String name;
    /**
     * Date is mutable and held by reference, so a caller that changes the Date it passed in or got
     * back also changes this response.
     */
    private Date lastUpdatedOn;
    /**
     * Ports and URLs are separate fields, so nothing keeps a service's port consistent with the
     * port inside its URL.
     */
    private int authnServicePort;
    private int configServicePort;
    private int msgKeyServicePort;
    private String authnServiceUrl;
    private String configServiceUrl;
    private String msgKeyServiceUrl;
    private String trustedRootCertificate;
    /**
     * A single connection timeout and a single read timeout cover all services here, whereas
     * AgentConfigPolicy stores them separately for the authentication and configuration services.
     */
    private int connectionTimeout;
    private int readTimeout;
    /**
     * The array is stored and returned by reference, not copied, and is null until set.
     */
    private AgentConfigPolicyServerInfo[] connections;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public GUID getConfigId() {
        return configId;
    }

    public void setConfigId(GUID configId) {
        this.configId = configId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Date lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public int getAuthnServicePort() {
        return authnServicePort;
    }

    public void setAuthnServicePort(int authnServicePort) {
        this.authnServicePort = authnServicePort;
    }

    public int getConfigServicePort() {
        return configServicePort;
    }

    public void setConfigServicePort(int configServicePort) {
        this.configServicePort = configServicePort;
    }

    public int getMsgKeyServicePort() {
        return msgKeyServicePort;
    }

    public void setMsgKeyServicePort(int msgKeyServicePort) {
        this.msgKeyServicePort = msgKeyServicePort;
    }

    public String getAuthnServiceUrl() {
        return authnServiceUrl;
    }

    public void setAuthnServiceUrl(String authnServiceUrl) {
        this.authnServiceUrl = authnServiceUrl;
    }

    public String getConfigServiceUrl() {
        return configServiceUrl;
    }

    public void setConfigServiceUrl(String configServiceUrl) {
        this.configServiceUrl = configServiceUrl;
    }

    public String getMsgKeyServiceUrl() {
        return msgKeyServiceUrl;
    }

    public void setMsgKeyServiceUrl(String msgKeyServiceUrl) {
        this.msgKeyServiceUrl = msgKeyServiceUrl;
    }

    public String getTrustedRootCertificate() {
        return trustedRootCertificate;
    }

    public void setTrustedRootCertificate(String trustedRootCertificate) {
        this.trustedRootCertificate = trustedRootCertificate;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public AgentConfigPolicyServerInfo[] getConnections() {
        return connections;
    }

    public void setConnections(AgentConfigPolicyServerInfo[] connections) {
        this.connections = connections;
    }
}
