package com.rsa.ims.license;

import java.util.HashMap;
import java.util.Map;

/**
 * The result of a licence check, with named messages about it (e.g. counts and limits).
 */
public class LicenseCheckResult {

    /** Whether the check passed. */
    public enum ResultCode {
        PASS, FAIL
    }

    /**
     * Final, so a result's code cannot change after it is made.
     */
    private final ResultCode code;

    private final Map<String, String> messages = new HashMap<String, String>();

    public LicenseCheckResult(ResultCode code) {
        this.code = code;
    }

    public ResultCode getCode() {
        return code;
    }

    /** @return the message of the given name, null if there is none */
    public String getMessage(String name) {
        return messages.get(name);
    }
}
