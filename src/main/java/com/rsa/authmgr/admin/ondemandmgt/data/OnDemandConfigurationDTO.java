package com.rsa.authmgr.admin.ondemandmgt.data;

import java.io.Serializable;

/**
 * Data Transfer Object between UI and Command.
 */

public class OnDemandConfigurationDTO implements Serializable {

    private static final long serialVersionUID = 6630403903068454433L;
    public static final String HTTP_PLUGIN_NAME = "HTTP";

    private boolean isSMSTransmissionEnabled;
    private boolean isBothTransmissionFeatureEnabled;
    private boolean isBothTransmissionEnabled;
    private String smsDestinationAttributeGuid;
    private String smsPluginName;
    private String smtpPluginName;
    private boolean isSMTPTransmissionEnabled;
    private String smtpDestinationAttributeGuid;
    private String ottMessageTemplate;
    private String smsDestinationAttributeName;
    private String smtpDestinationAttributeName;
    private String defaultCountryCode;
    private int tokencodeLifetimeMinutes;
    private String[] availableSMSPlugins;
    private HTTPPluginConfigurationDTO httpPluginDto;
    
    /**
     * Creates a configuration with an empty HTTP plugin configuration.
     */
    public OnDemandConfigurationDTO() {
        httpPluginDto = new HTTPPluginConfigurationDTO();

    }
    
    /**
     * @return availableSMSPlugins
     */
    public String[] getAvailableSMSPlugins() {
        return availableSMSPlugins;
    }

    /**
     * @param availableSMSPlugins is the set available SMS plugins
     */
    public void setAvailableSMSPlugins(String[] availableSMSPlugins) {
        this.availableSMSPlugins = availableSMSPlugins;
    }

    /**
     * @return the isSMSTransmissionEnabled
     */
    public boolean isSMSTransmissionEnabled() {
        return isSMSTransmissionEnabled;
    }

    /**
     * @param isEnabled the isSMSTransmissionEnabled to set
     */
    public void setSMSTransmissionEnabled(boolean isEnabled) {
        this.isSMSTransmissionEnabled = isEnabled;
    }
    
    /**
     * @return the isBothTransmissionFeatureEnabled
     */
    public boolean isBothTransmissionFeatureEnabled() {
        return isBothTransmissionFeatureEnabled;
    }
    
    /**
     * @return the isBothTransmissionEnabled
     */
    public boolean isBothTransmissionEnabled() {
        return isBothTransmissionEnabled;
    }

    /**
     * @param isEnabled the isBothTransmission to set
     */
    public void setBothTransmissionEnabled(boolean isEnabled) {
        this.isBothTransmissionEnabled = isEnabled;
    }
    
    /**
     * @param isEnabled the isBothTransmissionFeatureEnabled to set
     */
    public void setBothTransmissionFeatureEnabled(boolean isEnabled) {
        this.isBothTransmissionFeatureEnabled = isEnabled;
    }

    /**
     * @return the isSMTPTransmissionEnabled
     */
    public boolean isSMTPTransmissionEnabled() {
        return isSMTPTransmissionEnabled;
    }

    /**
     * @param isSMTPTransmissionEnabled the isSMTPTransmissionEnabled to set
     */
    public void setSMTPTransmissionEnabled(boolean isSMTPTransmissionEnabled) {
        this.isSMTPTransmissionEnabled = isSMTPTransmissionEnabled;
    }
    
    /**
     * @return the one-time token message template
     */
    public String getOTTMessageTemplate() {
        return ottMessageTemplate;
    }

    /**
     * @param template the one-time token message template
     */
    public void setOTTMessageTemplate(String template) {
        this.ottMessageTemplate = template;
    }
    
    /**
     * @return the SMS Destination attribute guid
     */
    public String getSMSDestinationAttributeGuid() {
        return smsDestinationAttributeGuid;
    }
    
    /**
     * @param attrGuid the SMS Destination Attribute GUID 
     */
    public void setSMSDestinationAttributeGuid(String attrGuid) {
        this.smsDestinationAttributeGuid = attrGuid;
    }
    
    /**
     * @return the sms destination attribute name as defined in IDM 
     */
    public String getSMSDestinationAttributeName() { return smsDestinationAttributeName; }

    /**
     * @param name sets the sms destination attribute name as defined in IDM
     */
    public void setSMSDestinationAttributeName(String name) { this.smsDestinationAttributeName = name; }
    
    
    /**
     * @return the SMS Plugin name 
     */
    public String getSMSPluginName() {
        return smsPluginName;
    }

    /**
     * @param smsPluginName the SMS Plugin name to set
     */
    public void setSMSPluginName(String smsPluginName) {
        this.smsPluginName = smsPluginName;
    }
    
    /**
     * @return the SMtP Plugin name 
     */
    public String getSMTPPluginName() {
        return smtpPluginName;
    }

    /**
     * @param smtpPluginName the SMtP Plugin name to set
     */
    public void setSMTPPluginName(String smtpPluginName) {
        this.smtpPluginName = smtpPluginName;
    }
    
    /**
     * @return the SMTP Destination attribute guid
     */
    public String getSMTPDestinationAttributeGuid() {
        return smtpDestinationAttributeGuid;
    }

    /**
     * @param attrGuid the SMTP Destination Attribute GUID 
     */
    public void setSMTPDestinationAttributeGuid(String attrGuid) {
        this.smtpDestinationAttributeGuid = attrGuid;
    }

    /**
     * @return the smtp destination attribute name as defined in IDM
     *
     */
    public String getSMTPDestinationAttributeName() { return smtpDestinationAttributeName; }

    /**
     * @param name sets the smtp destination attribute name as defined in IDM
     *
     */
    public void setSMTPDestinationAttributeName(String name) { this.smtpDestinationAttributeName = name; }
    
    /**
     * @return the default country code for destination number 
     */
    public String getDefaultCountryCode() {
        return defaultCountryCode;
    }

    /**
     * @param defaultCountryCode the default country code for destination number 
     */
    public void setDefaultCountryCode(String defaultCountryCode) {
        this.defaultCountryCode = defaultCountryCode;
    }
    
    /**
     * @return the the token expiration time in minutes 
     */
    public int getTokencodeLifetimeMinutes() {
        return tokencodeLifetimeMinutes;
    }

    /**
     * @param tokencodeTimeout the token expiration time in minutes 
     */
    public void setTokencodeLifetimeMinutes(int tokencodeTimeout) {
        this.tokencodeLifetimeMinutes = tokencodeTimeout;
    }
  
    /**
     * @return the the HTTP configuration DTO object
     */
	public HTTPPluginConfigurationDTO getHttpPluginDto() {
		return httpPluginDto;
	}

	/**
	 * @param httpPluginDto the HTTP configuration DTO object
	 */	
	public void setHttpPluginDto(HTTPPluginConfigurationDTO httpPluginDto) {
		this.httpPluginDto = httpPluginDto;
	}

}
