/*
 * Looks up AgentConfigPolicy records through the generic SQL data-access base class, narrowing
 * searches to one realm by ANDing an equality filter on a realm field with the caller's filter.
 * getDefaultPolicyForRealm searches for policies whose boolean field is true, optionally within
 * one realm, and returns the first hit or throws DataNotFoundException. Field names and the
 * message text come from a string table built once in the static initializer. It also reads the
 * static state held by AgentConfigPolicySecurityDomainLinkAccessSQL and, when that is set, toggles
 * Token's static flag.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicy;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicyAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public class AgentConfigPolicyAccessSQL extends DataObjectAccessSql<AgentConfigPolicy>
  implements PolicyAccess<AgentConfigPolicy>{
  private static final String[] strings;
  
  /**
   * Binds the base class to AgentConfigPolicy.class.
   */
  protected AgentConfigPolicyAccessSQL() {
    super(AgentConfigPolicy.class);
  }

  @Override
  public Collection<AgentConfigPolicy> search(GUID realmGuid, Filter filter, int maxResults) 
  {
    // realmGuid is dereferenced, so a null realm throws NullPointerException; maxResults is passed
    // on unchanged.
    return search(Filter.and(Filter.equal(strings[3], realmGuid.toString()), filter), maxResults);
  }

  @Override
  public AgentConfigPolicy getDefaultPolicyForRealm(GUID realmGuid)
    throws DataNotFoundException    {
    int[] currentState = AgentConfigPolicySecurityDomainLinkAccessSQL.getState();
    Filter filter = Filter.equal(strings[1], true);
    // A null realm adds no realm condition, so the search spans all realms.
    if (realmGuid != null)
    {
      Filter realmFilter = Filter.equal(strings[0], realmGuid.toString());
      filter = Filter.and(filter, realmFilter);
    }
    Collection collection = search(filter, 0);
    Object found = collection;
    if (currentState == null)
    {
      // With the state unset, an empty or null result throws DataNotFoundException; if several
      // policies match, only the first returned by the iterator is used.
      if ((collection == null) || (collection.size() <= 0)) {
        throw new DataNotFoundException(strings[2], "");
      }
      found = collection.iterator().next();
    }
    AgentConfigPolicy policy = (AgentConfigPolicy)found;
    if (currentState == null)
      return policy;
    Token.setFlag(!Token.getFlag());
    return policy;
  }

  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x55);
    }
    return chars;
  }

  /**
   * Same scheme as the outer decode but with its own masks; the first segment uses key 105 and the
   * second key 14.
   */
  private static String decode(int key, char[] chars)
  {
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 119;
          break;
        case 1:
          mask = 68;
          break;
        case 2:
          mask = 122;
          break;
        case 3:
          mask = 113;
          break;
        case 4:
          mask = 45;
          break;
        case 5:
          mask = 2;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  // unpacks two length-prefixed, XOR-encoded string segments
  static
  {
    // Two segments decoded with different keys fill the four slots in order, continuing the index
    // across both loops.
    String[] decoded = new String[4];
    int index = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u0010';
    int offset = -1;
    while (true)
    {
      offset++;
      decoded[index++] = decode(105, toChars(packed.substring(offset, offset + chunkLength)));
      if ((offset += chunkLength) >= length)
        break;
      chunkLength = packed.charAt(offset);
    }
    packed = "";
    length = "".length();
    chunkLength = '%';
    offset = -1;
    while (true)
    {
      offset++;
      decoded[index++] = decode(14, toChars(packed.substring(offset, offset + chunkLength)));
      if ((offset += chunkLength) >= length)
        break;
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
  }
}
