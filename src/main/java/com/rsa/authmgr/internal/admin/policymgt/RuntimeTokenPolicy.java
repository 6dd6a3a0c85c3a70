package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.common.GUID;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/** The token policy as authentication applies it. */
public interface RuntimeTokenPolicy {

    GUID getId();

    /** @return whether emergency access codes may hold letters */
    boolean isCharAllowedInEaCode();

    /** @return whether emergency access codes may hold digits */
    boolean isNumericsAllowedInEaCode();

    /** @return whether emergency access codes may hold punctuation */
    boolean isPuncAllowedInEaCode();

    int getIncorrectPasscodeCount();

    /**
     * A flag kept apart from getIncorrectPasscodeCount.
     */
    boolean isUnlimitedIncorrectPasscodes();

    /**
     * A separate PIN policy for tokens that had a PIN added, besides getRuntimePinPolicy.
     */
    RuntimeProtectedSecretPolicy getRuntimePinPolicyForPinAddedTokens();

    RuntimeProtectedSecretPolicy getRuntimePinPolicy();

    RuntimeProtectedSecretPolicy getRuntimeFixedPasscodePolicy();

    int getEventSmallWinSize();

    int getEventMediumWinSize();

    /**
     * A flag kept beside the two event window sizes.
     */
    boolean isUseConfigEventWinSize();

    void validateData() throws InvalidRuntimePolicyException;
}
