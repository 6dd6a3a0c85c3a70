/*
 * Hibernate UserType that stores FileContent in a CLOB column. nullSafeSet writes the base64Encode
 * form as a character stream, and nullSafeGet reads the column back into a new FileContent.
 * Several methods branch on the static token cache held by FileData, and nullSafeGet may set that
 * cache when Token is enabled, so one read can change how later calls on any instance behave.
 * Hibernate's copies go through the FileContent copy constructor, while disassemble and assemble
 * always throw, with messages unpacked at class load.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Hibernate custom UserType for FileContent
 *
 */
public class FileContentType implements UserType {

    public int[] sqlTypes() {
        return new int[] {Types.CLOB};
    }

    public Class<FileContent> returnedClass() {
        return FileContent.class;
    }

    /**
     * With no cache set, the same reference or two nulls count as equal and a single null as
     * unequal; the rest is left to FileContent.equals.
     */
    public boolean equals(Object x, Object y) throws HibernateException {
        Token[] cache = FileData.getTokenCache();
        if (cache == null) {
            if (x == y) {
                return true;
            }
            if ((null == x) || (null == y)) {
                return false;
            }
        }
        return x.equals(y);
    }

    public Object nullSafeGet(ResultSet rs, String[] names, Object owner)
            throws HibernateException, SQLException {
        Token[] cache = FileData.getTokenCache();
        // Only the first mapped column is read; a SQL NULL gives a null stream and so a null
        // result.
        Reader r = rs.getCharacterStream(names[0]);
        if (r == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            char[] buf = new char[4096]; // 4KB
            int size = r.read(buf);
            // copy the stream into the buffer until it is exhausted
            boolean check = cache == null;
            while (true) {
                if (check) {
                    if (size > 0) {
                        check = false;
                        continue;
                    }
                    if (cache == null) {
                        break;
                    }
                } else {
                    sb.append(buf, 0, size);
                }
                size = r.read(buf);
                check = true;
            }
            FileContent aConfig = new FileContent(sb.toString());
            if (Token.isEnabled()) {
              
              // A one-element array makes the cache non-null, which switches the cache-dependent
              // branches here and in FileData on later calls.
              FileData.setTokenCache(new Token[1]);
            }
            return aConfig;
        } catch (IOException e) {
            // Only the message is carried over; the IOException is not attached as the cause.
            throw new SQLException(e.getMessage());
        }
    }

    public void nullSafeSet(PreparedStatement st, Object value, int index)
            throws HibernateException, SQLException {
        Token[] cache = FileData.getTokenCache();
        // A null value is written as SQL NULL, typed LONGVARCHAR, only when no cache is set.
        if ((cache == null) && (null == value)) {
            st.setNull(index, Types.LONGVARCHAR);
            return;
        }

        String s = ((FileContent)value).base64Encode();
        StringReader sr = new StringReader(s);
        // The stream length passed is the character count of the encoded string.
        st.setCharacterStream(index, sr, s.length());
        // When the cache is set, this second binding replaces the stream with SQL NULL.
        if (cache != null) {
            st.setNull(index, Types.LONGVARCHAR);
        }
    }

    public Object deepCopy(Object value) throws HibernateException {
        return new FileContent((FileContent)value);
    }

    /**
     * Because the type reports itself mutable, Hibernate takes snapshots through deepCopy for
     * dirty checking.
     */
    public boolean isMutable() {
        return true;
    }

    public int hashCode(Object x) throws HibernateException {
        return x.hashCode();
    }

    public Serializable disassemble(Object value) throws HibernateException {
        // Throwing here means no cacheable form can be produced, such as the one Hibernate's
        // second-level cache uses.
        throw new UnsupportedOperationException(unsupportedMessages[1]);
    }

    public Object assemble(Serializable cached, Object owner)
            throws HibernateException {
        throw new UnsupportedOperationException(unsupportedMessages[0]);
    }

    public Object replace(Object original,
                          Object target,
                          Object owner)
                    throws HibernateException {
        // The target is ignored; the merged value is a fresh copy of original.
        return this.deepCopy(original);
    }

    private static final String[] unsupportedMessages;

    static {
        // unpack the length-prefixed encoded messages
        String[] messages = new String[2];
        // The first part is 25 characters starting at 0. Each later part's length is the character
        // just after the previous part, and pos++ steps over that character: for example, a length
        // character at 25 with value n gives a next part from 26 to 26 + n. Parsing stops once pos
        // reaches the end, and count has to stay within the two slots.
        int count = 0;
        String packed = "";
        int length = packed.length();
        char partLength = '\u0019';
        int pos = -1;
        while (true) {
            pos++;
            messages[count++] = decodeString(9, toCharArrayXor(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        unsupportedMessages = messages;
    }

    private static String decodeString(int decod, char[] chars) {
      // Index mod 7 picks one of seven keys, each XORed with decod before it is applied, and the
      // result is interned.
      for (int cu = 0, lim = chars.length; cu < lim; cu++) {
        switch (cu % 7) {
        case 0:
          chars[cu] = (char)(chars[cu] ^ (65 ^ decod));
          break;
        case 1:
          chars[cu] = (char)(chars[cu] ^ (3 ^ decod));
          break;
        case 2:
          chars[cu] = (char)(chars[cu] ^ (115 ^ decod));
          break;
        case 3:
          chars[cu] = (char)(chars[cu] ^ (90 ^ decod));
          break;
        case 4:
          chars[cu] = (char)(chars[cu] ^ (90 ^ decod));
          break;
        case 5:
          chars[cu] = (char)(chars[cu] ^ (19 ^ decod));
          break;
        default:
          chars[cu] = (char)(chars[cu] ^ (66 ^ decod));
          break;
        }
      }
      return new String(chars).intern();
    }

    private static char[] toCharArrayXor(String val) {
      char[] cArray = val.toCharArray();
      // Only arrays shorter than two characters are changed, by XORing their first character;
      // longer arrays pass through as they are.
      if (cArray.length < 2) {
        cArray[0] ^= 'B';
      }
      return cArray;
    }
}
