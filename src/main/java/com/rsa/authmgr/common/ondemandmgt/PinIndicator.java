package com.rsa.authmgr.common.ondemandmgt;

/** What happens to a token's PIN in the request that sets it. */
public enum PinIndicator {
    /** The system generates the PIN. */
    GENERATE_PIN,
    /** The PIN is set as a temporary one, to be changed at next use. */
    SET_TEMP_PIN
}
