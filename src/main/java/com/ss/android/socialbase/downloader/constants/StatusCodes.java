package com.ss.android.socialbase.downloader.constants;

/**
 * StatusCodes constants class
 *
 * Utility class for checking download status codes
 */
public final class StatusCodes {

  /**
   * Negative status other than -2 and -5
   */
  public static boolean isFatalError(int curStatus) {
    return curStatus < 0 && curStatus != -2 && curStatus != -5;
  }

  /**
   * Positive status other than 7 and 8
   */
  public static boolean isPositiveStatus(int status) {
    return status > 0 && status != 7 && status != 8;
  }

  public static boolean isPausedStatus(int curStatus) {
    return curStatus == 2 || curStatus == -3
        || curStatus == -1 || curStatus == -4 || curStatus == -2;
  }

  /**
   * Every retryable status is also a paused status, but -2 is paused without being retryable.
   */
  public static boolean isRetryableError(int curStatus) {
    return curStatus == -3 || curStatus == -1
        || curStatus == -4;
  }

	/**
	 * -1 counts as cancelled, paused and retryable all at once.
	 */
	public static boolean isCancelledStatus(int status) {
		return status == -1 || status == -7;
	}
}
