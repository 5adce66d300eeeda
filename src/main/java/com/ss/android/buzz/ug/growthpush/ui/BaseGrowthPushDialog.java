/*
 * Base fragment for growth push dialogs that sets a fixed style on create and caches view lookups
 * by id, clearing the cache when the view is destroyed.
 */
package com.ss.android.buzz.ug.growthpush.ui;

import android.os.Bundle;
import android.view.View;

import app.buzz.share.lite.R;

import com.ss.android.buzz.base.BuzzBaseFragment;

import java.util.HashMap;

/**
 * Base dialog with a cache of found views.
 */
public abstract class BaseGrowthPushDialog extends BuzzBaseFragment {

  public HashMap viewCache;

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    setStyle(STYLE_NORMAL, R.style.a9);
  }

  /**
   * Returns the cached view, else looks it up in the current root and caches it; returns null,
   * caching nothing, while no view exists.
   */
  public View findCachedView(int id) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }
    View view = (View) viewCache.get(Integer.valueOf(id));
    if (view == null) {
      if (getView() == null) {
        return null;
      }
      view = getView().findViewById(id);
      viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }

  public void clearViewCache() {
    HashMap cache = viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Drops references to the destroyed hierarchy so later lookups find views in the new one.
    clearViewCache();
  }
}
