// Stand-in for Glide's private default-network callback, named app.connectivity.NetworkStateCallback
// by the merged app.sync.NetworkMonitorEditor: it keeps the editor's connected flag and tells the
// editor's listener when it changes.
package app.connectivity;

import android.net.ConnectivityManager;
import android.net.Network;

import app.sync.NetworkMonitorEditor;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;

public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitorEditor monitor;

    public NetworkStateCallback(NetworkMonitorEditor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        update(true);
    }

    @Override
    public void onLost(Network network) {
        update(false);
    }

    /**
     * Sets the flag and notifies the listener at once on the callback's thread, whereas Glide
     * posts this change to the main thread.
     */
    private void update(boolean connected) {
        boolean changed = monitor.connected != connected;
        monitor.connected = connected;
        if (changed && monitor.owner != null) {
            ((ConnectivityListener) monitor.owner).onConnectivityChanged(connected);
        }
    }
}
