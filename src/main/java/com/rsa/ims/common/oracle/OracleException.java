package com.rsa.ims.common.oracle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An Oracle tool printed an error line (ORA-nnnnn or SP2-nnnn).
 */
public class OracleException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Leading zeros are skipped, so "ORA-00942" gives 942 and "SP2-0310" gives 310.
     */
    private static final Pattern CODE = Pattern.compile("(?:ORA|SP2)-0*(\\d+)");

    private final String line;

    public OracleException(String message, String line) {
        super(message + ": " + line);
        this.line = line;
    }

    /** @return the error number of the line, 0 if it holds none */
    public int getOraCode() {
        // A null line matches nothing, so its code is 0.
        Matcher m = CODE.matcher(line == null ? "" : line);
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }
}
