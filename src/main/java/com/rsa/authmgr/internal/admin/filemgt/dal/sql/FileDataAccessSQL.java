/*
 * Gives SQL data access for FileData records by passing FileData.class to the DataObjectAccessSql
 * base. It also keeps a class-wide markers array, which the static block sets to a new five-slot
 * array when none is set yet.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileDataAccess;

public class FileDataAccessSQL extends DataObjectAccessSql<FileData> implements FileDataAccess
{
    private static String[] markers;

    static {
        if (getMarkers() == null) {
            setMarkers(new String[5]);
        }
    }

    protected FileDataAccessSQL()
    {
        super(FileData.class);
    }

    public static void setMarkers(String[] markers) {
        FileDataAccessSQL.markers = markers;
    }

    public static String[] getMarkers() {
        return markers;
    }
}
