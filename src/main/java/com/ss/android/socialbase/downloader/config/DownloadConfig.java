/*
 * Holds a global retry limit; retrying is allowed only while it exceeds zero.
 */
package com.ss.android.socialbase.downloader.config;

public final class DownloadConfig {

	public static int maxRetryCount = 4;

	public static boolean canRetry() {
		return maxRetryCount > 0;
	}
}
