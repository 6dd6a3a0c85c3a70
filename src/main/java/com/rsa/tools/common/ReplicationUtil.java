/*
 * Answers questions about Oracle replication between sites and changes replication state, working
 * from the IMS_REPLICATION_SITES table, Oracle Streams dictionary views and stored procedures.
 * Most public methods take a ServerAccessInfo, open a ConnectionManager4CLI for the local
 * database, and then query it through a Spring JdbcTemplate. When the local site is not primary,
 * they look up the primary's host, port and name and reconnect there as RSA_STREAMS_ADMIN.
 * Overloads that take a host, port, instance and password skip that lookup and connect directly.
 * Nearly every failure is rethrown as a SystemException, and a few availability checks return
 * false instead.
 */
package com.rsa.tools.common;

import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.replication.metadata.RemoteStreamsProcessInfo;
import com.rsa.tools.common.replication.metadata.SiteStreamsProcessInfo;
import com.rsa.tools.common.replication.metadata.StreamsApplyInfo;
import com.rsa.tools.common.replication.metadata.StreamsCaptureInfo;
import com.rsa.tools.common.replication.metadata.StreamsProcessInfo;
import com.rsa.tools.common.replication.metadata.StreamsPropagationInfo;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import oracle.jdbc.OracleTypes;

import org.springframework.jdbc.core.CallableStatementCreator;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.SqlOutParameter;
import org.springframework.jdbc.core.SqlParameter;

/**
 * Has only static members and keeps no state between calls; each call opens its own
 * ConnectionManager4CLI, so calls can be made in any order.
 */
public class ReplicationUtil {
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(ReplicationUtil.class);
    private static final Level traceLevel = Level.SYSTEM;
    /**
     * Schema user for every host/port/instance overload, which pairs this fixed name with the
     * replication admin password passed in by the caller.
     */
    private static final String REPLICATION_ADMIN_NAME = "RSA_STREAMS_ADMIN";
    
    //site type
    public static final int siteTypeStandalone = 0;
    /**
     * Codes returned by getReplicationSiteType: a primary row in IMS_REPLICATION_SITES gives 1
     * when the table holds more than one row and 2 otherwise, a non-primary row gives 3, and a
     * non-Oracle database or an unlisted site gives 0.
     */
    public static final int siteTypePrimaryWithReplicas = 1;
    public static final int siteTypePrimaryWithoutReplicas = 2;
    public static final int siteTypeReplica = 3;
        
    /**
     * Name of a marker table in RSA_NOREP that isPreinstalledReplicaInstance checks for and can
     * drop; the drop statement there spells the same name literally.
     */
    public static final String FLAG_IS_PREINSTALLED_REPLICA = "IMS_PREINSTALLED_REPLICA";
    /**
     * Name of the table in the RSA_STREAMS_ADMIN schema that holds the replica cleanup scripts;
     * dropTempReplicaScriptTable looks it up in DBA_TABLES before dropping it.
     */
    private static final String FLAG_REPLICA_CLEANUP_SCRIPT = "TEMP_IMS_REPLICA_SCRIPTS";
    /**
     * Takes one VARCHAR OUT parameter; StreamsStatusCallableStatementCreator registers it at index
     * 1, and callers compare the value with ENABLED.
     */
    private static final String SQL_GET_STREAMS_STATUS = "call ims_monitor_pkg.is_stream_enabled(?)";
    /**
     * Takes a database name IN and a NUMERIC OUT; ReplicaStatusCallableStatementCreator binds them
     * at positions 1 and 2, and a result of 1 means true.
     */
    private static final String SQL_IS_REPLICA_OFFLINE = "call ims_utils_pkg.is_remote_site_offline(?, ?)";
    private static final String SQL_IS_REPLICA_SCN_LOST = "call ims_utils_pkg.is_required_scn_lost(?, ?)";
    
    /**
     * Anonymous block that fills two ref cursors: the first holds the local capture row, the
     * second holds one row per remote site. getStreamsProcessInfo reads them in that order.
     */
    private static final String SQL_GET_STREAMS_PROCESS_INFO = "begin  ims_monitor_pkg.get_stream_status_list(?, ?); end;";
    
    /**
     * Keys of the map returned by the connection-info lookups, holding the HOST_NAME, PORT_NUMBER
     * and DATABASE_NAME columns of one IMS_REPLICATION_SITES row.
     */
    public static final String DATABASE_HOST = "DATABASE_HOST";
    public static final String DATABASE_PORT = "DATABASE_PORT";
    public static final String DATABASE_NAME = "DATABASE_NAME";
    
    /**
     * Run by executeReplicaCleanupScript only after DROP_JOB, inside the same try, so it is
     * skipped if the job drop fails.
     */
    public static final String DROP_PROCEDURE = "DROP PROCEDURE SITE_STATUS";
    
    /**
     * Counts the scheduler job in USER_SCHEDULER_JOBS before dropping it, so a database without
     * the job runs the block without an error; force => TRUE drops the job even if it is running.
     */
    public static final String DROP_JOB = "DECLARE\n"
            + "  job_count PLS_INTEGER;\n"
            + "BEGIN\n"
            + "  SELECT COUNT(*) INTO job_count FROM USER_SCHEDULER_JOBS WHERE JOB_NAME = 'SITE_STATUS_SCHEDULE';\n"
            + "  IF (job_count > 0) THEN\n"
            + "    SYS.DBMS_SCHEDULER.DROP_JOB (\n"
            + "      job_name => 'SITE_STATUS_SCHEDULE',\n"
            + "      force    => TRUE);\n"
            + "  END IF;\n"
            + "END;";
    
    /**
     * Writes the message at SYSTEM level, and when ex is not null also writes its stack trace at
     * ERROR level; the two levels are checked separately, so either line can appear without the
     * other.
     */
    private static void traceLog(String message, Throwable ex) {
    	if (TRACE_LOG.isEnabled(traceLevel)) {
    	    TRACE_LOG.log(traceLevel, message);
        }
    	if (ex !=null && TRACE_LOG.isEnabled(Level.ERROR)) {
    	    TRACE_LOG.log(Level.ERROR, CLUAuditLogFactory.stack2string(ex));
    	}
    }
    
    /**
     * A non-Oracle database always counts as primary. For Oracle, the decision is made by the
     * private overload against the database named in com.rsa.db.instance.
     */
    public static boolean isPrimary(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {
            
            String dbType = serverAccessInfo.getStringValue("com.rsa.db.type");
            if (!"ORACLE".equalsIgnoreCase(dbType)) {
                return true;
            }
            
            // The false argument to this constructor is passed on unchanged; its meaning lies in
            // ConnectionManager4CLI.
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);

            return isPrimary(connectionManager, serverAccessInfo
                    .getStringValue("com.rsa.db.instance"));
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Rows from both queries accumulate in the same dbNames list. With exactly one primary row,
     * the answer is a case-insensitive match of its name against currentDatabaseName. Otherwise
     * the method returns true only if the table is entirely empty. For example, zero primaries
     * plus two replicas gives a list of size 2, so the result is false.
     */
    private static boolean isPrimary(ConnectionManager4CLI connectionManager, String currentDatabaseName) {
        try {
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            //get primary site name
            List<Map> dbNames = new ArrayList<Map>();
            // convert copies the raw rows into a typed list and casts each row to Map; a row that
            // is not a Map would raise ClassCastException, which is wrapped below.
            convert(Map.class, jt.queryForList("SELECT DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE IS_PRIMARY = '1'"), dbNames);
            if (dbNames.size() == 1) {
                // A null DATABASE_NAME in the primary row throws NullPointerException here, which
                // reaches the caller as a SystemException.
                return ((String) dbNames.get(0).get("DATABASE_NAME")).equalsIgnoreCase(currentDatabaseName);
            }
            
            // When this query runs, dbNames still holds whatever the first query returned (zero
            // rows, or two or more primaries), so those rows also count against the size check
            // below.
            convert(Map.class, jt.queryForList("SELECT DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE IS_PRIMARY != '1'"), dbNames);
            if (dbNames.size() == 0) {
                return true;
            }           
            
            return false;

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    public static Map<String, String> getPrimaryConnectionInfo(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
     
        try {            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            return getPrimaryConnectionInfo(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Requires exactly one row with IS_PRIMARY = '1'. Zero primaries or several primaries both
     * throw. PORT_NUMBER is cast to String, so the column must come back as a string value.
     */
    private static Map<String, String> getPrimaryConnectionInfo(ConnectionManager4CLI connectionManager) {
        JdbcTemplate jt = connectionManager.getJdbcTemplate();
        List<Map> dbNames = new ArrayList<Map>();
        
        convert(Map.class, jt.queryForList("SELECT HOST_NAME, PORT_NUMBER, DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE IS_PRIMARY = '1'"), dbNames);
        if (dbNames.size() == 1) {
            Map<String, String> databaseAccessInfo = new HashMap<String, String>();
            databaseAccessInfo.put(DATABASE_HOST, (String) dbNames.get(0).get("HOST_NAME"));
            databaseAccessInfo.put(DATABASE_PORT, (String) dbNames.get(0).get("PORT_NUMBER"));                
            databaseAccessInfo.put(DATABASE_NAME, (String) dbNames.get(0).get("DATABASE_NAME"));
            return databaseAccessInfo;
        }
        throw new SystemException("Cannot obtain the primary connection info");
    }
    
    /**
     * Connects directly as the given user instead of reading credentials from ServerAccessInfo,
     * then reads the same single primary row.
     */
    public static Map<String, String> getPrimaryConnectionInfo(
            String dbHost, String dbPort, String dbName, 
            String dbUser, String dbUserPwd) {
        ConnectionManager4CLI connectionManager = new ConnectionManager4CLI("ORACLE", dbHost, dbPort, dbName, dbUser, dbUserPwd);
        return getPrimaryConnectionInfo(connectionManager);
    }
    
    /**
     * The primary lookup runs outside the try, so if it fails the SystemException reaches the
     * caller. Only failures while connecting to or querying the primary are turned into false.
     */
    public static boolean isPrimaryDbUp(ServerAccessInfo serverAccessInfo) {
        Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
        ConnectionManager4CLI connectionManagerPrimary = null;
        int result = 0;
        try {
            connectionManagerPrimary = new ConnectionManager4CLI("ORACLE", 
                    databaseConnectionInfo.get(DATABASE_HOST), 
                    databaseConnectionInfo.get(DATABASE_PORT), 
                    databaseConnectionInfo.get(DATABASE_NAME),
                    serverAccessInfo.getStringValue("com.rsa.db.user"),
                    serverAccessInfo.getStringValue("com.rsa.db.user.password")
                    );
            JdbcTemplate jtPrimary = connectionManagerPrimary.getJdbcTemplate();
            
            // dual holds one row, so any reachable database returns 1. Every other outcome,
            // including an exception, gives false.
            result = jtPrimary.queryForInt("SELECT count(*) FROM dual");
            if (result != 1) {
                return false;
            }
            return true;
        }catch(Exception e) {
            return false;
        }
    }
    
    /**
     * Probes any Oracle database with the given credentials using the same one-row dual query. Any
     * exception, such as a refused login or an unreachable host, gives false rather than an error.
     */
    public static boolean isReplicaDbUp(String dbHost, String dbPort, String dbName, 
            String dbUser, String dbUserPwd) {
        ConnectionManager4CLI connectionManagerReplica = null;
        int result = 0;
        try {
            connectionManagerReplica = new ConnectionManager4CLI("ORACLE", 
                    dbHost, 
                    dbPort, 
                    dbName,
                    dbUser,
                    dbUserPwd
                    );
            JdbcTemplate jtPrimary = connectionManagerReplica.getJdbcTemplate();
            
            result = jtPrimary.queryForInt("SELECT count(*) FROM dual");
            if (result != 1) {
                return false;
            }
            return true;
        }catch(Exception e) {
            return false;
        }
    }
    
    /**
     * Delegates directly to isReplicaDbUp, which makes the same connectivity probe against an
     * arbitrary instance.
     */
    public static boolean isAMInstanceDbUp(String dbHost, String dbPort, String dbName, 
            String dbUser, String dbUserPwd) {
        return isReplicaDbUp(dbHost, dbPort, dbName, dbUser, dbUserPwd);
    }
    
    /**
     * The name is matched case-insensitively, so "orcl" finds a row stored as "ORCL". The map
     * carries the stored spelling of DATABASE_NAME, not the argument's.
     */
    public static Map<String, String> getSiteConnectionInfo(ServerAccessInfo serverAccessInfo, String databaseName) {
        Map<String, String> databaseAccessInfo = new HashMap<String, String>();
        ConnectionManager4CLI connectionManager = null;
     
        try {            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
            convert(Map.class, 
                    jt.queryForList("SELECT HOST_NAME, PORT_NUMBER, DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) = ?", new Object[]{databaseName.toUpperCase()}), dbNames);
            if (dbNames.size() == 1) {
                databaseAccessInfo.put(DATABASE_HOST, (String) dbNames.get(0).get("HOST_NAME"));
                databaseAccessInfo.put(DATABASE_PORT, (String) dbNames.get(0).get("PORT_NUMBER"));                
                databaseAccessInfo.put(DATABASE_NAME, (String) dbNames.get(0).get("DATABASE_NAME"));
            }else {
                // Thrown when there is no match or there are duplicate matches. The catch below
                // wraps it in another SystemException, so callers receive it nested. The message
                // text says primary even though any site can be looked up here.
                throw new SystemException("Cannot obtain the primary connection info");
            }

        } catch (Exception e) {
            throw new SystemException(e);
        }

        return databaseAccessInfo;
    }

    /**
     * Same as getSiteConnectionInfo but excludes the primary row, so asking for the primary's own
     * name throws instead of returning its address.
     */
    public static Map<String, String> getReplicaConnectionInfo(ServerAccessInfo serverAccessInfo, String replicaDbName) {
        Map<String, String> databaseAccessInfo = new HashMap<String, String>();
        ConnectionManager4CLI connectionManager = null;
     
        try {            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
            convert(Map.class, 
                    jt.queryForList("SELECT HOST_NAME, PORT_NUMBER, DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE IS_PRIMARY <> '1' and upper(DATABASE_NAME) = ?", new Object[]{replicaDbName.toUpperCase()}), dbNames);
            if (dbNames.size() == 1) {
                databaseAccessInfo.put(DATABASE_HOST, (String) dbNames.get(0).get("HOST_NAME"));
                databaseAccessInfo.put(DATABASE_PORT, (String) dbNames.get(0).get("PORT_NUMBER"));                
                databaseAccessInfo.put(DATABASE_NAME, (String) dbNames.get(0).get("DATABASE_NAME"));
            }else {
                throw new SystemException("Cannot obtain the replica connection info");
            }

        } catch (Exception e) {
            throw new SystemException(e);
        }

        return databaseAccessInfo;
    }

    /**
     * Decides whether the current Oracle site has been removed from the replication group. The
     * checks run in this order, and the first that applies decides. No site rows or no primary row
     * means false. The current database missing from the local table means true. Being primary
     * means false. Otherwise the result is true only when the primary's own table no longer lists
     * this database.
     */
    public static boolean isOfflineReplicaSite(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        ConnectionManager4CLI connectionManagerPrimary = null;
   
        try {
            
            String dbType = serverAccessInfo.getStringValue("com.rsa.db.type");
            if (!"ORACLE".equalsIgnoreCase(dbType)) {
                return false;
            }
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            int countSite = jt.queryForInt("SELECT COUNT(*) FROM IMS_REPLICATION_SITES");
            if (countSite == 0) {
                return false;
            }
            
            int countPrimarySite = jt.queryForInt("SELECT count(*) FROM IMS_REPLICATION_SITES WHERE IS_PRIMARY = '1'", new Object[]{});
            if (countPrimarySite == 0) {
                return false;
            }
            
            // Upper-cased once, so both the local query and the query against the primary compare
            // names case-insensitively.
            String currentDatabaseName = serverAccessInfo.getStringValue("com.rsa.db.instance").toUpperCase();
            int countCurrentSite = jt.queryForInt("SELECT COUNT(*) FROM IMS_REPLICATION_SITES WHERE upper(database_name) = ?", new Object[]{currentDatabaseName});
            if (countCurrentSite == 0) {
                return true;
            }
            
            // isPrimary opens a fresh connection of its own instead of reusing jt.
            if (isPrimary(serverAccessInfo)) {
                return false;
            }
            
            // Reconnects to the primary using this site's com.rsa.db.user credentials; if the
            // primary cannot be reached, the exception is wrapped and thrown rather than read as
            // offline.
            Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
            connectionManagerPrimary = new ConnectionManager4CLI("ORACLE", 
                    databaseConnectionInfo.get(DATABASE_HOST),
                    databaseConnectionInfo.get(DATABASE_PORT),
                    databaseConnectionInfo.get(DATABASE_NAME),
                    serverAccessInfo.getStringValue("com.rsa.db.user"), 
                    serverAccessInfo.getStringValue("com.rsa.db.user.password"));
            JdbcTemplate jtPrimary = connectionManagerPrimary.getJdbcTemplate();
            // Example: replica REPL1 still has its own row, but the primary's table has no REPL1
            // row, so the count is 0 and the method returns true.
            int countCurrentSiteAtPrimary = jtPrimary.queryForInt("SELECT COUNT(*) FROM IMS_REPLICATION_SITES WHERE upper(database_name) = ?", new Object[]{currentDatabaseName});
            if (countCurrentSiteAtPrimary == 0) {
                return true;
            }
            return false;
            
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /*
     * it is used to check if the current site is a promoted primary site
     */
    
    public static boolean isPromotedPrimary (ServerAccessInfo serverAccessInfo) {
        // Returns true only when the current database's single row has IS_PRIMARY "1" and
        // ATTACHMENT_MODE not equal to "1". Any other single row, or no row at all, gives false.
        // Two or more rows throw an error.
        ConnectionManager4CLI connectionManager = null;        
        try {
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
            String currentDatabaseName = serverAccessInfo.getStringValue("com.rsa.db.instance").toUpperCase();
            convert(Map.class, 
                    jt.queryForList("SELECT IS_PRIMARY, ATTACHMENT_MODE FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) = ?", new Object[]{currentDatabaseName}), dbNames);
            if (dbNames.size() == 1) {
                // toString on a null column value throws NullPointerException; the catch below
                // wraps it in a SystemException.
                if (dbNames.get(0).get("IS_PRIMARY").toString().equals("1")) {
                    if (!dbNames.get(0).get("ATTACHMENT_MODE").toString().equals("1")) {
                        return true;
                    } else {
                        
                        return false;
                    }
                } else {
                    
                    return false;
                }
            } else if (dbNames.size() != 0) {
                throw new SystemException("Cannot obtain the replication site type");
            }
            return false;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Looks at every row in the table, not only the current database's. The result is true only
     * when the table holds exactly one row and that row is primary, for example a lone primary
     * with no replicas. An empty table gives false.
     */
    public static boolean isStandonlyInstance(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;        
        try {
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
            
            convert(Map.class, 
                    jt.queryForList("SELECT IS_PRIMARY, ATTACHMENT_MODE FROM IMS_REPLICATION_SITES"), dbNames);
            if (dbNames.size() == 1) {
                if (dbNames.get(0).get("IS_PRIMARY").toString().equals("1")) {
                    return true; 
                } else {
                    return false;
                }
            } else {
               return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Returns true only when the current database is a non-primary site and some other listed site
     * acts as primary and records this database with ATTACHMENT_MODE "2". The query runs against
     * that primary's own table, not the local copy.
     */
    public static boolean isDetachedReplicaForPromotion(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;        
        try {
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
            String currentDatabaseName = serverAccessInfo.getStringValue("com.rsa.db.instance").toUpperCase();
            convert(Map.class, 
                    jt.queryForList("SELECT IS_PRIMARY, ATTACHMENT_MODE FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) = ?", new Object[]{currentDatabaseName}), dbNames);
            if (dbNames.size() == 1) {
                if (dbNames.get(0).get("IS_PRIMARY").toString().equals("0")) {
                    // get all the others site name
                    List<Map> otherDatabaseNames = new ArrayList<Map>();
                    // Compares names upper-cased, so only rows naming some other database are
                    // returned; if this list is empty, there is nothing to ask and the method
                    // returns false.
                    convert(Map.class, 
                            jt.queryForList("SELECT DATABASE_NAME FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) != ?", new Object[]{currentDatabaseName}), otherDatabaseNames);
                    if (otherDatabaseNames.size() == 0) {
                        return false;
                    } else {
                        for (Map row : otherDatabaseNames) {
                            String otherDatabaseName = (String) row.get("DATABASE_NAME");
                            // Reads the other site's address from the local table, then connects
                            // to it with the current site's own user and password. A site that
                            // cannot be reached throws, which ends the whole check with a
                            // SystemException.
                            Map<String, String> databaseConnectionInfo = getSiteConnectionInfo(serverAccessInfo, otherDatabaseName);
                            ConnectionManager4CLI connectionManagerOther = new ConnectionManager4CLI(
                                    "ORACLE", 
                                    databaseConnectionInfo.get(DATABASE_HOST), 
                                    databaseConnectionInfo.get(DATABASE_PORT),
                                    databaseConnectionInfo.get(DATABASE_NAME),
                                    serverAccessInfo.getStringValue("com.rsa.db.user"), 
                                    serverAccessInfo.getStringValue("com.rsa.db.user.password"));
                            // Uses the other site's own replication table to decide whether it is
                            // primary, so a site is skipped only when it does not regard itself as
                            // primary.
                            if (isPrimary(connectionManagerOther, otherDatabaseName)) {
                                JdbcTemplate jtPrimary = connectionManagerOther.getJdbcTemplate();
                                List<Map> dbNamesAtPrimary = new ArrayList<Map>();
                                convert(Map.class, 
                                        jtPrimary.queryForList("SELECT  ATTACHMENT_MODE FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) = ?", new Object[]{currentDatabaseName}), dbNamesAtPrimary);
                                // At the first primary found, one matching row with any mode other
                                // than "2" lets the loop go on to the next site. Zero or duplicate
                                // rows for this database end the check with false at once.
                                if (dbNamesAtPrimary.size() == 1) {
                                    if (dbNamesAtPrimary.get(0).get("ATTACHMENT_MODE").toString().equals("2")) {
                                        return true;
                                    }

                                } else {
                                    return false;
                                }
                            }
                        }
                        return false;
                    }
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Non-Oracle databases and databases without their own row both give siteTypeStandalone.
     * Duplicate rows for the current name throw an error. For example, a primary row in a table of
     * three rows gives siteTypePrimaryWithReplicas.
     */
    public static int getReplicationSiteType(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;        
        try {            
            if (!"ORACLE".equalsIgnoreCase(serverAccessInfo.getStringValue("com.rsa.db.type"))) {
                return siteTypeStandalone;
            }
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            List<Map> dbNames = new ArrayList<Map>();
               
            String currentDatabaseName = serverAccessInfo.getStringValue("com.rsa.db.instance").toUpperCase();
            convert(Map.class, 
                    jt.queryForList("SELECT IS_PRIMARY FROM IMS_REPLICATION_SITES WHERE UPPER(DATABASE_NAME) = ?", new Object[]{currentDatabaseName}), dbNames);
            if (dbNames.size() == 1) {
                if (dbNames.get(0).get("IS_PRIMARY").toString().equals("1")) {
                    // Counts every row in the table, the primary's included, so a lone primary
                    // gives 1 and is reported as having no replicas.
                    long siteCount = jt.queryForLong("SELECT Count(*) FROM IMS_REPLICATION_SITES");
                    if (siteCount > 1) {
                        return siteTypePrimaryWithReplicas;
                    } else {
                        return siteTypePrimaryWithoutReplicas;
                    }
                } else {
                    return siteTypeReplica;
                }
            } else if (dbNames.size() != 0) {
                throw new SystemException("Cannot obtain the replication site type");
            } else {
                return siteTypeStandalone;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }

    }
   
    
    /**
     * Connects with the com.rsa.replication.admin credentials and calls the stored check for the
     * named replica; only a returned value of exactly 1 gives true.
     */
    public static boolean isReplicaScnLost(ServerAccessInfo serverAccessInfo,
                                           String replicaDatabaseName) {
        
        ConnectionManager4CLI connectionManager = null;
        try {
            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            
            try {
                JdbcTemplate jt = connectionManager.getJdbcTemplate();
                
                List params = new ArrayList();
                params.add(new SqlParameter("pvs_database_name", Types.VARCHAR));
                params.add(new SqlOutParameter("pvs_result", Types.NUMERIC));
                
                // The two SqlParameter declarations match positions 1 and 2 set by
                // ReplicaStatusCallableStatementCreator. Spring returns the OUT value in the
                // result map under the key pvs_result.
                Map results = 
                        jt.call(new ReplicaStatusCallableStatementCreator(SQL_IS_REPLICA_SCN_LOST, replicaDatabaseName),
                                params);

                // The NUMERIC OUT value is turned into text and parsed as an Integer, so a
                // fractional or null result throws and is wrapped twice, first by the inner catch
                // and then by the outer one.
                if (Integer.valueOf(results.get("pvs_result").toString()).intValue() == 1) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                throw new SystemException(e);
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    
    /**
     * Connects with the com.rsa.db.root credentials because dba_objects is a DBA view. The result
     * is true when at least one synonym owned by any schema whose name starts with RSA_USER is
     * marked INVALID.
     */
    public static boolean isCorruptSchema(ServerAccessInfo serverAccessInfo) {
        
        ConnectionManager4CLI connectionManager = null;
        try {
            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.db.root");
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            long invalidSynonymCount = jt.queryForLong("SELECT COUNT(*)  FROM dba_objects WHERE object_type = 'SYNONYM'" + 
                                                            " AND owner LIKE 'RSA_USER%' AND STATUS = 'INVALID'");
            
            if (invalidSynonymCount > 0) {
                return true;
            } else {
                return false;
            }

        } catch (Exception e) {
            throw new SystemException(e);
        }

    }
    
    /**
     * Same procedure-call pattern as isReplicaScnLost, with SQL_IS_REPLICA_OFFLINE instead; a
     * result of 1 means the remote site is reported offline.
     */
    public static boolean isReplicaDisconnected(ServerAccessInfo serverAccessInfo,
                                                String replicaDatabaseName) {
        
        ConnectionManager4CLI connectionManager = null;
        try {
            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            
            try {
                JdbcTemplate jt = connectionManager.getJdbcTemplate();
                
                List params = new ArrayList();
                params.add(new SqlParameter("pvs_database_name", Types.VARCHAR));
                params.add(new SqlOutParameter("pvs_result", Types.NUMERIC));
                
                Map results = jt.call(new ReplicaStatusCallableStatementCreator(SQL_IS_REPLICA_OFFLINE, replicaDatabaseName),
                                params);

                if (Integer.valueOf(results.get("pvs_result").toString()).intValue() == 1) {
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                throw new SystemException(e);
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    
    
    
 
    /**
     * Returns false when dba_capture is empty; the count runs first so that the status query is
     * never asked for a value from zero rows, which queryForInt would reject.
     */
    public static boolean isCaptureEnabled(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        try {

            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.db.root", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            
            int count = jt.queryForInt("SELECT COUNT(*) FROM dba_capture ");
            if (count == 0) {
              return false;  
            }
            
            // The CASE maps ENABLED to 1 and every other status to 0. The query has no WHERE
            // clause, so it expects dba_capture to hold a single capture process.
            int status = jt.queryForInt("select case when status = 'ENABLED' then 1 else 0 end FROM dba_capture");
            if (status == 1) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Returns true when the newest capture_message_create_time in v$streams_capture is less than
     * four whole hours old. With no capture rows, the result is false.
     */
    public static boolean isCaptureScanCurrentLogs(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        try {

            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.db.root", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            
            int count = jt.queryForInt("SELECT COUNT(*) FROM v$streams_capture ");
            if (count == 0) {
              return false;  
            }
            
            // The age is computed as whole days × 24 + the hour field of the interval, so minutes
            // are dropped. For example, 2h50m gives 2 and 1 day 3h gives 27. A null maximum falls
            // back to SYSDATE - 100, which is about 2400 hours, so the check fails.
            int hoursLogScaned = jt.queryForInt("select extract(DAY FROM systimestamp -  nvl(MAX(capture_message_create_time), SYSDATE - 100)) * 24 +  extract(hour FROM systimestamp - nvl(MAX(capture_message_create_time), SYSDATE - 100)) FROM v$streams_capture");
            if (hoursLogScaned < 4) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    public static boolean isCaptureQueueEmpty(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        try {

            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.db.root", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            
            // Only BUFFERED schedules on the capture queue are counted; with none, the method
            // reports the queue as not empty.
            int count = jt.queryForInt("SELECT COUNT(*) FROM dba_queue_schedules WHERE message_delivery_mode = ? AND qname = ?", new Object[] {"BUFFERED", "RSA_STREAMS_CAPTURE_Q"});
            if (count == 0) {
              return false;  
            }
            
            // Uses the largest total_number among the matching schedules, so the result is true
            // only when every matching schedule reports 0.
            int totalNumber = jt.queryForInt("SELECT max(total_number) FROM dba_queue_schedules WHERE message_delivery_mode = ? AND qname = ?", new Object[] {"BUFFERED", "RSA_STREAMS_CAPTURE_Q"});
            if (totalNumber == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Looks at v$buffered_queues for the capture queue. With no row for that queue, the result is
     * false.
     */
    public static boolean isCaptureQueueStuck(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        try {

            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.db.root", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            
            int count = jt.queryForInt("SELECT COUNT(*) FROM v$buffered_queues WHERE queue_name = ?", new Object[] {"RSA_STREAMS_CAPTURE_Q"});
            if (count == 0) {
              return false;  
            }
            
            // The CASE gives 0 when the largest num_msgs equals the largest cnum_msgs, and that 0
            // makes the method return true. For example, 40 and 40 give true, while 40 and 25 give
            // false.
            int numberEquals = jt.queryForInt("SELECT CASE WHEN max(num_msgs) = max(cnum_msgs) THEN  0  ELSE  1  END FROM v$buffered_queues WHERE queue_name = ?", new Object[] {"RSA_STREAMS_CAPTURE_Q"});
            if (numberEquals == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Connects to the given instance as RSA_STREAMS_ADMIN and calls the stream status procedure
     * there.
     */
    public static boolean isReplicationEnabled(String host, String port, String instance,
            String replicationAdminPassword) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);

            return isStreamsEnabled(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Non-Oracle databases report false. A primary asks its own database as the replication admin.
     * Any other site asks the primary through the host/port overload, using the admin password
     * taken from ServerAccessInfo.
     */
    public static boolean isReplicationEnabled(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {                        
            String dbType = serverAccessInfo.getStringValue("com.rsa.db.type");
            if (!"ORACLE".equalsIgnoreCase(dbType)) {
                return false;
            }
            
            if (isPrimary(serverAccessInfo)) {
                connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            } else {
                Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
                return isReplicationEnabled(
                            databaseConnectionInfo.get(DATABASE_HOST), 
                            databaseConnectionInfo.get(DATABASE_PORT), 
                            databaseConnectionInfo.get(DATABASE_NAME), 
                            serverAccessInfo.getStringValue("com.rsa.replication.admin.password"));
            }
            
            return isStreamsEnabled(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * The status comparison is case-sensitive: only the exact text ENABLED counts. A null status
     * throws NullPointerException, which is wrapped in a SystemException.
     */
    private static boolean isStreamsEnabled(ConnectionManager4CLI connectionManager) {
        try {
            JdbcTemplate jt = connectionManager.getJdbcTemplate();

            List params = new ArrayList();
            params.add(new SqlOutParameter("pvs_status", Types.VARCHAR));

            Map results = jt.call(new StreamsStatusCallableStatementCreator(), params);
            
            return results.get("pvs_status").equals("ENABLED");
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Same connection as isReplicationEnabled(host, ...), but returns the raw status text instead
     * of comparing it with ENABLED.
     */
    public static String getReplicationStatus(String host, String port, String instance,
            String replicationAdminPassword) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);

            return getStreamsStatus(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * The database formats its own UTC time as 14 digits, and Java parses them with a matching
     * pattern in the UTC zone. The returned Date is the server's UTC instant, whatever zone the
     * JVM runs in.
     */
    public static Date getUtcSystemTime(String host, String port, String instance,
            String replicationAdminPassword) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();

            String date =  jt.queryForObject("SELECT to_char(sys_extract_utc(systimestamp), 'yyyyMMddHH24miss') FROM DUAL", String.class);
            
            DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
            // Without the UTC zone, the parser would read the digits as JVM-local time and shift
            // the instant by the local offset.
            df.setTimeZone(TimeZone.getTimeZone("UTC"));

            return df.parse(date);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Builds a three-element argument list: the clock command, primaryTime formatted for that
     * command, and a working directory. Each element comes from RSA_REP.IMS_CONFIG_VALUE, with a
     * built-in fallback when the setting is missing; if a setting has several rows, only the first
     * is used.
     */
    public static List<String> getSetClockCommand(String host, String port, String instance,
            String replicationAdminPassword, Date primaryTime) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();

            List<String> args = new ArrayList<String>();
            List<Map> commands = new ArrayList<Map>();
            convert(Map.class, jt.queryForList("SELECT VALUE FROM RSA_REP.IMS_CONFIG_VALUE WHERE NAME ='auth_manager.adjudicator.time.command'"), commands);
            if (commands.size() > 0) {
                args.add((String) commands.get(0).get("VALUE"));
            } else {
                args.add("utils/bin/setclock");
            }
            
            List<Map> formaters = new ArrayList<Map>();
            convert(Map.class, jt.queryForList("SELECT VALUE FROM RSA_REP.IMS_CONFIG_VALUE WHERE NAME ='auth_manager.adjudicator.time.dateFormat'"), formaters);
            String formatStr = null;
            if (formaters.size() > 0) {
                formatStr = (String) formaters.get(0).get("VALUE");
            } else {
                formatStr = "MMddHHmmyyyy.ss";
            }
            //setclock MMddHHmmyyyy.ss
            DateFormat dateFormator = new SimpleDateFormat(formatStr);
            // The time is formatted in UTC, which fits the UTC instant that getUtcSystemTime
            // returns.
            dateFormator.setTimeZone(TimeZone.getTimeZone("UTC"));
            args.add(dateFormator.format(primaryTime));
            
            List<Map> dirs = new ArrayList<Map>();
            convert(Map.class, jt.queryForList("SELECT VALUE FROM RSA_REP.IMS_CONFIG_VALUE WHERE NAME ='auth_manager.adjudicator.time.directory'"), dirs);            
            String dir = null;
            if (dirs.size() > 0) {              
                dir = (String) dirs.get(0).get("VALUE");
            } else {
                dir = "utils/bin";
            }            
            args.add(dir);
            // Each piece is read with its own query, so settings can be configured independently,
            // for example a custom command combined with the default format and directory.
            return args;
                        
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Non-Oracle databases get the fixed text REPLICATION_STANDALONE_SITE. As in
     * isReplicationEnabled, the status is read locally on the primary and remotely from the
     * primary for any other site.
     */
    public static String getReplicationStatus(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {   
            
            String dbType = serverAccessInfo.getStringValue("com.rsa.db.type");
            if (!"ORACLE".equalsIgnoreCase(dbType)) {
                return "REPLICATION_STANDALONE_SITE";
            }
            
            if (isPrimary(serverAccessInfo)) {
                connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            } else {
                Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
                return getReplicationStatus(
                        databaseConnectionInfo.get(DATABASE_HOST), 
                        databaseConnectionInfo.get(DATABASE_PORT), 
                        databaseConnectionInfo.get(DATABASE_NAME), 
                        serverAccessInfo.getStringValue("com.rsa.replication.admin.password"));
            }

            return getStreamsStatus(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    private static String getStreamsStatus(ConnectionManager4CLI connectionManager) {
        try {
            JdbcTemplate jt = connectionManager.getJdbcTemplate();

            List params = new ArrayList();
            params.add(new SqlOutParameter("pvs_status", Types.VARCHAR));

            Map results = jt.call(new StreamsStatusCallableStatementCreator(), params);
            
            // toString on a null status throws NullPointerException, which becomes a
            // SystemException, unlike the plain null that an empty result would suggest.
            return results.get("pvs_status").toString();
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    
    /**
     * Opens a connection as the replication admin and builds the full stream status snapshot for
     * this site.
     */
    public static SiteStreamsProcessInfo getReplicationProcessInfo(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        
        try {
            connectionManager = 
                    new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");

            return getStreamsProcessInfo(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    
    /**
     * Lets a caller that already has a connection manager, for example one pointing at the
     * primary, reuse it.
     */
    public static SiteStreamsProcessInfo getReplicationProcessInfo(ConnectionManager4CLI connectionManager) {
        return getStreamsProcessInfo(connectionManager);
    }
    
    /**
     * Uses plain JDBC instead of JdbcTemplate because the procedure returns two ref cursors.
     * Reading the capture cursor comes first, because values taken from it, local UTC time and
     * timezone, are copied into every local apply entry built from the second cursor. Only
     * SQLException is wrapped here; any other runtime failure passes through unchanged.
     */
    private static SiteStreamsProcessInfo getStreamsProcessInfo(ConnectionManager4CLI connectionManager) {
        Connection connection = null;
        CallableStatement cstmt = null;
        ResultSet captureCursor = null;
        ResultSet remoteProcessCursor = null;
        
        try {
            connection = connectionManager.getDataSource().getConnection();                      
            cstmt = connection.prepareCall(SQL_GET_STREAMS_PROCESS_INFO);          
            //register out put parameters
            cstmt.registerOutParameter(1, OracleTypes.CURSOR); 
            // Both OUT parameters must be registered as Oracle ref cursors before execute;
            // getObject then returns them as ResultSets.
            cstmt.registerOutParameter(2, OracleTypes.CURSOR);
            
            cstmt.execute(); 
            // For A Site
            captureCursor = (ResultSet) cstmt.getObject(1);           
            
            // These stay null when the capture row reports standalone or is missing, and the null
            // values are then copied into each local apply entry.
            Timestamp utcLocalSystemTime = null;
            String localTimeZone = null;
            boolean isStandalone = false;
            StreamsCaptureInfo captureInfo = new StreamsCaptureInfo();
            // Only the first capture row is read. With no row, the capture info keeps its default
            // values and the remote cursor is still processed.
            if (captureCursor.next()) {
                captureInfo.setStatus(captureCursor.getString("status"));
                 
                // A standalone status sets only the status field and ends the method below,
                // without reading the remote cursor.
                if (captureCursor.getString("status").equalsIgnoreCase("standalone")) {
                    isStandalone = true;
                } else {
                    captureInfo.setError(captureCursor.getString("error"));                
                    captureInfo.setCaptureTime(captureCursor.getTimestamp("capture_time"));
                    captureInfo.setCaptureState(captureCursor.getString("state"));
                    captureInfo.setUsedArchivedLogSize(captureCursor.getLong("used_arc_log_size"));
                    captureInfo.setMaxArchivedLogSize(captureCursor.getLong("max_arc_log_size"));
                    captureInfo.setEarliestArchivedLogTime(captureCursor.getTimestamp("min_arc_log_time"));
                    
                    utcLocalSystemTime = captureCursor.getTimestamp("local_utc_time");
                    localTimeZone = captureCursor.getString("local_timezone");
                }
            } 
            
            SiteStreamsProcessInfo siteStreamsProcessInfo = new SiteStreamsProcessInfo();
            siteStreamsProcessInfo.setCaptureInfo(captureInfo);
            
            if (isStandalone) {
                return siteStreamsProcessInfo;
            }
            
            //For each network link
            remoteProcessCursor = (ResultSet) cstmt.getObject(2);
            
            // Each row of the remote cursor describes one remote site from both ends. A row
            // becomes one RemoteStreamsProcessInfo holding link, remote capture, apply (local and
            // remote) and propagation (local and remote) details.
            while (remoteProcessCursor.next()) {
                String remoteSiteName = remoteProcessCursor.getString("remote_site_name");
                // A row named standalone ends the loop, and every row after it is ignored. A null
                // remote_site_name throws NullPointerException here.
                if (remoteSiteName.equalsIgnoreCase("standalone")) {
                    break;
                }

                StreamsProcessInfo networkLinkInfo = new StreamsProcessInfo();

                StreamsCaptureInfo remoteCaptureInfo = new StreamsCaptureInfo();

                // apply on the A site
                StreamsApplyInfo localApplyInfo = new StreamsApplyInfo();

                // apply on the remote site
                StreamsApplyInfo remoteApplyInfo = new StreamsApplyInfo();

                // propagation on the A site
                StreamsPropagationInfo localPropagationInfo = new StreamsPropagationInfo();

                // propagation on the remote site
                StreamsPropagationInfo remotePropagationInfo = new StreamsPropagationInfo();

                RemoteStreamsProcessInfo remoteStreamsProcessInfo = new RemoteStreamsProcessInfo();
                remoteStreamsProcessInfo.setRemoteSiteName(remoteSiteName);

                // network link
                networkLinkInfo.setStatus(remoteProcessCursor.getString("link_status"));
                networkLinkInfo.setError(remoteProcessCursor.getString("link_error"));
                remoteStreamsProcessInfo.setNetworkLinkInfo(networkLinkInfo);

                // remote capture
                remoteCaptureInfo.setStatus(remoteProcessCursor.getString("remote_capture_status"));
                remoteCaptureInfo.setCaptureState(remoteProcessCursor.getString("remote_capture_state"));
                remoteCaptureInfo.setError(remoteProcessCursor.getString("remote_capture_error"));
                remoteCaptureInfo.setCaptureTime(remoteProcessCursor.getTimestamp("remote_capture_time"));
                remoteCaptureInfo.setUsedArchivedLogSize(remoteProcessCursor.getLong("remote_used_log_size"));
                remoteCaptureInfo.setMaxArchivedLogSize(remoteProcessCursor.getLong("remote_max_log_size"));
                remoteCaptureInfo.setEarliestArchivedLogTime(remoteProcessCursor.getTimestamp("remote_min_log_time"));
                remoteStreamsProcessInfo.setRemoteCaptureInfo(remoteCaptureInfo);

                // local apply
                localApplyInfo.setStatus(remoteProcessCursor.getString("local_apply_status"));
                localApplyInfo.setError(remoteProcessCursor.getString("local_apply_error"));
                localApplyInfo.setApplyTime(remoteProcessCursor.getTimestamp("local_apply_time"));
                // Local apply entries share this site's UTC time and timezone read from the
                // capture cursor, while the remote apply entry below uses the remote_utc_time and
                // remote_timezone values from its own row.
                localApplyInfo.setUtcSystemTime(utcLocalSystemTime);
                localApplyInfo.setTimeZone(localTimeZone);
                localApplyInfo.setUtcLastHeartbeatReceivedTime(remoteProcessCursor.getTimestamp("local_heartbeat_received_time"));
                remoteStreamsProcessInfo.setLocalApplyInfo(localApplyInfo);

                // remote apply
                remoteApplyInfo.setStatus(remoteProcessCursor.getString("remote_apply_status"));
                remoteApplyInfo.setError(remoteProcessCursor.getString("remote_apply_error"));
                remoteApplyInfo.setApplyTime(remoteProcessCursor.getTimestamp("remote_apply_time"));
                remoteApplyInfo.setUtcSystemTime(remoteProcessCursor.getTimestamp("remote_utc_time"));
                remoteApplyInfo.setTimeZone(remoteProcessCursor.getString("remote_timezone"));
                remoteApplyInfo.setUtcLastHeartbeatReceivedTime(remoteProcessCursor.getTimestamp("remote_heartbeat_received_time"));
                remoteStreamsProcessInfo.setRemoteApplyInfo(remoteApplyInfo);

                // local propagation
                localPropagationInfo.setStatus(remoteProcessCursor.getString("local_propagation_status"));
                localPropagationInfo.setError(remoteProcessCursor.getString("local_propagation_error"));
                localPropagationInfo.setPropagationNumOfMsgs(remoteProcessCursor.getLong("local_propagation_num_msgs"));
                remoteStreamsProcessInfo.setLocalPropagationInfo(localPropagationInfo);

                // remote propagation
                remotePropagationInfo.setStatus(remoteProcessCursor.getString("remote_propagation_status"));
                remotePropagationInfo.setError(remoteProcessCursor.getString("remote_propagation_error"));
                remotePropagationInfo.setPropagationNumOfMsgs(remoteProcessCursor.getLong("remote_propagation_num_msgs"));
                remoteStreamsProcessInfo.setRemotePropagationInfo(remotePropagationInfo);

                // Entries are added in cursor order, so their order follows the order chosen by
                // the stored procedure.
                siteStreamsProcessInfo.addRemoteStreamsProcessInfo(remoteStreamsProcessInfo);
            }
            
            return siteStreamsProcessInfo;
        } catch (SQLException e) {
            traceLog("Error when getting the stremas process information ", e);
            throw new SystemException(e);
        } finally {
            // Cursors are closed before the statement, and the statement before the connection. A
            // failure while closing is thrown from finally, which replaces the method's return
            // value or any exception already in flight.
            try {
                if ( captureCursor != null ) {
                    captureCursor.close();
                }
                if ( remoteProcessCursor != null ) {
                    remoteProcessCursor.close();
                }
                if ( cstmt != null ) {
                    cstmt.close();
                }           
                if ( connection != null ) {
                    connection.close();
                }           
            } catch (Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }
        }
    }
       
    /**
     * Queries the local database as the replication admin; the sum comes from the RSA_NOREP usage
     * table, not from the data dictionary.
     */
    public static int getRsaDataSize(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {
           
            connectionManager =
                    new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");

            return getRsaDataSize(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Same size query, run against any instance reached as RSA_STREAMS_ADMIN.
     */
    public static int getRsaDataSize(String host, String port, String instance,
            String replicationAdminPassword) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);

            return getRsaDataSize(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    
    private static int getRsaDataSize(ConnectionManager4CLI connectionManager) {
        try {
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
                     
            // Sums the truncated USED_SPACE of the rows whose tablespace name matches RSA_DATA in
            // any case; the sum is read as an int.
            return jt.queryForInt("SELECT SUM(TRUNC(USED_SPACE))" + 
                                  " FROM RSA_NOREP.IMS_DATA_FILE_USAGES WHERE UPPER(TABLESPACE_NAME) = 'RSA_DATA'");

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /*
     * check if the current replica instance was installed by the preinstalled image;
     * if yes and removeFlag is set, remove the preinstalled image flag.
     */
    public static boolean isPreinstalledReplicaInstance(ServerAccessInfo serverAccessInfo, boolean removeFlag) {
        // Non-Oracle databases give false. Otherwise the result is true exactly when the marker
        // table exists, and with removeFlag the marker table and then the cleanup script table are
        // dropped before returning.
        ConnectionManager4CLI connectionManager = null;

        try {                        
            String dbType = serverAccessInfo.getStringValue("com.rsa.db.type");
            if (!"ORACLE".equalsIgnoreCase(dbType)) {
                return false;
            }
            
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            // DBA_TABLES stores names in upper case, so the flag constant has to match that
            // spelling exactly.
            int count = jt.queryForInt("SELECT COUNT(*) FROM DBA_TABLES WHERE TABLE_NAME = ? AND OWNER= ?", new Object[]{FLAG_IS_PREINSTALLED_REPLICA, "RSA_NOREP"});
            if (count > 0) {
                if (removeFlag) {
                    // Dropped with PURGE, so it does not go to the recycle bin; once this runs,
                    // later calls return false.
                    jt.update("BEGIN execute immediate 'DROP TABLE RSA_NOREP.IMS_PREINSTALLED_REPLICA CASCADE CONSTRAINTS PURGE'; END;");
                    // Opens its own connection, so the marker table is already gone even if this
                    // second drop fails and the call throws.
                    dropTempReplicaScriptTable(serverAccessInfo);
                }
                return true;
            }

            return false;
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Drops the cleanup script table only after DBA_TABLES confirms it exists under
     * RSA_STREAMS_ADMIN, so running it twice is harmless.
     */
    private static void dropTempReplicaScriptTable(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {                        
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin", false);
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            int count = jt.queryForInt("SELECT COUNT(*) FROM DBA_TABLES WHERE TABLE_NAME = ? AND OWNER= ?", new Object[]{FLAG_REPLICA_CLEANUP_SCRIPT, REPLICATION_ADMIN_NAME});
            if (count > 0) {
                jt.update("BEGIN execute immediate 'DROP TABLE RSA_STREAMS_ADMIN.TEMP_IMS_REPLICA_SCRIPTS CASCADE CONSTRAINTS PURGE'; END;");
            }
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }

    /**
     * Like getRsaDataSize, but adds the RSA_LOG tablespace to the total.
     */
    public static int getRsaDataAndLogSize(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;

        try {
           
            connectionManager =
                    new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");

            return getRsaDataAndLogSize(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    public static int getRsaDataAndLogSize(String host, String port, String instance,
            String replicationAdminPassword) {
        ConnectionManager4CLI connectionManager = null;

        try {
            String replicationAdminName = REPLICATION_ADMIN_NAME;

            connectionManager =
                    new ConnectionManager4CLI("ORACLE", host, port, instance,
                            replicationAdminName, replicationAdminPassword);

            return getRsaDataAndLogSize(connectionManager);

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    
    private static int getRsaDataAndLogSize(ConnectionManager4CLI connectionManager) {
        try {
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
                     
            // Unlike getRsaDataSize, the names here are compared exactly as written, so rows
            // stored in lower or mixed case are left out of this total.
            return jt.queryForInt("SELECT SUM(TRUNC(USED_SPACE))" + 
                                  " FROM RSA_NOREP.IMS_DATA_FILE_USAGES WHERE tablespace_name = 'RSA_LOG' OR tablespace_name = 'RSA_DATA'");

        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * Removes every slash wherever it appears, not only a trailing SQL*Plus terminator line. For
     * example, "BEGIN x; END;\n/" becomes "BEGIN x; END;\n".
     */
    private static String stripForwardSlash(String scripts) {
        if (scripts.contains("/")) {
            scripts = scripts.replace("/", "");
        }
        
        return scripts;
    }
    
    /**
     * Runs each statement stored in TEMP_IMS_REPLICA_SCRIPTS of the replication admin's schema,
     * then drops the site status job and procedure. Returns quietly when the table does not exist.
     */
    public static void executeReplicaCleanupScript(ServerAccessInfo serverAccessInfo) {
        ConnectionManager4CLI connectionManager = null;
        
        try {
            connectionManager = new ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
            
            JdbcTemplate jt = connectionManager.getJdbcTemplate();
            
            long countTable = jt.queryForLong("SELECT COUNT(*)  FROM user_tables WHERE table_name = 'TEMP_IMS_REPLICA_SCRIPTS'");
            if (countTable==0) {
                return;
            }
            
            String sql = null;
        
            sql = "SELECT script FROM TEMP_IMS_REPLICA_SCRIPTS";

            // All scripts are read before any of them runs, in whatever order the database returns
            // the rows, because the query has no ORDER BY.
            List list = jt.queryForList(sql);
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Map row = (Map) it.next();
                // Spring's column maps ignore case, so the lower-case key finds the SCRIPT column.
                String script = (String) row.get("script");
            
                // Each script runs in its own try, so a failure is logged and the remaining
                // scripts still run.
                try {
                    jt.update(stripForwardSlash(script));         
                } catch (Exception e) {
                    traceLog("Error when executing the cleanup script", e);
                } 
            }
            
            //Drop site status scheduler of replica
            try {                                
                // Both drops share one try block, and failures are only logged, so leftover
                // scheduler objects never make the cleanup fail.
                jt.update(DROP_JOB);
                jt.update(DROP_PROCEDURE);
                
            } catch(Exception e) {
                //ignore this exception
                traceLog("Error when drop the site status scheduler", e);
            }
           
           
        } catch (Exception e) {
            throw new SystemException(e);
        } 
    }
    
    /**
     * actionType 0 runs the stop propagation job and 1 runs the start job; any other value runs
     * nothing. RUN_JOB with TRUE runs the job in the calling session, so the call returns only
     * after the job has finished.
     */
    private static void changeReplicationStatus(Connection cn, int actionType) throws SQLException {
        PreparedStatement  pstm = null;
        try {
           
            switch (actionType) {
                case 0:  // pause replication
                {
                    pstm = cn.prepareCall("{call dbms_scheduler.RUN_job('RSA_STREAMS_ADMIN.STOP_PROPAGATION_JOB', TRUE)}");
                    pstm.execute();                  
                    break;
                }
                
                case 1:  {// resume replication
                    pstm = cn.prepareCall("{call dbms_scheduler.RUN_job('RSA_STREAMS_ADMIN.START_PROPAGATION_JOB', TRUE)}");
                    pstm.execute();
                    break;
                }
                 
            }   
        }  finally {
            try {
                // Only RuntimeException is caught here, so an SQLException from close passes to
                // the caller as declared.
                if (pstm != null) pstm.close();                   
            } catch (RuntimeException e) {
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }
        }
    }
    
    /**
     * On the primary, the job runs locally, unless the primary has no replicas, in which case the
     * method returns without doing anything. Any other site runs it on the primary through the
     * host/port overload, using the admin password taken from ServerAccessInfo.
     */
    public static void changeReplicationStatus(ServerAccessInfo serverAccessInfo, int actionType) throws SystemException {
        traceLog("pause or resume the replication", null);
        Connection cn = null;
        
        // isPrimary runs outside the try blocks, so its SystemException reaches the caller without
        // the trace message logged below.
        if (isPrimary(serverAccessInfo)) {
            //change the local Replciation                      
            try {
                if (getReplicationSiteType(serverAccessInfo) == siteTypePrimaryWithoutReplicas) {
                    traceLog("Do nothing since there are no any replicas attached.", null);
                    return;
                }
                
                traceLog("Executing locally.", null);
                
                ConnectionManager4CLI connectionManager = new  ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
                cn = connectionManager.getDataSource().getConnection();
                changeReplicationStatus(cn, actionType);
                
            } catch (Exception e) {
                traceLog("Error when pause or resume the replication", e);
                throw new SystemException(e);                                    
            } finally {
                try {
                    if (cn != null) {
                        cn.close();
                    }
                } catch(Exception e) {
                    traceLog("Error when release the database resource", e);
                    throw new SystemException(e);
                }    
            }
        } else {
            //execute remotely
            traceLog("Executing remotely.", null);
            // Looked up before the try, so a missing or duplicate primary row throws without the
            // error trace.
            Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
            try {
                changeReplicationStatus(databaseConnectionInfo.get(DATABASE_HOST), 
                        databaseConnectionInfo.get(DATABASE_PORT), 
                        databaseConnectionInfo.get(DATABASE_NAME), 
                        serverAccessInfo.getStringValue("com.rsa.replication.admin.password"), 
                        actionType);
            } catch (Exception e) {
                traceLog("Error when pause or resume the replication", e);
                throw new SystemException(e);          
            }
        }
    }
    
    /**
     * Connects to the given instance as RSA_STREAMS_ADMIN and runs the stop or start job there,
     * closing the JDBC connection in finally.
     */
    public static void changeReplicationStatus(String serverName, String portNumber,
                                    String sid, String replicationAdminPassword, int actionType) throws SystemException {
        traceLog("pause or resume the replication", null);
        Connection cn = null;
        String replicationAdminName = REPLICATION_ADMIN_NAME;
        try {
                
            ConnectionManager4CLI connectionManager = new  ConnectionManager4CLI("ORACLE", serverName,  
                                                        portNumber, sid, replicationAdminName, replicationAdminPassword);
            cn = connectionManager.getDataSource().getConnection();
            
            changeReplicationStatus(cn, actionType);
                
        } catch (Exception e) {
            traceLog("Error when pause or resume the replication", e);
            throw new SystemException(e);                                    
        } finally {
            try {
                if (cn != null) {
                    cn.close();
                }
            } catch(Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }    
        }
    }
    
    /**
     * Pauses or resumes propagation in both directions between the primary and one replica. On the
     * primary, this site's propagation toward the replica changes first, then the replica's
     * propagation back toward the primary. On a replica, this site's propagation toward the
     * primary changes first, then the primary's propagation back toward this site. The
     * replicaDatabaseName argument is used only on the primary path.
     */
    public static void changePropagationStatus(ServerAccessInfo serverAccessInfo, String replicaDatabaseName, int actionType) throws SystemException {
        traceLog("pause or resume the Propagation", null);
        Connection cn = null;
        
        if (isPrimary(serverAccessInfo)) {
                                    
            try {
                if (getReplicationSiteType(serverAccessInfo) == siteTypePrimaryWithoutReplicas) {
                    traceLog("Do nothing since there are no any replicas attached.", null);
                    return;
                }
                
                // Resolved before any change, so an unknown replica name fails with nothing
                // changed.
                Map<String, String> replicaDatabaseConnectionInfo = ReplicationUtil.getReplicaConnectionInfo(serverAccessInfo, replicaDatabaseName);
                
                traceLog("Change the propagation from primary to replica.", null); 
                
                ConnectionManager4CLI connectionManager = new  ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
                cn = connectionManager.getDataSource().getConnection();
                // The remote end is named as database name + "." + com.rsa.db.domain, which is the
                // form the stored procedure receives as its destination.
                changePropagationStatus(cn, replicaDatabaseConnectionInfo.get(DATABASE_NAME) + "." +
                                         serverAccessInfo.getStringValue("com.rsa.db.domain"), 
                                        actionType);
            
                traceLog("Change the propagation from replica to primary.", null); 
                try {
                    // If this remote step fails, the local change above has already taken effect;
                    // nothing rolls it back.
                    changePropagationStatus(
                            replicaDatabaseConnectionInfo.get(DATABASE_HOST), 
                            replicaDatabaseConnectionInfo.get(DATABASE_PORT), 
                            replicaDatabaseConnectionInfo.get(DATABASE_NAME),
                            serverAccessInfo.getStringValue("com.rsa.replication.admin.password"),
                            serverAccessInfo.getStringValue("com.rsa.db.instance") + "." +
                            serverAccessInfo.getStringValue("com.rsa.db.domain"), 
                            actionType);    
                            
                } catch (Exception e) {
                    traceLog("Error when pause or resume the Propagation", e);
                    throw new SystemException(e);          
                }
            
            } catch (Exception e) {
                traceLog("Error when pause or resume the Propagation", e);
                throw new SystemException(e);          
            } finally {
                try {
                    if (cn != null) {
                        cn.close();
                    }
                } catch(Exception e) {
                    traceLog("Error when release the database resource", e);
                    throw new SystemException(e);
                }    
            }
        } else {
            //execute remotely
            Map<String, String> databaseConnectionInfo = getPrimaryConnectionInfo(serverAccessInfo);
            // On a replica, the local change comes first and the primary is updated second, each
            // step targeting the other site's qualified name.
            try {
                traceLog("Change the propagation from replica to primary.", null); 
                
                ConnectionManager4CLI connectionManager = new  ConnectionManager4CLI(serverAccessInfo, "com.rsa.replication.admin");
                cn = connectionManager.getDataSource().getConnection();
                changePropagationStatus(cn, databaseConnectionInfo.get(DATABASE_NAME) + "." +
                                         serverAccessInfo.getStringValue("com.rsa.db.domain"), 
                                        actionType);
            
                traceLog("Change the propagation from primary to replica.", null); 
                
                    
                    // Names this replica by its com.rsa.db.instance value plus the domain, because
                    // the primary propagates toward that name.
                    changePropagationStatus(
                            databaseConnectionInfo.get(DATABASE_HOST), 
                            databaseConnectionInfo.get(DATABASE_PORT), 
                            databaseConnectionInfo.get(DATABASE_NAME),
                            serverAccessInfo.getStringValue("com.rsa.replication.admin.password"),
                            serverAccessInfo.getStringValue("com.rsa.db.instance") + "." +
                            serverAccessInfo.getStringValue("com.rsa.db.domain"), 
                            actionType);    
                
            } catch (Exception e) {
                traceLog("Error when pause or resume the Propagation", e);
                throw new SystemException(e);          
            } finally {
                try {
                    if (cn != null) {
                        cn.close();
                    }
                } catch(Exception e) {
                    traceLog("Error when release the database resource", e);
                    throw new SystemException(e);
                }    
            }
        }
    }
    
    
    /**
     * Pause stops the rescheduling job before disabling propagation, and resume enables
     * propagation before restarting the job, so the two actions run their steps in mirror order.
     * Other actionType values do nothing.
     */
    private static void changePropagationStatus(Connection cn, String remoteDatabaseName, int actionType) throws SQLException {

        PreparedStatement  pstm = null;
        try {
           
            switch (actionType) {
                case 0:  // pause replication
                {
                    // The second prepareCall reuses pstm, so the finally block closes only the
                    // last statement prepared.
                    pstm = cn.prepareCall("{call RSA_STREAMS_ADMIN.ims_utils_pkg.stop_resched_propagation_job}");
                    pstm.execute();
                    pstm = cn.prepareCall("{call RSA_STREAMS_ADMIN.ims_utils_pkg.change_streams_propagation(?, ?)}");
                    pstm.setString(1, "DISABLE");
                    pstm.setString(2, remoteDatabaseName);
                    pstm.execute();    
                    break;
                }
                
                case 1:  {// resume replication
                 
                    pstm = cn.prepareCall("{call RSA_STREAMS_ADMIN.ims_utils_pkg.change_streams_propagation(?, ?)}");
                    pstm.setString(1, "ENABLE");
                    pstm.setString(2, remoteDatabaseName);
                    pstm.execute();
                    pstm = cn.prepareCall("{call RSA_STREAMS_ADMIN.ims_utils_pkg.start_resched_propagation_job}");
                    pstm.execute();
                    break;
                }
                 
            }   
        }  finally {
            try {
                if (pstm != null) {
                    pstm.close();
                }               
            } catch (RuntimeException e) {
                traceLog("Error when releasing the database resource", e);
                throw new SystemException(e);
            }
        }
    }
    
    /**
     * Connects to the given instance as RSA_STREAMS_ADMIN and changes its propagation toward
     * remoteDatabaseName, which must already include the domain suffix.
     */
    public static void changePropagationStatus(String serverName, String portNumber,
                                    String sid, String replicationAdminPassword, 
                                    String remoteDatabaseName,
                                    int actionType) throws SystemException {
        traceLog("pause or resume the Propagation", null);
        Connection cn = null;
        String replicationAdminName = REPLICATION_ADMIN_NAME;
        try {
                
            ConnectionManager4CLI connectionManager = new  ConnectionManager4CLI("ORACLE", serverName,  
                                                        portNumber, sid, replicationAdminName, replicationAdminPassword);
            cn = connectionManager.getDataSource().getConnection();
            
            changePropagationStatus(cn, remoteDatabaseName, actionType);
                
        } catch (Exception e) {
            traceLog("Error when pause or resume the Propagation", e);
            throw new SystemException(e);                                    
        } finally {
            try {
                if (cn != null) {
                    cn.close();
                }
            } catch(Exception e) {
                traceLog("Error when release the database resource", e);
                throw new SystemException(e);
            }    
        }
    }
    
    /**
     * Copies the untyped list that queryForList returns into a typed collection, appending after
     * anything typed already holds; isPrimary relies on that to pool rows from two queries.
     */
    private static <T> void convert(Class<T> type, Collection raw, Collection<T> typed) {
        for (Object obj : raw) {
            typed.add(type.cast(obj));
        }
    }
    
    /**
     * Prints the isPrimary result for a default-constructed ServerAccessInfo; any failure is
     * printed as a stack trace instead of being thrown.
     */
    public static void main(String[] args) {
        try {
            ServerAccessInfo sa = new ServerAccessInfo();
            System.out.println(isPrimary(sa));
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Prepares the stream status call with its single OUT parameter; Spring matches index 1 to the
     * pvs_status parameter declared by the callers.
     */
    private static class StreamsStatusCallableStatementCreator implements CallableStatementCreator {

        public CallableStatement createCallableStatement(Connection conn) throws SQLException {
            CallableStatement cs = conn.prepareCall(SQL_GET_STREAMS_STATUS);
            
            cs.registerOutParameter(1, Types.VARCHAR);
            return cs;
        }
    }
    
    /**
     * Shared by the offline and SCN checks: binds the database name at position 1 and registers a
     * NUMERIC OUT at position 2, so sqlStatement must contain exactly those two placeholders in
     * that order.
     */
    private static class ReplicaStatusCallableStatementCreator implements CallableStatementCreator {

        private String sqlStatement = null;
        private String databaseName = null;
        
        public ReplicaStatusCallableStatementCreator(String sqlStatement, String databaseName) {
            this.sqlStatement = sqlStatement;
            this.databaseName = databaseName;
        }
        
        public CallableStatement createCallableStatement(Connection conn) throws SQLException {
            CallableStatement cs = conn.prepareCall(sqlStatement);
            
            cs.setString(1, databaseName);
            // Must stay NUMERIC to match the pvs_result SqlOutParameter that the callers declare.
            cs.registerOutParameter(2, Types.NUMERIC);
            return cs;
        }
    }
    
}
