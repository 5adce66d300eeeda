/*
 * Builds view animations that share one start offset, one duration and accelerate-decelerate
 * easing. The fade is a standalone alpha animation, while the scale-translate set combines a
 * uniform scale about the view's top-left corner with a translation and reports its end through
 * the stored callback.
 */
package com.ss.android.application.article.largeimage;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AnimationFactory {

  public interface AnimationCallback {
    void onFinished();
  }

  public long startOffset = 0L;
  public long duration = 300;
  public AnimationFactory.AnimationCallback callback;

  /**
   * The constructor replaces the 300 ms default, so every animation from this instance uses the
   * given offset and duration.
   */
  public AnimationFactory(long startOffset, long duration, AnimationFactory.AnimationCallback callback){
    this.startOffset = startOffset;
    this.duration = duration;
    this.callback = callback;
  }

  // Fades from fromAlpha to toAlpha
  public final Animation createFadeAnimation(float fromAlpha, float toAlpha) {

    // No listener is attached here, so the callback is not told when a fade ends.
    Animation alphaAnim = new AlphaAnimation(fromAlpha, toAlpha);
    alphaAnim.setStartOffset(startOffset);
    alphaAnim.setDuration(duration);
    alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    return alphaAnim;
  }

  public final AnimationSet createScaleTranslateAnimation(float scaleFromX, float scaleToX, float xFrom, float xTo, float yFrom,
      float yTo) {
    // Passing true makes both child animations share the set's interpolator.
    AnimationSet animationSet = new AnimationSet(true);
    animationSet.setInterpolator(new AccelerateDecelerateInterpolator());
    animationSet.setStartOffset(startOffset);
    animationSet.setDuration(duration);

    // One factor drives both axes, and pivots of 0 relative to self anchor the scale at the view's
    // top-left corner.
    Animation scaleAnim = new ScaleAnimation(scaleFromX, scaleToX, scaleFromX, scaleToX,
        Animation.RELATIVE_TO_SELF, 0f,
        Animation.RELATIVE_TO_SELF, 0f);

    // A negative target Y is clamped, e.g. yTo -40 becomes 0, so the translation never ends with
    // an upward offset.
    yTo = (yTo < 0) ? 0 : yTo;
    Animation translateAnim = new TranslateAnimation(xFrom, xTo, yFrom, yTo);

    animationSet.addAnimation(scaleAnim);
    animationSet.addAnimation(translateAnim);
    animationSet.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // The callback is called without a null check, so these sets need a factory built with a
        // non-null callback.
        callback.onFinished();
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    return animationSet;
  }
}
