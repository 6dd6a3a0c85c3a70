package com.rsa.authmgr.commonagent.xsd.bootstrap;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The common configuration handed to the agents (the agent bootstrap document): where the
 * configuration service is, the pools of servers to connect to and the keys to trust.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "agentConfiguration")
public class AgentConfigurationType {

    /**
     * Field access binds every field directly, so the missing getters do not keep them out of the
     * XML.
     */
    private String configServiceUrl;

    /**
     * As a BigInteger the port has no range check here.
     */
    private BigInteger configServicePort;

    /**
     * Starts as an empty list, never null. getPoolSet returns this list itself, so pools are added
     * to it directly.
     */
    private List<PoolSetType> poolSet = new ArrayList<PoolSetType>();

    /**
     * JAXB omits a null serviceKeys from the written document.
     */
    private ServiceKeysType serviceKeys;

    public void setConfigServiceUrl(String configServiceUrl) {
        this.configServiceUrl = configServiceUrl;
    }

    public void setConfigServicePort(BigInteger configServicePort) {
        this.configServicePort = configServicePort;
    }

    public List<PoolSetType> getPoolSet() {
        return poolSet;
    }

    public void setServiceKeys(ServiceKeysType serviceKeys) {
        this.serviceKeys = serviceKeys;
    }
}
