// Stand-in for Glide's RecyclableBufferedInputStream as R8 filed it
// (com.bumptech.glide.load.resource.bitmap.a_2), used by the merged image reader in
// app.sync.ConfirmListener: a buffered, markable stream that can go back to its mark.
package com.bumptech.glide.load.resource.bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

public class a_2 extends BufferedInputStream {
    public final ArrayPool pool;

    public a_2(InputStream in, ArrayPool pool) {
        super(in, 64 * 1024);
        this.pool = pool;
    }

    @Override
    public synchronized void reset() {
        try {
            super.reset();
        } catch (IOException e) {
            // A failed reset is unchecked here; Glide's buffered stream throws a checked
            // IOException.
            throw new UncheckedIOException(e);
        }
    }
}
