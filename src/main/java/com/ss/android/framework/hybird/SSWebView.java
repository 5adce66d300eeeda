/*
 * WebView subclass used by the hybrid screens. Many WebView calls are wrapped so that an Exception
 * is swallowed and the getters return fixed fallback values. http URLs pass through the registry's
 * UrlTransformer before loading or posting. The view acts as a touch-type nested scrolling child:
 * on each move, the parent gets the vertical drag first and then any overscroll toward the top,
 * and the parent's own movement is folded back into the event coordinates. It also stops scrolling
 * containers from stealing touches and tracks the deepest scroll offset for reading-progress
 * figures.
 */
package com.ss.android.framework.hybird;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.utils.app.AppUtils;

import java.util.Map;

public class SSWebView extends WebView implements NestedScrollingChild {
    /**
     * Set by requestDisallowIntercept and cleared on ACTION_UP. While set, reaching a horizontal
     * edge does not hand the gesture back to the container.
     */
    public boolean disallowIntercept;
    /**
     * Created by initNestedScroll, which every constructor calls. All nested-scroll overrides
     * delegate to it.
     */
    public NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous event in view coordinates, minus any window offset the parent caused, so
     * the next delta is not counted twice.
     */
    public int lastTouchY;
    /**
     * Total distance the parent has moved this view in the current gesture. It is reset on down
     * and added to every incoming event so the coordinates stay in one frame.
     */
    public int nestedOffsetY;
    public boolean interceptViewPager;
    public OnScrollChangeListener scrollListener;
    /**
     * -1 means no offset has been recorded yet. getReadPct seeds it, and onScrollChanged raises
     * it.
     */
    public int maxScrollOffset = -1;
    /**
     * Output arrays reused for each dispatch, to avoid allocating per move event. Index 1 holds
     * the vertical value.
     */
    public final int[] scrollOffset = new int[2];
    public final int[] scrollConsumed = new int[2];

    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int currentScrollY);
    }

    public SSWebView(Context context) {
        super(context);
        initNestedScroll();
    }

    private void initNestedScroll() {
        this.childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }

    /**
     * A URL is passed to the transformer only when a context exists and AppUtils treats it as
     * http. Any other URL is returned unchanged.
     */
    private String resolveUrl(String url) {
        if (getContext() != null && AppUtils.isHttpUrl(url)) {
            return ServiceRegistry.getFirstOrNull(UrlTransformer.class).transform(url);
        }
        return url;
    }

    @Override
    public void clearCache(boolean includeDiskFiles) {
        // Like the other wrapped calls below, any Exception from the WebView is dropped and the
        // call does nothing.
        try {
            super.clearCache(includeDiskFiles);
        } catch (Exception unused) {
        }
    }

    @Override
    public void clearFormData() {
        try {
            super.clearFormData();
        } catch (Exception unused) {
        }
    }

    @Override
    public void clearHistory() {
        try {
            super.clearHistory();
        } catch (Exception unused) {
        }
    }

    @Override
    public void computeScroll() {
        try {
            super.computeScroll();
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean canGoBack() {
        boolean canGoBack;
        try {
            canGoBack = super.canGoBack();
        } catch (Exception unused) {
            canGoBack = false;
        }
        return canGoBack;
    }

    @Override
    public boolean canGoBackOrForward(int steps) {
        boolean canGo;
        try {
            canGo = super.canGoBackOrForward(steps);
        } catch (Exception unused) {
            canGo = false;
        }
        return canGo;
    }

    @Override
    public boolean canGoForward() {
        boolean canGoForward;
        try {
            canGoForward = super.canGoForward();
        } catch (Exception unused) {
            canGoForward = false;
        }
        return canGoForward;
    }

    @Override
    public int getContentHeight() {
        int contentHeight;
        try {
            contentHeight = super.getContentHeight();
        } catch (Exception unused) {
            // On failure the height is reported as 1, not 0.
            contentHeight = 1;
        }
        return contentHeight;
    }

    @Override
    public String getOriginalUrl() {
        try {
            return super.getOriginalUrl();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public int getProgress() {
        try {
            return super.getProgress();
        } catch (Exception unused) {
            // On failure, loading is reported as complete.
            return 100;
        }
    }

    @Override
    public String getUrl() {
        try {
            return super.getUrl();
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // Only touch-type nested scrolling is checked, matching the start and stop calls below.
        return this.childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.childHelper.isNestedScrollingEnabled();
    }

    @Override
    public void goBack() {
        try {
            super.goBack();
        } catch (Exception unused) {
        }
    }

    @Override
    public void goBackOrForward(int steps) {
        try {
            super.goBackOrForward(steps);
        } catch (Exception unused) {
        }
    }

    @Override
    public void goForward() {
        try {
            super.goForward();
        } catch (Exception unused) {
        }
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        try {
            super.loadData(data, mimeType, encoding);
        } catch (Exception unused) {
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        try {
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        } catch (Exception unused) {
        }
    }

    @Override
    public void loadUrl(String url) {
        try {
            // resolveUrl runs inside the try, so a transformer failure also ends up with nothing
            // loaded.
            super.loadUrl(resolveUrl(url));
        } catch (Exception unused) {
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        try {
            super.loadUrl(resolveUrl(url), additionalHttpHeaders);
        } catch (Exception unused) {
        }
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        try {
            // POST requests go through the same URL transform as loadUrl.
            super.postUrl(resolveUrl(url), postData);
        } catch (Exception unused) {
        }
    }

    @Override
    public void reload() {
        try {
            super.reload();
        } catch (Exception unused) {
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        try {
            super.setBackgroundColor(color);
        } catch (Exception unused) {
        }
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        try {
            super.setDownloadListener(downloadListener);
        } catch (Exception unused) {
        }
    }

    /**
     * When set, a down event makes the direct parent stop intercepting.
     */
    public void setInterceptVPtoWb(boolean intercept) {
        this.interceptViewPager = intercept;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public void setNetworkAvailable(boolean networkUp) {
        try {
            super.setNetworkAvailable(networkUp);
        } catch (Exception unused) {
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.scrollListener = onScrollChangeListener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient webChromeClient) {
        try {
            super.setWebChromeClient(webChromeClient);
        } catch (Exception unused) {
        }
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        try {
            super.setWebViewClient(webViewClient);
        } catch (Exception unused) {
        }
    }

    @Override
    public void stopLoading() {
        try {
            super.stopLoading();
        } catch (Exception unused) {
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    // Walks up to the nearest scrolling container, or the first parent that is not a View.
    private ViewParent findScrollParent(View view) {
        while (true) {
            ViewParent parent = view.getParent();
            if (parent == null) {
                return null;
            }
            if ((parent instanceof ViewPager) || (parent instanceof AbsListView) || (parent instanceof ScrollView) || (parent instanceof HorizontalScrollView) || (parent instanceof SwipeRefreshLayout) || !(parent instanceof View)) {
                return parent;
            }
            view = (View) parent;
        }
    }

    /**
     * Whole pages of visible height in the content, plus one. For example, a range of 2000 with an
     * extent of 800 gives 2000/800+1=3. A zero extent, or a range no longer than the extent, gives
     * 1.
     */
    public int getPageCount() {
        int computeVerticalScrollExtent = computeVerticalScrollExtent();
        int computeVerticalScrollRange = computeVerticalScrollRange();
        if (computeVerticalScrollExtent != 0 && computeVerticalScrollRange > computeVerticalScrollExtent) {
            return (computeVerticalScrollRange / computeVerticalScrollExtent) + 1;
        }
        return 1;
    }

    public int getReadPct() {
        // On the first call, the current offset is used if no scroll has been recorded.
        if (this.maxScrollOffset == -1) {
            this.maxScrollOffset = computeVerticalScrollOffset();
        }
        int computeVerticalScrollRange = computeVerticalScrollRange();
        if (computeVerticalScrollRange == 0) {
            return 0;
        }
        // Share of the content seen down to the deepest offset. For example, a maximum of 1200
        // with an extent of 800 and a range of 4000 gives (1200+800)*100/4000=50.
        return ((this.maxScrollOffset + computeVerticalScrollExtent()) * 100) / computeVerticalScrollRange;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // On a down event with the flag set, the direct parent is told not to intercept. Returning
        // true keeps the WebView's own child views from getting the gesture.
        if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN && this.interceptViewPager) {
            ViewParent parent = getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Each new gesture pins the nearest scrolling container, and onOverScrolled can release it
        // at a horizontal edge.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent findScrollParent = findScrollParent(this);
            if (findScrollParent != null) {
                findScrollParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // Copy that gets the same nestedOffsetY shift below. The move branch feeds this copy to
        // the WebView and recycles it.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        int actionMasked = motionEvent.getActionMasked();
        boolean result = false;
        if (actionMasked == MotionEvent.ACTION_DOWN) {
            this.nestedOffsetY = 0;
        }
        // The raw Y is read before the shift, because lastTouchY and the deltas are kept in
        // unshifted coordinates.
        int y = (int) motionEvent.getY();
        // The original event is shifted too, because the down and up paths pass the original to
        // the WebView instead of the copy.
        motionEvent.offsetLocation(0.0f, this.nestedOffsetY);
        obtain.offsetLocation(0.0f, this.nestedOffsetY);
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked == MotionEvent.ACTION_MOVE) {
                    // Let the nested scrolling parent consume the vertical drag first.
                    int deltaY = this.lastTouchY - y;
                    // deltaY is positive when the finger moves up. Whatever the parent consumed is
                    // removed from it.
                    if (dispatchNestedPreScroll(0, deltaY, this.scrollConsumed, this.scrollOffset)) {
                        deltaY -= this.scrollConsumed[1];
                        obtain.offsetLocation(0.0f, this.scrollOffset[1]);
                        this.nestedOffsetY += this.scrollOffset[1];
                    }
                    int scrollY = getScrollY();
                    // The offset just applied is subtracted so the parent's movement is not read
                    // as finger movement on the next event.
                    this.lastTouchY = y - this.scrollOffset[1];
                    // Only for drags toward the top. unconsumedY is the part past the top:
                    // scrollY 30 with a drag of -50 gives -20.
                    if (deltaY < 0) {
                        int max = Math.max(0, scrollY + deltaY);
                        int unconsumedY = deltaY - (max - scrollY);
                        // The leftover past the top goes to the parent. If the parent then moves
                        // this view, the offset is applied to lastTouchY, the copy and
                        // nestedOffsetY.
                        if (dispatchNestedScroll(0, max - unconsumedY, 0, unconsumedY, this.scrollOffset)) {
                            this.lastTouchY -= this.scrollOffset[1];
                            obtain.offsetLocation(0.0f, this.scrollOffset[1]);
                            this.nestedOffsetY += this.scrollOffset[1];
                        }
                    }
                    // Only the copy is recycled. The original belongs to the caller.
                    boolean handled = super.onTouchEvent(obtain);
                    obtain.recycle();
                    return handled;
                }
                // Any other action returns false without reaching the WebView.
                if (actionMasked != MotionEvent.ACTION_CANCEL && actionMasked != MotionEvent.ACTION_POINTER_DOWN && actionMasked != MotionEvent.ACTION_POINTER_UP) {
                    return result;
                }
            } else {
                // A lifted finger clears the pin set by requestDisallowIntercept.
                this.disallowIntercept = false;
            }
            // Up, cancel, pointer-down and pointer-up end nested scrolling, then pass the shifted
            // original event on.
            stopNestedScroll();
            result = super.onTouchEvent(motionEvent);
        } else {
            this.lastTouchY = y;
            // A down starts a vertical touch-type nested scroll, which up, cancel and pointer
            // changes end.
            startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
            result = super.onTouchEvent(motionEvent);
        }
        return result;
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Hitting a horizontal edge gives the gesture back to the scroll container
        // unless it was pinned.
        if (clampedX && !this.disallowIntercept) {
            ViewParent findScrollParent = findScrollParent(this);
            if (findScrollParent != null) {
                findScrollParent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        OnScrollChangeListener onScrollChangeListener = this.scrollListener;
        if (onScrollChangeListener != null) {
            // The fifth argument is the scroll offset read again after the base class has handled
            // the change.
            onScrollChangeListener.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY, getScrollY());
        }
        // Keeps the deepest vertical offset seen.
        this.maxScrollOffset = Math.max(scrollY, this.maxScrollOffset);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Every start and stop uses the touch type, so a fling-type nested scroll is never begun
        // from here.
        return this.childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll() {
        this.childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    public SSWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initNestedScroll();
    }

    public SSWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initNestedScroll();
    }

    /**
     * Pins the nearest scrolling container until the next ACTION_UP, even when the WebView hits a
     * horizontal edge.
     */
    public final void requestDisallowIntercept() {
        this.disallowIntercept = true;
        ViewParent findScrollParent = findScrollParent(this);
        if (findScrollParent != null) {
            findScrollParent.requestDisallowInterceptTouchEvent(true);
        }
    }
}
