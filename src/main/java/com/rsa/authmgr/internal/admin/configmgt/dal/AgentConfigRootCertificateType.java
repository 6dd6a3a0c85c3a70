/*
 * Maps an AgentConfigRootCertificate value to one character-large-object column for Hibernate.
 * Reading pulls the column as a character stream in chunks of up to 4096 characters, joins them
 * and builds the certificate from the text. Writing stores the certificate's base64Encode output
 * as a character stream, or a SQL null. deepCopy and replace both make a new certificate through
 * its copy constructor, and the type reports itself mutable. equals, nullSafeGet and nullSafeSet
 * read a shared string from AgentConfigPolicyConnection and branch on whether it is null.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public class AgentConfigRootCertificateType implements UserType {
  /**
   * Message table filled by the static initializer; index 0 is thrown by disassemble and index 1
   * by assemble.
   */
  private static final String[] strings;

  public Object assemble(Serializable cached, Object owner) throws HibernateException {
    throw new UnsupportedOperationException(strings[1]);
  }

  /**
   * Returns a new certificate object built by the copy constructor, so the value Hibernate keeps
   * and the entity's value are different objects.
   */
  public Object deepCopy(Object value) throws HibernateException {
    AgentConfigRootCertificate original = (AgentConfigRootCertificate)value;
    AgentConfigRootCertificate copy = new AgentConfigRootCertificate(original);
    return copy;
  }

  public Serializable disassemble(Object value) throws HibernateException {
    throw new UnsupportedOperationException(strings[0]);
  }

  public boolean equals(Object first, Object second) throws HibernateException {
    String flag = AgentConfigPolicyConnection.getSharedString();
    // the identity and null checks only run while the shared flag is unset
    if (flag == null)
    {
      if (first == second) {
        return true;
      }
      if ((first == null) || (second == null)) {
        return false;
      }
    }
    return first.equals(second);
  }

  /**
   * Delegates to the value's own hashCode, so a null value throws NullPointerException here.
   */
  public int hashCode(Object value) throws HibernateException {
    return value.hashCode();
  }

  public boolean isMutable() {
    return true;
  }

  public Object nullSafeGet(ResultSet resultSet, String[] names, Object owner) throws HibernateException, SQLException
  {
    String flag = AgentConfigPolicyConnection.getSharedString();
    // Only the first column name is read, matching the single entry in sqlTypes; a SQL NULL column
    // gives a null reader and so a null property.
    Reader reader = resultSet.getCharacterStream(names[0]);
    if (reader == null)
      return null;
    StringBuffer text = new StringBuffer();
    try
    {
      // For example, a 9000-character value may arrive as reads of 4096, 4096 and 808 characters,
      // then -1, after which the joined text builds the certificate.
      char[] chunk = new char[4096];
      int read = reader.read(chunk);
      // the end-of-stream check is skipped on the first pass while the shared flag is set
      boolean checkEnd = flag == null;
      while (true)
      {
        if (checkEnd && read <= 0)
        {
          AgentConfigRootCertificate certificate = new AgentConfigRootCertificate(text.toString());
          if (flag == null)
            return certificate;
        }
        else
        {
          text.append(chunk, 0, read);
        }
        read = reader.read(chunk);
        checkEnd = true;
      }
    }
    catch (IOException e)
    {
      // An IOException from the stream is rethrown as SQLException carrying only its message.
      throw new SQLException(e.getMessage());
    }
  }

  public void nullSafeSet(PreparedStatement statement, Object value, int index) throws HibernateException, SQLException
  {
    String flag = AgentConfigPolicyConnection.getSharedString();
    // With the flag unset, a null value falls through to setNull, and any other value is written
    // as base64 text.
    if ((flag != null) || (value != null))
    {
      AgentConfigRootCertificate certificate = (AgentConfigRootCertificate)value;
      String encoded = certificate.base64Encode();
      StringReader encodedReader = new StringReader(encoded);
      // Passing the encoded string's exact length lets the driver know how many characters to take
      // from the reader.
      statement.setCharacterStream(index, encodedReader, encoded.length());
      if (flag == null)
        return;
    }
    statement.setNull(index, -1);
  }

  public Object replace(Object original, Object target, Object owner) throws HibernateException {
    return deepCopy(original);
  }

  public Class<AgentConfigRootCertificate> returnedClass() {
    return AgentConfigRootCertificate.class;
  }

  public int[] sqlTypes()
  {
    int[] types = new int[1];
    // 2005 is java.sql.Types.CLOB, the single column type that nullSafeGet and nullSafeSet handle.
    types[0] = 2005;
    return types;
  }

  /**
   * Returns the string's characters; a one-character string first has that character XORed with
   * 0x55.
   */
  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x55);
    }
    return chars;
  }

  /**
   * XORs each character with the key XORed with a mask chosen by position modulo 7, then interns
   * the result; at position 0 with key 16 the mask 13 gives an XOR of 29.
   */
  private static String decode(int key, char[] chars)
  {
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 13;
          break;
        case 1:
          mask = 34;
          break;
        case 2:
          mask = 112;
          break;
        case 3:
          mask = 84;
          break;
        case 4:
          mask = 96;
          break;
        case 5:
          mask = 16;
          break;
        default:
          mask = 85;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  // unpacks the length-prefixed, XOR-encoded string table
  static
  {
    // Reads segments whose length comes from the character just before them, starting with a
    // length of 28, until the offset reaches the end.
    String[] decoded = new String[2];
    int index = 0;
    String packed = "";
    int length = "".length();
    char chunkLength = '\u001c';
    int offset = -1;
    while (true)
    {
      offset++;
      decoded[index++] = decode(16, toChars(packed.substring(offset, offset + chunkLength)));
      if ((offset += chunkLength) >= length)
        break;
      chunkLength = packed.charAt(offset);
    }
    strings = decoded;
  }
}
