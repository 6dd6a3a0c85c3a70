/*
 * Runs Oracle maintenance through SQL*Plus scripts: shutting down and starting the database,
 * switching flashback on, rewinding to a saved SCN, resizing the recovery area and leaving
 * restricted session. Each public operation calls init on first use, which wires a SqlplusUtil to
 * a RedirectProcessOutput that feeds both the output handler and the shared line filter. Failures
 * are turned into stack-trace text and matched against Oracle error messages to decide whether to
 * ignore them, bounce the database and retry, or throw UnexpectedDataStoreException. The access
 * info, output handler and verbose flag reach the SqlplusUtil pipeline only if set before init
 * runs, while restrictedMode is read on every call.
 */
package com.rsa.tools.common;

import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.process.ProcessOutput;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.oracle.OracleUtilityProperties;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;

public class OracleBounceHelper {
	
	//10 seconds
	private static final long WAIT = 10 * 1000;

	private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(OracleBounceHelper.class);
	private static final Level traceLevel = Level.SYSTEM;
	/**
	 * The log switch runs first in the same script, followed by SHUTDOWN IMMEDIATE.
	 */
	private static final String SHUTDOWN_SKELETON = "ALTER SYSTEM SWITCH LOGFILE;\n" + "SHUTDOWN IMMEDIATE;\n";

	/**
	 * Only whether this query runs without an exception matters; getDatabaseStatus never reads its
	 * output.
	 */
	private static final String GET_DATABASE_STATUS_SKELETON
			= "select to_char(count(*)) from dba_tablespaces;\n";

	/**
	 * Needs a stopped database, since it begins with STARTUP MOUNT; the PL/SQL block enables
	 * flashback only when it is not already YES, so a repeated run does not fail on an
	 * already-enabled database.
	 */
	private static final String FLASHBACK_ON_SKELETON =
        "STARTUP MOUNT EXCLUSIVE;\n" +
        "DECLARE\n" + 
        "  lvs_flash_status VARCHAR2(10);\n" +
        "BEGIN\n" +
        "  SELECT flashback_on INTO lvs_flash_status FROM gv$database;\n" +
        "  IF lvs_flash_status <> 'YES' THEN  \n" + 
        "    EXECUTE IMMEDIATE 'alter database flashback on';\n" +
        "  END IF;\n" +
        "END;\n" + 
        "/\n" +
        "ALTER DATABASE OPEN;\n";
	
	/**
	 * The doubled single quotes are MessageFormat escapes, so a path /tmp/a.out becomes SPOOL
	 * '/tmp/a.out'; the set commands strip headings and feedback so the spool file holds just the
	 * SCN value.
	 */
	private static final String GET_SCN_SKELETON =
		"set feed off;\n" + 
		" set echo off;\n" + 
	    " set heading off;\n" +
		" set verify off;\n" +
		"SPOOL ''{0}'';\n" +
		"SELECT current_scn FROM gv$database;\n" + 
		"SPOOL OFF;\n";

	/**
	 * Also needs a stopped database; after rewinding it turns flashback off and opens with
	 * RESETLOGS, which Oracle requires after FLASHBACK DATABASE.
	 */
	private static final String FLASHBACK_SKELETON =
        "STARTUP MOUNT EXCLUSIVE;\n" + 
        "FLASHBACK DATABASE TO SCN {0};\n" + 
        "ALTER DATABASE FLASHBACK OFF;\n" + 
        "ALTER DATABASE OPEN RESETLOGS;\n";

	/**
	 * Mirror of FLASHBACK_ON_SKELETON that turns flashback off only if it is on; every normal
	 * startup in startDatabase uses it.
	 */
	private static final String STARTUP_FLASHBACK_OFF_SKELETON = 
		"STARTUP MOUNT EXCLUSIVE;\n" +
        "DECLARE\n" + 
        "  lvs_flash_status VARCHAR2(10);\n" +
        "BEGIN\n" +
        "  SELECT flashback_on INTO lvs_flash_status FROM gv$database;\n" +
        "  IF lvs_flash_status = 'YES' THEN  \n" + 
        "    EXECUTE IMMEDIATE 'alter database flashback off';\n" +
        "  END IF;\n" +
        "END;\n" + 
        "/\n" + 
        "ALTER DATABASE OPEN; \n";

	/**
	 * The size is inserted verbatim, so the caller must pass a value in Oracle size syntax such as
	 * 10G.
	 */
	private static final String ALTER_ARCHIVED_LOG_MAX_SIZE = "alter system set db_recovery_file_dest_size = {0} scope=both;\n";
				
	/**
	 * Appended to the end of other scripts so the restriction change runs in the same SQL*Plus
	 * session after the database is open.
	 */
	private static final String RESTRICTED_MODE_ON = "alter system enable restricted session;\n";
	private static final String RESTRICTED_MODE_OFF = "alter system disable restricted session;\n";

	/**
	 * Receives user-facing messages; init falls back to console output when none was set.
	 */
	private OutputHandler outputHandler;

	/**
	 * One filter instance is reused for every script; it aborts a script on the first Oracle or
	 * SQL*Plus error line.
	 */
	OracleBounceLineFilter lineFilter = new OracleBounceLineFilter();
    private String sourceFile = null;
	private String destFile = null;

	/**
	 * Null means init has not run; each public operation tests this to initialize lazily.
	 */
	private SqlplusUtil sqlExec = null;
	private ProcessOutput redirector = null;
	private boolean verbose = false;
	/**
	 * Read on each start, flashback and flashback-on call to decide whether RESTRICTED_MODE_ON or
	 * RESTRICTED_MODE_OFF is appended to the script.
	 */
	private boolean restrictedMode = false;
	
    private ServerAccessInfo accessInfo;

	/**
	 * Writes the message at SYSTEM level and, when an exception is given, its full stack trace at
	 * ERROR level; each level is checked separately.
	 */
	private void traceLog(String message, Throwable ex) {
		 if (TRACE_LOG.isEnabled(traceLevel)) {
		     TRACE_LOG.log(traceLevel, message);			}
		 
		     if (ex != null && TRACE_LOG.isEnabled(Level.ERROR)) {
		     TRACE_LOG.log(Level.ERROR, CLUAuditLogFactory.stack2string(ex));
		}
	 }

	public String getDestFile() {
		return destFile;
	}

	public void setDestFile(String destFile) {
		this.destFile = destFile;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}
	

    /**
     * Arguments are Strings, so MessageFormat inserts them unchanged: an SCN "1234567" stays
     * 1234567 instead of being grouped as 1,234,567 as a number argument would be.
     */
    protected String formatString(String format, String... args) {
       MessageFormat mf = new MessageFormat(format);
       return mf.format(args);
    }


	/**
	 * Searches the whole stack-trace text, so a message nested in any cause counts; any one of the
	 * texts for codes 1012, 1034 or 27101 is enough.
	 */
	private boolean oracleNotAvailable(String errorMessage) {
		boolean isOracleStopped = errorMessage.indexOf(OracleUtilityProperties.getOracleError(1012)) > -1;
		boolean isOracleNotAvailable = errorMessage.indexOf(OracleUtilityProperties.getOracleError(1034)) > -1;
		boolean isOracleMemoryNotExisted = errorMessage.indexOf(OracleUtilityProperties.getOracleError(27101)) > -1;
		if (isOracleNotAvailable || isOracleMemoryNotExisted || isOracleStopped)
			return true;
		return false;
	}

	/**
	 * A failure here is reported as "The database is not started" when its trace contains one of
	 * the not-available messages, and is otherwise wrapped as is.
	 */
	private void init() {
		try{
			if (accessInfo == null) {
                accessInfo = new ServerAccessInfo();
            }

			this.sqlExec = new SqlplusUtil(accessInfo, "com.rsa.db.root");
			if (outputHandler == null) {
				this.outputHandler = new CmdConsoleOutputHandler();
			}
			// The filter and SqlplusUtil share this redirector so both paths print through the
			// same output handler.
			redirector = new RedirectProcessOutput(this.outputHandler);
			lineFilter.setProcessOutput(redirector);
			lineFilter.setVerbose(verbose);
			sqlExec.setProcessOutput(redirector);
			sqlExec.setLineFilter(lineFilter);
			
		} catch (Exception ex) {
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
            if (oracleNotAvailable(output)) {
				traceLog("The database is not started", ex);
				throw new UnexpectedDataStoreException("The database is not started", ex);
            } else  {
    			traceLog(ex.getMessage(), ex);
				throw new UnexpectedDataStoreException(ex);
			}
		}
	}
	
	/**
	 * Returns quietly if the database is already down; on the error-600 message it starts the
	 * database and calls itself again, waiting 10 seconds around that start as well as at the top
	 * of each attempt.
	 */
	public void shutdownDatabase() {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("Shutdown database", null);
			sleep();
			sqlExec.executeOracleCommand(SHUTDOWN_SKELETON);
		} catch (Exception ex) {
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			boolean isOracleUnknownError = output.indexOf(OracleUtilityProperties.getOracleError(600)) > -1;
			// Checked before the 600 case, so a trace containing both is treated as an already
			// stopped database.
			if (oracleNotAvailable(output)) {
				traceLog("Database is stopped already", ex);
				return;
			} else if (isOracleUnknownError) {
				sleep();
				traceLog("Oracle 600 error occurred, shutdown again", ex);
				outputHandler.println(" - Oracle 600 error occurred, shutdown again");
				startDatabase();
				sleep();
				shutdownDatabase();
			} else {
				traceLog("Error occurred during the shutdown DB, " + ex.getMessage(), ex);
				throw new UnexpectedDataStoreException(ex);
			}
		}
	}

	
	/**
	 * An interrupt ends the wait early and is not re-raised.
	 */
	private static void sleep() {
	  try {
		Thread.sleep(WAIT);
	  } catch (InterruptedException e) {
		  // Ignore it.
	  }
	}
	
	/**
	 * Starts with flashback forced off, then watches replication capture and restarts the database
	 * once if the capture queue stays stuck or the site is a detached replica for promotion.
	 */
	public void startDatabase() {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("Startup database", null);	
			
			String newScript = STARTUP_FLASHBACK_OFF_SKELETON;
			
			if (isRestrictedMode())
				newScript += RESTRICTED_MODE_OFF;
				
			sqlExec.executeOracleCommand(newScript);

			int waitCounter = 1;
			boolean restartDatabase = false;
			boolean isDetachedReplica = false;
			try {
			    // A failure to detect the replica state is only traced, so startup continues into
			    // the capture-queue polling.
			    isDetachedReplica = ReplicationUtil.isDetachedReplicaForPromotion(accessInfo);
			    if (isDetachedReplica) {
					traceLog("The current site is a Detached Replica", null);
					restartDatabase = true;
			    }
			} catch (Exception ex) {
			    traceLog("Error on detecting if the current site is a Detached Replica", ex);
			}
			if (!restartDatabase) {
    			// waitCounter goes 2, 3, ..., 20 across passes, so there are at most 19 polls of
    			// about 10 seconds each, and the message prints only on the first pass. A pass
    			// that finds the queue healthy ends the loop with restartDatabase false, so no
    			// restart happens; if all 19 find it stuck, the restart below runs.
    			do {
                    sleep();
                    waitCounter++;
                    boolean isCaptureEnabled = ReplicationUtil.isCaptureEnabled(accessInfo);
                    
                    restartDatabase = (ReplicationUtil.isCaptureQueueStuck(accessInfo) && (ReplicationUtil.isCaptureQueueEmpty(accessInfo)) && isCaptureEnabled);
                    if (restartDatabase && waitCounter == 2) {
                       outputHandler.println("restarting the database, please wait...");     
                    }
                } while (restartDatabase && (waitCounter < 20));
			}

			// The restart script leaves out RESTRICTED_MODE_OFF even when restricted mode is set.
			if (restartDatabase) {
				// Shut down and start up the DB again if the capture queue is stuck or the site is a detached replica
				traceLog("The capture queue is crashed, start again", null);	
				this.shutdownDatabase();
				sleep();
				sqlExec.executeOracleCommand(STARTUP_FLASHBACK_OFF_SKELETON);
			}
		
		} catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			// The error-1081 message means the database is already started and is ignored; the 600
			// message triggers a full shutdown and a recursive startDatabase.
			boolean isOracleStarted = output.indexOf(OracleUtilityProperties.getOracleError(1081)) > -1;
			boolean isOracleUnknownError = output.indexOf(OracleUtilityProperties.getOracleError(600)) > -1;

			if (isOracleStarted) {
				traceLog("Database is started already", ex);
				return;
			} else if (isOracleUnknownError) {
				sleep();
				traceLog(" - Oracle 600 error occurred, start again", ex);
				outputHandler.println("Oracle 600 error occurred, bounce again");
				this.shutdownDatabase();	
				sleep();
				startDatabase();
			} else {
				traceLog("Error occurred during the start DB, " + ex.getMessage(), ex);
				throw new UnexpectedDataStoreException(ex);
			}
		}
	}
	
	/**
	 * Returns true only when the status query finishes without an exception; any failure yields
	 * false, and only errors other than the not-available ones are printed to the user.
	 */
	public boolean getDatabaseStatus() {
		if (sqlExec == null)
			init();
		
		try {
			TRACE_LOG.log(Level.VERBOSE,"Get database status");	
			sqlExec.executeOracleCommand(GET_DATABASE_STATUS_SKELETON);
			return true;
		} catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			
			if (oracleNotAvailable(output)) {
				traceLog("\nDatabase is unavailable", ex);
			} else  {
				outputHandler.println("\nAn unknown error occurred while getting the database status.");
				traceLog("\nAn unknown error occurred while getting the database status.", ex);
			}
			return false;
		}
	}
    
    /**
     * Returns the current SCN as text so it can later be passed to performFlashback. The database
     * is shut down first because the script starts with STARTUP MOUNT; flashback enabling, the
     * optional restriction and the SCN spool all run in that one script.
     */
    public String turnOnFlashback() {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("turn on the flashback", null);
			// The timestamp makes the prefix unique; the file is deleted when the JVM exits, not
			// after reading.
			File tempFile = File.createTempFile("DbFlashback" + System.currentTimeMillis(), ".out");
			tempFile.deleteOnExit();

			String outputScnFile = tempFile.getAbsolutePath();
			traceLog(outputScnFile, null);
			String newScript = this.formatString(GET_SCN_SKELETON, outputScnFile);
			
			this.shutdownDatabase();

			if (isRestrictedMode())
				newScript = FLASHBACK_ON_SKELETON + RESTRICTED_MODE_ON + newScript;
			else
				newScript = FLASHBACK_ON_SKELETON + newScript;
			sqlExec.executeOracleCommand(newScript);
			
			 //Open the file
            BufferedReader in = new BufferedReader(new FileReader(outputScnFile));
            String str;
			StringBuilder strBuff = new StringBuilder();
            try {
	            // Spooled lines are joined with no separator, so a single-line SCN comes back as
	            // that line's text.
	            while ((str = in.readLine()) != null) {
	            	strBuff.append(str);
				}
            }
            finally {
	            in.close();
            }
            
		    outputHandler.println("Flashback is turned on");
	 		return strBuff.toString();
        } catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			throw new UnexpectedDataStoreException(ex);
        }
	}
	
	/**
	 * The SCN is inserted as text, so it must be an exact value such as one returned by
	 * turnOnFlashback; the shutdown precedes the script because the script needs a stopped
	 * database.
	 */
	public void performFlashback(String scn) {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("flashback to " + scn, null);
			String newScript = formatString(FLASHBACK_SKELETON, scn);

			if (isRestrictedMode())
				newScript += RESTRICTED_MODE_OFF;
			
			this.shutdownDatabase();
				
			sqlExec.executeOracleCommand(newScript);	
			outputHandler.println("Flashback is completed");
	 		traceLog("turn off the flashback", null);
        } catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			throw new UnexpectedDataStoreException(ex);
        }
	}
	
	
	/**
	 * The bounce alone turns flashback off, because startDatabase always runs
	 * STARTUP_FLASHBACK_OFF_SKELETON.
	 */
	public void turnOffFlashback() {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("turn off the flashback", null);
			this.shutdownDatabase();
			startDatabase();
		    outputHandler.println("Flashback is turned off");
	 	} catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			throw new UnexpectedDataStoreException(ex);
	 	}
	 }
	 
	/**
	 * Runs against the open database with no bounce; scope=both changes both the running value and
	 * the stored parameter.
	 */
	public void ChangeArcLogMaxSize(String maxArcLogSize) {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("change the maximum archived log size ", null);
			String newScript = formatString(ALTER_ARCHIVED_LOG_MAX_SIZE, maxArcLogSize);
			sqlExec.executeOracleCommand(newScript);	
			outputHandler.println("The maximum size for archived trans files has been changed to be " + maxArcLogSize);
		} catch (Exception ex) {	
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			throw new UnexpectedDataStoreException(ex);		
		} 	
	}
	
	/**
	 * Calls init unconditionally, so each call rebuilds the SqlplusUtil and redirector and picks
	 * up the current setter values.
	 */
	public void execute() throws CommandNotFoundException {
		init();
		shutdownDatabase();
		startDatabase();
	}
	
	public void setAccessInfo(ServerAccessInfo accessInfo) {
        this.accessInfo = accessInfo;
	}

	public void setOutputHandler(OutputHandler handler) {
        this.outputHandler = handler;
	}
	
	public boolean isRestrictedMode() {
		return restrictedMode;
	}

	public void setRestrictedMode(boolean restrictedMode) {
		this.restrictedMode = restrictedMode;
	}
	
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	/**
	 * The flag is cleared only after the command succeeds; on failure it stays set and the
	 * exception propagates.
	 */
	public void turnOffRestriction() {
		if (sqlExec == null)
			init();
		
		try {
			traceLog("Set database to non-restricted ...", null);	
			sqlExec.executeOracleCommand(RESTRICTED_MODE_OFF);
		} catch (Exception ex) {			
			String output = CLUAuditLogFactory.stack2string(ex);
			traceLog(output, ex);
			throw new UnexpectedDataStoreException(ex);
		}

		setRestrictedMode(false);
		outputHandler.println("Database has been set to non-restriction.");
		traceLog("Database has been set to non-restriction.", null);
	}

}
