// Stand-in for Glide's data rewinders as R8 filed them (com.bumptech.glide.load.data.i_2), used by
// the merged image reader in app.sync.ConfirmListener: over a stream, c is the marked buffered
// stream; over a file descriptor, e() seeks back to the start and gives the descriptor.
package com.bumptech.glide.load.data;

import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.Os;
import android.system.OsConstants;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.InputStream;

public final class i_2 {
    /** Enough for any image header. */
    public static final int MARK_LIMIT = 5 * 1024 * 1024;

    public final com.bumptech.glide.load.resource.bitmap.a_2 c;
    public final ParcelFileDescriptor descriptor;

    public i_2(InputStream stream, ArrayPool pool) {
        this.c = new com.bumptech.glide.load.resource.bitmap.a_2(stream, pool);
        this.c.mark(MARK_LIMIT);
        this.descriptor = null;
    }

    public i_2(ParcelFileDescriptor descriptor) {
        this.c = null;
        this.descriptor = descriptor;
    }

    public ParcelFileDescriptor e() {
        try {
            Os.lseek(descriptor.getFileDescriptor(), 0, OsConstants.SEEK_SET);
        } catch (ErrnoException e) {
            // A failed seek comes out as IllegalStateException here; Glide's descriptor rewinder
            // throws IOException instead.
            throw new IllegalStateException(e);
        }
        return descriptor;
    }
}
