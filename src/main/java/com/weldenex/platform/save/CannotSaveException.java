package com.weldenex.platform.save;

import java.io.IOException;

/**
 * A file of the project (project file, build script, workspace, redist jar) could not be written.
 */
public class CannotSaveException extends Exception {
  public CannotSaveException(String message) {
    super(message);
  }

  public CannotSaveException(String message, Throwable cause) {
    super(message, cause);
  }

  /**
   * Wraps the I/O failure that stopped the save.
   */
  public static class ByIo extends CannotSaveException {
    public ByIo(IOException cause) {
      // The I/O message becomes this exception's message and may be null.
      super(cause.getMessage(), cause);
    }
  }
}
