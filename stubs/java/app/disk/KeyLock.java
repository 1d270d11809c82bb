// Stand-in for a Glide private internal that the merged class app.handlers.MultiHolder names
// app.disk.KeyLock. Only the members the code uses.
package app.disk;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for a Glide private internal: the per-key write lock of the disk cache and the count
 * of threads waiting on it. Named by MultiHolder's lock-table role.
 */
public final class KeyLock {
    public final Lock lock = new ReentrantLock();
    public int interestedThreads;
}
