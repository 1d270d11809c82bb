// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.load.CacheStrategy. Only the members the code uses.
package app.load;

/**
 * Stand-in for a Glide private internal: decides whether data from a given source is written to
 * the disk cache. Named by MultiHolder's fetch-callback role.
 */
public abstract class CacheStrategy {
    public abstract boolean isCacheable(Object dataSource);
}
