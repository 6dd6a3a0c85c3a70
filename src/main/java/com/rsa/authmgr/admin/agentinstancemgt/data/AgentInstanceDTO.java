/*
 * Serializable value holder for one agent instance, filled field by field by Converter and
 * returned in SearchAgentInstanceCommand's result array. Each field has a plain getter and setter
 * that store and return values without checks, and it carries the same fields as AgentInstance
 * plus instanceGUID.
 */
package com.rsa.authmgr.admin.agentinstancemgt.data;

import java.io.Serializable;
import java.util.Date;

public class AgentInstanceDTO implements Serializable {

    /**
     * Fixed explicitly so that serialized instances keep a stable class version id instead of one
     * computed from the class structure.
     */
    static final long serialVersionUID = -2919184338338256286L;
    private String guid;
    private String hostName;
    private String lastIpAddress;
    private String softwareID;
    private String component;
    private String version;
    /**
     * Date is mutable and the getter and setter share the reference, so changing the returned Date
     * changes this object.
     */
    private Date lastAuthentication;
    private String logicalHostName;
    /**
     * Stays -1 until setRowVersion is called; Converter copies AgentInstance's row version, whose
     * own default is also -1.
     */
    private long rowVersion = -1;
    private String securityDomainId;
    /**
     * Separate from guid; Converter does not set it, so converted DTOs hold null here unless a
     * caller sets it.
     */
    private String instanceGUID;
    private String platform;
    private String optionalArg1;
    private String optionalArg2;
    private String optionalArg3;
    private String agentId;
    private String language;


    public AgentInstanceDTO() {

    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }


    public String getSoftwareID() {
        return softwareID;
    }

    public void setSoftwareID(String softwareID) {
        this.softwareID = softwareID;
    }

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Date getLastAuthentication() {
        return lastAuthentication;
    }

    public void setLastAuthentication(Date lastAuthentication) {
        this.lastAuthentication = lastAuthentication;
    }

    public String getLogicalHostName() {
        return logicalHostName;
    }

    public void setLogicalHostName(String logicalHostName) {
        this.logicalHostName = logicalHostName;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    /**
     * Static accessor for the serialVersionUID constant; it reads no instance state.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getSecurityDomainId() {
        return securityDomainId;
    }

    public void setSecurityDomainId(String securityDomainId) {
        this.securityDomainId = securityDomainId;
    }

    public String getInstanceGUID() {
        return instanceGUID;
    }

    public void setInstanceGUID(String instanceGUID) {
        this.instanceGUID = instanceGUID;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOptionalArg1() {
        return optionalArg1;
    }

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

    public String getLastIpAddress() {
        return lastIpAddress;
    }

    public void setLastIpAddress(String lastIpAddress) {
        this.lastIpAddress = lastIpAddress;
    }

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


}
