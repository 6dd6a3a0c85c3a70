/*
 * Serializable holder that carries a Token with the data that travels with it: device type family
 * name and version, profile name, CTKIP auth code, token replacement record and a map from
 * attribute GUIDs to names. It has no logic of its own. Each field has a plain getter and setter
 * that store and return references without checks.
 */
package com.rsa.authmgr.internal.admin.exportimport;

import com.rsa.authmgr.internal.admin.ctkip.dal.CTKIPAuthcode;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenReplacement;
import com.rsa.common.GUID;

import java.io.Serializable;
import java.util.Map;

public class TokenWrapper implements Serializable{

	/**
	 * Fixed stream version id; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5327533679493739748L;
	/**
	 * Every field here is written when the wrapper is serialized, so each object stored must
	 * itself be serializable or writing fails.
	 */
	private  Token token;
	private String deviceTypeFamilyName;
	private String deviceTypeVersion;
	private String profileName;
	private CTKIPAuthcode ctkipAuthcode;
	/**
	 * Keyed by attribute GUID, valued by name.
	 */
	private Map<GUID , String> attributeGuidToNameMap;
	private TokenReplacement tokenReplacement;
	
	public Token getToken() {
		return token;
	}
	public void setToken(Token token) {
		this.token = token;
	}
	public String getDeviceTypeFamilyName() {
		return deviceTypeFamilyName;
	}
	public void setDeviceTypeFamilyName(String deviceTypeFamilyName) {
		this.deviceTypeFamilyName = deviceTypeFamilyName;
	}
	public String getProfileName() {
		return profileName;
	}
	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}
	public String getDeviceTypeVersion() {
		return deviceTypeVersion;
	}
	public void setDeviceTypeVersion(String deviceTypeVersion) {
		this.deviceTypeVersion = deviceTypeVersion;
	}
	public void setAttributeGuidToNameMap(
			Map<GUID , String> attributeGUIDToNameMap) {
		// Keeps the caller's map instance, so later changes made through that reference are
		// visible here.
		this.attributeGuidToNameMap = attributeGUIDToNameMap;
	}
	public Map<GUID , String> getAttributeGuidToNameMap() {
		return attributeGuidToNameMap;
	}
	public CTKIPAuthcode getCtkipAuthcode() {
		return ctkipAuthcode;
	}
	public void setCtkipAuthcode(CTKIPAuthcode ctkipAuthcode) {
		this.ctkipAuthcode = ctkipAuthcode;
	}
	public TokenReplacement getTokenReplacement() {
		return tokenReplacement;
	}
	public void setTokenReplacement(TokenReplacement tokenReplacement) {
		this.tokenReplacement = tokenReplacement;
	}
}
