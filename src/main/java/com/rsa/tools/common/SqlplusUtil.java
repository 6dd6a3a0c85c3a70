/*
 * Runs SQL through the external sqlplus program, either a script file or a single statement. The
 * constructors fix the user, password and a connect descriptor built by
 * OracleCommonUtil.generateConnectDescriptor from host, port, SID and domain, given directly or
 * read from ServerAccessInfo. executeSQLFile builds "sqlplus user@descriptor @file arg", traces it
 * with the password masked, and runs it through ProcessUtil with the password plus a newline as
 * input. execute checks that sqlplus starts, then resolves the file against scriptDirectory;
 * executeOracleCommand wraps one statement in a temp file and runs it through execute.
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

/**
 * Runs SQL scripts through sqlplus. The command-line connect string names the user and the
 * descriptor (user@descriptor); sqlplus asks for the password, which it reads from its standard input.
 */
public class SqlplusUtil {

	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(SqlplusUtil.class);

	private final static Level traceLevel = Level.VERBOSE;

	private String databaseName;
	/**
	 * When set through setDatabaseLocalSid, getEnvironment exports it as ORACLE_SID.
	 */
	private String databaseLocalSid = null; // Used for accessing the Oracle database running locally on this host
	private String userName;
	private String password;
	private String scriptDirectory;
	private ProcessOutput processOutput = null;
	private ProcessOutputLineFilter lineFilter = null;

	public SqlplusUtil(final String username, final String password) {
		this.userName = username;
		this.password = password;
	}

	public SqlplusUtil(final String username, final String password, final String databaseName) {
		this.databaseName = databaseName;
		this.userName = username;
		this.password = password;
	}

	/**
	 * Same four access types as the key names, matched case-insensitively; an unknown type throws
	 * before the domain is read.
	 */
	public SqlplusUtil(final ServerAccessInfo accessInfo, final String accessType) throws ValueNotFoundException,
			FieldException {
		String databaseHost = accessInfo.getStringValue("com.rsa.db.hostname");
		int databasePort =  accessInfo.getIntegerValue("com.rsa.db.port");
		String databaseSid = accessInfo.getStringValue("com.rsa.db.instance");
		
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

		String dbDomain = accessInfo.getStringValue("com.rsa.db.domain");
		
		// databaseName holds the full connect descriptor, not just the instance name.
		this.databaseName = OracleCommonUtil.generateConnectDescriptor(databaseHost, databasePort, databaseSid, dbDomain);
		
	}
	
	/**
	 * The directory goes through setScriptDirectory so it gains a trailing separator.
	 */
	public SqlplusUtil(final ServerAccessInfo accessInfo, final String accessType, final String scriptDirectory) throws ValueNotFoundException,
	FieldException {
		this(accessInfo, accessType);
		this.setScriptDirectory(scriptDirectory);
	}



	public SqlplusUtil(final String username, final String password, final String databaseHost, final int databasePort,
			final String databaseSid, final String databaseDomain) {
		this.databaseName = OracleCommonUtil.generateConnectDescriptor(databaseHost, databasePort,
				databaseSid, databaseDomain);
		this.userName = username;
		this.password = password;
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
	private String generateConnectString() {
		// userName must not be null here, since equalsIgnoreCase is called on it below.
		String connectString = "";
		
		// Examples: user "app" with descriptor "D" gives "app@D"; user "sys" with no database name
		// gives "sys as sysdba".
		if (databaseName == null) {
			traceLog("Try to access the local default database since the database name is not specified", null);
			connectString = this.userName;
		}
		else
			connectString = this.userName + "@" + this.databaseName;

		// The SYS check ignores case, so "sys" and "Sys" also connect as sysdba.
		if (this.userName.equalsIgnoreCase("SYS")) { 
			connectString += " as sysdba";
		}

		return connectString;
	}

	public int executeSQLFile(final String file, final String arg, final ProcessOutput handler)
			throws IOException, InterruptedException {
		return executeSQLFile(file, arg, handler, lineFilter);
	}

	public int executeSQLFile(final String file, final String arg, final ProcessOutput handler,
			final ProcessOutputLineFilter lineFilter) throws IOException, InterruptedException {
		StringBuilder command = new StringBuilder();
		command.append(OracleCommonUtil.getOracleBinPath() + "sqlplus ");
		command.append(generateConnectString());
		command.append(" @" + PlatformInfo.addDoubleQuotes(file));

		// Unlike the psql variant, a space is inserted before arg here.
		if (arg != null)
			command.append(' ' + arg);

		// the script path or the argument may carry the password, so mask it before logging
		String logCommand = command.toString();
		// Every occurrence of the password is masked; an empty password is skipped because
		// replacing "" would put asterisks between every character.
		if (this.password != null && !this.password.isEmpty()) {
			logCommand = logCommand.replace(this.password, "********");
		}
		traceLog(logCommand, null);

		// A null filter is replaced per call; that replacement never sees setDebugFlag.
		ProcessOutputLineFilter actualLineFilter = lineFilter;
		if (actualLineFilter == null) {
			actualLineFilter = new OracleProcessOutputLineFilter();
		}

		// exit code.
		return ProcessUtil.executeCommand(scriptDirectory, handler, getEnvironment(), actualLineFilter, command.toString(),
				this.password + "\n");
	}

	public void execute(final String fileName, final String arg) throws CommandNotFoundException,
			ScriptExecutionException, InterruptedException {
		execute(fileName, arg, this.processOutput);
	}

	public void execute(final String fileName, final String arg, final ProcessOutput handler)
			throws ScriptExecutionException, CommandNotFoundException, InterruptedException {

		// Runs "sqlplus -H" under the same environment as the real call, so ORACLE_HOME and
		// ORACLE_SID apply to the check too.
		ProcessUtil.checkCommandInPath(new OracleProcessOutputLineFilter(),
				OracleCommonUtil.getOracleBinPath() + "sqlplus -H",
				getEnvironment());

		// Any exception from executeSQLFile, including InterruptedException, is wrapped in a
		// ScriptExecutionException carrying its message.
		try {
			String fullFileName = scriptDirectory + fileName;
			executeSQLFile(fullFileName, arg, handler);
		} catch (Exception e) {
			String msg = "Error when executing the sql script with sqlplus, " + e.getMessage();
			traceLog(msg, e);
			throw new ScriptExecutionException(msg, e);
		}

	}

	private Map<String, String> getEnvironment() {
		Map<String, String> environment = new HashMap<String, String>();
		// ORACLE_HOME is always set; ORACLE_SID only when a local SID was given.
		environment.put("ORACLE_HOME", OracleCommonUtil.getOracleHomePath());
		if (this.databaseLocalSid != null)
			environment.put("ORACLE_SID", this.databaseLocalSid);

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
		// explicit delete in executeOracleCommand.
		File tempFile = File.createTempFile("DbMgmtSqlScript-" + System.currentTimeMillis(), ".sql");
		tempFile.deleteOnExit();
		BufferedWriter out = new BufferedWriter(new FileWriter(tempFile));
		try {
			// The appended QUIT; makes sqlplus exit after the script instead of waiting at its
			// prompt for more input.
			out.append(script + "\n" + "QUIT;" + "\n");
		} finally {
			out.close();
		}
		return tempFile;
	}

	/**
	 * Executing Oracle command using sqlplus.
	 * 
	 * @param oracleStatement
	 */
	public void executeOracleCommand(final String oracleStatement) throws IOException, CommandNotFoundException,
			InterruptedException {
		traceLog(oracleStatement, null);
		
		File tempFile = createTmpFile(oracleStatement);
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
			boolean success = tempFile.delete();
			if(!success){
				traceLog("Delete: deletion failed",null);
			}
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

	public void setDatabaseLocalSid(final String databaseLocalSid) {
		this.databaseLocalSid = databaseLocalSid;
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
