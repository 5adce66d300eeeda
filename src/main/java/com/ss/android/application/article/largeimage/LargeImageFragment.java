/*
 * Shows a full-screen, swipeable gallery of images passed in the fragment arguments, with an
 * optional zoom-in transition from a source rectangle, a save action, a page counter and a row of
 * share icons. onCreate reads the image array and start index, onCreateView builds the pager and
 * loads the transition bitmap, and onStart, showWhenReady, startEnterTransition and onFinished
 * then move the shared mLoadState field towards revealing the pager. The inner LargePageAdapter
 * recycles page views and tags each with a PageHolder, which onMessage and the page-change
 * listener find again by scanning the pager's children. close removes the fragment and posts
 * events through EventBus.
 */
package com.ss.android.application.article.largeimage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.download.Callback2;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.e.PushFlag;
import com.ss.android.application.app.image.ImageViewTouch;
import com.ss.android.application.app.spipe.SpipeLauncher;
import com.ss.android.application.article.article.ArticleStyle;
import com.ss.android.application.article.share.ArticleActionsHelper;
import com.ss.android.application.article.share.base.ShareServiceLocator;
import com.ss.android.application.article.share.adapter.ShareImageBinder;
import com.ss.android.application.services.ItemActionListener;
import com.ss.android.application.services.ItemFactory;
import com.ss.android.detailaction.ShareChannel;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.framework.image.manager.ImageInfo;
import com.ss.android.framework.image.manager.download.ImageDownloadManager;
import com.ss.android.framework.image.service.ImageDownloadCallback;
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager;
import com.ss.android.framework.imageloader.base.listener.BitmapAllRequestListener;
import com.ss.android.framework.imageloader.base.listener.DrawableAllRequestListener;
import com.ss.android.framework.imageloader.base.request.ImageLoadTask;
import com.ss.android.framework.page.BaseFragment;
import com.ss.android.iconfont.IconFontImageView;
import com.ss.android.uilib.base.CircularProgressView;
import com.ss.android.uilib.base.ImageViewTouchViewPager;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.base.page.AbsActivity;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;

public class LargeImageFragment extends BaseFragment implements Callback2<String>, AnimationFactory.AnimationCallback, WeakMessageHandler.MessageListener {
    public static final String TAG = "c";
    /**
     * Images shown by the pager; onCreate replaces this with the filtered argument array, and it
     * stays an empty array rather than null.
     */
    public ImageInfo[] mImages = new ImageInfo[0];
    public String mKey;
    public LargeImageRootRelativeLayout mRootLayout;
    public View mSaveView;
    public ArticleActionsHelper mShareHelper;
    public TextView mTvIndex;
    public ImageViewTouchViewPager mViewPager;
    public LinearLayout shareContainer;

    public ItemActionListener mItemActionListener;
    public LargePageAdapter mAdapter;
    /**
     * Page to open first, read from the "current_index" argument in onCreate and applied to the
     * pager in onCreateView.
     */
    public int mCurrentIndex = -1;
    /**
     * A single tap on any page image closes the whole fragment through this shared listener.
     */
    public final View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            close();
        }
    };
    /**
     * Previously selected page, kept so onPageSelected can reset that page's zoom; -1 means no
     * page has been selected yet.
     */
    public int mLastPosition = -1;
    /**
     * Transition progress: 0 means no transition (no key or after onStop), 1 is set in onCreate
     * when mKey is non-empty, 2 when the transition bitmap has arrived, 3 when it has arrived and
     * the fragment is started, 4 while the enter animation runs and 5 when the pager was shown
     * directly.
     */
    public int mLoadState = 0;
    public LargeImageTag mActionPanel;
    public View mBackgroundView;
    /**
     * Screen-space bounds the enter animation starts from; null or an empty rect makes every entry
     * path skip the animation.
     */
    public Rect mSourceRect;
    public List<ShareChannel> shareItems;
    public ImageView sharebutton;
    public boolean showShareBar;
    public boolean showPageNumber = false;
    public View bottomShareBar;

    public static final class CloseEvent {
    }

    public AnimationFactory mAnimator;
    public SSImageView mTransitionView;
    /**
     * Transition bitmap wrapped as a drawable by the image listener in onCreateView and cleared in
     * onStop and onLoadCleared.
     */
    public Drawable mPlaceholderDrawable;

    /**
     * Without a usable source rect or placeholder the pager is shown at once and the state jumps
     * to 5; otherwise the state becomes 4 and the pager stays hidden until onFinished.
     */
    public final void startEnterTransition() {
        if (mSourceRect == null || mSourceRect.width() <= 0 || mSourceRect.height() <= 0
                || mPlaceholderDrawable == null) {
            mBackgroundView.setVisibility(View.VISIBLE);
            setChromeVisible(true);
            mLoadState = 5;
            return;
        }
        mLoadState = 4;
        mBackgroundView.setVisibility(View.VISIBLE);
        setChromeVisible(false);
        float pivotX, pivotY, startY, xScale, yScale;
        Rect source = new Rect(mSourceRect);
        View parent = (View) mTransitionView.getParent();
        int[] offset = new int[2];
        // mSourceRect is in screen coordinates, so it is shifted by the parent's on-screen
        // position to get coordinates local to the transition view's parent.
        parent.getLocationOnScreen(offset);
        source.offset(-offset[0], -offset[1]);
        // targetWidth is the width the placeholder will have once fitted inside the parent, worked
        // out per case: with a 1080x1920 parent, a 2160x1000 image is limited by width (1080), and
        // a 500x3840 image by height (1920*500/3840 = 250).
        float targetWidth = 0;
        if (mPlaceholderDrawable.getIntrinsicWidth() > parent.getWidth()
                && mPlaceholderDrawable.getIntrinsicHeight() <= parent.getHeight()) {
            targetWidth = parent.getWidth();
        } else if (mPlaceholderDrawable.getIntrinsicWidth() <= parent.getWidth()
                && mPlaceholderDrawable.getIntrinsicHeight() > parent.getHeight()) {
            targetWidth = parent.getHeight() * (float) mPlaceholderDrawable.getIntrinsicWidth()
                    / mPlaceholderDrawable.getIntrinsicHeight();
        } else if (mPlaceholderDrawable.getIntrinsicWidth() > parent.getWidth()
                && mPlaceholderDrawable.getIntrinsicHeight() > parent.getHeight()) {
            // When both sides overflow, the smaller of the two fill scales decides; for a
            // 2160x4800 image the width scale is 0.5 and the height scale 0.4, so the height
            // governs and targetWidth is 1920*2160/4800 = 864.
            float fillActualInstrinsicWidthScale = (float) parent.getWidth()
                    / mPlaceholderDrawable.getIntrinsicWidth();
            float fillActualInstrinsicHeightScale = (float) parent.getHeight()
                    / mPlaceholderDrawable.getIntrinsicHeight();
            if (fillActualInstrinsicWidthScale > fillActualInstrinsicHeightScale) {
                targetWidth = parent.getHeight() * (float) mPlaceholderDrawable.getIntrinsicWidth()
                        / mPlaceholderDrawable.getIntrinsicHeight();
            } else {
                targetWidth = parent.getWidth();
            }
        } else {
            // 图片尺寸小于容器，能完整放入
            targetWidth = mPlaceholderDrawable.getIntrinsicWidth();
        }
        // Ratio of the source width to the fitted width, e.g. a 540-wide source against a 1080
        // target gives 0.5.
        xScale = (float) source.width() / targetWidth;
        pivotX = source.left;
        startY = source.top;
        // height of the source rect once scaled to the parent's width
        float x = (float) source.height() * parent.getWidth() / source.width();
        // Vertical offset that centres the scaled source in the parent: a 540x300 source in a
        // 1080x1920 parent scales to a height of 600, giving (1920 - 600) / 2 = 660.
        pivotY = ((float) parent.getHeight() - x) / 2;
        // Parent width divided by targetWidth, so with targetWidth 864 in a 1080-wide parent this
        // is 1.25.
        yScale = (float) parent.getWidth() / targetWidth;

        mTransitionView.setImageDrawable(mPlaceholderDrawable);
        // Both animated views use hardware layers during the animation; onFinished switches them
        // back to LAYER_TYPE_NONE.
        mTransitionView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mBackgroundView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        Animation anim = mAnimator.createScaleTranslateAnimation(xScale, yScale, pivotX, 0, startY, pivotY);
        Animation bgAnim = mAnimator.createFadeAnimation(0, 1);
        // Any previous animation is cleared first so a repeated entry restarts from the computed
        // start values.
        mTransitionView.clearAnimation();
        mTransitionView.startAnimation(anim);
        mBackgroundView.clearAnimation();
        mBackgroundView.startAnimation(bgAnim);
    }

    /**
     * Only acts in state 3, which is reached from onStart or from the bitmap listener once the
     * bitmap is ready and the fragment is started or resumed, so the animation starts when both
     * conditions hold, whichever comes last.
     */
    public final void showWhenReady() {
        if (mLoadState != 3) {
            return;
        }
        if (mSourceRect == null || mSourceRect.width() <= 0 || mSourceRect.height() <= 0
                || mPlaceholderDrawable == null) {
            mBackgroundView.setVisibility(View.VISIBLE);
            setChromeVisible(true);
            mLoadState = 5;
            return;
        }
        // A root width of zero means layout has not happened yet, and the parent size that
        // startEnterTransition depends on would be zero.
        if (mRootLayout.getWidth() > 0) {
            startEnterTransition();
        } else {
            //等待第一次layout完成后再开始遮罩动画
            mRootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public final void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // The listener removes itself first so the transition runs once per wait
                        // rather than on every later layout pass.
                        mRootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mRootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    startEnterTransition();
                }
            });
        }
    }

    /**
     * Called by AnimationFactory when the enter animation ends; the reveal is posted so it runs on
     * the view's message queue after the current animation callback returns.
     */
    @Override
    public final void onFinished() {
        mTransitionView.post(new Runnable() {
            @Override
            public final void run() {
                mTransitionView.setLayerType(View.LAYER_TYPE_NONE, null);
                mBackgroundView.setLayerType(View.LAYER_TYPE_NONE, null);
                mTransitionView.setVisibility(View.INVISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                mTvIndex.setVisibility(showPageNumber? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Lets other components react once this fragment is detached.
        EventBus.getDefault().post(new CloseEvent());
    }

    @Override
    public void onStart() {
        super.onStart();
        // State 0 means no transition is pending, so the pager and chrome appear immediately; any
        // other state hides them until the transition finishes.
        if (mLoadState == 0) {
            mBackgroundView.setVisibility(View.VISIBLE);
            setChromeVisible(true);
            return;
        } else {
            setChromeVisible(false);
            mBackgroundView.setVisibility(View.INVISIBLE);
        }
        // A bitmap that arrived while the fragment was not resumed left the state at 2; it is
        // promoted here so the transition can start now.
        if (mLoadState == 2) {
            mLoadState = 3;
            showWhenReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the transition drawable and resets to state 0, so a later onStart shows the pager
        // directly rather than replaying the animation.
        mTransitionView.clearAnimation();
        mTransitionView.setImageDrawable(null);
        mPlaceholderDrawable = null;
        mLoadState = 0;
    }

    /**
     * Switches between the pager view and the transition image; the share bar follows only
     * showShareBar in both branches, so it is never hidden by the transition itself.
     */
    public final void setChromeVisible(boolean visible){
        if(visible){
            mTransitionView.clearAnimation();
            mTransitionView.setVisibility(View.INVISIBLE);
            mViewPager.setVisibility(View.VISIBLE);
            mTvIndex.setVisibility(showPageNumber? View.VISIBLE : View.INVISIBLE);
            bottomShareBar.setVisibility(showShareBar? View.VISIBLE : View.INVISIBLE);
        }else{
            mTransitionView.clearAnimation();
            mTransitionView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.INVISIBLE);
            mTvIndex.setVisibility(View.INVISIBLE);
            bottomShareBar.setVisibility(showShareBar? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Only an attached fragment is removed; the fade-out applies to the exit, and
     * commitAllowingStateLoss lets the removal go through even after state has been saved.
     */
    public final void close() {
        if (isAdded()) {
            mFragmentManager.beginTransaction()
                    .setCustomAnimations(0, android.R.anim.fade_out)
                    .remove(this)
                    .commitAllowingStateLoss();
            // Posts PushFlag(false), the counterpart of the PushFlag(true) posted in onCreate.
            EventBus.getDefault().post(new PushFlag(false));
            mActionPanel = null;
        }
    }

    /**
     * Closes the fragment found in the large_image_container slot; returns true only when that
     * slot holds a LargeImageFragment, so callers can tell whether the gallery consumed the
     * action.
     */
    public static boolean closeIfShown(FragmentManager fm) {
        if (fm == null) {
            return false;
        }
        Fragment f = fm.findFragmentById(R.id.large_image_container);
        if (f instanceof LargeImageFragment) {
            ((LargeImageFragment) f).close();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mAnimator = new AnimationFactory(0, 300, this);
        Bundle args = mArguments;
        // Without arguments there is nothing to show, so the fragment removes itself with no
        // animation.
        if (args == null) {
            mFragmentManager.beginTransaction()
                    .setCustomAnimations(0, 0)
                    .remove(this)
                    .commitAllowingStateLoss();
        } else {
            // Any exception from the item factory is swallowed, leaving mItemActionListener null.
            try {
                mItemActionListener = ServiceRegistry.getFirst(ItemFactory.class).create(getContext());
            } catch (Exception ignored) {
            }
            mShareHelper = new ArticleActionsHelper((AbsActivity) getActivity(), mEventParamHelper, 204);

            Parcelable[] parcelableArray = args.getParcelableArray("image_info_array");
            // Elements that are not ImageInfo are skipped, and a missing array becomes an empty
            // array, so the adapter never receives null.
            mImages = null;
            if (parcelableArray != null) {
                List<ImageInfo> infos = new ArrayList<>();
                for (Parcelable p : parcelableArray) {
                    if (p instanceof ImageInfo) {
                        infos.add((ImageInfo) p);
                    }
                }
                mImages = infos.toArray(new ImageInfo[0]);
            }
            if (mImages == null) {
                mImages = new ImageInfo[0];
            }
            // getInt returns 0 when "current_index" is missing, so the gallery then opens on the
            // first image.
            mCurrentIndex = args.getInt("current_index");
            // A non-empty mKey marks that a transition bitmap will be requested; otherwise state 0
            // makes onStart show the pager immediately.
            if (TextUtils.isEmpty(mKey)) {
                mLoadState = 0;
            } else {
                mLoadState = 1;
            }
        }

        EventBus.getDefault().post(new PushFlag(true));
    }

    /**
     * 更新页面index(页码)
     * 页码0开始
     */
    public final void updatePageNumber(int position) {
        // position is zero-based: position 2 of 5 pages shows "3/5"; a position outside 0..size-1
        // or an empty adapter shows an empty string.
        if (mAdapter == null) {
            return;
        }
        if (mTvIndex != null) {
            int size = mAdapter.getCount();
            final int pos = position + 1;
            String num = pos > 0 && pos <= size && size > 0 ? pos + "/" + size : "";
            mTvIndex.setText(num);
        }
    }

    @Override
    public final void onMessage(Message msg) {
        // Only messages with what 257 and a String obj are handled; the string is matched against
        // PageHolder.key, which is the image key plus ".dat".
        if (msg.what != 257 || mViewPager == null || mAdapter == null) {
            return;
        }
        int percent = msg.arg1;
        String k = msg.obj instanceof String ? (String) msg.obj : null;
        if (k == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // Progress is clamped to 0..99, so 100% is never displayed; a finished load instead hides
        // the progress views in setLoadState.
        if (percent < 0) {
            percent = 0;
        }
        if (percent >= 100) {
            percent = 99;
        }
        final int count = mViewPager.getChildCount();
        // Only pages currently attached to the pager can be updated; a key whose page is offscreen
        // is ignored.
        for (int i = 0; i < count; i++) {
            View child = mViewPager.getChildAt(i);
            Object tag = child.getTag();
            PageHolder pageHolder = tag instanceof PageHolder ? (PageHolder) tag : null;
            if (pageHolder == null || !k.equals(pageHolder.key)) {
                continue;
            }
            pageHolder.progressView.setProgress(percent);
            pageHolder.progressText.setText(percent + "%");
        }
    }

    /**
     * Handler that delivers messages to onMessage through the MessageListener interface.
     */
    public final WeakMessageHandler stateHelper = new WeakMessageHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.ob, container, false);

        mRootLayout = (LargeImageRootRelativeLayout) rootView.findViewById(R.id.full_image_root);
        mSaveView = rootView.findViewById(R.id.save_textview);
        mTvIndex = (TextView) rootView.findViewById(R.id.page_number);
        mViewPager = (ImageViewTouchViewPager) rootView.findViewById(R.id.image_pager);
        sharebutton = (ImageView) rootView.findViewById(R.id.share_pic);
        shareContainer = (LinearLayout) rootView.findViewById(R.id.share_container);

        bottomShareBar = rootView.findViewById(R.id.bottom_share_bar_container);

        // The adapter copies mImages, so later changes to the array are not seen by the pager
        // until the list is rebuilt.
        mAdapter = new LargePageAdapter(getContext());
        mAdapter.data.clear();
        if (mImages != null) {
            Collections.addAll(mAdapter.data, mImages);
        }
        mAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mAdapter);
        // Jumps straight to the start page without smooth scrolling, and sets the counter for it
        // because onPageSelected is not relied on for the first page.
        mViewPager.setCurrentItem(mCurrentIndex, false);
        updatePageNumber(mCurrentIndex);

        shareContainer.removeAllViews();
        shareItems = ShareServiceLocator.getRepository().getShareChannels(ArticleStyle.buildShareParams(null, "facebook_story", "whatsapp_apk", "xender"));
        if (shareItems != null) {
            LayoutInflater listInflater = LayoutInflater.from(BaseApplication.getInstance());
            // At most three share channels are shown; a positive colorRes is used as the image
            // resource with 7dp padding and titleRes as the background, otherwise ShareImageBinder
            // draws the icon.
            for (int i = 0; i < shareItems.size() && i < 3; i++) {
                final ShareChannel channel = shareItems.get(i);
                IconFontImageView channelIconView = (IconFontImageView) listInflater.inflate(R.layout.ru, shareContainer, false);
                if(channel.colorRes > 0){
                    int padding = (int) ScreenUtils.dip2Px(getContext(), 7);
                    channelIconView.setPadding(padding, padding, padding, padding);
                    channelIconView.setImageResource(channel.colorRes);
                    channelIconView.setBackgroundResource(channel.titleRes);
                }else{
                    ShareImageBinder imageBinder = ServiceRegistry.getFirstOrNull(ShareImageBinder.class);
                    imageBinder.bindImage(channelIconView, channel, 14);
                }
                channelIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (mActionPanel != null) {
                        }
                    }
                });
                shareContainer.addView(channelIconView);
            }
        }

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                if (mViewPager == null) {
                    return;
                }
                updatePageNumber(position);
                int lastPosition = mLastPosition;
                mLastPosition = position;
                // The bounds check skips the first selection (mLastPosition -1) and any stale
                // index after the data shrank.
                if (lastPosition >= 0 && lastPosition < mAdapter.getCount()) {
                    ImageInfo lastInfo = mAdapter.getImageInfo(lastPosition);
                    ImageInfo info = mAdapter.getImageInfo(position);
                    if (lastInfo != null && info != null) {
                        PageHolder lastHolder = null;
                        final int count = mViewPager.getChildCount();
                        for (int i = 0; i < count; i++) {
                            View child = mViewPager.getChildAt(i);
                            Object tag = child.getTag();
                            PageHolder pageHolder = tag instanceof PageHolder ? (PageHolder) tag : null;
                            if (pageHolder == null) {
                                continue;
                            }
                            // Holders are matched by reference to the ImageInfo object, which
                            // instantiateItem assigns and destroyItem clears, so an offscreen page
                            // that was destroyed is not found.
                            if (pageHolder.info == lastInfo) {
                                lastHolder = pageHolder;
                            }
                        }
                        // reset the zoom of the page that was left
                        if (lastHolder != null && lastHolder.imageView.getDrawable() != null) {
                            lastHolder.imageView.zoomTo(1.0f, 300f);
                        }
                    }
                }
            }
        });
        mSaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mViewPager == null) {
                    return;
                }
                // The download runs inside the function passed to startFlow, and the current page
                // is read when that function is invoked rather than when the button is clicked.
                ServiceRegistry.getFirstOrNull(SpipeLauncher.class).startFlow(
                        (AppCompatActivity) getActivity(),
                        "favourite",
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                final int position = mViewPager.getCurrentItem();
                                final ImageInfo info = mAdapter.getImageInfo(position);
                                if (info == null) {
                                    return Unit.INSTANCE;
                                }
                                final ImageDownloadCallback.EmptyImageDownloadCallback callback = new ImageDownloadCallback.EmptyImageDownloadCallback() {
                                    @Override
                                    public final void onSuccess(File file) {
                                        // On success the toast text is filled with the folder
                                        // containing the saved file.
                                        ToastUtils.showText(BaseApplication.getInstance().getString(R.string.b0j, file.getParent()), 0);
                                    }

                                    @Override
                                    public final void onError(final String url, Throwable t) {
                                        ToastUtils.showTextRes(R.string.b0i, 0);
                                    }
                                };
                                // The URL picked with false is the same one bindImage loads, so
                                // the saved file matches the displayed image.
                                final String k = ImageInfo.getUrlFromImageInfo(info, false);
                                final ImageDownloadManager downloader = ImageDownloadManager.getDownloader(getContext());
                                downloader.download(getActivity(), k, callback, true);
                                return Unit.INSTANCE;
                            }
                        });

            }
        });

        sharebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (mActionPanel != null) {
                }
            }
        });
        mBackgroundView = rootView.findViewById(R.id.bg_view);
        mTransitionView = (SSImageView) rootView.findViewById(R.id.transition_view);
        // Applies any placeholder that was set before the view existed.
        mTransitionView.setImageDrawable(mPlaceholderDrawable);

        if (mRootLayout instanceof LargeImageRootRelativeLayout) {
            // Dragging the content view is handled by DraggableImageHelper; the content and
            // background view ids let it identify which views to move and fade.
            mRootLayout.setDraggableLargeImageHelper(new DraggableImageHelper(mRootLayout));
            mRootLayout.setContentViewId(mViewPager.getId());
            mRootLayout.setBgViewId(mBackgroundView.getId());
            mRootLayout.setOnDragListener(new DraggableImageHelper.DragListener() {
                @Override
                public final void onDragAlpha(float appearRatio) {
                    isAdded();
                }

                @Override
                public final void onDragClosed() {
                    // A drag that ends in closing removes the fragment only while it is still
                    // attached.
                    if (isAdded()) {
                        close();
                        mActionPanel = null;
                    }
                }
            });
        }

        if (getContext() instanceof Activity) {
            // On API 17 and above a destroyed host activity skips the bitmap load, leaving the
            // state at 1 until onStop resets it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                    ((Activity) getContext()).isDestroyed()) {
                // skip load
            } else {
                ImageLoaderServiceManager.Companion.getDefaultLoader().from(this)
                        .asBitmap()
                        .load(mKey)
                        .listener(new BitmapAllRequestListener() {
                            @Override
                            public final void onResourceReady(Bitmap bitmap, boolean isFromCache, ImageLoadTask task) {
                                try {
                                    final Context context = LargeImageFragment.this.getContext();
                                    if (context != null) {
                                        // The bitmap becomes the transition placeholder; state 2
                                        // records that it is ready, and only a resumed fragment
                                        // moves on to 3 and starts the animation.
                                        final Drawable image = new BitmapDrawable(context.getResources(), bitmap);
                                        mPlaceholderDrawable = image;
                                        mLoadState = 2;
                                        if (isResumed()) {
                                            mLoadState = 3;
                                            showWhenReady();
                                        }
                                    } else {
                                        // With no context the bitmap cannot be wrapped, so the
                                        // pager is shown directly.
                                        mLoadState = 5;
                                        setChromeVisible(true);
                                    }
                                } catch (Exception ignored) {
                                }
                            }

                            @Override
                            public final void onLoadCleared(boolean isFromCache, ImageLoadTask task) {
                                // A cleared load removes the transition image and shows the pager;
                                // state 0 is kept so onStart still treats it as having no
                                // transition.
                                mPlaceholderDrawable = null;
                                if (mTransitionView != null) {
                                    mTransitionView.setImageDrawable(null);
                                    mTransitionView.setVisibility(View.INVISIBLE);
                                    setChromeVisible(true);
                                    if (mLoadState != 0) {
                                        mLoadState = 5;
                                    }
                                }
                            }

                            @Override
                            public final void onLoadStarted(Drawable placeholder) {
                            }
                        }).into(mTransitionView);
            }
        }

        return rootView;
    }

    /**
     * Per-page view references stored as the page view's tag, so recycled views keep their
     * children and onMessage can find a page by key.
     */
    public final class PageHolder {
        public ImageViewTouch imageView;
        public SSImageView gifView;
        public String key;
        public boolean loaded;
        public CircularProgressView progressView;
        public TextView progressText;
        public View retryView;
        public ImageInfo info;

        private PageHolder() {
        }
    }

    public final class LargePageAdapter extends PagerAdapter {
        /**
         * Page views removed by destroyItem, reused by instantiateItem before inflating new ones.
         */
        public final LinkedList<View> mRecycled = new LinkedList<>();
        public final List<ImageInfo> data = new ArrayList<>();
        public LayoutInflater inflater;

        public LargePageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public final ImageInfo getImageInfo(int position) {
            return position < 0 || position >= data.size() ? null : data.get(position);
        }

        @Override
        public final int getCount() {
            return data.size();
        }

        @Override
        public final int getItemPosition(Object object) {
            // POSITION_NONE for an empty list makes notifyDataSetChanged drop every existing page;
            // otherwise the default PagerAdapter result applies.
            if (data.isEmpty()) {
                return POSITION_NONE;
            } else {
                return super.getItemPosition(object);
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // Reuses the most recently destroyed view, since destroyItem adds to the front and
            // this takes from the front.
            View view = mRecycled.size() > 0 ? mRecycled.removeFirst() : null;
            PageHolder holder;
            if (view == null) {
                holder = new PageHolder();
                view = inflater.inflate(R.layout.oc, container, false);
                holder.progressView = (CircularProgressView) view.findViewById(R.id.progress);
                holder.progressText = (TextView) view.findViewById(R.id.progress_text);
                holder.retryView = view.findViewById(R.id.retry);
                ScreenUtils.setViewVisibility(holder.retryView, View.GONE);
                holder.imageView = (ImageViewTouch) view.findViewById(R.id.full_image);
                holder.gifView = (SSImageView) view.findViewById(R.id.full_gif_image);
                holder.imageView.gifImageView = holder.gifView;
                holder.imageView.setFitToWidth(true);
                // The touch image view is drawn with a software layer.
                holder.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                holder.progressView.setVisibility(View.GONE);
                holder.imageView.setMyOnClickListener(mCloseClickListener);
                final ImageViewTouch.DoubleTapListener listener = new ImageViewTouch.DoubleTapListener() {
                };
                holder.imageView.setDoubleTapListener(listener);
                // Retry reloads into the same holder, reading whatever info it holds at click
                // time.
                final PageHolder retryHolder = holder;
                holder.retryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (mAdapter != null) {
                            mAdapter.bindImage(retryHolder);
                        }
                    }
                });
                view.setTag(holder);
            } else {
                holder = (PageHolder) view.getTag();
            }
            ImageInfo image = data.get(position);
            // A reused holder is reset before binding so values from its previous page are not
            // kept; key is null when the image has no mKey, which makes onMessage skip it.
            holder.loaded = false;
            holder.info = image;
            holder.key = null;
            if (image.mKey != null) {
                holder.key = image.mKey + ".dat";
            }
            bindImage(holder);
            container.addView(view);
            return view;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            if (object == null) {
                return;
            }
            container.removeView((View) object);
            // The view is recycled and its holder cleared, so later load callbacks for the old URL
            // fail the URL check in bindImage.
            mRecycled.addFirst((View) object);

            View view = (View) object;
            Object tag = view != null ? view.getTag() : null;
            PageHolder holder = tag instanceof PageHolder ? (PageHolder) tag : null;
            if (holder != null) {
                holder.info = null;
                holder.key = null;
                holder.imageView.setImage(null, true, null);
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Hides the image and shows zero progress until the load finishes; with no info or neither
         * URI, only the progress view is hidden and nothing is loaded.
         */
        public final void bindImage(final PageHolder holder) {
            holder.imageView.setVisibility(View.GONE);
            if (holder.info == null || (holder.info.mUri == null && holder.info.mLocalUri == null)) {
                holder.progressView.setVisibility(View.GONE);
                return;
            }
            holder.progressView.setVisibility(View.VISIBLE);
            holder.progressView.setProgress(0F);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressText.setText("");
            holder.retryView.setVisibility(View.GONE);
            // Save stays disabled while any page is loading and is enabled again in setLoadState
            // on success.
            setViewEnabled(LargeImageFragment.this, mSaveView, false);
            final String k = ImageInfo.getUrlFromImageInfo(holder.info, false);

            ImageLoaderServiceManager.Companion.getDefaultLoader().from(holder.imageView)
                    .load(k)
                    .placeHolder(R.drawable.qk)
                    .listener(new DrawableAllRequestListener() {
                        @Override
                        public final void onResourceReady(Drawable drawable, boolean isFromCache, ImageLoadTask task) {
                            // The holder may have been rebound to another image since the request
                            // began, so results are applied only when the URL still matches the
                            // holder's current info.
                            if (k.equals(ImageInfo.getUrlFromImageInfo(holder.info, false))) {
                                setLoadState(holder, true);
                                // Images with a local URI hide the save button, since there is
                                // nothing to download.
                                ScreenUtils.setViewVisibility(mSaveView, !TextUtils.isEmpty(holder.info.mLocalUri) ? View.INVISIBLE : View.VISIBLE);
                            }
                        }

                        @Override
                        public final void onLoadCleared(boolean isFromCache, ImageLoadTask task) {
                            if (k.equals(ImageInfo.getUrlFromImageInfo(holder.info, false))) {
                                setLoadState(holder, false);
                            }
                        }

                        @Override
                        public final void onLoadStarted(Drawable placeholder) {
                        }
                    }).into(holder.imageView);

        }

        public final void setLoadState(PageHolder holder, boolean success) {
            // Callbacks arriving after the fragment is detached change nothing.
            if (holder == null || !isAdded()) {
                return;
            }
            holder.progressView.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            if (success) {
                ScreenUtils.setViewVisibility(mSaveView, View.VISIBLE);
                holder.imageView.setVisibility(View.VISIBLE);
                setViewEnabled(LargeImageFragment.this, mSaveView, true);
            } else {
                ScreenUtils.setViewVisibility(mSaveView, View.GONE);
                holder.imageView.setVisibility(View.GONE);
                setViewEnabled(LargeImageFragment.this, mSaveView, false);
                ScreenUtils.setViewVisibility(holder.retryView, View.VISIBLE);
                // A failed load shows the retry button and a toast, and disables saving until a
                // later load succeeds.
                ToastUtils.showTextRes(R.string.adv, 0);
            }
        }
    }

    /**
     * Null views are ignored, and setEnabled is called only when the state actually changes.
     */
    public static void setViewEnabled(LargeImageFragment fragment, View v, boolean enable) {
        if (v == null) {
            return;
        }
        if (v.isEnabled() != enable) {
            v.setEnabled(enable);
        }
    }
}
