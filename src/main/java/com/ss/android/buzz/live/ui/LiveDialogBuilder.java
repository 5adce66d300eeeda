/*
 * Fluent dialog builder: setTitle and build both return a builder, so calls can be chained.
 */
package com.ss.android.buzz.live.ui;

public interface LiveDialogBuilder {
  LiveDialogBuilder setTitle(String title);
  LiveDialogBuilder build();
}
