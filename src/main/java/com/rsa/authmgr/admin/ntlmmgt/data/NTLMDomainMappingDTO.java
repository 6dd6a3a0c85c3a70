package com.rsa.authmgr.admin.ntlmmgt.data;

import java.io.Serializable;

/** One NTLM domain and the UPN domain that its user names map to. */
public class NTLMDomainMappingDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String ntlmDomainName;

    private final String upnDomainName;

    /**
     * Both names are fixed here, and there are no setters. Null is accepted for either.
     */
    public NTLMDomainMappingDTO(String ntlmDomainName, String upnDomainName) {
        this.ntlmDomainName = ntlmDomainName;
        this.upnDomainName = upnDomainName;
    }

    public String getNTLMDomainName() {
        return ntlmDomainName;
    }

    public String getUPNDomainName() {
        return upnDomainName;
    }
}
