package com.rsa.authmgr.internal.admin.policymgt.util;

import com.rsa.authmgr.internal.admin.agentmgt.dal.Agent;
import com.rsa.authmgr.internal.admin.policymgt.dal.OfflineAuthnPolicy;
import com.rsa.ims.admin.Principal;

/**
 * Finds the offline authentication policy that applies to a principal at an agent.
 */
public interface OaPolicyFinder {

    OfflineAuthnPolicy findMergedOfflineAuthnPolicy(Principal principal, Agent agent);
}
