/*
 * Shows one of two images, chosen by resource id or by drawable, and animates the switch on click.
 * A wrapped click listener starts the select set, which fades and scales the current image down.
 * When it ends, the view swaps to the other image and starts the deselect set, which fades and
 * scales it back up. When that ends, the view clears the animating flag and flips the selected
 * state through setSelected. While animating, clicks and setSelected calls are ignored. Resource
 * ids above zero take precedence over drawables.
 */
package com.ss.android.uilib.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.appcompat.widget.AppCompatImageView;

import app.buzz.share.lite.R;

public  class AnimationImageView extends AppCompatImageView{
    public AlphaAnimation fadeOut;
    public AlphaAnimation fadeIn;
    public ScaleAnimation shrinkAnimation;
    public ScaleAnimation growAnimation;
    public OvershootInterpolator overshootInterpolator;
    public AnimationSet selectAnimationSet;
    public AnimationSet deselectAnimationSet;
    /**
     * When false, a click calls the listener with no animation and no image swap, and the selected
     * state does not change.
     */
    public boolean animationEnabled;
    public boolean _selected;
    /**
     * True from the start of the select set until the deselect set ends, about 300 ms in total. It
     * gates both clicks and setSelected.
     */
    public boolean animating;
    public int selectedResId;
    public int unselectedResId;
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    /**
     * These hold the raw ids from attributes or setResIds; applyResIds copies them into
     * selectedResId and unselectedResId.
     */
    public int selectedResIdSource;
    public int unselectedResIdSource;
    /**
     * The current pair is what shows for the present state, and the other pair is what the
     * animation swaps to. updateResources rebuilds both pairs, and the select set's end listener
     * exchanges them mid-animation.
     */
    public int currentResId;
    public int otherResId;
    public Drawable currentDrawable;
    public Drawable otherDrawable;


    public Drawable getSelectedDrawable() {
        return this.selectedDrawable;
    }


    public Drawable getUnselectedDrawable() {
        return this.unselectedDrawable;
    }

    @Override
    public boolean isSelected() {
        return this._selected;
    }

    public final void playSelectAnimation() {
        if (this.animationEnabled) {
            this.animating = true;
            this.startAnimation(this.selectAnimationSet);
        }

    }


    private final void updateResources(boolean selected) {
        // Example: with selectedResId A, unselectedResId B and selected false, current is B and
        // other is A. A click shrinks and fades B, grows A back in, then sets selected to true.
        this.currentResId = selected ? this.selectedResId : this.unselectedResId;
        this.otherResId = selected ? this.unselectedResId : this.selectedResId;
        this.currentDrawable = selected ? this.selectedDrawable : this.unselectedDrawable;
        this.otherDrawable = selected ? this.unselectedDrawable : this.selectedDrawable;
    }

    public AnimationImageView(Context context) {
        this(context, (AttributeSet)null);
    }

@Override
public void setOnClickListener(View.OnClickListener l) {
    if (l != null) {
        // Every listener is wrapped so the animation starts first. The caller's onClick runs
        // straight after, before the selected flag flips, so isSelected() inside it still returns
        // the pre-click state.
        super.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks made during the animation are dropped, not queued.
                if (!animating) {
                    playSelectAnimation();
                    l.onClick(v);
                }
            }
        });
    } else {
        super.setOnClickListener(null);
    }
}

    @Override
    public void setSelected(boolean selected) {
        // A call made while animating is discarded, so an outside state change during the
        // animation is lost. The deselect end listener calls this method after clearing animating,
        // which resyncs the image.
        if (!animating) {
            this._selected = selected;
            this.updateResources(selected);

            if (this.currentResId > 0) {
                this.setImageResource(currentResId);
            } else {
                this.setImageDrawable(currentDrawable);
            }
        }

    }

    public final void setDrawables(Drawable selectedDrawable, Drawable unselectedDrawable) {

        this.selectedDrawable = selectedDrawable;
        this.unselectedDrawable = unselectedDrawable;
        // Any resource ids stay in place, so once they are positive, setSelected and the animation
        // keep showing them instead of these drawables.
        this.updateResources(_selected);
        this.setImageDrawable(currentDrawable);
    }

    public final void setResIds(int selectedResId, int unselectedResId, boolean animationEnabled) {
        this.selectedResIdSource = selectedResId;
        this.unselectedResIdSource = unselectedResId;
        this.applyResIds();
    }

    private void applyResIds() {
        this.selectedResId = this.selectedResIdSource;
        this.unselectedResId = this.unselectedResIdSource;
        this.updateResources(this._selected);
        this.setImageResource(currentResId);
    }

    public AnimationImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);

        fadeOut = new AlphaAnimation(1.0F, 0.0F);
        fadeIn = new AlphaAnimation(0.0F, 1.0F);

        //动画
        shrinkAnimation = new ScaleAnimation(0.6F, 1.0F, 0.6F, 1.0F, 1, 0.5F, 1, 0.5F);
        // Pivot type 1 is Animation.RELATIVE_TO_SELF at 0.5, so both scales centre on the view.
        // Despite their names, growAnimation goes from 1 down to 0.6 and shrinkAnimation from 0.6
        // up to 1.
        growAnimation = new ScaleAnimation(1.0F, 0.6F, 1.0F, 0.6F, 1, 0.5F, 1, 0.5F);

        // A tension of 2 makes each scale overshoot its end value before it settles, so the image
        // dips below 0.6 and swells past 1.
        overshootInterpolator = new OvershootInterpolator(2.0F);
        // Passing false keeps each child's own interpolator rather than sharing one across the
        // set.
        selectAnimationSet = new AnimationSet(false);
        deselectAnimationSet = new AnimationSet(false);

        this.animationEnabled = true;
        this.animating = false;
        if(attrs!=null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AnimationImageView, defStyle, 0);
            // Styleable indices 0 and 1 hold the selected and unselected ids, and index 2 holds
            // the animation flag. Missing values default to 0, 0 and true.
            this.selectedResIdSource = ta.getResourceId(0, 0);
            this.unselectedResIdSource = ta.getResourceId(1, 0);
            this.animationEnabled = ta.getBoolean(2, true);
            this.applyResIds();
            // A TypedArray must be recycled once it has been read.
            ta.recycle();
        }

        fadeOut.setDuration(100L);
        fadeIn.setDuration(200L);
        growAnimation.setDuration(100L);
        growAnimation.setInterpolator(this.overshootInterpolator);
        shrinkAnimation.setDuration(200L);
        shrinkAnimation.setInterpolator(this.overshootInterpolator);
        selectAnimationSet.addAnimation(this.fadeOut);
        selectAnimationSet.addAnimation(this.growAnimation);
        deselectAnimationSet.addAnimation(this.fadeIn);
        deselectAnimationSet.addAnimation(this.shrinkAnimation);
        selectAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Swaps the shown image at the end of the fade-out, then exchanges current and
                // other so the deselect set reveals the new image.
                if (otherResId > 0) {
                    setImageResource(otherResId);
                    int tmp = currentResId;
                    currentResId = otherResId;
                    otherResId = tmp;
                    startAnimation(deselectAnimationSet);
                } else {
                    setImageDrawable(otherDrawable);
                    Drawable tmp = currentDrawable;
                    currentDrawable = otherDrawable;
                    otherDrawable = tmp;
                    startAnimation(deselectAnimationSet);
                }

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        deselectAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // animating must be cleared before setSelected runs, because setSelected ignores
                // calls while it is true.
                animating = false;
                _selected = _selected ^ true;
                setSelected(_selected);

            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Shows the resource when a positive id is set, and otherwise currentDrawable, which stays
        // null until setDrawables is called.
        if (currentResId > 0) {
            setImageResource(currentResId);
        } else {
            setImageDrawable(currentDrawable);
        }

    }

}
