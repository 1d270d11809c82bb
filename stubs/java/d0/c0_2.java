// Stand-in for Glide's ByteBuffer media data source as R8 filed it (d0.c0_2); built by the merged
// io.sentry.hints.h_2 to feed a MediaMetadataRetriever from memory.
package d0;

import android.media.MediaDataSource;

import java.nio.ByteBuffer;

public final class c0_2 extends MediaDataSource {
    public final ByteBuffer buffer;

    public c0_2(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int readAt(long position, byte[] out, int offset, int size) {
        if (position >= buffer.limit()) {
            return -1;
        }
        // Reads a duplicate, keeping the buffer's position; Glide's own source moves it.
        ByteBuffer view = buffer.duplicate();
        view.position((int) position);
        int n = Math.min(size, view.remaining());
        view.get(out, offset, n);
        return n;
    }

    @Override
    public long getSize() {
        return buffer.limit();
    }

    @Override
    public void close() {
    }
}
