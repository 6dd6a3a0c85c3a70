/*
 * Holds one owner's former encoded secrets in the order they are appended. The newest-first order
 * stated for the class holds only if callers append the newest entry first.
 */
package com.rsa.ims.authn.dal;

import com.rsa.common.GUID;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The former secrets (in their stored, encoded form) of an owner, newest first.
 */
public class PasswordHistory {

    private final GUID owner;

    /**
     * Duplicates are kept, and nothing limits the list's size.
     */
    private final List<Entry> entries = new ArrayList<Entry>();

    public PasswordHistory(GUID owner) {
        this.owner = owner;
    }

    public void appendEntry(String encodedSecret, Date changed, GUID changedBy) {
        entries.add(new Entry(encodedSecret, changed, changedBy));
    }

    /**
     * Returns the live list, so a caller's changes to it change this history.
     */
    public List<Entry> getEntries() {
        return entries;
    }

    /** One former secret. */
    public static final class Entry {

        private final String encodedSecret;

        private final Date changed;

        private final GUID changedBy;

        Entry(String encodedSecret, Date changed, GUID changedBy) {
            this.encodedSecret = encodedSecret;
            this.changed = changed;
            this.changedBy = changedBy;
        }

        public String getEncodedSecret() {
            return encodedSecret;
        }
    }
}
