/*
 * Declares the global authentication settings as getter and setter pairs: a GUID, an expiry bound,
 * switches for method steps and principal registration, a file path, the password history hash
 * algorithm, and flags for logging and prompting. Only the hash algorithm setter declares
 * InvalidConfigurationException, so callers must handle that setter refusing a value.
 */
package com.rsa.ims.authn;

import com.rsa.common.GUID;

public interface AuthenticationConfig {

    GUID getGuid();

    void setGuid(GUID guid);

    long getLowestMaxExpireAllowed();

    void setLowestMaxExpireAllowed(long lowestMaxExpireAllowed);

    boolean isMethodStepAllEnabled();

    void setMethodStepAllEnabled(boolean methodStepAllEnabled);

    boolean isMultiplePrincipalsAllowedAcrossIdentitySource();

    void setMultiplePrincipalsAllowedAcrossIdentitySource(boolean multiplePrincipalsAllowedAcrossIdentitySource);

    boolean isPrincipalAutoAssignAuthncatorsEnabled();

    void setPrincipalAutoAssignAuthncatorsEnabled(boolean principalAutoAssignAuthncatorsEnabled);

    boolean isPrincipalAutoRegEnabled();

    void setPrincipalAutoRegEnabled(boolean principalAutoRegEnabled);

    String getSdConfDotRecPath();

    void setSdConfDotRecPath(String sdConfDotRecPath);

    String getPasswordHistoryHashAlgorithm();

    void setPasswordHistoryHashAlgorithm(String passwordHistoryHashAlgorithm) throws InvalidConfigurationException;
    
    boolean isLogUserIdWhenNotFound();
    
    void setLogUserIdWhenNotFound(boolean logUserIdWhenNotFound);

    void setPromptForAllIds(boolean promptForAllIds);

    /**
     * Reads this boolean with a get prefix rather than is, unlike the other flags here.
     */
    boolean getPromptForAllIds();
}
