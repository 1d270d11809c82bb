// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.key.SourceKey. Only the members the code uses.
package app.key;

/**
 * Stand-in for a Glide private internal: the key of the source a fetcher reads. Named by
 * MultiHolder's fetch-callback role and app.model.FetchRequest.
 */
public interface SourceKey {
}
