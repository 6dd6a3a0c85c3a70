package com.rsa.ims.common.dal;

import com.rsa.common.SystemException;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.keymanager.sys.ValueNotFoundException;

/**
 * How to reach the database of each kind the program supports, and with which account.
 */
public final class DatabaseInfo {

    /** The account used when a kind of user has none of its own. */
    public static final String DEFAULT_USER = "com.rsa.db.user";

    private DatabaseInfo() {
    }

    /**
     * @param dbType the database kind (upper case), as the setting com.rsa.db.type gives it
     */
    public static String getConnectionDriver(String dbType) {
        // Compared ignoring case; "POSTGRES" and "HSQL DATABASE ENGINE" are accepted as aliases.
        if ("POSTGRESQL".equalsIgnoreCase(dbType) || "POSTGRES".equalsIgnoreCase(dbType)) {
            return "org.postgresql.Driver";
        }
        if ("ORACLE".equalsIgnoreCase(dbType)) {
            return "oracle.jdbc.OracleDriver";
        }
        if ("HSQL".equalsIgnoreCase(dbType) || "HSQL DATABASE ENGINE".equalsIgnoreCase(dbType)) {
            return "org.hsqldb.jdbcDriver";
        }
        // An unknown or null type throws an unchecked SystemException.
        throw new SystemException("Unsupported database type: " + dbType);
    }

    /**
     * @param instance the database (PostgreSQL) or service (Oracle) name
     */
    public static String getConnectionUrl(String dbType, String host, int port, String instance) {
        if ("POSTGRESQL".equalsIgnoreCase(dbType) || "POSTGRES".equalsIgnoreCase(dbType)) {
            return "jdbc:postgresql://" + host + ':' + port + '/' + instance;
        }
        if ("ORACLE".equalsIgnoreCase(dbType)) {
            // The @//host:port/service form names an Oracle service, not a SID.
            return "jdbc:oracle:thin:@//" + host + ':' + port + '/' + instance;
        }
        if ("HSQL".equalsIgnoreCase(dbType) || "HSQL DATABASE ENGINE".equalsIgnoreCase(dbType)) {
            return "jdbc:hsqldb:hsql://" + host + ':' + port + '/' + instance;
        }
        throw new SystemException("Unsupported database type: " + dbType);
    }

    /**
     * @param userType the setting that names the account, e.g. "com.rsa.db.dba"; the default
     *            account's when it is not set
     */
    public static String getUsername(ServerAccessInfo info, String userType) throws ValueNotFoundException {
        try {
            return info.getStringValue(userType);
        } catch (ValueNotFoundException e) {
            return info.getStringValue(DEFAULT_USER);
        }
    }

    /** @return the password of the account getUsername gives */
    public static String getPassword(ServerAccessInfo info, String userType) throws ValueNotFoundException {
        try {
            // Looks up the account first so the password follows getUsername. Example: with
            // com.rsa.db.dba unset, com.rsa.db.user.password is returned.
            info.getStringValue(userType);
            return info.getStringValue(userType + ".password");
        } catch (ValueNotFoundException e) {
            return info.getStringValue(DEFAULT_USER + ".password");
        }
    }
}
