package com.rsa.ims.registry.dal.sql;

import com.rsa.common.GUID;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The registry's tables of instances and nodes.
 */
public class InstanceAccessSQL extends JdbcDaoSupport {

    /**
     * Removes every instance but the given one, with its nodes.
     */
    public void deregisterOtherInstances(GUID keep) {
        // Nodes are removed before instances, so no node row is left naming an instance that was
        // already deleted.
        getJdbcTemplate().update("DELETE FROM ims_node WHERE instance_id <> ?", keep.getId());
        getJdbcTemplate().update("DELETE FROM ims_instance WHERE id <> ?", keep.getId());
    }
}
