package com.rsa.tools.common;

/**
 * A SQL script run by a database tool (psql, sqlplus) failed.
 */
public class ScriptExecutionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScriptExecutionException(String message) {
        super(message);
    }

    /**
     * This form keeps the underlying failure as the cause.
     */
    public ScriptExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
