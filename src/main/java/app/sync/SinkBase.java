/*
 * Abstract base that adds no members to StreamBase, so subclasses inherit its behaviour unchanged.
 */
package app.sync;

public abstract class SinkBase extends StreamBase {
}
