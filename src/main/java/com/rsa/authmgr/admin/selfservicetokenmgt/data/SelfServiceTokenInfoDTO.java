/*
 * Holds one self-service token kind in plain fields, each with a getter and setter that store and
 * return the value as given, with no checks. The token type, device type and soft token profile
 * are named by GUID strings that are never parsed here. The display text, image and link fields
 * are plain strings, and the algorithm is a plain int. The boolean fields start false and use
 * is-getters, so bean tools see them as properties.
 */
package com.rsa.authmgr.admin.selfservicetokenmgt.data;

import java.io.Serializable;

/**
 * A token kind that users can request for themselves, as commands carry it.
 */
public class SelfServiceTokenInfoDTO implements Serializable {

    /**
     * Kept fixed so that a serialized form stays readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String guid;

    private String description;

    private String friendlyName;

    /**
     * Like the other GUID fields, this is a plain string that may be null; it is not checked to be
     * a GUID.
     */
    private String tokenTypeGuid;

    private String deviceTypeGuid;

    private String softTokenProfileGuid;

    /**
     * Set separately from softTokenProfileGuid; nothing ties the name to the profile.
     */
    private String softTokenDeviceTypeName;

    /**
     * Starts at 0, so an algorithm that was never set cannot be told apart from one set to 0.
     */
    private int tokenAlgorithm;

    /**
     * Starts false, as do pinAdded, provisionable, defaultType and attrEditable, until their
     * setters are called.
     */
    private boolean appDefinedSeed;

    private boolean pinAdded;

    private boolean provisionable;

    /**
     * The path and imageType are set independently; nothing checks that they agree with each
     * other.
     */
    private String imagePath;

    private String imageType;

    /**
     * A flag on this DTO only; nothing here stops several DTOs from being marked as the default.
     */
    private boolean defaultType;

    /**
     * Held as a plain string; it is not parsed or checked as a URL, and neither is
     * deviceHelpDocURL.
     */
    private String clientAppURL;

    private String deviceHelpDocURL;

    private boolean attrEditable;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getTokenTypeGuid() {
        return tokenTypeGuid;
    }

    public void setTokenTypeGuid(String tokenTypeGuid) {
        this.tokenTypeGuid = tokenTypeGuid;
    }

    public String getDeviceTypeGuid() {
        return deviceTypeGuid;
    }

    public void setDeviceTypeGuid(String deviceTypeGuid) {
        this.deviceTypeGuid = deviceTypeGuid;
    }

    public String getSoftTokenProfileGuid() {
        return softTokenProfileGuid;
    }

    public void setSoftTokenProfileGuid(String softTokenProfileGuid) {
        this.softTokenProfileGuid = softTokenProfileGuid;
    }

    public String getSoftTokenDeviceTypeName() {
        return softTokenDeviceTypeName;
    }

    public void setSoftTokenDeviceTypeName(String softTokenDeviceTypeName) {
        this.softTokenDeviceTypeName = softTokenDeviceTypeName;
    }

    public int getTokenAlgorithm() {
        return tokenAlgorithm;
    }

    public void setTokenAlgorithm(int tokenAlgorithm) {
        this.tokenAlgorithm = tokenAlgorithm;
    }

    public boolean isAppDefinedSeed() {
        return appDefinedSeed;
    }

    public void setAppDefinedSeed(boolean appDefinedSeed) {
        this.appDefinedSeed = appDefinedSeed;
    }

    public boolean isPinAdded() {
        return pinAdded;
    }

    public void setPinAdded(boolean pinAdded) {
        this.pinAdded = pinAdded;
    }

    public boolean isProvisionable() {
        return provisionable;
    }

    public void setProvisionable(boolean provisionable) {
        this.provisionable = provisionable;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public boolean isDefaultType() {
        return defaultType;
    }

    public void setDefaultType(boolean defaultType) {
        this.defaultType = defaultType;
    }

    public String getClientAppURL() {
        return clientAppURL;
    }

    public void setClientAppURL(String clientAppURL) {
        this.clientAppURL = clientAppURL;
    }

    public String getDeviceHelpDocURL() {
        return deviceHelpDocURL;
    }

    public void setDeviceHelpDocURL(String deviceHelpDocURL) {
        this.deviceHelpDocURL = deviceHelpDocURL;
    }

    public boolean isAttrEditable() {
        return attrEditable;
    }

    public void setAttrEditable(boolean attrEditable) {
        this.attrEditable = attrEditable;
    }
}
