/*
 * Configures the Spring DriverManagerDataSource from the server access settings at construction. A
 * missing setting therefore makes construction fail with ValueNotFoundException, and an
 * unsupported database type makes it fail with SystemException.
 */
package com.rsa.ims.common.dal;

import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.ims.security.keymanager.sys.ValueNotFoundException;

import org.springframework.jdbc.datasource.DriverManagerDataSource;

/**
 * A data source of the database the server access settings name (com.rsa.db.type, hostname, port,
 * instance), with the default account.
 */
public class ServerAccessDataSource extends DriverManagerDataSource {

    public ServerAccessDataSource() throws ValueNotFoundException {
        ServerAccessInfo info = new ServerAccessInfo();
        String type = info.getStringValue("com.rsa.db.type");
        setDriverClassName(DatabaseInfo.getConnectionDriver(type));
        setUrl(DatabaseInfo.getConnectionUrl(type, info.getStringValue("com.rsa.db.hostname"),
                Integer.parseInt(info.getStringValue("com.rsa.db.port")), info.getStringValue("com.rsa.db.instance")));
        // Passing DEFAULT_USER as the user type makes both lookups read com.rsa.db.user and
        // com.rsa.db.user.password. If the user setting is absent, the fallback reads that same
        // setting again and throws.
        setUsername(DatabaseInfo.getUsername(info, DatabaseInfo.DEFAULT_USER));
        setPassword(DatabaseInfo.getPassword(info, DatabaseInfo.DEFAULT_USER));
    }
}
