/*
 * Activity base that wraps each content view in a slide-back container so a swipe can close the
 * page. Every setContentView form goes through the delegate, and a finished slide calls the
 * superclass finish. On creation it adjusts the slide-back manager and the status bar, and it
 * caches views looked up by id.
 */
package com.ss.android.buzz.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.android.uilib.base.page.slideback.SlideBackDelegate;
import com.ss.android.uilib.base.page.slideback.SlideBackManager;
import com.ss.android.uilib.base.page.slideback.SlideHost;

import java.util.HashMap;

public class BuzzAbsSlideBackActivity extends BuzzAbsActivity implements SlideHost, SlideBackToggle {

  public final SlideBackDelegate slideBackDelegate = new SlideBackDelegate(this);

  @Override
  public void setContentView(int layoutResID) {
    // The layout is inflated without a parent so that it still passes through the wrapping
    // overload below.
    setContentView(getLayoutInflater().inflate(layoutResID, null));
  }

  @Override
  public final Activity getActivity() {
    return this;
  }

  @Override
  public final void setSwipeBackEnabled(boolean enabled) {
    // Swipe is on only if both the caller and isSlideBackEnabled allow it.
    slideBackDelegate.setSlideable(enabled && isSlideBackEnabled());
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(slideBackDelegate.wrapContent(view));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    SlideBackManager slideBackManager = getSlideBackHelper();
    if (slideBackManager != null) {
      slideBackManager.resetContentPadding(false);
    }
    slideBackManager = getSlideBackHelper();
    if (slideBackManager != null) {
      slideBackManager.updateSystemUi();
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }


  @Override
  public final void onSlideFinish() {
    // super.finish skips any finish override in subclasses.
    super.finish();
  }

  @Override
  public void setContentView(View view,
      ViewGroup.LayoutParams params) {
    super.setContentView(slideBackDelegate.wrapContent(view),
        params);
  }

  public boolean isSlideBackEnabled() {
    return true;
  }

  public HashMap cachedViews;

  public View findCachedView(int id) {
    if (this.cachedViews == null) {
      this.cachedViews = new HashMap();
    }

    View view = (View) this.cachedViews.get(id);
    // A null lookup is stored too, so a missing id is searched again on each call.
    if (view == null) {
      view = findViewById(id);
      this.cachedViews.put(id, view);
    }

    return view;
  }
}
