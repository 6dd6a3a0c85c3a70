/*
 * Checks a secret against length bounds, letter and digit counts, prohibited character kinds and
 * excluded characters, and returns the first broken rule as a reason key. validate() rejects
 * settings that contradict each other, and getAllowedCharacters() gives the alphabet the generator
 * draws from. A maxLength of 0 means no upper bound throughout.
 */
package com.rsa.ims.authn.impl.policy;

import com.rsa.ims.admin.PolicyEvaluationResponse;
import com.rsa.ims.authn.policy.InvalidRuntimePolicyException;

/**
 * What a secret is made of: its length, how many letters and digits (of which case) it needs,
 * which kinds of characters it may not have, and characters it may never hold.
 */
public class PasswordPolicyCompositionRequirement {

    private static final String ALPHA = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final String NUMERIC = "0123456789";

    /**
     * Used only to build the allowed alphabet. check() treats any character outside ALPHA and
     * NUMERIC as special, whether or not it is listed here.
     */
    private static final String SPECIAL = "!#%&()*+,-./:;<=>?@[]^_{|}~";

    private int minLength;

    private int maxLength;

    private int minRequiredAlpha;

    private int minRequiredNumeric;

    private int minRequiredUpperCase;

    private int minRequiredLowerCase;

    private boolean prohibitAlpha;

    private boolean prohibitNumeric;

    private boolean prohibitSpecial;

    private String excludedCharacters = "";

    public void validate() throws InvalidRuntimePolicyException {
        // For example, min 8 with max 0 passes, but min 8 with max 6 fails.
        if (minLength < 0 || maxLength < 0 || (maxLength > 0 && minLength > maxLength)) {
            throw new InvalidRuntimePolicyException("Invalid length bounds " + minLength + ".." + maxLength,
                    "POLICY_INVALID_LENGTH");
        }
        if (prohibitAlpha && (minRequiredAlpha > 0 || minRequiredUpperCase > 0 || minRequiredLowerCase > 0)) {
            throw new InvalidRuntimePolicyException("Letters are both required and prohibited", "POLICY_ALPHA_CONFLICT");
        }
        if (prohibitNumeric && minRequiredNumeric > 0) {
            throw new InvalidRuntimePolicyException("Digits are both required and prohibited", "POLICY_NUMERIC_CONFLICT");
        }
        // Only the letter and digit minimums are summed here; the upper-case and lower-case
        // minimums are not counted.
        if (maxLength > 0 && minRequiredAlpha + minRequiredNumeric > maxLength) {
            throw new InvalidRuntimePolicyException("More characters are required than the length allows",
                    "POLICY_INVALID_LENGTH");
        }
    }

    /**
     * @param context unused
     */
    public PolicyEvaluationResponse enforce(String secret, Object context) {
        // A null secret is checked as the empty string, so it fails only on a minimum length or a
        // required count.
        String reason = check(secret == null ? "" : secret);
        PolicyEvaluationResponse response = new PolicyEvaluationResponse();
        response.setPolicySatisfied(reason == null);
        response.setReasonKey(reason);
        return response;
    }

    private String check(String s) {
        // Length is checked before any character, so a secret that is too short reports only
        // POLICY_LENGTH.
        if (s.length() < minLength || (maxLength > 0 && s.length() > maxLength)) {
            return "POLICY_LENGTH";
        }
        int alpha = 0;
        int numeric = 0;
        int upper = 0;
        int lower = 0;
        for (char c : s.toCharArray()) {
            // An excluded character fails at once, even one that would otherwise be allowed.
            if (excludedCharacters.indexOf(c) >= 0) {
                return "POLICY_EXCLUDED_CHARACTER";
            }
            if (ALPHA.indexOf(c) >= 0) {
                alpha++;
                if (Character.isUpperCase(c)) {
                    upper++;
                } else {
                    lower++;
                }
            } else if (NUMERIC.indexOf(c) >= 0) {
                numeric++;
            } else if (prohibitSpecial) {
                return "POLICY_SPECIAL_PROHIBITED";
            }
        }
        if (prohibitAlpha && alpha > 0) {
            return "POLICY_ALPHA_PROHIBITED";
        }
        if (prohibitNumeric && numeric > 0) {
            return "POLICY_NUMERIC_PROHIBITED";
        }
        // For example, with minLength 8 and minRequiredNumeric 2, abcdefg1 passes the length
        // check, counts 7 letters and 1 digit, and returns POLICY_NUMERIC_REQUIRED.
        if (alpha < minRequiredAlpha || upper < minRequiredUpperCase || lower < minRequiredLowerCase) {
            return "POLICY_ALPHA_REQUIRED";
        }
        if (numeric < minRequiredNumeric) {
            return "POLICY_NUMERIC_REQUIRED";
        }
        // Null means satisfied, and enforce() turns it into a satisfied response.
        return null;
    }

    /** @return the characters a secret may be made of */
    public String getAllowedCharacters() {
        StringBuilder sb = new StringBuilder();
        // Prohibited kinds are left out and excluded characters are dropped, and an empty result
        // makes the generator fail.
        for (char c : ((prohibitAlpha ? "" : ALPHA) + (prohibitNumeric ? "" : NUMERIC) + (prohibitSpecial ? "" : SPECIAL))
                .toCharArray()) {
            if (excludedCharacters.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public int getMinLength() {
        return minLength;
    }

    public void setMinLength(int minLength) {
        this.minLength = minLength;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public int getMinRequiredAlpha() {
        return minRequiredAlpha;
    }

    public void setMinRequiredAlpha(int minRequiredAlpha) {
        this.minRequiredAlpha = minRequiredAlpha;
    }

    public int getMinRequiredNumeric() {
        return minRequiredNumeric;
    }

    public void setMinRequiredNumeric(int minRequiredNumeric) {
        this.minRequiredNumeric = minRequiredNumeric;
    }

    public void setMinRequiredUpperCase(int minRequiredUpperCase) {
        this.minRequiredUpperCase = minRequiredUpperCase;
    }

    public void setMinRequiredLowerCase(int minRequiredLowerCase) {
        this.minRequiredLowerCase = minRequiredLowerCase;
    }

    public void setProhibitAlpha(boolean prohibitAlpha) {
        this.prohibitAlpha = prohibitAlpha;
    }

    public void setProhibitNumeric(boolean prohibitNumeric) {
        this.prohibitNumeric = prohibitNumeric;
    }

    public boolean mustProhibitNumeric() {
        return prohibitNumeric;
    }

    public void setProhibitSpecial(boolean prohibitSpecial) {
        this.prohibitSpecial = prohibitSpecial;
    }

    public void setExcludedCharacters(String excludedCharacters) {
        // Null is stored as empty so the indexOf calls in check() and getAllowedCharacters() need
        // no null test.
        this.excludedCharacters = excludedCharacters == null ? "" : excludedCharacters;
    }
}
