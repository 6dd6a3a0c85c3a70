package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.GUID;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;
import org.hibernate.annotations.TypeDef;

/**
 * The Self Service Token Info data object.
 */
@Entity
@Table(name = "AM_SELF_SERVICE_TOKEN")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@TypeDef(name = "imsGuidType", typeClass = IMSGUIDType.class)
public class SelfServiceTokenInfo extends DataObjectWithGeneratedGuidBase implements DataObject {

    // Instance variables

    /** Foreign key to Token Type ID from TokenType class */
    private GUID tokenTypeId;

    /** Software token device type identifier. */
    @Deprecated
    private GUID deviceTypeId;

    /** SoftToken Profile ID */
    private GUID softTokenProfileId;

    /** The flag to indicate if the SoftTokenDeviceType is provisionable */
    private boolean provisionable;

    /** The flag to indicate if the SoftTokenDeviceType's Seed is App-defined */
    private boolean appDefinedSeed;

    /** The flag to indicate if the SoftTokenDeviceType's pin user-added */
    private boolean pinAdded;

    /** Description */
    private String description;

    /** Friendly Name */
    private String friendlyName;

    /** SoftTokenDeviceTypeName */
    private String softTokenDeviceTypeName;

    /** Token Algorithm */
    private int tokenAlgorithm;

    /** Image Path */
    private String imagePath;

    /** Image Type */
    private String imageType;

    /** Default Type */
    private boolean defaultType;

    /** Client App URL */
    private String clientAppURL;

    /** Device Help Doc URL */
    private String deviceHelpDocURL;

    /** The flag to indicate if the TokenAttributes are editable */
    private boolean attrEditable;

    /** Foreign key to Attribute Category from Attribute Category class */
    private AttributeCategory attrCategory;

    // Getters / Setters

    /**
     * Gets the tokenTypeId property.
     * 
     * @return Foreign key to id from TokenType class
     */
    @Basic
    @Column(name = "TOKEN_TYPE_ID", length = 32)
    @Type(type = "imsGuidType")
    public GUID getTokenTypeId() {
        return this.tokenTypeId;
    }

    /**
     * Sets the tokenTypeId property.
     * 
     * @param tokenTypeId Foreign key to id from TokenType class
     */
    public void setTokenTypeId(final GUID tokenTypeId) {
        this.tokenTypeId = tokenTypeId;
    }

    /**
     * Gets the deviceTypeId property.
     * 
     * @return Software token device type identifier.
     */
    @Deprecated
    @Basic
    @Column(name = "SW_TOKEN_DEV_TYPE_ID", length = 32)
    @Type(type = "imsGuidType")
    public GUID getDeviceTypeId() {
        return this.deviceTypeId;
    }

    /**
     * Sets the device type id property.
     * 
     * @param deviceTypeId Software token device type identifier
     */
    @Deprecated
    public void setDeviceTypeId(final GUID deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    /**
     * Gets the softTokenProfileId property.
     * 
     * @return Foreign key to Soft Token Profile ID
     */
    @Basic
    @Column(name = "SW_TOKEN_PROFILE_ID", length = 32)
    @Type(type = "imsGuidType")
    public GUID getSoftTokenProfileId() {
        return softTokenProfileId;
    }

    /**
     * Sets the softTokenProfileId property.
     * 
     * @param softTokenProfileId Software Token Profile ID
     */
    public void setSoftTokenProfileId(final GUID softTokenProfileId) {
        this.softTokenProfileId = softTokenProfileId;
    }

    /**
     * Gets the description property.
     * 
     * @return the description
     */
    @Basic
    @Column(name = "DESCRIPTION", length = 255)
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the description property.
     * 
     * @param description Description
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Gets the friendlyName property.
     * 
     * @return the friendlyName
     */
    @Basic
    @Column(name = "FRIENDLY_NAME", length = 500)
    public String getFriendlyName() {
        return this.friendlyName;
    }

    /**
     * Sets the friendlyName property.
     * 
     * @param friendlyName Friendly Name
     */
    public void setFriendlyName(final String friendlyName) {
        this.friendlyName = friendlyName;
    }

    /**
     * Gets the SoftTokenDeviceType Name property.
     * 
     * @return the SoftTokenDeviceType name
     */
    @Basic
    @Column(name = "SW_TOKEN_DEV_TYPE_NAME", length = 512)
    public String getSoftTokenDeviceTypeName() {
        return this.softTokenDeviceTypeName;
    }

    /**
     * Sets the SoftTokenDeviceType Name property.
     * 
     * @param softTokenDeviceTypeName SW Token Device Type Name
     */
    public void setSoftTokenDeviceTypeName(final String softTokenDeviceTypeName) {
        this.softTokenDeviceTypeName = softTokenDeviceTypeName;
    }

    /**
     * Gets the tokenAlgorithm property.
     * 
     * @return the tokenAlgorithm
     */
    @Basic
    @Column(name = "TOKEN_ALGORITHM", length = 10)
    public int getTokenAlgorithm() {
        return this.tokenAlgorithm;
    }

    /**
     * Sets the tokenAlgorithm property.
     * 
     * @param tokenAlgorithm Token Algorithm
     */
    public void setTokenAlgorithm(final int tokenAlgorithm) {
        this.tokenAlgorithm = tokenAlgorithm;
    }

    /**
     * Gets the provisionable property.
     * 
     * @return the provisionable
     */
    @Basic
    @Column(name = "IS_PROVISIONABLE_IND", length = 1)
    public boolean isProvisionable() {
        return this.provisionable;
    }

    /**
     * Sets the provisionable property.
     * 
     * @param provisionable to set
     */
    public void setProvisionable(final boolean provisionable) {
        this.provisionable = provisionable;
    }

    /**
     * Gets the appDefinedSeed property.
     * 
     * @return the appDefinedSeed
     */
    @Basic
    @Column(name = "IS_APP_DEFINE_SEED_IND", length = 1)
    public boolean isAppDefinedSeed() {
        return this.appDefinedSeed;
    }

    /**
     * Sets the appDefinedSeed property.
     * 
     * @param appDefinedSeed to set
     */
    public void setAppDefinedSeed(final boolean appDefinedSeed) {
        this.appDefinedSeed = appDefinedSeed;
    }

    /**
     * Gets the pinAdded property.
     * 
     * @return the pinAdded
     */
    @Basic
    @Column(name = "IS_PIN_ADDED_IND", length = 1)
    public boolean isPinAdded() {
        return this.pinAdded;
    }

    /**
     * Sets the pinAdded property.
     * 
     * @param pinAdded to set
     */
    public void setPinAdded(final boolean pinAdded) {
        this.pinAdded = pinAdded;
    }

    /**
     * Gets the image path property.
     * 
     * @return the imagePath
     */
    @Basic
    @Column(name = "IMAGE_PATH", length = 255)
    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Sets the image path property.
     * 
     * @param imagePath to set
     */
    public void setImagePath(final String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Gets the image type property.
     * 
     * @return the imageType
     */
    @Basic
    @Column(name = "IMAGE_TYPE", length = 5)
    public String getImageType() {
        return this.imageType;
    }

    /**
     * Sets the imageType property.
     * 
     * @param imageType to set
     */
    public void setImageType(final String imageType) {
        this.imageType = imageType;
    }

    /**
     * Gets the default type.
     * 
     * @return the defaultType
     */
    @Basic
    @Column(name = "IS_DEFAULT_TYPE_IND", length = 1)
    public boolean isDefaultType() {
        return this.defaultType;
    }

    /**
     * Sets the default type property.
     * 
     * @param defaultType to set
     */
    public void setDefaultType(final boolean defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Gets the ClientAppURL property.
     * 
     * @return the Client App URL
     */
    @Basic
    @Column(name = "CLIENT_APP_URL", length = 255)
    public String getClientAppURL() {
        return this.clientAppURL;
    }

    /**
     * Sets the ClientAppURL property.
     * 
     * @param clientAppURL The Client App URL
     */
    public void setClientAppURL(final String clientAppURL) {
        this.clientAppURL = clientAppURL;
    }

    /**
     * Gets the DeviceHelpDocURL property.
     * 
     * @return the deviceHelpDocURL
     */
    @Basic
    @Column(name = "DEVICE_HELP_DOC_URL", length = 255)
    public String getDeviceHelpDocURL() {
        return this.deviceHelpDocURL;
    }

    /**
     * Sets the DeviceHelpDocURL property.
     * 
     * @param deviceHelpDocURL the device help document URL to set
     */
    public void setDeviceHelpDocURL(final String deviceHelpDocURL) {
        this.deviceHelpDocURL = deviceHelpDocURL;
    }

    /**
     * Gets the attrEditable property.
     * 
     * @return the attrEditable
     */
    @Basic
    @Column(name = "IS_ATTR_EDITABLE_IND", length = 1)
    public boolean isAttrEditable() {
        return this.attrEditable;
    }

    /**
     * Sets the attrEditable property.
     * 
     * @param attrEditable is TokenAttributes editable
     */
    public void setAttrEditable(final boolean attrEditable) {
        this.attrEditable = attrEditable;
    }

    /**
     * Gets the attrCategory property.
     * 
     * @return The Attribute Category object.
     */

    @ManyToOne(cascade = { CascadeType.PERSIST })
    @JoinColumn(name = "ATTR_CATEGORY_ID")
    public AttributeCategory getAttrCategory() {
        return this.attrCategory;
    }

    /**
     * Sets the attrCategory property.
     *
     * @param attrCategory Attribute Category
     */
    public void setAttrCategory(final AttributeCategory attrCategory) {
        this.attrCategory = attrCategory;
    }

    /**
     * @return the data object type
     */
    @Transient
    @Override
    public String getDataObjectType() {
        return dataObjectType;
    }

    /**
     * @return the natural key
     */
    @Transient
    @Override
    public String getNaturalKey() {
        int[] currentState = getState();
        GUID key = this.id;
        if (currentState != null) {
            if (key == null) {
                return null;
            }
            key = this.id;
        }
        return key.getId();
    }

    /**
     * Get the domain object details of the selfServiceTokenInfo
     * 
     * @return the self service tokenInfo domain object details
     */
    @Transient
    @Override
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        int[] currentState = getState();
        SimpleDomainObjectDetails domainObjectDetails = new SimpleDomainObjectDetails(AMDomainObjectType.AM_SELF_SERVICE_TOKEN, getDataObjectType(), getId(), null);
        if (currentState == null) {
            Token.setCheckFlag(!Token.isCheckFlag());
        }
        return domainObjectDetails;
    }

    private static int[] state;
    private static final String dataObjectType;
    static {
        SelfServiceTokenInfo.setState(new int[2]);
       
        dataObjectType = decryptString(113, toMaskedChars(""));
    }
    
    public static void setState(final int[] state){
        SelfServiceTokenInfo.state = state;
    }
    
    public static int[] getState(){
        return SelfServiceTokenInfo.state;
    }
    
    /**
     * Obfuscates the given string value.
     * @param v value to be obfuscated. Must not be <code>null</code>.
     * @return char[] of obfuscated string.
     */
    private static char[] toMaskedChars(final String v) {
        char[] buf = v.toCharArray();
        if (buf.length < 2) {
            buf[0] = (char)(buf[0] ^ 0x60);
        }
        return buf;
    }
    /**
     * @param keyShift the value used to obfuscate the value.
     * @param buf char[] of the chars to be de-obfuscated. Must not be <code>null</code>.
     * @return de-obfuscated string.
     */
    private static String decryptString(final int keyShift, final char[] buf) {
        for (int i = 0, len = buf.length; i < len; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 21;
                    break;
                case 1:
                    mask = 31;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 90;
                    break;
                case 5:
                    mask = 33;
                    break;
                default:
                    mask = 96;
                    break;
            }
            buf[i] = (char)(buf[i] ^ (keyShift ^ mask));
        }
        return new String(buf).intern();
    }
}
