/*
 * Contract for handlers that filter events by name, process them with a Context and Bundle, and
 * report whether enabled.
 */
package com.ss.android.utils.callback;

import android.content.Context;
import android.os.Bundle;

public interface EventCallback {
  boolean shouldHandle(String event);

  boolean handle(Context context, String label, Bundle eventJson, boolean isBackground,
                 Object object);

  boolean isEnabled();
}
