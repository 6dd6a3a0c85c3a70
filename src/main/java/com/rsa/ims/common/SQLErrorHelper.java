package com.rsa.ims.common;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Sorts database errors into what the caller can do about them, by their SQL state.
 */
public class SQLErrorHelper {

    /** Any other error. */
    public static final int UNEXPECTED = 0;

    /** The transaction lost a conflict with another one (deadlock, serialization); it may be retried. */
    public static final int CONCURRENT_UPDATE = 1;

    /** A row with the same unique key exists already. */
    public static final int DUPLICATE_KEY = 2;

    /** A row refers to one that does not exist, or is referred to by one that does. */
    public static final int REFERENCE = 3;

    /**
     * @param connection a connection of the database whose errors are analyzed
     */
    public SQLErrorHelper(Connection connection) {
    }

    /** @return one of this class's constants */
    public int analyzeSQLException(SQLException e) {
        // Walks the chained exceptions; the first one with a known state decides.
        for (SQLException x = e; x != null; x = x.getNextException()) {
            String state = x.getSQLState();
            if (state == null) {
                continue;
            }
            // SQL state class 23: 23505 is a unique violation, 23503 a foreign key violation.
            if (state.equals("23505")) {
                return DUPLICATE_KEY;
            }
            if (state.equals("23503")) {
                return REFERENCE;
            }
            // 40001 is a serialization failure; 40P01 is a PostgreSQL deadlock.
            if (state.equals("40001") || state.equals("40P01")) {
                return CONCURRENT_UPDATE;
            }
        }
        return UNEXPECTED;
    }
}
