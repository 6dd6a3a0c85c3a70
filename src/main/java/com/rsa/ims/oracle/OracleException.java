package com.rsa.ims.oracle;

/**
 * An Oracle tool run by the line filter printed an error line.
 */
public class OracleException extends com.rsa.ims.common.oracle.OracleException {

    private static final long serialVersionUID = 1L;

    /**
     * line is the output line that held the error, passed on to the common exception.
     */
    public OracleException(String message, String line) {
        super(message, line);
    }
}
