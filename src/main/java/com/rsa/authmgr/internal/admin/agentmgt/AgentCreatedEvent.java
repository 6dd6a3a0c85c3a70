/*
 * An event object that carries the new agent's id and, through getListenerClass, names
 * AgentCreatedEventListener as its listener type.
 */
package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.common.GUID;
import com.rsa.ims.components.spring.IMSApplicationListener;
import com.rsa.ims.components.spring.IMSEvent;

/**
 * Published when an authentication agent was created.
 */
public class AgentCreatedEvent extends IMSEvent {
    private static final long serialVersionUID = 1L;

    /**
     * Final and set once in the constructor; it may be null, since nothing checks it.
     */
    private final GUID agentId;

    public AgentCreatedEvent(Object source, GUID agentId) {
        super(source);
        this.agentId = agentId;
    }

    public GUID getAgentId() {
        return agentId;
    }

    @Override
    public Class<? extends IMSApplicationListener> getListenerClass() {
        return AgentCreatedEventListener.class;
    }
}
