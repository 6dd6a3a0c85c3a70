/*
 * Gathers the inputs of a software-token issue as plain bean properties.
 * DistributeSoftTokenRequest extends it with profile and tokencode settings, so every field here
 * is also part of a distribution request. Nothing checks the fields against each other.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import java.io.Serializable;

/**
 * A request to issue software tokens: the tokens, the device type and how the issued file is protected.
 */
public class IssueSoftTokenRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The setter keeps the caller's array rather than a copy, so later changes to that array show
     * through the getter; an unset array reads as null.
     */
    private String[] tokenGuids;

    private String deviceType;

    /**
     * The password is an ordinary non-transient field, so it is written out with the rest of the
     * object whenever the request is serialized.
     */
    private String password;

    /**
     * An int code with no range check here; it reads as 0 until set, and the two flags below read
     * false until set.
     */
    private int protectedMethod;

    private boolean copyProtected;

    private boolean regenerateSeed;

    private TokenAttributeDTO[] tokenAttributeDTOs;

    public String[] getTokenGuids() {
        return tokenGuids;
    }

    public void setTokenGuids(String[] tokenGuids) {
        this.tokenGuids = tokenGuids;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getProtectedMethod() {
        return protectedMethod;
    }

    public void setProtectedMethod(int protectedMethod) {
        this.protectedMethod = protectedMethod;
    }

    public boolean isCopyProtected() {
        return copyProtected;
    }

    public void setCopyProtected(boolean copyProtected) {
        this.copyProtected = copyProtected;
    }

    public boolean isRegenerateSeed() {
        return regenerateSeed;
    }

    public void setRegenerateSeed(boolean regenerateSeed) {
        this.regenerateSeed = regenerateSeed;
    }

    public TokenAttributeDTO[] getTokenAttributeDTOs() {
        return tokenAttributeDTOs;
    }

    public void setTokenAttributeDTOs(TokenAttributeDTO[] tokenAttributeDTOs) {
        this.tokenAttributeDTOs = tokenAttributeDTOs;
    }
}
