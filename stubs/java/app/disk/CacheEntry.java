// Stand-in for DiskLruCache's private Entry, named app.disk.CacheEntry by the merged
// app.sync.NetworkMonitorEditor. Only the members the code uses.
package app.disk;

import java.io.File;

public final class CacheEntry {
    public Object currentEditor;
    public boolean readable;
    public File[] cleanFiles;
    public File[] dirtyFiles;
}
