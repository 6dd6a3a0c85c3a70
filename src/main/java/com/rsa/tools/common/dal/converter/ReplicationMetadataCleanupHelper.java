package com.rsa.tools.common.dal.converter;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.configuration.dal.sql.ConfigurationSqlImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.registry.dal.sql.InstanceAccessSQL;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.CLUAuditLogFactory;
import com.rsa.tools.common.ConnectionManager4CLI;
import com.rsa.tools.common.OracleCommonUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Clean up replication meta data
 * 
 */
public class ReplicationMetadataCleanupHelper
{
	/** Trace Logger **/
	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(ReplicationMetadataCleanupHelper.class);

	/** Trace level **/
	private static final Level traceLevel = Level.SYSTEM;

	/** Query supplemental log data' constants **/
	private static final String QUERY_SUPPLMENTAL_LOG_DATA_TOKEN_ATTRS_VALUES = "RSA_REP.AM_TOKEN_ATTR_VALUES";
	/**
	 * Table names searched for in the error text of a failing drop statement; when the statement
	 * targets that table and the message names it, the error is tolerated.
	 */
	private static final String QUERY_SUPPLMENTAL_LOG_DATA_CTKIP_AUTHCODE = "RSA_REP.AM_CTKIP_AUTHCODE";

	/** This class' audit log **/
	private static final AuditLog AUDIT_LOG = CLUAuditLogFactory.getLog(ReplicationMetadataCleanupHelper.class);

	// ====================================================================
	// The trace function
	// ====================================================================
	/**
	 * Writes a trace message, with the exception if one is given.
	 * 
	 * @param message
	 * @param ex
	 */
	private void traceLog(String message, Throwable ex)
	{
		if (ReplicationMetadataCleanupHelper.TRACE_LOG.isEnabled(ReplicationMetadataCleanupHelper.traceLevel))
		{
			if (ex != null)
			{
				ReplicationMetadataCleanupHelper.TRACE_LOG.log(ReplicationMetadataCleanupHelper.traceLevel, message, ex);
			}
			else
			{
				ReplicationMetadataCleanupHelper.TRACE_LOG.log(ReplicationMetadataCleanupHelper.traceLevel, message);
			}
		}
	}

	/**
	 * Clean up replication meta data
	 * 
	 * @param accessInfo
	 * @throws Exception
	 */
	public void cleanupMetadata(ServerAccessInfo accessInfo) throws Exception
	{
		// This manager uses the default account; the supplemental logging step later opens a
		// second one as the replication admin, since that table info lives in the RSA_REP schema.
		ConnectionManager4CLI connectionManager = new ConnectionManager4CLI(accessInfo);
		InstanceAccessSQL instAccess = new InstanceAccessSQL();
		instAccess.setDataSource(connectionManager.getDataSource());

		// The current instance GUID is read from access info; all other instances' metadata is
		// removed relative to it.
		GUID instanceID = new IMSGUID(accessInfo.getStringValue(HomeInstanceID.INSTANCE_GUID));

		// 1. Delete Site
		this.traceLog("Delete Replication Sites", null);
		// Passing null deletes every replication site, including this instance's own, not just the
		// other instances' sites.
		this.deleteReplicationSites(connectionManager.getJdbcTemplate(), null);

		// 2. Remove Other Config and Console_Config meta data
		this.traceLog("Remove Configuation MetaData", null);
		// Config metadata of other instances is removed before those instances are deregistered in
		// step 3, since the removal looks them up in IMS_INSTANCE.
		this.removeOtherMetaData(connectionManager.getDataSource(), instanceID.getId());

		// 3. Remove Other Instance meta data
		this.traceLog("Remove Instance MetaData", null);
		instAccess.deregisterOtherInstances(instanceID);

		// 4. Remove supplemental logging entries
		this.traceLog("Remove Supplemental Logging Entries", null);
		ConnectionManager4CLI connectionManagerRep = new ConnectionManager4CLI(accessInfo, "com.rsa.replication.admin");
		this.removeSupplementalLoggings(connectionManagerRep.getJdbcTemplate());

		// 5. Drop database links
		this.traceLog("Drop database link", null);
		OracleCommonUtil.dropDatabaseLink(accessInfo, null);
	}

	/**
	 * Deletes the site row of the given site.
	 * 
	 * @param jt
	 * @param siteID
	 */
	private void deleteSiteInformation(JdbcTemplate jt, String siteID)
	{
		String sql = "DELETE FROM IMS_REPLICATION_SITES WHERE SITE_ID = ?";
		jt.update(sql, new Object[] { siteID });
	}

	/**
	 * Deletes the heartbeat rows of the given site.
	 * 
	 * @param jt
	 * @param siteID
	 */
	private void deleteHeartbeatInformation(JdbcTemplate jt, String siteID)
	{
		String sql = "DELETE FROM IMS_REPLICATION_HEARTBEAT WHERE SITE_ID = ?";
		jt.update(sql, new Object[] { siteID });
	}

	/**
	 * Deletes the status rows of the given site.
	 * 
	 * @param jt
	 * @param siteID
	 */
	private void deleteStatusInformation(JdbcTemplate jt, String siteID)
	{
		String sql = "DELETE FROM IMS_REPLICATION_SITE_STATUS WHERE SITE_ID = ?";
		jt.update(sql, new Object[] { siteID });
	}

	/**
	 * Deletes heartbeat, status and site rows of the given site.
	 * 
	 * @param jt
	 * @param siteID
	 */
	private void deleteReplicationSite(JdbcTemplate jt, String siteID)
	{
		// Heartbeat and status rows are deleted before the site row, so dependent rows never
		// outlive their site.
		this.deleteHeartbeatInformation(jt, siteID);
		this.deleteStatusInformation(jt, siteID);
		this.deleteSiteInformation(jt, siteID);
	}

	/**
	 * Deletes all replication sites, or those not belonging to the given instance.
	 * 
	 * @param jt
	 * @param instanceID
	 */
	private void deleteReplicationSites(JdbcTemplate jt, String instanceID)
	{
		String sql = null;
		List<Map<String, Object>> list = null;

		// Null selects every site; otherwise only sites whose INSTANCE_ID differs from the given
		// one.
		if (instanceID == null)
		{
			sql = "SELECT SITE_ID FROM IMS_REPLICATION_SITES";
			list = jt.queryForList(sql);
		}
		else
		{
			sql = "SELECT SITE_ID FROM IMS_REPLICATION_SITES WHERE INSTANCE_ID <> ?";
			list = jt.queryForList(sql, new Object[] { instanceID });
		}

		for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();)
		{
			Map<String, Object> row = it.next();

			// Assumes SITE_ID comes back as a String; another column type would throw
			// ClassCastException here.
			String siteID = (String) row.get("SITE_ID");

			this.deleteReplicationSite(jt, siteID);
		}
	}

	/**
	 * Splits a script on ";" into trimmed, non-empty statements; for example "A; ;B;" yields ["A",
	 * "B"]. A ";" inside a quoted literal would also split.
	 */
	private String[] parseScript(String scripts)
	{
		StringTokenizer st = new StringTokenizer(scripts, ";", false);

		List<String> scr = new ArrayList<String>();

		while (st.hasMoreTokens())
		{
			String statement = st.nextToken().trim();
			if (statement != null && !statement.equals(""))
			{
				scr.add(statement);
			}
		}
		return scr.toArray(new String[0]);
	}

	/**
	 * Executes each statement of a drop supplemental logging script.
	 * 
	 * @param jt
	 * @param script
	 * @throws Exception
	 */
	private void removeSupplementalLogging(JdbcTemplate jt, String script) throws Exception
	{
		String[] scripts = this.parseScript(script);

		for (String str : scripts)
		{
			try
			{
				// Now, execute each statement.
				jt.update(str);
			}
			catch (Exception e)
			{
				// A failure on the token attribute values table is tolerated only when the error
				// message names RSA_REP.AM_TOKEN_ATTR_VALUES; otherwise it is rethrown and stops
				// the remaining statements.
				if (str.indexOf("AM_TOKEN_ATTR_VALUES") != -1)
				{
					// A null exception message here would cause a NullPointerException instead of
					// the original error.
					String msg = e.getMessage();

					if (msg.indexOf(QUERY_SUPPLMENTAL_LOG_DATA_TOKEN_ATTRS_VALUES) == -1)
					{
						throw e;
					}
				}

				// Same rule for the CTKIP auth code table. Failures on statements naming neither
				// table are only traced and the loop continues.
				if (str.indexOf("AM_CTKIP_AUTHCODE") != -1)
				{
					String msg = e.getMessage();

					if (msg.indexOf(QUERY_SUPPLMENTAL_LOG_DATA_CTKIP_AUTHCODE) == -1)
					{
						throw e;
					}
				}

				this.traceLog("Remove Supplemental Logging: " + e.getMessage(), e);
			}
		}
	}

	/**
	 * Runs the drop supplemental logging script of every replicated table.
	 * 
	 * @param jt
	 * @throws Exception
	 */
	private void removeSupplementalLoggings(JdbcTemplate jt) throws Exception
	{
		String sql = null;
		sql = "SELECT DROP_SUPPLEMENTAL_LOGGING FROM RSA_REP.IMS_REPLICATION_TABLE_INFO";

		List<Map<String, Object>> list = jt.queryForList(sql);

		for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();)
		{
			Map<String, Object> row = it.next();

			// Each row's script may hold several statements; a null script would fail in
			// parseScript.
			String script = (String) row.get("DROP_SUPPLEMENTAL_LOGGING");

			this.removeSupplementalLogging(jt, script);
		}
	}

	/**
	 * Remove other instances' meta data
	 * 
	 * @param ds
	 * @param instanceID
	 * @throws DataNotFoundException
	 */
	private void removeOtherMetaData(DataSource ds, String instanceID) throws DataNotFoundException
	{
		Connection connection = null;
		PreparedStatement stmt = null;
		ResultSet resultSet = null;

		// IMS_CONFIG
		ConfigurationSqlImpl configAccess = new ConfigurationSqlImpl();
		configAccess.setDataSource(ds);

		ConfigurationSqlImpl consoleConfigAccess = new ConfigurationSqlImpl();
		consoleConfigAccess.setTable("IMS_CONSOLE_CONFIG");
		consoleConfigAccess.setDataSource(ds);

		try
		{
			connection = ds.getConnection();

			// Selects all instances except the current one; an empty result leaves the
			// configuration untouched.
			stmt = connection.prepareStatement("SELECT ID FROM IMS_INSTANCE WHERE ID <> ?");
			stmt.setString(1, instanceID);

			resultSet = stmt.executeQuery();

			while (resultSet.next())
			{
				String otherInstanceID = resultSet.getString(1);

				// A missing metadata entry for an instance is expected and skipped, so one table
				// lacking data does not stop cleanup of the other or of later instances.
				try
				{
					configAccess.removeMetaData(otherInstanceID);
				}
				catch (DataNotFoundException e)
				{
					// Ignore;
				}

				try
				{
					consoleConfigAccess.removeMetaData(otherInstanceID);
				}
				catch (DataNotFoundException e)
				{
					// Ignore;
				}
			}
		}
		catch (SQLException e)
		{
			// Log to audit system, and throw unexpected exception
			AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_DEREGISTER, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e, instanceID);
			// SQL errors are audited as an instance deregistration failure and rethrown unchecked,
			// so callers see UnexpectedDataStoreException rather than SQLException.
			throw new UnexpectedDataStoreException(e);
		}
		finally
		{
			// Cleanup resources
			try
			{
				// Each close is guarded separately so a failure closing one resource still lets
				// the others close; close errors are only logged.
				if (resultSet != null)
				{
					resultSet.close();
				}
			}
			catch (Exception e)
			{
				ReplicationMetadataCleanupHelper.TRACE_LOG.log(Level.ERROR, "Unexpected exception from ResultSet.close", e);
			}

			try
			{
				if (stmt != null)
				{
					stmt.close();
				}
			}
			catch (Exception e)
			{
				ReplicationMetadataCleanupHelper.TRACE_LOG.log(Level.ERROR, "Unexpected exception from Statement.close", e);
			}

			try
			{
				if (connection != null)
				{
					connection.close();
				}
			}
			catch (Exception e)
			{
				ReplicationMetadataCleanupHelper.TRACE_LOG.log(Level.ERROR, "Unexpected exception from Connection.close", e);
			}
		}
	}
}
