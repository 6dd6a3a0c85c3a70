package com.rsa.ims.common;

import java.sql.Connection;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * Factory for {@link SQLErrorHelper} that requires a <code>DataSource</code> at startup
 * in order to obtain the JDBC <code>Connection</code> the helper is built from.
 *
 */

public class SQLErrorHelperFactory
    extends JdbcDaoSupport
    implements FactoryBean
{

    public SQLErrorHelperFactory() {
    }

    public Object getObject() throws Exception {
        // Null until initDao has run.
        return errorHelper;
    }

    public Class getObjectType() {
        return SQLErrorHelper.class;
    }

    public boolean isSingleton() {
        return true;
    }

    /**
     * Runs once after the DataSource is set; the helper is built from one connection and the
     * connection is released even when construction throws.
     */
    protected void initDao() throws Exception {
        final Connection c = getConnection();
        try {
            errorHelper = new SQLErrorHelper(c);
        } finally {
            releaseConnection(c);
        }
    }

    private SQLErrorHelper errorHelper;
}
