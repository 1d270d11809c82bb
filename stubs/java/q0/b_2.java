// Stand-in for Glide's ByteBufferUtil file writer as R8 filed it (q0.b_2); used by the merged
// io.sentry.hints.h_2.
package q0;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class b_2 {
    private b_2() {
    }

    /** Writes the buffer's bytes to the file, replacing its content. */
    public static void c(ByteBuffer buffer, File file) throws IOException {
        buffer.position(0);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            FileChannel channel = raf.getChannel();
            // Glide's toFile neither truncates the file nor rewinds the buffer afterwards.
            channel.truncate(0);
            channel.write(buffer);
            channel.force(false);
        } finally {
            buffer.position(0);
        }
    }
}
