/*
 * Runs the client against a loopback peer that keeps its socket open after replying. The test then
 * points the client at a port nothing listens on.
 */
package app.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The fbsmart client reads a reply up to its closing tag, and turns network failures into "err:". */
public class SocketClientTest {

    @Test
    public void replyEndsAtClosingTagAndNetworkErrorsComeBackAsText() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread peer = new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    StringBuilder request = new StringBuilder();
                    // The peer reads one char at a time until the request's closing tag arrives,
                    // because the client sends no line break or end of stream to stop on.
                    while (request.indexOf("</fbsmart>") < 0) {
                        request.append((char) in.read());
                    }
                    Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.UTF_8);
                    // the socket stays open after the tag: the client must stop on the tag itself
                    out.write("<fbsmart cmd='testconnect'>\n<data>ok</data>\n</fbsmart>\n");
                    out.flush();
                    // Keeps the connection open for 3 s; a client that read to end of stream would
                    // exceed the 2500 ms bound checked below.
                    Thread.sleep(3000);
                } catch (Exception ignored) {
                }
            });
            peer.start();
            SocketClient client = new SocketClient();
            client.host = "127.0.0.1";
            client.port = server.getLocalPort();
            client.timeoutSeconds = 10;
            long start = System.nanoTime();
            String reply = client.sendRequest("<fbsmart cmd='testconnect'><data/></fbsmart>");
            // The reply was sent over three lines but comes back with no line breaks, so the
            // client joins the lines without separators.
            assertEquals("<fbsmart cmd='testconnect'><data>ok</data></fbsmart>", reply);
            // Elapsed nanoseconds divided by 1_000_000 gives milliseconds; 2500 ms is below the
            // peer's 3 s hold.
            assertTrue((System.nanoTime() - start) / 1_000_000 < 2500);
            // Interrupting wakes the peer out of its sleep, so it closes its socket before the
            // server socket is closed.
            peer.interrupt();
        }
        SocketClient closed = new SocketClient();
        closed.host = "127.0.0.1";
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // The port is bound and then released as the try block ends, so nothing listens on it
            // and the connection is refused.
            closed.port = free.getLocalPort();
        }
        closed.timeoutSeconds = 1;
        // With a 1 s timeout, the refusal comes back as text starting with "err:" instead of being
        // thrown.
        assertTrue(closed.sendRequest("<fbsmart/>").startsWith("err:"));
    }
}
