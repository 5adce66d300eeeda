/*
 * Handles a Uri in a Context and returns a boolean result; it also exposes a shared constants
 * instance.
 */
package com.bytedance.i18n.business.framework.legacy.service.task;

import android.content.Context;
import android.net.Uri;

public interface UrlHandler {

  /**
   * The final modifiers on interface parameters do not bind implementations.
   */
  boolean handleUri(final Context context, final Uri uri);

  /**
   * Implicitly public static final, so it is shared by all implementers.
   */
  UrlHandlerConstants constants = UrlHandlerConstants.instance;

  final class UrlHandlerConstants {

    public static final UrlHandlerConstants instance = new UrlHandlerConstants();
  }
}
