package com.rsa.authmgr.internal.admin.configmgt.dal;

import java.io.Serializable;
import java.util.Base64;

/**
 * The root certificate the agents of an agent configuration policy trust (its DER encoding).
 */
public class AgentConfigRootCertificate implements Serializable {
    private static final long serialVersionUID = 1L;

    private final byte[] encoded;

    public AgentConfigRootCertificate(byte[] encoded) {
        this.encoded = encoded.clone();
    }

    /** @return the certificate's encoding in Base64 */
    public String base64Encode() {
        return Base64.getEncoder().encodeToString(encoded);
    }
}
