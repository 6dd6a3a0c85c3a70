/*
 * Holds one pool's connections as a list bound to JAXB by field.
 */
package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * A pool of servers an agent connects to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PoolType {

    private List<ConnectionType> connection = new ArrayList<ConnectionType>();

    /**
     * Returns the live list, so callers add connections by changing it; there is no setter.
     */
    public List<ConnectionType> getConnection() {
        return connection;
    }
}
