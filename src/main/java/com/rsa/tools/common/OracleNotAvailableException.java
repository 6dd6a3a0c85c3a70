package com.rsa.tools.common;

import com.rsa.common.SystemException;

import java.sql.SQLException;

/**
 * The Oracle database cannot be reached (its TNS service does not answer).
 */
public class OracleNotAvailableException extends SystemException {

    private static final long serialVersionUID = 1L;

    /**
     * Only an SQLException is accepted as cause.
     */
    public OracleNotAvailableException(SQLException cause) {
        super(cause);
    }
}
