package com.rsa.ims.connectionpool.manager.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;

/**
 * The data sources of the program, by pool name.
 */
public class ConnectionManagerImpl {

    /**
     * A concurrent map, so pools can be added and looked up from different threads. Adding under
     * an existing name replaces the earlier source.
     */
    private final Map<String, DataSource> dataSources = new ConcurrentHashMap<String, DataSource>();

    protected void addDatasource(String name, TransactionAwareDataSourceProxy dataSource) {
        dataSources.put(name, dataSource);
    }

    /** @return the data source of the pool, null if there is none */
    public DataSource getDataSource(String name) {
        return dataSources.get(name);
    }
}
