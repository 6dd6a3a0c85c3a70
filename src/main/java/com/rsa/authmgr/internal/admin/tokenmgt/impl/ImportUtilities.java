package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.attributemgt.AMAttributeCategoryAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeCategory;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.TokenAttributeValue;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenTypesAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.TokenAttribute;
import com.rsa.authmgr.internal.token.aes.TokenRecord;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.security.crypto.CryptoException;
import com.rsa.ims.security.crypto.CryptoFactory;
import com.rsa.security.SecurityContext;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TimeZone;

public class ImportUtilities {
  private static boolean ready;
  private static final String[] lookupStrings;

  static {
    final String[] decoded = new String[25];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = 'V';
    int offset = -1;
    setReady(true);

    outer:
    while (true) {
      int key = 30;
      offset++;
      String chunk = packed.substring(offset, offset + chunkLength);
      int pass = -1;
      while (true) {
        final String value = decode(key, toChars(chunk));
        switch (pass) {
          case 0:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              break;
            }
            lookupStrings = decoded;
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < packedLength) {
              chunkLength = packed.charAt(offset);
              continue outer;
            }
            // switch to the second packed table
            packed = "";
            packedLength = "".length();
            chunkLength = '\u000f';
            offset = -1;
            break;
        }
        key = 21;
        offset++;
        chunk = packed.substring(offset, offset + chunkLength);
        pass = 0;
      }
    }
  }

  private ImportUtilities() {
  }

  public static Token createToken(final TokenRecord record, final GUID secDomainId) throws InvalidArgumentException {
    final Token token = new Token();
    token.setId(new IMSGUID());
    token.setSerialNumber(record.getSN());
    token.setCtkipCapable(record.isCtkipCapable());
    token.setPrincipalId((GUID) null);
    token.setSecurityDomainId(secDomainId);
    token.setTokenCodeLength((short) record.getDigits());
    token.setTokenCodeInterval(record.getInterval());
    token.setTokenShutdownDate(shiftToLocalTime(record.getDeath()));
    token.setTokenStartDate(shiftToLocalTime(record.getBirth()));
    token.setFirstLogin(true);
    token.setMode(record.getMode());
    token.setReplacementMode(0);
    token.setTokenType(classifyLong(record.getFormFactor(), isFlagSet(record.getAddPIN())));
    final byte[] seedBytes = record.getSeedBytes();
    byte[] seed = new byte[8];
    switch (record.getAlg()) {
      case 0:
        seed = new byte[8];
        break;
      case 1: // fall through
      case 2:
        seed = new byte[16];
        break;
      default:
        throw new InvalidArgumentException(ImportUtilities.lookupStrings[8], ImportUtilities.lookupStrings[1]);
    }
    token.setSeedLength(seed.length);
    if (token.getTokenType() == 4) {
      try {
        final SecureRandom random = CryptoFactory.getInstance().getSecureRandom();
        final byte[] trueseed = new byte[token.getSeedLength()];
        random.nextBytes(trueseed);
        token.setSeed(trueseed);
      } catch (CryptoException e) {
        throw new InvalidArgumentException(ImportUtilities.lookupStrings[3], ImportUtilities.lookupStrings[11]);
      }
    } else {
      System.arraycopy(seedBytes, 0, seed, 0, seed.length);
      token.setSeed(seed);
    }
    token.setPin(null);
    token.setNewPinMode(true);
    token.setChallenge(ImportUtilities.lookupStrings[5]);
    token.setSoftidCopyProtected(isFlagSet(record.getCopyProtection()));
    token.setPinAdded(isFlagSet(record.getAddPIN()));
    token.setKeypad(isFlagSet(record.getKeypad()));
    token.setLocalPin(isFlagSet(record.getLocalPIN()));
    token.setFormFactor((int) record.getFormFactor());
    token.setAlgorithm(record.getAlg());
    if (token.getTokenType() == 4) {
      token.setTokenSubtype(ImportUtilities.lookupStrings[14]);
      if (token.getSeedLength() == 16) {
        token.setCtkipCapable(true);
      }
    }
    token.setAppDefinedSeed(isFlagSet(record.getAppDerivedSeeds()));
    token.setSmallWindow(record.getSmallWin());
    token.setMediumWindow(record.getMediumWin());
    token.setLargeWindow(record.getLargeWin());
    token.setClockPrecision(record.getPrecision());
    token.setSeedProtection(record.getProtLevel());
    token.setTimeDerivedSeed(isFlagSet(record.getTimeDerivedSeeds()));
    token.setSiteDerivedSeed(!token.isTimeDerivedSeed());
    String propertyValue;
    if (token.getAlgorithm() == 2) {

      final int currentCounter = record.getCurrentCounter();
      final int maxCountsPerCounterInterval = record.getMaxCounter();
      token.setEventTokenCurrentCounter(currentCounter);
      token.setEventTokenMaximumCounter(maxCountsPerCounterInterval);
      if (maxCountsPerCounterInterval != 0) {
        token.setEventTokenRemainingCounter(maxCountsPerCounterInterval - currentCounter);
      } else {
        token.setEventTokenRemainingCounter(-100000);
      }

    } else {
      token.setEventTokenCurrentCounter(0);
      token.setEventTokenMaximumCounter(0);
      token.setEventTokenRemainingCounter(-500000);
    }
    propertyValue = record.getTokenAttributeValue(ImportUtilities.lookupStrings[13]);
    if (propertyValue != null) {
      addTokenAttribute(ImportUtilities.lookupStrings[12], token, record);
    }
    propertyValue = record.getTokenAttributeValue(ImportUtilities.lookupStrings[24]);
    if (propertyValue != null) {
      addTokenAttribute(ImportUtilities.lookupStrings[12], token, record);
    }
    final String softtokenDevice = record.getTokenAttributeValue(ImportUtilities.lookupStrings[20]);
    if (softtokenDevice != null) {
      token.setSoftidDeviceType(record.getTokenAttributeValue(ImportUtilities.lookupStrings[18]));
    }
    token.setMode(record.getMode());
    token.setTokenTempStatusExpiryDate(null);
    token.setLastEaAuth(null);
    token.setTemporaryTokenCode(null);
    token.setLostMode(0);
    final Date now = new Date();
    final String loggedInPrincipalName = SecurityContext.getCurrentPrincipal().getName();
    token.setImportedOn(now);
    token.setImportedBy(loggedInPrincipalName);
    token.setLastUpdatedBy(loggedInPrincipalName);
    token.setLastUpdatedOn(new Date());
    setTokenAttributes(token, record);
    setTokenAttributeValues(token, record);
    return token;
  }

  @Deprecated
  private static void addTokenAttribute(final String attrName, final Token token, final TokenRecord record) {
    final String itemName = record.getTokenAttributeValue(attrName);
    if (itemName != null && itemName.length() > 0) {
      Set attribtues = token.getAttribtues();
      final TokenAttribute attribute = new TokenAttribute();
      attribute.setName(attrName);
      attribute.setValue(itemName);
      attribute.setToken(token);
      if (attribtues == null) {
        attribtues = new HashSet();
      }
      attribtues.add(attribute);
      token.setAttribtues(attribtues);
    }
  }

  @Deprecated
  private static void setTokenAttributes(final Token token, final TokenRecord record) {
    final Set<TokenAttribute> keySet;
    if (record.getTokenAttributes() != null && record.getTokenAttributes().size() > 0) {
      keySet = new HashSet<>(record.getTokenAttributes().size());
      for (final Iterator keyIt = record.getTokenAttributes().keySet().iterator(); keyIt.hasNext();) {
        final String key = (String) keyIt.next();
        final String value = (String) record.getTokenAttributes().get(key);
        final TokenAttribute attribute = new TokenAttribute();
        attribute.setName(key);
        attribute.setValue(value);
        attribute.setToken(token);
        keySet.add(attribute);
      }
    } else {
      keySet = new HashSet<>(0);
    }

    token.setAttribtues(keySet);
  }

  private static void setTokenAttributeValues(final Token token, final TokenRecord record)
    throws InvalidArgumentException {
    Set tokenAttrValues = token.getTokenAttrsValues();
    if (tokenAttrValues == null) {
      tokenAttrValues = new HashSet();
      token.setTokenAttrsValues(tokenAttrValues);
    }

    HashMap attrs = record.getTokenAttributes();
    if (token.getTokenType() == 4) {
      final SoftTokenDeviceType initializedTokenDeviceType = setSoftTokenDeviceTypeGuid(token, record);
      final AttributeCategory defDeviceType = initializedTokenDeviceType.getAttrCategory();
      final Collection defTypedefinitions = defDeviceType.getAttrDefinitions();
      attrs = new HashMap();
      if (record.getTokenAttributes() != null && record.getTokenAttributes().size() > 0) {
        for (final Iterator keyIt = record.getTokenAttributes().keySet().iterator(); keyIt.hasNext();) {
          final String key = (String) keyIt.next();
          final String value = (String) record.getTokenAttributes().get(key);
          boolean recognized = false;
          if (key.equalsIgnoreCase(ImportUtilities.lookupStrings[7])) {
            recognized = true;
          } else if (key.equalsIgnoreCase(ImportUtilities.lookupStrings[15])) {
            recognized = true;
          } else {
            recognized = key.equalsIgnoreCase(ImportUtilities.lookupStrings[19]);
          }

          if (!recognized) {
            for (final Iterator tadit = defTypedefinitions.iterator(); tadit.hasNext();) {
              AttributeDefinition def = (AttributeDefinition) tadit.next();
              if (key.equalsIgnoreCase(def.getAttrName())) {
                recognized = true;
                TokenAttributeValue tav = new TokenAttributeValue();
                tav.setAMToken(token);
                tav.setValue(value);
                tav.setAttrDefinition(def.getId());
                tav.setSecurityDomainId(token.getSecurityDomainId());
                tokenAttrValues.add(tav);
                break;
              }
            }

            if (!recognized) {
              attrs.put(key, value);
            }
          }
        }
      }

      createDefaultAttrValueFromDeviceTypeAttrDef(token, defTypedefinitions);
    }

    for (final Iterator keyIt = attrs.keySet().iterator(); keyIt.hasNext();) {
      final String key = (String) keyIt.next();

      final AttributeDefinitionAdministration attrMgr = ComponentUtils.getBean(AttributeDefinitionAdministration.class);

      final AMAttributeCategoryAdministration catMgr = ComponentUtils
        .getBean(AMAttributeCategoryAdministration.class);

      String value = (String) record.getTokenAttributes().get(key);
      try {
        AttributeCategory cat = catMgr.lookup(ImportUtilities.lookupStrings[6]);
        Collection definitions = cat.getAttrDefinitions();
        boolean definitionExists = false;
        Iterator dit = definitions.iterator();

        while (true) { // we actually need to quit prematurely in mid-loop
          if (!dit.hasNext()) {
            break;
          }

          AttributeDefinition def = (AttributeDefinition) dit.next();
          if (key.equalsIgnoreCase(def.getAttrName())) {
            definitionExists = true;
            TokenAttributeValue tav = new TokenAttributeValue();
            tav.setAMToken(token);
            tav.setValue(value);
            tav.setAttrDefinition(def.getId());
            tav.setSecurityDomainId(token.getSecurityDomainId());
            tokenAttrValues.add(tav);
            break;
          }
        }

        if (!definitionExists) {
          AttributeDefinition ad = new AttributeDefinition();
          ad.setAttrCategory(cat);
          ad.setAttrName(key);
          ad.setAttrType(ImportUtilities.lookupStrings[17]);
          ad.setRequired(false);
          ad.setMultiValued(false);
          ad.setLastUpdatedOn(new Date());
          ad.setLastUpdatedBy(token.getLastUpdatedBy());
          ad.setSecurityDomainId(token.getSecurityDomainId());
          GUID defId = attrMgr.add(ad);
          TokenAttributeValue tav = new TokenAttributeValue();
          tav.setAMToken(token);
          tav.setValue(value);
          tav.setAttrDefinition(defId);
          tav.setSecurityDomainId(token.getSecurityDomainId());
          tokenAttrValues.add(tav);
        }
      } catch (Exception e) {
        throw new SystemException(e.getMessage());
      }
    }

    token.setTokenAttrsValues(tokenAttrValues);
  }

  private static SoftTokenDeviceType setSoftTokenDeviceTypeGuid(final Token token, final TokenRecord record) throws InvalidArgumentException {
    final TokenTypesAdministration tta = (TokenTypesAdministration) ComponentUtils.getBean(ImportUtilities.lookupStrings[22]);
    String familyKey = record.getTokenAttributeValue(ImportUtilities.lookupStrings[4]);
    String familyVersion = record.getTokenAttributeValue(ImportUtilities.lookupStrings[9]);
    if (familyKey == null || familyVersion == null) {
      if (token.getSeedLength() == 8) {
        familyKey = ImportUtilities.lookupStrings[2];
        familyVersion = ImportUtilities.lookupStrings[16];
      } else {
        familyKey = ImportUtilities.lookupStrings[23];
        familyVersion = "";
      }
    }

    SoftTokenDeviceType stdt = null;

    try {
      stdt = tta.lookupDeviceTypeByFamilyKeyAndVersion(familyKey, familyVersion);
      token.setSoftTokenDeviceTypeId(stdt.getId());
      return stdt;
    } catch (Exception e) {
      throw new InvalidArgumentException(ImportUtilities.lookupStrings[21], e.getMessage());
    }
  }

  public static void createDefaultAttrValueFromDeviceTypeAttrDef(Token token, Collection<AttributeDefinition> deviceTypeAttrDefCollection) {
    // collection of TokenAttributeValue
    Set defaultTokenAttributeValueCollection = token.getTokenAttrsValues();
    if (defaultTokenAttributeValueCollection == null) {
      defaultTokenAttributeValueCollection = new HashSet(deviceTypeAttrDefCollection.size());
    }

    Iterator iterator = deviceTypeAttrDefCollection.iterator();
    while (iterator.hasNext()) {
      AttributeDefinition def = (AttributeDefinition) iterator.next();
      boolean tokenAttrValueExists = false;

      Iterator tavItr = defaultTokenAttributeValueCollection.iterator();
      while (true) {

        if (tavItr.hasNext()) {
          TokenAttributeValue tav = (TokenAttributeValue) tavItr.next();
          if (tav.getAttrDefinition().equals(def.getId())) {
            tokenAttrValueExists = true;
            break;
          }
          continue;
        } else {
          break;
        }
      }

      if (tokenAttrValueExists == false) {
        TokenAttributeValue tav = new TokenAttributeValue();
        tav.setAMToken(token);
        tav.setValue(def.getDefaultValue());
        tav.setAttrDefinition(def.getId());
        tav.setSecurityDomainId(token.getSecurityDomainId());
        defaultTokenAttributeValueCollection.add(tav);
      }
    }

    token.setTokenAttrsValues(defaultTokenAttributeValueCollection);
  }

  private static int classifyLong(final long def, final boolean pinAdded) throws InvalidArgumentException {
    int tokenFormFactor;
    long format = def | 0x70000000L;
    format >>= 31;

    // above the low 31 bits only bit 31 may be set
    if (format == 1L) {
      format = def;
      format &= 2147483647L;
      if (format == 268435457L) {
        tokenFormFactor = 2;
      } else if (format == 268435460L) {
        tokenFormFactor = 1;
      } else if (format == 268435458L) {
        tokenFormFactor = 0;
      } else if (format == 1073741825L) {
        tokenFormFactor = 9;
      } else if (format == 402653248L) {
        tokenFormFactor = 10;
      } else {
        format &= 536870912L;
        if (format == 536870912L) {
          tokenFormFactor = 4;
        } else {
          tokenFormFactor = 2;
        }
      }

    } else {
      throw new InvalidArgumentException(ImportUtilities.lookupStrings[0], ImportUtilities.lookupStrings[10]);
    }
    return tokenFormFactor;
  }

  private static boolean isFlagSet(final int tflag) {
    return (tflag == 1 ? 1 : 0 & 1) != 0;
  }

  private static Date shiftToLocalTime(final Date date) {
    if (date == null) {
      return null;
    } else {
      final TimeZone tzone = TimeZone.getDefault();
      final int offset = tzone.getOffset(date.getTime());
      final Date tdate = new Date(date.getTime() + offset);
      return tdate;
    }
  }

  public static void setReady(boolean ready) {
    ImportUtilities.ready = ready;
  }

  public static boolean isReady() {
    return ready;
  }

  public static boolean isNotReady() {
    boolean notReady = false;
    boolean readyNow = isReady();
    if (readyNow == false) {
      notReady = true;
    }

    return notReady;
  }

  private static char[] toChars(String s) {
    char[] chars = s.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 0x40;
    }
    return chars;
  }

  private static String decode(int key, char[] chars) {
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 7) {
        case 0:
          mask = 90;
          break;
        case 1:
          mask = 80;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 31;
          break;
        case 4:
          mask = 119;
          break;
        case 5:
          mask = 98;
          break;
        default:
          mask = 64;
          break;
      }
      chars[index] = (char) (chars[index] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }
}
