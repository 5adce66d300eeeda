package com.ss.android.framework.retrofit.links;

import android.app.Activity;
import android.net.Uri;

/**
 * Resolves one url to another and handles urls.
 */
public interface LinkHandler {
  /**
   * Shared Holder instance exposed through the interface; Holder itself declares no members.
   */
  Holder HOLDER = Holder.INSTANCE;

  String resolveUrl(String url);

  boolean handleUrl(String url, Activity activity);

  Uri toUri(String url);

  final class Holder {

    public static final Holder INSTANCE = new Holder();

  }

}
