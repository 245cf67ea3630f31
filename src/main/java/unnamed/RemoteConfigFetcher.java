package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

// Reads the whole text sent over a socket to the host and port given by bd.host and bd.port.

public class RemoteConfigFetcher {
	/**
	 * Returns every received line joined with "\n" endings, or null on any failure.
	 */
	public static String fetchRemoteText() {

		String server = System.getProperty("bd.host");
		String port = System.getProperty("bd.port");

		// Both system properties must be set, or IllegalArgumentException is thrown before any
		// connection is tried.
		if ((server == null) || (port == null)) {
			throw new IllegalArgumentException("Not enough arguments");
		}

		// Connect to socket and open a reader on its input
		BufferedReader stdin = null;
		Socket socket = null;
		try {
			// A non-numeric port throws NumberFormatException, which the catch below turns into a
			// null result.
			socket = new Socket(server, Integer.valueOf(port).intValue());
			stdin = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			// Read the response line by line
			StringBuffer sb = new StringBuffer();
			while (true) {
				String line = stdin.readLine();
				// Reading ends only when the peer closes the stream, so a peer that never closes
				// blocks this call.
				if (line == null) return sb.toString();
				sb.append(line + "\n");
			}
		}

		// Any failure yields null
		catch (Throwable e) {
		} finally {
			Closeables.closeQuietly(stdin);
			if (socket != null) {
				try {
					socket.close();
				}
				catch (IOException e) {
				}
			}
		}
		return null;
	}
}
