// Stand-in for the markable input stream type that Glide's merged image reader in
// app.sync.ConfirmListener takes (app.buffer.MarkableStream). No member of its own is called.
package app.buffer;

import java.io.InputStream;

public abstract class MarkableStream extends InputStream {
}
