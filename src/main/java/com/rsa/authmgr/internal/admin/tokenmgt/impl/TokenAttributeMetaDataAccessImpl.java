/*
 * Manages token attribute metadata kept in a ConfigurationService under the home instance ID. add
 * splits an attribute key into a name and a value, records the name in a shared names list,
 * records the value under that name (rejecting duplicates regardless of case), and then installs
 * metadata entries for the attribute's default values. update removes the attribute's metadata and
 * installs it again from new data. delete removes the metadata and strips the value from the
 * name's value list. When no values are left, delete also removes the name. Every configuration
 * key is built from string-table entries plus the attribute parts, then passed through normalize.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataConfiguration;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidConfigurationException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.configuration.ConfigurationService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenAttributeMetaDataAccessImpl
  implements TokenAttributeMetaDataAccess, TokenAttributeMetaDataConfiguration
{
  /**
   * Set through the setter before any add, update or delete call, since every one of them
   * dereferences it.
   */
  private ConfigurationService configurationService;

  public void setConfigurationService(ConfigurationService configurationService)
  {
    this.configurationService = configurationService;
  }

  public TokenAttributeMetaDataAccessImpl()
  {
  }

  @Override
  public void add(String attributeKey, TokenAttributeMetaData metaData)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException, DuplicateDataException
  {
    // Java's regex split takes the name from index 0 and the value from index 1; a key without the
    // separator throws ArrayIndexOutOfBoundsException on the next line.
    String attributeName = attributeKey.split(lookupStrings[6])[0];
    String attributeValue = attributeKey.split(lookupStrings[6])[1];

    // The name is registered before the value is checked, so a DuplicateDataException from
    // addAttributeValue leaves the name already recorded.
    addAttributeName(attributeName);
    addAttributeValue(attributeName, attributeValue);
    installMetadataEntries(metaData, attributeName, attributeValue);
  }

  @Override
  public void delete(String attributeKey)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
  {
    String attributeValue = null;
    String configKey = null;

    String attributeName = attributeKey.split(lookupStrings[6])[0];
    attributeValue = attributeKey.split(lookupStrings[6])[1];

    Map configuration = null;
    String metadataKey = lookupStrings[20] + attributeKey + "";

    metadataKey = normalize(metadataKey);

    // The whole key's metadata entry goes first; the value and name lists are trimmed afterwards.
    this.configurationService.removeMetadata(HomeInstanceID.get().getId(), metadataKey);

    configKey = lookupStrings[16] + attributeName + lookupStrings[8];
    configKey = normalize(configKey);

    configuration = this.configurationService.getConfiguration(HomeInstanceID.get().getId(), configKey);

    // removeMatchingValue compares after normalize, so the stored value is dropped whatever its
    // case or spacing.
    String remaining = removeMatchingValue(attributeValue, (String)configuration.get(configKey));

    // No values left for this attribute: drop it and remove the attribute name as well
    if (remaining.equals(""))
    {
      this.configurationService.removeMetadata(HomeInstanceID.get().getId(), configKey);

      // configKey now points at the names list, so the write at the end stores the reduced names
      // list instead of the emptied value list.
      configKey = normalize(lookupStrings[23]);

      configuration.clear();
      configuration = this.configurationService.getConfiguration(HomeInstanceID.get().getId(), configKey);

      remaining = removeMatchingValue(attributeName, (String)configuration.get(configKey));
    }

    // The map returned by getConfiguration is cleared and reused so that only this one key is
    // written back.
    configuration.clear();
    configuration.put(configKey, remaining);
    this.configurationService.setConfiguration(HomeInstanceID.get().getId(), configuration);
  }

  @Override
  public void update(String attributeKey, TokenAttributeMetaData metaData)
    throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, InvalidConfigurationException
  {
    // The separator here comes from table index 19, not index 6 as in add and delete.
    String attributeName = attributeKey.split(lookupStrings[19])[0];
    String attributeValue = attributeKey.split(lookupStrings[19])[1];
    String metadataKey = null;

    metadataKey = lookupStrings[20] + attributeKey + "";

    metadataKey = normalize(metadataKey);

    // Removing first and then calling installMetadataEntries replaces the attribute's metadata
    // with the new metaData.
    this.configurationService.removeMetadata(HomeInstanceID.get().getId(), metadataKey);

    installMetadataEntries(metaData, attributeName, attributeValue);
  }

  private void installMetadataEntries(TokenAttributeMetaData metaData, String attributeName, String attributeValue)
    throws InsufficientPrivilegeException, DuplicateDataException, InvalidConfigurationException
  {
    // All entries go into one map and are installed by a single installMetadata call.
    Map entries = new HashMap();
    String joinedNames = "";

    Map defaultValues = metaData.getDefaultValues();

    // With null or empty defaults, no per-name entries are made and the joined names stay at their
    // initial value.
    if ((defaultValues != null) && (defaultValues.size() > 0))
    {
      List metaDataNames = metaData.getMetaData();

      // first is used as a flag: the first name starts the join, and each later name is appended.
      int first = 1;
      for (String name : (List<String>) metaDataNames) {
        if (first != 0) {
          first = 0;
          joinedNames = name;
        }
        else {
          joinedNames = joinedNames + "" + name;
        }

        String entryKey = lookupStrings[22] + attributeName + "" + attributeValue + "" + name + lookupStrings[2];

        entryKey = normalize(entryKey);

        // Each name gets four entries: its default value, the integer 503 and two table strings; a
        // name missing from defaultValues stores null.
        entries.put(entryKey + lookupStrings[10], defaultValues.get(name));
        entries.put(entryKey + lookupStrings[15], new Integer(503));
        entries.put(entryKey + lookupStrings[3], lookupStrings[1]);
        entries.put(entryKey + lookupStrings[5], lookupStrings[14]);
      }

    }

    // attributeName is reused as the attribute-level key, so the raw name is not available after
    // this point.
    attributeName = lookupStrings[20] + attributeName + "" + attributeValue;

    attributeName = normalize(attributeName);

    entries.put(attributeName + lookupStrings[11] + lookupStrings[10], joinedNames);
    entries.put(attributeName + lookupStrings[17] + lookupStrings[0], new Integer(503));
    entries.put(attributeName + lookupStrings[17] + lookupStrings[18], lookupStrings[14]);
    entries.put(attributeName + lookupStrings[17] + lookupStrings[12], lookupStrings[14]);

    this.configurationService.installMetadata(HomeInstanceID.get().getId(), entries);
  }

  private void addAttributeValue(String attributeName, String attributeValue)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException, DuplicateDataException
  {
    // The map read for table key 4 only tells whether the name already has a value list.
    Object configuration = this.configurationService.getConfiguration(HomeInstanceID.get().getId(), lookupStrings[4]);

    String valuesKey = lookupStrings[21] + attributeName + lookupStrings[9];

    valuesKey = normalize(valuesKey);

    if (((Map)configuration).containsKey(valuesKey))
    {
      configuration = this.configurationService.getConfiguration(HomeInstanceID.get().getId(), valuesKey);

      String values = (String)((Map)configuration).get(valuesKey);
      String[] valueArray = values.split("");

      // equalsIgnoreCase makes "ABC" and "abc" duplicates, so the second one is rejected.
      for (int m = 0; m < valueArray.length; m++)
        if (valueArray[m].equalsIgnoreCase(attributeValue)) {
          throw new DuplicateDataException(lookupStrings[7], lookupStrings[24]);
        }
      values = values + "" + attributeValue;
      ((Map)configuration).put(valuesKey, values);
      this.configurationService.setConfiguration(HomeInstanceID.get().getId(), (Map)configuration);
    }
    else
    {
      ((Map)configuration).clear();
      ((Map)configuration).put(valuesKey + lookupStrings[10], attributeValue);
      ((Map)configuration).put(valuesKey + lookupStrings[0], new Integer(503));
      ((Map)configuration).put(valuesKey + lookupStrings[18], lookupStrings[14]);
      ((Map)configuration).put(valuesKey + lookupStrings[12], lookupStrings[14]);

      // The first branch only updates a list that already exists; this branch installs a new one
      // with four entries, the first holding the single value.
      this.configurationService.installMetadata(HomeInstanceID.get().getId(), (Map)configuration);
    }
  }

  private void addAttributeName(String attributeName)
    throws InsufficientPrivilegeException, DataNotFoundException, InvalidConfigurationException
  {
    String namesKey = lookupStrings[13];

    // The stored names list must exist, because a null value fails at the split below.
    Object configuration = this.configurationService.getConfiguration(HomeInstanceID.get().getId(), namesKey);

    String names = (String)((Map)configuration).get(namesKey);
    String[] nameArray = names.split("");

    boolean found = false;

    for (int j = 0; j < nameArray.length; j++)
    {
      if (!nameArray[j].equalsIgnoreCase(attributeName)) {
        continue;
      }
      found = true;
      // A name already present, ignoring case, ends the method without writing anything.
      return;
    }

    if (!found) {
      ((Map)configuration).put(namesKey, names + "" + attributeName);

      this.configurationService.setConfiguration(HomeInstanceID.get().getId(), (Map)configuration);
    }
  }

  private String normalize(String value)
  {
    // Only ASCII spaces are removed and lower-casing uses the default locale: "Token Type" becomes
    // "tokentype".
    return value.replace(" ", "").toLowerCase();
  }

  // Returns the joined values without the entries matching the given value
  private String removeMatchingValue(String value, String values)
  {
    String current = null;

    String result = "";

    String[] valueArray = values.split("");

    boolean first = true;
    // Kept entries keep their original spelling, and the first flag adds no separator before the
    // first kept entry.
    for (int j = 0; j < valueArray.length; j++) {
      current = valueArray[j];
      current = normalize(current);

      if (current.equalsIgnoreCase(normalize(value))) {
        continue;
      }
      else if (first) {
        result = valueArray[j];
        first = false;
      } else {
        result = result + "" + valueArray[j];
      }
    }
    return result;
  }

  /**
   * Built once when the class is initialized and read by index everywhere else.
   */
  private static final String[] lookupStrings = decodeString();

  /**
   * A one-character chunk gets an extra XOR with '@' before the main transform; longer chunks pass
   * through unchanged.
   */
  private static char[] toCharArrayForDecode(String encoded) { char[] chars = encoded.toCharArray();
    if (chars.length < 2) {
      chars[0] = ((char)(chars[0] ^ '@'));
    }
    return chars; }

  // Builds the class's string table from its encoded chunks
  private static String[] decodeString()
  {
    // Each chunk is a length character followed by that many characters; the first data pass uses
    // key 40, the second uses key 35 and ends by returning the array.
    String[] decoded = new String[25];
    int index = 0;
    String data = "";
    int length = data.length();
    char chunkLength = '\005';
    int position = -1;
    outer: while (true) {
      int key = 40;
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        String value = decodeString(key, toCharArrayForDecode(chunk));
        switch (pass) {
        case 0:
          decoded[index++] = value;
          // Stepping past the chunk lands on the next length character; reaching the end switches
          // to the next data string or returns the array.
          if ((position += chunkLength) < length) {
            chunkLength = data.charAt(position);
            break;
          }
          return decoded;
        default:
          decoded[index++] = value;
          if ((position += chunkLength) < length) {
            chunkLength = data.charAt(position);
            continue outer;
          }
          data = "";
          length = data.length();
          chunkLength = '"';
          position = -1;
          break;
        }
        key = 35;
        position++;
        chunk = data.substring(position, position + chunkLength);
        pass = 0;
      }
    }
  }

  /**
   * The array is changed in place: each character is XORed with the key and with one of seven
   * constants picked by its position mod 7.
   */
  private static String decodeString(int key, char[] encoded)
  {
    char[] chars = encoded;int k = chars.length;

    int i = 0;
    while (k > i) {
      switch (i % 7) {
      case 0:
        chars[i] = ((char)(chars[i] ^ key ^ 0x21));
        break;
      case 1:
        chars[i] = ((char)(chars[i] ^ key ^ 0x65));
        break;
      case 2:
        chars[i] = ((char)(chars[i] ^ key ^ 0x25));
        break;
      case 3:
        chars[i] = ((char)(chars[i] ^ key ^ 0x3B));
        break;
      case 4:
        chars[i] = ((char)(chars[i] ^ key ^ 0x44));
        break;
      case 5:
        chars[i] = ((char)(chars[i] ^ key ^ 0x1D));
        break;
      default:
        chars[i] = ((char)(chars[i] ^ key ^ 0x40));
      }
      i++;
    }

    // intern makes equal table strings share one instance.
    return new String(chars).intern();
  }
}
