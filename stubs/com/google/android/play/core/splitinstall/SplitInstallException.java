// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallException (Play Core is not served).
// Error codes follow SplitInstallErrorCode (-2 module unavailable, -4 session not found).
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {
  private final int errorCode;

  public SplitInstallException(int errorCode) {
    super("Split Install Error(" + errorCode + ")");
    this.errorCode = errorCode;
  }

  public int getErrorCode() {
    return errorCode;
  }
}
