/*
 * Maps one row of the AM_SW_TOKEN_PROFILES table as a JPA/Hibernate entity. The mapping
 * annotations sit on the getters, so Hibernate reads and writes state through the getter/setter
 * pairs rather than the fields. A profile holds a required name, which also serves as its natural
 * key and audit label, and five token settings kept as short strings. It also links many-to-one to
 * a device type and an attribute category. The QR code flag lives only in memory. Two named
 * queries fetch a profile by id or by name.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.SecurityDomainlessDataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "AM_SW_TOKEN_PROFILES")
@org.hibernate.annotations.Entity(selectBeforeUpdate = true)
@NamedQueries({
    // Callers must bind :id or :name. Because the NAME column is not unique in this mapping, a
    // by-name query could match several rows unless the schema prevents it.
    @NamedQuery(name = "get.by.id", query = "from SoftTokenProfile as softTokenProfile where softTokenProfile.id = :id"),
    @NamedQuery(name = "get.by.profilename", query = "from SoftTokenProfile as softTokenProfile where softTokenProfile.profileName = :name") })
public class SoftTokenProfile extends SecurityDomainlessDataObjectWithGeneratedGuid {

    public static final String OPTION_SEPERATOR = "|";

	public static final String IS_PINPAD_TOKEN = "true";
	public static final String IS_NONPINPAD_TOKEN = "false";
	public static final String EVENT_TOKEN_CODE_TYPE = "event";
	public static final String TIME_TOKEN_CODE_TYPE = "time";
	public static final String SIX_DIGITS_TOKEN_CODE = "6";
	public static final String EIGHT_DIGITS_TOKEN_CODE = "8";
	public static final String THIRTY_SECONDS_TOKEN_INTERVAL = "30";
	public static final String SIXTY_SECONDS_TOKEN_INTERVAL = "60";
	public static final String EVENT_TOKEN_INTERVAL = "1";
	public static final String XML_DELIVERY_METHOD = "XML";
    public static final String CTKIP_DELIVERY_METHOD = "CTKIP";
    public static final String TSF_DELIVERY_METHOD = "";
    public static final String CTKIP_DELIVERY_METHOD_URL = "CTKIP_URL";
    public static final String CTKIP_DELIVERY_METHOD_QRCODE = "CTKIP_QRCODE";
    public static final String CONFIG_CTKIP_DELIVERY_METHOD_QRCODE_ID_SECTION =
        "auth_manager.ctkip.delivery.qrcode.id";

	public static final String USE_PINPAD   = "0";    //PinPad is used
    public static final String USE_FOB    = "1";    //Key Fob is used
    public static final String USE_TOKENCODE    = "2"; //Pin + OTP is used

	private String profileName;
    private SoftTokenDeviceType softTokenDeviceType;
	private String tokenCodeInterval;
	private String tokenCodeLength;
	private String tokenCodeType;
	private String tokenAuthType;
	private String tokenDeliveryMethod;
    // Defaults to false and is only set through a primitive boolean setter, so unboxing in
    // isTokenDeliveryUseQRCode cannot meet null.
    private Boolean useQRCode = false;
	private AttributeCategory attrCategory;
	
    // Marked @Transient so it is not mapped to a column. It returns the static value computed once
    // when the class loads, so it is the same for every instance.
    @Override
    @Transient
    public String getDataObjectType() {
        return dataObjectType;
    }
    
    // The natural key is the profile name, so it is null until setProfileName is called. Any
    // persisted row has one, because NAME is NOT NULL.
    @Override
    @Transient
    public String getNaturalKey() {
        return getProfileName();
    }
	
	
	// Cascading only PERSIST means persisting a new profile also inserts an unsaved category.
	// Merge and remove do not cascade, so a detached category must be saved separately.
	@ManyToOne(cascade={CascadeType.PERSIST})
    @JoinColumn(name="ATTR_CATEGORY_ID")
    public AttributeCategory getAttrCategory() {
        return this.attrCategory;
    }
    public void setAttrCategory(AttributeCategory attrCategory) {
        this.attrCategory = attrCategory;
    }
    
    
    public void setSoftTokenDeviceType(SoftTokenDeviceType softTokenDeviceType) {
        this.softTokenDeviceType = softTokenDeviceType;
    }
    
    // The same PERSIST-only cascade as the category: a new device type is saved along with the
    // profile, but deleting the profile leaves it in place.
    @ManyToOne(cascade = CascadeType.PERSIST)
    @JoinColumn(name = "SW_TOKEN_DEVICE_TYPE_ID")
    public SoftTokenDeviceType getSoftTokenDeviceType() {
        return softTokenDeviceType;
    }
    
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
    
    @Basic
    @Column(name = "NAME", nullable = false, length = 255)
    public String getProfileName() {
        return profileName;
    }
    
    @Basic
    @Column(name = "TOKEN_CODE_TYPE", nullable = false, length = 32)
    public String getTokenCodeType() {
        return tokenCodeType;
    }
    
    public void setTokenCodeType(String tokenCodeType) {
    	this.tokenCodeType = tokenCodeType;
    }
    
    @Basic
    @Column(name = "TOKEN_CODE_LENGTH", nullable = false, length = 32)
    public String getTokenCodeLength() {
        return tokenCodeLength;
    }
    public void setTokenCodeLength(String tokenCodeLength){
    	this.tokenCodeLength = tokenCodeLength;
    }
    
    @Basic
    @Column(name = "TOKEN_CODE_INTERVAL", nullable = false, length = 32)
    public String getTokenCodeInterval() {
        return tokenCodeInterval;
    }
    
    public void setTokenCodeInterval(String tokenCodeInterval){
    	this.tokenCodeInterval = tokenCodeInterval;
    }
    
    public void setTokenAuthType(String tokenAuthType){
    	this.tokenAuthType = tokenAuthType;
    }
    
    @Basic
    @Column(name = "TOKEN_AUTH_TYPE", nullable = false, length = 32)
    public String getTokenAuthType() {
        return tokenAuthType;
    }

    public void setTokenDeliveryMethod(String tokenDeliveryMethod){
    	this.tokenDeliveryMethod = tokenDeliveryMethod;
    }
    
    @Basic
    @Column(name = "TOKEN_DELIVERY_METHOD", nullable = false, length = 32)
    public String getTokenDeliveryMethod() {
        return tokenDeliveryMethod;
    }

    // This setter does not follow the field name, and its getter is @Transient. A value set here
    // is lost when the profile is reloaded, and it reverts to false.
    public void setTokenDeliveryUseQRCode(boolean useQRCodeValue) {
        useQRCode = useQRCodeValue;
    }

    //Not stored in the database
    @Transient
    public boolean isTokenDeliveryUseQRCode() {
        return useQRCode;
    }
  
    // The audit entry pairs the fixed profile type constant with the profile name and the database
    // id.
    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        return new SimpleDomainObjectDetails(AMDomainObjectType.AM_SW_TOKEN_PROFILES, getNaturalKey(), getId(), null);
    }    
         
    private static int[] keyTable; 
    
    public static void setKeyTable(int[] keyTableValue){
        keyTable = keyTableValue;
    }
    
    public static int[] getKeyTable(){
        return keyTable;
    }  
    
    static{
        SoftTokenProfile.setKeyTable(new int[3]);
    }
  
    private static char[] toKeyChars(String s){char[] y=s.toCharArray();
        if (y.length < 2) { y[0]^=0x55; }
        return y;}
    // XORs each char with the given key and a repeating 7-value mask
    private static String decode(int k, char[] buffer){
         for (int i = 0;i<buffer.length;i++)
            { int mask;
              switch (i % 7) {
                  case 0: mask = 78; break;
                  case 1: mask = 117; break;
                  case 2: mask = 10; break;
                  case 3: mask = 19; break;
                  case 4: mask = 124; break;
                  case 5: mask = 80; break;
                  default: mask = 85; break;
              }
              buffer[i] = (char) (buffer[i] ^ (k ^ mask)); }
         return new String(buffer).intern();}
        private final static String dataObjectType =
           decode(108,toKeyChars(""));
    }
