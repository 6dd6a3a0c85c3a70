package com.rsa.tools.common;

import com.rsa.common.SystemException;
import com.rsa.ims.common.process.IgnoreOutput;
import com.rsa.ims.common.process.PlatformInfo;
import com.rsa.ims.common.process.ProcessOutput;
import com.rsa.ims.common.process.ProcessOutputLineFilter;
import com.rsa.ims.common.process.ProcessUtil;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.oracle.OracleException;
import com.rsa.ims.oracle.OracleProcessOutputLineFilter;
import com.rsa.ims.oracle.OracleUtilityProperties;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.springframework.jdbc.core.JdbcTemplate;

/**
 * These are static helpers for Oracle administration: SYSDBA JDBC calls, sqlplus commands, and
 * Data Pump import and export run as child processes. The class has no instances.
 */
public final class OracleCommonUtil {
    private static final TraceLog TRACE_LOG = TraceLog
            .getTraceLogger(OracleCommonUtil.class);

    private static final Level traceLevel = Level.SYSTEM;

    /**
     * These are the action codes accepted by changeReplicationStatus and changeSpaceMonitor. Any
     * other value selects no statement.
     */
    public static final int PAUSE = 0;

    public static final int RESUME = 1;

    private static String oraclePath = null;
    
    /**
     * These are item-list markers recognised by importDatabase and backupDatabase. They replace an
     * Include/Exclude list with a data-only load.
     */
    public static final String INCLUDE_DATA_ONLY = "IMS_DATA_ONLY";
    public static final String APPEND_DATA_ONLY = "IMS_APPEND_DATA";

    private OracleCommonUtil() {

    }

    /**
     * log the message and the corresponding stack trace to trace log
     * 
     * @param message
     *            the message to be logged
     * @param ex
     *            the corresponding exception
     * 
     */
    private static void traceLog(String message, Throwable ex) {
        // The message and the stack trace are gated separately. The trace is written at ERROR
        // level only when an exception is given, even if SYSTEM-level tracing is off.
        if (TRACE_LOG.isEnabled(traceLevel)) {
            TRACE_LOG.log(traceLevel, message);
        }
        if (ex != null && TRACE_LOG.isEnabled(Level.ERROR)) {
            TRACE_LOG.log(Level.ERROR, CLUAuditLogFactory.stack2string(ex));
        }

    }

    /**
     * 
     * Get Oracle Database domain from the specified server access info
     * 
     * @param serverAccessInfo
     *            The server access info
     * @return Oracle Database domain
     */
    public static String getDatabaseDomain(ServerAccessInfo serverAccessInfo) {
        try {

            ConnectionManager4CLI connectionManager = new ConnectionManager4CLI(
                    serverAccessInfo);

            JdbcTemplate jt = connectionManager.getJdbcTemplate();

            List<Map<String, Object>> dbNames = jt
                    .queryForList("select upper(SYS_CONTEXT('USERENV', 'DB_DOMAIN')) as DBDOMAIN from dual");

            // If the query returns no row, null is returned rather than an exception being thrown.
            Iterator<Map<String, Object>> commIter = dbNames.iterator();
            if (commIter.hasNext()) {
                return (String) commIter.next()
                        .get("DBDOMAIN");
            } else {
                return null;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * get the database domain from jndi.properties
     * 
     * @param serverAccessInfo
     *            the server access info
     * @return the database domain
     */
    private static String getDatabaseDomainInJndiProps(
            ServerAccessInfo serverAccessInfo) {
        try {
            return serverAccessInfo.getStringValue("com.rsa.db.domain");
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * The value from jndi properties is cached in a static field after the first non-null lookup.
     * A null result is looked up again on the next call.
     */
    public static String getOracleHomePath() {
        if (oraclePath != null)
            return oraclePath;

        try {
            ServerAccessInfo accessInfo = new ServerAccessInfo();
            oraclePath = getOracleHomeInJndiProps(accessInfo);

            return oraclePath;
        } catch (Exception e) {
            throw new SystemException(e);
        }

    }

    /**
     * append the file separator to the path unless it already ends with one
     * 
     * @param path
     *            the path
     * @return the path ending with the file separator
     */
    private static String appendTailingSlash(String path) {
        String newPath = path;
        // The separator is appended only when the path does not already end with it. For example,
        // with "/" as the separator, "/opt/oracle" becomes "/opt/oracle/" and "/opt/oracle/" is
        // unchanged.
        if (newPath.lastIndexOf(PlatformInfo.FILE_SEP) != newPath.length() - 1) {
            newPath = newPath + PlatformInfo.FILE_SEP;
        }
        return newPath;
    }

    /**
     * The result always ends with a separator, so a command name can be appended directly, for
     * example "/opt/oracle/bin/impdp".
     */
    public static String getOracleBinPath() {
        return appendTailingSlash(getOracleHomePath()) + "bin"
                + PlatformInfo.FILE_SEP;
    }

    /**
     * This runs a trivial query through local sqlplus. It returns false only when the failure
     * message contains ORA-01034; every other failure is thrown as a SystemException.
     */
    private static boolean validateOracleHome(String username, String password,
            String sid) {
        try {
            SqlplusUtil sqlplus = new SqlplusUtil(username, password);

            OutputHandler outputHandler = new CmdConsoleOutputHandler();
            ProcessOutput redirector = new RedirectProcessOutput(outputHandler);
            OracleBounceLineFilter lineFilter = new OracleBounceLineFilter();
            lineFilter.setProcessOutput(redirector);
            sqlplus.setProcessOutput(redirector);
            sqlplus.setLineFilter(lineFilter);
            sqlplus.setDatabaseLocalSid(sid);
            traceLog("verify the oracle home", null);
            sqlplus.executeOracleCommand("select * from dual;");
            return true;
        } catch (Exception e) {
            // This assumes the exception carries a message to search for the ORA code.
            if (e.getMessage().contains("ORA-01034")) {
                traceLog("ORACLE_HOME is not setted correctly", e);
                return false;
            } else {
                throw new SystemException(e);
            }
        }

    }

    private static String getOracleHomeInJndiProps(
            ServerAccessInfo serverAccessInfo) {
        try {
            return serverAccessInfo.getStringValue("com.rsa.db.oracle.home");
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * 
     * Get Oracle Database domain from the specified server access info and
     * username
     * 
     * @param serverAccessInfo
     *            The server access info
     * @param userType
     *            the type of the user to connect with
     * @return Oracle Database domain
     */
    public static String getDatabaseDomain(ServerAccessInfo serverAccessInfo,
            String userType) {
        try {
            // Only the root user type takes the direct SYSDBA JDBC path. Spring's JdbcTemplate
            // wraps SQL errors in its own unchecked exceptions, so only that direct path can reach
            // the SQLException error-code handling below.
            if (!userType.equals("com.rsa.db.root")) {
                ConnectionManager4CLI connectionManager = new ConnectionManager4CLI(
                        serverAccessInfo, userType);

                JdbcTemplate jt = connectionManager.getJdbcTemplate();

                List<Map<String, Object>> dbNames = jt
                        .queryForList("select upper(SYS_CONTEXT('USERENV', 'DB_DOMAIN')) as DBDOMAIN from dual");

                Iterator<Map<String, Object>> commIter = dbNames.iterator();
                if (commIter.hasNext()) {
                    return (String) commIter.next()
                            .get("DBDOMAIN");
                } else {
                    return null;
                }
            }
            else {
                Connection cn = getSysDbcConnection(serverAccessInfo);

                PreparedStatement stmt = null;
                ResultSet rs = null;

                try {
                    stmt = cn
                            .prepareStatement("select upper(SYS_CONTEXT('USERENV', 'DB_DOMAIN')) as DBDOMAIN from dual");
                    rs = stmt.executeQuery();
                    // This reads the single row from dual, and the domain is returned upper-cased.
                    rs.next();
                    return rs.getString("DBDOMAIN");

                } finally {
                    try {
                        if (rs != null) {
                            rs.close();
                        }

                        if (stmt != null) {
                            stmt.close();
                        }

                        if (cn != null) {
                            cn.close();
                        }

                    } catch (Exception e) {
                        traceLog("Error when release the database resource", e);
                        // A close failure here replaces any value or exception from the try block
                        // with a SystemException, which the outer handler wraps once more.
                        throw new SystemException(e);
                    }
                }
            }
        } catch (SQLException sqlex) {
            // Error codes 1034 and 27101 are treated as "database not started". The domain then
            // falls back to the com.rsa.db.domain property instead of failing. Codes 0 and 17002
            // mean the listener could not be reached and surface as OracleNotAvailableException.
            if (sqlex.getErrorCode() == 1034 || sqlex.getErrorCode() == 27101) {
                traceLog("The oracle database is not started, and get db_domain from etc/jndi.properties", sqlex);
                return getDatabaseDomainInJndiProps(serverAccessInfo);
            } else if (sqlex.getErrorCode() == 0 || sqlex.getErrorCode() == 17002) {
                traceLog("The Oracle TNS service cannot be reached", sqlex);
                throw new OracleNotAvailableException(sqlex);
            } else {
                traceLog("Error when get Database Domain", sqlex);
                throw new SystemException(sqlex);
            }
        }
        catch (Exception e) {
            traceLog("Error when get Database Domain", e);
            throw new SystemException(e);
        }
    }

    /**
     * This reads host, port, instance, root user and root password from the server access info and
     * opens a SYSDBA connection with them.
     */
    static Connection getSysDbcConnection(ServerAccessInfo serverAccessInfo)
            throws Exception {

        String serverName = serverAccessInfo
                .getStringValue("com.rsa.db.hostname");
        String portNumber = serverAccessInfo.getStringValue("com.rsa.db.port");
        String sid = serverAccessInfo.getStringValue("com.rsa.db.instance");
        String username = serverAccessInfo.getStringValue("com.rsa.db.root");
        String password = serverAccessInfo.getStringValue("com.rsa.db.root.password");

        return getSysDbcConnection(serverName, portNumber, sid, username, password);
    }

    static Connection getSysDbcConnection(String serverName, String portNumber,
            String sid, String username, String password)
            throws Exception {
        Connection connection = null;
        // This loads the Oracle JDBC driver class before DriverManager is asked for a connection.
        Class.forName("oracle.jdbc.driver.OracleDriver");
        String url = "jdbc:oracle:thin:@" + serverName + ":" + portNumber
                + ":" + sid;
        Properties props = new Properties();
        props.put("user", username);
        props.put("password", password);

        // With the thin driver, the internal_logon property opens the session AS SYSDBA. The URL
        // has the form jdbc:oracle:thin:@host:port:sid, for example
        // jdbc:oracle:thin:@dbhost:1521:ORCL. The caller owns the returned connection and must
        // close it.
        props.put("internal_logon", "sysdba");

        connection = DriverManager.getConnection(url, props);

        return connection;

    }

    /**
     * generate a delimited connect descriptor for remote implement
     * 
     * @param databaseHost
     *            database host name
     * @param databasePort
     *            database port
     * @param databaseSid
     *            database sid
     * @param databaseDomain
     *            database domain, appended to the sid when not empty
     * @return a delimited connect descriptor
     */
    public static String generateConnectDescriptor(String databaseHost,
            int databasePort, String databaseSid, String databaseDomain) {
        StringBuilder connectDescriptor = new StringBuilder();
        String databaseName;
        // A null or empty domain leaves the service name as the bare SID. Otherwise it is
        // SID.DOMAIN; for example, ORCL with domain CORP gives SERVICE_NAME=ORCL.CORP.
        if (databaseDomain == null || databaseDomain.equals("")) {
            databaseName = databaseSid;
        } else {
            databaseName = databaseSid + "." + databaseDomain;
        }

        connectDescriptor
                .append("(DESCRIPTION=(ADDRESS=(PROTOCOL=TCP)(HOST=");
        connectDescriptor.append(databaseHost);
        connectDescriptor.append(")(PORT=" + String.valueOf(databasePort));
        connectDescriptor
                .append("))(CONNECT_DATA=(SERVER=DEDICATED)(SERVICE_NAME=");
        connectDescriptor.append(databaseName + ")))");

        TRACE_LOG.log(Level.VERBOSE, connectDescriptor.toString());
        // The descriptor is wrapped in double quotes for the command line. Its parentheses and "="
        // are also what importDatabase and backupDatabase use to recognise a remote database.
        return PlatformInfo.addDoubleQuotes(connectDescriptor.toString());

    }

    /**
     * create Oracle Database directory
     * 
     * @param dbUser
     *            Database user name
     * @param password
     *            Database password
     * @param filename
     *            Database dump file name
     * @param dbDirectoryName
     *            Database directory name
     * @param dbConnectDescriptor
     *            Database connect descriptor
     * @return the name of the dump file without its directory
     * @throws IOException
     * @throws InterruptedException
     */
    public static String createOracleDirectory(String dbUser, String password,
            String filename, String dbDirectoryName,
            String dbConnectDescriptor) throws IOException,
            InterruptedException {

        // The canonical path resolves relative parts, so the database directory points at the
        // absolute parent folder. For example, "bk/db.dmp" resolved under "/var" gives directory
        // '/var/bk', and the method returns "db.dmp" for use as DUMPFILE.
        final File file = (new File(filename)).getCanonicalFile();

        // CREATE OR REPLACE lets repeated backups point the same directory object at a new folder.
        String commandInput = "CREATE OR REPLACE DIRECTORY "
                + dbDirectoryName + " as '" + file.getParent() + "';\n exit;\n";
        traceLog("Creating backup directory " + file.getParent(), null);

        SqlplusUtil sqlplus = new SqlplusUtil(dbUser, password, dbConnectDescriptor);

        // sqlplus output is discarded, so only a thrown exception signals a failure.
        sqlplus.setProcessOutput(new IgnoreOutput());
        sqlplus.executeOracleCommand(commandInput);
        return file.getName();
    }

    /**
     * create Oracle Database directory
     * 
     * @param dbUser
     *            Database user name
     * @param password
     *            Database password
     * @param filename
     *            Database dump file name
     * @param dbDirectoryName
     *            Database directory name
     * @param newEnvVar
     *            the environment variables, ORACLE_SID names the instance
     * @return the name of the dump file without its directory
     * @throws IOException
     * @throws InterruptedException
     */
    public static String createOracleDirectory(String dbUser, String password,
            String filename, String dbDirectoryName,
            Map<String, String> newEnvVar) throws IOException,
            InterruptedException {

        final File file = (new File(filename)).getCanonicalFile();

        // Only ORACLE_SID is taken from the map. The other entries, including ORACLE_HOME, are not
        // passed to sqlplus here.
        String dbInstance = newEnvVar.get("ORACLE_SID");

        String commandInput = "CREATE OR REPLACE DIRECTORY "
                + dbDirectoryName + " as '" + file.getParent() + "';\n exit;\n";
        traceLog("Creating backup directory " + file.getParent(), null);

        // The local-instance constructor is used here. The other overload passes a connect
        // descriptor instead.
        SqlplusUtil sqlplus = new SqlplusUtil(dbUser, password, dbInstance);

        sqlplus.setProcessOutput(new IgnoreOutput());
        sqlplus.executeOracleCommand(commandInput);
        return file.getName();
    }

    public static void dropUser(ServerAccessInfo serverAccessInfo, String userName) throws SystemException {
        traceLog("Drop user " + userName, null);
        Connection cn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        CallableStatement stm = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            pstm = cn.prepareStatement("select count(*) as count_user from dba_users where username = ?");
            pstm.setString(1, userName.toUpperCase());
            rs = pstm.executeQuery();
            rs.next();
            int count = rs.getInt(1);
            if (count > 0) {
                // ENQUOTE_NAME upper-cases the name by default, which matches the upper-cased
                // lookup above. It also quotes the name, so it is inserted into the DDL as a
                // single identifier. If no such user exists, nothing is dropped and no error is
                // raised.
                String sql = "BEGIN EXECUTE IMMEDIATE 'DROP USER ' || DBMS_ASSERT.ENQUOTE_NAME(?) || ' CASCADE'; END;";
                stm = cn.prepareCall(sql);
                stm.setString(1, userName);
                stm.execute();
                traceLog("Successfully drop user " + userName, null);
            }
        }
        catch (Exception e) {
            traceLog("Error when Drop user " + userName, e);
            throw new SystemException(e);
        }
        finally {
            try {
                if (stm != null) {
                    stm.close();
                }

                if (rs != null) {
                    rs.close();
                }

                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }
        }
    }

    /**
     * compile the schema
     * 
     * @param cn
     *            the database connection
     * @param schemaName
     *            the name of the schema
     * @throws SQLException
     */
    private static void compileSchemaObjects(Connection cn, String schemaName) throws SQLException {
        PreparedStatement pstm = null;

        try {
            // compile_all => false recompiles only invalid objects, and reuse_settings => true
            // keeps each object's existing compiler settings.
            pstm = cn.prepareCall("BEGIN DBMS_UTILITY.COMPILE_SCHEMA(schema => ?,compile_all => false,reuse_settings => true); END;");
            pstm.setString(1, schemaName.toUpperCase());
            pstm.execute();
        }
        finally {
            // Only runtime failures from close are wrapped here. A SQLException from close
            // propagates to the caller as declared.
            try {
                if (pstm != null) {
                    pstm.close();
                }
            }
            catch (RuntimeException e) { // NOPMD
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * 
     * compile the objects in the schema
     * 
     * @param serverAccessInfo
     *            the server access info
     * @param userName
     *            the name of the user
     * @throws SystemException
     */
    public static void compileSchemaObjects(ServerAccessInfo serverAccessInfo, String userName) throws SystemException {

        traceLog("compile schema for user " + userName, null);
        Connection cn = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            compileSchemaObjects(cn, userName);
            traceLog("Successfully compile schema for user " + userName, null);
        }
        catch (Exception e) {
            traceLog("Error when compile schema for user " + userName, e);
            throw new SystemException(e);
        }

        finally {
            try {

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    public static String parseOracleMessage(String message) {
        String newMessage = message.replaceFirst("ORA-[0-9]{5}:", "");
        newMessage = newMessage.replaceAll("ORA-[0-9]{5}.*", "");
        return newMessage;
    }

    /**
     * get the count of the user connection
     * 
     * @param serverAccessInfo
     *            the server access info
     * @return the count of connections
     * @throws SystemException
     */
    public static int getClientConnectionCount(ServerAccessInfo serverAccessInfo) throws SystemException {

        traceLog("Get the count of client connections", null);
        Connection cn = null;

        CallableStatement stm = null;

        try {
            cn = getSysDbcConnection(serverAccessInfo);

            // Parameter 1 receives the function's integer result. Parameter 2 is registered only
            // as an OUT value.
            stm = cn.prepareCall("{call ? := sys.ims_common_pkg.get_user_connection_count(?)}");
            stm.registerOutParameter(1, Types.INTEGER);
            stm.registerOutParameter(2, Types.VARCHAR);
            stm.execute();
            return stm.getInt(1);
        }
        catch (Exception e) {
            traceLog("Error when get the count of client connections", e);
            throw new SystemException(e);
        }

        finally {
            try {

                if (stm != null) {
                    stm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * check the client connection from different client while disable it
     * 
     * @param serverAccessInfo
     *            the server access info
     * @throws SystemException
     */
    public static void checkClientConnection(ServerAccessInfo serverAccessInfo) throws SystemException {

        traceLog("Check the client connection", null);
        Connection cn = null;

        CallableStatement stm = null;

        try {
            cn = getSysDbcConnection(serverAccessInfo);
            stm = cn.prepareCall("{call sys.ims_db_mgrt_pkg.check_client_connection}");
            stm.execute();
        }
        catch (Exception e) {
            traceLog("Error when Check the client connection", e);
            throw new SystemException(e);
        }

        finally {
            try {

                if (stm != null) {
                    stm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * get the count of invalid synonyms
     * 
     * @param cn
     *            the database connection
     * @param schemaName
     *            the name of the schema
     * @return the count of invalid synonyms
     * @throws SQLException
     */
    private static int getInvalidSynonymCount(Connection cn, String schemaName) throws SQLException {
        // A SQLException from close in the finally block propagates to the caller, because only
        // RuntimeException is caught there.
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int count;
        try {
            pstm = cn.prepareStatement("select count(*) as count_objects from dba_objects WHERE object_type = 'SYNONYM'  AND status = 'INVALID' AND owner = ? ");
            pstm.setString(1, schemaName.toUpperCase());
            rs = pstm.executeQuery();
            rs.next();
            count = rs.getInt(1);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstm != null) {
                    pstm.close();
                }
            }
            catch (RuntimeException e) { // NOPMD
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }

        }
        return count;
    }

    /**
     * 
     * get the count of the invalid synonyms
     * 
     * @param serverAccessInfo
     *            the server access info
     * @param schemaName
     *            the name of the schema
     * @return the count of the invalid synonyms
     * @throws SystemException
     */
    public static int getInvalidSynonymCount(ServerAccessInfo serverAccessInfo, String schemaName) throws SystemException {

        traceLog("Get the count of invalid synonyms in schema " + schemaName, null);
        Connection cn = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            return getInvalidSynonymCount(cn, schemaName);
        }
        catch (Exception e) {
            traceLog("Error when Get the invalid synonyms in schema", e);
            throw new SystemException(e);
        }

        finally {
            try {

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * check the validity of the synonyms, compile it when any invalid synonyms
     * exist
     * 
     * @param serverAccessInfo
     *            the server access info
     * @param schemaName
     *            the name of the schema
     * @return true if the operation is successful; otherwise, return false
     */
    public static boolean checkInvalidSynonyms(ServerAccessInfo serverAccessInfo, String schemaName) throws SystemException {

        traceLog("check invalid synonyms in schema " + schemaName, null);
        Connection cn = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            int count = getInvalidSynonymCount(cn, schemaName);
            // Invalid synonyms trigger a recompile of every invalid object in the schema. The
            // count is then taken again on the same connection, so true means none are left.
            if (count > 0) {
                compileSchemaObjects(cn, schemaName);
                return getInvalidSynonymCount(cn, schemaName) == 0;
            }
            else {
                return true;
            }
        }
        catch (Exception e) {
            traceLog("Error when check the invalid synonyms in schema", e);
            throw new SystemException(e);
        }

        finally {
            try {

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * extract the host name from the input parameter
     * 
     * @param fullHostname
     *            the full host name
     * @return the host name after extraction
     */
    private static String extractHostname(String fullHostname) {
        // The part before the first dot is kept, upper-cased. A name that starts with a dot (pos
        // 0) or has no dot is returned whole.
        int pos = fullHostname.indexOf(".");

        if (pos > 0) {
            return fullHostname.substring(0, pos).toUpperCase();
        }
        else {
            return fullHostname.toUpperCase();
        }
    }

    /**
     * check whether the client access remotely or locally
     * 
     * @param serverAccessInfo
     *            the server access info
     * @return true if the client access locally, otherwise return false
     * @throws SystemException
     */
    public static boolean isLocalConnection(ServerAccessInfo serverAccessInfo) throws SystemException {

        traceLog("Check whether client access remotely", null);

        Connection cn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            // Both host names are upper-cased and cut to 15 characters in SQL before they are
            // compared.
            pstm = cn.prepareStatement("SELECT substr(upper(sys_context('USERENV', 'SERVER_HOST')), 1, 15) AS server," + "        substr(upper(sys_context('USERENV', 'HOST')), 1, 15) AS client FROM dual ");
            rs = pstm.executeQuery();
            rs.next();
            String serverHostName = rs.getString(1);

            String clientHostName = rs.getString(2);

            traceLog("Access database " + serverHostName + " from " + clientHostName, null);

            // If either host name is null, the connection counts as remote.
            if (clientHostName != null && serverHostName != null) {
                if (serverHostName.equalsIgnoreCase(clientHostName)) {
                    return true;
                }
                else {
                    // Names that differ only in their domain part still count as local. For
                    // example, "APP01.CORP" and "APP01" both reduce to "APP01".
                    return (extractHostname(serverHostName).equals(extractHostname(clientHostName)));
                }
            }
            else {
                return false;
            }
        }
        catch (Exception e) {
            traceLog("Error when Check whether client access remotely", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * This returns the directory part of a data file path, always joined with "/". For example,
     * "/u01/oradata/rsa01.dbf" gives "/u01/oradata/", and "C:\oracle\data\rsa01.dbf" gives
     * "C:/oracle/data/".
     */
    private static String getfileDir(String fileName) {
        String fileSeperator = null;
        StringBuffer path = new StringBuffer();
        // A path is treated as Unix when it contains any "/". Only then does the result start with
        // "/", because StringTokenizer drops the leading separator.
        if (fileName.matches(".*/.*")) {
            // unix platform
            fileSeperator = "/";
            path.append(fileSeperator);

        }
        else {
            // if windows platform
            fileSeperator = "\\";
        }

        StringTokenizer st = new StringTokenizer(fileName, fileSeperator, false);
        // Stopping while more than one token remains leaves out the last token, which is the file
        // name.
        while (st.hasMoreTokens() && st.countTokens() > 1) {
            path.append(st.nextToken());
            path.append("/");
        }
        return path.toString();

    }

    /**
     * get the directory where offline replication db package is
     * 
     * @param serverAccessInfo
     *            the info for connecting to the database
     * @return the directory name
     * @throws SystemException
     */
    public static String getOfflineDbPackageDir(ServerAccessInfo serverAccessInfo) throws SystemException {
        traceLog("Get the location where offline replica db package is located ", null);
        Connection cn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            // max() picks the lexically greatest file name in the RSA_DATA tablespace, and its
            // directory is returned.
            pstm = cn.prepareStatement("SELECT max(FILE_NAME) FROM DBA_DATA_FILES " + "WHERE TABLESPACE_NAME = 'RSA_DATA'");
            rs = pstm.executeQuery();
            rs.next();
            String filename = rs.getString(1);

            String path = getfileDir(filename);

            return path;
        }
        catch (Exception e) {
            traceLog("Error when getting the location where replica db package is located", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when getting the location where replica db package is located", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * copy the file from one location to another
     * 
     * @param from
     *            the source file
     * @param to
     *            the destination
     * @param overwrite
     *            whether to overwrite the existent destination
     * @throws IOException
     */
    public static void copyFile(File from, File to, boolean overwrite) throws IOException {

        // An existing destination without overwrite raises an unchecked IllegalArgumentException,
        // not an IOException.
        if (to.exists()) {
            if (!overwrite) {
                throw new IllegalArgumentException("Destination file exists: " + to);
            }
            // Equal File objects are a no-op, so the source is not deleted before the copy.
            if (from.equals(to)) {
                return;
            }
            else {
                to.delete();
            }
        }

        // The output stream is closed before the input stream, and each is closed even when the
        // copy fails.
        FileInputStream is = new FileInputStream(from);
        try {
            FileOutputStream os = new FileOutputStream(to);

            try {
                FileChannel in = is.getChannel();
                FileChannel out = os.getChannel();
                long count = in.size();
                long written = 0;
                /*
                 * Usually, this will transfer all requested bytes in one call,
                 * but not always. So wrap in a loop to check the result.
                 */
                while (written < count) {
                    written += in.transferTo(written, count - written, out);
                }
            }
            finally {
                os.close();
            }
        }
        finally {
            is.close();
        }
    }

    /**
     * pause or resume the replication
     * 
     * @param serverAccessInfo
     *            the info for connecting to the database
     * @param actionType
     *            the type of the action, PAUSE for pausing the replication, and
     *            RESUME for resuming the replication
     * @throws SystemException
     */
    public static void changeReplicationStatus(ServerAccessInfo serverAccessInfo, int actionType) throws SystemException {
        traceLog("pause or resume the replication", null);
        Connection cn = null;
        CallableStatement stm = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            // With use_current_session TRUE, the propagation job runs in this session, so the call
            // returns only after the job has finished. Only PAUSE and RESUME are handled.
            switch (actionType) {
                case PAUSE:
                    stm = cn.prepareCall("{call dbms_scheduler.RUN_job('RSA_STREAMS_ADMIN.STOP_PROPAGATION_JOB', TRUE)}");
                    break;
                case RESUME:
                    stm = cn.prepareCall("{call dbms_scheduler.RUN_job('RSA_STREAMS_ADMIN.START_PROPAGATION_JOB', TRUE)}");
                    break;
                default:
                    break;
            }

            stm.execute();

        }
        catch (Exception e) {
            traceLog("Error when pause or resume the replication", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (stm != null) {
                    stm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * get the count of datapump sessions which are during import or export
     * 
     * @param serverAccessInfo
     *            the info for connecting to the database
     * @return the count of datapump sessions
     * @throws SystemException
     */
    public static int getDatapumpSessionCount(ServerAccessInfo serverAccessInfo) throws SystemException {

        traceLog("Get the current datapump session count", null);
        Connection cn = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        int count;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            pstm = cn.prepareStatement("select count(*) as count_session from dba_datapump_sessions ");
            rs = pstm.executeQuery();
            rs.next();
            count = rs.getInt(1);
        }
        catch (Exception e) {
            traceLog("Error when Get the current datapump session count", e);
            throw new SystemException(e);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }
        }
        return count;
    }

    /**
     * import the log using datapump
     * 
     * @param serverAccessInfo
     *            the info for connecting to the database
     * @param dumpFilename
     *            the name of dump file to be imported
     * @throws SystemException
     */
    public static void importLogWithDatapumpJob(ServerAccessInfo serverAccessInfo, String dumpFilename) throws SystemException {

        // The import is refused while any Data Pump session exists in the database, whether it is
        // an import or an export.
        if (getDatapumpSessionCount(serverAccessInfo) > 0) {
            traceLog("There are another backup or restore process running", null);
            throw new SystemException("There are another backup or restore process running");
        }

        traceLog("import the log with Datapump scheduler", null);
        Connection cn = null;
        PreparedStatement pstm1 = null;
        PreparedStatement pstm2 = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            // The dump file name is handed to the package before the job is started.
            pstm1 = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.set_dump_file_name(?); END;");
            pstm1.setString(1, dumpFilename);
            pstm1.execute();

            // With use_current_session false, the scheduler job runs in the background. This
            // method returns once the job has been started, not when the import has finished.
            pstm2 = cn.prepareStatement("BEGIN dbms_scheduler.run_job(?, false); END;");
            pstm2.setString(1, "SYS.IMS_IMPORT_LOG_DATA");
            pstm2.execute();

        }
        catch (Exception e) {
            traceLog("Error when import the log with Datapump scheduler", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm1 != null) {
                    pstm1.close();
                }
                if (pstm2 != null) {
                    pstm2.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * pause or resume the space usage monitoring
     * 
     * @param serverAccessInfo
     *            the info for connecting to the database
     * @param actionType
     *            the type of the action, PAUSE for pausing the space
     *            monitoring, and RESUME for resuming the space monitoring
     * @throws SystemException
     */
    public static void changeSpaceMonitor(ServerAccessInfo serverAccessInfo, int actionType) throws SystemException {
        traceLog("pause or resume the space monitoring scheduler", null);
        Connection cn = null;
        PreparedStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverAccessInfo);
            // Only PAUSE and RESUME are handled. PAUSE drops the space alert and RESUME sets it up
            // again.
            switch (actionType) {
                case PAUSE:
                    pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.drop_alert; END;");
                    break;
                case RESUME:
                    pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.setup_alert; END;");
                    break;
                default:
                    break;
            }

            boolean waitForReleaseLock = false;

            // Error code 4021 is treated as a lock to wait on: the call is retried until it either
            // succeeds or fails with another code. The loop has no attempt limit, and it sleeps 2
            // seconds before every attempt, including the first.
            do {
                waitForReleaseLock = false;
                try {
                    Thread.sleep(2000);
                    pstm.execute();
                }
                catch (SQLException se) {
                    if (se.getErrorCode() == 4021) {
                        waitForReleaseLock = true;
                    }
                    else {
                        {
                            throw new SystemException(se);
                        }
                    }
                }

            } while (waitForReleaseLock);
        }
        catch (Exception e) {
            traceLog("Error when pause or resume the space monitoring scheduler", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }

    }

    /**
     * reset the Oracle user password
     * 
     * @param serverAccessInfo
     *            the database connection information
     * @param username
     *            the name of the user to set the password
     * @param password
     *            the password to be set
     * @throws SystemException
     */
    public static void alterUserPassword(ServerAccessInfo serverAccessInfo, String username, String password) throws SystemException {

        try {
            alterUserPassword(serverAccessInfo.getStringValue("com.rsa.db.hostname"), serverAccessInfo.getStringValue("com.rsa.db.port"), serverAccessInfo.getStringValue("com.rsa.db.instance"),
                    serverAccessInfo.getStringValue("com.rsa.db.root.password"), username, password);
        }
        catch (Exception e) {
            traceLog("Error when alter the Oracle user password", e);
            throw new SystemException(e);
        }
    }

    /**
     * reset the Oracle user password
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param sysPassword
     *            the password of the Oracle sys user
     * @param username
     *            the name of the user to set the password
     * @param password
     *            the password to be set
     * @throws SystemException
     */
    public static void alterUserPassword(String serverName, String portNumber, String sid, String sysPassword, String username, String password) throws SystemException {
        traceLog("alter the Oracle user password", null);
        Connection cn = null;

        PreparedStatement pstm = null;

        try {
            // This always connects as "sys" with the given SYS password, whatever root user the
            // properties name.
            cn = getSysDbcConnection(serverName, portNumber, sid, "sys", sysPassword);

            // The user name is quoted and upper-cased. Passing FALSE keeps the password's case as
            // given while still quoting it.
            pstm = cn.prepareStatement("BEGIN EXECUTE IMMEDIATE 'ALTER USER ' || DBMS_ASSERT.ENQUOTE_NAME(?) || ' IDENTIFIED BY ' || DBMS_ASSERT.ENQUOTE_NAME(?, FALSE); END;");
            pstm.setString(1, username);
            pstm.setString(2, password);
            pstm.execute();
        }
        catch (Exception e) {
            traceLog("Error when alter the Oracle user password", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * drop the database links
     * 
     * @param serverAccessInfo
     *            the database connection information
     * @param dbLinkName
     *            the name of the database link to be dropped, or null for all
     * @throws SystemException
     */
    public static void dropDatabaseLink(ServerAccessInfo serverAccessInfo, String dbLinkName) throws SystemException {
        Connection cn = null;
        PreparedStatement stmt = null;
        PreparedStatement pstm = null;
        ResultSet rs = null;
        try {
            // This connects as the replication admin user rather than SYSDBA, so user_db_links
            // lists that user's own links.
            ConnectionManager4CLI connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            cn = connectionManager.getDataSource().getConnection();
            // A null name drops every database link owned by the replication admin user. A given
            // name is matched case-insensitively.
            if (dbLinkName == null) {
                stmt = cn
                        .prepareStatement("select db_link from user_db_links");
            }
            else {
                stmt = cn.prepareStatement("select db_link from user_db_links WHERE upper(db_link) = ?");
                stmt.setString(1, dbLinkName.toUpperCase());
            }
            rs = stmt.executeQuery();

            while (rs.next()) {
                String newDbLinkName = rs.getString("db_link");
                traceLog("Drop the db_link " + newDbLinkName, null);
                pstm = cn.prepareStatement("BEGIN EXECUTE IMMEDIATE 'DROP DATABASE LINK " + newDbLinkName + "'; END;");
                pstm.execute();
            }
        }
        catch (Exception e) {
            traceLog("Error when Drop the db_link ", e);
            throw new SystemException(e);
        }
        finally {
            try {
                if (rs != null) {
                    rs.close();
                }

                if (pstm != null) {
                    pstm.close();
                }

                if (stmt != null) {
                    stmt.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }
        }
    }

    /**
     * remove the duplicate log data within the specified time period
     * 
     * @param serverAccessInfo
     *            the database connection information
     * @param logTableName
     *            the name of the log table
     * @param numberOfDays
     *            the number of days
     * @throws SystemException
     */
    public static void removeDuplicateLogData(ServerAccessInfo serverAccessInfo, String logTableName, int numberOfDays) throws SystemException {
        Connection cn = null;

        PreparedStatement pstm = null;

        try {
            ConnectionManager4CLI connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            // Rows are ranked within each id, and every copy after the first is deleted, so one
            // row per id survives inside the time window. Duplicates are compared only inside the
            // window: a row whose twin is older than the window is kept.
            cn = connectionManager.getDataSource().getConnection();
            // only rows logged within the last numberOfDays days are deduplicated
            pstm = cn.prepareStatement("DELETE FROM rsa_logrep." + logTableName
                    + " WHERE utc_log_time > " +
                    "       sys_extract_utc(to_timestamp(to_char(SYSDATE - ?, 'YYYYMMDD HH24MI'), "
                    + "                                    'YYYYMMDD HH24MI')) "
                    + "       AND ROWID IN (SELECT ROWID "
                    + "                       FROM (SELECT ROWID, "
                    + "                                    row_number() over(PARTITION BY id ORDER BY id) AS log_rank "
                    + "                               FROM rsa_logrep." + logTableName
                    + "                              WHERE utc_log_time > "
                    + "                                    sys_extract_utc(to_timestamp(to_char(SYSDATE - ?, "
                    + "                                                                         'YYYYMMDD HH24MI'), "
                    + "                                                                 'YYYYMMDD HH24MI'))) "
                    + "                      WHERE log_rank > 1)");
            // Both bind variables take the same day count, so the outer filter and the inner
            // ranking use the same window. For example, 7 means rows with utc_log_time after
            // SYSDATE minus 7 days, truncated to the minute and converted to UTC.
            pstm.setInt(1, numberOfDays);
            pstm.setInt(2, numberOfDays);
            pstm.execute();
        }
        catch (Exception e) {
            traceLog("Error when removing the duplicate log data", e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }
            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * import the database
     * 
     * @param fileName
     *            the name of the backup file
     * @param dbDirectoryName
     *            the name of the database directory
     * @param fullyBackup
     *            whether is a full backup
     * @param dbroot
     *            the root user of the database
     * @param password
     *            the password of the root
     * @param dbInstance
     *            the sid of the database
     * @param schemaList
     *            the schema list
     * @param itemList
     *            the items to be included in or excluded from the import
     *            process
     * @param isExcludedItemList
     *            true if the item list is excluded from the backup process,
     *            false if it is included
     * @param outputs
     *            the output handler
     * @param taskName
     *            the name of the task
     * @param remapSchemas
     *            the schema remapping, or null for none
     * @param lineFilter
     *            ProcessOutputLineFilter
     * 
     * @throws IOException
     * @throws InterruptedException
     * @throws OracleException
     */
    public static void importDatabase(String fileName, String dbDirectoryName, boolean fullyBackup, String dbroot, String password, String dbInstance, String schemaList, String itemList,
        boolean isExcludedItemList, ProcessOutput outputs, String taskName, String remapSchemas, ProcessOutputLineFilter lineFilter) throws IOException, InterruptedException {

        // A null filter is replaced by the default Oracle output filter, which is used both for
        // the path check and for the command run.
        if (lineFilter == null) {
            lineFilter = new OracleProcessOutputLineFilter();
        }

        // construct the jobLogName
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The job and log name has the form IMS_DB_IMPORT_[task_]yyyyMMddHHmmss. It is unique only
        // to the second, so two imports started in the same second with the same task name get the
        // same name.
        String jobLogName = "IMS_DB_IMPORT_";

        if (taskName == null) {
            jobLogName += format.format(new Date());
        }
        else {
            jobLogName += (taskName + "_" + format.format(new Date()));
        }

        boolean isRemoteDb = false;
        // a connect descriptor instead of a sid means a remote database

        if (dbInstance.contains("(") && dbInstance.contains(")") && dbInstance.contains("=")) {
            isRemoteDb = true;
        }

        String baseFile = null;
        Map<String, String> newEnvVar = new HashMap<String, String>();
        // Only a local database gets ORACLE_SID and ORACLE_HOME in the child environment. For a
        // remote database the map stays empty, and the connect descriptor carries the target
        // instead.
        if (isRemoteDb == false) {
            String oracleHome = getOracleHomePath();
            // When the sqlplus check reports ORA-01034, ORACLE_HOME is passed with a trailing
            // separator. The changed value is not checked again.
            if (!validateOracleHome(dbroot, password, dbInstance)) {
                // ORACLE_HOME may end without a file seperator
                oracleHome = appendTailingSlash(oracleHome);
            }

            newEnvVar.put("ORACLE_SID", dbInstance);

            newEnvVar.put("ORACLE_HOME", oracleHome);

            // create the database directory
            baseFile = createOracleDirectory(dbroot, password, fileName, dbDirectoryName, newEnvVar);

        }
        else {
            baseFile = createOracleDirectory(dbroot, password, fileName, dbDirectoryName, dbInstance);
        }

        // check when connecting to a remote database

        String dbConnectDescriptor = "";
        // The "@" joins the connect descriptor to the credentials inside the quoted connect
        // string.
        if (isRemoteDb == true) {
            dbConnectDescriptor = "@" + dbInstance;
        }

        // A full import uses FULL=y. Otherwise only the listed schemas are imported, and any item
        // list applies on top of either mode.
        String importType = "FULL=y";
        if (fullyBackup == false) {
            importType = "SCHEMAS=" + schemaList;
        }

        // The impdp command is resolved under ORACLE_HOME/bin, and "impdp -help" is run once to
        // check that it can be executed before the real import starts.
        String importCmd = getOracleBinPath() + "impdp ";

        // check oracle bin Path
        ProcessUtil.checkCommandInPath(lineFilter, importCmd + "-help");

        try {
            if (itemList == null) {

                if (remapSchemas == null) {
                    // The user/password pair and "as sysdba" sit inside escaped double quotes, so
                    // impdp receives them as one connect string, for example
                    // \"sys/pw@(DESCRIPTION=...) as sysdba\". On a remote database the connect
                    // descriptor follows the "@". The same name is used for LOGFILE and JOB_NAME
                    // so the catch block below can ATTACH to the job by that name.
                    ProcessUtil.executeCommand(null, outputs, newEnvVar, lineFilter,
                            importCmd + "\\\"" + dbroot + "/" + password + dbConnectDescriptor + " as sysdba\\\"" + " DIRECTORY=" + dbDirectoryName + " DUMPFILE=" + baseFile + " " + importType + " LOGFILE="
                            + jobLogName + " TABLE_EXISTS_ACTION=REPLACE" + " JOB_NAME=" + jobLogName);

                }
                else {
                    ProcessUtil.executeCommand(null, outputs, newEnvVar, lineFilter,
                            importCmd + "\\\"" + dbroot + "/" + password + dbConnectDescriptor + " as sysdba\\\"" + " DIRECTORY=" + dbDirectoryName + " DUMPFILE=" + baseFile + " " + importType + " LOGFILE="
                            + jobLogName + " TABLE_EXISTS_ACTION=REPLACE" + " JOB_NAME=" + jobLogName + " REMAP_SCHEMA=" + remapSchemas);
                }
            }
            else {
                String listType = null;
                String tableExistAction = " TABLE_EXISTS_ACTION=REPLACE";

                if (isExcludedItemList) {
                    listType = "Exclude";
                }
                else {
                    listType = "Include";
                }
                // Without a data-only marker the list is passed through as an Include= or Exclude=
                // clause, and existing tables are replaced.
                String importItems = listType + "=" + itemList;
                // the data-only markers import the table data only
                if (itemList.equals(INCLUDE_DATA_ONLY)||itemList.equals(APPEND_DATA_ONLY)) {
                	 importItems = "CONTENT=DATA_ONLY";
                }
                
                if(itemList.equals(INCLUDE_DATA_ONLY)) {
                	tableExistAction = " TABLE_EXISTS_ACTION=TRUNCATE";
                }
                
                if(itemList.equals(APPEND_DATA_ONLY)) {
                	tableExistAction = " TABLE_EXISTS_ACTION=APPEND";
                }
                
                if (remapSchemas == null) {
                    ProcessUtil.executeCommand(
                            null, outputs, newEnvVar, lineFilter,
                            importCmd + "\\\"" + dbroot + "/" + password
                            + dbConnectDescriptor + " as sysdba\\\"" + " "
                            + importItems + " DIRECTORY="
                            + dbDirectoryName + " DUMPFILE="
                            + baseFile + " " + importType
                            + " LOGFILE=" + jobLogName
                            + tableExistAction
                            + " JOB_NAME=" + jobLogName
                    );
                }
                else {
                    ProcessUtil.executeCommand(null, outputs, newEnvVar, lineFilter,
                            importCmd + "\\\"" + dbroot + "/" + password + dbConnectDescriptor + " as sysdba\\\"" + " " + importItems + " DIRECTORY=" + dbDirectoryName + " DUMPFILE=" + baseFile + " "
                            + importType + " LOGFILE=" + jobLogName + tableExistAction + " JOB_NAME=" + jobLogName + " REMAP_SCHEMA=" + remapSchemas);
                }
            }
            traceLog("import completed", null);
        }
        catch (OracleException oe) {
            traceLog("Error occured when importing the db", oe);

            try {
                // The job is killed only for ORA codes listed in TERMINATE_JOB_ERRORS. Any failure
                // while killing is logged and swallowed, so the caller always gets the original
                // OracleException. Other exception types propagate without any kill attempt.
                if (OracleUtilityProperties.TERMINATE_JOB_ERRORS.contains(oe.getOraCode())) {
                    ProcessUtil.killJob(newEnvVar, importCmd + "\"" + dbroot + "/" + password + dbConnectDescriptor + "\"" + " ATTACH=" + jobLogName);
                    traceLog("killing the export process completion", null);
                }
            }
            catch (Exception e) {
                traceLog("Error occured when killing the import process", e);
            }

            // Rethrowing keeps the ORA code available to the caller after a possible job kill.
            throw oe;
        }
    }

    /**
     * backup the database
     * 
     * @param fileName
     *            the name of the backup file
     * @param dbDirectoryName
     *            the name of the database directory
     * @param fullyBackup
     *            whether is a full backup
     * @param dbroot
     *            the root user of the database
     * @param password
     *            the password of the root
     * @param dbInstance
     *            the sid of the database
     * @param schemaList
     *            the schema list
     * @param itemList
     *            the items to be included in or excluded from the backup
     * @param isExcludedItemList
     *            true if the item list is excluded from the backup process,
     *            false if it is included
     * @param outputs
     *            the output handler
     * @param lineFilter
     *            ProcessOutputLineFilter
     * @throws InterruptedException
     * @throws IOException
     * @throws OracleException
     */
    public static void backupDatabase(String fileName, String dbDirectoryName, boolean fullyBackup, String dbroot, String password, String dbInstance, String schemaList, String itemList,
            boolean isExcludedItemList, ProcessOutput outputs, ProcessOutputLineFilter lineFilter) throws IOException, InterruptedException {
    	
    	if(lineFilter == null) {
    		lineFilter = new OracleProcessOutputLineFilter();
    	}
    	
        // construct the jobName

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // The export job name is IMS_DB_BACKUP_yyyyMMddHHmmss, with no task part, so two backups
        // started in the same second share a name.
        String jobName = "IMS_DB_BACKUP_" + format.format(new Date());
        Map<String, String> newEnvVar = new HashMap<String, String>();
        boolean isRemoteDb = false;
        // check the export environment

        if (dbInstance.contains("(") && dbInstance.contains(")") && dbInstance.contains("=")) {
            isRemoteDb = true;
        }

        String baseFile = null;

        // Input containing "(", ")" and "=" is treated as a connect descriptor for a remote
        // database. Anything else is taken as a local SID.
        if (isRemoteDb == false) {
            String oracleHome = getOracleHomePath();
            newEnvVar.put("ORACLE_SID", dbInstance);
            // check the ORACLE_HOME path
            if (!validateOracleHome(dbroot, password, dbInstance)) {
                // ORACLE_HOME may end without a file seperator
                oracleHome = appendTailingSlash(oracleHome);

            }

            newEnvVar.put("ORACLE_HOME", oracleHome);
            // create the database directory
            baseFile = createOracleDirectory(dbroot, password, fileName, dbDirectoryName, newEnvVar);

        }
        else {

            baseFile = createOracleDirectory(dbroot, password, fileName, dbDirectoryName, dbInstance);
        }

        traceLog("Start exporting", null);
        // export the database
        String exportCmd = getOracleBinPath() + "expdp ";
        // check oracle bin Path

        ProcessUtil.checkCommandInPath(lineFilter, exportCmd + "-help");

        String dbConnectDescriptor = "";
        // a remote database is reached through its connect descriptor
        if (isRemoteDb == true) {
            dbConnectDescriptor = "@" + dbInstance;
        }

        try {
            // A full export ignores schemaList and itemList altogether.
            if (fullyBackup) {
                ProcessUtil.executeCommand(null, outputs, newEnvVar, lineFilter,
                        exportCmd + "\\\"" + dbroot + "/" + password + dbConnectDescriptor + " as sysdba\\\"" + " DIRECTORY=" + dbDirectoryName + " DUMPFILE=" + baseFile + " FULL=y" + " LOGFILE="
                        + jobName + " JOB_NAME=" + jobName);
            }
            else {
                if (itemList == null) {
                    ProcessUtil.executeCommand(null, outputs, newEnvVar, lineFilter,
                            exportCmd + "\\\"" + dbroot + "/" + password + dbConnectDescriptor + " as sysdba\\\"" + " DIRECTORY=" + dbDirectoryName + " DUMPFILE=" + baseFile + " " + "SCHEMAS=" + schemaList
                            + " LOGFILE=" + jobName + " JOB_NAME=" + jobName);
                }
                else {

                    String listType = null;

                    if (isExcludedItemList) {
                        listType = "Exclude";
                    }
                    else {
                        listType = "Include";
                    }
                    String importItems = listType + "=" + itemList;
                    // the data-only marker exports the table data only
                    if (itemList.equals(INCLUDE_DATA_ONLY)) {
                    	 importItems = "CONTENT=DATA_ONLY";
                    }

                    // The item clause comes after SCHEMAS=, so include and exclude filters apply
                    // within the listed schemas.
                    ProcessUtil.executeCommand(
                            null, outputs, newEnvVar, lineFilter,
                            exportCmd + "\\\"" + dbroot + "/" + password
                            + dbConnectDescriptor + " as sysdba\\\"" + " DIRECTORY="
                            + dbDirectoryName + " DUMPFILE=" + baseFile
                            + " " + "SCHEMAS=" + schemaList + " "
                            + importItems + " LOGFILE=" + jobName
                            + " JOB_NAME=" + jobName
                    );
                }
            }
            traceLog("export completed", null);
        }
        catch (OracleException oe) {
            traceLog("Error occured when exporting the db", oe);

            try {
                // This mirrors the import path: the job is killed by ATTACH to jobName only for
                // listed ORA codes, kill failures are only logged, and the original exception is
                // rethrown.
                if (OracleUtilityProperties.TERMINATE_JOB_ERRORS.contains(oe.getOraCode())) {
                    ProcessUtil.killJob(newEnvVar, exportCmd + "\"" + dbroot + "/" + password + dbConnectDescriptor + "\"" + " ATTACH=" + jobName);
                    traceLog("killing the export process completion", null);
                }
            }
            catch (Exception e) {
                traceLog("Error occured when killing the export process", e);
            }

            throw oe;

        }
    }

    /**
     * backup the table information for the specified instance
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param username
     *            the Oracle root user
     * @param password
     *            the password of the Oracle root user
     * @param tableName
     *            the table to be backup
     * @param sourceSchema
     *            the source schema of the tables
     * @param destSchema
     *            the destination schema of the tables
     * @param subfix
     *            the target subfix
     * @throws SystemException
     */
    public static void backupTable(String serverName, String portNumber, String sid, String username, String password, String tableName, String sourceSchema, String destSchema, String subfix)
            throws SystemException {
        traceLog("backup the table " + sourceSchema + "." + tableName, null);
        Connection cn = null;
        PreparedStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverName, portNumber, sid, username, password);
            // All four arguments are passed to the package procedure as given, without case
            // changes.
            pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.backup_table(?,?,?,?); END;");
            pstm.setString(1, tableName);
            pstm.setString(2, sourceSchema);
            pstm.setString(3, destSchema);
            pstm.setString(4, subfix);
            pstm.execute();

        }
        catch (Exception e) {
            traceLog("Error when backup the table " + sourceSchema + "." + tableName, e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * drop the table information in the backup schema for the specified
     * instance
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param username
     *            the Oracle root user
     * @param password
     *            the password of the Oracle root user
     * @param tableName
     *            the backed up table to be dropped
     * @param destSchema
     *            the destination schema of the tables
     * @param subfix
     *            the target subfix
     * @throws SystemException
     */
    public static void dropTableInBackup(String serverName, String portNumber, String sid, String username, String password, String tableName, String destSchema, String subfix) throws SystemException {
        traceLog("drop the backup table " + tableName + " in " + destSchema, null);
        Connection cn = null;
        PreparedStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverName, portNumber, sid, username, password);
            pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.drop_table_in_backup(?,?,?); END;");
            pstm.setString(1, tableName);
            pstm.setString(2, destSchema);
            pstm.setString(3, subfix);

            pstm.execute();

        }
        catch (Exception e) {
            traceLog("Error when drop the backup table " + tableName + " in " + destSchema, e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * backup the data in the tables for the specified instance
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param username
     *            the Oracle root user
     * @param password
     *            the password of the Oracle root user
     * @param sourceSchema
     *            the source schema of the tables
     * @param destSchema
     *            the destination schema of the tables
     * @param subfix
     *            the target subfix
     * @throws SystemException
     */
    public static void backupInstanceTables(String serverName, String portNumber, String sid, String username, String password, String sourceSchema, String destSchema, String subfix)
            throws SystemException {
        traceLog("backup the table in " + sourceSchema, null);
        Connection cn = null;
        PreparedStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverName, portNumber, sid, username, password);
            pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.backup_instance_tables(?,?,?); END;");
            pstm.setString(1, sourceSchema);
            pstm.setString(2, destSchema);
            pstm.setString(3, subfix);
            pstm.execute();

        }
        catch (Exception e) {
            traceLog("Error when backup the table in " + sourceSchema, e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * drop the backed up instance tables in the backup schema for the
     * specified instance
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param username
     *            the Oracle root user
     * @param password
     *            the password of the Oracle root user
     * @param sourceSchema
     *            the source schema of the tables
     * @param destSchema
     *            the destination schema of the tables
     * @param subfix
     *            the target subfix
     * @throws SystemException
     */
    public static void dropInstanceTablesInBackup(String serverName, String portNumber, String sid, String username, String password, String sourceSchema, String destSchema, String subfix)
            throws SystemException {
        traceLog("backup the table in " + sourceSchema, null);
        Connection cn = null;
        PreparedStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverName, portNumber, sid, username, password);
            pstm = cn.prepareStatement("BEGIN sys.ims_db_mgrt_pkg.drop_instance_tables_in_backup(?,?,?); END;");
            pstm.setString(1, sourceSchema);
            pstm.setString(2, destSchema);
            pstm.setString(3, subfix);
            pstm.execute();

        }
        catch (Exception e) {
            traceLog("Error when backup the table in " + sourceSchema, e);
            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

    /**
     * get the current time stamp in the specified table of the backup schema
     * for the specified instance
     * 
     * @param serverName
     *            the database server name
     * @param portNumber
     *            the port number of the oracle database
     * @param sid
     *            the db instance name
     * @param username
     *            the Oracle root user
     * @param password
     *            the password of the Oracle root user
     * @param destSchema
     *            the destination schema of the tables
     * @param subfix
     *            the target subfix
     * @return the UTC time stored in the backup
     * @throws SystemException
     */
    public static String geUtcTimeInBackup(String serverName, String portNumber, String sid, String username, String password, String destSchema, String subfix) throws SystemException {
        Connection cn = null;
        CallableStatement pstm = null;
        try {
            cn = getSysDbcConnection(serverName, portNumber, sid, username, password);
            // Parameter 1 receives the function result as text, and parameters 2 and 3 are its
            // inputs.
            pstm = cn.prepareCall("{call ? := sys.ims_db_mgrt_pkg.get_utc_time_in_backup(?,?)}");
            pstm.registerOutParameter(1, Types.VARCHAR);
            pstm.setString(2, destSchema);
            pstm.setString(3, subfix);
            pstm.execute();
            String utcTime = pstm.getString(1);
            // An empty string is turned into a SystemException. That exception is thrown inside
            // the try, so the generic handler below catches it and wraps it again in another
            // SystemException.
            if (utcTime.length() == 0) {
                throw new SystemException("The current site is not a demoted site");
            }
            else {
                return utcTime;
            }
        }
        catch (SQLException sqle) {
            traceLog("Error when get the time stamp in backup table", sqle);
            // Error 20114 is reported to the caller with its message cleaned by
            // parseOracleMessage. Every other SQL error is wrapped unchanged.
            if (sqle.getErrorCode() == 20114) {
                throw new SystemException(parseOracleMessage(sqle.getMessage()));
            }
            else {
                throw new SystemException(sqle);
            }
        }
        catch (Exception e) {

            traceLog("Error when get the time stamp in backup table", e);

            throw new SystemException(e);
        }

        finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }

                if (cn != null) {
                    cn.close();
                }

            }
            catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }

        }
    }

}
