/*
 * Converts RADIUS profile data between persistence entities (HBM), transfer objects (DTO), and
 * JAXB-bound XML profiles and device models. Writing an attribute to an entity normalizes its
 * value by type (date, IPv6 address, IPv6 prefix, octets, signed) and encrypts it when the DTO is
 * flagged encrypted. Reading an attribute back decrypts it and, outside runtime, reformats dates.
 * Both directions fetch the same "KeyManager.KMCK" key from the supplied KeyManager under system
 * privileges and carry ciphertext as Base64, so values written by convertRadiusProfileTOToHBM can
 * be read back by profileHBMToDTO. The XML conversions copy fields one to one, turning booleans
 * into "true"/"false" strings and back.
 */
package com.rsa.authmgr.admin.radius.data.converter;

import com.googlecode.ipv6.IPv6Address;
import com.googlecode.ipv6.IPv6Network;
import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileAttrDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileDTO;
import com.rsa.authmgr.admin.radius.data.RadiusProfileListDTO;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfileAttributesHBM;
import com.rsa.authmgr.internal.admin.radius.dal.RadiusProfilesHBM;
import com.rsa.authmgr.internal.common.util.DateFormatterHelper;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModel;
import com.rsa.authmgr.internal.radius.jaxb.device.DeviceModels;
import com.rsa.authmgr.internal.radius.jaxb.profiles.Attribute;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfile;
import com.rsa.authmgr.internal.radius.jaxb.profiles.AuthenticationProfiles;
import com.rsa.authmgr.internal.radius.jaxb.profiles.CheckListAttributes;
import com.rsa.authmgr.internal.radius.jaxb.profiles.ReturnListAttributes;
import com.rsa.authmgr.internal.radius.util.SessionUtil;
import com.rsa.common.GUID;
import com.rsa.common.GUID.UnknownGUIDTypeException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.Base64;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoKey;
import com.rsa.ims.security.keymanager.KeyManager;
import com.rsa.ims.security.keymanager.KeyNotFoundException;
import com.rsa.ims.security.keymanager.KeyPasswordCheckException;
import com.rsa.ims.security.keymanager.ManagedKey;
import com.rsa.ims.security.utils.KeyUtils;
import com.rsa.security.SecurityContext;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.bind.DatatypeConverter;

public class RadiusProfileConverter
{

  /**
   * Marks an octet value already in hex form; setOctetAttrValue stores such values unchanged
   * instead of converting them.
   */
  public static final String OCTET_VALUE_PREFIX = "0x";
  /**
   * Radix used to print octet bytes as hexadecimal digits.
   */
  public static final Integer RADIX_FOR_OCTET_CONVERSION = 16;
  private static TraceLog trace = TraceLog.getTraceLogger(RadiusProfileConverter.class);

  /**
   * Builds the lightweight list entry from only the name, the id GUID and the security-domain
   * GUID.
   */
  public static RadiusProfileListDTO convertDAL2ListDTO(RadiusProfilesHBM dal) {
    RadiusProfileListDTO dto = new RadiusProfileListDTO(dal.getName(), dal.getId().getTypedGuid(), dal
        .getSecurityDomainId().getTypedGuid());
    return dto;
  }

  /**
   * Stamps the entity with the session principal and the current time, so each save records who
   * changed it. UnknownGUIDTypeException is also raised for an unparsable date attribute, not only
   * for a bad GUID.
   */
  public static RadiusProfilesHBM convertRadiusProfileTOToHBM(RadiusProfileDTO p_dto, KeyManager keyManager) throws UnknownGUIDTypeException {
    RadiusProfilesHBM profile = new RadiusProfilesHBM();
    profile.setName(p_dto.getName());
    profile.setRowVersion(p_dto.getRowVer());
    profile.setDescription(p_dto.getDescription());
    profile.setSecurityDomainId(GUID.parse2(p_dto.getSecurityDomain()));
    profile.setId(GUID.parse(p_dto.getId()));
    profile.setLastUpdatedBy(SessionUtil.getPrincipalInSession());
    profile.setLastUpdatedOn(new Date());

    // The boolean flag decides the list type code written on each attribute: "c" for check list,
    // "r" for return list.
    profile.setCheckLists(convertProfileAttributeListDTOToHBM(p_dto.getCheckLists(), true, keyManager));
    profile.setReturnLists(convertProfileAttributeListDTOToHBM(p_dto.getReturnLists(), false, keyManager));
    profile.setRowVersion(p_dto.getRowVer());
    return profile;
  }

  /**
   * A null input yields an empty list. Attributes are converted in input order, so their list
   * order is preserved.
   */
  private static List<RadiusProfileAttributesHBM> convertProfileAttributeListDTOToHBM(List<RadiusProfileAttrDTO> checkLists, boolean isCheckList, KeyManager keyManager) throws UnknownGUIDTypeException {
    List<RadiusProfileAttributesHBM> list = new ArrayList<RadiusProfileAttributesHBM>();
    if (checkLists == null) {
      return list;
    }
    for (RadiusProfileAttrDTO radiusProfileAttrDTO : checkLists) {
      list.add(convertDTOToHBM(radiusProfileAttrDTO, isCheckList, keyManager));
    }
    return list;
  }

  /**
   * The type is matched case-insensitively and the first matching branch wins. Parse failures from
   * the IPv6 library or Long.parseLong propagate unchecked to the caller.
   */
  private static RadiusProfileAttributesHBM convertDTOToHBM(RadiusProfileAttrDTO radiusProfileAttrDTO, boolean isCheckList, KeyManager keyManager) throws UnknownGUIDTypeException {
    RadiusProfileAttributesHBM hbm = new RadiusProfileAttributesHBM();
    hbm.setName(radiusProfileAttrDTO.getName());
    hbm.setType(radiusProfileAttrDTO.getType());
    String attrValue = radiusProfileAttrDTO.getValue();
    // Only non-echo dates are converted to the helper's long UTC form. Echoed dates fall through
    // to the generic branch and are stored as given.
    if (radiusProfileAttrDTO.getType().equalsIgnoreCase("date") && !radiusProfileAttrDTO.isEcho()
    ) {
      String dateValueInString = DateFormatterHelper.getDateinLonginUTC(attrValue);
      // A "0" result from the helper is treated as an unparsable date and rejected rather than
      // stored.
      if (dateValueInString.equalsIgnoreCase("0")) {
        throw new UnknownGUIDTypeException("Invalid date attr value");
      }
      else {
        if (radiusProfileAttrDTO.isEncrypted()) {
          hbm.setValue(encryptAttribute(dateValueInString.getBytes(), keyManager));
        }
        else {
          hbm.setValue(dateValueInString);
        }
      }
    }
    else if (radiusProfileAttrDTO.getType().equalsIgnoreCase("ipv6address") || radiusProfileAttrDTO.getType().equalsIgnoreCase("ipv6addr")) {
      // The address is parsed and reprinted in the library's canonical form, so different
      // spellings of the same address are stored alike.
      IPv6Address iPv6Address = compressIPv6(attrValue);
      if (radiusProfileAttrDTO.isEncrypted()) {
        hbm.setValue(encryptAttribute(iPv6Address.toString().getBytes(), keyManager));
      }
      else {
        hbm.setValue(iPv6Address.toString());
      }
    }
    else if (radiusProfileAttrDTO.getType().equalsIgnoreCase("ipv6prefix")) {
      // The prefix is parsed and reprinted as the library's address/length string.
      IPv6Network network = IPv6Network.fromString(attrValue);
      if (radiusProfileAttrDTO.isEncrypted()) {
        hbm.setValue(encryptAttribute(network.toString().getBytes(), keyManager));
      }
      else {
        hbm.setValue(network.toString());
      }
    }
    else if (radiusProfileAttrDTO.getType().equalsIgnoreCase("octets") || radiusProfileAttrDTO.getType().contains("octets[")) {
      setOctetAttrValue(hbm, attrValue);
      if (radiusProfileAttrDTO.isEncrypted()) {
        // This padding happens only for encrypted values. It appends '0' characters on the right,
        // e.g. "0xabc" becomes "0xabc" followed by 29 zeros.
        if (radiusProfileAttrDTO.getName().equalsIgnoreCase("MS-CHAP-MPPE-Keys")) {
          String attrValueAfterPad = padZeros(hbm.getValue(), 34); // pad to 34 characters, counting the "0x" prefix
          hbm.setValue(attrValueAfterPad);
        }
        // The hex text, including its "0x" prefix, is what gets encrypted, not the raw octet
        // bytes.
        hbm.setValue(encryptAttribute(hbm.getValue().getBytes(), keyManager));
      }
    }
    else if (radiusProfileAttrDTO.getType().equalsIgnoreCase("signed") && (!radiusProfileAttrDTO.isEcho())
    ) {
      Long signedVal = Long.parseLong(attrValue);
      if (radiusProfileAttrDTO.isEncrypted()) {
        hbm.setValue(encryptAttribute(signedVal.toString().getBytes(), keyManager));
      }
      else {
        hbm.setValue(signedVal.toString());
      }
    }
    else {
      // All remaining types, and echoed date or signed attributes, are stored verbatim or
      // encrypted verbatim.
      if (radiusProfileAttrDTO.isEncrypted()) {
        hbm.setValue(encryptAttribute(attrValue.getBytes(), keyManager));
      }
      else {
        hbm.setValue(attrValue);
      }

    }
    // These flags are copied regardless of which value branch ran.
    hbm.setEcho(radiusProfileAttrDTO.isEcho());
    hbm.setDefault(radiusProfileAttrDTO.isDefault());
    hbm.setMultivalued(radiusProfileAttrDTO.isMultivalued());
    hbm.setOrder(radiusProfileAttrDTO.getOrder());
    hbm.setEncrypted(radiusProfileAttrDTO.isEncrypted());
    if (isCheckList) {
      hbm.setAttributeListType("c");
    }
    else {
      hbm.setAttributeListType("r");
    }
    hbm.setRowVersion(radiusProfileAttrDTO.getRowVer());
    return hbm;
  }

  /**
   * Text without the prefix is read as ASCII bytes, treated as one unsigned big-endian number and
   * printed in hex. For example, "AB" gives bytes 0x41 0x42 and becomes "0x4142". Leading NUL
   * bytes are lost, and non-ASCII characters become '?' before conversion.
   */
  private static void setOctetAttrValue(RadiusProfileAttributesHBM hbm, String attrValue) {
    // The prefix check is case-sensitive, so a value starting with "0X" is treated as text and
    // converted again.
    if (!attrValue.startsWith(OCTET_VALUE_PREFIX)) {

      byte[] octetString = attrValue.getBytes(StandardCharsets.US_ASCII);
      final String octetValue = OCTET_VALUE_PREFIX + (new BigInteger(1, octetString).toString(RADIX_FOR_OCTET_CONVERSION));
      hbm.setValue(octetValue);
    }
    else {
      hbm.setValue(attrValue);
    }
  }

  /**
   * Right-pads with '0' up to the given length. Inputs already at or over that length are returned
   * unchanged, never truncated.
   */
  private static String padZeros(String inputString, int length) {
    if (inputString.length() >= length) {
      return inputString;
    }
    StringBuilder sb = new StringBuilder();

    sb.append(inputString);
    while (sb.length() < length) {
      sb.append('0');
    }
    return sb.toString();
  }

  /**
   * Parsing is delegated to the IPv6 library, which rejects malformed addresses with an exception.
   */
  private static IPv6Address compressIPv6(String attrValue) {
    return IPv6Address.fromString(attrValue);
  }

  /**
   * isRunTime suppresses date reformatting, so runtime callers receive the stored long date form.
   * Encrypted values are decrypted with the same key used on save.
   */
  public static RadiusProfileDTO profileHBMToDTO(RadiusProfilesHBM amObj, boolean isRunTime, KeyManager keyManager) {
    RadiusProfileDTO dto = new RadiusProfileDTO();
    dto.setId(amObj.getId().getTypedGuid());
    dto.setSecurityDomain(amObj.getSecurityDomainId().getTypedGuid());
    dto.setCheckLists(convertProfileAttributeListHBMToDTO(amObj.getCheckLists(), isRunTime, keyManager));
    dto.setReturnLists(convertProfileAttributeListHBMToDTO(amObj.getReturnLists(), isRunTime, keyManager));
    dto.setDescription(amObj.getDescription());
    dto.setLastUpdatedOn(amObj.getLastUpdatedOn());
    dto.setLastUpdatedBy(amObj.getLastUpdatedBy());
    dto.setName(amObj.getName());
    dto.setRowVer(amObj.getRowVersion());

    return dto;
  }

  /**
   * A null input yields an empty list; otherwise the order of the attributes is preserved.
   */
  private static List<RadiusProfileAttrDTO> convertProfileAttributeListHBMToDTO(List<RadiusProfileAttributesHBM> checkLists, boolean isRunTime, KeyManager keyManager) {
    List<RadiusProfileAttrDTO> list = new ArrayList<RadiusProfileAttrDTO>();
    if (checkLists == null) {
      return list;
    }
    for (RadiusProfileAttributesHBM radiusProfileAttrHBM : checkLists) {
      list.add(profileAttributeHBMToDTO(radiusProfileAttrHBM, isRunTime, keyManager));
    }
    return list;
  }

  private static RadiusProfileAttrDTO profileAttributeHBMToDTO(RadiusProfileAttributesHBM amObj, boolean isRunTime, KeyManager keyManager) {
    RadiusProfileAttrDTO dto = new RadiusProfileAttrDTO();
    dto.setName(amObj.getName());
    dto.setType(amObj.getType());

    // Mirrors the save-side date branch: only non-echo dates are formatted, and only when not at
    // runtime. Encrypted dates are decrypted before formatting.
    if (amObj.getType().equalsIgnoreCase("date") && !isRunTime  && !amObj.isEcho()
    ) {
      if (amObj.isEncrypted()) {
        String decryptValue = decryptAttribute(amObj.getValue(), keyManager);
        dto.setValue(DateFormatterHelper.convertLongDateintoStringFormateUTCFormat(decryptValue));
      }
      else {
        dto.setValue(DateFormatterHelper.convertLongDateintoStringFormateUTCFormat(amObj.getValue()));
      }

    }
    else {
      // The other normalizations are not undone, so text saved as octets comes back as "0x" hex,
      // and IPv6 values come back in canonical form.
      if (amObj.isEncrypted()) {
        String decryptValue = decryptAttribute(amObj.getValue(), keyManager);
        dto.setValue(decryptValue);
      }
      else {
        dto.setValue(amObj.getValue());
      }
    }
    dto.setMultivalued(amObj.isMultivalued());
    dto.setDefault(amObj.isDefault());
    dto.setEcho(amObj.isEcho());
    dto.setOrder(amObj.getOrder());
    dto.setEncrypted(amObj.isEncrypted());
    dto.setRowVer(amObj.getRowVersion());
    return dto;
  }

  /**
   * Produces one DTO per JAXB profile, in the same order, with the result list presized to the
   * input size.
   */
  public static List<RadiusProfileDTO> getRadiusProfilesDTO(AuthenticationProfiles p_profiles) {
    List<AuthenticationProfile> l_profiles = p_profiles.getAuthenticationProfile();
    List<RadiusProfileDTO> l_clientDTOs = new ArrayList<RadiusProfileDTO>(l_profiles.size());
    for (AuthenticationProfile l_profile : l_profiles) {
      l_clientDTOs.add(convertToRadiusProfileDTO(l_profile));
    }
    return l_clientDTOs;
  }

  /**
   * The XML id becomes the DTO name. The DTO id, security domain and row version are left unset.
   */
  public static RadiusProfileDTO convertToRadiusProfileDTO(AuthenticationProfile p_profile) {
    RadiusProfileDTO dto = new RadiusProfileDTO();
    dto.setName(p_profile.getId());
    dto.setDescription(p_profile.getDescription());
    initCheckList(p_profile, dto);
    initReturnList(p_profile, dto);
    return dto;
  }

  /**
   * An absent or empty return list becomes an empty list rather than null.
   */
  private static void initReturnList(AuthenticationProfile p_profile, RadiusProfileDTO dto) {
    if (needToInitReturnList(p_profile)) {
      dto.setReturnLists(convertToAttrListsDTO(p_profile.getReturnListAttributes().getAttribute()));
    }
    else {
      dto.setReturnLists(new ArrayList<RadiusProfileAttrDTO>());
    }
  }

  /**
   * Same rule for the check list: an absent or empty XML list becomes an empty DTO list, never
   * null.
   */
  private static void initCheckList(AuthenticationProfile p_profile, RadiusProfileDTO dto) {
    if (needToInitCheckList(p_profile)) {
      dto.setCheckLists(convertToAttrListsDTO(p_profile.getCheckListAttributes().getAttribute()));
    }
    else {
      dto.setCheckLists(new ArrayList<RadiusProfileAttrDTO>());
    }
  }

  /**
   * True only when the element is present and holds at least one attribute.
   */
  private static boolean needToInitCheckList(AuthenticationProfile p_profile) {
    if (p_profile.getCheckListAttributes() != null && !p_profile.getCheckListAttributes().getAttribute().isEmpty()) {
      return true;
    }
    return false;
  }

  private static boolean needToInitReturnList(AuthenticationProfile p_profile) {
    if (p_profile.getReturnListAttributes() != null && !p_profile.getReturnListAttributes().getAttribute().isEmpty()) {
      return true;
    }
    return false;
  }

  /**
   * Boolean.valueOf gives true only for "true" ignoring case; null or any other text gives false.
   * The encrypted flag is not read from XML and keeps the DTO's default.
   */
  public static List<RadiusProfileAttrDTO> convertToAttrListsDTO(List<com.rsa.authmgr.internal.radius.jaxb.profiles.Attribute> p_profile) {
    List<RadiusProfileAttrDTO> attrLists = new ArrayList<RadiusProfileAttrDTO>(p_profile.size());
    for (com.rsa.authmgr.internal.radius.jaxb.profiles.Attribute attr : p_profile) {
      RadiusProfileAttrDTO attrDto = new RadiusProfileAttrDTO();
      attrDto.setDefault(Boolean.valueOf(attr.getDefault()));
      attrDto.setEcho(Boolean.valueOf(attr.getEcho()));
      attrDto.setMultivalued(Boolean.valueOf(attr.getMultivalued()));
      attrDto.setName(attr.getName());
      attrDto.setOrder(attr.getOrder());
      attrDto.setType(attr.getType());
      attrDto.setValue(attr.getValue());
      attrLists.add(attrDto);
    }
    return attrLists;
  }

  /**
   * Reverse of convertToRadiusProfileDTO: the DTO name becomes the XML id, and both attribute
   * lists are always set, possibly empty.
   */
  public static AuthenticationProfile createRadiusProfileFromDTO(RadiusProfileDTO p_dto) {
    AuthenticationProfile profile = new AuthenticationProfile();
    profile.setId(p_dto.getName());
    profile.setDescription(p_dto.getDescription());
    profile.setCheckListAttributes(createCheckListsFromDTO(p_dto));
    profile.setReturnListAttributes(createReturnListsFromDTO(p_dto));
    return profile;
  }

  /**
   * For a null or empty DTO list, an element with no attributes set is returned.
   */
  public static CheckListAttributes createCheckListsFromDTO(RadiusProfileDTO p_dto) {
    CheckListAttributes checkLists = new CheckListAttributes();
    if (p_dto.getCheckLists() == null || p_dto.getCheckLists().isEmpty()) {
      return checkLists;
    }
    List<Attribute> attrs = new ArrayList<Attribute>(p_dto.getCheckLists().size());
    for (RadiusProfileAttrDTO dto : p_dto.getCheckLists()) {
      Attribute attr = new Attribute();
      // Booleans are written as literal "true"/"false" so that convertToAttrListsDTO reads them
      // back through Boolean.valueOf. The encrypted flag is not written.
      attr.setDefault(dto.isDefault() ? "true" : "false");
      attr.setEcho(dto.isEcho() ? "true" : "false");
      attr.setMultivalued(dto.isMultivalued() ? "true" : "false");
      attr.setName(dto.getName());
      attr.setOrder(dto.getOrder());
      attr.setType(dto.getType());
      attr.setValue(dto.getValue());
      attrs.add(attr);
    }
    checkLists.setAttribute(attrs);
    return checkLists;
  }

  /**
   * Same mapping as createCheckListsFromDTO, applied to the return list.
   */
  public static ReturnListAttributes createReturnListsFromDTO(RadiusProfileDTO p_dto) {
    ReturnListAttributes returnLists = new ReturnListAttributes();
    if (p_dto.getReturnLists() == null || p_dto.getReturnLists().isEmpty()) {
      return returnLists;
    }
    List<Attribute> attrs = new ArrayList<Attribute>(p_dto.getReturnLists().size());
    for (RadiusProfileAttrDTO dto : p_dto.getReturnLists()) {
      Attribute attr = new Attribute();
      attr.setDefault(dto.isDefault() ? "true" : "false");
      attr.setEcho(dto.isEcho() ? "true" : "false");
      attr.setMultivalued(dto.isMultivalued() ? "true" : "false");
      attr.setName(dto.getName());
      attr.setOrder(dto.getOrder());
      attr.setType(dto.getType());
      attr.setValue(dto.getValue());
      attrs.add(attr);
    }
    returnLists.setAttribute(attrs);
    return returnLists;
  }

  /**
   * Copies only the help id and the id.
   */
  public static DeviceModelDTO convertFromJaxbDeviceModel(DeviceModel p_device) {
    DeviceModelDTO dto = new DeviceModelDTO();
    dto.setHelpID(p_device.getHelpID());
    dto.setId(p_device.getId());
    return dto;
  }

  /**
   * Produces one DTO per device model, in input order.
   */
  public static List<DeviceModelDTO> getDeviceModels(DeviceModels p_models) {
    List<DeviceModelDTO> dtos = new ArrayList<DeviceModelDTO>(p_models.getDeviceModel().size());
    for (DeviceModel model : p_models.getDeviceModel()) {
      dtos.add(convertFromJaxbDeviceModel(model));
    }
    return dtos;
  }

  /**
   * Fetches the key and encrypts the given bytes inside SecurityContext.doAsSystem, then
   * Base64-encodes the ciphertext for storage. Each key or crypto failure is logged at ERROR when
   * tracing is enabled and wrapped in a SystemException. The outer catch then wraps any failure
   * again under a general encrypt message.
   */
  private static String encryptAttribute(final byte[] keyBytes, final KeyManager keyManager) {
    byte[] encData = null;
    try {
      encData = SecurityContext.doAsSystem(new PrivilegedExceptionAction<byte[]>(){
        public byte[] run() {
          try {
            ManagedKey kmck = null;
            kmck = keyManager.fetch(null, "KeyManager.KMCK");
            CryptoKey kmKey = (CryptoKey) KeyUtils.cast2CryptoKey(kmck);
            return kmKey.encrypt(keyBytes);
          }
          catch (KeyNotFoundException e) {
            String err = "Failed to get private key. Key not found.";
            if (trace.isEnabled(Level.ERROR)) {
              trace.log(Level.ERROR, err + e);
            }
            throw new SystemException(err, e);
          }
          catch (KeyPasswordCheckException e) {
            String err = "Failed to get private key. Key password check failed.";
            if (trace.isEnabled(Level.ERROR)) {
              trace.log(Level.ERROR, err + e);
            }
            throw new SystemException(err, e);
          }
          catch (InsufficientPrivilegeException e) {
            String err = "Failed to get private key. Insufficient privilege.";
            if (trace.isEnabled(Level.ERROR)) {
              trace.log(Level.ERROR, err + e);
            }
            throw new SystemException(err, e);
          }
          catch (CryptoException e) {
            String err = "Failed to get private key. CryptoException encountered.";
            if (trace.isEnabled(Level.ERROR)) {
              trace.log(Level.ERROR, err + e);
            }
            throw new SystemException(err, e);
          }
        }
      });
    }
    catch (Exception e) {
        throw new SystemException("Unable to encrypt Radius Profile attribute", e);
    }
    return Base64.encode(encData);
  }

  /**
   * Reverses encryptAttribute: Base64-decodes the stored text, fetches the same key with system
   * privileges, and decrypts it. Any failure, including bad Base64, is wrapped in a
   * SystemException.
   */
  private static String decryptAttribute(String keyStr, final KeyManager keyManager) {
    try {
      byte[] encKey = Base64.decode(new String(keyStr));
      ManagedKey kmck = SecurityContext.doAsSystem(new PrivilegedExceptionAction<ManagedKey>() {
        public ManagedKey run() throws Exception {
          return keyManager.fetch(null, "KeyManager.KMCK");
        }
      });
      CryptoKey kmKey = (CryptoKey) KeyUtils.cast2CryptoKey(kmck);
      byte[] key = kmKey.decrypt(encKey);
      // Uses the platform default charset, matching the getBytes calls on the save side, so a
      // round trip on one platform returns the original text.
      String attributeValue = new String(key);
      return attributeValue;
    }
    catch (Exception e) {
      throw new SystemException("Unable to decrypt Radius Profile attribute", e);
    }
  }


  /**
   * Parses bare hex digits into bytes. Odd-length or non-hex input, including a leading "0x",
   * throws IllegalArgumentException.
   */
  public static byte[] toByteArray(String s)
  {
    return DatatypeConverter.parseHexBinary(s);
  }
}
