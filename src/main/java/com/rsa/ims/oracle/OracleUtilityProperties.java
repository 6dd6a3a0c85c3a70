package com.rsa.ims.oracle;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * Facts about the Oracle tools' errors.
 */
public final class OracleUtilityProperties {

    /**
     * The Data Pump errors after which the job is left behind and must be stopped: a worker
     * process exited early (39014) or was terminated (39029).
     */
    public static final Collection<Integer> TERMINATE_JOB_ERRORS = Collections.unmodifiableSet(new HashSet<Integer>(
            Arrays.asList(39014, 39029)));

    private OracleUtilityProperties() {
    }

    /** @return the text Oracle prints for the error number, e.g. "ORA-01034" */
    public static String getOracleError(int code) {
        // The number is zero-padded to five digits: 1034 gives "ORA-01034", and 39014 gives
        // "ORA-39014".
        return String.format("ORA-%05d", code);
    }
}
