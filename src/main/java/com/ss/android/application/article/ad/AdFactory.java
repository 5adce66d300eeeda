package com.ss.android.application.article.ad;

import android.content.Context;

import com.bytedance.ad.symphony.provider.config.PlacementConfig;
import com.bytedance.ad.symphony.provider.config.ProviderConfig;
import com.ss.android.application.article.ad.model.data.AdModel;

import org.json.JSONObject;

public interface AdFactory {
  /**
   * Two different AdModel classes meet here: the result is the model.data one, the input model is
   * the buzzad.model one.
   */
  AdModel create(Context paramContext, ProviderConfig paramProviderConfig, PlacementConfig paramPlacementConfig, com.ss.android.application.article.buzzad.model.AdModel paramAdModel, String paramString, JSONObject paramJSONObject);
}
