package com.ss.android.application.article.ad;

import com.bytedance.ad.symphony.ad.base.BaseAd;
import com.bytedance.ad.symphony.provider.AdProvider;

import java.util.List;

public interface AdRegistry {
  /**
   * Returns a BaseAd for the carrier under the given string key; register fills the key with its
   * providers.
   */
  BaseAd bind(AdCarrier paramAdCarrier, String paramString);
  
  void register(String paramString, List<? extends AdProvider> paramList);

  /** Hands the scene the ads a feed response brought (null: none). */
  void updateAdBoard(String scene, List<?> ads);
}
