/*
 * Checked exception whose message is the path of the project that failed to load, with an optional
 * cause.
 */
package com.weldenex.build.model.project;

public class CannotLoadProjectException extends Exception {
  public CannotLoadProjectException(final String projectPath) {
    super(projectPath);
  }

  public CannotLoadProjectException(final String projectPath, final Throwable cause) {
    super(projectPath, cause);
  }
}
