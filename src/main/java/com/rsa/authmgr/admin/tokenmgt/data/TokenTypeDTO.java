/*
 * Serializable bean describing one token type: its identifiers, numeric type data, attribute
 * category and several independent boolean flags. Each field has a plain getter and setter with no
 * validation and no derived state, so an instance holds exactly what callers last set.
 */
package com.rsa.authmgr.admin.tokenmgt.data;

import com.rsa.authmgr.admin.attributemgt.data.AttributeCategoryDTO;

import java.io.Serializable;

public class TokenTypeDTO implements Serializable {
	/**
	 * Fixed so that instances serialized earlier still deserialize; changing the field layout
	 * without care breaks that compatibility.
	 */
	private static final long serialVersionUID = 6149478488200097412L;
	private String guid;
    private String labelKey;
    private boolean hardware;
    private int typeNumber;
    /**
     * Read and written only through getFFMask/setFFMask; the setter's parameter is named femask
     * but writes this field.
     */
    private long ffmask;
    /**
     * The setter keeps the reference it is given, so callers share one object. When it is non-null
     * it must be serializable at runtime, or serializing this DTO throws NotSerializableException.
     */
    private AttributeCategoryDTO attrCategoryDTO;
    
    /**
     * These flags default to false and are independent: nothing stops several from being true at
     * once. Their setters assign without "this." because the parameter names start in lower case
     * and do not shadow the fields.
     */
    private boolean CloudAuthenticateAppToken;
    private boolean CloudSID700Token;
    private boolean CloudDS100Token;
	private boolean CloudHardwareTokenAuthenticator;
	private boolean CloudTokenAuthenticator;
    
	
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
    
	public AttributeCategoryDTO getAttrCategoryDTO() {
		return attrCategoryDTO;
	}
	public void setAttrCategoryDTO(AttributeCategoryDTO attrCategoryDTO) {
		this.attrCategoryDTO = attrCategoryDTO;
	}
    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public boolean isHardware() {
        return hardware;
    }

    public void setHardware(boolean hardware) {
        this.hardware = hardware;
    }

    public int getTypeNumber() {
        return typeNumber;
    }

    public void setTypeNumber(int typeNumber) {
        this.typeNumber = typeNumber;
    }
    
    public long getFFMask() {
    	return ffmask;
    }
    
    public void setFFMask(long femask) {
    	this.ffmask = femask;
    }

	public boolean isCloudAuthenticateAppToken() {
		return CloudAuthenticateAppToken;
	}
	public void setCloudAuthenticateAppToken(boolean cloudAuthenticateAppToken) {
		CloudAuthenticateAppToken = cloudAuthenticateAppToken;
	}
	public boolean isCloudDS100Token() {
		return CloudDS100Token;
	}
	public void setCloudDS100Token(boolean cloudDS100Token) {
		CloudDS100Token = cloudDS100Token;
	}
	public boolean isCloudSID700Token() {
		return CloudSID700Token;
	}
	public void setCloudSID700Token(boolean cloudSID700Token) {
		CloudSID700Token = cloudSID700Token;
	}
	
	public boolean isCloudHardwareTokenAuthenticator() 
	{
		return CloudHardwareTokenAuthenticator;
	}
	public void setCloudHardwareTokenAuthenticator(boolean cloudHardwareTokenAuthenticator) {
		CloudHardwareTokenAuthenticator = cloudHardwareTokenAuthenticator;
	}
	public boolean isCloudTokenAuthenticator() {
		return CloudTokenAuthenticator;
	}
	public void setCloudTokenAuthenticator(boolean cloudTokenAuthenticator) {
		CloudTokenAuthenticator = cloudTokenAuthenticator;
	}

	
}
