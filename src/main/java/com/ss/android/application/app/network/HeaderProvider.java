/*
 * Contract for supplying request headers per URL, initialized with a Context and refreshable.
 */
package com.ss.android.application.app.network;

import android.content.Context;

import java.util.Map;

public interface HeaderProvider {

  void initialize(Context context);

  Map<String, String> getHeaders(String url);

  void refresh();
}
