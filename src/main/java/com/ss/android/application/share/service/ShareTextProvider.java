/*
 * Supplies share strings: the title, the app name, formatted counts and durations, and looked-up
 * or formatted text.
 */
package com.ss.android.application.share.service;

public interface ShareTextProvider {
  String getShareTitle();

  String getAppName();

  String formatCount(long count);

  String formatDuration(long duration);

  String getText(String text);

  String formatText(String text, String arg);
}
