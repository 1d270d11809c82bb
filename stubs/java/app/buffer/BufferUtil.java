// Stand-in for Glide's private ByteBufferUtil state that app.sync.ConfirmListener reads as
// app.buffer.BufferUtil. Only the members the code uses.
package app.buffer;

import java.util.concurrent.atomic.AtomicReference;

public final class BufferUtil {
    /** The temporary byte array shared by buffer copies. */
    public static final AtomicReference bufferRef = new AtomicReference();

    private BufferUtil() {
    }
}
