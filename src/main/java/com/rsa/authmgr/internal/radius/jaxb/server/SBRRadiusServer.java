/*
 * Holds one server's replication record as five strings: status, current and publication stamps,
 * secret and enable flag. No field is parsed or checked, so stamps and the flag stay text, and
 * each getter returns exactly what its setter stored.
 */
package com.rsa.authmgr.internal.radius.jaxb.server;

import java.io.Serializable;

/**
 * A RADIUS server as its replication records describe it: its status, publication stamps, secret and whether replication is enabled.
 */
public class SBRRadiusServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String status;
    /**
     * Kept as text; nothing here orders or compares the two stamps.
     */
    private String currentStamp;
    private String publicationStamp;
    private String cleartextSecret;
    /**
     * A string rather than a boolean; its text is kept exactly as given.
     */
    private String enable;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrentStamp() {
        return currentStamp;
    }

    public void setCurrentStamp(String currentStamp) {
        this.currentStamp = currentStamp;
    }

    public String getPublicationStamp() {
        return publicationStamp;
    }

    public void setPublicationStamp(String publicationStamp) {
        this.publicationStamp = publicationStamp;
    }

    public String getCleartextSecret() {
        return cleartextSecret;
    }

    public void setCleartextSecret(String cleartextSecret) {
        this.cleartextSecret = cleartextSecret;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }
}
