// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallSessionState (Play Core is not served).
// Status codes follow SplitInstallSessionStatus (2 downloading, 5 installed, 6 failed, 7 canceled,
// 8 requires user confirmation).
package com.google.android.play.core.splitinstall;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * A concrete class with a public constructor here, while Play Core's class is abstract, has no
 * public constructor and also reports languages().
 */
public class SplitInstallSessionState {
  private final int sessionId;
  private final int status;
  private final int errorCode;
  private final long bytesDownloaded;
  private final long totalBytesToDownload;
  private final List<String> moduleNames;
  private final PendingIntent resolutionIntent;

  public SplitInstallSessionState(int sessionId, int status, int errorCode, long bytesDownloaded,
      long totalBytesToDownload, List<String> moduleNames, PendingIntent resolutionIntent) {
    this.sessionId = sessionId;
    this.status = status;
    this.errorCode = errorCode;
    this.bytesDownloaded = bytesDownloaded;
    this.totalBytesToDownload = totalBytesToDownload;
    this.moduleNames = moduleNames == null ? new ArrayList<String>() : new ArrayList<>(moduleNames);
    this.resolutionIntent = resolutionIntent;
  }

  public int sessionId() {
    return sessionId;
  }

  public int status() {
    return status;
  }

  public int errorCode() {
    return errorCode;
  }

  public long bytesDownloaded() {
    return bytesDownloaded;
  }

  public long totalBytesToDownload() {
    return totalBytesToDownload;
  }

  public List<String> moduleNames() {
    return new ArrayList<>(moduleNames);
  }

  public PendingIntent resolutionIntent() {
    return resolutionIntent;
  }

  @Override
  public String toString() {
    return "SplitInstallSessionState{sessionId=" + sessionId + ", status=" + status
        + ", errorCode=" + errorCode + ", moduleNames=" + moduleNames + "}";
  }
}
