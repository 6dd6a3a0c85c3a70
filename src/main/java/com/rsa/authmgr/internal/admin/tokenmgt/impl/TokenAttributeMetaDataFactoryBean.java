/*
 * A Spring FactoryBean that builds a new token attribute metadata factory on every request.
 * Without a configuration service it returns an empty factory. Otherwise it reads the list of
 * token types under system privileges. For each type it registers the type, reads that type's
 * subtypes, and builds each subtype's metadata from a shared configuration map under a sanitized
 * UID. It then stores the type's subtype names and UIDs under the type's integer code.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataFactory;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.springframework.beans.factory.FactoryBean;

public class TokenAttributeMetaDataFactoryBean
  implements FactoryBean
{
  /**
   * Optional: when it is null, getObject skips all configuration and returns an empty factory.
   */
  private ConfigurationService configService;
  private static final String[] messages;
  
  public void setConfigurationService(ConfigurationService configService)
  {
    this.configService = configService;
  }
  
  public Object getObject()
    throws Exception
  {
    TokenAttributeMetaDataFactory factory = new TokenAttributeMetaDataFactoryImpl();
    if (this.configService == null) {
      return factory;
    }
    Map<String, Object> config = loadConfiguration(messages[0]);
    String tokenTypes = (String)config.get(messages[8]);
    if (tokenTypes != null)
    {
      StringTokenizer str = new StringTokenizer(tokenTypes, "");
      while (str.hasMoreTokens())
      {
        String tokenType = str.nextToken();
        factory.addTokenType(tokenType);
        // Each type is registered before its subtypes are loaded into the same factory.
        loadTokenType(factory, tokenType, config);
      }
    }
    else
    {
      // If the token-type list is absent, the whole build fails rather than returning a partial
      // factory.
      throw new Exception(messages[7]);
    }
    return factory;
  }
  
  private void loadTokenType(TokenAttributeMetaDataFactory factory, String tokenType, Map<String, Object> tokenTypeConfig)
    throws Exception
  {
    Set<String> tokenSubTypeSet = new HashSet();
    Set<String> tokenTypeUIDsSet = new HashSet();
    // The shared subtype configuration is fetched again for each token type, so each type costs
    // one more configuration call.
    Map<String, Object> sharedTokenSubTypeConfig = loadConfiguration(messages[2]);
    String subTypes = (String)tokenTypeConfig.get(messages[4] + tokenType.toLowerCase() + messages[3]);
    StringTokenizer subTypesList = new StringTokenizer(subTypes, "");
    while (subTypesList.hasMoreTokens())
    {
      String subType = subTypesList.nextToken();
      tokenSubTypeSet.add(subType);
      // The UID is the type and subtype names, each with spaces turned into underscores and
      // lowercased, joined by the literal between them; "Key Fob" contributes "key_fob".
      String subTypeSanitize = tokenType.replace(' ', '_').toLowerCase() + "" + subType.replace(' ', '_').toLowerCase();
      TokenAttributeMetaData metaData = buildMetaData(subTypeSanitize, sharedTokenSubTypeConfig);
      factory.setMetaData(subTypeSanitize, metaData);
      // The UID set holds the sanitized keys, while the subtype set holds the raw subtype names.
      tokenTypeUIDsSet.add(subTypeSanitize);
    }
    factory.setTokenSubTypes(factory.convertTokenTypeToInt(tokenType), tokenSubTypeSet);
    factory.setTokenTypeUIDs(factory.convertTokenTypeToInt(tokenType), tokenTypeUIDsSet);
  }
  
  private TokenAttributeMetaData buildMetaData(String subtypeName, Map<?, ?> config)
    throws Exception
  {
    TokenAttributeMetaData amd = new TokenAttributeMetaData();
    // The key wraps the UID in a prefix and suffix from the message table; a null or empty value
    // yields metadata with nothing set.
    String allAttributes = (String)config.get(messages[9] + subtypeName + messages[1]);
    if ((allAttributes != null) && (!allAttributes.equals("")))
    {
      List<String> attributesList = new ArrayList();
      Map<String, String> dmap = new HashMap();
      StringTokenizer attributes = new StringTokenizer(allAttributes, "");
      while (attributes.hasMoreTokens())
      {
        String attr = attributes.nextToken();
        attributesList.add(attr);
        // The default's key uses the attribute with spaces removed and lowered, so "PIN Length"
        // becomes "pinlength"; a missing default is stored as null, while the list keeps the
        // attributes in their listed order.
        dmap.put(attr, (String)config.get(messages[5] + subtypeName + "" + attr.replace(" ", "").toLowerCase() + messages[6]));
      }
      amd.setMetaData(attributesList);
      amd.setDefaultValues(dmap);
    }
    return amd;
  }
  
  private Map<String, Object> loadConfiguration(String tokenType)
    throws Exception
  {
    // The argument serves as the configuration key, and the read runs through
    // SecurityContext.doAsSystem.
    return (Map)SecurityContext.doAsSystem(new TrustedConfig(tokenType));
  }
  
  public Class<TokenAttributeMetaDataFactory> getObjectType()
  {
    return TokenAttributeMetaDataFactory.class;
  }
  
  public boolean isSingleton()
  {
    // Returning false makes Spring call getObject on each request, so every factory rereads the
    // configuration.
    return false;
  }
  
  /**
   * A privileged action that reads the enclosing bean's configuration service for the current home
   * instance.
   */
  private class TrustedConfig
    implements PrivilegedExceptionAction<Map<String, Object>>
  {
    private String key = null;
    
    TrustedConfig(String key)
    {
      this.key = key;
    }
    
    public Map<String, Object> run()
      throws Exception
    {
      return TokenAttributeMetaDataFactoryBean.this.configService.getConfiguration(HomeInstanceID.get().getId(), this.key);
    }
  }
  
  // Decodes the two encoded blobs into the message table.
  static
  {
    // Builds the 10-entry table with the same chunk walk as the administration class, using its
    // own first lengths and keys.
    String[] decoded = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\026';
    int pos = -1;
    int key = 41;
    boolean secondBlob = false;
    while (true)
    {
      pos++;
      decoded[count++] = decodeString(key, prepareChars(blob.substring(pos, pos + chunkLength)));
      pos += chunkLength;
      if (pos < blobLength)
      {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (secondBlob) {
        break;
      }
      blob = "";
      blobLength = blob.length();
      chunkLength = '"';
      pos = -1;
      key = 119;
      secondBlob = true;
    }
    messages = decoded;
  }
  
  /**
   * Only a one-char chunk gets this extra XOR.
   */
  private static char[] prepareChars(String src) { char[] dst = src.toCharArray();
    if (dst.length < 2) {
      dst[0] = ((char)(dst[0] ^ 0x78));
    }
    return dst; }
  
  /**
   * XORs each char with key ^ mask, where the mask cycles by index mod 7; for example, i = 0 gives
   * mask 76, and with key 41 that is 41 ^ 76 = 101.
   */
  private static String decodeString(int key, char[] val)
  {
    for (int i = 0; i < val.length; i++)
    {
      int mask;
      switch (i % 7)
      {
      case 0:
        mask = 76;
        break;
      case 1:
        mask = 32;
        break;
      case 2:
        mask = 118;
        break;
      case 3:
        mask = 20;
        break;
      case 4:
        mask = 17;
        break;
      case 5:
        mask = 105;
        break;
      default:
        mask = 120;
        break;
      }
      val[i] = ((char)(val[i] ^ (key ^ mask)));
    }
    return new String(val).intern();
  }
}
