/*
 * handleClick forwards only the text to the callback, handing it a null view in place of the given
 * one.
 */
package com.ss.android.buzz.comment.click;

import android.content.Context;
import android.view.View;

import com.ss.android.framework.statistic.event2.EventParams;

public final class CommentClickHelper {
  public static final int[] holder = new int[1];

  public static void handleClick(String text, final View view, final Context context, EventParams logger, final ClickCallback clickCallback) {
    clickCallback.onAction(null, text);
  }
}
