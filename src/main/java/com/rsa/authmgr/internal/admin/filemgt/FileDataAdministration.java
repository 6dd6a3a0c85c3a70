package com.rsa.authmgr.internal.admin.filemgt;

import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;

/** Keeps files that the server generates for administrators to download. */
public interface FileDataAdministration {

    /** @return the folder where generated files are written before they are stored */
    String getDirName();

    /** Stores the file at the path under the name; @return its GUID */
    GUID persistFile(String filePath, String fileName)
            throws FileTooBigException, FileNotReadableException, DuplicateDataException;

    /** Checks that the current administrator may perform the operation on the file. */
    void checkAccessForFileOperation(GUID fileId, String operation)
            throws DataNotFoundException, InsufficientPrivilegeException;

    /**
     * Declares InsufficientPrivilegeException as well as DataNotFoundException, so a caller must
     * handle a denied read apart from a missing file.
     */
    FileData lookup(GUID fileId) throws DataNotFoundException, InvalidArgumentException, InsufficientPrivilegeException;

    /**
     * Callers must handle ObjectInUseException as well as DataNotFoundException.
     */
    void delete(GUID fileId) throws ObjectInUseException, DataNotFoundException;
}
