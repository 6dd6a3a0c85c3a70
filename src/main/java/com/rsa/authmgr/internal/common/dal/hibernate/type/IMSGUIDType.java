/*
 * Lets Hibernate store a GUID-valued property in one VARCHAR column. Reads build an IMSGUID from
 * the column text, and writes take a GUID's id or any other value's string form. Nulls pass
 * through as SQL NULL both ways. The values are treated as immutable, so copying, caching and
 * merging all hand back the same object.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.type;

import com.rsa.common.GUID;
import com.rsa.ims.common.IMSGUID;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Maps a GUID property to a character column holding its string form. A query may also give the
 * string form itself as the value.
 */
public class IMSGUIDType implements UserType {

    @Override
    public int[] sqlTypes() {
        // There is one column, so nullSafeGet reads only names[0].
        return new int[] { Types.VARCHAR };
    }

    @Override
    public Class<?> returnedClass() {
        return GUID.class;
    }

    @Override
    public boolean equals(Object x, Object y) {
        return x == null ? y == null : x.equals(y);
    }

    @Override
    public int hashCode(Object x) {
        return x.hashCode();
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        String value = rs.getString(names[0]);
        return value == null ? null : new IMSGUID(value);
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        if (value == null) {
            st.setNull(index, Types.VARCHAR);
        } else {
            // A non-GUID value, such as an id string in a query parameter, is written through
            // toString unchanged.
            st.setString(index, value instanceof GUID ? ((GUID) value).getId() : value.toString());
        }
    }

    @Override
    public Object deepCopy(Object value) {
        // Returns the same object because isMutable reports false, so Hibernate never expects the
        // value to change in place.
        return value;
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    @Override
    public Serializable disassemble(Object value) {
        return (Serializable) value;
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return cached;
    }

    @Override
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return original;
    }
}
