package com.rsa.common;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A name with its value, the form in which commands carry maps.
 */
public class NameValuePair implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Object value;

    public NameValuePair() {
    }

    public NameValuePair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the map's entries as pairs, in its order; null for a null map
     */
    public static NameValuePair[] fromMap(Map<?, ?> map) {
        if (map == null) {
            return null;
        }
        NameValuePair[] pairs = new NameValuePair[map.size()];
        int i = 0;
        // Keys become their toString text and a null key becomes a null name, so the keys 1 and
        // "1" give equal names.
        for (Map.Entry<?, ?> e : map.entrySet()) {
            pairs[i++] = new NameValuePair(e.getKey() == null ? null : e.getKey().toString(), e.getValue());
        }
        return pairs;
    }

    /**
     * @return the pairs as a map, in their order; null for a null array
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> toMap(NameValuePair[] pairs) {
        if (pairs == null) {
            return null;
        }
        // The linked map keeps the pairs' order. A repeated name keeps its first position and
        // takes the last value, so the map can be smaller than the array.
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (NameValuePair p : pairs) {
            // These casts are unchecked; a wrong type fails only where the caller uses the entry.
            map.put((K) p.getName(), (V) p.getValue());
        }
        return map;
    }

    /**
     * @return the pairs as a map of the given key and value types; null for a null array
     */
    public static <K, V> Map<K, V> toMap(NameValuePair[] pairs, Class<K> keyType, Class<V> valueType) {
        if (pairs == null) {
            return null;
        }
        Map<K, V> map = new LinkedHashMap<K, V>();
        for (NameValuePair p : pairs) {
            // Class.cast throws ClassCastException on a wrong type; nulls pass.
            map.put(keyType.cast(p.getName()), valueType.cast(p.getValue()));
        }
        return map;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return name + '=' + value;
    }
}
