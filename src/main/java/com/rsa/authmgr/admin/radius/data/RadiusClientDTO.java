package com.rsa.authmgr.admin.radius.data;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class captures the details of a Radius Client.
 */
public class RadiusClientDTO implements Serializable, Cloneable {

  private static final long serialVersionUID = 20091214L;

  public static final String DEFAULT_RADIUS_CLIENT_MODEL = "- Standard Radius -";

  public static final String CLIENT_IP_ADDRESS_TYPE_IPV4 = "0";
    public static final String CLIENT_IP_ADDRESS_TYPE_IPV6 = "1";
    public static final String CLIENT_IP_ADDRESS_TYPE_DUAL_STACK = "2";
    /**
     * New DTOs leave ipaddressType null. Only the five-argument constructor applies this IPv4
     * default.
     */
    public static final String DEFAULT_RADIUS_CLIENT_IP_ADDRESS_TYPE = CLIENT_IP_ADDRESS_TYPE_IPV4;

    public static final String ANY_RADIUS_CLIENT = "<ANY>";
    /**
     * Null, so "no address" is a null field rather than an empty string.
     */
    public static final String EMPTY_IP_ADDRESS = null;
    public static final String ANY_CLIENT_IP_ADDRESS = "ANY_IP";

  public static final int DEFAULT_INT_VALUE = -1;

  public static final String FILTER_NAME = "name";
  public static final String FILTER_IP_ADDRESS = "ipAddress";
    public static final String FILTER_IPv6_ADDRESS = "ipV6Address";
    public static final String FILTER_MAKE_AND_MODEL = "makeAndModel";
  public static final String FILTER_DESCRIPTION = "description";
  public static final String FILTER_LAST_UPDATED_BY = "lastUpdatedBy";
  public static final String FILTER_LAST_UPDATED_ON = "lastUpdatedOn";

  /**
   * Name of the Radius Client.
   */
  private String name;

  /**
   * Description of the Radius Client.
   */
  private String description;

  /**
   * Type of IP address, one of the CLIENT_IP_ADDRESS_TYPE_* values.
   */
    private String ipaddressType;  
    
    /**
     * IPv4 address of the Radius Client.
     */
    private String ipaddress;

  /**
   * IPv6 address of the Radius Client.
   */
  private String ipV6address;

  /**
   * Shared secret of the Radius Client.
   */
  private String sharedSecret = "";

  /**
   * Represents the secret in encrypted state.
   */
  private String encryptSharedSecret;

  /**
   * Is used to track shared secret is set or not.  
   * 
   * Defaults to false. It is set to true by 'setSharedSecret' method
   */
  private boolean isSharedSecretSet;

  /**
   * Model of the Radius Client.
   */
  private String model = DEFAULT_RADIUS_CLIENT_MODEL;

  /**
   * Accounting Shared secret of the Radius Client.
   */
  @Deprecated
  private String acctSharedSecret = "";

  /**
   * Represents the accounting secret in encrypted state.
   */
  @Deprecated
  private String encryptAcctSharedSecret;

  /**
   * Is used to track acctSharedSecret is set or not.  
   *  
   * Defaults to false. Method 'setAcctSharedSecret' sets it to true.
   */
  @Deprecated
  private boolean isAcctSecretSet;

  /**
   * Keep alive time of the Radius Client.
   */
  @Deprecated
  private int keepAlive;

  /**
   * Security Domain associated with the Radius Client.
   */
  private String securityDomain;

  private String id;

  /**
   * Starts at -1 until a stored row version is set.
   */
  private long rowVer = DEFAULT_INT_VALUE;

  /**
   * Indicates if Accounting secret should be cleared.
   */
  @Deprecated
  private boolean clearAcctSecret;

  /**
   * Guid of the associated Agent.  
   */
  private String agentGuid;

  /**
   * Indicates whether this RadiusClient is dangling.
   */
  @Deprecated
  private boolean dangling;

  private Date lastUpdatedOn;

  private String lastUpdatedBy;

  /**
   * Default constructor.
   */
  public RadiusClientDTO() {

  }

  /**
   * Constructs an RadiusClientDTO with the given details, use this method if client has both IPv4 and IPv6 addresses.
   * 
   * @param p_name
   *          Radius Client name
   * @param p_description
   *          Radius Client description
   * @param p_ipaddressType 
   *          Radius Client IP address type 
   * @param p_ipaddress
   *          Radius Client IPv4 address
   * @param p_ipV6address
   *          Radius Client IPv6 address
   * @param p_sharedSecret
   *          Radius Client Shared secret
   * @param p_model
   *          Radius Client Model
   * 
   */
    public RadiusClientDTO(String p_name, String p_description, String p_ipaddressType, String p_ipaddress, String p_ipV6address, String p_sharedSecret,
            String p_model) {
    // Throws NullPointerException when p_name is null. Names are stored upper-cased, so "nas1" and
    // "NAS1" give DTOs that are equal.
    this.name = p_name.toUpperCase();
    this.description = p_description;
        this.ipaddressType = p_ipaddressType;
    this.ipaddress = p_ipaddress;
    this.ipV6address = p_ipV6address;
    // Assigning the field directly leaves isSharedSecretSet false, unlike setSharedSecret, so a
    // DTO built here reports that no secret was set.
    this.sharedSecret = p_sharedSecret;

    // p_model replaces DEFAULT_RADIUS_CLIENT_MODEL even when it is null.
    this.model = p_model;
  }

  /**
   * Constructs a RadiusClientDTO with the given details. The IP address type is set to IPv4.
   * 
   * @param p_name
   *          Radius Client name
   * @param p_description
   *          Radius Client description
   * @param p_ipaddress
   *          Radius Client IPv4 address
   * @param p_sharedSecret
   *          Radius Client Shared secret
   * @param p_model
   *          Radius Client Model
   */
  public RadiusClientDTO(String p_name, String p_description, String p_ipaddress, String p_sharedSecret, String p_model) {
    // Same upper-casing as the other constructor; a null name throws NullPointerException.
    this.name = p_name.toUpperCase();
    this.description = p_description;
    // Always IPv4 here; ipV6address stays null.
    this.ipaddressType = CLIENT_IP_ADDRESS_TYPE_IPV4;
    
    this.ipaddress = p_ipaddress;
    // Goes straight to the field, so isSharedSecretSet stays false.
    this.sharedSecret = p_sharedSecret;
    this.model = p_model;
  }
  
  /**
   * Gets the accounting shared secret of the RadiusClient.
   */
  @Deprecated
  public String getAcctSharedSecret() {
    return this.acctSharedSecret;
  }

  /**
   * Sets Radius Client accounting secret
   */
  @Deprecated
  public void setAcctSharedSecret(String acctSharedSecret) {
    // The flag is raised even when the argument is null or empty, so it records that the setter
    // was called, not that a value is present.
    this.isAcctSecretSet = true;
    this.acctSharedSecret = acctSharedSecret;
  }

  /**
   * Get the description of the RadiusClient.
   */
  public String getDescription() {
    return this.description;
  }

  /**
   * Sets the description of the RadiusClient.
   */
  public void setDescription(String description) {
    this.description = description;
  }

    /**
     * Get the IP address type of the RadiusClient.
     */
    public String getIpaddressType ()
    {
        return ipaddressType;
    }

    /**
     * Sets the IP address type of the RadiusClient.
     */
    public void setIpaddressType (final String ipaddressType)
    {
        this.ipaddressType = ipaddressType;
    }

    /**
   * Get the IP address of the RadiusClient.
   */
  public String getIpaddress() {
    return this.ipaddress;
  }

  /**
   * Sets the IP address of the RadiusClient.
   */
  public void setIpaddress(String ipaddress) {
    this.ipaddress = ipaddress;
  }

  /**
   * Get the IPV6 address of the RadiusClient.
   */
  public String getIpV6address() {
    return this.ipV6address;
  }

  /**
   * Sets the IPV6 address of the RadiusClient.
   */
  public void setIpV6address(String ipV6address) {
    this.ipV6address = ipV6address;
  }

  /**
   * Get the Keep Alive Time of the Radius Client.
   */
  @Deprecated
  public int getKeepAlive() {
    return this.keepAlive;
  }

  /**
   * Sets the Keep Alive Time of the RadiusClient.
   */
  @Deprecated
  public void setKeepAlive(int keepAlive) {
    this.keepAlive = keepAlive;
  }

  /**
   * Get the Model of the RadiusClient.
   */
  public String getModel() {
    return this.model;
  }

  /**
   * Sets the Model of the RadiusClient.
   */
  public void setModel(String model) {
    this.model = model;
  }

  /**
   * Get the Radius Client Name.
   */
  public String getName() {
    return this.name;
  }

  /**
   * Sets the name of the Radius Client. Name is converted to uppercase.
   */
  public void setName(String name) {
    // Throws NullPointerException on null. Every name that goes through this setter or a
    // constructor is upper-case, which equals and hashCode rely on to compare names consistently.
    this.name = name.toUpperCase();
  }

  /**
   * Get the Shared Secret of the Radius Client.
   */
  public String getSharedSecret() {
    return this.sharedSecret;
  }

  /**
   * Sets shared secret of the RadiusClient.
   */
  public void setSharedSecret(String sharedSecret) {
    // Raised for any argument, null or empty included; only setSharedSecretSet(false) lowers it
    // again.
    this.isSharedSecretSet = true;
    this.sharedSecret = sharedSecret;
  }

  /**
   * Get the date on which the Radius Client was last updated.
   */
  public Date getLastUpdatedOn() {
    return this.lastUpdatedOn;
  }

  /**
   * Sets the date on which the Radius Client was last updated.
   */

  public void setLastUpdatedOn(Date lastUpdatedOn) {
    this.lastUpdatedOn = lastUpdatedOn;
  }

  /**
   * Get the last updated by attribute.
   */
  public String getLastUpdatedBy() {
    return this.lastUpdatedBy;
  }

  /**
   * Sets the last updated by.
   */
  public void setLastUpdatedBy(String lastUpdatedBy) {
    this.lastUpdatedBy = lastUpdatedBy;
  }

  /**
   * Prints RadiusClientDTO details.
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {
    // Shared secrets are not appended, so they stay out of the string form.
    return new ToStringBuilder(this).append("name", this.getName()).append("description", this.getDescription())
            .append("ipaddressType", this.getIpaddressType()) .append("ipaddress", this.getIpaddress()).append("ipV6address", this.getIpV6address()).toString();
  }

  /**
   * Clones the RadiusClientDTO. Creates a new RadiusClientDTO instance that copies description, id, accounting secret,
   * IP address type and addresses, keep alive, model, security domain, name and row version.
   * 
   * @see java.lang.Object#clone()
   */
  @Override
  public RadiusClientDTO clone() {
    // now clone the object
    RadiusClientDTO dto = new RadiusClientDTO();

    // Fields go through setters, so their side effects apply to the copy. Not copied: sharedSecret
    // (the copy keeps ""), both encrypted secrets, isSharedSecretSet, agentGuid, dangling,
    // clearAcctSecret and the lastUpdated fields.
    dto.setDescription(this.description);
    dto.setId(this.id);
    // This setter marks the copy's accounting secret as set even when the source never set one.
    dto.setAcctSharedSecret(this.acctSharedSecret);
    dto.setIpaddressType(this.ipaddressType);
    dto.setIpaddress(this.ipaddress);

    dto.setIpV6address(this.ipV6address);
    dto.setKeepAlive(this.keepAlive);
    dto.setModel(this.model);
    dto.setSecurityDomain(this.securityDomain);
    // A null name throws NullPointerException here, so cloning a DTO built with the no-argument
    // constructor fails unless a name was set first.
    dto.setName(this.name);
    // Copying rowVer keeps the copy on the same row version; a fresh DTO starts at
    // DEFAULT_INT_VALUE, -1.
    dto.setRowVer(this.rowVer);

    return dto;
  }

  /**
   * Gets row version of the Radius Client.
   * 
   * @return row version
   */
  public long getRowVer() {
    return this.rowVer;
  }

  /**
   * Sets row version of the Radius Client.
   * 
   * @param rowVer
   *          row version
   */
  public void setRowVer(long rowVer) {
    this.rowVer = rowVer;
  }

  /**
   * Gets status of shared secret set/unset operation.
   * 
   * @return true if the shared secret was set
   */
  public boolean isSharedSecretSet() {
    return this.isSharedSecretSet;
  }

  /**
   * Gets status of accounting secret set/unset operation.
   * 
   * @return true if the accounting secret was set
   */
  @Deprecated
  public boolean isAcctSecretSet() {
    return this.isAcctSecretSet;
  }

  /**
   * Sets status of accounting secret.
   * 
   * @param isAcctSecretSet
   *          accounting secret status
   */
  @Deprecated
  public void setAcctSecretSet(boolean isAcctSecretSet) {
    this.isAcctSecretSet = isAcctSecretSet;
  }

  /**
   * Sets status of shared secret.
   * 
   * @param isSharedSecretSet
   *          shared secret status
   */
  public void setSharedSecretSet(boolean isSharedSecretSet) {
    this.isSharedSecretSet = isSharedSecretSet;
  }

  /**
   * Gets Encrypted Shared secret
   *
   * @return encryptSharedSecret
   */
  public String getEncryptSharedSecret() {
    return encryptSharedSecret;
  }

  /**
   * Sets the value of encryptSharedSecret secret
   *
   * @param encryptSharedSecret
   *          encrypted secret
   */
  public void setEncryptSharedSecret(String encryptSharedSecret) {
    this.encryptSharedSecret = encryptSharedSecret;

  }

  /**
   * Returns the value of Accounting Shared secret in Encrypted form
   *
   * @return encryptAcctSharedSecret
   */
  @Deprecated
  public String getEncryptAcctSharedSecret() {
    return encryptAcctSharedSecret;
  }

  /**
   * Sets the Encrypted Accounting Shared Secret
   *
   * @param encryptAcctSharedSecret
   *          Encrypted Accounting Shared Secret
   */
  @Deprecated
  public void setEncryptAcctSharedSecret(String encryptAcctSharedSecret) {
    this.encryptAcctSharedSecret = encryptAcctSharedSecret;
  }

  /**
   * Gets clear Acct Secret status.
   *
   * @return clear Acct Secret status
   */
  @Deprecated
  public boolean isClearAcctSecret() {
    return this.clearAcctSecret;
  }

  /**
   * Sets the clear Acct Secret status and marks the accounting secret as not set.
   *
   * @param clearAcctSecret
   *          clear Acct Secret status
   */
  @Deprecated
  public void setClearAcctSecret(boolean clearAcctSecret) {
    this.clearAcctSecret = clearAcctSecret;
    // Any call, true or false, marks the accounting secret as not set.
    this.isAcctSecretSet = false;
  }

  public String getAgentGuid() {
    return agentGuid;
  }

  public void setAgentGuid(String agentGuid) {
    this.agentGuid = agentGuid;
  }

  /**
   * Equality check, RadiusClientDTO instances are considered to be equal when name, IP addresses and security domain of two instances is equal.
   * 
   * @param object
   *          object to compare with
   * @return true if equal
   */
  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof RadiusClientDTO)) {
      return false;
    }
    RadiusClientDTO copy = (RadiusClientDTO) object;
    // Identity is name, both addresses and security domain. Id, rowVer, model and secrets play no
    // part, so two rows with different ids but the same name and addresses count as equal.
    return new EqualsBuilder().append(this.name, copy.name).append(this.ipaddress, copy.ipaddress).append(this.ipV6address, copy.ipV6address)
            .append(this.securityDomain, copy.securityDomain).isEquals();
  }

  /**
   * Returns hashcode of the RadiusClientDTO
   * 
   * @return integer
   */
  @Override
  public int hashCode() {
    // Uses the same four fields as equals, which keeps equal objects on equal hash codes; a change
    // to one method needs the same change to the other.
    return new HashCodeBuilder(401485279, 1692517685).append(this.name).append(this.ipaddress).append(this.ipV6address).append(this.securityDomain).toHashCode();
  }

  /**
   * Returns whether this RadiusClient is dangling
   *
   * @return dangling
   */
  public boolean isDangling() {
    return this.dangling;
  }

  /**
   * Sets whether the given RadiusClient is dangling
   *
   * @param danglingClient
   *          <CODE>true</CODE> if the client is dangling. False if not
   */
  public void setDangling(boolean danglingClient) {
    this.dangling = danglingClient;
  }

  public String getSecurityDomain() {
    return securityDomain;
  }

  public void setSecurityDomain(String securityDomain) {
    this.securityDomain = securityDomain;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }
}
