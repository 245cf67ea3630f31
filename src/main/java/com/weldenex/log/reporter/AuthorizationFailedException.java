package com.weldenex.log.reporter;

/**
 * The issue tracker refused the login or the call made with it; the message holds the server's
 * reason.
 */
public class AuthorizationFailedException extends Exception {
  public AuthorizationFailedException(Throwable cause) {
    super(cause);
  }
}
