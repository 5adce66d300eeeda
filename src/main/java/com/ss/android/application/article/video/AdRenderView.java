/*
 * Video player view that inflates its own layout into itself, looks up its playback surfaces,
 * progress indicators, title, retry and completion views, and wires most clickable children to one
 * shared click listener. That listener first adjusts visibility for the retry and replay buttons,
 * then passes the clicked view to every VideoControlListener stored as a key in callbackMap.
 * Playback can go to a TextureVideoView or a SurfaceView, each given its own dispatcher object as
 * listener. hideControlsRunnable and updateControls hold the rules for hiding controls, and the
 * replay branch cancels any queued hide.
 */
package com.ss.android.application.article.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.article.video.api.VideoCallbacks;
import com.ss.android.application.article.video.api.VideoPlayerLifecycle;
import com.ss.android.application.article.video.view.ResourceIds;
import com.ss.android.application.article.video.view.VideoTipLayout;
import com.ss.android.uilib.base.CircularProgressView;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.blur.ScreenUtils;
import com.ss.android.uilib.textureview.TextureVideoView;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class AdRenderView extends RelativeLayout implements VideoCallbacks {
    public static final String TAG = "AdRenderView";
    public SSImageView bgImage;
    public View bottomBar;
    /**
     * Only the keys are read, as the set of listeners to notify. The constructor creates it as a
     * ConcurrentHashMap, so iterating its key set while listeners are added or removed does not
     * throw.
     */
    public Map<VideoPlayerLifecycle.VideoControlListener, Object> callbackMap;
    /**
     * Every branch falls through to the forwarding loop at the end, so registered listeners see
     * each click, including the ones handled here. Visibility value 8 is View.GONE and 0 is
     * View.VISIBLE.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = 0;
            // The retry layout and its background are dismissed locally. Any retry action itself
            // is left to the listeners notified below.
            if (view.getId() == R.id.error_retry) {
                ScreenUtils.setViewVisibility(AdRenderView.this.retryLayoutBg, 8);
                ScreenUtils.setViewVisibility(AdRenderView.this.errorRetryLayout, 8);
            } else if (!(R.id.root_view == view.getId() || view.getId() == ResourceIds.defaultTabId)) {
                // For replay, the title, controls, fullscreen title and completion layout are
                // hidden. The queued hideControlsRunnable is removed so a delayed hide cannot fire
                // against the restarted playback.
                if (R.id.complete_layout_replay == view.getId()) {
                    ScreenUtils.setViewVisibility(AdRenderView.this.titleView, 8);
                    AdRenderView.this.updateControls(false);
                    boolean completed = AdRenderView.this.isCompleted;
                    ScreenUtils.setViewVisibility(AdRenderView.this.titleView, 8);
                    ScreenUtils.setViewVisibility(AdRenderView.this.fullscreenTitleLayout, 8);
                    AdRenderView.this.removeCallbacks(AdRenderView.this.hideControlsRunnable);
                    ScreenUtils.setViewVisibility(AdRenderView.this.completeLayout, 8);
                } else {
                    // Linear search of ResourceIds.tabIds for the clicked id, stopping at the
                    // first match. For example, with three tab ids and a click on the second, i
                    // ends at 1; with no match it ends at the array length.
                    int id = view.getId();
                    int[] tabIds = ResourceIds.tabIds;
                    int length = tabIds.length;
                    while (true) {
                        if (i >= length) {
                            break;
                        } else if (tabIds[i] == id) {
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
            // The listener receives the clicked View itself and must tell the buttons apart by id.
            for (VideoPlayerLifecycle.VideoControlListener videoControlListener : AdRenderView.this.callbackMap.keySet()) {
                videoControlListener.onViewClicked(view);
            }
        }
    };
    public VideoCompleteView completeLayout;
    public View completeLayoutReplay;
    public View coverBg;
    public Context context;
    public LinearLayout retryLayoutBg;
    public ImageView fullscreenBack;
    public ImageView fullscreenButton;
    public View fullscreenTitleLayout;
    public TextView fullscreenTitle;
    public VideoTipLayout errorRetryLayout;
    /**
     * Hides the controls together with the title, cover, pause button and fullscreen title.
     * Because it is a Runnable, it can be queued on this view, and the replay branch removes it
     * again by reference.
     */
    public Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            AdRenderView.this.updateControls(false);
            ScreenUtils.setViewVisibility(AdRenderView.this.titleView, 8);
            ScreenUtils.setViewVisibility(AdRenderView.this.coverBg, 8);
            ScreenUtils.setViewVisibility(AdRenderView.this.pauseVideo, 8);
            ScreenUtils.setViewVisibility(AdRenderView.this.fullscreenTitleLayout, 8);
        }
    };
    /**
     * Read by updateControls to decide whether the sound toggle is shown (0) or removed (8).
     */
    public boolean hasSound;
    public Map<VideoCallbacks.Callback, Object> listenerMap;
    public SSImageView pauseVideo;
    public View replayButton;
    public ProgressBar secondProgressBar;
    /**
     * Set once in the constructor and not recomputed afterwards.
     */
    public boolean showBottomBar;
    public ImageView soundEnable;
    public SurfaceHolderDispatcher surfaceCallback;
    public TextView timeElapsed;
    public TextView timeRemain;
    public TextView titleView;
    public IMediaPlayer mediaPlayer;

    public View rootView;
    public SurfaceTextureDispatcher textureListener;
    public ImageView videoBack;

    public CircularProgressView progressView;
    public TextureVideoView textureView;
    public SurfaceView surfaceView;
    public SeekBar seekBar;
    public boolean isCompleted;
    public TextView wifiPreloadText;

    public int getFlags() {
        return 0;
    }

    public void setDuration(long j) {
    }

    public void setFlags(int i) {
    }

    @Override
    public void setRenderSwipeCallback(VideoCallbacks.RenderSwipeCallback renderSwipeCallback) {
    }

    public void setVideoBackgroundDrawable(Drawable drawable) {
    }

    @Override
    public void setVideoFullScreenSetting(boolean z) {
    }

    public void setVideoOritation(boolean z) {
    }

    /**
     * Called from the constructor's inflate, so an override selects the layout. That layout must
     * contain every id the constructor dereferences, such as fullscreen_btn, texture_view,
     * error_retry and video_seekbar, because each found view is used without a null check.
     */
    public int getLayout() {
        return R.layout.be;
    }

    @Override
    public boolean getScreenOn() {
        // Reports View's own keep-screen-on flag rather than any separate field.
        return super.getKeepScreenOn();
    }

    public View getView() {
        return this;
    }

    @Override
    public void setIMediaPlayer(IMediaPlayer iMediaPlayer) {
        this.mediaPlayer = iMediaPlayer;
    }

    /**
     * This setter and the three after it forward to the completion layout found in the
     * constructor, with no null check.
     */
    public void setActionBtnColor(String str) {
        this.completeLayout.setActionButtonColor(str);
    }

    public void setCompleteButtonText(String str) {
        this.completeLayout.setButtonText(str);
    }

    public void setCompleteIconStyle(int i) {
        this.completeLayout.setIconStyle(i);
    }

    public void setCompleteLayoutBgClickable(boolean z) {
        this.completeLayout.setOnCompleteLayoutBgClickable(z);
    }

    /**
     * The same text goes to the inline title, the fullscreen title and the completion layout. Each
     * is null-checked, so a layout without one of them is tolerated here.
     */
    @Override
    public void setTitle(String str) {
        TextView titleTextView = this.titleView;
        if (titleTextView != null) {
            titleTextView.setText(str);
        }
        TextView fullscreenTitleTextView = this.fullscreenTitle;
        if (fullscreenTitleTextView != null) {
            fullscreenTitleTextView.setText(str);
        }
        VideoCompleteView videoCompleteView = this.completeLayout;
        if (videoCompleteView != null) {
            videoCompleteView.setTitle(str);
        }
    }

    public void setVideoBackgroundColor(int i) {
        this.bgImage.setImageResource(i);
    }

    /**
     * An empty string leaves the current custom icon unchanged.
     */
    public void setCompleteIconUrl(String str) {
        if (!StringUtils.isEmpty(str)) {
            this.completeLayout.setCustomIcon(str);
        }
    }

    /**
     * inflate must run before any findViewById, because every lookup below searches the views it
     * adds to this layout. setClickable(true) makes the view consume touches that no child
     * handles.
     */
    public AdRenderView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.context = context;
        inflate(getContext(), getLayout(), this);
        // The AppController flag is consulted only when the registered AppInfoService reports
        // disabled, because || short-circuits.
        this.showBottomBar = ServiceRegistry.getFirstOrNull(AppInfoService.class).isEnabled() || AppController.getInstance().videoRenderViewType;
        setClickable(true);
        this.fullscreenButton = (ImageView) findViewById(R.id.fullscreen_btn);
        this.fullscreenButton.setOnClickListener(this.clickListener);
        this.textureView = (TextureVideoView) findViewById(R.id.texture_view);
        this.textureListener = new SurfaceTextureDispatcher();
        this.textureView.setSurfaceTextureListener(this.textureListener);
        this.surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        this.surfaceCallback = new SurfaceHolderDispatcher();
        // The surface view reports to its dispatcher through its SurfaceHolder, while the texture
        // view above takes its dispatcher directly as the texture listener.
        this.surfaceView.getHolder().addCallback(this.surfaceCallback);
        this.progressView = (CircularProgressView) findViewById(R.id.progress_bar);
        this.secondProgressBar = (ProgressBar) findViewById(R.id.second_progressbar);
        this.errorRetryLayout = (VideoTipLayout) findViewById(R.id.error_retry);
        this.retryLayoutBg = (LinearLayout) findViewById(R.id.retry_layout_bg);
        this.errorRetryLayout.bind(R.drawable.aki, R.drawable.ae3, R.string.b9_);
        this.errorRetryLayout.setOnClickListener(this.clickListener);
        this.rootView = findViewById(R.id.root_view);
        this.replayButton = findViewById(R.id.replay_btn);
        this.replayButton.setOnClickListener(this.clickListener);
        this.completeLayoutReplay = findViewById(R.id.complete_layout_replay);
        this.completeLayoutReplay.setOnClickListener(this.clickListener);
        this.coverBg = findViewById(R.id.cover_bg);
        this.bgImage = (SSImageView) findViewById(R.id.bg_image);
        this.wifiPreloadText = (TextView) findViewById(R.id.wifi_preload_text);
        this.soundEnable = (ImageView) findViewById(R.id.sound_enable);
        this.soundEnable.setOnClickListener(this.clickListener);
        this.rootView.setOnClickListener(this.clickListener);
        // Both maps are created here, after the click listeners are attached but before any click
        // can be delivered, since clicks only arrive once the constructor has returned.
        this.listenerMap = new ConcurrentHashMap();
        this.callbackMap = new ConcurrentHashMap();
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.pauseVideo = (SSImageView) findViewById(R.id.pause_video);
        this.pauseVideo.setOnClickListener(this.clickListener);
        this.bottomBar = findViewById(R.id.bottom_bar);
        this.titleView = (TextView) findViewById(R.id.title);
        this.completeLayout = (VideoCompleteView) findViewById(R.id.video_complete_layout);
        this.completeLayout.setOnCompleteClickListener(this.clickListener);
        this.seekBar = (SeekBar) findViewById(R.id.video_seekbar);
        this.videoBack = (ImageView) findViewById(R.id.video_back);
        this.videoBack.setOnClickListener(this.clickListener);
        this.fullscreenTitleLayout = findViewById(R.id.video_fullscreen_title_layout);
        this.fullscreenBack = (ImageView) findViewById(R.id.video_fullscreen_back);
        this.fullscreenBack.setOnClickListener(this.clickListener);
        this.fullscreenTitle = (TextView) findViewById(R.id.video_fullscreen_title);
        this.timeElapsed = (TextView) findViewById(R.id.time_elapsed);
        this.timeRemain = (TextView) findViewById(R.id.time_remain);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                for (VideoPlayerLifecycle.VideoControlListener videoControlListener : AdRenderView.this.callbackMap.keySet()) {
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                for (VideoPlayerLifecycle.VideoControlListener videoControlListener : AdRenderView.this.callbackMap.keySet()) {
                }
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                for (VideoPlayerLifecycle.VideoControlListener videoControlListener : AdRenderView.this.callbackMap.keySet()) {
                }
            }
        });
    }

    /**
     * Outside debug builds the icon is never changed. In debug builds z picks between the two
     * drawables.
     */
    public void setVideoFullscreenBtn(boolean z) {
        if (AppConfig.isDebugBuild) {
            this.fullscreenButton.setImageResource(z ? R.drawable.ae0 : R.drawable.adz);
        }
    }

    /**
     * The argument does not affect the result. The sound toggle follows hasSound, the bottom bar
     * is always removed, and the secondary progress bar is always shown; both the replay branch
     * and hideControlsRunnable call this.
     */
    public final void updateControls(boolean z) {
        this.soundEnable.setVisibility(this.hasSound ? 0 : 8);
        ScreenUtils.setViewVisibility(this.bottomBar, 8);
        ScreenUtils.setViewVisibility(this.secondProgressBar, 0);
    }
}
