/*
 * Declares a PIN or fixed passcode policy in the form authentication checks against. It covers the
 * evaluation of a candidate secret and of a change, plus the length, lifetime, history and
 * composition settings that generators and evaluators read.
 */
package com.rsa.authmgr.internal.admin.policymgt;

import com.rsa.authmgr.common.ondemandmgt.PinIndicator;
import com.rsa.common.GUID;
import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.dal.PasswordHistory;
import com.rsa.ims.authn.impl.policy.PasswordPolicyCompositionRequirement;

import java.util.Date;

/** A PIN or fixed passcode policy as authentication applies it. */
public interface RuntimeProtectedSecretPolicy {

    /**
     * Takes the prior PIN history, the stasis state, the last change date and the PIN indicator,
     * and answers with a PolicyEvaluationResponse rather than a boolean.
     */
    PolicyEvaluationResponse isSatisfied(String pin, PasswordHistory priorPINHistory, GUID tokenGuid,
            boolean hasStasisExpired, Date lastPinChangedDate, PinIndicator pinIndicator);

    PolicyEvaluationResponse isSecretAllowedToChange(Date lastTimeChanged);

    boolean isSystemGenerateRequired();

    GUID getDictionaryId();

    long getMaxLifetime();

    long getMinLifetime();

    boolean isSecretExpired(Date reference);

    boolean isSecretStale(GUID identity, Date reference, String password);

    int getRequiredHistorySize();

    boolean isRestrictReuse();

    boolean isHistoryEnabled();

    int getMinLength();

    int getMaxLength();

    PasswordPolicyCompositionRequirement getCompositionRequirement();

    /** @return whether a generated secret may not start with a zero */
    boolean mustBlockLeadingZeros();
}
