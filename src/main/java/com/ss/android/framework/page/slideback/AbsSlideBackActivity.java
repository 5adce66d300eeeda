/*
 * An activity base that wraps whatever content view it is given in a slide-back container from
 * SlideBackDelegate. Each setContentView overload passes its view through the delegate and
 * registers this activity as a slide listener before handing the view to the superclass. When a
 * slide completes, onSlideFinish sets transitionMode and finishes through the superclass.
 */
package com.ss.android.framework.page.slideback;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ss.android.framework.page.BaseActivity;
import com.ss.android.uilib.base.page.slideback.SlideBackDelegate;
import com.ss.android.uilib.base.page.slideback.SlideFrameLayout;
import com.ss.android.uilib.base.page.slideback.SlideHost;

public abstract class AbsSlideBackActivity extends BaseActivity implements SlideFrameLayout.SlideListener, SlideHost {
  /**
   * Created with the activity itself, and the public slide controls below only forward to it.
   */
  public SlideBackDelegate slideBack = new SlideBackDelegate(this);

  @Override
  public final Activity getActivity() {
    return this;
  }

  public final void setSlideEnabled(boolean enabled) {
    slideBack.updateActivityTransition(enabled);
  }

  /**
   * Locking is the inverse of enabling, so lockSlideBack(true) calls setSlideEnabled(false).
   */
  public final void lockSlideBack(boolean locked) {
    setSlideEnabled(!locked);
  }

  @Override
  public final void onSlideFinish() {
    transitionMode = 1;
    super.finish();
  }

  public final void setSlideGesture(boolean enabled) {
    slideBack.setSlideable(enabled);
  }

  public final void setSlideListener(SlideBackDelegate.SlideCondition slideListener) {
    slideBack.slideCondition = slideListener;
  }

  public AbsSlideBackActivity() {
  }

  /**
   * Inflates with no parent and goes through setContentView(View), so content given as a layout id
   * is wrapped as well.
   */
  public void setContentView(int i) {
    View v = getLayoutInflater().inflate(i, null);
    setContentView(v);
  }

  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Content padding and system UI are set up right after the superclass create, before any
    // content view is set.
    getSlideBackController().resetContentPadding(false);
    getSlideBackController().updateSystemUi();

    // The translucent status flag exists only from API 19, so older versions skip it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
  }

  @Override
  public void setContentView(View view) {
    view = slideBack.wrapContent(view);
    slideBack.addSlideListener(this);
    super.setContentView(view);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
    view = slideBack.wrapContent(view);
    slideBack.addSlideListener(this);
    super.setContentView(view, layoutParams);
  }

  @Override
  public final void onPanelSlide(View view, float offset) {
  }

  @Override
  public final void onDragStateChanged(View panel, boolean slide) {
  }

  @Override
  public void onSlideStateChanged(int state) {
  }
}
