/*
 * Shows a list of banners as image pages that a subclass fills through loadImage. One shared items
 * list feeds the adapter, the auto-advance runnable and the indicator drawing. setData copies the
 * banners, builds a new adapter and reports the starting banner to the show listener. setDelay and
 * attaching to a window start the timer, and detaching stops it. dispatchDraw paints the indicator
 * dots over the pages on every frame.
 */
package com.ss.android.application.app.cycleviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ss.android.uilib.base.SSImageView;
import java.util.ArrayList;
import java.util.List;

/**
 * A pager of banners (BannerItem) that a subclass loads into image pages (loadImage). With a
 * delay set it moves on to the next banner by itself, back to the first after the last; a page
 * tap goes to the click listener, and each banner that comes into view to the show listener. The
 * indicator (one dot a banner, the current one in the selected drawable) is drawn at the bottom.
 */
public abstract class BaseCycleViewPager extends ViewPager {

  public interface OnItemClickListener {
    void onItemClick(BannerItem info, int pos, View view);
  }

  public interface OnItemShowListener {
    void onItemShow(BannerItem item);
  }

  private final List<BannerItem> items = new ArrayList<>();
  private OnItemClickListener clickListener;
  private OnItemShowListener showListener;
  private Drawable selectedDot;
  private Drawable normalDot;
  private int indicatorBottomMargin;
  private int delay;

  /**
   * Wraps with modulo: with 3 banners on page 2 it goes to (2 + 1) % 3 = 0. It reposts itself
   * while delay is positive, so with fewer than two banners it keeps ticking without moving.
   */
  private final Runnable cycle = new Runnable() {
    @Override
    public void run() {
      if (items.size() > 1) {
        setCurrentItem((getCurrentItem() + 1) % items.size(), true);
      }
      if (delay > 0) {
        postDelayed(this, delay);
      }
    }
  };

  public BaseCycleViewPager(Context context) {
    this(context, null);
  }

  public BaseCycleViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setWillNotDraw(false);
    // Each page the pager settles on is reported to the show listener.
    addOnPageChangeListener(new SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        showItem(position);
      }
    });
  }

  /**
   * defStyle is ignored; this is the same as the two-argument constructor.
   */
  public BaseCycleViewPager(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs);
  }

  /** Loads the banner's image url into its page. */
  public abstract void loadImage(String url, SSImageView imageView);

  public void setIndicatorDrawables(int selectedRes, int normalRes) {
    selectedDot = ContextCompat.getDrawable(getContext(), selectedRes);
    normalDot = ContextCompat.getDrawable(getContext(), normalRes);
    invalidate();
  }

  public void hideIndicator() {
    selectedDot = null;
    normalDot = null;
    invalidate();
  }

  public void setIndicatorBottomMargin(int px) {
    indicatorBottomMargin = px;
    invalidate();
  }

  /** Moves on every delay ms from now on; 0 stops. */
  public void setDelay(int delay) {
    this.delay = delay;
    // Any pending tick is removed before posting, so repeated calls never leave two cycles
    // running.
    removeCallbacks(cycle);
    if (delay > 0) {
      postDelayed(cycle, delay);
    }
  }

  public void setItemOnClickListener(OnItemClickListener listener) {
    clickListener = listener;
  }

  public void setItemOnShowListener(OnItemShowListener listener) {
    showListener = listener;
  }

  /** Shows these banners (none for null), starting at the given one. */
  public void setData(List<BannerItem> list, int start) {
    items.clear();
    if (list != null) {
      items.addAll(list);
    }
    // A fresh adapter makes the pager drop its old pages and rebuild them from the new items.
    setAdapter(new BannerAdapter());
    if (!items.isEmpty()) {
      // Clamps the start into range: start 7 with 3 banners gives 2, and -1 gives 0.
      int first = Math.max(0, Math.min(start, items.size() - 1));
      // Setting the page that is already current fires no onPageSelected, so that case calls
      // showItem by hand to still report the first banner once.
      boolean changed = first != getCurrentItem();
      setCurrentItem(first, false);
      if (!changed) {
        showItem(first);
      }
    }
  }

  private void showItem(int position) {
    if (showListener != null && position >= 0 && position < items.size()) {
      showListener.onItemShow(items.get(position));
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Restarts the timer that onDetachedFromWindow removed; removing first keeps a second attach
    // from doubling it.
    removeCallbacks(cycle);
    if (delay > 0) {
      postDelayed(cycle, delay);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    removeCallbacks(cycle);
    super.onDetachedFromWindow();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    if (selectedDot == null || normalDot == null || items.size() < 2) {
      return;
    }
    // Dots are at least 8 px and sit one dot width apart: 4 dots of 10 px span 4*10*2 - 10 = 70
    // px.
    int size = Math.max(selectedDot.getIntrinsicWidth(), 8);
    int total = items.size() * size * 2 - size;
    // Adding getScrollX offsets the pager's horizontal scroll, so the dots stay centred on screen
    // instead of moving with the pages.
    int left = getScrollX() + (getWidth() - total) / 2;
    int top = getHeight() - indicatorBottomMargin - size;
    for (int i = 0; i < items.size(); i++) {
      Drawable dot = i == getCurrentItem() ? selectedDot : normalDot;
      dot.setBounds(left + i * size * 2, top, left + i * size * 2 + size, top + size);
      dot.draw(canvas);
    }
  }

  private final class BannerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
      return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
      // The page view itself is the key object that instantiateItem returns.
      return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
      final SSImageView page = new SSImageView(container.getContext());
      page.setScaleType(ImageView.ScaleType.CENTER_CROP);
      container.addView(page, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      // The banner and position are fixed when the page is built, so a tap reports the banner this
      // page shows.
      final BannerItem item = items.get(position);
      if (item.imageUrl != null) {
        loadImage(item.imageUrl, page);
      }
      page.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (clickListener != null) {
            clickListener.onItemClick(item, position, v);
          }
        }
      });
      return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }
  }
}
