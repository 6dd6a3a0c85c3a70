package com.rsa.ims.configuration.dal.sql;

import com.rsa.common.DataNotFoundException;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The table of settings: instance_id (the scope), name, value.
 */
public class ConfigurationSqlImpl extends JdbcDaoSupport {

    private String table = "IMS_CONFIG_VALUE";

    public void setTable(String table) {
        this.table = table;
    }

    public String getTable() {
        return table;
    }

    /** Removes every setting of the scope. */
    public void removeMetaData(String scope) throws DataNotFoundException {
        // The update count is the number of rows removed. Zero means the scope had no settings,
        // which is reported as not found rather than ignored.
        if (getJdbcTemplate().update("DELETE FROM " + table + " WHERE instance_id = ?", scope) == 0) {
            throw new DataNotFoundException("No settings for " + scope, "CONFIGURATION_NOT_FOUND");
        }
    }
}
