package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

import java.util.Date;

/**
 * How long a secret lives: it may not be changed before its minimum lifetime, and, when periodic
 * expiry is on, must be changed after its maximum lifetime.
 */
public class PasswordPolicyLifetimeRequirement {

    private long minLifetimeSeconds;

    private long maxLifetimeSeconds;

    private boolean periodicExpireEnabled;

    private long configLowestMax;

    public void validate() throws InvalidRuntimePolicyException {
        // Zero is allowed: no minimum wait, or a maximum that expires at once.
        if (minLifetimeSeconds < 0 || maxLifetimeSeconds < 0) {
            throw new InvalidRuntimePolicyException("Negative lifetime", "POLICY_INVALID_LIFETIME");
        }
        // The configured floor only applies while periodic expiry is on. It is 0 unless
        // setConfigLowestMax was called.
        if (periodicExpireEnabled && maxLifetimeSeconds < configLowestMax) {
            throw new InvalidRuntimePolicyException("Maximum lifetime below " + configLowestMax + " seconds",
                    "POLICY_INVALID_LIFETIME");
        }
        // With expiry off the maximum is never used, so a minimum above it is allowed.
        if (periodicExpireEnabled && minLifetimeSeconds > maxLifetimeSeconds) {
            throw new InvalidRuntimePolicyException("Minimum lifetime above the maximum", "POLICY_INVALID_LIFETIME");
        }
    }

    /**
     * @param secret unused
     * @param lastChanged when the secret was last changed, null if never
     * @return not satisfied when the minimum lifetime has not passed yet
     */
    public PolicyEvaluationResponse enforce(String secret, Date lastChanged) {
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        // Seconds become milliseconds. Example: a change at 10:00 with a minimum of 86400 blocks
        // further changes until 10:00 the next day. A secret never changed (null) is never
        // blocked.
        if (lastChanged != null && lastChanged.getTime() + minLifetimeSeconds * 1000 > System.currentTimeMillis()) {
            response.setPolicySatisfied(false);
            response.setReasonKey("POLICY_MIN_LIFETIME");
        }
        return response;
    }

    /** @return whether the secret set at the reference time has expired */
    public boolean isPasswordChangeRequired(Date reference) {
        // Strictly later than set time plus maximum. Example: a maximum of 7776000 s expires a
        // secret 90 days after it was set. A null reference, or expiry off, never requires a
        // change.
        return periodicExpireEnabled && reference != null
                && reference.getTime() + maxLifetimeSeconds * 1000 < System.currentTimeMillis();
    }

    public long getMinLifetimeSeconds() {
        return minLifetimeSeconds;
    }

    public void setMinLifetimeSeconds(long minLifetimeSeconds) {
        this.minLifetimeSeconds = minLifetimeSeconds;
    }

    public long getMaxLifetimeSeconds() {
        return maxLifetimeSeconds;
    }

    public void setMaxLifetimeSeconds(long maxLifetimeSeconds) {
        this.maxLifetimeSeconds = maxLifetimeSeconds;
    }

    public boolean isPeriodicExpireEnabled() {
        return periodicExpireEnabled;
    }

    public void setPeriodicExpireEnabled(boolean periodicExpireEnabled) {
        this.periodicExpireEnabled = periodicExpireEnabled;
    }

    /** @param configLowestMax the lowest maximum lifetime the configuration allows, in seconds */
    public void setConfigLowestMax(long configLowestMax) {
        this.configLowestMax = configLowestMax;
    }
}
