/*
 * Receives ad lifecycle callbacks for loads, failures, impressions, visibility changes and
 * actions. Each takes the AdData and one or more strings, and reportEvent takes an int code, a
 * flag and an AdCarrier.
 */
package com.ss.android.application.article.ad;

import com.ss.android.application.article.ad.model.data.AdData;

public interface AdEventReporter {
  void onAdAction(AdData paramAdData, String paramString1, String paramString2, String paramString3);
  
  void onAdFailed(AdData paramAdData, String paramString);
  
  void onAdLoaded(AdData paramAdData, String paramString);
  
  void onAdVisibility(AdData paramAdData, boolean paramBoolean, String paramString);
  
  void onImpression(AdData paramAdData, String paramString);
  
  void reportEvent(int paramInt, String paramString1, boolean paramBoolean, AdCarrier paramAdCarrier, String paramString2);
}
