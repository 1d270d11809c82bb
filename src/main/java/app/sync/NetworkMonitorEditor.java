/*
 * Serves two roles through three untyped fields. As a connectivity monitor, cache supplies a
 * ConnectivityManager, callback is a NetworkStateCallback and owner is a listener. As a disk-cache
 * editor, callback is the DiskCache, owner is the CacheEntry and cache holds one written flag per
 * value. Each method casts the fields to the types of its own role, so calling it on an object
 * built for the other role throws ClassCastException.
 */
package app.sync;

import android.net.ConnectivityManager;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.bumptech.glide.manager.ConnectivityMonitor.ConnectivityListener;
import app.connectivity.NetworkMonitor;
import app.connectivity.NetworkStateCallback;
import app.disk.CacheEntry;
import app.disk.DiskCache;
import app.util.ValueSupplier;

public final class NetworkMonitorEditor implements NetworkMonitor {
    /**
     * Records whether an active network exists before registering. If registration throws a
     * RuntimeException, it is logged at warning level when that level is enabled and false is
     * returned, while connected keeps the value just recorded.
     */
    @Override
    public boolean register() {
        ValueSupplier supplier = (ValueSupplier) cache;
        ConnectivityManager connectivityManager = (ConnectivityManager) supplier.get();
        connected = connectivityManager.getActiveNetwork() != null;
        try {
            ConnectivityManager connectivityManager2 = (ConnectivityManager) supplier.get();
            connectivityManager2.registerDefaultNetworkCallback((NetworkStateCallback) callback);
            return true;
        } catch (RuntimeException e) {
            if (Log.isLoggable("ConnectivityMonitor", 5)) {
                Log.w("ConnectivityMonitor", "Failed to register callback", e);
            }
            return false;
        }
    }

    /**
     * Removes the same callback object that register added.
     */
    @Override
    public void unregister() {
        ((ConnectivityManager) ((ValueSupplier) cache).get()).unregisterNetworkCallback((NetworkStateCallback) callback);
    }

    /**
     * Written by register, and on construction by the four-argument constructor.
     */
    public boolean connected;
    public final Object callback;
    public final Object owner;
    public final Object cache;


    /**
     * Stores the four given objects as they are, without applying either role's layout.
     */
    public NetworkMonitorEditor(ConfirmListener owner, org.simpleframework.xml.core.s_2 callback, Version cache, boolean connected) {
        this.connected = connected;
        this.owner = owner;
        this.cache = cache;
        this.callback = callback;
    }


    /**
     * Hands this editor to DiskCache.completeEdit with success set to true.
     */
    public void commit() throws IOException {
        DiskCache.completeEdit((DiskCache) this.callback, this, true);
    }

    public File getFile() {
        File file;
        synchronized ((DiskCache) this.callback) {
            // Under the DiskCache lock, an editor that no longer owns its entry is rejected.
            if (((CacheEntry) this.owner).currentEditor != this) {
                throw new IllegalStateException();
            }

            CacheEntry entry;
            // For an entry that is not yet readable, value slot 0 is marked as written before its
            // file is handed out.
            if (!(entry = (CacheEntry) this.owner).readable) {
                ((boolean[]) this.cache)[0] = true;
            }

            // Returns the first dirty file, after making sure the cache directory exists.
            file = entry.dirtyFiles[0];
            ((DiskCache) this.callback).directory.mkdirs();
        }

        return file;
    }

    public NetworkMonitorEditor(ValueSupplier supplier, ConnectivityListener listener) {
        this.callback = new NetworkStateCallback(this);
        this.cache = supplier;
        this.owner = listener;
    }

    /**
     * Written flags exist only for entries that are not yet readable, one for each value of the
     * cache. Readable entries get null.
     */
    public NetworkMonitorEditor(DiskCache diskCache, CacheEntry entry) {
        this.callback = diskCache;
        this.owner = entry;
        this.cache = entry.readable ? null : new boolean[diskCache.valueCount];
    }
}
