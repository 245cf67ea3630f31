package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes streams when a failure to close is of no interest.
 */
public class Closeables {
  /**
   * Null is accepted and ignored, so callers can close in finally blocks without a check.
   */
  public static void closeQuietly(Closeable c) {
    if (c == null) return;
    try {
      c.close();
    } catch (IOException e) {
      // nothing to do: the data was already read or written
    }
  }

  /** Copies the whole stream; each side is closed afterwards when asked, also on failure. */
  public static void copy(InputStream in, OutputStream out, boolean closeIn, boolean closeOut) throws IOException {
    try {
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1;) out.write(buffer, 0, n);
      // Flushing inside the try lets a write failure surface as an exception before closeQuietly
      // swallows close errors.
      out.flush();
    } finally {
      if (closeIn) closeQuietly(in);
      if (closeOut) closeQuietly(out);
    }
  }
}
