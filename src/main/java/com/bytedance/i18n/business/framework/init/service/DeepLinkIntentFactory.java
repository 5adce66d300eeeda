package com.bytedance.i18n.business.framework.init.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds an Intent that opens the given Uri from the given Context.
 */
public interface DeepLinkIntentFactory {

  /**
   * Creates deep link intent.
   *
   * @param context Context of an Android application
   * @param uri Url
   *
   * @return Intent
   */
  Intent createIntent(Context context, Uri uri);
}
