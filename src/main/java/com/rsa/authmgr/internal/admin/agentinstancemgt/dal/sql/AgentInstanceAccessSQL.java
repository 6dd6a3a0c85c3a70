/*
 * Stores and reads agent instance records through Spring JDBC, mapping rows of the agent instance
 * table, joined to its agent and host, into AgentInstance objects. The filtered searches build SQL
 * from a FilterSQL clause, an optional owner check and an OFFSET, and cap the number of rows read
 * with maxRows. addUpdateInstance first tries an UPDATE keyed by software id and agent id, and
 * falls back to an INSERT when no row matched. A second path works from recent audit log data in a
 * temporary table: truncateAgentInstanceTempTable empties it, populateAgentInstanceTempTable fills
 * it from login events, and retrieveAgentInstances pages through it, so these three must run in
 * that order for a fresh result. Each public method takes its own connection and releases it in a
 * finally block.
 */
package com.rsa.authmgr.internal.admin.agentinstancemgt.dal.sql;

import com.rsa.authmgr.admin.agentinstancemgt.data.AgentInstance;
import com.rsa.authmgr.internal.admin.agentinstancemgt.dal.AgentInstanceAccess;
import com.rsa.common.GUID;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.SQLErrorHelper;
import com.rsa.ims.common.TimestampHelper;
import com.rsa.ims.common.search.FilterSQL;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;
import com.rsa.ims.logging.trace.TraceLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class AgentInstanceAccessSQL extends JdbcDaoSupport implements AgentInstanceAccess {

    
    /********************************************************************************************************/
    // Constants
    /********************************************************************************************************/

    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(AgentInstanceAccessSQL.class);

    /**
     * Receives a system event with a FAIL result whenever a database call here fails, whether or
     * not the exception is rethrown.
     */
    private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(AgentInstanceAccessSQL.class);

    /**
     * Binds fourteen parameters in column order; addUpdateInstance sets them by index, so any
     * change to this list must be matched there, including row_version and the three optional
     * arguments.
     */
    private static final String ADD_AGENT_INSTANCE_SQL = "INSERT INTO rsa_rep.AM_AGENT_INSTANCE "
            + " (id,agent_id, component,hostname,last_auth,last_ip ,software_id ,platform ,version,row_version,opt_arg1,opt_arg2,opt_arg3,language) " +
            		" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?) ";
    
    /**
     * Matches on the pair software_id and agent_id, so that pair identifies an instance for
     * addUpdateInstance; parameters 8 and 9 are the key and 1 to 7 are the new values.
     */
    private static final  String UPDATE_AGENT_INSTANCE_SQL = "UPDATE rsa_rep.AM_AGENT_INSTANCE "		
				+ " SET component=?,last_auth=?, last_ip=?,platform=?,hostname=?,version=?, language=? WHERE software_id=? and agent_id=?";
    
    /**
     * Column order here is the contract for extractInstance, which reads the columns by position
     * (1 to 15), so adding or reordering a column means changing both. The inner joins drop any
     * instance whose agent or host row is missing. It ends without WHERE so that a filter clause
     * or an owner check can be appended.
     */
    private static final  String SELECT_AGENT_INSTANCE = "SELECT AGENT_INSTANCE.AGENT_ID,AGENT_INSTANCE.HOSTNAME,AGENT_INSTANCE.SOFTWARE_ID,AGENT_INSTANCE.COMPONENT,AGENT_INSTANCE.VERSION, "
			+ "AGENT_INSTANCE.LAST_AUTH,AGENT_INSTANCE.LAST_IP,AGENT_INSTANCE.PLATFORM,"
			+ "AGENT_INSTANCE.ROW_VERSION,AGENT_INSTANCE.OPT_ARG1,AGENT_INSTANCE.OPT_ARG2,AGENT_INSTANCE.OPT_ARG3,AGENT.OWNER_ID,HOST.NAME,AGENT_INSTANCE.LANGUAGE "
			+ "FROM AM_AGENT_INSTANCE as AGENT_INSTANCE INNER JOIN AM_AGENT as AGENT ON agent_instance.agent_id = Agent.id "
			+ "INNER JOIN AM_HOST as HOST ON HOST.ID=AGENT.HOST_ID ";
    
    
    /**
     * Clears the non-replicated temporary table that populateAgentInstanceTempTable fills and
     * retrieveAgentInstances reads.
     */
    private static final String TRUNCATE_TEMP_TABLE="truncate rsa_norep.AM_AGENT_INSTANCE_TEMP;";
    
    /********************************************************************************************************/
    // Instance Variables
    /********************************************************************************************************/

    private SQLErrorHelper errorHelper;

    /********************************************************************************************************/
    // Static Members
    /********************************************************************************************************/

    private static HashMap searchMap            = null;

    private static HashMap searchMapAgent        = null;

    static {
        // Maps each filter attribute name that FilterSQL may use to its column; here all six names
        // map to themselves, and an attribute missing from this map has no column to resolve to.
        searchMap = new HashMap(6);
        searchMap.put("SOFTWARE_ID"      ,"SOFTWARE_ID");
        searchMap.put("COMPONENT"        ,"COMPONENT");
        searchMap.put("VERSION"          ,"VERSION");
        searchMap.put("PLATFORM"         ,"PLATFORM");
        searchMap.put("LANGUAGE"         ,"LANGUAGE");
        searchMap.put("LAST_AUTH"        ,"LAST_AUTH");

    }

    /********************************************************************************************************/
    // Business methods
    /********************************************************************************************************/

    public void setErrorHelper(SQLErrorHelper errorHelper) {
        // Overwritten by initDao, which builds its own helper from a connection during DAO
        // initialization.
        this.errorHelper = errorHelper;
    }

    /**
     * Searches agent instances matching the given filter, without an owner restriction.
     */
    @Override
    public Collection<AgentInstance> searchInstances( Filter filter) throws UnexpectedDataStoreException {
    	
    	// Asks for every row from the first one: Integer.MAX_VALUE as maxRows and offset 0, with
    	// no owner and no search attribute string.
    	return searchInstances(filter, null, null, Integer.MAX_VALUE, 0);
    	
    }

    /**
     * The filter must not be null, because checkEmpty is called on it. The searchAttributeString
     * argument is not used in building the query.
     */
    @Override
    public Collection<AgentInstance> searchInstances(Filter filter, GUID guid, String searchAttributeString, int maxRows, int offset) throws UnexpectedDataStoreException {
    	
        ArrayList<AgentInstance> results = new ArrayList<AgentInstance>();
        Connection connection = getConnection();
        try {
            StringBuilder sb = new StringBuilder();
            //Join to AM_AGENT table for retrieving owner id
            sb.append(SELECT_AGENT_INSTANCE);
            // FilterSQL receives the table alias and searchMap, and supplies both the WHERE text
            // and the ordered values for its placeholders.
            FilterSQL filterSQL = new FilterSQL(filter,"AGENT_INSTANCE",searchMap);
            // When the filter is not empty, the FilterSQL text supplies the WHERE clause, so the
            // owner check is joined with AND. When it is empty, the owner check opens the WHERE
            // clause itself. Without an owner (the unscoped search) there is no owner check.
            if( !filter.checkEmpty() ) {
                sb.append(filterSQL.toString());
                if (guid != null) {
                    // The owner GUID is placed in the SQL text as a quoted literal, not bound as a
                    // parameter, so only the filter values use placeholders.
                    sb.append(new StringBuilder(" AND AGENT.OWNER_ID='").append(guid).append("'").toString());
                }
            }
            else if (guid != null) {
                sb.append(new StringBuilder("WHERE AGENT.OWNER_ID='").append(guid).append("'").toString());
            }
            // OFFSET comes after any WHERE clause and skips that many rows; for example, offset 20
            // with maxRows 10 returns rows 21 to 30 of the result.
            sb.append(new StringBuilder(" OFFSET ").append(offset).toString());
            PreparedStatement statement = connection.prepareStatement(sb.toString());
            // Placeholders are numbered from 1 in JDBC, so value i of the filter goes to parameter
            // i + 1, following the order FilterSQL produced.
            for (int i = 0; i < filterSQL.getValues().size(); i++) {
                statement.setObject(i + 1, filterSQL.getValues().get(i));
            }
            // setMaxRows caps the rows the driver returns rather than adding LIMIT to the SQL.
            statement.setMaxRows(maxRows); 
            try {
                // The result set and statement are closed in nested finally blocks, so they are
                // closed even when mapping a row throws.
                ResultSet rs = statement.executeQuery();
                try {
                    while (rs.next()) {
                        AgentInstance agentInstance = extractInstance(rs);
                        results.add(agentInstance);
                    }
                }
                finally {
                    rs.close();
                }
            }
            finally {
                statement.close();
            }
        }
        catch (SQLException e) {
            TRACE_LOG.log(Level.ERROR,"Unexpected database exception while search instances",e);
            AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP,  Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
            // The SQLException is logged to both trace and audit logs, then wrapped so callers see
            // only the data store exception.
            throw new UnexpectedDataStoreException(e);
        }
        finally {
            // The connection is handed back whether the query succeeds or fails.
            releaseConnection(connection);
        }
        return results;
    }

    /**
     * Reads the fifteen columns in SELECT_AGENT_INSTANCE order by incrementing the index before
     * each read: AGENT_ID at 1 becomes the guid, AGENT.OWNER_ID at 13 becomes the security domain
     * id and HOST.NAME at 14 becomes the logical host name.
     */
    private AgentInstance extractInstance(ResultSet resultSet) throws SQLException {
        AgentInstance agentInstance = new AgentInstance();
        int dbColumnIndex = 0;
        agentInstance.setGuid(resultSet.getString(++dbColumnIndex));
        agentInstance.setHostName(resultSet.getString(++dbColumnIndex));
        agentInstance.setSoftwareID(resultSet.getString(++dbColumnIndex));
        agentInstance.setComponent(resultSet.getString(++dbColumnIndex));
        agentInstance.setVersion(resultSet.getString(++dbColumnIndex));
        // The stored timestamp is passed through TimestampHelper.denormalize, the inverse of the
        // normalize call used when writing in addUpdateInstance.
        agentInstance.setLastAuthentication(TimestampHelper.denormalize(resultSet.getTimestamp(++dbColumnIndex)));
        agentInstance.setLastIpAddress(resultSet.getString(++dbColumnIndex));
        agentInstance.setPlatform(resultSet.getString(++dbColumnIndex));
        agentInstance.setRowVersion(resultSet.getLong(++dbColumnIndex));
        agentInstance.setOptionalArg1(resultSet.getString(++dbColumnIndex));
        agentInstance.setOptionalArg2(resultSet.getString(++dbColumnIndex));
        agentInstance.setOptionalArg3(resultSet.getString(++dbColumnIndex));
        agentInstance.setSecurityDomainId(resultSet.getString(++dbColumnIndex));
        agentInstance.setLogicalHostName(resultSet.getString(++dbColumnIndex));
        agentInstance.setLanguage(resultSet.getString(++dbColumnIndex));
        
        return agentInstance;
    }

    /**
     * Initializes the dao (sql error helper) called by spring infrastructure
     */
    protected void initDao() throws Exception {
        // Spring's DaoSupport calls initDao once its properties are set, so the helper is built
        // from a live connection before any method uses it.
        Connection connection = getConnection();
        try {
            errorHelper = new SQLErrorHelper(connection);
        }
        finally {
            releaseConnection(connection);
        }
    }

	/**
	 * Reads from the temporary table only; the interval and timeZone arguments are not used here,
	 * since the time window is applied when populateAgentInstanceTempTable fills the table.
	 */
	@Override
	public Collection<AgentInstance> retrieveAgentInstances(String interval,String timeZone,int maxRows, int offset) throws UnexpectedDataStoreException {
		
    	
    	 ArrayList<AgentInstance> results = new ArrayList<AgentInstance>();
         Connection connection = getConnection();
         try {
             StringBuilder sb = new StringBuilder();

             // No ORDER BY is given, so the row order that OFFSET and maxRows page over is
             // whatever order the database returns.
             sb.append("Select agent_id,last_ip,last_auth,more_args from rsa_norep.AM_AGENT_INSTANCE_TEMP ");
             sb.append(new StringBuilder(" OFFSET ").append(offset).toString());
             PreparedStatement statement = connection.prepareStatement(sb.toString());
             statement.setMaxRows(maxRows);
             try {
                 ResultSet rs = statement.executeQuery();
                 try {
                     while (rs.next()) {
                    	 AgentInstance agentInstance = processAuditLogData(rs);
                         results.add(agentInstance);
                     }
                 }
                 finally {
                     rs.close();
                 }
             }
             finally {
                 statement.close();
             }
         }
         catch (SQLException e) {
             TRACE_LOG.log(Level.ERROR,"Unexpected database exception while search instances",e);
             AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP,  Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
             throw new UnexpectedDataStoreException(e);
         }
         finally {
             releaseConnection(connection);
         }
         return results;
	}
	
	 /**
	  * Builds an instance from one temporary table row: agent id, last IP and last login time come
	  * from columns 1 to 3, and the remaining fields come from the more_args text in column 4.
	  */
	 private AgentInstance processAuditLogData(ResultSet resultSet) throws SQLException{
		
		AgentInstance agentInstance = new AgentInstance();
	
		agentInstance.setAgentId(resultSet.getString(1));
		agentInstance.setLastIpAddress(resultSet.getString(2));
		agentInstance.setLastAuthentication(TimestampHelper.denormalize(resultSet.getTimestamp(3)));
		
	 // A null or empty more_args sets all six descriptive fields to "-".
	 if( resultSet.getString(4) == null || "".equals(resultSet.getString(4)))
     {
	  agentInstance.setVersion("-");
   	  agentInstance.setComponent("-");
   	  agentInstance.setHostName("-");
   	  agentInstance.setSoftwareID("-");
   	  agentInstance.setPlatform("-");
   	  agentInstance.setLanguage("-");
     }
     else
     {
    	 Map<String,String> extractedData = StringParser(resultSet.getString(4));
    	 // A non-empty more_args that yields no pairs, such as text with no semicolon, logs a
    	 // warning and leaves the six fields unset instead of "-".
    	 if(extractedData == null || extractedData.size() == 0)
    	 {	
    		 TRACE_LOG.log(Level.WARN,"invalid data in more_args column of ims_log_audit_rt table");
    	 }
    	 else{
    	  // Keys are looked up in lower case exactly as written; a key absent from more_args gives
    	  // null for that field.
    	  agentInstance.setVersion(extractedData.get("version"));
   	 	  agentInstance.setComponent(extractedData.get("component"));
   	 	  agentInstance.setHostName(extractedData.get("hostname"));
   	 	  agentInstance.setSoftwareID(extractedData.get("softwareid"));
   	 	  agentInstance.setPlatform(extractedData.get("platform"));
   	 	  agentInstance.setLanguage(extractedData.get("language"));
    	 }
     }
	
		return agentInstance;
		
	 }

	/**
	 * Parses a "key=value;key=value" string into a map.
	 */
	private Map<String,String> StringParser(String string) {
	 	Map<String,String> moreArgs = new HashMap<>();
        String[] tokens=null;
        String[] keyVal;
        
        if(string != null && string.contains(";"))
    	   tokens = string.split("[;]");
    	else{ 
             
            return moreArgs;
    	}
        if(tokens != null)
       {
        for(int i=0;i<tokens.length;i++)
        {
        	// Tokens without "=" are skipped. For a token like "a=b=c" only "b" is kept, and
        	// "key=" maps to an empty string because the -1 limit keeps the empty trailing value.
        	if(tokens[i].contains("="))
        	{
        		keyVal = tokens[i].split("[=]", -1);
        		// A key that appears twice keeps its last value, since put replaces the earlier
        		// one.
        		moreArgs.put(keyVal[0], keyVal[1]);
        	}
        }
       }
        else
        {
        	
        	return moreArgs;
        }

		return moreArgs;
	}
	
	@Override
	public void addUpdateInstance(AgentInstance agentInstance) throws UnexpectedDataStoreException {
        PreparedStatement statement = null;
        Connection connection = getConnection();
        // The new id is generated before the update is tried, but it is used only if the insert
        // branch runs.
        String id=new IMSGUID().getId();
        try {
        	
            statement = connection.prepareStatement(UPDATE_AGENT_INSTANCE_SQL);
            statement.setString(1, agentInstance.getComponent());
            // The last login time is normalized for storage and read back through denormalize.
            statement.setTimestamp(2, TimestampHelper.normalize(agentInstance.getLastAuthentication()));
            statement.setString(3, agentInstance.getLastIpAddress());
            statement.setString(4, agentInstance.getPlatform());
            statement.setString(5, agentInstance.getHostName().toUpperCase());
            statement.setString(6, agentInstance.getVersion());
            statement.setString(7, agentInstance.getLanguage());
            statement.setString(8, agentInstance.getSoftwareID());
            statement.setString(9, agentInstance.getAgentId());
           
            // The update count decides the branch: zero rows means no instance has this software
            // id and agent id yet.
            int rows = statement.executeUpdate();
         
            // No existing row was updated, so insert a new instance
            if (rows <= 0) {	           
	            // The update statement is closed before being replaced, and the finally block
	            // closes the insert statement.
	            statement.close();
	            statement = connection.prepareStatement(ADD_AGENT_INSTANCE_SQL);
	            statement.setString(1, id);
	            statement.setString(2, agentInstance.getAgentId());
	            statement.setString(3, agentInstance.getComponent());
	            statement.setString(4, agentInstance.getHostName().toUpperCase());
	            statement.setTimestamp(5, TimestampHelper.normalize(agentInstance.getLastAuthentication()));
	            statement.setString(6, agentInstance.getLastIpAddress());
	            statement.setString(7, agentInstance.getSoftwareID());
	            statement.setString(8, agentInstance.getPlatform());
	            statement.setString(9, agentInstance.getVersion());
	            // A new row starts at row_version 1, and its three optional arguments are stored
	            // as empty strings rather than null.
	            statement.setLong(10, 1);// row_version
	            statement.setString(11, "");
	            statement.setString(12, "");
	            statement.setString(13, "");
	            statement.setString(14, agentInstance.getLanguage());
	            statement.executeUpdate();
            }
        }
        catch (SQLException e) {
            // When the helper classifies the failure as 2, the error is logged and the method
            // returns normally, so the caller is not told the write failed; every other
            // classification is rethrown.
            switch (errorHelper.analyzeSQLException(e)) {
                case 2: {
                    TRACE_LOG.log(Level.ERROR, "Unexpected database exception while updating agent instances", e);
                    AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
                    return;
                }
                default: {
                    TRACE_LOG.log(Level.ERROR, "Unexpected database exception while updating agent instances", e);
                    AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP, Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
                    throw new UnexpectedDataStoreException(e);
                }
            }
        }
        finally {
            try {

                    // This closes whichever statement is current: the update statement, or the
                    // insert statement that replaced it.
                    statement.close();

            }
            catch (SQLException e) {
                throw new UnexpectedDataStoreException(e);
            }
            releaseConnection(connection);
        }
		
	}

	@Override
	public int retrieveAgentInstances(GUID agentId) {

        Connection connection = getConnection();
        int recordsCnt=0;
        try {
        	String selectCntInstanceSQL="Select count(*) from rsa_rep.am_agent_instance where agent_id = '";
        	StringBuilder sb = new StringBuilder();
        	sb.append(selectCntInstanceSQL).append(agentId).append("';");
        	
            PreparedStatement statement = connection.prepareStatement(sb.toString());
            try {
                ResultSet rs = statement.executeQuery();
                try {
                    // COUNT(*) gives exactly one row, so the loop assigns once; recordsCnt stays 0
                    // only if no row is read.
                    while (rs.next()) {
                    	
                    	recordsCnt=rs.getInt(1);
                    	
                    }
                }
                finally {
                    rs.close();
                }
            }
            finally {
                statement.close();
            }
        }
        catch (SQLException e) {
            TRACE_LOG.log(Level.ERROR,"Unexpected database exception while search instances",e);
            AUDIT_LOG.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP,  Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
            throw new UnexpectedDataStoreException(e);
        }
        finally {
            releaseConnection(connection);
        }
        return recordsCnt;
    	
	}
	
	@Override
	public void truncateAgentInstanceTempTable() {
		
		PreparedStatement statement = null;

		Connection connection = getConnection();
		try {

			// Failures are logged and rethrown in the same way as in the searches, so a failed
			// truncate stops the caller before the table is filled again.
			statement = connection
					.prepareStatement(TRUNCATE_TEMP_TABLE);

			try {
				statement.execute();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			TRACE_LOG.log(Level.ERROR,
					"Unexpected database exception while search instances", e);
			AUDIT_LOG
					.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP,
							Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
			throw new UnexpectedDataStoreException(e);
		} finally {
			releaseConnection(connection);
		}
	
		
	}


	@Override
	public void populateAgentInstanceTempTable(String interval,
			String timeZone) {
		
		PreparedStatement statement = null;

		Connection connection = getConnection();
		
		StringBuilder sb = new StringBuilder();
		 
		
		 try {

			
			 sb.append("insert into rsa_norep.AM_AGENT_INSTANCE_temp (agent_id,last_ip,last_auth,more_args) ");
				//Choosing only max(utc_log_time) details for user agent details
			
			 	sb.append("((select agent_id, client_ip , max(utc_log_time) ,more_args from rsa_logrep.ims_log_audit_rt "
		            		+ "where action_key='AUTHN_LOGIN_EVENT' and (result_key='AUTHN_METHOD_SUCCESS' or result_key='AUTHN_METHOD_FAILED') and agent_id IS NOT NULL and  "
					 		+"utc_log_time > (to_timestamp(");
			 	// The first parameter is parsed with the format 'YYYY-MM-DD hh24:mi:ss' as a
			 	// timestamp without time zone; the second is cast to an interval and subtracted
			 	// from it to give the earliest log time kept.
			 	sb.append("? ,");
			 	sb.append(" 'YYYY-MM-DD hh24:mi:ss')::timestamp without time zone - CAST(");
			 	sb.append("? AS interval) ) ");

			 	// Grouping by agent_id, client_ip and more_args with max(utc_log_time) keeps one
			 	// row per combination, so an agent seen from two IP addresses yields two rows.
			 	sb.append("group by agent_id, client_ip,more_args order by max(utc_log_time)))");
		        
			 
			statement = connection
					.prepareStatement(sb.toString());
			// Each bound value gets a trailing space. For example, an interval of "7 days" keeps
			// only events in the seven days before the parsed timestamp.
			statement.setString(1, timeZone + " ");
			statement.setString(2, interval + " ");

			try {
				statement.execute();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			TRACE_LOG.log(Level.ERROR,
					"Unexpected database exception while search instances", e);
			AUDIT_LOG
					.logSystemEvent(SystemActionKey.REGISTRY_INSTANCE_LOOKUP,
							Result.FAIL, ReasonKey.UNEXPECTED_EXCEPTION, e);
			throw new UnexpectedDataStoreException(e);
		} finally {
			releaseConnection(connection);
		}
		
	}
}
