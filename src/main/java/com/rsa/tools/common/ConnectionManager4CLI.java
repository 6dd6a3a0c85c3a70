package com.rsa.tools.common;

import com.rsa.common.SystemException;
import com.rsa.ims.connectionpool.manager.impl.ConnectionManagerImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.security.PrivilegedExceptionAction;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.beans.factory.FactoryBean;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Usage
 *  com.rsa.tools.common.ConnectionManager4CLI ( String dbType, String host, String port, String instance, String userid,
 * 												 String password)
 * 
 * Return:
 * javax.sql.DataSource
 */
public class ConnectionManager4CLI extends ConnectionManagerImpl implements FactoryBean{
    
    /**
     * Trace output from this class is written under the ReplicationUtil logger category, so filter
     * on that category to see the connection messages below.
     */
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(ReplicationUtil.class);

    private static final Level traceLevel = Level.INFO;
    
    private PlatformTransactionManager transactionManager;
    
    private TransactionTemplate transactionTemplate;
    
    private JdbcTemplate jdbcTemplate;
    
    /**
     * Defaults to false. Every constructor that takes an isSingleConnection flag sets this field
     * before calling createInstance, because createInstance reads it to choose the data source
     * class.
     */
    private boolean singleConnection = false;

    /**
     * Contructor
     * @param accessInfo the server access information object
     * @throws Exception
     */
    public ConnectionManager4CLI(ServerAccessInfo accessInfo) throws Exception {
        // Delegates to the six-string constructor, so singleConnection stays false and the plain
        // "com.rsa.db.user" account and password are used.
        this(accessInfo.getStringValue("com.rsa.db.type"), 
             accessInfo.getStringValue("com.rsa.db.hostname"),
             accessInfo.getStringValue("com.rsa.db.port"), 
             accessInfo.getStringValue("com.rsa.db.instance"), 
             accessInfo.getStringValue("com.rsa.db.user"), 
             accessInfo.getStringValue("com.rsa.db.user.password"));
    }

	/**
	 * Contructor
	 * @param accessInfo the server access information object
	 * @param isSingleConnection the hint for using SingleConnectionDataSource instead of DriverManagerDataSource. The SingleConnectionDataSource can be good for batch jobs
	 * @throws Exception
	 */
	public ConnectionManager4CLI(ServerAccessInfo accessInfo, boolean isSingleConnection) throws Exception {
		// This must be assigned before createInstance runs. Setting it afterwards has no effect on
		// the data source that has already been built.
		singleConnection = isSingleConnection;
		createInstance(accessInfo.getStringValue("com.rsa.db.type"), 
		               accessInfo.getStringValue("com.rsa.db.hostname"),
		               accessInfo.getStringValue("com.rsa.db.port"), 
		               accessInfo.getStringValue("com.rsa.db.instance"), 
		               accessInfo.getStringValue("com.rsa.db.user"), 
		               accessInfo.getStringValue("com.rsa.db.user.password"),
		               null);
	}

    /**
     * Contructor
     * @param accessInfo the server access information object
     * @param userType one of "com.rsa.db.root", "com.rsa.db.dba", "com.rsa.db.user", "com.rsa.replication.admin", "com.rsa.db.logArchiver"
     * @throws Exception
     */
    public ConnectionManager4CLI(ServerAccessInfo accessInfo, String userType) throws Exception {
	    // The user name and password are looked up separately but with the same userType. An
	    // unrecognised userType falls back to the "com.rsa.db.user" pair in both lookups, so they
	    // still match each other.
	    String user = getUsername(accessInfo, userType);
	    String password = getPassword(accessInfo, userType);
	    createInstance(accessInfo.getStringValue("com.rsa.db.type"), 
	                    accessInfo.getStringValue("com.rsa.db.hostname"),
	                    accessInfo.getStringValue("com.rsa.db.port"), 
	                    accessInfo.getStringValue("com.rsa.db.instance"), 
	                    user, 
	                    password,
	                    null);
    }
    
	/**
	 * Contructor
	 * @param accessInfo the server access information object
	 * @param userType one of "com.rsa.db.root", "com.rsa.db.dba", "com.rsa.db.user", "com.rsa.replication.admin", "com.rsa.db.logArchiver"
	 * @param isSingleConnection the hint for using SingleConnectionDataSource instead of DriverManagerDataSource. The SingleConnectionDataSource can be good for batch jobs
	 * @throws Exception
	 */
	public ConnectionManager4CLI(ServerAccessInfo accessInfo, String userType, boolean isSingleConnection) throws Exception {
		// This is set first for the same reason as in the other single-connection constructors:
		// createInstance reads the flag.
		singleConnection = isSingleConnection;
	    String user = getUsername(accessInfo, userType);
	    String password = getPassword(accessInfo, userType);
	    createInstance(accessInfo.getStringValue("com.rsa.db.type"), 
	                    accessInfo.getStringValue("com.rsa.db.hostname"),
	                    accessInfo.getStringValue("com.rsa.db.port"), 
	                    accessInfo.getStringValue("com.rsa.db.instance"), 
	                    user, 
	                    password,
	                    null);
	}
	
	/**
	 * Contructor
	 * @param dbType
	 * @param host
	 * @param port
	 * @param instance
	 * @param userId
	 * @param password
	 */
	public ConnectionManager4CLI(String dbType, String host, String port, String instance, String userId, String password) {
		createInstance(dbType, host, port, instance, userId, password, null);
	}
    
	/**
	 * Contructor
	 * @param accessInfo
	 * @param dbType
	 * @param host
	 * @param port
	 * @param instance
	 */
    public ConnectionManager4CLI(ServerAccessInfo accessInfo, String dbType, String host, String port, String instance) throws Exception {
        // Host, port and instance come from the arguments, while the credentials always come from
        // the "com.rsa.db.user" entries of accessInfo.
        createInstance(dbType, 
                       host,
                       port, 
                       instance, 
                       accessInfo.getStringValue("com.rsa.db.user"), 
                       accessInfo.getStringValue("com.rsa.db.user.password"),
                       null);
    }
    
    /**
	 * Contructor
	 * @param dbType
	 * @param host
	 * @param port
	 * @param instance
	 * @param userId
	 * @param password
	 * @param isSingleConnection the hint for using SingleConnectionDataSource instead of DriverManagerDataSource. The SingleConnectionDataSource can be good for batch jobs
	 */
	public ConnectionManager4CLI(String dbType, String host, String port, String instance, String userId, String password, boolean isSingleConnection) {
		singleConnection = isSingleConnection;
		createInstance(dbType, host, port, instance, userId, password, null);
	}

	/**
	 * Contructor
	 * @param dbType
	 * @param host
	 * @param port
	 * @param instance
	 * @param userId
	 * @param password
	 * @param properties
	 */
	public ConnectionManager4CLI(String dbType, String host, String port, String instance, String userId, String password, Properties properties) {
		createInstance(dbType, host, port, instance, userId, password, properties);
	}

	/**
	 * Contructor
	 * @param dbType
	 * @param host
	 * @param port
	 * @param instance
	 * @param userId
	 * @param password
	 * @param properties
	 * @param isSingleConnection the hint for using SingleConnectionDataSource instead of DriverManagerDataSource. The SingleConnectionDataSource can be good for batch jobs
	 */
	public ConnectionManager4CLI(String dbType, String host, String port, String instance, String userId, String password, Properties properties, boolean isSingleConnection) {
		singleConnection = isSingleConnection;
		createInstance(dbType, host, port, instance, userId, password, properties);
	}

	/**
	 * Builds the JDBC driver and URL for dbType, then creates the data source, the JdbcTemplate,
	 * the transaction manager and template, and registers the pool named "rsapool". The dbType
	 * match ignores case. A null dbType throws NullPointerException, and an unknown type throws
	 * SystemException before anything is registered.
	 */
	private void createInstance(String dbType, String host, String port, String instance, String userId, String password, Properties properties) {
        String dbDriver = null;
        String dbUrl = null;
        String newUserId = userId;
        
        if (dbType.equalsIgnoreCase("MSSQL")) {
            dbDriver = "com.jnetdirect.jsql.JSQLDriver";
            dbUrl = new StringBuilder("jdbc:jtds:sqlserver://").append(host).append(":").append(port).append("/").append(instance).toString();
        } else if (dbType.equalsIgnoreCase("ORACLE")) {
            dbDriver = "oracle.jdbc.OracleDriver";
            // Oracle thin syntax separates the SID with a colon, for example
            // "jdbc:oracle:thin:@db1:1521:ims".
            dbUrl = new StringBuilder("jdbc:oracle:thin:@").append(host).append(":").append(port).append(":").append(instance).toString();
            // The account SYS is rewritten to "SYS AS SYSDBA" in any letter case. A null userId
            // throws NullPointerException here, but only on the Oracle branch.
            if( newUserId.equalsIgnoreCase("SYS") ) {
                newUserId = "SYS AS SYSDBA";
            }   
        } else if (dbType.equalsIgnoreCase("SYBASE")) {
            dbDriver = "com.sybase.jdbc3.jdbc.SybDataSource";
            dbUrl = new StringBuilder("jdbc:sybase:Tds:").append(host).append(":").append(port).append("/").append(instance).toString();
        } else if (dbType.equalsIgnoreCase("POSTGRES")) { 
            dbDriver = "org.postgresql.Driver";
            dbUrl = new StringBuilder("jdbc:postgresql://").append(host).append(":").append(port).append("/").append(instance).toString();
        } else if (dbType.equalsIgnoreCase("HSQLDB")) {
            dbDriver = "org.hsqldb.jdbcDriver";
            // With a host, the URL is a network HSQLDB URL. With a null host, it is a fixed
            // in-memory database, and port and instance are ignored.
            if (host != null) {
                dbUrl = new StringBuilder("jdbc:hsqldb:hsql://").append(host).append(":").append(port).append("/").append(instance).toString();
            } else {
                // No host given: use an in-memory database
                dbUrl = "jdbc:hsqldb:mem:memdbid";
            }
        } else {
            throw new SystemException("Invalid database type " + dbType);
        }
        
        // Setup the ds
        DriverManagerDataSource ds = null;
        Object dataSourceObj;
        // SingleConnectionDataSource extends DriverManagerDataSource, so the casts to
        // DriverManagerDataSource below are valid for both choices. The single-connection variant
        // reuses one connection until destroy() is called.
        if (singleConnection) {
			dataSourceObj = new SingleConnectionDataSource();
		} else {
			dataSourceObj = new DriverManagerDataSource();
		}
        (( DriverManagerDataSource ) dataSourceObj ).setDriverClassName(dbDriver);
        (( DriverManagerDataSource ) dataSourceObj ).setUrl(dbUrl);
        (( DriverManagerDataSource ) dataSourceObj ).setUsername(newUserId);
        (( DriverManagerDataSource ) dataSourceObj ).setPassword(password);
        // Caller properties are merged over any existing connection properties. When keys collide,
        // the caller's value wins. A null properties argument leaves the defaults untouched.
        if(properties != null) {
			Properties props = (( DriverManagerDataSource ) dataSourceObj ).getConnectionProperties();
			if(props == null) {
				props = new Properties();
			}
			props.putAll(properties);
			(( DriverManagerDataSource ) dataSourceObj ).setConnectionProperties(props);
        }
        
        // The JdbcTemplate and transaction manager wrap the raw data source. Only the "rsapool"
        // entry is wrapped in a TransactionAwareDataSourceProxy, so code that fetches it through
        // getDataSource() joins transactions started by transactionTemplate.
        jdbcTemplate = new JdbcTemplate(( DataSource ) dataSourceObj );
        transactionManager = new DataSourceTransactionManager(( DataSource ) dataSourceObj);
	    transactionTemplate = new TransactionTemplate(transactionManager);

        // destroy() depends on this pool holding a TransactionAwareDataSourceProxy whose target is
        // the data source built above.
        addDatasource("rsapool", new TransactionAwareDataSourceProxy(( DataSource ) dataSourceObj ));
        if(TRACE_LOG.isEnabled(traceLevel)) {
            // Only the URL and user are logged, never the password.
            TRACE_LOG.log(traceLevel, new StringBuilder("Connecting to [").append(dbUrl).append("] as user [").append(newUserId).append("]").toString());
        }
	}

    /**
     * Return the data source
     * @return
     */
    public DataSource getDataSource() {
        return getDataSource("rsapool");
    }

	/**
	 * @return the transactionManager
	 */
	public PlatformTransactionManager getTransactionManager() {
	    return transactionManager;
	}
    
	/**
	 * @return the transactionTemplate
	 */
	public TransactionTemplate getTransactionTemplate() {
	    return transactionTemplate;
	}
    
	/**
	 * @return the jdbcTemplate
	 */
	public JdbcTemplate getJdbcTemplate() {
	    return jdbcTemplate;
	}

    /**
     * Maps userType to the matching accessInfo key. Any other value, including "com.rsa.db.user",
     * returns the default user. A null userType throws NullPointerException.
     */
    private String getUsername(ServerAccessInfo accessInfo, String userType) throws Exception {
    	String user = accessInfo.getStringValue("com.rsa.db.user");
    	if(userType.equals("com.rsa.db.root")) {
    	    user = accessInfo.getStringValue("com.rsa.db.root");
        } else if(userType.equals("com.rsa.db.dba")) {
    	    user = accessInfo.getStringValue("com.rsa.db.dba");
        } else if(userType.equals("com.rsa.replication.admin")) {
            user = accessInfo.getStringValue("com.rsa.replication.admin");
        } else if (userType.equals("com.rsa.db.logArchiver")) {
        	user = accessInfo.getStringValue("com.rsa.db.logArchiver");
        }
    	return user;
    }
    /**
     * This must stay in step with getUsername. Each userType branch reads the corresponding
     * ".password" key.
     */
    private String getPassword(ServerAccessInfo accessInfo, String userType) throws Exception {
        String password = accessInfo.getStringValue("com.rsa.db.user.password");
        if(userType.equals("com.rsa.db.root")) {
            password = accessInfo.getStringValue("com.rsa.db.root.password");
        } else if(userType.equals("com.rsa.db.dba")) {
            password = accessInfo.getStringValue("com.rsa.db.dba.password");
        } else if(userType.equals("com.rsa.replication.admin")) {
            password = accessInfo.getStringValue("com.rsa.replication.admin.password");
        } else if (userType.equals("com.rsa.db.logArchiver")) {
        	password = accessInfo.getStringValue("com.rsa.db.logArchiver.password");
        }
        return password;
    }
    
    /**
     * Helper method to execute your code in a transaction context
     * using this manager's transactionTemplate
     * @param action the call back interface for the transactionTemplate
     * @return
     * @throws Exception
     */
    public Object doInTransaction(final PrivilegedExceptionAction<Object> action) throws Exception {
        // Uses the template built by createInstance, which is bound to this instance's data
        // source.
        return doInTransaction(transactionTemplate , action);
    }
    
    /**
     * Helper method to execute your code in a transaction context
     * @param transactionTemplate The transactionTemplate used to control the transaction.
     *        Please use Spring transactionTemplate in the CLI to control the
     *        transaction. The Spring transactionTemplate provides a low risk
     *        way to handle transaction control.
     * @param action the call back interface for the transactionTemplate
     * @return
     * @throws Exception
     */
    public static Object doInTransaction(final TransactionTemplate transactionTemplate, final PrivilegedExceptionAction<Object> action) throws Exception {
        // Runs action inside transactionTemplate. A checked exception from action is wrapped in a
        // RuntimeException so the template rolls back, then it is unwrapped below, so callers see
        // the original exception.
        Object result;
        try {
            result = transactionTemplate.execute(new TransactionCallback() {
                @Override
                public Object doInTransaction(TransactionStatus status) {
                    Object result = null;
                    try {
                        result = action.run();
                    } catch (Exception e) {
                        // wrap the exception in a RuntimeException
                        throw new RuntimeException(e);
                    }
                    return result;
                }
            });
        } catch (RuntimeException e) {
            // Any RuntimeException whose cause is an Exception is unwrapped. This also applies to
            // runtime exceptions thrown by the template itself that carry a cause. A
            // RuntimeException without such a cause is rethrown unchanged.
            if(e.getCause() instanceof Exception) {
                throw (Exception)e.getCause();
            }
            throw e;
        }
        return result;
    }
    
    
    /**
     * destroy method
     */
    public void destroy() {
    	// Only the single-connection mode holds an open connection that needs releasing. In
    	// DriverManagerDataSource mode this method does nothing.
    	if(singleConnection) {
			// If using the single connection data source we want to release the connection
			DataSource ds = getDataSource();
			if (ds != null) {
				// These casts rely on createInstance having registered the proxy around a
				// SingleConnectionDataSource. Changing singleConnection after construction through
				// the setter would make the second cast fail.
				TransactionAwareDataSourceProxy tdsp = (TransactionAwareDataSourceProxy) ds;
				SingleConnectionDataSource sds = (SingleConnectionDataSource) tdsp.getTargetDataSource();
				sds.destroy();
			}
    	}
    }

	/**
	 * @return the singleConnection
	 */
	public boolean isSingleConnection() {
		return singleConnection;
	}

	/**
	 * @param singleConnection the singleConnection to set
	 */
	public void setSingleConnection(boolean singleConnection) {
		// This only affects later behaviour such as destroy(). It does not rebuild the data source
		// that createInstance created.
		this.singleConnection = singleConnection;
	}

	/**
	 * As a Spring FactoryBean, this exposes the proxied "rsapool" data source rather than the
	 * manager itself.
	 */
	@Override
	public Object getObject() throws Exception {
		return getDataSource();
	}

	@Override
	public Class<?> getObjectType() {
		return javax.sql.DataSource.class;
	}

	/**
	 * Returns true because the same registered data source is returned on every call.
	 */
	@Override
	public boolean isSingleton() {
		return true;
	}

}
