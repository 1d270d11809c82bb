/*
 * Map that forwards every operation to one internal HashMap with no change, so keys match by
 * equals and hashCode exactly as in HashMap. The case-sensitivity flag is fixed at construction.
 */
package app.sync;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class CaseMap implements Map {
    public final boolean caseSensitive;
    /**
     * Public, so callers can change the backing map directly and bypass this wrapper.
     */
    public final HashMap map = new HashMap();

    public CaseMap(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public final void clear() {
        this.map.clear();
    }

    public final boolean containsKey(Object paramObject) {
        return this.map.containsKey(paramObject);
    }

    public final boolean containsValue(Object paramObject) {
        return this.map.containsValue(paramObject);
    }

    /**
     * This is HashMap's live view, so removing an entry through it also removes it from this map;
     * keySet and values behave the same way.
     */
    public final Set entrySet() {
        return this.map.entrySet();
    }

    public final Object get(Object paramObject) {
        return this.map.get(paramObject);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Set keySet() {
        return this.map.keySet();
    }

    public final Object put(Object paramObject1, Object paramObject2) {
        return this.map.put(paramObject1, paramObject2);
    }

    public final void putAll(Map paramMap) {
        this.map.putAll(paramMap);
    }

    public final Object remove(Object paramObject) {
        return this.map.remove(paramObject);
    }

    public final int size() {
        return this.map.size();
    }

    public final Collection values() {
        return this.map.values();
    }
}
