/*
 * Carries a soft token device type as nineteen independent bean properties: identity and display
 * keys, capability flags, tokencode settings and an attribute category. No method does more than
 * store or return its field, and nothing checks that the flags agree with the text settings.
 * SoftTokenProfileDTO holds one of these by reference.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;

import java.io.Serializable;

/**
 * A soft token device type, as commands carry it.
 */
public class SoftTokenDeviceTypeDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The category object is kept by reference, so changes made to it through one holder are seen
     * by every holder of the same instance.
     */
    private AttributeCategoryDTO attrCategoryDTO;

    private String labelKey;

    private String guid;

    private boolean ctkipCapable;

    private String familyKey;

    /**
     * TSFCapable, XMLCapable and QRCodeCapable start with capitals. JavaBeans introspection keeps
     * a property name unchanged when its first two letters are capitals, so isTSFCapable maps to
     * the property TSFCapable, and tools that bind by name must use that exact spelling.
     */
    private boolean TSFCapable;

    private String version;

    private boolean XMLCapable;

    private String pluginModuleName;

    private String description;

    private boolean appDefTknSettings;

    /**
     * pinpad and the three tokencode settings are held as text, unlike the int values inside the
     * OTP enums of DistributeSoftTokenRequest, so moving between them means parsing; an unset one
     * reads as null.
     */
    private String pinpad;

    private String tokenCodeType;

    private String tokenCodeLength;

    private String tokenCodeInterval;

    /**
     * An Integer rather than an int, so it can be null, which differs from 0; unboxing it into an
     * int while it is null throws NullPointerException.
     */
    private Integer deviceBindingLen;

    private String tsfPrefix;

    /**
     * Stored as plain text with no URL parsing or validation.
     */
    private String customCTKIPUrl;

    private boolean QRCodeCapable;

    public AttributeCategoryDTO getAttrCategoryDTO() {
        return attrCategoryDTO;
    }

    public void setAttrCategoryDTO(AttributeCategoryDTO attrCategoryDTO) {
        this.attrCategoryDTO = attrCategoryDTO;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isCtkipCapable() {
        return ctkipCapable;
    }

    public void setCtkipCapable(boolean ctkipCapable) {
        this.ctkipCapable = ctkipCapable;
    }

    public String getFamilyKey() {
        return familyKey;
    }

    public void setFamilyKey(String familyKey) {
        this.familyKey = familyKey;
    }

    public boolean isTSFCapable() {
        return TSFCapable;
    }

    public void setTSFCapable(boolean TSFCapable) {
        this.TSFCapable = TSFCapable;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isXMLCapable() {
        return XMLCapable;
    }

    public void setXMLCapable(boolean XMLCapable) {
        this.XMLCapable = XMLCapable;
    }

    public String getPluginModuleName() {
        return pluginModuleName;
    }

    public void setPluginModuleName(String pluginModuleName) {
        this.pluginModuleName = pluginModuleName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isAppDefTknSettings() {
        return appDefTknSettings;
    }

    public void setAppDefTknSettings(boolean appDefTknSettings) {
        this.appDefTknSettings = appDefTknSettings;
    }

    public String getPinpad() {
        return pinpad;
    }

    public void setPinpad(String pinpad) {
        this.pinpad = pinpad;
    }

    public String getTokenCodeType() {
        return tokenCodeType;
    }

    public void setTokenCodeType(String tokenCodeType) {
        this.tokenCodeType = tokenCodeType;
    }

    public String getTokenCodeLength() {
        return tokenCodeLength;
    }

    public void setTokenCodeLength(String tokenCodeLength) {
        this.tokenCodeLength = tokenCodeLength;
    }

    public String getTokenCodeInterval() {
        return tokenCodeInterval;
    }

    public void setTokenCodeInterval(String tokenCodeInterval) {
        this.tokenCodeInterval = tokenCodeInterval;
    }

    public Integer getDeviceBindingLen() {
        return deviceBindingLen;
    }

    public void setDeviceBindingLen(Integer deviceBindingLen) {
        this.deviceBindingLen = deviceBindingLen;
    }

    public String getTsfPrefix() {
        return tsfPrefix;
    }

    public void setTsfPrefix(String tsfPrefix) {
        this.tsfPrefix = tsfPrefix;
    }

    public String getCustomCTKIPUrl() {
        return customCTKIPUrl;
    }

    public void setCustomCTKIPUrl(String customCTKIPUrl) {
        this.customCTKIPUrl = customCTKIPUrl;
    }

    public boolean isQRCodeCapable() {
        return QRCodeCapable;
    }

    public void setQRCodeCapable(boolean QRCodeCapable) {
        this.QRCodeCapable = QRCodeCapable;
    }
}
