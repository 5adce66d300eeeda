/*
 * Shortens a count for display. Below 1000, or when the context is null, the digits come back
 * unchanged. Larger counts get one decimal and a K or M suffix; formatCompact also uses B and
 * drops a trailing ".0". Locale.ENGLISH keeps the decimal separator a dot.
 */
package com.ss.android.utils.app;

import android.content.Context;

import java.util.Locale;

public final class CountFormatter {

  public static final String formatCount(Context context, long count) {
    if (context == null || count < 1000) {
        return String.valueOf(count);
    }

    String result;
    // 999950 is where one decimal of thousands would round up to "1000.0K", so from there on the
    // value is shown in millions: 999950 gives "1.0M", while 999949 gives "999.9K".
    if (count < 999950) {
        result =  String.format(Locale.ENGLISH, "%.1f", 1.0d * count/1000) + "K";
    } else {
        result =  String.format(Locale.ENGLISH, "%.1f", 1.0d * count/1000000) + "M";
    }

    return result;
  }

  public static final String formatCompact(Context context, long count, Locale locale) {
    // The locale argument is not used.
    return formatCompact(context, count);
  }

  public static final String formatCompact(Context context, long count) {
    if (context == null || count < 1000) {
      return String.valueOf(count);
    }

    String result;
    if (count < 999950) {
      result = String.format(Locale.ENGLISH, "%.1f", 1.0d * count / 1000);
      // For example, 2000 formats as "2.0" and its last two characters are cut, giving "2K", while
      // 1500 stays "1.5K".
      if ('0' == result.charAt(result.length() - 1)) {
        result = result.substring(0, result.length() - 2) + "K";
      } else {
        result = result + "K";
      }
    } else if (count < 999950000) {
      result = String.format(Locale.ENGLISH, "%.1f", 1.0d * count / 1000000);
      if ('0' == result.charAt(result.length() - 1)) {
        result = result.substring(0, result.length() - 2) + "M";
      } else {
        result = result + "M";
      }
    } else {
      result = String.format(Locale.ENGLISH, "%.1f", 1.0d * count / 1000000000);
      if ('0' == result.charAt(result.length() - 1)) {
        result = result.substring(0, result.length() - 2) + "B";
      } else {
        result = result + "B";
      }
    }

    return result;
  }
}
