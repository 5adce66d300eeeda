/*
 * Callback for an action on an ad, given its AdData and a string. HOLDER points at an empty
 * singleton Instance.
 */
package com.ss.android.application.article.ad;

import com.ss.android.application.article.ad.model.data.AdData;

public interface AdClickListener {
  Instance HOLDER = Instance.INSTANCE;
  
  void onAction(AdData paramAdData, String paramString);
  
  public static final class Instance {
    public static final Instance INSTANCE = new Instance();
  }
}
