/*
 * Serializable holder of a certificate's subject, issuer, serial number and validity window,
 * filled through setters and read through getters.
 */
package com.rsa.authmgr.radius.local.operations.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * What the RADIUS server's EAP certificate says of itself.
 */
public class RadiusServerCertificateDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String subjectDN;
    private String issuerDN;
    /**
     * The serial number is kept as text, in whatever form the setter received it.
     */
    private String serialNumber;
    /**
     * notValidBefore and notValidAfter bound the validity period; the Date objects are stored and
     * returned as given, so changing one changes the DTO.
     */
    private Date notValidBefore;
    private Date notValidAfter;

    public String getSubjectDN() {
        return subjectDN;
    }

    public void setSubjectDN(String subjectDN) {
        this.subjectDN = subjectDN;
    }

    public String getIssuerDN() {
        return issuerDN;
    }

    public void setIssuerDN(String issuerDN) {
        this.issuerDN = issuerDN;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public Date getNotValidBefore() {
        return notValidBefore;
    }

    public void setNotValidBefore(Date notValidBefore) {
        this.notValidBefore = notValidBefore;
    }

    public Date getNotValidAfter() {
        return notValidAfter;
    }

    public void setNotValidAfter(Date notValidAfter) {
        this.notValidAfter = notValidAfter;
    }
}
