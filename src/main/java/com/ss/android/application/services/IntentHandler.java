/*
 * Single-method callback that receives an Android Intent to handle.
 */
package com.ss.android.application.services;

import android.content.Intent;

public interface IntentHandler {
  void handleIntent(Intent intent);
}
