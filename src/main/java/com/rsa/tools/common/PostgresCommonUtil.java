package com.rsa.tools.common;

import com.rsa.common.SystemException;
import com.rsa.ims.common.process.PlatformInfo;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;

/**
 * Postgres common util class.
 */

public final class PostgresCommonUtil {

	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(PostgresCommonUtil.class);

	private final static Level traceLevel = Level.SYSTEM;

	public static final int PAUSE = 0;
	public static final int RESUME = 1;
	
	// cached Postgres home path.
	private static String postgresPath = null;

	public static final String INCLUDE_DATA_ONLY = "IMS_DATA_ONLY";
	public static final String APPEND_DATA_ONLY = "IMS_APPEND_DATA";
	
	

	private final static String POSTGRES_INSTALL_DIRECTORY = "pgsql";


	
	
	// since all methods are static
	private PostgresCommonUtil() {

	}

	private static void traceLog(String message, Throwable ex) {
		if (TRACE_LOG.isEnabled(traceLevel)) {
			TRACE_LOG.log(traceLevel, message);
		}
		
		if (ex != null) {
			if (TRACE_LOG.isEnabled(Level.ERROR)) {
				TRACE_LOG.log(Level.ERROR, CLUAuditLogFactory.stack2string(ex));
			}
		}
	}

	
	
	/**
	 * Get the Postgres home path.
	 * 
	 * @return
	 */
	public static String getPostgresHomePath() {
		// The path is cached in a static field after the first successful lookup, so later changes
		// to the install path setting are not seen until the class is reloaded.
		if (postgresPath != null) {
			return postgresPath;
		}

		try {
			ServerAccessInfo serverAccessInfo = new ServerAccessInfo();
			String installPath = getInstallHomeInJndiProps(serverAccessInfo);

			// The install path already ends with a separator, so the result reads like
			// "<install>/pgsql" with no trailing separator.
			postgresPath = installPath + POSTGRES_INSTALL_DIRECTORY;
			
			return postgresPath;
		} catch (Exception e) {
			throw new SystemException(e);
		}

	}

	/**
	 * Append tailing slash for a given path.
	 * 
	 * @param path
	 * @return
	 */
	private static String appendTailingSlash(final String path) {
		String newPath = path;
		// A path that ends in a separator is returned unchanged, so "/opt/x/" stays "/opt/x/" and
		// "/opt/x" becomes "/opt/x/".
		if (newPath.lastIndexOf(PlatformInfo.FILE_SEP) != (newPath.length() - 1)) {
			newPath = newPath + PlatformInfo.FILE_SEP;
		}
		return newPath;
	}

	
	
	/**
	 * Get the Postgres bin path.
	 * 
	 * @return
	 */
	public static String getPostgresBinPath() {
		// The home path has no trailing separator, so one is added before "bin" and the result
		// always ends with a separator.
		return appendTailingSlash(getPostgresHomePath()) + "bin" + PlatformInfo.FILE_SEP;
	}

	/**
	 * Get the installation home from JNDI property settings.
	 * 
	 * @param serverAccessInfo
	 * @return
	 */
	private static String getInstallHomeInJndiProps(final ServerAccessInfo serverAccessInfo) {
		try {

			String installPath = serverAccessInfo.getStringValue("com.rsa.installpath");

			// append tailing slash
			return appendTailingSlash(installPath);

		} catch (Exception e) {
			throw new SystemException(e);
		}

	}
	
	/**
	 * Get a Database Connection for the root user from the server access info.
	 * 
	 * @param serverAccessInfo
	 * @return
	 * @throws Exception
	 */
	static Connection getSysDbcConnection(final ServerAccessInfo serverAccessInfo) throws Exception {
		
		String serverName = serverAccessInfo.getStringValue("com.rsa.db.hostname");
		String portNumber = serverAccessInfo.getStringValue("com.rsa.db.port");
		String dbName = serverAccessInfo.getStringValue("com.rsa.db.instance");
		
		String username = serverAccessInfo.getStringValue("com.rsa.db.root");
		String password = serverAccessInfo.getStringValue("com.rsa.db.root.password");
		
		return getSysDbcConnection(serverName, portNumber, dbName, username, password);
		
	}
	
	
	
	/**
	 * Get a Database Connection for a given user on the given server, port and database.
	 * 
	 * @param serverName
	 * @param portNumber
	 * @param dbName
	 * @param username
	 * @param password
	 * @return
	 * @throws Exception
	 */
	static Connection getSysDbcConnection(final String serverName, final String portNumber, final String dbName, final String username, final String password) throws Exception {
		Connection connection = null;
		
		Class.forName("org.postgresql.Driver");
		
		String connectString ="jdbc:postgresql://"+serverName+":"+portNumber+"/"+dbName;


		Properties props = new Properties();
		props.put("user", username);
		props.put("password", password);
		// This property is passed to the driver alongside the root credentials.
		props.put("internal_logon", "rsa_dba");
		connection = DriverManager.getConnection(connectString, props);
		
		return connection;
		
	}
	
	private static String extractHostname (String fullHostname)
	{
		// A dot at index 0 is not treated as a suffix, so ".host" is kept whole and only
		// upper-cased.
		int pos = fullHostname.indexOf(".");
		
		if (pos > 0 && !fullHostname.matches("[0-9.]+") && fullHostname.indexOf(':') < 0)
			return fullHostname.substring(0, pos).toUpperCase();
		else
			return fullHostname.toUpperCase();
		
	}
	
	
	public static boolean isLocalConnection (final ServerAccessInfo serverAccessInfo) throws SystemException {
		
		traceLog("Check whether client access remotely", null);
		Connection cn = null;
		PreparedStatement pstm = null;
		ResultSet rs= null;
		
		
		try {
			
			cn = getSysDbcConnection(serverAccessInfo);

			// Both columns carry the same alias, so they are read by position: column 1 holds the
			// client address and column 2 the server address, even though the locals are named the
			// other way round.
			pstm = cn.prepareStatement ("select inet_client_addr() AS myself , inet_server_addr() AS myself " );
			rs = pstm.executeQuery();
			rs.next();
			String serverHostName = rs.getString(1);
			String clientHostName = rs.getString(2);
			 
			traceLog ("Access database " +  serverHostName + " from " + clientHostName, null);
			
			// A Unix-socket connection returns null addresses, and this case is reported as not
			// local.
			if (clientHostName != null && serverHostName != null)
			{
				if (serverHostName.equalsIgnoreCase(clientHostName))
				{
					return true;
				}
				else
					// compare the host names without domain suffix
				{
					// When the exact comparison fails, only the part before the first dot of a host
					// name is compared, case-insensitively; "HOST.a.com" and "host.b.com" count as
					// equal. Numeric addresses are compared whole.
					String serverHostNameNoSuffix = extractHostname(serverHostName);
					String clientHostNameNoSuffix = extractHostname(clientHostName);
					return (serverHostNameNoSuffix.equals(clientHostNameNoSuffix));
				}			
			}
			else
				return false;
			
		} catch (Exception e) {
			traceLog("Error when Check whether client access remotely", e);
			throw new SystemException(e);
		}
		finally
		{
			// A failure while closing replaces any value or exception from the try block with a
			// new SystemException.
			try {
			
				if (rs != null) rs.close();
				if (pstm != null) pstm.close();
				if (cn != null) cn.close();
				
			} catch (Exception e) {
				traceLog("Error when release the database resource", e);
				throw new SystemException(e);
			}
	
			
		}
		
		
	}
}
