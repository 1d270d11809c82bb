// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.load.CacheKey. Only the members the code uses.
package app.load;

/**
 * Stand-in for a Glide private internal: the key a load was first attempted under. Named by
 * MultiHolder's fetch-callback role.
 */
public interface CacheKey {
}
