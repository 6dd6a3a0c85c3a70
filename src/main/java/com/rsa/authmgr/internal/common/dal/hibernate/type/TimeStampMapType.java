/*
 * Lets Hibernate store a java.util.Date property in a TIMESTAMP column, converting between Date
 * and java.sql.Timestamp at the JDBC boundary. Dates can change in place, so the type is declared
 * mutable, and every copy, cache entry and merge gets its own new Date.
 */
package com.rsa.authmgr.internal.common.dal.hibernate.type;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * Maps a Date property to a timestamp column; the property reads as a plain Date.
 */
public class TimeStampMapType implements UserType {

    @Override
    public int[] sqlTypes() {
        return new int[] { Types.TIMESTAMP };
    }

    @Override
    public Class<?> returnedClass() {
        return Date.class;
    }

    @Override
    public boolean equals(Object x, Object y) {
        // Compares milliseconds, so a Timestamp and a Date for the same instant count as equal;
        // two nulls are equal, one null is not.
        return x == null ? y == null : y != null && ((Date) x).getTime() == ((Date) y).getTime();
    }

    @Override
    public int hashCode(Object x) {
        return x.hashCode();
    }

    @Override
    public Object nullSafeGet(ResultSet rs, String[] names, Object owner) throws SQLException {
        Timestamp value = rs.getTimestamp(names[0]);
        // Rebuilt as a plain Date so the entity never holds a Timestamp; any precision below a
        // millisecond is dropped.
        return value == null ? null : new Date(value.getTime());
    }

    @Override
    public void nullSafeSet(PreparedStatement st, Object value, int index) throws SQLException {
        if (value == null) {
            st.setNull(index, Types.TIMESTAMP);
        } else {
            st.setTimestamp(index, new Timestamp(((Date) value).getTime()));
        }
    }

    @Override
    public Object deepCopy(Object value) {
        // Without a fresh Date, a later setTime on the entity's value would also change
        // Hibernate's snapshot and hide the change from dirty checking.
        return value == null ? null : new Date(((Date) value).getTime());
    }

    @Override
    public boolean isMutable() {
        return true;
    }

    @Override
    public Serializable disassemble(Object value) {
        return (Serializable) deepCopy(value);
    }

    @Override
    public Object assemble(Serializable cached, Object owner) {
        return deepCopy(cached);
    }

    @Override
    public Object replace(Object original, Object target, Object owner) throws HibernateException {
        return deepCopy(original);
    }
}
