package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;
import com.rsa.ims.security.utils.PasswordHandler;

import java.util.List;

/**
 * A secret may not be one of the owner's last secrets, as many as the history size.
 */
public class PasswordPolicyHistoryRequirement {

    private int historySize;

    private final PasswordHandler passwordHandler = new PasswordHandler();

    public void validate() throws InvalidRuntimePolicyException {
        if (historySize < 0) {
            // Zero is allowed and means no history is kept or checked.
            throw new InvalidRuntimePolicyException("Negative history size " + historySize, "POLICY_INVALID_HISTORY_SIZE");
        }
    }

    public PolicyEvaluationResponse enforce(String secret, EvaluationData data) {
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        List<String> history = data.history;
        // Compares at most historySize of the newest entries. A null history, or a history size of
        // 0, checks nothing. Example: size 3 with 5 stored entries compares only the first 3.
        for (int i = 0; history != null && i < history.size() && i < historySize; i++) {
            // The plain secret is matched against an encoded history entry.
            if (passwordHandler.matches(secret, history.get(i))) {
                response.setPolicySatisfied(false);
                response.setReasonKey("POLICY_SECRET_IN_HISTORY");
                // The first match decides; older entries are not compared.
                break;
            }
        }
        return response;
    }

    /** @return whether changes of the secret are to be kept in the history */
    public boolean mustRecordPasswordChange() {
        // Must agree with enforce: with size 0 nothing is recorded, and nothing would be checked.
        return historySize > 0;
    }

    public int getHistorySize() {
        return historySize;
    }

    public void setHistorySize(int historySize) {
        this.historySize = historySize;
    }

    /** The owner whose history is checked, and the history (encoded secrets, newest first). */
    public static class EvaluationData {

        private String principalGuid;

        private List<String> history;

        public void setPrincipalGuid(String principalGuid) {
            this.principalGuid = principalGuid;
        }

        public void setHistory(List<String> history) {
            this.history = history;
        }
    }
}
