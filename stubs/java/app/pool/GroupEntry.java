// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.pool.GroupEntry. Only the members the code uses.
package app.pool;

import java.util.List;

/**
 * Stand-in for a Glide private internal: the linked entry of a grouped LRU map (one key, its
 * values, and the links to the neighbouring groups). Named by MultiHolder's grouped-map role.
 */
public final class GroupEntry {
    public final Object key;
    public List values;
    public GroupEntry next;
    public GroupEntry prev;

    public GroupEntry(Object key) {
        // A new entry links to itself until it is placed in the list.
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
