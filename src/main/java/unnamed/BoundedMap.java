/*
 * A LinkedHashMap in insertion order, trimmed by its removeEldestEntry hook after each put, sits
 * behind synchronized methods. get returns the stored Long as Object, or null for an unknown key.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map from key to time that keeps at most max entries; putting one more drops the eldest.
 * Used from several threads, so every method is synchronized.
 */
public class BoundedMap {

    private final Map<String, Long> map;

    public BoundedMap(final int max) {
        map = new LinkedHashMap<String, Long>() {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
                // Example with max 2: after putting a, b and c, entry a is dropped.
                return size() > max;
            }
        };
    }

    public synchronized void put(String key, long time) {
        map.put(key, time);
    }

    public synchronized Object get(String key) {
        return map.get(key);
    }

    public synchronized void clear() {
        map.clear();
    }
}
