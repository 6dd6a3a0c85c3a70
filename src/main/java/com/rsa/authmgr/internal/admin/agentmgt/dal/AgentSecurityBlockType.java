package com.rsa.authmgr.internal.admin.agentmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

/**
 * Hibernate mapping type for AgentSecurityBlock objects.
 */
public class AgentSecurityBlockType extends SecurityBlockTypeBase {

    @Override
    public Class<AgentSecurityBlock> returnedClass() {
        return AgentSecurityBlock.class;
    }

    /** Returns a copy of the given security block, or null for null. */
    @Override
    public Object deepCopy(Object in) throws HibernateException {
        // Hibernate keeps this copy as the snapshot it compares against, so it must be a separate
        // block object.
        return in == null ? null : new AgentSecurityBlock((AgentSecurityBlock) in);
    }
}
