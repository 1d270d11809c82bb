// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.pool.PoolKey. Only the members the code uses.
package app.pool;

/**
 * Stand-in for a Glide private internal: a pooled key that goes back to its pool once the map
 * no longer needs it. Named by MultiHolder's grouped-map role.
 */
public interface PoolKey {
    void recycle();
}
