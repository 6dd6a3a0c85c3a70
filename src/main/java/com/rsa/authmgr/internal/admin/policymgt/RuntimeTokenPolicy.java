package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;

/** The token policy as authentication applies it. */
public interface RuntimeTokenPolicy {

    GUID getId();

    /** @return whether emergency access codes may hold letters */
    boolean isCharAllowedInEaCode();

    /** @return whether emergency access codes may hold digits */
    boolean isNumericsAllowedInEaCode();

    /** @return whether emergency access codes may hold punctuation */
    boolean isPuncAllowedInEaCode();

    /** @return the PIN policy of the token policy */
    RuntimeProtectedSecretPolicy getRuntimePinPolicy();
}
