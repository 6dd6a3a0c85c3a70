package com.rsa.authmgr.commonagent.xsd.bootstrap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The keys an agent trusts: the root certificate, in Base64.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ServiceKeysType {

    /**
     * The explicit name is needed because the element would otherwise be named after the field,
     * x509Certificate.
     */
    @XmlElement(name = "X509Certificate")
    private String x509Certificate;

    public void setX509Certificate(String x509Certificate) {
        this.x509Certificate = x509Certificate;
    }
}
