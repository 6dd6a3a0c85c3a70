package com.rsa.authmgr.commonagent.xsd.bootstrap;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A server an agent connects to, by its location.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class ConnectionType {

    /**
     * Bound by field. A null location is left out of the written XML.
     */
    private String location;

    public void setLocation(String location) {
        this.location = location;
    }
}
