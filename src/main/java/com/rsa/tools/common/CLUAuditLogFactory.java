/*
 * Sets up audit and trace logging for command-line tools by loading Spring contexts and reading
 * log settings from the ims_config_value table. init always loads the file-logging context first.
 * Unless file-only mode is set, it then tries the database context and, if that fails, an hsql
 * context; if both fail, file logging is left in place. Each initialize call replaces the shared
 * componentManager, queries levels, use_os_logger flags and syslog hosts for the home instance
 * into static fields, and then reloads the manager. afterPropertiesSet copies those statics into
 * logConfig, so it sees database values only when it runs after that point. getLog initializes
 * lazily, and destroy clears the flags so that the next getLog loads the contexts again.
 */
package com.rsa.tools.common;

import com.rsa.command.exception.DataNotFoundException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.components.ComponentInitializationException;
import com.rsa.ims.components.spring.SimpleApplicationLoader;
import com.rsa.ims.components.spring.SpringComponentManagerImpl;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditContext;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.log4j.Log4jConfiguratorBase;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Command Line Admin Audit Log Factory.
 *
 * File logging is always initialized; database logging is added unless
 * file-only mode is requested, falling back to an hsql log database.
 */
public class CLUAuditLogFactory extends Log4jConfiguratorBase implements
		InitializingBean {

	/**
	 * Set true once the matching context loads; getLog checks only the one for the current mode,
	 * and destroy resets both.
	 */
	private static boolean initializedDB;
	private static boolean initializedFile;

	/**
	 * Mode reused by the no-argument init and by getLog; it is false until init(true) runs, so a
	 * first getLog with no explicit init attempts database logging.
	 */
	private static boolean onlyFile;

	/**
	 * Holds the manager from the most recent initialize call, and destroy closes only that one.
	 */
	private static SpringComponentManagerImpl componentManager;

	/**
	 * Null until a matching row is read; while null, afterPropertiesSet leaves the existing
	 * logConfig entry alone.
	 */
	private static Integer adminLogLevel;
	private static Integer runTimeLogLevel;
	private static Integer systemLogLevel;

	/**
	 * Filled from the use_os_logger rows and false unless a row parses as true.
	 */
	private static boolean systemUseOSLogger = false;

	private static boolean adminUseOSLogger = false;
	private static boolean runtimeUseOSLogger = false;

	/**
	 * Queried only when at least one OS-logger flag is true, and each host is written to logConfig
	 * only under its own flag.
	 */
	private static String systemSyslogHost;
	private static String adminSyslogHost;
	private static String runtimeSyslogHost;

	/**
	 * Both come from the "DataSource" bean of the latest context and serve only the configuration
	 * queries in initialize.
	 */
	private static JdbcTemplate jdbcTemplate;
	private static DataSource dataSource;

	private static TraceLog trace = TraceLog
			.getTraceLogger(CLUAuditLogFactory.class);

	/**
	 * Injected map that afterPropertiesSet mutates before handing it to processConfiguration.
	 */
	private Map<String, Object> logConfig;

	public void setLogConfiguration(Map<String, Object> logConfig) {
		this.logConfig = logConfig;
	}

	// applies the levels and syslog settings read from the database to the
	// log configuration
	@Override
	public void afterPropertiesSet() throws Exception {

		if (adminLogLevel != null) {
			logConfig.put("ims.logging.level.audit.admin", adminLogLevel);

		}
		if (runTimeLogLevel != null) {
			logConfig.put("ims.logging.level.audit.runtime", runTimeLogLevel);
		}

		if (systemLogLevel != null)
			logConfig.put("ims.logging.level.system", systemLogLevel);

		// Unlike the levels, the three flags are always written, as false when no row set them.
		logConfig.put("ims.logging.system.use_os_logger", systemUseOSLogger);
		if (systemUseOSLogger)
			logConfig.put("ims.logging.system.syslog_host", systemSyslogHost);

		logConfig.put("ims.logging.audit.admin.use_os_logger", adminUseOSLogger);
		if (adminUseOSLogger)
			logConfig
					.put("ims.logging.audit.admin.syslog_host", adminSyslogHost);

		logConfig.put("ims.logging.audit.runtime.use_os_logger",
				runtimeUseOSLogger);
		if (runtimeUseOSLogger)
			logConfig.put("ims.logging.audit.runtime.syslog_host",
					runtimeSyslogHost);
		// Runs last so that every put above is in the map it processes.
		processConfiguration(logConfig);

	}

	/**
	 * Runs init again whenever the flag for the current mode is false. For example, with onlyFile
	 * false and both database contexts failing, initializedDB stays false, so every later call
	 * retries all three loads.
	 */
	public static synchronized AuditLog getLog(Class<?> cls) {

		if ((onlyFile && !initializedFile)
				|| (!onlyFile && !initializedDB)) {
			init();
		}
		return AuditLogFactory.getLog(cls);
	}

	public static synchronized void init(boolean fileOnly) {

		onlyFile = fileOnly;
		// The logs directory is relative to the working directory and is created before the file
		// context loads.
		File d = new File("logs");
		if (!d.exists())
			d.mkdirs();

		try {
			initialize("applicationContext-file-logging.xml");
			initializedFile = true;
		} catch (Exception e) {
			// A file-logging failure is fatal and is rethrown unchecked, with initializedFile
			// still false.
			throw new RuntimeException(e);
		}

		if (onlyFile)
			return;

		try {
			initialize("applicationContext-db-logging.xml");
			initializedDB = true;
		} catch (Throwable t) {
			trace.log(Level.ERROR, "Error initializing CLU database logging", t);
			// drop back on an embedded database
			try {
				initialize("applicationContext-hsqllogdb-logging.xml");
				initializedDB = true;
				trace.log(Level.INFO, "Initializing hsql log database logging");
			} catch (Throwable t1) {
				// When both fail, initializedDB stays false while file logging remains active.
				trace.log(Level.ERROR,
						"Error initializing hsql log database logging", t1);
				// fall back to file logging
			}
		}
	}

	/**
	 * Reuses the last mode, which is false before any init(boolean) call.
	 */
	public static synchronized void init() {
		init(onlyFile);
	}

	/**
	 * If close throws, the finally block still runs before the return, so the state is reset
	 * either way.
	 */
	public static synchronized void destroy() {
		try {

			if (componentManager != null) {
				componentManager.close();
			}
		} catch (Exception e) {
			return;
		} finally {
			componentManager = null;
			initializedDB = false;
			initializedFile = false;
		}
	}

	/**
	 * Context start and host lookup failures propagate to the caller. A failure from the
	 * DataSource lookup onward is only logged as a warning; statics already assigned keep their
	 * new values, the rest keep their old ones, and the reload is skipped.
	 */
	private static void initialize(String file)
			throws ComponentInitializationException, UnknownHostException {

		SimpleApplicationLoader loader = new SimpleApplicationLoader();
		loader.setPaths(new String[] { file });

		componentManager = new SpringComponentManagerImpl();
		componentManager.setBeanFactory(loader.useBeanFactory(null));
		componentManager.initialize();

		// Records the local host address as the client address only if the audit context has none
		// yet.
		if (AuditContext.getValue(AuditContext.Key.CLIENT_ADDRESS) == null) {
			AuditContext.setValue(AuditContext.Key.CLIENT_ADDRESS, InetAddress
					.getLocalHost().getHostAddress());
		}
		try {
			dataSource = (DataSource) componentManager.getBean("DataSource");
			jdbcTemplate = new JdbcTemplate(dataSource);

			// get logging levels

			String sql = new StringBuilder()
					.append("select name,value from ims_config_value where name like 'ims.logging.level.%' and instance_id='")
					.append(HomeInstanceID.get().getId()).append("'")
					.toString();

			// Rows are limited to the home instance id and come back as maps keyed by the "name"
			// and "value" columns.
			List<Map<String, Object>> results = jdbcTemplate.queryForList(sql);

			// A level with no row yields null, which afterPropertiesSet skips.
			adminLogLevel = retrieveLoggingLevelFromResultSet(
					"ims.logging.level.audit.admin", results);
			runTimeLogLevel = retrieveLoggingLevelFromResultSet(
					"ims.logging.level.audit.runtime", results);
			systemLogLevel = retrieveLoggingLevelFromResultSet(
					"ims.logging.level.system", results);

			sql = new StringBuilder()
					.append("select name,value from ims_config_value where name like 'ims.logging.%.use_os_logger' and instance_id='")
					.append(HomeInstanceID.get().getId()).append("'")
					.toString();

			// The pattern also matches names of other shapes, and the parser ignores any row whose
			// name is not one of the three flags.
			results = jdbcTemplate.queryForList(sql);
			retrieveUseOsLoggerFromResult(results);

			if (systemUseOSLogger || adminUseOSLogger || runtimeUseOSLogger) {
				sql = new StringBuilder()
						.append("select name,value from ims_config_value where name like 'ims.logging.%.syslog_host' and instance_id='")
						.append(HomeInstanceID.get().getId()).append("'")
						.toString();

				results = jdbcTemplate.queryForList(sql);
				retrieveSyslogHostfromResult(results);
			}

			// Reached only when every query and parse above succeeded.
			componentManager.reload();
		} catch (Exception e) {
			trace.log(Level.WARN,
					"Could not retrieve logging levels from database", e);
		}
	}

	/**
	 * A later row with the same name overwrites an earlier one, and a host with no row keeps its
	 * previous value.
	 */
	private static void retrieveSyslogHostfromResult(
			List<Map<String, Object>> results) {

		for (Map<String, Object> resultRow : results) {

			if (resultRow.get("name").equals("ims.logging.system.syslog_host")) {
				systemSyslogHost = (String) resultRow.get("value");
			} else if (resultRow.get("name").equals(
					"ims.logging.audit.admin.syslog_host")) {
				adminSyslogHost = (String) resultRow.get("value");
			} else if (resultRow.get("name").equals(
					"ims.logging.audit.runtime.syslog_host")) {
				runtimeSyslogHost = (String) resultRow.get("value");
			}
		}

	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any letter case; any other text, or null,
	 * gives false.
	 */
	private static void retrieveUseOsLoggerFromResult(
			List<Map<String, Object>> results) throws DataNotFoundException {
		for (Map<String, Object> resultRow : results) {
			boolean result = Boolean.parseBoolean((String) resultRow
					.get("value"));
			if (resultRow.get("name").equals("ims.logging.system.use_os_logger")) {
				systemUseOSLogger = result;
			} else if (resultRow.get("name").equals(
					"ims.logging.audit.admin.use_os_logger")) {
				adminUseOSLogger = result;
			} else if (resultRow.get("name").equals(
					"ims.logging.audit.runtime.use_os_logger")) {
				runtimeUseOSLogger = result;
			}
		}

	}

	/**
	 * Returns the first matching value as an Integer, e.g. "4" gives 4. A non-numeric value throws
	 * NumberFormatException, which initialize logs as a warning.
	 */
	private static Integer retrieveLoggingLevelFromResultSet(
			String loggingTypeKey, List<Map<String, Object>> resultSet)
			throws DataNotFoundException {
		for (Map<String, Object> resultRow : resultSet) {
			if (resultRow.get("name").equals(loggingTypeKey)) {
				return Integer.parseInt((String) resultRow.get("value"));
			}
		}
		trace.log(Level.WARN, new StringBuilder()
				.append("Could not retrieve logging level from database ")
				.append(loggingTypeKey).toString());
		return null;
	}

	/**
	 * Returns the full printStackTrace text, causes included, and closes the writer in finally.
	 */
	public static String stack2string(Throwable exception) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		try {
			exception.printStackTrace(pw);
			pw.flush();
			return sw.toString();
		} catch (Exception ex) {
			throw new SystemException(ex);
		} finally {
			pw.close();
		}

	}

}
