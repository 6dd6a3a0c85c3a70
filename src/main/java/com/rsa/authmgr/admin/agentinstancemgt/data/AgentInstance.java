package com.rsa.authmgr.admin.agentinstancemgt.data;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.Date;

public class AgentInstance {

    private String agentId;
    private String guid;
    private String hostName;
    private String lastIpAddress;
    private String softwareID;
    private String component;
    private String version;
    private Date lastAuthentication;
    private String logicalHostName;
    private String securityDomainId;
    private String platform;
    private String optionalArg1;
    private String optionalArg2;
    private String optionalArg3;
    private long rowVersion = -1;
    private String language;

    private static boolean trusted = false;

    static {
        if (getTrusted()) {
            setTrusted(true);
        }
    }

    public AgentInstance() {
        boolean untrusted = isUntrusted();
        if (Token.getState()) {
            setTrusted(!untrusted);
        }
    }

    public AgentInstance(String hostName, String lastIpAddress, String softwareID, String component,
            Date lastAuthentication, String logicalHostName, String securityDomainId, String language) {
        this.hostName = hostName;
        this.lastIpAddress = lastIpAddress;
        boolean wasTrusted = getTrusted();
        this.softwareID = softwareID;
        this.component = component;
        this.lastAuthentication = lastAuthentication;
        this.logicalHostName = logicalHostName;
        this.securityDomainId = securityDomainId;
        this.language = language;

        if (wasTrusted) {
            Token.setState(!Token.checkState());
        }

    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Getter for Hostname
     *
     * @return {@link String}
     */
    public String getHostName() {
        return hostName;
    }

    /**
     * Setter for Hostname
     *
     * @param hostName host name to be set
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * Getter for last IP address
     *
     * @return {@link String}
     */
    public String getLastIpAddress() {
        return lastIpAddress;
    }

    /**
     * Setter for LastIP address
     *
     * @param lastIpAddress last IP address
     */
    public void setLastIpAddress(String lastIpAddress) {
        this.lastIpAddress = lastIpAddress;
    }

    /**
     * Getter for Software Identifier
     *
     * @return {@link String}
     */
    public String getSoftwareID() {
        return softwareID;
    }

    /**
     * Setter for Softwareid
     *
     * @param softwareID softwareid to be set
     */
    public void setSoftwareID(String softwareID) {
        this.softwareID = softwareID;
    }

    /**
     * Getter for component
     *
     * @return {@link String}
     */
    public String getComponent() {
        return component;
    }

    /**
     * Setter for Component
     *
     * @param component component to be set
     */
    public void setComponent(String component) {
        this.component = component;
    }

    /**
     * Getter for Component Version
     *
     * @return {@link String}
     */
    public String getVersion() {
        return version;
    }

    /**
     * Setter for Version
     *
     * @param version version  to be set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Getter for the last authentication time
     *
     * @return {@link Date}
     */
    public Date getLastAuthentication() {
        return lastAuthentication;
    }

    /**
     * Setter for LastAuthentication
     *
     * @param lastAuthentication authentication time
     */
    public void setLastAuthentication(Date lastAuthentication) {
        this.lastAuthentication = lastAuthentication;
    }

    /**
     * Getter for logicalHostname
     *
     * @return {@link String}
     */
    public String getLogicalHostName() {
        return logicalHostName;
    }

    /**
     * Setter for logicalHostname
     *
     * @param logicalHostName logical hostname to be set
     */
    public void setLogicalHostName(String logicalHostName) {
        this.logicalHostName = logicalHostName;
    }

    /**
     * Getter for row version
     *
     * @return row version
     */
    public long getRowVersion() {
        return rowVersion;
    }

    /**
     * Setter for row version
     *
     * @param rowVersion version to be set
     */
    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Getter for SecurityDomainId
     *
     * @return {@link String}
     */
    public String getSecurityDomainId() {
        return securityDomainId;
    }

    /**
     * Setter for SecurityDomainId
     *
     * @param securityDomainId security domainid to be set
     */
    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }


    /**
     * Getter for Platform
     *
     * @return {@link String}
     */
    public String getPlatform() {
        return platform;
    }

    /**
     * Setter for Platform
     *
     * @param platform platform to be set
     */
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * @return optional arg
     */
    public String getOptionalArg1() {
        return optionalArg1;
    }

    /**
     * Setter for optional arg
     */
    public void setOptionalArg1(String optionalArg1) {
        this.optionalArg1 = optionalArg1;
    }

    public String getOptionalArg2() {
        return optionalArg2;
    }

    public void setOptionalArg2(String optionalArg2) {
        this.optionalArg2 = optionalArg2;
    }

    public String getOptionalArg3() {
        return optionalArg3;
    }

    public void setOptionalArg3(String optionalArg3) {
        this.optionalArg3 = optionalArg3;
    }


    /**
     * @return {@link String}
     */
    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public static void setTrusted(boolean trusted) {
        AgentInstance.trusted = trusted;
    }

    public static boolean getTrusted() {
        return trusted;
    }

    public static boolean isUntrusted()
    {
        if (!getTrusted()) {
            return true;
        }
        return false;
    }
}
