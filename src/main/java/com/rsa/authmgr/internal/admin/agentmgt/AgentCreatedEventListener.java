package com.rsa.authmgr.internal.admin.agentmgt;

import com.rsa.ims.components.spring.IMSApplicationListener;

/**
 * A listener for {@link AgentCreatedEvent}.
 */
public interface AgentCreatedEventListener extends IMSApplicationListener {
}
