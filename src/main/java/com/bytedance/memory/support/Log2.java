/*
 * Sends formatted log messages through a replaceable Printer, and setting printer to null silences
 * all output. DefaultPrinter formats only when DebugConfig.enabled or Log2.debugEnabled is true.
 */
package com.bytedance.memory.support;

import android.util.Log;

public final class Log2 {
  public static boolean debugEnabled = false;
  public static volatile Printer printer = new DefaultPrinter();

  @SuppressWarnings("all")
  public static void log(final String formatString, final Object... args) {
    // The volatile field is read once into a local, so a concurrent reset to null cannot land
    // between the check and the call.
    Printer p = printer;
    if (p == null) {
      return;
    }
    p.print(formatString, args);
  }

  @SuppressWarnings("all")
  public static void log(final Throwable e, final String formatString, final Object... args) {
    Printer p = printer;
    if (p == null) {
      return;
    }
    p.print(e, formatString, args);
  }

  public static final class DefaultPrinter implements Printer {

    @Override
    @SuppressWarnings("all")
    public void print(final String formatString, final Object... args) {
      if (!DebugConfig.enabled && !Log2.debugEnabled) {
        return;
      }
      final String result = String.format(formatString, args);
      if (result.length() >= 4000) {
        // Messages of 4000 characters or more are split on newlines, and the -1 limit keeps
        // trailing empty lines.
        String[] ss = result.split("\n", -1);
        for (String s : ss) {
        }
        return;
      }
    }

    @Override
    @SuppressWarnings("all")
    public void print(final Throwable e, final String formatString, final Object... args) {
      final String result = String.format(formatString, args);
      final String log = result + "\n" + Log.getStackTraceString(e);
      // The combined text is passed as the argument to "%s", so a percent sign in it, such as
      // "50%", is not read as a format specifier.
      print("%s", log);
    }
  }

  public interface Printer {
    @SuppressWarnings("all")
    void print(final String formatString, final Object... args);

    @SuppressWarnings("all")
    void print(final Throwable e, final String formatString, final Object... args);
  }
}
