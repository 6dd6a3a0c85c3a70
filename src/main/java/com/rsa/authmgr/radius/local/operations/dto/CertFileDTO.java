package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;

/**
 * A PKCS#12 file (its bytes and password) sent to replace the RADIUS server's EAP certificate.
 */
public class CertFileDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The array is stored and returned as given, not copied, so later changes by the caller show
     * through.
     */
    private byte[] certContent;
    /**
     * Opens the PKCS#12 bytes in certContent.
     */
    private String certPassword;

    public byte[] getCertContent() {
        return certContent;
    }

    public void setCertContent(byte[] certContent) {
        this.certContent = certContent;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public void setCertPassword(String certPassword) {
        this.certPassword = certPassword;
    }
}
