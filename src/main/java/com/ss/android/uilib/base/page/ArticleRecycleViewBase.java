/*
 * A RecyclerView that tracks whether its list is empty and, while showPlaceholder is set, paints a
 * placeholder drawable over the empty area. Emptiness comes from an optional ItemCountProvider, or
 * else from the adapter's item count. An observer that setAdapter moves from the old adapter to
 * the new one recomputes it. A linear-interpolated ScrollerCompat drives scrolling: computeScroll
 * posts scrollBy steps for the gap between the scroller's current Y and lastScrollY. The
 * placeholder is created in initDrawingCache and sized in onLayout, so it must exist before the
 * first layout or draw.
 */
package com.ss.android.uilib.base.page;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.uilib.feed.SkeletonDrawable;

public class ArticleRecycleViewBase extends RecyclerView {
    /**
     * When set, its count decides emptiness in place of the adapter's count.
     */
    public ItemCountProvider emptyDrawableDelegate;

    /**
     * Starts true, so a view that stays without items never needs a redraw to show the
     * placeholder.
     */
    public boolean isEmpty = true;
    /**
     * Registered only on the current adapter. Full changes, inserts and removals recheck
     * emptiness; range changes and moves are not overridden, so they leave the flag as it was.
     */
    public final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public final void onChanged() {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public final void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };
    /**
     * Set in initDrawingCache; onLayout and onDraw use it directly, so it has to be set before
     * either runs.
     */
    public Drawable placeholderDrawable;

    public androidx.core.widget.ScrollerCompat scroller;
    public static long sFrameCounter;
    /**
     * False by default, so the placeholder is drawn only after this is set to true.
     */
    public boolean showPlaceholder;

    public void applyAttributes(AttributeSet attributeSet) {
    }

    /**
     * Subclasses can override this to supply a different placeholder; the default returns a new
     * SkeletonDrawable on each call.
     */
    public Drawable getPlaceHolderDrawable() {
        return new SkeletonDrawable();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    public final void initDrawingCache() {
        this.placeholderDrawable = getPlaceHolderDrawable();
        setDrawingCacheEnabled(true);
        setDrawingCacheQuality(DRAWING_CACHE_QUALITY_HIGH);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounds follow the view's own size, e.g. a 1080x1920 view gives 0,0,1080,1920, so the
        // placeholder covers the whole list area.
        this.placeholderDrawable.setBounds(0, 0, getWidth(), getHeight());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset advances the scroller and returns true while its animation is still
        // running.
        if (this.scroller.computeScrollOffset()) {
            final int currY = this.scroller.getCurrY();
            // The step is posted instead of applied here; currY is captured so the runnable uses
            // this frame's position.
            post(new Runnable() {
                @Override
                public final void run() {
                    // Scrolls by the delta since the last applied step: lastScrollY 100 and currY
                    // 140 scroll 40 pixels. invalidate then schedules another draw, which calls
                    // computeScroll again until the scroller finishes.
                    ArticleRecycleViewBase.this.scrollBy(0, currY - ArticleRecycleViewBase.this.lastScrollY);
                    ArticleRecycleViewBase.this.lastScrollY = currY;
                    ArticleRecycleViewBase.this.invalidate();
                }
            });
        }
    }

    /**
     * Last scroller Y already applied; it starts at 0, so the first step measures from 0.
     */
    public int lastScrollY;

    /**
     * The delegate takes priority over the adapter. A null adapter or a count of zero or less
     * counts as empty. invalidate runs only when the state flips, so onDraw adds or drops the
     * placeholder just once per change.
     */
    public final void updateEmptyState() {
        boolean wasEmpty = this.isEmpty;
        if (this.emptyDrawableDelegate != null) {
            if (this.emptyDrawableDelegate.getCount() <= 0) {
                this.isEmpty = true;
            } else {
                this.isEmpty = false;
            }
        } else if (getAdapter() == null || getAdapter().getItemCount() <= 0) {
            this.isEmpty = true;
        } else {
            this.isEmpty = false;
        }
        if (wasEmpty != this.isEmpty) {
            invalidate();
        }
    }

    /**
     * Does not recompute emptiness itself; the new provider is first read on the next adapter
     * callback or setAdapter.
     */
    public void setEmptyDrawableDelegate(ItemCountProvider itemCountProvider) {
        this.emptyDrawableDelegate = itemCountProvider;
    }

    @Override
    public void setAdapter(RecyclerView.Adapter newAdapter) {
        // The observer leaves the old adapter before the swap, so that adapter's later changes no
        // longer alter this view's state.
        RecyclerView.Adapter adapter = getAdapter();
        if (adapter != null) {
            adapter.unregisterAdapterDataObserver(this.adapterDataObserver);
        }
        super.setAdapter(newAdapter);
        if (newAdapter != null) {
            newAdapter.registerAdapterDataObserver(this.adapterDataObserver);
        }
        // Recomputed after the swap: with no delegate, setAdapter(null) marks the list empty.
        updateEmptyState();
    }

    public interface ItemCountProvider {
        int getCount();
    }

    /**
     * The scroller is created only here; the other constructors reach it by chaining into this
     * one.
     */
    public ArticleRecycleViewBase(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        applyAttributes(attributeSet);
        this.scroller = androidx.core.widget.ScrollerCompat.create(context, new LinearInterpolator());
        initDrawingCache();
    }

    public ArticleRecycleViewBase(Context context) {
        this(context, null);
        initDrawingCache();
    }

    public ArticleRecycleViewBase(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        applyAttributes(attributeSet);
        initDrawingCache();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the placeholder only while enabled and the list has no items.
        if (this.showPlaceholder && this.isEmpty) {
            this.placeholderDrawable.draw(canvas);
        }
    }
}
