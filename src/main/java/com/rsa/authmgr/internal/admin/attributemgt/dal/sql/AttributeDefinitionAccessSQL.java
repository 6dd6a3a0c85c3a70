package com.rsa.authmgr.internal.admin.attributemgt.dal.sql;

import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinitionAccess;
import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

public final class AttributeDefinitionAccessSQL extends
                      DataObjectAccessSql<AttributeDefinition>
    implements AttributeDefinitionAccess
{
  private static final String[] messages;

  public AttributeDefinitionAccessSQL()
  {
    super(AttributeDefinition.class);
  }

  @Override
  public Collection<AttributeDefinition> lookupByCategoryId(GUID guid)
      throws DataNotFoundException
  {
    RemotePrincipalAttributeValueAccessSQL.getBuffer();

    if (guid == null) {
      throw new IllegalArgumentException(messages[1]);
    }

    Filter filter = Filter.equal(messages[0],
                                 guid.getId());

    Collection definitions = super.search(filter);
    if (Token.getFlag()) {
      RemotePrincipalAttributeValueAccessSQL.setBuffer(new int[4]);
    }

    return definitions;
  }

  @Override
  public Collection<AttributeDefinition> search(Filter filter,
                                                int i,
                                                Collection<GUID> collection)
  {
    return this.search(filter, i, buildInCriteriaGUIDs(collection));
  }

  static
  {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char segmentLength = '\u000e';
    int index = -1;

    // Each segment is prefixed by its length in the encoded block.
    while (true)
    {
      index++;
      decoded[count++] = decodeString(88, toKeyChars(encoded.substring(index, index + segmentLength)));
      if ((index += segmentLength) >= length)
      {
        break;
      }
      segmentLength = encoded.charAt(index);
    }
    messages = decoded;
  }

  private static char[] toKeyChars(final String s) {
    final char[] charArray;
    final int length = (charArray = s.toCharArray()).length;
    if (length < 2) {
      final char[] array;
      final int n;
      final char c = (array = charArray)[n = 0];
      array[n] = (char) (c ^ 0x3);
    }
    return charArray;
  }

  /**
   * XORs each char with the key combined with a fixed 7-entry table and interns the result.
   *
   * @param nKey       key
   * @param eBufferPtr chars to decode in place
   * @return the decoded string
   */
  private static String decodeString(int nKey, char[] eBufferPtr) {
    int idx = 0;
    while (eBufferPtr.length > idx) {
      eBufferPtr[idx] ^= nKey ^ switch (idx % 7) {
        case 0 -> 79;
        case 1 -> 45;
        case 2 -> 103;
        case 3 -> 34;
        case 4 -> 76;
        case 5 -> 58;
        default -> 3;
      };
      idx++;
    }
    return new String(eBufferPtr).intern();
  }

}
