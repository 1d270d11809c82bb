/*
 * A minimal singly linked node; next is null until another node is linked after it.
 */
package app.queue;

/**
 * A node of the pending-post queue; next links to the node queued after it.
 */
public class QueueNode {
    public QueueNode next;
}
