/*
 * Sends a text request over a TCP socket built from the public host, port and timeoutSeconds
 * fields, which must be set first. sendRequest collects the reply as one string ending at the
 * closing fbsmart tag, and it turns network errors into a string starting with "err:".
 * streamRequest copies the raw reply bytes into a file and only prints its errors.
 */
package app.callback;

import java.io.FileOutputStream;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class SocketClient
{
	public static SocketClient instance;

	public String host;
	public int port;
	public int timeoutSeconds;
	public StringBuffer lastResponse = null;
	public boolean busy = false;
	/**
	 * When true, sendRequest returns an empty string without connecting, and a read loop that is
	 * already running stops after its current line.
	 */
	public boolean cancelled = false;


	public final String sendRequest(String request)
	{
		String result = "";
		if(!cancelled) {
			try {
				busy = true;
				Socket socket = new Socket();
				InetSocketAddress socketAddress = new InetSocketAddress(this.host, this.port);
				// A timeoutSeconds of 0 means no read timeout, since setSoTimeout treats 0 as
				// infinite. Connecting is limited to 3 seconds either way.
				int timeout = this.timeoutSeconds * 1000;
				socket.connect(socketAddress, 3000);
				socket.setSoTimeout(timeout);
				OutputStreamWriter dataOutputStream = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
				dataOutputStream.write(request, 0, request.length());
				dataOutputStream.flush();
				InputStream inputStream = socket.getInputStream();
				try {
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
					while (true) {
						// readLine drops line endings, so lines are joined with no separator. The
						// tag check runs before each read, so any text after the tag on its last
						// line is kept.
						if (result.indexOf("</fbsmart>") != -1) {
							break;
						}
						String readString = bufferedReader.readLine();
						if (readString == null || cancelled) {
							break;
						}
						result += readString;
					}
				} catch (Throwable th) {
					socket.close();
					busy = false;
					throw th;
				}
				socket.close();
				busy = false;
			} catch (SocketTimeoutException e) {
				result = "err:" + e.getMessage();
			} catch (UnknownHostException e2) {
				result = "err:" + e2.getMessage();
			} catch (IOException e3) {
				result = "err:" + e3.getMessage();
			}
		}
		busy = false;
		lastResponse = new StringBuffer(result);
		return result;
	}

	public final void streamRequest(String request, FileOutputStream outputStream, long maxBytes)
	{
		try {
			Socket socket =  new Socket(this.host, this.port);
			int timeout = this.timeoutSeconds * 1000;

			socket.setSoTimeout(timeout);
			OutputStreamWriter dataOutputStream = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
			dataOutputStream.write(request, 0, request.length());
			dataOutputStream.flush();
			InputStream inputStream = null;
			while(inputStream == null)
			{
				inputStream = socket.getInputStream();
			}
			byte[] buffer = new byte[4096];
			long totalWritten = 0;
			while(true) {
				int bytesRead = inputStream.read(buffer);
				// The limit is checked after each read but before its write. With maxBytes 5000, a
				// second 4096-byte chunk is still written, which gives 8192 bytes.
				if (-1 == bytesRead || totalWritten >= maxBytes) {
					break;
				}
				outputStream.write(buffer, 0, bytesRead);
				totalWritten += bytesRead;
			}
			outputStream.flush();

			socket.close();

		} catch (UnknownHostException unknownHost) {
			unknownHost.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
