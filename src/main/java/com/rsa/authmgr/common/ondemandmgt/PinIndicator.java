package com.rsa.authmgr.common.ondemandmgt;

/** What enabling on-demand authentication does with the PIN it is given. */
public enum PinIndicator {
    /** the PIN is kept as the principal's PIN */
    SET_PERM_PIN,
    /** the PIN is set, and must be changed at the next authentication */
    SET_TEMP_PIN,
    /** the stored PIN stays as it is */
    NO_PIN_UPDATE
}
