package eldevan.connector.snowflake;

/**
 * A key with its value, such as a user or role name with the pending reply of its statement.
 */
public class Pair<K, V> {

    /**
     * Both parts are set once and may be null.
     */
    private final K key;
    private final V value;

    public Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
