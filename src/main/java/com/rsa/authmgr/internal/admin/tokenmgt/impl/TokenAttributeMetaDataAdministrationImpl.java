/*
 * Manages token attribute metadata by name. Add, update and delete each check the name, turn it
 * into a lookup key, and ask the factory whether an entry exists. They then write through the
 * access object using the name as given, and refresh the factory so its view picks up the change.
 * Lookups read only from the factory. Both collaborators are set through setters and must be in
 * place before any other call. Exception texts come from a static table built when the class
 * loads.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaDataFactory;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;

import java.util.Set;

import org.springframework.beans.factory.dynamic.DynamicObject;

public class TokenAttributeMetaDataAdministrationImpl
  implements TokenAttributeMetaDataAdministration
{
  /**
   * The in-memory view used for existence checks and lookups; it is keyed by the normalized name.
   */
  private TokenAttributeMetaDataFactory factory;
  /**
   * The store that receives writes, always under the caller's name rather than the normalized key.
   */
  private TokenAttributeMetaDataAccess access;
  /**
   * Filled once by the static initializer; the entries are used in pairs as the two arguments of
   * each thrown exception.
   */
  private static final String[] messages;
  
  public void setTokenAttributeMetaDataFactory(TokenAttributeMetaDataFactory factory)
  {
    this.factory = factory;
  }
  
  public void setTokenAttributeMetaDataAccess(TokenAttributeMetaDataAccess access)
  {
    this.access = access;
  }
  
  public void addMetaData(String name, TokenAttributeMetaData metaData)
    throws DuplicateDataException, InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException
  {
    if (!isValidName(name)) {
      throw new InvalidArgumentException(messages[2] + name, messages[9]);
    }
    // Spaces are removed and case is lowered, so "My Attr" becomes "myattr"; names that differ
    // only in spaces or case hit the same entry and are rejected as duplicates.
    String key = name.replace(" ", "").toLowerCase();
    if (this.factory.getMetaData(key) != null) {
      throw new DuplicateDataException(messages[4], messages[7]);
    }
    this.access.add(name, metaData);
    // Without this refresh the factory would not see the new entry, and a second add of the same
    // name would pass the duplicate check.
    refreshFactory();
  }
  
  public TokenAttributeMetaData lookupMetaData(String name)
    throws InvalidArgumentException
  {
    if (!isValidName(name)) {
      throw new InvalidArgumentException(messages[0] + name, messages[5]);
    }
    String key = name.replace(" ", "").toLowerCase();
    
    // Returns the factory's entry as is; null here means no entry, the same test that delete and
    // update rely on.
    return this.factory.getMetaData(key);
  }
  
  public void deleteMetaData(String name)
    throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException
  {
    if (!isValidName(name)) {
      throw new InvalidArgumentException(messages[0] + name, messages[5]);
    }
    String key = name.replace(" ", "").toLowerCase();
    // Existence is judged from the factory's view, not from the store that the delete goes to.
    if (this.factory.getMetaData(key) == null) {
      throw new DataNotFoundException(messages[6], messages[10]);
    }
    this.access.delete(name);
    refreshFactory();
  }
  
  public void updateMetaData(String name, TokenAttributeMetaData metaData)
    throws InsufficientPrivilegeException, DataNotFoundException, DuplicateDataException, InvalidArgumentException
  {
    if (!isValidName(name)) {
      throw new InvalidArgumentException(messages[0] + name, messages[5]);
    }
    String key = name.replace(" ", "").toLowerCase();
    if (this.factory.getMetaData(key) == null) {
      throw new DataNotFoundException(messages[1], messages[8]);
    }
    this.access.update(name, metaData);
    refreshFactory();
  }
  
  /**
   * Passes straight to the factory, with no name check and no refresh.
   */
  public Set<String> lookupTokenSubTypes(int tokenType)
  {
    return this.factory.getTokenSubTypes(tokenType);
  }
  
  public Set<String> lookupTokenTypeUIDs(int tokenType)
  {
    return this.factory.getTokenTypeUIDs(tokenType);
  }
  
  /**
   * The refresh happens only when the factory is a Spring DynamicObject; a plain factory keeps its
   * old view after writes.
   */
  private void refreshFactory()
  {
    if ((this.factory instanceof DynamicObject)) {
      ((DynamicObject)this.factory).refresh();
    }
  }
  
  private boolean isValidName(String name)
  {
    if (name == null) {
      return false;
    }
    if (name.contains("")) {
      return false;
    }
    if (!name.contains("")) {
      return false;
    }
    // The name is split on a separator taken from the message table and must give exactly two
    // parts, neither empty nor a single space.
    String[] parts = name.split(messages[3]);
    if (parts.length != 2) {
      return false;
    }
    if (parts[0].equals(" ") || parts[1].equals(" ")) {
      return false;
    }
    return !parts[0].equals("") && !parts[1].equals("");
  }
  
  // Decodes the two encoded blobs into the message table.
  static
  {
    // Builds the 11-entry table. The char at each chunk's end gives the next chunk's length, and
    // the first length is set directly. When the first blob runs out, the loop switches once to
    // the second blob with its own first length and key.
    String[] decoded = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\037';
    int pos = -1;
    int key = 28;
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
      chunkLength = '\022';
      pos = -1;
      key = 23;
      secondBlob = true;
    }
    messages = decoded;
  }
  
  /**
   * Only a one-char chunk gets this extra XOR; longer chunks pass unchanged.
   */
  private static char[] prepareChars(String src) { char[] dst = src.toCharArray();
    if (dst.length < 2) {
      dst[0] = ((char)(dst[0] ^ 0x12));
    }
    return dst; }
  
  /**
   * XORs each char with key ^ mask, where the mask cycles with period 7 by index; for example, i =
   * 8 gives i % 7 = 1, mask 64, and with key 28 that is 28 ^ 64 = 92. Interning makes equal
   * results share one instance.
   */
  private static String decodeString(int key, char[] val)
  {
    for (int i = 0; i < val.length; i++)
    {
      int mask;
      switch (i % 7)
      {
      case 0:
        mask = 60;
        break;
      case 1:
        mask = 64;
        break;
      case 2:
        mask = 67;
        break;
      case 3:
        mask = 44;
        break;
      case 4:
        mask = 61;
        break;
      case 5:
        mask = 40;
        break;
      default:
        mask = 18;
        break;
      }
      val[i] = ((char)(val[i] ^ (key ^ mask)));
    }
    return new String(val).intern();
  }
}
