/*
 * Abstract base that adds no members to CacheStore, so subclasses inherit its behaviour unchanged.
 */
package app.sync;

public abstract class CacheBase extends CacheStore {
}
