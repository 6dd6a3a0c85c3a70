package com.rsa.authmgr.admin.ctkip.data;

import java.io.Serializable;

/**
 * Where a CT-KIP client reaches the CT-KIP service, and the activation code it presents.
 * A trigger URL is the base trigger URL with the service address as its query.
 */
public class CTKIPConnectionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The activation code is fixed at construction and has no setter.
     */
    private final String activationCode;

    private String ctkipServerProtocol;

    private String ctkipServerFQDN;

    private String ctkipServerPort;

    private String baseCtKipTriggerURL;

    private String ctkipServiceAddress;

    /**
     * The lifetime is 0 until set.
     */
    private int ctkipActivationCodeLifetime;

    public CTKIPConnectionInfo(String activationCode) {
        this.activationCode = activationCode;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public void setCtkipServerProtocol(String ctkipServerProtocol) {
        this.ctkipServerProtocol = ctkipServerProtocol;
    }

    public void setCtkipServerFQDN(String ctkipServerFQDN) {
        this.ctkipServerFQDN = ctkipServerFQDN;
    }

    public void setCtkipServerPort(String ctkipServerPort) {
        this.ctkipServerPort = ctkipServerPort;
    }

    public void setBaseCtKipTriggerURL(String baseCtKipTriggerURL) {
        this.baseCtKipTriggerURL = baseCtKipTriggerURL;
    }

    public void setCtkipServiceAddress(String ctkipServiceAddress) {
        this.ctkipServiceAddress = ctkipServiceAddress;
    }

    /** @return the days an activation code lasts, -1 for no limit */
    public int getCtkipActivationCodeLifetime() {
        return ctkipActivationCodeLifetime;
    }

    public void setCtkipActivationCodeLifetime(int ctkipActivationCodeLifetime) {
        this.ctkipActivationCodeLifetime = ctkipActivationCodeLifetime;
    }

    /** @return the URL of the CT-KIP service */
    public String generateCtkipServiceAddress() {
        return ctkipServerProtocol + "://" + ctkipServerFQDN + ":" + ctkipServerPort + ctkipServiceAddress;
    }

    /** @return the URL that starts a CT-KIP client on the service */
    public String generateCtKipTriggerURL() {
        // The service URL is appended after "?" as is, with no encoding.
        return baseCtKipTriggerURL + "?" + generateCtkipServiceAddress();
    }

    /** @return the custom service URL, or the URL that starts a CT-KIP client on it */
    public String generateCustomCtKipURL(String customUrl, boolean trigger) {
        // When trigger is false, the custom URL comes back unchanged.
        return trigger ? baseCtKipTriggerURL + "?" + customUrl : customUrl;
    }
}
