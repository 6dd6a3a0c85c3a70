package com.rsa.authmgr.common.ondemandmgt;

/** How on-demand tokencodes reach the principal. */
public enum TransmissionMechanism {
    /**
     * name() and valueOf() use these constant names, so renaming one changes both.
     */
    SMS,
    SMTP
}
