/*
 * JPA/Hibernate entity for a software token device type, stored in AM_SW_TOKEN_DEVICE_TYPES. Two
 * named queries find a row by label key or by family key, each paired with version. Most
 * properties are column-backed getter/setter pairs. QR code capability is not a column: it lives
 * in the configuration service under a key built from family key and version. A static offline
 * flag, set to true by the static initializer, decides how a missing configuration is reported;
 * bean names, key prefixes and log text come from a string table the initializer fills by XOR
 * decoding.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.HashMap;
import java.util.Map;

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

/**
 * selectBeforeUpdate makes Hibernate read the current row before updating a detached instance. The
 * named queries need the caller to bind labelKey or familyKey, plus version.
 */
@Entity
@Table(name="AM_SW_TOKEN_DEVICE_TYPES")
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@NamedQueries({@NamedQuery(name="get.by.labelKey.version", query="from SoftTokenDeviceType as softTokenDeviceType where softTokenDeviceType.labelKey = :labelKey and softTokenDeviceType.version = :version"), @NamedQuery(name="get.by.familyKey.version", query="from SoftTokenDeviceType as softTokenDeviceType where softTokenDeviceType.familyKey = :familyKey and softTokenDeviceType.version = :version")})
public class SoftTokenDeviceType
  extends DataObjectWithGeneratedGuidBase
{
  // Assigned at the end of the static initializer, only after the string table has been filled.
  private static TraceLog trace = null;
  public static final String GENERIC_TYPE_FAMILY_KEY = "Generic AES 128";
  public static final String GENERIC_TYPE_VERSION = "0";
  public static final String GENERIC_TYPE_LABELKEY = "SWT_GENERIC";
  public static final String INTEL_64BIT_TYPE_FAMILY_KEY = "Desktop PC SID 64-bit";
  public static final String INTEL_64BIT_TYPE_VERSION = "";
  public static final String INTEL_64BIT_TYPE_LABELKEY = "";
  public static final String OPTION_SEPERATOR = "|";
  // String values matching the string-typed pinpad, token code type, token code length and token
  // code interval columns below.
  public static final String IS_PINPAD_TOKEN = "true";
  public static final String IS_NONPINPAD_TOKEN = "false";
  public static final String EVENT_TOKEN_CODE_TYPE = "event";
  public static final String TIME_TOKEN_CODE_TYPE = "time";
  public static final String SIX_DIGITS_TOKEN_CODE = "6";
  public static final String EIGHT_DIGITS_TOKEN_CODE = "8";
  public static final String THIRTY_SECONDS_TOKEN_INTERVAL = "30";
  public static final String SIXTY_SECONDS_TOKEN_INTERVAL = "60";
  public static final String EVENT_TOKEN_INTERVAL = "1";
  public static final String CONFIG_CTKIP_DELIVERY_METHOD_QRCODE_ENABLED_SECTION = "auth_manager.ctkip.delivery.qrcode.enable";
  private String labelKey;
  private String familyKey;
  private String version;
  // Primitive flags, so a new instance starts with all of them false until a setter or Hibernate
  // load changes them.
  private boolean ctkipCapable = false;
  private boolean xmlCapable = false;
  private boolean tsfCapable = false;
  private boolean appDefTknSettings = false;
  private String pinpad;
  private String tokenCodeType;
  private String tokenCodeLength;
  private String tokenCodeInterval;
  private AttributeCategory attrCategory;
  private String pluginModuleName;
  private String description;
  private Integer deviceBindingLen;
  private String tsfPrefix;
  private String customCTKIPUrl;
  // Shared by every instance. The static initializer sets it to true, and the QR code methods read
  // it on each call.
  private static boolean offlineMode = false;
  // Filled exactly once by the static initializer; callers index it directly, so each position is
  // fixed by the order in which chunks are decoded.
  private static final String[] strings;
  
  // Decodes the encoded string table into strings, then sets up the trace logger
  static
  {
    // Twelve slots; count advances once per decoded chunk and indexes this array.
    String[] decoded = new String[12];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk only; each later length is the character stored right after the
    // previous chunk.
    char chunkLength = '\u001c';
    // Starts at -1 because every chunk read first does pos++, which lands on 0 for the first chunk
    // and skips the length character for later ones.
    int pos = -1;
    // Offline mode is on from class load, before any instance exists; it stays on unless
    // setOfflineMode(false) is called.
    setOfflineMode(true);
    outer:
    while (true)
    {
      int key = 16;
      pos++;
      String chunk = blob.substring(pos, pos + chunkLength);
      // Stage -1 marks the first pass (key 16); stage 0 marks the second pass (key 102), which is
      // set below and kept by the inner loop.
      int stage = -1;
      while (true)
      {
        String value = decode(key, toChars(chunk));
        switch (stage)
        {
          // Second pass: store the entry, then either read the next length or, when the blob is
          // used up, publish the table, create the logger and leave both loops.
          case 0:
            decoded[count++] = value;
            if ((pos += chunkLength) < blobLength) {
              chunkLength = blob.charAt(pos);
              // Breaking only the switch reaches the second-pass setup below, which skips the
              // length character and reads the next chunk with key 102.
              break;
            }
            strings = decoded;
            trace = TraceLog.getTraceLogger(SoftTokenDeviceType.class);
            break outer;
          // First pass: store the entry and restart the outer loop for the next chunk. When the
          // blob is used up, load the second blob, give it its own first length, reset pos and
          // fall through to the second-pass setup.
          default:
            decoded[count++] = value;
            if ((pos += chunkLength) < blobLength) {
              chunkLength = blob.charAt(pos);
              continue outer;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\f';
            pos = -1;
            break;
        }
        key = 102;
        pos++;
        chunk = blob.substring(pos, pos + chunkLength);
        stage = 0;
      }
    }
  }
  
  @Override
  @Transient
  public String getDataObjectType()
  {
    // Returns the last of the twelve table entries as the type name reported to the base class.
    return strings[11];
  }
  
  @Override
  @Transient
  public String getNaturalKey()
  {
    GUID id = this.id;
    // The natural key is the generated GUID string; in offline mode an instance with no id yet
    // yields null.
    if (!isOnline() && id == null) {
      return null;
    }
    return id.getId();
  }
  
  // Because of CascadeType.PERSIST, persisting this entity also persists a new category set here;
  // merge and remove are not cascaded.
  @ManyToOne(cascade={javax.persistence.CascadeType.PERSIST})
  @JoinColumn(name="ATTR_CATEGORY_ID")
  public AttributeCategory getAttrCategory()
  {
    return attrCategory;
  }
  
  public void setAttrCategory(AttributeCategory attrCategory)
  {
    this.attrCategory = attrCategory;
  }
  
  @Basic
  @Column(name="LABEL_KEY", nullable=false, length=255)
  public String getLabelKey()
  {
    return labelKey;
  }
  
  public void setLabelKey(String labelKey)
  {
    this.labelKey = labelKey;
  }
  
  @Basic
  @Column(name="FAMILY_KEY", nullable=false, length=255)
  public String getFamilyKey()
  {
    return familyKey;
  }
  
  public void setFamilyKey(String familyKey)
  {
    this.familyKey = familyKey;
  }
  
  @Basic
  @Column(name="VERSION", nullable=false, length=32)
  public String getVersion()
  {
    return version;
  }
  
  public void setVersion(String version)
  {
    this.version = version;
  }
  
  @Basic
  @Column(name="IS_CTKIP_IND", length=1)
  public boolean isCtkipCapable()
  {
    return ctkipCapable;
  }
  
  public void setCtkipCapable(boolean ctkipCapable)
  {
    this.ctkipCapable = ctkipCapable;
  }
  
  @Basic
  @Column(name="IS_XML_IND", length=1)
  public boolean isXMLCapable()
  {
    return xmlCapable;
  }
  
  public void setXMLCapable(boolean xmlCapable)
  {
    this.xmlCapable = xmlCapable;
  }
  
  @Basic
  @Column(name="IS_TSF_IND", length=1)
  public boolean isTSFCapable()
  {
    return tsfCapable;
  }
  
  public void setTSFCapable(boolean tsfCapable)
  {
    this.tsfCapable = tsfCapable;
  }
  
  // Offline, a missing map or an absent key yields false; otherwise the stored Boolean is
  // returned. Online, only the key's presence counts. Example: a map holding key=false gives false
  // offline but true online.
  @Transient
  public boolean isQRCodeCapable()
  {
    boolean offline = isOfflineMode();
    String key = getQRCodeConfigKey();
    Map<String, Object> map = getQRCodeConfigValue();
    if (offline && map == null) {
      return false;
    }
    boolean containsKey = map.containsKey(key);
    if (!offline) {
      return containsKey;
    }
    return containsKey ? ((Boolean)map.get(key)).booleanValue() : false;
  }
  
  @Transient
  private String getQRCodeConfigKey()
  {
    // Key is strings[5] + familyKey + "_" + version. For family "F" and version "2" it ends in
    // "F_2". setQRCodeCapable uses it as the prefix of the entries it writes.
    return new StringBuilder(strings[5]).append(getFamilyKey()).append("_").append(getVersion()).toString();
  }
  
  @Transient
  private Map<String, Object> getQRCodeConfigValue()
  {
    // The bean is looked up again on every call. Any exception from the read is swallowed and
    // becomes null; it is logged, at verbose level only, when offline.
    boolean offline = isOfflineMode();
    String key = getQRCodeConfigKey();
    ConfigurationService configService = (ConfigurationService)ComponentUtils.getBean(strings[0]);
    try
    {
      return configService.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), key);
    }
    catch (Exception e)
    {
      if (offline && trace.isEnabled(Level.VERBOSE)) {
        trace.log(Level.VERBOSE, new StringBuilder(strings[7]).append(key).toString());
      }
    }
    return null;
  }
  
  // Only installs metadata when enabling and no configuration exists yet. Passing false, or
  // calling after a map already exists, returns without change, so this never disables or
  // overwrites. Failures are logged at error level, not thrown.
  public void setQRCodeCapable(boolean isQRCodeCapable)
  {
    String key = getQRCodeConfigKey();
    try
    {
      ConfigurationService configService = (ConfigurationService)ComponentUtils.getBean(strings[8]);
      
      Map<String, Object> map = getQRCodeConfigValue();
      if ((!isQRCodeCapable) || (map != null)) {
        return;
      }
      map = new HashMap<String, Object>();
      // Four entries, each keyed by the QR key plus a table suffix: the flag itself, the integer
      // 500, and two table strings.
      map.put(new StringBuilder().append(key).append(strings[4]).toString(), Boolean.valueOf(isQRCodeCapable));
      map.put(new StringBuilder().append(key).append(strings[6]).toString(), new Integer(500));
      map.put(new StringBuilder().append(key).append(strings[9]).toString(), strings[2]);
      map.put(new StringBuilder().append(key).append(strings[10]).toString(), strings[3]);
      
      // Written under the deployment id, the same scope getQRCodeConfigValue reads from.
      configService.installMetadata(IMSGUID.DEPLOYMENT_ID.getId(), map);
    }
    catch (Exception e)
    {
      trace.log(Level.ERROR, new StringBuilder(strings[1]).append(key).toString(), e);
    }
  }
  
  @Basic
  @Column(name="", length=1)
  public boolean isAppDefTknSettings()
  {
    return appDefTknSettings;
  }
  
  public void setAppDefTknSettings(boolean appDefTknSettings)
  {
    this.appDefTknSettings = appDefTknSettings;
  }
  
  // Token code type, pin pad, length and interval are all stored as strings, even when they hold
  // flags or numbers.
  @Basic
  @Column(name="TOKEN_CODE_TYPE", nullable=false, length=32)
  public String getTokenCodeType()
  {
    return tokenCodeType;
  }
  
  public void setTokenCodeType(String tokenCodeType)
  {
    this.tokenCodeType = tokenCodeType;
  }
  
  @Basic
  @Column(name="IS_PIN_PAD", nullable=false, length=32)
  public String getPinpad()
  {
    return pinpad;
  }
  
  public void setPinpad(String newPinpad)
  {
    pinpad = newPinpad;
  }
  
  @Basic
  @Column(name="TOKEN_CODE_LENGTH", nullable=false, length=32)
  public String getTokenCodeLength()
  {
    return tokenCodeLength;
  }
  
  public void setTokenCodeLength(String newTokenCodeLength)
  {
    tokenCodeLength = newTokenCodeLength;
  }
  
  @Basic
  @Column(name="TOKEN_CODE_INTERVAL", nullable=false, length=32)
  public String getTokenCodeInterval()
  {
    return tokenCodeInterval;
  }
  
  public void setTokenCodeInterval(String newTokenCodeInterval)
  {
    tokenCodeInterval = newTokenCodeInterval;
  }
  
  @Basic
  @Column(name="DESCRIPTION", length=255)
  public String getDescription()
  {
    return description;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  @Basic
  @Column(name="PLUGIN_MODULE_NAME", length=255)
  public String getPluginModuleName()
  {
    return pluginModuleName;
  }
  
  public void setPluginModuleName(String pluginModuleName)
  {
    this.pluginModuleName = pluginModuleName;
  }
  
  // Boxed Integer, so a null column stays null instead of becoming 0.
  @Basic
  @Column(name="DEVICE_BINDING_LEN", length=10)
  public Integer getDeviceBindingLen()
  {
    return deviceBindingLen;
  }
  
  public void setDeviceBindingLen(Integer deviceBindingLen)
  {
    this.deviceBindingLen = deviceBindingLen;
  }
  
  @Basic
  @Column(name="TSF_PREFIX", length=255)
  public String getTsfPrefix()
  {
    return tsfPrefix;
  }
  
  public void setTsfPrefix(String tsfPrefix)
  {
    this.tsfPrefix = tsfPrefix;
  }
  
  @Basic
  @Column(name="CUSTOM_CTKIP_URL", length=512)
  public String getCustomCTKIPUrl()
  {
    return customCTKIPUrl;
  }
  
  public void setCustomCTKIPUrl(String customCTKIPUrl)
  {
    this.customCTKIPUrl = customCTKIPUrl;
  }
  
  @Override
  @Transient
  public DomainObjectDetails getSimpleDomainObjectDetails()
  {
    // Audit details combine the device-type domain constant, the GUID-based natural key and
    // getId(); the last argument is null.
    return new SimpleDomainObjectDetails(AMDomainObjectType.AM_SW_TOKEN_DEVICE_TYPES, getNaturalKey(), getId(), null);
  }
  
  // Static, so a change switches the mode for every instance at once.
  public static void setOfflineMode(boolean offlineMod)
  {
    offlineMode = offlineMod;
  }
  
  public static boolean isOfflineMode()
  {
    return offlineMode;
  }
  
  public static boolean isOnline()
  {
    return isOfflineMode() ? false : true;
  }
  
  private static char[] toChars(String value)
  {
    // A one-character chunk gets an extra XOR of 0x5f on its only char before decode; longer
    // chunks pass through unchanged.
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x5f;
    }
    return chars;
  }
  
  // Each char is XORed with key ^ mask, where the mask cycles through seven values by position (so
  // position 7 reuses position 0's mask). The result is interned, so equal table entries share one
  // String.
  private static String decode(int key, char[] chars)
  {
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 7)
      {
        case 0:
          mask = 30;
          break;
        case 1:
          mask = 70;
          break;
        case 2:
          mask = 113;
          break;
        case 3:
          mask = 81;
          break;
        case 4:
          mask = 89;
          break;
        case 5:
          mask = 64;
          break;
        default:
          mask = 95;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
