package unnamed;

/**
 * Two values kept together, e.g. a list position and the number of rows there.
 */
public class Pair<K, V> {
    public final K key;
    public final V value;

    /**
     * No equals or hashCode: pairs match only when they are the same object.
     */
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
