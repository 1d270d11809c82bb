// Stand-in for Glide's private memoizing supplier, named app.util.ValueSupplier by the merged
// app.sync.NetworkMonitorEditor. Only the members the code calls.
package app.util;

public interface ValueSupplier {
    Object get();
}
