/*
 * Reads a provisionee's requests from table ucm_request through the JdbcTemplate that
 * JdbcDaoSupport supplies. Each row becomes a UCMRequest through one shared RowMapper. A Spring
 * data access failure is turned into a ProcessingFailedException with a message key, so callers
 * handle a single checked exception.
 */
package com.rsa.ucm.internal.request;

import com.rsa.ucm.common.ProcessingFailedException;
import com.rsa.ucm.ssointegration.data.UCMRequest;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The requests of the user and credential management, in the table ucm_request.
 */
public class RequestHandlerImpl extends JdbcDaoSupport implements RequestHandler {

    /**
     * The mapper reads columns by position, so its indexes must match the order of the SELECT
     * list, from 1 for id to 7 for workflow_request. Column 5, operation, fills
     * selfServiceOperationID. The mapper keeps no state, so one static instance serves every
     * query.
     */
    private static final RowMapper<UCMRequest> MAPPER = new RowMapper<UCMRequest>() {
        @Override
        public UCMRequest mapRow(ResultSet rs, int row) throws SQLException {
            UCMRequest r = new UCMRequest();
            r.setId(rs.getString(1));
            r.setProvisionee(rs.getString(2));
            r.setCreatedBy(rs.getString(3));
            r.setCreatedOn(rs.getTimestamp(4));
            r.setSelfServiceOperationID(rs.getString(5));
            // JDBC getInt returns 0 for a SQL NULL, so a missing status looks like a stored 0.
            r.setStatus(rs.getInt(6));
            r.setWorkflowRequest(rs.getString(7));
            return r;
        }
    };

    @Override
    public UCMRequest[] getProvisioneeRequests(String provisionee) throws ProcessingFailedException {
        try {
            // The provisionee is bound as a parameter, and ORDER BY created_on gives the
            // oldest-first order the interface promises. When no row matches, the result is an
            // empty array.
            List<UCMRequest> found = getJdbcTemplate().query("SELECT id, provisionee, created_by, created_on, operation,"
                    + " status, workflow_request FROM ucm_request WHERE provisionee = ? ORDER BY created_on", MAPPER,
                    provisionee);
            return found.toArray(new UCMRequest[found.size()]);
        } catch (DataAccessException e) {
            // The Spring exception is passed as the details argument.
            throw new ProcessingFailedException("Cannot read the requests of " + provisionee, "UCM_REQUESTS_UNREADABLE", e);
        }
    }
}
