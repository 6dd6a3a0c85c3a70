package com.rsa.authmgr.internal.replication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The replication health: the primary instance is healthy when its database answers; each replica
 * instance of the registry reports the state kept for it in ims_replica_status (none kept: it is
 * not known to the primary, and reported as disconnected).
 */
public class ReplicationStatusAdministrationImpl extends JdbcDaoSupport implements ReplicationStatusAdministration {

    /** The primary's health when its database answers. */
    public static final String HEALTHY = "HEALTHY";

    @Override
    public String getPrimaryHealth() {
        try {
            // The query's result does not matter. Only whether the database answers does, and any
            // DataAccessException counts as unhealthy.
            getJdbcTemplate().queryForObject("SELECT 1", Integer.class);
            return HEALTHY;
        } catch (DataAccessException e) {
            return "DATABASE_UNAVAILABLE";
        }
    }

    @Override
    public boolean isPrimaryHealthy() {
        // Runs the probe query again each time. No earlier health answer is reused.
        return HEALTHY.equals(getPrimaryHealth());
    }

    @Override
    public List<ReplicaStatus> getReplicaStatusList() {
        List<ReplicaStatus> list = new ArrayList<ReplicaStatus>();
        // Lists replicas only, ordered by hostname. The LEFT JOIN keeps instances that have no
        // status row.
        for (Map<String, Object> row : getJdbcTemplate().queryForList(
                "SELECT i.id, i.hostname, s.status FROM ims_instance i LEFT JOIN ims_replica_status s ON s.instance_id = i.id"
                        + " WHERE NOT i.is_primary ORDER BY i.hostname")) {
            // The status is null when ims_replica_status keeps no row for the instance. A stored
            // text that matches no constant makes valueOf throw IllegalArgumentException.
            String status = (String) row.get("status");
            list.add(new ReplicaStatus((String) row.get("id"), (String) row.get("hostname"),
                    status == null ? ReplicationStatus.DISCONNECTED : ReplicationStatus.valueOf(status)));
        }
        return list;
    }
}
