// Stand-in for Glide's private connectivity monitor contract (register/unregister), named
// app.connectivity.NetworkMonitor by the merged app.sync.NetworkMonitorEditor.
package app.connectivity;

public interface NetworkMonitor {
    boolean register();

    void unregister();
}
