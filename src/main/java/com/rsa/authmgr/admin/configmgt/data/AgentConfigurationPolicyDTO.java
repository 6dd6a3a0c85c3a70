/*
 * Holds one agent configuration policy as a mutable serializable bean. It carries the policy's
 * identity and ownership (guid, security domain, name, notes), two default flags, modification
 * data with a row version, and per-service connection settings. Three services appear:
 * authentication, configuration and message key. Each service has its own port and URL, but only
 * the authentication and configuration services have connection and read timeouts. Every field has
 * a plain getter and setter with no validation, so any int is accepted for a timeout or port, and
 * the strings are stored as given.
 */
package com.rsa.authmgr.admin.configmgt.data;

import java.io.Serializable;
import java.util.Date;

/** An agent configuration policy as the commands carry it: its service timeouts, ports and addresses, and the trusted root certificate (Base64). */
public class AgentConfigurationPolicyDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String configurationGuid;
    private String securityDomainId;
    private String name;
    private String notes;
    /**
     * realmDefault and systemDefault are independent booleans, and nothing here stops both being
     * true or both being false.
     */
    private boolean realmDefault;
    private boolean systemDefault;
    /**
     * The Date is held by reference, so a caller that changes a returned Date changes this policy.
     */
    private Date lastModifiedTime;
    private String lastModifiedBy;
    /**
     * The row version is carried as given; this class never increments or compares it.
     */
    private long rowVersion;
    /**
     * No unit is stated for these timeouts here, and an unset timeout stays at the int default of
     * 0.
     */
    private int authnServiceConnectionTimeout;
    private int authnServiceReadTimeout;
    private int configServiceConnectionTimeout;
    private int configServiceReadTimeout;
    /**
     * The ports are plain ints with no 0 to 65535 bound in this class, and an unset port stays 0.
     */
    private int authnServicePort;
    private int configServicePort;
    private int msgKeyServicePort;
    /**
     * These URLs are plain strings. Nothing here checks their format or joins them with the port
     * fields above.
     */
    private String authnServiceUrl;
    private String configServiceUrl;
    private String msgKeyServiceUrl;
    /**
     * The certificate is held as text and is never decoded or parsed in this class.
     */
    private String trustedRootCertificate;

    public String getConfigurationGuid() {
        return configurationGuid;
    }

    public void setConfigurationGuid(String configurationGuid) {
        this.configurationGuid = configurationGuid;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isRealmDefault() {
        return realmDefault;
    }

    public void setRealmDefault(boolean realmDefault) {
        this.realmDefault = realmDefault;
    }

    public boolean isSystemDefault() {
        return systemDefault;
    }

    public void setSystemDefault(boolean systemDefault) {
        this.systemDefault = systemDefault;
    }

    public Date getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(Date lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    public int getAuthnServiceConnectionTimeout() {
        return authnServiceConnectionTimeout;
    }

    public void setAuthnServiceConnectionTimeout(int authnServiceConnectionTimeout) {
        this.authnServiceConnectionTimeout = authnServiceConnectionTimeout;
    }

    public int getAuthnServiceReadTimeout() {
        return authnServiceReadTimeout;
    }

    public void setAuthnServiceReadTimeout(int authnServiceReadTimeout) {
        this.authnServiceReadTimeout = authnServiceReadTimeout;
    }

    public int getConfigServiceConnectionTimeout() {
        return configServiceConnectionTimeout;
    }

    public void setConfigServiceConnectionTimeout(int configServiceConnectionTimeout) {
        this.configServiceConnectionTimeout = configServiceConnectionTimeout;
    }

    public int getConfigServiceReadTimeout() {
        return configServiceReadTimeout;
    }

    public void setConfigServiceReadTimeout(int configServiceReadTimeout) {
        this.configServiceReadTimeout = configServiceReadTimeout;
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
}
