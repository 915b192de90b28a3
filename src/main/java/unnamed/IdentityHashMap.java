/*
 * Maps keys to values by reference identity rather than equals. It uses a fixed-size array of
 * singly linked buckets that never grows, and a key's bucket is its identity hash masked by the
 * table size minus one.
 */
package unnamed;

public class IdentityHashMap<K, V> {

    public final int mask;
    public final Entry<K, V>[] table;

    public IdentityHashMap() {
        this(1024);
    }

    /**
     * tableSize must be a power of two so the mask keeps every low bit; for 1024 the mask is 1023
     * and the index is hash & 1023.
     */
    public IdentityHashMap(int tableSize) {
        mask = tableSize - 1;
        table = new Entry[tableSize];
    }

    @SuppressWarnings("unchecked")
    public final V get(K key) {
        int hash = System.identityHashCode(key);
        int index = hash & mask;
        for (Entry<K, V> entry = table[index]; entry != null; entry = entry.next) {
            if (key == entry.key) {
                return entry.value;
            }
        }
        return null;
    }

    /**
     * Returns true when an entry for the same reference was updated in place, and false when a new
     * entry was pushed onto the head of its bucket.
     */
    public boolean put(K key, V value) {
        int hash = System.identityHashCode(key);
        int index = hash & mask;
        for (Entry<K, V> entry = table[index]; entry != null; entry = entry.next) {
            if (key == entry.key) {
                entry.value = value;
                return true;
            }
        }
        table[index] = new Entry<K, V>(key, value, hash, table[index]);
        return false;
    }

    public static final class Entry<K, V> {

        public final K key;
        public V value;
        public final Entry<K, V> next;
        public final int hash;

        public Entry(K key, V value, int hash, Entry<K, V> next) {
            this.key = key;
            this.value = value;
            this.next = next;
            this.hash = hash;
        }
    }
}
