/*
 * Runs SQL through the external psql program, either a script file or a single statement. The
 * constructors fix the user, password and target, given directly or read from ServerAccessInfo
 * keys picked by an access type. generateConnectString turns these into -h/-d/-U flags and
 * getEnvironment into PGPASSWORD/PGPORT, and executeSQLFile joins both into one command handed to
 * ProcessUtil. execute joins the file name onto scriptDirectory, so setScriptDirectory comes
 * first, and treats a nonzero exit code as failure. executePostgresCommand writes a statement to a
 * temp file and runs it through execute.
 */
package com.rsa.tools.common;

import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.process.PlatformInfo;
import com.rsa.ims.common.process.ProcessOutput;
import com.rsa.ims.common.process.ProcessOutputLineFilter;
import com.rsa.ims.common.process.ProcessUtil;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.oracle.OracleProcessOutputLineFilter;
import com.rsa.ims.security.keymanager.sys.FieldException;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.keymanager.sys.ValueNotFoundException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PsqlUtil {

	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(PsqlUtil.class);

	private final static Level traceLevel = Level.VERBOSE;

	/**
	 * Null after the two-argument constructor; generateConnectString then leaves out -d.
	 */
	private String databaseName;
	private String userName;
	private String password;
	private String scriptDirectory;
	/**
	 * Handler used by the two-argument execute; null until setProcessOutput is called.
	 */
	private ProcessOutput processOutput = null;
	/**
	 * Used by the three-argument executeSQLFile; when null, a new OracleProcessOutputLineFilter is
	 * used for that call.
	 */
	private ProcessOutputLineFilter lineFilter = null;

	// The psql executable
	private final String POSTGRES_EXECUTABLE_NAME = "psql ";

	/**
	 * Stays 0 unless the ServerAccessInfo constructor sets it; getEnvironment adds PGPORT only
	 * when it is positive.
	 */
	private int databasePort;

	/** The database's host; localhost unless the access settings name one. */
	private String databaseHost = "localhost";

	public PsqlUtil(final String username, final String password) {
		this.userName = username;
		this.password = password;
	}

	public PsqlUtil(final String username, final String password, final String databaseName) {
		this.databaseName = databaseName;
		this.userName = username;
		this.password = password;
	}

	/**
	 * accessType is matched case-insensitively against four keys, each naming a user key and its
	 * ".password" key. Host, port and database are read first, so any other type throws
	 * ValueNotFoundException after those lookups.
	 */
	public PsqlUtil(final ServerAccessInfo accessInfo, final String accessType) throws ValueNotFoundException,
			FieldException  {
		

		this.databaseHost = accessInfo.getStringValue("com.rsa.db.hostname");
		this.databasePort =  accessInfo.getIntegerValue("com.rsa.db.port");
		this.databaseName = accessInfo.getStringValue("com.rsa.db.instance");

		
		if (accessType.equalsIgnoreCase("com.rsa.db.root")) {
			this.userName = accessInfo.getStringValue("com.rsa.db.root");
			this.password = accessInfo.getStringValue("com.rsa.db.root.password");
		} else if (accessType.equalsIgnoreCase("com.rsa.db.dba")) {
			this.userName = accessInfo.getStringValue("com.rsa.db.dba");
			this.password = accessInfo.getStringValue("com.rsa.db.dba.password");
		} else if (accessType.equalsIgnoreCase("com.rsa.replication.admin")) {
			this.userName = accessInfo.getStringValue("com.rsa.replication.admin");
			this.password = accessInfo.getStringValue("com.rsa.replication.admin.password");
		} else if (accessType.equalsIgnoreCase("com.rsa.db.user")) {
			this.userName = accessInfo.getStringValue("com.rsa.db.user");
			this.password = accessInfo.getStringValue("com.rsa.db.user.password");
		} else {
			throw new ValueNotFoundException(accessType);
		}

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
	 * Compose the database connect string.
	 * 
	 * @return
	 */
	private StringBuffer generateConnectString() {
		// Example: host "db1", database "ims", user "admin" gives " -h db1 -d ims -U admin -q  -v
		// ON_ERROR_STOP=1 ".
		StringBuffer connectString = new StringBuffer();
		
		if (databaseName == null) {
			traceLog("Try to access the local default database since the database name is not specified", null);
		}
		
		if (userName == null)
			traceLog("User Name not specified hence use the default connection", null);

		// A database or user name not given is left out, so that psql takes its default.
		connectString.append(" -h " + databaseHost);
		if (databaseName != null)
			connectString.append(" -d " + databaseName);		
		if (userName != null)
			connectString.append(" -U " + userName);
		
		// -q keeps psql's informational messages out of the output passed to the handler.
		connectString.append(" -q ");
	
		// ON_ERROR_STOP=1 makes psql stop at the first failing statement and exit nonzero, which
		// execute turns into a ScriptExecutionException.
		connectString.append(" -v ON_ERROR_STOP=1 ");
		
		return connectString;
	}

	public int executeSQLFile(final String file, final String arg, final ProcessOutput handler)
			throws IOException, InterruptedException {
		// Falls back to the filter set by setLineFilter, which may be null.
		return executeSQLFile(file, arg, handler, lineFilter);
	}

	public int executeSQLFile(final String file, final String arg, final ProcessOutput handler,
			final ProcessOutputLineFilter lineFilter) throws IOException, InterruptedException {
		// Order is bin path, "psql ", connect flags, " -f file", then arg; the password is kept
		// out of the command and passed in the environment.
		StringBuilder pssqlCommand = new StringBuilder();
		
		
		//add bin and command
		pssqlCommand.append(PostgresCommonUtil.getPostgresBinPath() + POSTGRES_EXECUTABLE_NAME);
		
		//Add parameters
		pssqlCommand.append(generateConnectString());

		pssqlCommand.append(" -f " + file);


		// arg is appended with no separating space, so a caller must begin it with one;
		// executePostgresCommand passes "".
		if (arg != null)
			pssqlCommand.append(arg);

		traceLog(pssqlCommand.toString(), null);

		// A null filter is replaced per call; that replacement never sees setDebugFlag.
		ProcessOutputLineFilter actualLineFilter = lineFilter;
		if (actualLineFilter == null) {
			actualLineFilter = new OracleProcessOutputLineFilter();
		}

		// exit code.
		return ProcessUtil.executeCommand(scriptDirectory, handler, getEnvironment(), actualLineFilter, pssqlCommand.toString());
	}

	
	
	public void execute(final String fileName, final String arg) throws CommandNotFoundException,
			ScriptExecutionException, InterruptedException {
		execute(fileName, arg, this.processOutput);
	}

	public void execute(final String fileName, final String arg, final ProcessOutput handler)
			throws ScriptExecutionException, CommandNotFoundException, InterruptedException {
		
		//check whether psql command exists.
		ProcessUtil.checkCommandInPath(new OracleProcessOutputLineFilter(),
				PostgresCommonUtil.getPostgresBinPath() + POSTGRES_EXECUTABLE_NAME 
			  + "-d");
		
		
		// We'll retrieve the exit code of the process that will run psql, so
		// we can determine if it executed successfully.
		int exitCode = -1;
		// exitCode starts at -1; any exception from executeSQLFile is wrapped in a
		// ScriptExecutionException, and a nonzero exit also throws below.
		try {
			// setScriptDirectory guarantees the trailing separator, so plain concatenation yields
			// a valid path.
			String fullFileName = scriptDirectory + fileName;
			exitCode = executeSQLFile(fullFileName, arg, handler);
		} catch (Exception e) {
			String msg = "Error when executing the sql script with psql, " + e.getMessage();
			traceLog(msg, e);
			throw new ScriptExecutionException(msg, e);
		}
		// Check the process output.
		if (exitCode != 0) {
			// This is a fatal error.
			throw new ScriptExecutionException(
					"Error executing sql script: psql returned with exit code " + exitCode);
		}
	}
	private Map<String, String> getEnvironment() {
		
		Map<String, String> environment = new HashMap<String, String>();
		// psql reads the password and port from PGPASSWORD and PGPORT. The port is known only to
		// the constructor that takes a ServerAccessInfo; otherwise psql takes its default.
		environment.put("PGPASSWORD", this.password);
		// Example: port 5433 gives PGPORT "5433"; the two string-based constructors leave 0, so
		// psql uses its own default.
		if (this.databasePort > 0)
			environment.put("PGPORT", String.valueOf(this.databasePort));
		
		return environment;
	}

	/**
	 * Creates temporary file containing given script, returns handle to temporary file.
	 * 
	 * @param script
	 * @return
	 * @throws IOException
	 */
	private File createTmpFile(final String script) throws IOException {
		// The name prefix carries the current time in milliseconds; deleteOnExit only backs up the
		// explicit delete in executePostgresCommand.
		File tempFile;
		tempFile = File.createTempFile(
				"DbMgmtSqlScript-" + System.currentTimeMillis(), ".sql");
		tempFile.deleteOnExit();
		BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));
		try {
			// psql's quit command ends the script.
			out.append(script + "\n" + "\\q" + "\n");
		} finally {
			out.close();
		}

		return tempFile;
	}
	
	public void executePostgresCommand (final String postgresStatement ) throws IOException, CommandNotFoundException,
	InterruptedException
	{
			
		File tempFile = createTmpFile(postgresStatement);
		traceLog(postgresStatement.trim(),null);
		// The caller's directory is saved so the temp directory only applies to this statement.
		String previousScriptDirectory = this.scriptDirectory;
		try {
			// The script directory points at the temp directory for this call only.
			setScriptDirectory(tempFile.getParent());
			execute(tempFile.getName(), "");
		} catch (ScriptExecutionException se) {
			traceLog(se.getMessage(), se);
			// Only ScriptExecutionException is converted; CommandNotFoundException, IOException
			// and InterruptedException pass through unchanged.
			throw new UnexpectedDataStoreException(se);
		} finally {
			// Restored in finally so later execute calls resolve against the caller's directory
			// even after a failure.
			this.scriptDirectory = previousScriptDirectory;
			//delete the script
			boolean success = tempFile.delete();
			
			// A failed delete is only traced; deleteOnExit still removes the file when the JVM
			// ends.
			if (!success) 
				traceLog("Delete: deletion failed",null);
			
		}
	
	}
	
	/**
	 * Appends the platform separator when missing: with "/" as separator, "/tmp" becomes "/tmp/",
	 * while "/tmp/" is kept.
	 */
	public void setScriptDirectory(final String scriptDirectory) {
		String _scriptDirectory = scriptDirectory;
		if (!_scriptDirectory.endsWith(PlatformInfo.FILE_SEP)) {
			_scriptDirectory = _scriptDirectory.concat(PlatformInfo.FILE_SEP);
		}
		this.scriptDirectory = _scriptDirectory;
	}

	public void setLineFilter(final ProcessOutputLineFilter lineFilter) {
		this.lineFilter = lineFilter;
	}

	public void setProcessOutput(final ProcessOutput processOutput) {
		this.processOutput = processOutput;
	}

	/**
	 * Has an effect only when a filter was set earlier with setLineFilter.
	 */
	public void setDebugFlag(final String debugFlag) {
		if (this.lineFilter != null) {
			this.lineFilter.setDebugFlag(debugFlag);
		}
	}

}
