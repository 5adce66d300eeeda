package com.ss.android.socialbase.downloader.constants;

/**
 * BlockSizes constants class
 */
public final class BlockSizes {

  /**
   * 5 MB
   */
  public static long minBlockSize = 5 * 1024 * 1024;

  /**
   * 30 MB
   */
  public static long maxBlockSize = 30 * 1024 * 1024;

  /**
   * 10 MB
   */
  public static long defaultBlockSize = 10 * 1024 * 1024;
}
