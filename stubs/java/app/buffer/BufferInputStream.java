// Stand-in for Glide's private ByteBufferUtil.ByteBufferStream, which the merged image reader in
// app.sync.ConfirmListener names app.buffer.BufferInputStream. Only the members the code uses.
package app.buffer;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads the remaining bytes of a ByteBuffer as a stream.
 */
public class BufferInputStream extends InputStream {
    /**
     * Unlike Glide's ByteBufferStream, no mark, reset or skip is overridden, so markSupported
     * stays false here.
     */
    public final ByteBuffer buffer;

    public BufferInputStream(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() {
        return buffer.hasRemaining() ? buffer.get() & 0xFF : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) {
        if (!buffer.hasRemaining()) {
            return -1;
        }
        int n = Math.min(len, buffer.remaining());
        buffer.get(b, off, n);
        return n;
    }

    @Override
    public int available() {
        return buffer.remaining();
    }
}
