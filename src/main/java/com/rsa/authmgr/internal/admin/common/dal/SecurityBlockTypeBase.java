/*
 * Maps a SecurityBlock value to one VARCHAR column for Hibernate: nullSafeSet writes the block's
 * Base64 form, and nullSafeGet rebuilds an instance of returnedClass from that string through its
 * String constructor. Subclasses supply returnedClass and deepCopy, and replace reuses deepCopy. A
 * static token array, null when the class loads, changes how equals and nullSafeSet treat nulls,
 * and it is replaced after a write when Token.checkState fails. A static block decodes the
 * exception messages into five slots before any mapping call.
 */
package com.rsa.authmgr.internal.admin.common.dal;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

public abstract class SecurityBlockTypeBase implements UserType {

    private static Token[] tokens = null;

    private static final String[] messages;

    static {
        // decodes the message table, held in two encoded parts
        final String[] decoded = new String[5];
        // Runs two passes: once the first encoded part is used up, it switches to the second part
        // with its own key and first segment length, and it stops when the second part ends. The
        // resulting slots are indexed by the exception handlers below.
        int count = 0;
        String encoded = "";
        int length = "".length();
        char segmentLength = '\u0019';
        int pos = -1;
        int key = 43;
        boolean secondPart = false;
        while (true) {
            pos++;
            decoded[count++] = decode(key, toChars(encoded.substring(pos, pos + segmentLength)));
            if ((pos += segmentLength) < length) {
                segmentLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            length = "".length();
            segmentLength = '\u001c';
            pos = -1;
            key = 87;
            secondPart = true;
        }
        messages = decoded;
    }

    @Override
    public boolean isMutable() {
        return true;
    }

    /**
     * With no token array, identical references and two nulls are equal and a single null is
     * unequal; otherwise x.equals(y) decides.
     */
    @Override
    public boolean equals(final Object x,
            final Object y) throws HibernateException {
        final Token[] tokensCopy = getTokens();
        if (tokensCopy != null) {
            return x.equals(y);
        }
        if (x == y) {
            return true;
        }
        if (x == null || y == null) {
            return false;
        }
        return x.equals(y);
    }

    @Override
    public abstract Object deepCopy(final Object value) throws HibernateException;

    /**
     * Reads names[0] as a string and passes it, null included, to the public String constructor of
     * returnedClass. An IllegalAccessException is reported with messages[1] and every other
     * reflection failure with messages[4], each wrapped in a HibernateException.
     */
    @Override
    public Object nullSafeGet(final ResultSet rs,
            final String[] names,
            final Object owner) throws HibernateException, SQLException {
        final Token[] tokensCopy = getTokens();
        final String value = (String) Hibernate.STRING.nullSafeGet(rs, names[0]);
        try {
            final Object newInstance =
                returnedClass().getConstructor(String.class)
                        .newInstance(value);
            // Flips the shared Token state flag only when a token array is set.
            if (tokensCopy != null) {
                Token.setStateFlag(!Token.getStateFlag());
            }
            return newInstance;

        } catch (final IllegalAccessException e) {
            throw new HibernateException(messages[1], e);
        } catch (final InstantiationException e) {
            throw new HibernateException(messages[4], e);
        } catch (final SecurityException e) {
            throw new HibernateException(messages[4], e);
        } catch (final NoSuchMethodException e) {
            throw new HibernateException(messages[4], e);
        } catch (final IllegalArgumentException e) {
            throw new HibernateException(messages[4], e);
        } catch (final InvocationTargetException e) {
            throw new HibernateException(messages[4], e);
        }
    }

    /**
     * A null value is written as SQL null unless a token array is set. Otherwise value must be a
     * SecurityBlock, and any failure of the cast or of convertToBase64 becomes a
     * HibernateException with messages[2].
     */
    @Override
    public void nullSafeSet(final PreparedStatement st,
            final Object value,
            final int index) throws HibernateException, SQLException {
        final Token[] tokensCopy = getTokens();
        String encryptedValue = null;
        if (tokensCopy != null || value != null) {
            try {
                encryptedValue = ((SecurityBlock) value).convertToBase64();
            } catch (final Exception e) {
                throw new HibernateException(messages[2], e);
            }
        }
        Hibernate.STRING.nullSafeSet(st, encryptedValue, index);
        // Checked after the column is set, so a failed Token state replaces the token array with
        // four empty slots for later calls.
        if (!Token.checkState()) {
            setTokens(new Token[4]);
        }
    }

    @Override
    public abstract Class<?> returnedClass();

    /**
     * One column, matching the single name read in nullSafeGet and the single index written in
     * nullSafeSet.
     */
    @Override
    public int[] sqlTypes() {
        return new int[] {
                          Types.VARCHAR};
    }

    @Override
    public int hashCode(final Object x) throws HibernateException {
        return x.hashCode();
    }

    /**
     * Both cache conversions throw, so any Hibernate path that disassembles or assembles this type
     * fails.
     */
    @Override
    public Serializable disassemble(final Object value) throws HibernateException {
        throw new UnsupportedOperationException(messages[3]);
    }

    @Override
    public Object assemble(final Serializable cached,
            final Object owner) throws HibernateException {
        throw new UnsupportedOperationException(messages[0]);
    }

    @Override
    public Object replace(final Object original,
            final Object target,
            final Object owner) throws HibernateException {
        return deepCopy(original);
    }

    public static void setTokens(final Token[] tokens) {
        SecurityBlockTypeBase.tokens = tokens;
    }

    public static Token[] getTokens() {
        return tokens;
    }

    private static char[] toChars(final String s) {
        final char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7f;
        }
        return chars;
    }

    private static String decode(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            final int mask;
            switch (i % 7) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 86;
                    break;
                case 2:
                    mask = 68;
                    break;
                case 3:
                    mask = 88;
                    break;
                case 4:
                    mask = 3;
                    break;
                case 5:
                    mask = 71;
                    break;
                default:
                    mask = 127;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
