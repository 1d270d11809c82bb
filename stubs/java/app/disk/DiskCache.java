// Stand-in for the parts of DiskLruCache's private state that the merged editor in
// app.sync.NetworkMonitorEditor uses (app.disk.DiskCache). Only the members the code uses.
package app.disk;

import java.io.File;
import java.io.IOException;

import app.sync.NetworkMonitorEditor;

public final class DiskCache {
    public final File directory;
    public final int valueCount;

    public DiskCache(File directory, int valueCount) {
        this.directory = directory;
        this.valueCount = valueCount;
    }

    /**
     * Ends the editor's edit of its entry; a successful edit makes the entry readable.
     */
    public static void completeEdit(DiskCache cache, NetworkMonitorEditor editor, boolean success) throws IOException {
        // DiskLruCache also commits or deletes the dirty files and writes its journal; this stub
        // only changes flags.
        synchronized (cache) {
            CacheEntry entry = (CacheEntry) editor.owner;
            if (entry.currentEditor != editor) {
                throw new IllegalStateException();
            }
            entry.currentEditor = null;
            entry.readable = entry.readable || success;
        }
    }
}
