package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * The pools of servers of an agent bootstrap document.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PoolSetType {

    /**
     * Never null. getPool returns this list itself, so pools are added to it directly.
     */
    private List<PoolType> pool = new ArrayList<PoolType>();

    public List<PoolType> getPool() {
        return pool;
    }
}
