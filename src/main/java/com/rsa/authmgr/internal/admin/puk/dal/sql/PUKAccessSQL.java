/*
 * Gives PUK records SQL-backed data access by passing PUK.class to the generic DataObjectAccessSql
 * base, and keeps a class-wide schema name behind static accessors.
 */
package com.rsa.authmgr.internal.admin.puk.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.puk.PUKAccess;
import com.rsa.authmgr.internal.admin.puk.dal.PUK;

public class PUKAccessSQL extends DataObjectAccessSql<PUK> implements PUKAccess {

    /**
     * Shared by every instance; remains null until setSchemaName is called.
     */
    private static String schemaName;

    static {
        if(getSchemaName() != null) {
            setSchemaName("");
        }
    }

    protected PUKAccessSQL() {
        super(PUK.class);
    }

    public static void setSchemaName(String schemaName) {
        PUKAccessSQL.schemaName = schemaName;
    }

    public static String getSchemaName() {
        return schemaName;
    }

}
