/*
 * Builds and caches Spring application contexts, one per database host, port, instance and user,
 * and hands out the GenericManager beans they hold. The public static getDAOManager overloads look
 * up the shared daoCtxList cache first; on a miss they fill a new factory instance with config
 * files and connection settings, and its createInstance builds and refreshes a context that is
 * then cached. The first context built also fills the static dataSource, which getDbType needs
 * before any later context can be configured. close and closeAll remove contexts from the cache
 * and shut them down.
 */
package com.rsa.tools.common;

import com.rsa.common.SystemException;
import com.rsa.ims.common.dal.DatabaseInfo;
import com.rsa.ims.common.dal.ServerAccessDataSource;
import com.rsa.ims.common.service.GenericManager;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.beans.factory.config.PropertyOverrideConfigurer;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class DataAccessFactory {
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(DataAccessFactory.class);
    /**
     * Cache of built contexts keyed by generateDaoKey, shared by every caller in the JVM.
     */
    private static  Hashtable<String, ApplicationContext >  daoCtxList = new Hashtable<String, ApplicationContext >();
    private static ServerAccessInfo serverAccessInfo = null;
    /**
     * Set from the "dataSource" bean of the first context built; getDbType throws while it is
     * still null.
     */
    private static DataSource dataSource = null;
    private static String dbType = null;
    private String username =null;
    private  String password = null;
    private  String host = null;
    private int port = -1;
    private String instance = null;
    
    private ArrayList<String> configuationFileList= new ArrayList<String>();
    
    /**
     * Every context loads these three files first; files passed to add are appended after them.
     */
    public DataAccessFactory(){
        configuationFileList.add("applicationContext-txservice.xml");
        configuationFileList.add("applicationContext-hibernate.xml");
        configuationFileList.add("applicationContext-serverAccessInfo.xml");
    }
    
    /**
     * Returns null when no context is cached for the key; a null managerName selects the bean
     * named "manager".
     */
    private static GenericManager getDAOManager(String key, String managerName){
        ApplicationContext ctx = daoCtxList.get(key);
        if(ctx == null){
            return null;
        }
        
        if(managerName != null){
            return (GenericManager )ctx.getBean(managerName);
        }else{
            return (GenericManager )ctx.getBean("manager");
        }
    }

    /**
     * On a cache hit the given config list and password are ignored. On a miss dbPort goes through
     * Integer.parseInt, so a non-numeric port throws NumberFormatException before any context is
     * built.
     */
    public static GenericManager getDAOManager(String dbHost, String dbPort, String dbInstance, String user, String password, List<String> contextConfigList, String managerName){
        String daoFactoryKey = generateDaoKey(dbHost,dbPort,dbInstance, user);
        
        GenericManager manager = getDAOManager(daoFactoryKey, managerName);
        if( manager != null ) {
            return manager;
        }
        
        // if it is not been created early, we create it
        DataAccessFactory daoFactory = new DataAccessFactory();
        
        if(contextConfigList!=null){
            for(String ctxCfg: contextConfigList){
                daoFactory.add(ctxCfg);
            }
        }
        
        daoFactory.setHost(dbHost);
        daoFactory.setPort(Integer.parseInt(dbPort));
        daoFactory.setInstance(dbInstance);
        daoFactory.setUsername(user);
        daoFactory.setPassword(password);
        
        ClassPathXmlApplicationContext ctx = daoFactory.createInstance();
        daoCtxList.put(daoFactoryKey, ctx);
        
        manager = getDAOManager(daoFactoryKey, managerName);
        
        return manager;
    }
    
    /**
     * Joins the parts with underscores, e.g. "db1", "1433", "ims", "admin" gives
     * "db1_1433_ims_admin"; a null part appears as "null".
     */
    public static String generateDaoKey(String dbHost, String dbPort, String dbInstance, String user){
        String daoFactoryKey = new StringBuilder().append(dbHost).append("_").append(dbPort).append(
                "_").append(dbInstance).append("_").append(user).toString();
        return daoFactoryKey;
    }
    
    /**
     * Builds the same key format as generateDaoKey from the shared access info, so it matches keys
     * cached by getDAOManager(userType, ...). Returns null until the access info has been loaded
     * by getDAOManager, getDbType or getInstanceName.
     */
    public static String getDaoKeyForServerAceessInfo(String userType) throws Exception{
        if(serverAccessInfo== null){
            return null;
        }
        
        String daoFactoryKey = new StringBuilder().append(serverAccessInfo.getStringValue("com.rsa.db.hostname")).append(
                "_").append(serverAccessInfo.getStringValue("com.rsa.db.port")).append(
                        "_").append(serverAccessInfo.getStringValue("com.rsa.db.instance")).
                                append("_").append(DatabaseInfo.getUsername(serverAccessInfo, userType))
                                .toString();        
        return daoFactoryKey;
    }
    // get serverAccessInfo
    private static ServerAccessInfo getServerAccessInfo() throws Exception{
        if(serverAccessInfo == null){
            serverAccessInfo = new ServerAccessInfo();
        }
        return serverAccessInfo;
    }
    
    /**
     * Resolves the user and password for userType from the access info and returns null when no
     * user name is found for that type.
     */
    public static GenericManager getDAOManager(String userType, List<String> contextConfigList, String managerName) throws Exception {
        getServerAccessInfo();
        String username = null;
        String password = null;
        
        username = DatabaseInfo.getUsername(DataAccessFactory.serverAccessInfo , userType);
        password = DatabaseInfo.getPassword(DataAccessFactory.serverAccessInfo , userType);

        if( username == null ){
            return null;
        }
        
        return  getDAOManager(DataAccessFactory.serverAccessInfo.getStringValue("com.rsa.db.hostname"), 
                DataAccessFactory.serverAccessInfo.getStringValue("com.rsa.db.port"),
                DataAccessFactory.serverAccessInfo.getStringValue("com.rsa.db.instance"),
                username,
                password,
                contextConfigList,
                managerName);
    }
    
    /**
     * Removing first means the key is gone from the cache even for a context that is not
     * Configurable and so is not closed.
     */
    public static void close(String key){
        ApplicationContext ctx = daoCtxList.remove(key);
        if(ctx == null){
            return ;
        }
        
        if(ctx instanceof ConfigurableApplicationContext){
            if(TRACE_LOG.isEnabled(Level.VERBOSE)){
                TRACE_LOG.log(Level.VERBOSE, "release all of beans ");
            }
            ((ConfigurableApplicationContext)ctx).close();
        }
        
    }
    
    /**
     * Closes each cached context by key, then clears the table.
     */
    public static void closeAll(){
        Enumeration<?> e = getDaoCtxList().keys();
        while(e.hasMoreElements()){
            String key = (String )e.nextElement();
            close(key);
        }
        daoCtxList.clear();
    }
    
    /**
     * When the data source is a ServerAccessDataSource the type comes from the "com.rsa.db.type"
     * entry; otherwise a connection is opened and the upper-cased product name from its metadata
     * is returned, and the connection is closed in the finally block.
     */
    public static String getDbType(){
        if(dataSource == null){
            throw new SystemException("No data source specified, please invoke the getDAOManager first");
        }
        
        if( dbType == null){
	        if(dataSource instanceof ServerAccessDataSource){
	                try {
	                    return getServerAccessInfo().getStringValue("com.rsa.db.type");
	                } catch (Exception e) {
	                    throw new SystemException("Error when get db type");
	                }
	        }else{
	            Connection conn=null;
	            try{
		            String productName ;
	            	try {
		                conn = dataSource.getConnection();
		                productName = conn.getMetaData().getDatabaseProductName().toUpperCase();
		            } catch(SQLException se){
		                throw new SystemException("Unexpected error when get the data source type", se);
		            }
	            	return productName;
	            }finally{
		            try{
			            if(conn!= null){
			                conn.close();
			            }
		            }catch(Exception e1){
		                throw new SystemException(e1);
		            }
	            }
	        }
        }else{
            return dbType;
        }
    }
    
    public static String getInstanceName(){
        try {
            return getServerAccessInfo().getStringValue("com.rsa.instanceName");
        } catch (Exception e) {
            throw new SystemException(e);
        }
    }
    
    /**
     * When no data source exists yet the context is refreshed at construction, so its "dataSource"
     * bean can be read and getDbType can work. Later contexts are built unrefreshed and use the
     * earlier data source for the type lookup. The override configurer must be added before the
     * single refresh below, or its values would not reach the beans.
     */
    private ClassPathXmlApplicationContext createInstance(){
        String[] files =  new String[this.configuationFileList.size()];
        this.configuationFileList.toArray(files);
        
        boolean firstDataSource = (dataSource == null);
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext(files, firstDataSource);
        if(firstDataSource){
            dataSource = (DataSource)applicationContext.getBean("dataSource");        
        }
        
        PropertyOverrideConfigurer poc = new PropertyOverrideConfigurer();
        Properties props = new Properties();
        
        String type = getDbType();
        // Keys take the form beanName.property, so these set properties on the "sessionFactory"
        // and "serverAccessInfoDataSource" beans.
        props.put("sessionFactory.dbType", type);
        props.put("serverAccessInfoDataSource.driverClassName", DatabaseInfo.getConnectionDriver(type));
        
        String url = DatabaseInfo.getConnectionUrl(getDbType(), host, port, instance);
        props.put("serverAccessInfoDataSource.url",url);
        props.put("serverAccessInfoDataSource.username",username);
        props.put("serverAccessInfoDataSource.password", password);
        
        if(TRACE_LOG.isEnabled(Level.VERBOSE)){
            // The password is logged only as a fixed mask.
            TRACE_LOG.log(Level.VERBOSE, new StringBuilder().append(type).append(" - ").append(url).append(" - ").append(username)
                    .append(" - ").append("********").toString());
        }
        
        poc.setProperties(props);
        applicationContext.addBeanFactoryPostProcessor(poc);
        applicationContext.refresh();
        // Read again because the refresh rebuilds the context's beans, replacing the instance
        // fetched before it.
        if(firstDataSource){
            dataSource = (DataSource)applicationContext.getBean("dataSource");
        }
        return applicationContext;
    }
    
    public void add(String configuationFile){
        this.configuationFileList.add(configuationFile);
    }
    
    public DataSource getDataSource(){
        return dataSource;
    }
    
    public String getHost() {
        return host;
    }
    private void setHost(String host) {
        this.host = host;
    }
    public String getInstance() {
        return instance;
    }
    private void setInstance(String instance) {
        this.instance = instance;
    }
    public String getPassword() {
        return password;
    }
    private void setPassword(String password) {
        this.password = password;
    }
    public int getPort() {
        return port;
    }
    private void setPort(int port) {
        this.port = port;
    }
    public String getUsername() {
        return username;
    }
    private void setUsername(String username) {
        this.username = username;
    }
    /**
     * Returns the live cache itself, so changes made through it affect every getDAOManager lookup.
     */
    public static Hashtable<String, ApplicationContext > getDaoCtxList() {
        return daoCtxList;
    }
    
}
