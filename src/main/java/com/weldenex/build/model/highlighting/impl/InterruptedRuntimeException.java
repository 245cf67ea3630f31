package com.weldenex.build.model.highlighting.impl;

/**
 * Thrown inside a validation pass that was cancelled; the pass stops at the next element it visits.
 */
public class InterruptedRuntimeException extends RuntimeException {
  /**
   * Unchecked, so it can pass through visitor methods that declare no exceptions.
   */
  public InterruptedRuntimeException() {
    super("Highlighting cancelled");
  }
}
