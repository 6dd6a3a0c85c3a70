/*
 * Keeps cached values and each key's group names in two concurrent maps with the same keys. put
 * and remove update both maps. A missing value is reported as IMSCacheEntryNeedsRefreshException,
 * so the caller fetches the value and puts it. Group reads and flushes scan every key, because
 * there is no index by group.
 */
package com.rsa.ims.cache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An in-memory cache of entries by key, each in any number of groups.
 */
public class IMSCacheManager {

    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    private final Map<String, Collection<String>> groups = new ConcurrentHashMap<String, Collection<String>>();

    public Object get(String key) throws IMSCacheEntryNeedsRefreshException {
        Object value = values.get(key);
        // ConcurrentHashMap cannot hold null values, so a null result here only means the key is
        // absent.
        if (value == null) {
            throw new IMSCacheEntryNeedsRefreshException(key);
        }
        return value;
    }

    /** @return the entries of the group */
    public Collection<Object> getGroup(String group) throws IMSCacheEntryNeedsRefreshException {
        Collection<Object> result = new ArrayList<Object>();
        for (Map.Entry<String, Collection<String>> e : groups.entrySet()) {
            Object value = values.get(e.getKey());
            // The null check covers a key whose value was removed between reading the groups map
            // and reading the values map.
            if (value != null && e.getValue().contains(group)) {
                result.add(value);
            }
        }
        // A group with no live entries is reported as a miss, the same way as an absent key.
        if (result.isEmpty()) {
            throw new IMSCacheEntryNeedsRefreshException(group);
        }
        return result;
    }

    public void put(String key, Object value) {
        put(key, value, new String[0]);
    }

    public void put(String key, Object value, String[] groupNames) {
        values.put(key, value);
        // Replaces the key's earlier groups. The list Arrays.asList returns is backed by the
        // caller's array.
        groups.put(key, Arrays.asList(groupNames));
    }

    /** Ends the update a failed get began, without a new value. */
    public void cancelUpdate(String key) {
    }

    public void flushEntry(String key) {
        remove(key);
    }

    public void remove(String key) {
        values.remove(key);
        groups.remove(key);
    }

    public void flushGroup(String group) {
        // ConcurrentHashMap iterators allow removal during the loop, so calling remove here throws
        // no ConcurrentModificationException.
        for (Map.Entry<String, Collection<String>> e : groups.entrySet()) {
            if (e.getValue().contains(group)) {
                remove(e.getKey());
            }
        }
    }
}
