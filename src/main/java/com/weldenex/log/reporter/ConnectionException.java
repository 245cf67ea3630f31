package com.weldenex.log.reporter;

/**
 * The issue tracker could not be reached or the transfer broke off.
 */
public class ConnectionException extends Exception {
  public ConnectionException(Throwable cause) {
    super(cause);
  }
}
