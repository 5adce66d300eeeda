/*
 * Shows a guide view, built by the subclass, inside a given parent ViewGroup. The view is placed
 * at the bottom and centred horizontally over an anchor view. show positions the view through
 * anchorTo, adds it to the parent and plays an enter animation. hide plays an exit animation and
 * removes the view when it ends. The showing and animating flags gate each entry point, so calls
 * made during an animation are ignored. dismissWithReason stores a reason and passes the guide to
 * the first registered GuideEligibility service, whose GuideManager version dismisses it and may
 * show waiting guides.
 */
package com.ss.android.application.app.guide;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.bytedance.i18n.business.guide.service.GuideEligibility;
import com.ss.android.utils.app.LazySingleton;

public abstract class AnchoredGuide extends BaseGuide {

  /**
   * True from a successful show until the exit animation ends; show refuses while it is set, and
   * hide and dismissWithReason act only while it is set.
   */
  public boolean showing;
  /**
   * Set when either animation starts and cleared when it ends.
   */
  public boolean animating;
  public AnchoredGuide.AnchoredGuideListener listener;
  public Context anchorContext;
  /**
   * Left edge worked out by anchorTo, never below 5; it is the left margin and the fallback left
   * edge in computeBounds.
   */
  public float anchorX;
  public Rect anchorRect;
  public int dismissReason;
  public View anchor;
  public ViewGroup parent;

  public LazySingleton<ViewGroup> viewProvider = new LazySingleton<ViewGroup>(){
    @Override
    public final ViewGroup create() {
      return AnchoredGuide.this.createView();
    }

  };

  public final void clearView() {
    this.viewProvider.get();
  }

  public abstract ViewGroup createView();

  @Override
  public final void hide() {
    // Acts only when the guide is shown, idle and its view is still a child of the parent, so a
    // second hide during the exit animation does nothing.
    if (this.showing) {
      if (!this.animating) {
        ViewGroup contentView = this.parent;
        int index = contentView.indexOfChild(this.viewProvider.get());
        if (index >= 0) {
          Animation endAnim = AnimationUtils.loadAnimation(this.anchorContext, R.anim.a3);
          endAnim.setStartOffset(0L);
          this.viewProvider.get().startAnimation(endAnim);
          endAnim.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
              AnchoredGuide.this.animating = true;
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            public final void onAnimationEnd(Animation animation) {
              // The view is removed only here, so it stays visible for the whole exit animation
              // and showing stays true until then.
              AnchoredGuide.this.showing = false;
              AnchoredGuide.this.animating = false;
              AnchoredGuide.this.parent.removeView(AnchoredGuide.this.viewProvider.get());
              if (AnchoredGuide.this.listener != null) {
                AnchoredGuideListener currentListener = AnchoredGuide.this.listener;
                int reason = AnchoredGuide.this.dismissReason;
              }
            }
          });
        }
      }
    }
  }

  /**
   * Re-runs anchorTo to refresh the measured size and anchorX, then takes the view's visible
   * screen rect. If the view is not visible, the rect is built from anchorX and the measured size,
   * with its bottom at the anchor's top, or at the parent's bottom without anchorRect: anchorX 40,
   * size 200x60 and anchor top 900 give (40, 840, 240, 900). Without a view or parent the rect
   * stays empty.
   */
  @Override
  public final Rect computeBounds() {
    this.anchorTo(this.anchor);
    Rect rect = new Rect();
    View view = this.viewProvider.get();
    Rect parentRect = new Rect();
    if (view != null) {
      ViewGroup parentView;
      if ((parentView = this.parent) != null) {
        parentView.getGlobalVisibleRect(parentRect);
        if (!view.getGlobalVisibleRect(rect)) {
          rect.left = (int) this.anchorX;
          rect.right = (int) (this.anchorX + (float) view.getMeasuredWidth());
          int top = this.anchorRect != null ? this.anchorRect.top : parentRect.bottom;
          rect.top = top - view.getMeasuredHeight();
          rect.bottom = rect.top + view.getMeasuredHeight();
        }
      }
    }

    return rect;
  }

  /**
   * Needs a parent, no current display or animation, and a successful anchorTo, which requires an
   * anchor with a nonzero measured width; returns true once the enter animation has been started.
   */
  @Override
  public boolean show() {
    if (this.parent != null) {
      if (!this.showing) {
        if (!this.animating) {
          if (this.anchorTo(this.anchor)) {
            this.showing = true;
            ViewGroup parentView = this.parent;
            // Removing first avoids adding a view that already has this parent; addView then
            // appends it last, so it is drawn above its siblings.
            parentView.removeView(this.viewProvider.get());
            parentView.addView(this.viewProvider.get());
            Animation showAnim = AnimationUtils.loadAnimation(this.anchorContext, R.anim.aq);
            this.viewProvider.get().startAnimation(showAnim);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
              public final void onAnimationEnd(Animation animation) {
                AnchoredGuide.this.animating = false;
              }

              public final void onAnimationRepeat(Animation animation) {
              }

              public final void onAnimationStart(Animation animation) {
                AnchoredGuide.this.animating = true;
              }
            });
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Posts dismissWithReason(3) to the view's queue; if the guide is already gone by then, the
   * checks in that method make the call do nothing.
   */
  public final void hideDelayed(long delayTimeMillis) {
    if (this.viewProvider != null) {
      Runnable runnable = new Runnable() {
        public final void run() {
          AnchoredGuide.this.dismissWithReason(3);
        }
      };
      this.viewProvider.get().postDelayed(runnable, delayTimeMillis);
    }
  }

  public void dismissWithReason(int reason) {
    if (this.showing && !this.animating && this.parent.indexOfChild(this.viewProvider.get()) >= 0) {
      this.dismissReason = reason;
      GuideEligibility guideService = ServiceRegistry.getFirstOrNull(GuideEligibility.class);
      guideService.canShow(this);
    }
  }

  /**
   * Measures the view with no constraints, then centres it over the anchor: x = anchor left +
   * anchor width / 2 - view width / 2, clamped to at least 5. Anchor left 100, anchor width 80 and
   * view width 200 give 40; anchor left 0 gives -60, which becomes 5. Returns true only for an
   * anchor whose measured width is nonzero.
   */
  public final boolean anchorTo(View anchor) {
    LazySingleton<ViewGroup> viewContainerProvider = this.viewProvider;
    if (viewContainerProvider != null) {
      if (viewContainerProvider.get() != null) {
        try {
          viewContainerProvider.get().measure(0, 0);
        } catch (NullPointerException ignored) {
        }

        if (anchor != null) {
          if (this.anchorRect == null) {
            this.anchorRect = new Rect();
          }

          anchor.getGlobalVisibleRect(this.anchorRect);
          int x = this.anchorRect.left + (anchor.getWidth() / 2 - viewContainerProvider.get().getMeasuredWidth() / 2);
          this.anchorX = Math.max(5, x);
          if (anchor.getMeasuredWidth() != 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) viewContainerProvider.get().getLayoutParams();
            // Params are built only once, so later calls keep the first left margin. Existing
            // params must be FrameLayout params, or the cast fails.
            if (params == null) {
              params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
              params.gravity = Gravity.BOTTOM;
              int bottomMargin = (int) viewContainerProvider.get().getResources().getDimension(R.dimen.c6);
              params.setMargins((int) this.anchorX, 0, 0, bottomMargin);
              viewContainerProvider.get().setLayoutParams(params);
            }

            return true;
          }
        }
      }
    }

    return false;
  }

  public AnchoredGuide(Context context, View anchor, ViewGroup parent) {
    super(context);
    this.anchorContext = context;
    this.parent = parent;
    this.anchor = anchor;
  }

  public interface AnchoredGuideListener {
  }

}
