package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;

/** The data access of the stored files (table AM_FILE_DATA). */
public interface FileDataAccess extends DataObjectAccess<FileData> {
}
