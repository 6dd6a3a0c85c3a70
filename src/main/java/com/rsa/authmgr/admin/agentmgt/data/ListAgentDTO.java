package com.rsa.authmgr.admin.agentmgt.data;

import java.io.Serializable;

/**
 * An agent as a search lists it: its GUID, its host's name and the name of its security domain.
 */
public class ListAgentDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String guid;
    private String name;
    /**
     * Not filled by Converter.convertToListAgentDTO, which sets only GUID and name.
     */
    private String securityDomainName;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSecurityDomainName() {
        return securityDomainName;
    }

    public void setSecurityDomainName(String securityDomainName) {
        this.securityDomainName = securityDomainName;
    }
}
