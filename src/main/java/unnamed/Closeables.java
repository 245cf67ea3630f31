package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams when a failure to close is of no interest.
 */
public class Closeables {
  public static void closeQuietly(Closeable c) {
    if (c == null) return;
    try {
      c.close();
    } catch (IOException e) {
      // nothing to do: the data was already read or written
    }
  }
}
